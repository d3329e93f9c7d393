package com.selvevik.free.feed;

import com.evrelia.common.prefs.PrefsHelper;

/**
 * Keeps two feed flags as booleans in the shared PrefsHelper instance, reached through the single
 * INSTANCE.
 */
public final class FeedsPrefs {
    private static final String agreementShownKey = "KEY_IS_FEEDS_AGREEMENT_SHOWN";
    private static final String canShowPushKey = "KEY_CAN_SHOW_FEEDS_PUSH";
    public static final FeedsPrefs INSTANCE = new FeedsPrefs();
    
    private FeedsPrefs() {
    }
    
    /**
     * Returns true until setAgreementShown stores true, because a missing key reads as false.
     * Nothing here clears the flag again.
     */
    public final boolean shouldShowFeedsAgreement() {
        return !PrefsHelper.Companion.getInstance().getBoolean(agreementShownKey, false);
    }
    
    public final void setAgreementShown() {
        PrefsHelper.Companion.getInstance().putBoolean(agreementShownKey, true);
    }
    
    public final void setCanShowFeedsPush(boolean canShow) {
        PrefsHelper.Companion.getInstance().putBoolean(canShowPushKey, canShow);
    }
    
    /**
     * Reads false until setCanShowFeedsPush is called.
     */
    public final boolean getCanShowFeedsPush() {
        return PrefsHelper.Companion.getInstance().getBoolean(canShowPushKey, false);
    }
}
