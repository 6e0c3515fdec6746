/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.effect

/**
 * The names and avatars written into an effect, each in place of the layer whose key it names.
 */
class GJEffectReplacements(val texts: List<TextItem>, val images: List<ImageItem>) {

    /** A text (null writes nothing) drawn in the colour and size (sp) in place of the key's layer. */
    class TextItem(val text: String?, val key: String, val color: Int, val size: Float)

    /** An image (a URL) in place of the key's layer. */
    class ImageItem(val url: String?, val key: String)
}
