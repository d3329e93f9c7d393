package com.selvevik.free.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.evrelia.common.ads.EnterAdLimit;
import com.evrelia.common.ads.AdPlacements;
import com.evrelia.common.storage.prefs.PrefsManager;
import com.selvevik.free.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The one preference store behind the app's preference helpers. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void valuesWrittenThroughOneHelperAreReadThroughTheOthers() {
        PreferencesHelper prefs = PreferencesHelper.Companion.getInstance();
        assertEquals(-1, prefs.getCurrentThemeVersion());
        assertEquals("0000", prefs.getExitGuideDate());

        prefs.setCurrentThemeVersion(3);
        prefs.setExitGuideDate("20240501");
        prefs.setMyAppJumpCount(7L);
        prefs.setNotificationStatus(false);
        assertEquals(3, com.evrelia.common.pref.CommonSdkInitializer.getInstance().getIntValue("current_theme_version", -1));
        assertEquals("20240501", PrefsManager.getInstance().getString("EXIT_GUIDE_DATE_RECORD", null));
        assertEquals(7L, (long) com.evrelia.common.helper.CommonSdkInitializer.getInstance().getLong("my_app_jump_count", 0L));
        assertFalse(com.evrelia.common.prefs.PrefsHelper.Companion.getInstance().getBoolean("notification_status", true));

        // The rate guide's visit count is its show count, which a rate click sets to 2.
        prefs.setVisitCount(1);
        assertEquals(1, prefs.getRateGuideShowTime());

        // A null long removes the entry, so the default comes back.
        prefs.setMyAppJumpCount(null);
        assertEquals(0L, (long) prefs.getMyAppJumpCount());

        com.evrelia.common.config.CommonSdkInitializer.sdk.getPreferences().put("ClearTime", 42L);
        assertEquals(42L, PrefsManager.getInstance().getLong("ClearTime", 0L));
    }

    @Test
    public void enterAdDailyCapCountsTheShowsItStores() {
        // DateUtils.isToday reads Robolectric's clock; the helper stores the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        for (int i = 0; i < AdPlacements.AD_ENTER_MAX_COUNT; i++) {
            assertTrue(EnterAdLimit.INSTANCE.canShowEnterAd());
            EnterAdLimit.INSTANCE.onEnterAdShown();
        }
        assertFalse(EnterAdLimit.INSTANCE.canShowEnterAd());

        // A count left from an earlier day does not hold back today's first show.
        PrefsManager.getInstance().putLong(AdPlacements.AD_ENTER_SHOW_TIME, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertTrue(EnterAdLimit.INSTANCE.canShowEnterAd());
        EnterAdLimit.INSTANCE.onEnterAdShown();
        assertEquals(1, PrefsManager.getInstance().getInt(AdPlacements.AD_ENTER_SHOW_COUNT, 0));
    }
}
