package syvavan.senseme.com.effects.listener;

/** A filter was chosen: the rows of the filter chosen before and of the new one. */
public interface OnFilterSelectedListener {
    void onFilterSelected(int oldPosition, int newPosition);
}
