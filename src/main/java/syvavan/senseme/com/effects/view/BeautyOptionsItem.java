package syvavan.senseme.com.effects.view;

/** An entry of the beauty option menus, as the display's interface names it. */
public class BeautyOptionsItem {
}
