/*
 * Drives the splash screen from a launcher intent under Robolectric and follows it to the main
 * screen. The default locale chooses the path: with a German locale the privacy consent dialog
 * shows, and with a US locale the news agreement panel shows until it has been agreed to.
 * Accepting consent leads through the phone-state prompt to MainActivity with four tabs.
 * Cancelling finishes the splash without starting anything. A push extra is forwarded, so the main
 * screen opens on the game tab. Each test resets the singletons, and tearDown restores the locale
 * it changed.
 */
package com.selvevik.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.activity.MainActivity;
import com.selvevik.free.activity.SplashActivity;
import com.selvevik.free.feed.FeedsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The launch screen: consent, news agreement, phone-state prompt, push extras, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Saved in setUp because the tests call Locale.setDefault, which is process-wide and would
     * otherwise carry into later tests.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        MainTestSupport.resetSingletons();
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * setup() runs the activity through creation, start and resume, so the splash screen's launch
     * logic has run by the time this returns.
     */
    private ActivityController<SplashActivity> launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Built the same way as the system launcher's intent.
     */
    private Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
    }

    /**
     * Finds a consent dialog button by the text of a string resource looked up by name through
     * getIdentifier. An unknown name yields id 0, and getString then throws.
     */
    private Button consentButton(String name) {
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull("consent dialog", consent);
        assertTrue(consent.isShowing());
        String text = app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
        return (Button) MainTestSupport.findText(consent.getWindow().getDecorView(), text);
    }

    @Test
    public void acceptedConsentLeadsToMainScreenWithFourTabs() throws Exception {
        // The test expects this locale to bring up the consent dialog.
        Locale.setDefault(Locale.GERMANY);
        ActivityController<SplashActivity> splash = launch(launcherIntent());
        consentButton("privacy_guide_accept").performClick();
        assertTrue(PrivacyPolicyHelper.getInst(app).isAccepted());

        // Waits up to three seconds for a started activity; peek leaves it queued for the read
        // below.
        MainTestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        // Either answer to the phone-state prompt goes on.
        assertTrue(MainTestSupport.answerPermissionPrompt(splash.get(), false));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Four pages in the order my apps, game, quick visit, news; each title must also appear as
        // a label in the tab strip.
        assertEquals(4, pager.getAdapter().getCount());
        int[] titles = {R.string.my_app, R.string.game, R.string.quick_visit, R.string.tab_news};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(app.getString(titles[i]), pager.getAdapter().getPageTitle(i).toString());
            assertNotNull(MainTestSupport.findText(activity.findViewById(R.id.slide_tab), app.getString(titles[i])));
        }
    }

    @Test
    public void cancelledConsentClosesWithoutMainScreen() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        ActivityController<SplashActivity> splash = launch(launcherIntent());
        consentButton("privacy_guide_cancel").performClick();
        // Runs posted work for two seconds so that any delayed start would have happened before
        // the check that none did.
        MainTestSupport.runFor(2000);
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newsAgreementHoldsTheLaunchUntilAgreedOnce() throws Exception {
        // Outside the EEA the consent dialog is off by default; the news agreement shows instead.
        Locale.setDefault(Locale.US);
        // Granting phone state up front removes the permission prompt, so the agreement is the
        // only thing holding the launch.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<SplashActivity> splash = launch(launcherIntent());
        // After 1.5 seconds nothing has started, which shows that the agreement is holding the
        // launch.
        MainTestSupport.runFor(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
        String agree = app.getString(app.getResources().getIdentifier("news_agreement_agree", "string", app.getPackageName()));
        MainTestSupport.findText(splash.get().findViewById(R.id.layout_news_agreement), agree).performClick();
        MainTestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 2000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Agreeing is stored, so the agreement will not hold later launches.
        assertTrue(!FeedsPrefs.INSTANCE.shouldShowFeedsAgreement());
    }

    @Test
    public void pushPayloadPageReachesMainScreen() throws Exception {
        Locale.setDefault(Locale.US);
        // Consent, agreement and permission are all settled first, so the launch goes straight
        // through.
        PrivacyPolicyHelper.getInst(app).setAccepted(true);
        FeedsPrefs.INSTANCE.setAgreementShown();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The push payload is a JSON string in this extra. Its page value is expected back on the
        // main intent as "from", with FromNotification set.
        Intent push = launcherIntent().putExtra("lamech_data_extension", "{\"page\":\"game_by_push\"}");
        launch(push);
        MainTestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 2000);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("FromNotification", false));
        assertEquals("game_by_push", main.getStringExtra("from"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // game_by_push selects page 1, the game tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
