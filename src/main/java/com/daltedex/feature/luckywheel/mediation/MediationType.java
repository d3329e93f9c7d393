package com.daltedex.feature.luckywheel.mediation;

/**
 * Kinds of ad material: banner strip, full-screen popup, native embedded.
 */
public enum MediationType {
    strip,
    popup,
    embedded
}
