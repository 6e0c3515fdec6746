/*
 * Holds one makeup try-on strength: the seek bar it belongs to, its progress value and an optional
 * effect type.
 */
package syvavan.senseme.com.effects.entity;

import syvavan.senseme.com.effects.view.widget.EffectType;
import syvavan.senseme.com.effects.view.widget.TryOnSeekBarType;

/**
 * 美妆试妆 强度 实体
 */
public class TryOnStrength {

    /**
     * The constructor does not set this, so it stays null until setType is called.
     */
    private EffectType type;
    private TryOnSeekBarType seekType;
    /**
     * Float progress for the seek bar named by seekType; this class enforces no range on it.
     */
    private float progress;

    public TryOnStrength(TryOnSeekBarType seekType, float progress) {
        this.seekType = seekType;
        this.progress = progress;
    }

    public EffectType getType() {
        return type;
    }

    public void setType(EffectType type) {
        this.type = type;
    }

    public TryOnSeekBarType getSeekType() {
        return seekType;
    }

    public void setSeekType(TryOnSeekBarType seekType) {
        this.seekType = seekType;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
