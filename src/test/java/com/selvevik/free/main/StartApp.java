/*
 * Drives one launch of the app under Robolectric and prints what a user would see, asserting
 * nothing. It resolves the launcher activity through the package manager and sets it up. If a
 * consent dialog is showing, it taps that dialog's accept button, then polls for the activity the
 * launch starts, answering any permission prompt on the way. When such an activity is started, it
 * is built on its own, and the pager's tab titles, the selected page, the usage-access bar, the
 * visible drawer entries and the balance text are printed to standard output.
 */
package com.selvevik.free.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The start command (not a test): starts the app from the launcher activity the manifest declares,
 * goes through the launch as a user would (accepts the consent dialog, answers the phone-state
 * prompt) and prints what the main screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A device in the EEA gets the consent dialog on its first launch.
        Locale.setDefault(Locale.GERMANY);
        // Resolving with the package set and the launcher category finds the activity the manifest
        // marks as launcher. setClassName then pins the intent to it, so the built activity
        // receives the same intent a launcher would send.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("Launcher activity: " + launcher.activityInfo.name);

        // Class.forName with asSubclass turns the resolved name into a class Robolectric can
        // build, and setup takes it through create, start, resume and visible in order.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup();
        MainTestSupport.runFor(300);
        // getLatestDialog gives the most recent dialog of this run or null, so both a missing
        // dialog and a dismissed one count as no consent prompt.
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("Consent dialog: " + (consent != null && consent.isShowing()));
        if (consent != null && consent.isShowing()) {
            // The accept label is looked up by resource name in the app's own package, so the
            // button is found by the text the dialog actually shows.
            String accept = app.getString(app.getResources().getIdentifier("privacy_guide_accept", "string", app.getPackageName()));
            Button button = (Button) MainTestSupport.findText(consent.getWindow().getDecorView(), accept);
            System.out.println("User taps: " + button.getText());
            button.performClick();
        }
        Intent main = null;
        // At most 50 rounds of runFor(100), stopping as soon as a start is recorded. The
        // permission prompt is checked each round because it may come up at any point before the
        // splash moves on.
        for (int i = 0; i < 50 && main == null; i++) {
            MainTestSupport.runFor(100);
            if (MainTestSupport.answerPermissionPrompt(splash.get(), true)) {
                System.out.println("User allows: phone state");
            }
            // getNextStartedActivity removes the recorded start from the queue, so a start seen
            // here is not returned again.
            main = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("Started: " + (main == null ? "nothing" : main.getComponent().getClassName()));
        // With no start after the polling, the rest of the output is skipped and the run ends
        // without failing.
        if (main == null) {
            return;
        }
        // The started intent is only recorded, not launched, so the main activity is built here
        // from that intent with its extras intact.
        Activity mainActivity = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        MainTestSupport.runFor(500);

        ViewPager pager = mainActivity.findViewById(R.id.viewpager);
        StringBuilder tabs = new StringBuilder();
        // Page titles are joined with " | ", and no separator goes before the first.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(i == 0 ? "" : " | ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs: " + tabs + "   (page " + pager.getCurrentItem() + " selected)");
        View bar = mainActivity.findViewById(R.id.permission_bottom_bar);
        System.out.println("Usage-access bar shown: " + (bar.getVisibility() == View.VISIBLE));

        // The menu is taken as the LinearLayout inside the ScrollView that is the drawer layout's
        // second child. A different view structure makes these casts throw.
        LinearLayout drawer = (LinearLayout) ((ScrollView) ((ViewGroup) mainActivity.findViewById(R.id.drawer_layout)).getChildAt(1)).getChildAt(0);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View item = drawer.getChildAt(i);
            // Only visible entries that are view groups whose first child is a TextView are named,
            // and that text is taken as the entry's label.
            if (item.getVisibility() == View.VISIBLE && item instanceof ViewGroup && ((ViewGroup) item).getChildAt(0) instanceof TextView) {
                items.append(items.length() == 0 ? "" : " | ").append(((TextView) ((ViewGroup) item).getChildAt(0)).getText());
            }
        }
        System.out.println("Drawer: " + items);
        System.out.println("Balance: " + ((TextView) mainActivity.findViewById(R.id.tv_my_balance)).getText());
    }
}
