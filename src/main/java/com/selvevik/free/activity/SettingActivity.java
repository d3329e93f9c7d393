/*
 * Settings screen with switches for the notification bar, the floating ball and the app usage
 * report, plus links to a privacy page and an accessibility page. Each switch writes its new state
 * to PreferencesHelper at once. onCreate builds the views, loads stored states without firing the
 * listeners, and takes a snapshot of the notification and app-report values. onDestroy compares
 * the current preferences with that snapshot and records usage events only for values that
 * changed.
 */
package com.selvevik.free.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.daltedex.business.bbase;
import com.edison.floatwindow.permission.FloatWindowManager;
import com.fast.messages.social.messenger.free.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.selvevik.free.bean.events.FloatWindowEvent;
import com.selvevik.free.mgr.ABTest;
import com.selvevik.free.notifi.NotifyManager;
import com.selvevik.free.utils.PreferencesHelper;
import com.evrelia.common.UsageEvents;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView backView;
    private SwitchButton notifSwitch;
    private SwitchButton floatSwitch;
    private SwitchButton appReportSwitch;

    /**
     * Snapshots taken in onCreate; reportSettingChanges compares against them to tell whether the
     * user changed a setting during this visit.
     */
    private boolean notifEnabledAtStart;
    private boolean appReportEnabledAtStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();

        // Recorded once per onCreate, so a recreated activity records it again.
        bbase.usage().record("FEEDS_ABOUT_PV");

        // Read after initViews; the switches there are set with the no-event setter, so
        // preferences are not written before this snapshot is taken.
        notifEnabledAtStart = PreferencesHelper.Companion.getInstance().isNotificationEnabled();
        appReportEnabledAtStart = PreferencesHelper.Companion.getInstance().isAppUsedReportOpened();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.privacy:
                bbase.gdprV2().startToSettingPage(this);
                break;
            case R.id.smart_accessibility:
                SmartAccessibilityActivity.Companion.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Separate ifs rather than else-if, but a view has one id, so at most one branch runs per
        // call.
        int id = buttonView.getId();
        if (id == R.id.btn_notif_switch) {
            if (isChecked) {
                PreferencesHelper.Companion.getInstance().setNotificationStatus(true);
                NotifyManager.Companion.getInstance().showNotification();

            } else {
                PreferencesHelper.Companion.getInstance().setNotificationStatus(false);
                NotifyManager.Companion.getInstance().cancelNotification();
            }
        }
        // Unlike the other two switches, the floating-ball event is recorded immediately here.
        // Enabling posts FloatWindowEvent(1) on the default EventBus for subscribers to show the
        // ball, while disabling hides the window directly through FloatWindowManager.
        if (id == R.id.btn_float_switch) {
            if (isChecked) {
                PreferencesHelper.Companion.getInstance().setFloatBallOpened(true);
                UsageEvents.INSTANCE.recordDailyOnce(UsageEvents.INSTANCE.getSettingFloatBallOpen());
                EventBus.getDefault().post(new FloatWindowEvent(1));
            } else {
                PreferencesHelper.Companion.getInstance().setFloatBallOpened(false);
                UsageEvents.INSTANCE.recordDailyOnce(UsageEvents.INSTANCE.getSettingFloatBallClose());
                FloatWindowManager.getInstance().hideFloatWindow();
            }
        }
        // Only the preference is written here; the report event waits until onDestroy, so toggling
        // off and back on within one visit records nothing.
        if (id == R.id.app_report_switch) {
            if (isChecked) {
                PreferencesHelper.Companion.getInstance().setAppUsedReportOpened(true);
            } else {
                PreferencesHelper.Companion.getInstance().setAppUsedReportOpened(false);
            }
        }
    }

    /**
     * Listeners are attached before the stored states are applied, but
     * setCheckedImmediatelyNoEvent keeps onCheckedChanged from running for those initial values.
     */
    public void initViews() {
        backView = findViewById(R.id.back);
        notifSwitch = findViewById(R.id.btn_notif_switch);
        floatSwitch = findViewById(R.id.btn_float_switch);
        appReportSwitch = findViewById(R.id.app_report_switch);
        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.smart_accessibility).setOnClickListener(this);
        backView.setOnClickListener(this);

        notifSwitch.setOnCheckedChangeListener(this);
        notifSwitch.setCheckedImmediatelyNoEvent(PreferencesHelper.Companion.getInstance().isNotificationEnabled());

        appReportSwitch.setOnCheckedChangeListener(this);
        appReportSwitch.setCheckedImmediatelyNoEvent(PreferencesHelper.Companion.getInstance().isAppUsedReportOpened());

        // With the A/B flag off, the whole float row is GONE and floatSwitch gets no listener and
        // no stored state.
        if (ABTest.INSTANCE.getShowFloatBall()) {
            findViewById(R.id.ll_float).setVisibility(View.VISIBLE);
            floatSwitch.setOnCheckedChangeListener(this);
            floatSwitch.setCheckedImmediatelyNoEvent(PreferencesHelper.Companion.getInstance().isFloatBallOpened());
        } else {
            findViewById(R.id.ll_float).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        // Reads preferences before the superclass teardown runs.
        reportSettingChanges();
        super.onDestroy();
    }

    // Records only the settings whose value differs from the one seen when the page opened
    private void reportSettingChanges() {
        boolean notifNow = PreferencesHelper.Companion.getInstance().isNotificationEnabled();
        // Example: notifications on when the page opened and off now records
        // SETTING_NOTIFICATIONBAR_OFF; on, then off, then on again records nothing.
        if (notifNow != notifEnabledAtStart) {
            UsageEvents.INSTANCE.recordDailyOnce(notifNow ? "SETTING_NOTIFICATIONBAR_ON" : "SETTING_NOTIFICATIONBAR_OFF");
        }
        boolean appReportNow = PreferencesHelper.Companion.getInstance().isAppUsedReportOpened();
        if (appReportNow != appReportEnabledAtStart) {
            // The new state goes into the "operation" parameter as "on" or "off" rather than into
            // the event name.
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("operation", appReportNow ? "on" : "off");
            UsageEvents.INSTANCE.recordDailyOnce("SETTING_APPSUAGEREPORT", paramsMap);
        }

    }
}
