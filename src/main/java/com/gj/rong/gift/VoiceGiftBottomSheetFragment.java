package com.gj.rong.gift;

/** The voice room's gift panel: what its user card asks of the room. */
public final class VoiceGiftBottomSheetFragment {

    private VoiceGiftBottomSheetFragment() {
    }

    /** Hears the actions taken on the user card that the gift panel shows above the gifts. */
    public interface OnUserCardListener {
    }
}
