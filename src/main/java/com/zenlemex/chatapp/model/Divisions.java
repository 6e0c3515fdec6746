/*
 * Loads divisions.json on the first call to get and parses it with Gson into provinces. It links
 * each city to its province and keeps the list in a static field that later calls return as is;
 * the lock makes concurrent first calls load it once.
 */
package com.zenlemex.chatapp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The provinces with their cities, from the app's assets (divisions.json), read once. */
public class Divisions {
    private static List<DivisionModel> divisions;

    public static synchronized List<DivisionModel> get(Context context) {
        if (divisions == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open("divisions.json"), StandardCharsets.UTF_8)) {
                List<DivisionModel> provinces = new Gson().fromJson(reader, new TypeToken<List<DivisionModel>>() {
                }.getType());
                // Only two levels are linked, so a city's own children, if any, get no parent.
                for (DivisionModel province : provinces) {
                    if (province.children != null) {
                        for (DivisionModel city : province.children) {
                            city.parent = province;
                        }
                    }
                }
                divisions = provinces;
            } catch (IOException e) {
                // A missing or unreadable asset fails the call and leaves the cache null, so the
                // next call tries again.
                throw new IllegalStateException("divisions.json", e);
            }
        }
        return divisions;
    }
}
