package com.selvevik.free.feed;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0006\u001a\u00020\u0007J\u0006\u0010\b\u001a\u00020\tJ\u000e\u0010\n\u001a\u00020\t2\u0006\u0010\u000b\u001a\u00020\u0007J\u0006\u0010\f\u001a\u00020\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/selvevik/free/funfeeds/FeedsHelper;", "", "()V", "KEY_CAN_SHOW_FEEDS_PUSH", "", "KEY_IS_FEEDS_AGREEMENT_SHOWN", "getCanShowFeedsPush", "", "setAgreementShown", "", "setCanShowFeedsPush", "canShow", "shouldShowFeedsAgreement", "app_release"})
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
