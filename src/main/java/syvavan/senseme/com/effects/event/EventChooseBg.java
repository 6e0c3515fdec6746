/*
 * Event that carries whether a background was chosen and whether that background is a video.
 */
package syvavan.senseme.com.effects.event;

public class EventChooseBg {
    public boolean selected;
    public boolean isVideo;

    public EventChooseBg(boolean selected, boolean isVideo) {
        this.selected = selected;
        this.isVideo = isVideo;
    }
}
