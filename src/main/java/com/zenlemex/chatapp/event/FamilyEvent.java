package com.zenlemex.chatapp.event;

/** A family the viewer's pages show is gone (dissolved, or the user left it). */
public class FamilyEvent {
    private final String familyId;

    public FamilyEvent(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyId() {
        return familyId;
    }
}
