/*
 * Robolectric tests that build screens one at a time and check what they show, which preferences
 * they write and which activity each tap starts. setUp resets the shared singletons and empties
 * the queue of started activities, so each getNextStartedActivity returns what the test's own
 * clicks launched. Status files are real empty files under the shadow external storage with set
 * modification times. Permission answers come either up front through grantPermissions or
 * afterwards through MainTestSupport.answerPermissionPrompt.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;
import com.daltedex.feature.luckywheel.CoinLimits;
import com.daltedex.feature.luckywheel.LuckyWheelTwoActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.selvevik.free.activity.DialogActivity;
import com.selvevik.free.activity.MyBalanceActivity;
import com.selvevik.free.activity.SettingActivity;
import com.selvevik.free.activity.SmartAccessibilityActivity;
import com.selvevik.free.activity.StatusShareActivity;
import com.selvevik.free.activity.StatusShowActivity;
import com.selvevik.free.activity.StatusShowVideoActivity;
import com.selvevik.free.activity.SplashActivity;
import com.selvevik.free.activity.TestActivity;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.selvevik.free.adapters.StatusShareAdapter;
import com.selvevik.free.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The status viewer, the settings page, the float-ball permission dialog and the balance page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        MainTestSupport.resetSingletons();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Creates an empty file and sets its modification time; both steps are asserted so that a
     * setup failure shows here and not as a wrong order later.
     */
    private File status(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    @Test
    public void statusViewerListsNewestFirstAndOpensAnImage() throws Exception {
        // The storage is marked mounted and the status folder is created under it before the
        // viewer starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(dir.mkdirs());
        // Modification times of 1,000,000, 3,000,000 and 5,000,000 ms give the order new, clip,
        // old, whatever order the files were created in.
        File old = status(dir, "old.jpg", 1_000_000L);
        File video = status(dir, "clip.mp4", 3_000_000L);
        File newest = status(dir, "new.jpg", 5_000_000L);
        // Granted before the viewer starts, so it lists the files without asking for permission
        // first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        StatusShareActivity viewer = Robolectric.buildActivity(StatusShareActivity.class).setup().get();
        RecyclerView list = viewer.findViewById(R.id.statusshare_recycler);
        // The adapter is set only once loading is done, so the looper is stepped for up to 2000 ms
        // of clock.
        MainTestSupport.runUntil(() -> list.getAdapter() != null, 2000);
        StatusShareAdapter adapter = (StatusShareAdapter) list.getAdapter();
        assertEquals(newest.getAbsolutePath(), adapter.getMlist().get(0));
        assertEquals(video.getAbsolutePath(), adapter.getMlist().get(1));
        assertEquals(old.getAbsolutePath(), adapter.getMlist().get(2));
        // With files found, the list is shown and the not-found panel is hidden.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ly_status_recy).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.ly_status_nofound).getVisibility());

        // RecyclerView creates view holders only after measure and layout; without this
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The image at position 0 opens StatusShowActivity with its path under "urlpath".
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_statusshare).performClick();
        Intent image = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusShowActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), image.getStringExtra("urlpath"));
        assertNotNull(Robolectric.buildActivity(StatusShowActivity.class, image).setup().get());

        // The mp4 at position 1 opens the video page instead.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ly_statusshare).performClick();
        Intent clip = shadowOf(app).getNextStartedActivity();
        assertEquals(StatusShowVideoActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), clip.getStringExtra("urlpath"));
    }

    @Test
    public void statusViewerClosesWhenStorageIsDenied() {
        // Without a grant, starting the viewer raises the permission prompt, and
        // answerPermissionPrompt returns true only if that prompt was pending.
        StatusShareActivity viewer = Robolectric.buildActivity(StatusShareActivity.class).setup().get();
        assertTrue(MainTestSupport.answerPermissionPrompt(viewer, false));
        // Denying storage makes the viewer finish.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void settingsSwitchesWriteTheirPreferences() {
        PreferencesHelper prefs = PreferencesHelper.Companion.getInstance();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton notif = settings.findViewById(R.id.btn_notif_switch);
        SwitchButton report = settings.findViewById(R.id.app_report_switch);
        // Both switches start checked.
        assertTrue(notif.isChecked());
        assertTrue(report.isChecked());
        // The float-ball row follows its switch in the A/B test, which is off by default.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_float).getVisibility());

        // Each toggle writes its preference at once, with no save step.
        notif.setChecked(false);
        report.setChecked(false);
        assertFalse(prefs.isNotificationEnabled());
        assertFalse(prefs.isAppUsedReportOpened());
        notif.setChecked(true);
        assertTrue(prefs.isNotificationEnabled());

        // The smart accessibility row opens its own page and the back button finishes the settings
        // page.
        settings.findViewById(R.id.smart_accessibility).performClick();
        assertEquals(SmartAccessibilityActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void debugScreenNeedsItsActionAndResetsConsent() {
        // Started without the intent from TestActivity.start, the screen finishes itself at once.
        TestActivity plain = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(plain.isFinishing());

        // start builds the intent the screen accepts; it is read back from the started-activity
        // queue and used to build the screen again.
        TestActivity.Companion.start(plain);
        TestActivity debug = Robolectric.buildActivity(TestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(debug.isFinishing());
        PrivacyPolicyHelper.getInst(app).setAccepted(true);
        // The clean-flag button clears privacy consent, restarts SplashActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and finishes the debug screen.
        debug.findViewById(R.id.cleanFlagBtn).performClick();
        assertFalse(PrivacyPolicyHelper.getInst(app).isAccepted());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(debug.isFinishing());
    }

    @Test
    public void floatDialogSetAsksForTheOverlayPermission() {
        // The "which" extra set to "float" makes DialogActivity show the float-ball dialog, found
        // here by its fragment tag.
        Intent intent = new Intent(app, DialogActivity.class).putExtra("which", "float");
        DialogActivity host = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("float_ball_dialog");
        assertTrue(dialog.getDialog().isShowing());
        // The set button sends the user to the system overlay-permission settings.
        dialog.getDialog().findViewById(R.id.tv_set).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The dialog's dismissal arrives as a posted message.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the dialog is gone, its host activity finishes too.
        assertTrue(host.isFinishing());
    }

    @Test
    public void balancePageShowsTheCoinsAndOpensTheWheel() {
        // Sets the balance to exactly 1234, whatever it was before.
        CoinLimits.getInst().addCoins(1234 - CoinLimits.getInst().getCoinCount());
        MyBalanceActivity page = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // The balance is shown with a grouping separator, so 1234 reads "1,234".
        assertEquals("1,234", ((TextView) page.findViewById(R.id.tv_my_coin)).getText().toString());
        // The lucky-wheel item opens LuckyWheelTwoActivity.
        page.findViewById(R.id.item_play_lucky_wheel).performClick();
        assertEquals(LuckyWheelTwoActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
