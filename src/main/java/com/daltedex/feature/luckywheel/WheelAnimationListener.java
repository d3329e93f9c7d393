package com.daltedex.feature.luckywheel;

/**
 * Events of the LuckyWheel view: a tap on GO, and the end of a spin at the slot it stopped on.
 */
public interface WheelAnimationListener {

    void onGoClick();

    void onSpinEnd(int position);
}
