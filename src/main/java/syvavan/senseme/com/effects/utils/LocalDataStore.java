package syvavan.senseme.com.effects.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.gj.basemodule.utils.PreferenceUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import syvavan.senseme.com.effects.view.BeautyItem;
import syvavan.senseme.com.effects.view.widget.EffectType;
import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.ParamCodec;

/**
 * The beauty panel's items and what it keeps: the order of the items comes from the assets
 * (sense_beauty_list.json, the effects' names in order), the items from LocalDataCenter's groups;
 * the kept strengths are the panel's "KEY_SENSE_BEAUTY", one a beauty item in that order.
 */
public final class LocalDataStore {
    private static final String TAG = "LocalDataStore";
    private static final String BEAUTY_LIST_ASSET = "sense_beauty_list.json";
    /** The filter models in the assets, copied to SenseFilterData.FILTER_DIR. */
    private static final String FILTER_ASSET_DIR = "filter_portrait";
    private static final String KEY_SENSE_BEAUTY = "KEY_SENSE_BEAUTY";

    private static final LocalDataStore INSTANCE = new LocalDataStore();

    private LocalDataStore() {
    }

    public static LocalDataStore getInstance() {
        return INSTANCE;
    }

    /** The panel's beauty items in their order, new ones on each call (at progress 0). */
    public ArrayList<BeautyItem> getBeautyList() {
        LocalDataCenter center = LocalDataCenter.Companion.getCenter();
        Map<EffectType, BeautyItem> items = new EnumMap<>(EffectType.class);
        for (List<BeautyItem> group : Arrays.asList(center.getBeautyFaceList(), center.getBeautyEyeList(),
                center.getBeautyNoseList(), center.getBeautyLipList())) {
            for (BeautyItem item : group) {
                items.put(item.type, item);
            }
        }
        ArrayList<BeautyItem> list = new ArrayList<>();
        for (String name : new Gson().fromJson(ReadAssetsJsonFileUtils.getJson(BEAUTY_LIST_ASSET), String[].class)) {
            list.add(items.get(EffectType.valueOf(name)));
        }
        return list;
    }

    /** The basic items of the beauty list: whitening, reddening and smoothing. */
    public List<BeautyItem> getBeautyBaseList() {
        List<BeautyItem> list = new ArrayList<>();
        for (BeautyItem item : getBeautyList()) {
            if (item.type.name().startsWith("TYPE_BASIC_")) {
                list.add(item);
            }
        }
        return list;
    }

    /** The kept strength of each beauty item, by effect; empty while the panel has kept none. */
    public EnumMap<EffectType, Float> getBasicStrengthMap() {
        EnumMap<EffectType, Float> map = new EnumMap<>(EffectType.class);
        String kept = PreferenceUtils.getString(ContextHolder.getContext(), KEY_SENSE_BEAUTY);
        if (kept == null || kept.isEmpty()) {
            return map;
        }
        float[] strengths = ParamCodec.decodeFloatArray(kept);
        List<BeautyItem> items = getBeautyList();
        for (int i = 0; i < Math.min(items.size(), strengths.length); i++) {
            map.put(items.get(i).type, strengths[i]);
        }
        return map;
    }

    /** Copies the filter models of the assets to SenseFilterData.FILTER_DIR, those not there yet. */
    public void copyFilterModelFiles() {
        Context context = ContextHolder.getContext();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(FILTER_ASSET_DIR);
            for (String name : names == null ? new String[0] : names) {
                File target = new File(SenseFilterData.FILTER_DIR, name);
                if (target.exists()) {
                    continue;
                }
                try (InputStream in = assets.open(FILTER_ASSET_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "copying the filter models failed: " + e);
        }
    }
}
