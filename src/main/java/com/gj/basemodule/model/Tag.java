package com.gj.basemodule.model;

/** A tag of a user's page (personality or interest): its name and, for interests, its kind. */
public class Tag {
    public String name;
    /** The kind of interest: an index of TagResources' colours and backgrounds (0: plain). */
    public int tag_type;
}
