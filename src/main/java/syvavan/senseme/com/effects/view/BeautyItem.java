package syvavan.senseme.com.effects.view;

import syvavan.senseme.com.effects.view.widget.EffectType;

/**
 * A beauty effect of the panel: its effect, label, icons (unselected and selected) and its
 * strength as progress, the engine's strength times 100 (e.g. 0.45 as 45; signed effects go below 0).
 */
public class BeautyItem {
    public EffectType type;
    private final String label;
    private final int unselectedIcon;
    private final int selectedIcon;
    private int progress;

    public BeautyItem(EffectType type, String label, int unselectedIcon, int selectedIcon) {
        this.type = type;
        this.label = label;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getLabel() {
        return label;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
