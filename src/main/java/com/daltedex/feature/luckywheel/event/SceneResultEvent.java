package com.daltedex.feature.luckywheel.event;

/**
 * Posted when the result screen closes, with its result code and its reward flag (clicked).
 */
public class SceneResultEvent {

    public final int resultCode;
    public final boolean clicked;

    public SceneResultEvent(int resultCode, boolean clicked) {
        this.resultCode = resultCode;
        this.clicked = clicked;
    }
}
