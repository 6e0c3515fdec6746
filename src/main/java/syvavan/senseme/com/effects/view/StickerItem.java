package syvavan.senseme.com.effects.view;

/** A sticker material, as the display's interface names it. */
public class StickerItem {
}
