/*
 * Checks two once-a-day rules that keep their state in the shared preference store: the
 * quick-visit pop-up counter and the daily window of recommended apps. Each test calls a singleton
 * helper several times on one day. It then writes an earlier date or Julian day through
 * PreferencesHelper so the next call sees a new day, and checks that the count restarts or the
 * window moves on.
 */
package com.selvevik.free.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.selvevik.free.bean.RecommendAppData;
import com.selvevik.free.utils.PreferencesHelper;
import com.selvevik.free.utils.QuickVisitPopUtil;
import com.selvevik.free.utils.RecomAppHelper;
import com.selvevik.free.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The once-a-day rules kept in the preference store. */
@RunWith(RobolectricTestRunner.class)
public class DailyRulesTest {

    @Test
    public void quickVisitPopsOnEveryThirdLeaveOfTheDayUpToNine() {
        QuickVisitPopUtil util = QuickVisitPopUtil.Companion.getInstance();
        List<Integer> pops = new ArrayList<>();
        // Twelve leaves on one day; the test expects a pop at calls 3, 6 and 9 and none after, so
        // the day allows three pops.
        for (int call = 1; call <= 12; call++) {
            if (util.canShowPopUp()) {
                pops.add(call);
            }
        }
        assertEquals(Arrays.asList(3, 6, 9), pops);

        // A record from another day starts the count again, without a pop.
        PreferencesHelper.Companion.getInstance().setQuickVisitRecord("{\"date\":\"20000101\",\"visit_times\":2}");
        // The stored record has a past date and visit_times 2. The helper starts the new day's
        // count from scratch instead of going on from 2, so calls 1 and 2 return false and call 3
        // returns true.
        assertFalse(util.canShowPopUp());
        assertFalse(util.canShowPopUp());
        assertTrue(util.canShowPopUp());
        // The rewritten record must hold the same date string that TimeUtil.getSimpleDate()
        // returns.
        assertTrue(PreferencesHelper.Companion.getInstance().getQuickVisitRecord().contains(TimeUtil.INSTANCE.getSimpleDate()));
    }

    @Test
    public void recommendedAppsShowFourAndMoveOnByFourEachDay() {
        // Seeds the final map from the helper's own recommend map; the iteration order of its
        // values fixes positions 0 to 5 used below.
        RecomAppHelper.INSTANCE.setfinalMap(RecomAppHelper.INSTANCE.recommendMap());
        List<RecommendAppData> all = new ArrayList<>(RecomAppHelper.INSTANCE.getfinalMap().values());
        assertEquals(6, all.size());

        // The first call of the day returns positions 0 to 3, and a second call on the same day
        // returns the same four.
        List<RecommendAppData> today = RecomAppHelper.INSTANCE.getList();
        assertEquals(all.subList(0, 4), today);
        assertEquals(today, RecomAppHelper.INSTANCE.getList());

        // The next day the window moves on by four and wraps round: items 4, 5, 0, 1.
        int julian = Time.getJulianDay(System.currentTimeMillis(), new Time().gmtoff);
        // Storing yesterday's Julian day makes the next getList() start a new day. The index goes
        // from 0 to 4, the window 4, 5, 0, 1 wraps past the sixth entry, and today's Julian day is
        // written back.
        PreferencesHelper.Companion.getInstance().setCurrentJulian(julian - 1);
        assertEquals(Arrays.asList(all.get(4), all.get(5), all.get(0), all.get(1)), RecomAppHelper.INSTANCE.getList());
        assertEquals(4, PreferencesHelper.Companion.getInstance().getRecommendAppIndex());
        assertEquals(julian, PreferencesHelper.Companion.getInstance().getCurrentJulian());

        // With four apps or fewer all are shown.
        HashMap<String, RecommendAppData> few = new HashMap<>();
        // Three entries, fewer than the window of four, so getList() returns all three rather than
        // a wrapped window.
        for (RecommendAppData data : all.subList(0, 3)) {
            few.put(data.getPackageName(), data);
        }
        RecomAppHelper.INSTANCE.setfinalMap(few);
        assertEquals(3, RecomAppHelper.INSTANCE.getList().size());
    }
}
