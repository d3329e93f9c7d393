package com.daltedex.feature.luckywheel.event;

/**
 * Posted when the result screen closes: position holds its result code, clicked its reward flag.
 */
public class SceneResultEvent {

    public final int position;
    public final boolean clicked;

    public SceneResultEvent(int position, boolean clicked) {
        this.position = position;
        this.clicked = clicked;
    }
}
