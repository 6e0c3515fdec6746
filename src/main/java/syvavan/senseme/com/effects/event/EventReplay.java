/*
 * Event that carries a single flag saying whether replay is selected.
 */
package syvavan.senseme.com.effects.event;

public class EventReplay {
    public boolean selected;

    public EventReplay(boolean selected) {
        this.selected = selected;
    }
}
