package com.selvevik.free.feed;

public final class FeedsPrefs {
    private static final java.lang.String agreementShownKey = "KEY_IS_FEEDS_AGREEMENT_SHOWN";
    private static final java.lang.String canShowPushKey = "KEY_CAN_SHOW_FEEDS_PUSH";
    public static final com.selvevik.free.feed.FeedsPrefs INSTANCE = new com.selvevik.free.feed.FeedsPrefs();
    
    private FeedsPrefs() {
        super();
    }
    
    public final boolean shouldShowFeedsAgreement() {
        return !com.evrelia.common.prefs.PrefsHelper.Companion.getInstance().getBoolean(agreementShownKey, false);
    }
    
    public final void setAgreementShown() {
        com.evrelia.common.prefs.PrefsHelper.Companion.getInstance().putBoolean(agreementShownKey, true);
    }
    
    public final void setCanShowFeedsPush(boolean canShow) {
        com.evrelia.common.prefs.PrefsHelper.Companion.getInstance().putBoolean(canShowPushKey, canShow);
    }
    
    public final boolean getCanShowFeedsPush() {
        return com.evrelia.common.prefs.PrefsHelper.Companion.getInstance().getBoolean(canShowPushKey, false);
    }
}
