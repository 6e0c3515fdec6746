package syvavan.senseme.com.effects.view.widget;

/** The slider of a makeup try-on (its strength or its region). */
public enum TryOnSeekBarType {
}
