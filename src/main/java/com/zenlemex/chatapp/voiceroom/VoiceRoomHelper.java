package com.zenlemex.chatapp.voiceroom;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.EnterVoiceRoomCheckEvent;
import com.gj.basemodule.model.HonorData;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.model.WheatInfoBean;
import com.gj.basemodule.observer.NetworkErrorObserver;
import com.gj.rong.room.message.InteractBean;
import com.zenlemex.chatapp.repository.VoiceRoomRepository;
import com.zenlemex.chatapp.voiceroom.bean.VRInfo;

import java.util.ArrayList;
import java.util.List;

/** The voice room that the user is in: the room entered last, until it is left. */
public class VoiceRoomHelper {
    private static VRInfo currentRoom;

    /** The room the user is in, or null. */
    public static VRInfo getCurrentRoom() {
        return currentRoom;
    }

    public static void setCurrentRoom(VRInfo room) {
        currentRoom = room;
    }

    public static boolean isInRoom() {
        return currentRoom != null;
    }

    /**
     * The state of the room the user is in: its seats (the host's and the numbered ones, the same
     * objects from one change to the next), the user's role and application for a seat.
     */
    public static final class RoomManager {
        private static final RoomManager INSTANCE = new RoomManager();
        private static final List<WheatInfoBean> seats = new ArrayList<>();
        private static WheatInfoBean hostSeat = new WheatInfoBean(0);
        private static boolean applyingMic;
        /** True until the room's earlier messages have been asked for once. */
        public static boolean needHistoryMsg = true;
        private HonorData honorData;

        /** Where the user came into the room from (a banner, say), or null. */
        private static EnterVoiceRoomCheckEvent enterSource;
        /** Whether the room's floating window shows over other screens. */
        private static boolean floatVisible;

        /** The room's id, "" when the user is in none. */
        public String getRoomId() {
            return currentRoom == null ? "" : currentRoom.getRoomId();
        }

        public static EnterVoiceRoomCheckEvent getEnterSource() {
            return enterSource;
        }

        public static void setEnterSource(EnterVoiceRoomCheckEvent source) {
            enterSource = source;
        }

        /** Enters the current room again on the server (from another source), its screen opening again. */
        public static void reEnter() {
            if (currentRoom != null) {
                enterRoom(currentRoom.getRoomId(), true, enterSource);
            }
        }

        /** Shows or hides the room's floating window (over the given screen). */
        public static void setFloatVisible(android.app.Activity activity, boolean visible) {
            floatVisible = visible;
        }

        public static RoomManager getInstance() {
            return INSTANCE;
        }

        /** Takes the seats of the room just entered. */
        public static void enter(VRInfo room) {
            clear();
            currentRoom = room;
            updateSeats(room.getSeats());
        }

        /**
         * Enters the room with this log id on the server and opens its screen; isUpdateData and
         * the request's source change nothing here.
         */
        public static void enterRoom(String logId, boolean isUpdateData, EnterVoiceRoomCheckEvent source) {
            VoiceRoomRepository.INSTANCE.enterVR(logId).subscribe(new NetworkErrorObserver<VRInfo>() {
                @Override
                public void onNext(VRInfo info) {
                    setCurrentRoom(info);
                    ARouter.getInstance().build("/chat/VoiceRoomActivity").navigation();
                }
            });
        }

        /** Forgets the room: the room itself, its seats, the application and the honour. */
        public static void clear() {
            currentRoom = null;
            seats.clear();
            hostSeat = new WheatInfoBean(0);
            applyingMic = false;
            needHistoryMsg = true;
            INSTANCE.honorData = null;
        }

        /**
         * Takes the seats as the server now tells them (the host's is position 0). A seat that the
         * same user still holds keeps the interactions waiting to play on it.
         */
        public static void updateSeats(List<WheatInfoBean> fresh) {
            if (fresh == null) {
                return;
            }
            for (WheatInfoBean seat : fresh) {
                if (seat.getPosition() == 0) {
                    hostSeat = keep(hostSeat, seat);
                    continue;
                }
                while (seats.size() < seat.getPosition()) {
                    seats.add(new WheatInfoBean(seats.size() + 1));
                }
                int index = seat.getPosition() - 1;
                seats.set(index, keep(seats.get(index), seat));
            }
        }

        private static WheatInfoBean keep(WheatInfoBean old, WheatInfoBean seat) {
            if (old.getUid().equals(seat.getUid()) && !seat.getUid().isEmpty()) {
                seat.getInteracts().addAll(old.getInteracts());
                seat.setSelect(old.isSelect());
            }
            return seat;
        }

        /** Queues an interaction on the user's seat; the seat's position, or -1 when off seat. */
        public static int addInteract(String uid, InteractBean interact) {
            WheatInfoBean seat = seatOf(uid);
            if (seat == null) {
                return -1;
            }
            seat.getInteracts().add(interact);
            return seat.getPosition();
        }

        public static WheatInfoBean hostSeat() {
            return hostSeat;
        }

        /** The numbered seats, in order: the same list from one change to the next. */
        public static List<WheatInfoBean> seatList() {
            return seats;
        }

        /** Every seat, the host's first (the seat gift panel's recipients to choose from). */
        public static List<WheatInfoBean> allSeats() {
            List<WheatInfoBean> all = new ArrayList<>();
            all.add(hostSeat);
            all.addAll(seats);
            return all;
        }

        /** The seat the user holds, or null. */
        public static WheatInfoBean mySeat() {
            return seatOf(UserInfoConfig.getInstance().id);
        }

        private static WheatInfoBean seatOf(String uid) {
            if (uid == null || uid.isEmpty()) {
                return null;
            }
            if (uid.equals(hostSeat.getUid())) {
                return hostSeat;
            }
            for (WheatInfoBean seat : seats) {
                if (uid.equals(seat.getUid())) {
                    return seat;
                }
            }
            return null;
        }

        public static boolean isRoomOwner() {
            return currentRoom != null && currentRoom.getOwnerUid().equals(UserInfoConfig.getInstance().id);
        }

        public static void setApplyingMic(boolean applying) {
            applyingMic = applying;
        }

        public static boolean isApplyingMic() {
            return applyingMic;
        }

        /** While an application for a seat waits, an empty seat takes no second one. */
        public static boolean isSeatClickBlocked() {
            return applyingMic;
        }

        /** The log id of the room's session: the room's id. */
        public String getSessionId() {
            return currentRoom == null ? "" : currentRoom.getRoomId();
        }

        /** The log id that applications for a seat go under: the room's session. */
        public String getApplyLogId() {
            return getSessionId();
        }

        /** The owner and the managers may manage the room's users. */
        public boolean hasManagePermission() {
            return currentRoom != null && currentRoom.getRole() <= VoiceRoomConstant.ROLE_MANAGEMENT;
        }

        public String getHostCpUid() {
            return currentRoom == null ? null : currentRoom.getHostCpUid();
        }

        public HonorData getHonorData() {
            return honorData;
        }

        public void setHonorData(HonorData honorData) {
            this.honorData = honorData;
        }
    }
}
