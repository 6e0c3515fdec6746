package syvavan.senseme.com.effects.view;

/**
 * A filter of the panel: its name, its icon, its model file (null for the original picture) and
 * its strength, 0..100.
 */
public class FilterItem {
    public final String name;
    public final int drawableResId;
    public final String model;
    public int value;
    public boolean isSelected;

    public FilterItem(String name, int drawableResId, String model) {
        this(name, drawableResId, model, 0);
    }

    public FilterItem(String name, int drawableResId, String model, int value) {
        this.name = name;
        this.drawableResId = drawableResId;
        this.model = model;
        this.value = value;
    }
}
