package com.gj.rong.room;

import android.text.TextUtils;

import com.gj.rong.room.model.SimpleRoomData;

/** What the user wears and is in the room on screen. */
public class RoomCosmeticsHolder {

    /**
     * The user's role (identity: 1 patriarch, 4 deputy, 5 elder, 3 member, 6 guest), VIP level,
     * bubble style and family frame and medal in the room entered last.
     */
    public static class CosmeticsManager {
        private static CosmeticsManager instance;

        private String roomId;
        private boolean owner;
        private int identity;
        private int vipLevel;
        private int mbId;
        private String familyFrame;
        private String familyMedal;

        public static synchronized CosmeticsManager getInstance() {
            if (instance == null) {
                instance = new CosmeticsManager();
            }
            return instance;
        }

        /** Takes the user's part in the room from the room's data. */
        public void update(SimpleRoomData data) {
            roomId = data.roomId;
            owner = data.isOwner;
            identity = data.identity;
            vipLevel = data.vipLevel;
            mbId = data.mbId;
            familyFrame = data.myFamilyFrame;
            familyMedal = data.myFamilyMedal;
        }

        public boolean isOwner(String roomId) {
            return owner && TextUtils.equals(this.roomId, roomId);
        }

        public int getIdentity() {
            return identity;
        }

        /** The role that decides what the user may change in the room: the identity. */
        public int getUserRole() {
            return identity;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public int getMbId() {
            return mbId;
        }

        public String getFamilyFrame() {
            return familyFrame;
        }

        public String getFamilyMedal() {
            return familyMedal;
        }
    }
}
