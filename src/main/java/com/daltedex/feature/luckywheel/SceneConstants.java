/*
 * Holds shared string constants: intent extra keys, broadcast and intent actions, statistics keys,
 * cache keys, content type names and a default bounds value. There is no logic here; a sender and
 * a reader match only when both use exactly the same string.
 */
package com.daltedex.feature.luckywheel;

public class SceneConstants {

    public static final String ADSPACE_ENTER_KEY = "APP_ENTER_ADSPACE";

    public static final String START_ACTIVITY_ACTION = "start_activity";

    public static final String PENDING_INTENT_KEY = "pending_intent";

    public static final String DEEPLINK_KEY = "deeplink";

    /**
     * The EXTRA_NEXT_ keys are matched by their exact string values, so an extra put under any
     * other spelling is not found.
     */
    public static final String EXTRA_NEXT_PAGE_NAME = "extra_next_page_name";

    public static final String EXTRA_NEXT_PAGE_CLASS = "extra_next_page_class";
    public static final String EXTRA_NEXT_START_MODE = "extra_next_start_mode";

    public static final String EXTRA_NEXT_DEEP_LINK_URI = "extra_next_deep_link_uri";

    public static final String EXTRA_NEXT_LAUNCHER_BNDS = "extra_next_launcher_bnds";
    public static final String EXTRA_NEXT_LAUNCHER_FLAGS = "extra_next_launcher_flags";

    public static final String EXTRA_NEXT_UI_CONFIG = "extra_next_ui_config";

    public static final String EXTRA_INNER_PAGE_UI_CONFIG = "extra_inner_page_ui_config";

    public static final String EXTRA_LATER_VALUE = "extra_later_value";

    public static final String DRINK_WATER_PROCESS_DIV = "DIV_DRINK_WATER_PROCESS";

    public static final String DRINK_WATER_PROCESS = "drink_water_process";

    /**
     * The string "1", for values that are stored or compared as text rather than as a boolean.
     */
    public static final String FLAG_TRUE = "1";

    /**
     * Statistics keys, each with the SCENE_ prefix in its value; they are recorded as plain
     * strings, so a changed value starts a new series.
     */
    public static final String PAGE_LIVE_DURATION_KEY = "SCENE_PAGE_LIVE_DURATION";
    public static final String AD_SHOULD_SHOW_KEY = "SCENE_AD_SHOULD_SHOW";
    public static final String AD_SHOWN_KEY = "SCENE_AD_SHOWN";
    public static final String AD_CLICK_KEY = "SCENE_AD_CLICK";
    public static final String AD_LOAD_FAIL_KEY = "SCENE_AD_LOAD_FAIL";
    public static final String AD_FETCH_FAIL_KEY = "SCENE_AD_FETCH_FAIL";

    public static final String SHOW_HANG_OFF_COINS_KEY = "SHOW_HANG_OFF_COINS";

    /**
     * Full action strings; a receiver must register with exactly these values to get the
     * broadcast.
     */
    public static final String THEME_EXPIRED_ACTION = "cn.daltedex.colibrow.incomingcall.theme.expired";

    public static final String COINS_MATURE_ACTION = "cn.daltedex.colibrow.incomingcall.COINS_MATURE_ACTION";

    public static final String SOURCE_NAME_KEY = "SOURCE_NAME";

    /**
     * Lower-case scheme prefixes that include "://"; a plain startsWith check against them is
     * case-sensitive.
     */
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";

    public static final String NEW_SCENE_ACTION = "com.daltedex.scene.new.new_scene";

    public static final String REMIND_NOTIFY_ACTION = "com.daltedex.scene.REMIND_NOTIFY";

    public static final String START_NEW_SCENE_ACTION = "com.daltedex.scene.ACTION_NEW_SCENE_START";

    public static final String EXTRA_FROM_SCENE = "extra_from_scene";

    public static final String EXTRA_AUTO_CLOSE = "extra_auto_close";

    public static final String EXTRA_SCENE_SESSION = "extra_scene_session";

    public static final String EXTRA_PAGE_NAME = "extra_page_name";

    public static final String EXTRA_UI_CONFIG = "extra_ui_config";

    public static final String EXTRA_REMIND_INFO = "extra_remind_info";

    /**
     * The page name "page1", used when no page name is given.
     */
    public static final String DEFAULT_PAGE_NAME = "page1";

    public static final String LAUNCHER_KEY = "launcher_key";

    public static final String INNER_KEY = "inner_key";

    public static final String REMIND_KEY = "remind_key";

    /**
     * Content type names "popup_ad", "js" and "native".
     */
    public static final String POPUP_AD_TYPE = "popup_ad";

    public static final String JS_TYPE = "js";

    public static final String NATIVE_TYPE = "native";

    public static final String SCENE_MIN_FILE = "scene.min";

    public static final String MODEL_KEY = "model";

    public static final String JS_VERSION_KEY = "js_version";

    public static final String CACHE_TIME_KEY = "cache_time";

    /**
     * The stored key string ends in "_v2", so data kept under any other key is not read through
     * this one.
     */
    public static final String CONFIG_CACHE_KEY = "config_cache_v2";

    public static final String LAUNCHER_BNDS_KEY = "KEY_LAUNCHER_BNDS";

    public static final String LAUNCHER_FLAGS_KEY = "KEY_LAUNCHER_FLAGS";

    /**
     * A JSON object with left 12, top 84, right 276 and bottom 366, which is a rectangle 264 wide
     * and 282 high in whatever unit its reader uses.
     */
    public static final String DEFAULT_BOUNDS_JSON = "{\"bottom\":366,\"left\":12,\"right\":276,\"top\":84}";
}
