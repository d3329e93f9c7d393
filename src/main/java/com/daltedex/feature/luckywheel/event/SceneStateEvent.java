/*
 * An event with one int type code, set once in the constructor.
 */
package com.daltedex.feature.luckywheel.event;

public class SceneStateEvent {

    public final int type;

    public SceneStateEvent(int type) {
        this.type = type;
    }
}
