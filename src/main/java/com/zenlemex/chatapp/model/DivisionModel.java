/*
 * Gson fills the id, name and children from the JSON, and the division picker reads them through
 * the Division methods, where the text and the name are both the name.
 */
package com.zenlemex.chatapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import top.defaults.view.Division;

/** A province or a city, with its id, as the division picker shows it. */
public class DivisionModel implements Division {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("children")
    public List<DivisionModel> children;

    /**
     * Transient, so Gson skips it; Divisions.get sets it on cities only, so a province's parent
     * stays null.
     */
    transient DivisionModel parent;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Division getParent() {
        return parent;
    }

    @Override
    public List<DivisionModel> getChildren() {
        return children;
    }

    @Override
    public String getText() {
        return name;
    }
}
