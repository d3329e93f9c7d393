package com.daltedex.feature.luckywheel.mediation;

/**
 * Ad settings the app hands to LuckyWheelSdk.SdkConfig.
 */
public class MediationConfig {
}
