/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect;

import java.util.ArrayList;
import java.util.List;

/** The texts and images written into an effect: GJEffectReplacements in the player's other form. */
public class EffectVariables {
    private final List<TextVariable> texts;
    private final List<ImageVariable> images;

    public EffectVariables(List<TextVariable> texts, List<ImageVariable> images) {
        this.texts = texts;
        this.images = images;
    }

    GJEffectReplacements toReplacements() {
        List<GJEffectReplacements.TextItem> textItems = new ArrayList<>();
        for (TextVariable t : texts) {
            textItems.add(new GJEffectReplacements.TextItem(t.text, t.key, t.color, t.size));
        }
        List<GJEffectReplacements.ImageItem> imageItems = new ArrayList<>();
        for (ImageVariable i : images) {
            imageItems.add(new GJEffectReplacements.ImageItem(i.url, i.key));
        }
        return new GJEffectReplacements(textItems, imageItems);
    }

    /** A text in the colour and size (sp) in place of the key's layer. */
    public static class TextVariable {
        final String text;
        final String key;
        final int color;
        final float size;

        public TextVariable(String text, String key, int color, float size) {
            this.text = text;
            this.key = key;
            this.color = color;
            this.size = size;
        }
    }

    /** An image (a URL) in place of the key's layer. */
    public static class ImageVariable {
        final String url;
        final String key;

        public ImageVariable(String url, String key) {
            this.url = url;
            this.key = key;
        }
    }
}
