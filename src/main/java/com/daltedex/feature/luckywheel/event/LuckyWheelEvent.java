/*
 * An event with one int type code, fixed when it is built.
 */
package com.daltedex.feature.luckywheel.event;

public class LuckyWheelEvent {

    public final int type;

    public LuckyWheelEvent(int type) {
        this.type = type;
    }
}
