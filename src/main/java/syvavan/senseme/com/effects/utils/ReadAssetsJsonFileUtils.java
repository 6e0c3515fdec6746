/*
 * Reads a text file from the app's assets into one string, using the context that ContextHolder
 * supplies, so the holder must already have a context when getJson runs.
 */
package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ReadAssetsJsonFileUtils {

    public static String getJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        //获取assets资源管理器
        AssetManager assetManager = getContext().getAssets();
        //通过管理器打开文件并读取
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), StandardCharsets.UTF_8));
            String line;
            // readLine strips the line breaks and the lines are joined without them, which JSON
            // tolerates because line breaks only separate tokens.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }

            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    private static Context getContext() {
        return ContextHolder.getContext();
    }
}
