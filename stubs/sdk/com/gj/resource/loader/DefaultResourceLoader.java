/*
 * Stand-in for the effects player (SVGA, VAP and MP4 animations of entries, mounts, titles, avatar
 * frames, sound waves and gifts), which is not part of this build: an effect file decodes to layers
 * that draw nothing, and playing it starts and ends after its duration.
 */
package com.gj.resource.loader;

/** Where GJEffectAnimation takes effect files from: by their URL, as the SVGA strategy reads them. */
public class DefaultResourceLoader {
}
