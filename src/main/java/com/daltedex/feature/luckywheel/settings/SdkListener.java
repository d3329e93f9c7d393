package com.daltedex.feature.luckywheel.settings;

import java.util.Map;

/**
 * The app's receiver of the wheel's events (for its analytics).
 */
public interface SdkListener {

    void onEvent(String event, Map<String, Object> params);
}
