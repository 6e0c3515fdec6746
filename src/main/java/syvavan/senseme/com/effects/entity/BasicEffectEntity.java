package syvavan.senseme.com.effects.entity;

/** A basic effect of a makeup try-on, as the display's interface names it. */
public class BasicEffectEntity {
}
