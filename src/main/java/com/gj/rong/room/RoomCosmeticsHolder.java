package com.gj.rong.room;

/** What the user wears in rooms. */
public final class RoomCosmeticsHolder {

    private RoomCosmeticsHolder() {
    }

    /** The user's family frame and medal, as the room they are in gives them. */
    public static final class CosmeticsManager {
        private static final CosmeticsManager INSTANCE = new CosmeticsManager();

        private String familyFrame;
        private String familyMedal;

        public static CosmeticsManager getInstance() {
            return INSTANCE;
        }

        public String getFamilyFrame() {
            return familyFrame;
        }

        public String getFamilyMedal() {
            return familyMedal;
        }
    }
}
