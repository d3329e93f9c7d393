package com.daltedex.feature.luckywheel.event;

/**
 * Posted when the wheel page closes itself.
 */
public class SceneCloseEvent {

    public final int code;
    public final boolean clicked;

    public SceneCloseEvent(int code, boolean clicked) {
        this.code = code;
        this.clicked = clicked;
    }
}
