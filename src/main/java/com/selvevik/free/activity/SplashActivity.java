/*
 * Runs the launch screen and moves on to the main screen only after several independent events
 * have all happened: the privacy policy is accepted or skipped, the enter-material (ad) request
 * has finished, and no news agreement is waiting. Each event sets its flag and calls
 * requestPhonePermission, which checks every flag, so whichever event comes last lets the flow
 * through. EEA users get the custom consent flow; other users get the policy dialog if the A/B
 * flag allows it. After the phone-state permission is granted or denied, the screen opens
 * MainActivity and finishes. Notification launches detected by handleIntent skip the minimum load
 * time and the enter material, and pass their extras on.
 */
package com.selvevik.free.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.android.utils.hades.sdk.Hades;
import com.app.privacy.guide.ui.widget.NewsAgreementView;
import com.app.privacy.guide.ui.widget.PrivacyGuideDialog;
import com.daltedex.business.R;
import com.daltedex.business.base.BBaseLaunchActivity;
import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.GdprWrapper;
import com.daltedex.privacywrapper.utils.DialogHelper;
import com.daltedex.tark.funfeed.card.FeedCard;
import com.daltedex.tark.funfeed.fragment.NewsPushFragment;
import com.daltedex.tark.privacy.PrivacyPolicyHelper;
import com.daltedex.tark.privacy.PrivacyPolicyInterface;
import com.gz.gb.gbpermisson.PermissionRequest;
import com.gz.gb.gbpermisson.callback.PermissionListener;
import com.selvevik.free.feed.FeedsPrefs;
import com.selvevik.free.mgr.ABTest;
import com.selvevik.free.utils.ActivityFragmentUtilsKt;
import com.selvevik.free.utils.PreferencesHelper;
import com.evrelia.common.UsageEvents;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BBaseLaunchActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set by shouldFinish(); onCreate checks it right after super.onCreate, so a call made before
     * that check ends this activity without building any UI.
     */
    private boolean shouldFinishFlag;

    private PrivacyGuideDialog policyDialog;
    /**
     * The gates read by requestPhonePermission: policyAccepted and adLoadDone must be true and
     * newsAgreementShown false before the permission request and navigation happen.
     */
    private boolean policyAccepted = false;
    private boolean adLoadDone = false;
    private NewsAgreementView newsAgreementView = null;
    private boolean newsAgreementShown = false;
    private boolean fromNotification = false;
    /**
     * Shared by the non-EEA dialog and the EEA custom consent path. Cancel closes the splash,
     * while accept opens the policy gate and tries to continue.
     */
    private PrivacyPolicyInterface.OnPrivacyGuideListener policyGuideListener = new PrivacyPolicyInterface.OnPrivacyGuideListener() {
        @Override
        public void onClickLink() {
        }

        @Override
        public void onCancel() {
            UsageEvents.INSTANCE.recordEvent("STARTPAGE_UNCHECK");
            SplashActivity.this.finish();
        }

        @Override
        public void onAccept() {
            policyAccepted = true;
            requestPhonePermission();
            UsageEvents.INSTANCE.recordEvent("STARTPAGE_CHECK");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (shouldFinishFlag) {
            Hades.launcher.setLauncherSessionOrigin("source_shouldfinish");
            shouldFinishFlag = false;
            finish();
        } else {
            // System bars stay visible only when the policy dialog cannot show and the feeds
            // agreement will show instead; in every other case the screen goes fullscreen with the
            // navigation bar hidden.
            boolean keepSystemBars = !bbase.gdprV2().canShowPolicyGuideDialog()
                    && FeedsPrefs.INSTANCE.shouldShowFeedsAgreement();
            if (!keepSystemBars) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            setContentView(com.fast.messages.social.messenger.free.R.layout.activity_splash);
            ABTest.INSTANCE.removeLaunchExperiment();
            // The region check decides which consent flow runs; both end up in the same
            // flag-setting and requestPhonePermission logic.
            if (isEeaRegion()) {
                showCustomGdpr();
            } else {
                boolean isShowGDPR = ABTest.INSTANCE.getShowGDPR();
                bbase.log("isShowGDPR:" + isShowGDPR);
                showPolicyOrContinue(isShowGDPR);
            }

            ABTest.INSTANCE.triggerJumpWebGame();
            PreferencesHelper.Companion.getInstance().setMyAppGuideShown(true);
        }
    }

    /**
     * One of three outcomes: show the policy dialog, show the news agreement, or mark the policy
     * accepted and try the permission gate. The dialog is reused if it already exists, so a second
     * call never stacks two dialogs.
     */
    private void showPolicyOrContinue(boolean isShowGDPR) {
        if (!ActivityFragmentUtilsKt.isDestroying(this) && isShowGDPR && bbase.gdprV2().canShowPolicyGuideDialog()) {
            if (policyDialog == null) {
                policyDialog = new PrivacyGuideDialog(this, policyGuideListener);
                policyDialog.show();
                UsageEvents.INSTANCE.recordEvent("STARTPAGE_SHOW");
            } else {
                if (!policyDialog.isShowing()) {
                    policyDialog.show();
                    UsageEvents.INSTANCE.recordEvent("STARTPAGE_SHOW");
                }
            }
        } else {
            if (!ActivityFragmentUtilsKt.isDestroying(this) && FeedsPrefs.INSTANCE.shouldShowFeedsAgreement()) {
                // newsAgreementShown blocks requestPhonePermission until the agreement callback
                // clears it, even though the policy counts as accepted.
                policyAccepted = true;
                newsAgreementShown = true;
                showNewsAgreement();
            } else {
                policyAccepted = true;
                // This still waits on adLoadDone; if the ad request has not finished, the
                // enter-material callbacks repeat the attempt later.
                requestPhonePermission();
            }
        }
    }

    private void showCustomGdpr() {
        GdprWrapper.Companion.getInstance(this).tryShowingCustomGdpr(this, new GdprWrapper.OnCustomGdprListener() {
            @Override
            public void onShowGdpr() {
                // The consent library calls this asynchronously, so the activity may already be
                // finishing; the check stops a dialog from being attached to a dying window.
                if (!ActivityFragmentUtilsKt.isDestroying(SplashActivity.this)) {
                    if (policyDialog == null) {
                        policyDialog = new PrivacyGuideDialog(SplashActivity.this, policyGuideListener);
                        policyDialog.show();
                        UsageEvents.INSTANCE.recordEvent("STARTPAGE_SHOW");
                    } else {
                        if (!policyDialog.isShowing()) {
                            policyDialog.show();
                            UsageEvents.INSTANCE.recordEvent("STARTPAGE_SHOW");
                        }
                    }
                }
            }

            @Override
            public void onGdprProcessed() {
                // Same branching as the non-dialog path of showPolicyOrContinue, without the
                // destroying check.
                if (FeedsPrefs.INSTANCE.shouldShowFeedsAgreement()) {
                    policyAccepted = true;
                    newsAgreementShown = true;
                    showNewsAgreement();
                } else {
                    policyAccepted = true;
                    requestPhonePermission();
                }
            }
        });
    }

    private boolean isEeaRegion() {
        return "EEA".equals(PrivacyPolicyHelper.getInst(this).getCurrentCountryRegions());
    }

    @Override
    protected void onStart() {
        super.onStart();

        GdprWrapper.Companion.getInstance(this).onLaunchStart();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy() called");
        super.onDestroy();
        // Run after super.onDestroy so the policy dialog is dismissed and released together with
        // the window it belongs to; a null dialog is passed when none was ever created.
        DialogHelper.INSTANCE.releaseShowingDialog(policyDialog);

        GdprWrapper.Companion.getInstance(this).onLaunchDestory();

        newsPushListener = null;
        newsAgreementView = null;
    }

    private void requestPhonePermission() {
        // Every event that can finish the launch calls this method, so only the call that finds
        // all conditions met starts the request. Example: accept the policy first (adLoadDone
        // false, nothing happens), then the ad callback sets adLoadDone and its call passes.
        if (!ActivityFragmentUtilsKt.isDestroying(this) && policyAccepted && adLoadDone && !newsAgreementShown) {
            PermissionRequest.with(this).permission(Manifest.permission.READ_PHONE_STATE)
                    .onGranted(new PermissionListener() {
                        @Override
                        public void onAction(List<String> grantedPermission) {
                            // Grant and denial both lead to the main screen; only the recorded
                            // value differs ("1" or "0").
                            continueToMain();
                            UsageEvents.INSTANCE.recordEvent(UsageEvents.INSTANCE.getAppReadPhoneState(), "1");
                        }
                    }).onDenied(new PermissionListener() {
                @Override
                public void onAction(List<String> grantedPermission) {
                    continueToMain();
                    UsageEvents.INSTANCE.recordEvent(UsageEvents.INSTANCE.getAppReadPhoneState(), "0");
                }
            }).start();
        }
    }

    @Override
    public long minLoadTime() {
        // Notification launches drop the minimum load time to 0 and, through
        // isEnterMaterialMaterialEnable, disable the enter material.
        return fromNotification ? 0 : super.minLoadTime();
    }

    @Override
    public boolean isEnterMaterialMaterialEnable() {
        return !fromNotification;
    }

    @Override
    public void enterMaterialRequestSuccess() {
        // Success, failure and the min-timeout case all open the ad gate the same way, so an ad
        // that fails to load still lets the launch continue.
        adLoadDone = true;
        requestPhonePermission();
    }

    @Override
    public void enterMaterialRequestFail() {
        adLoadDone = true;
        requestPhonePermission();
    }

    @Override
    public void enterMaterialDisableMinTimeOut() {
        adLoadDone = true;
        requestPhonePermission();
    }

    private void continueToMain() {
        // Permission callbacks can arrive after the activity started to close; this stops
        // MainActivity from being started twice.
        if (!ActivityFragmentUtilsKt.isDestroying(this)) {
            goToMain();
        }
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Only notification launches forward extras, including the FromNotification and from
        // values that handleIntent may have added.
        if (fromNotification && getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
        // Called after finish with zero resources so there is no exit animation between the splash
        // and MainActivity.
        overridePendingTransition(0, 0);
    }

    @Override
    public void shouldFinish() {
        shouldFinishFlag = true;
    }

    private void showNewsAgreement() {
        newsAgreementView = new NewsAgreementView(findViewById(com.fast.messages.social.messenger.free.R.id.layout_news_agreement), () -> {
            // Clear the flag before retrying so the permission gate can pass. The agreement is
            // stored, so later launches skip it.
            FeedsPrefs.INSTANCE.setAgreementShown();
            newsAgreementShown = false;
            requestPhonePermission();
        });
        // Shows the agreement; its callback above clears the flag and runs the permission gate
        // again.
        newsAgreementView.show();
    }

    private void showNewsPush() {
        NewsPushFragment.show(com.fast.messages.social.messenger.free.R.id.launch_container,
                getSupportFragmentManager(), newsPushListener,
                com.fast.messages.social.messenger.free.R.mipmap.news_popup_icon,
                getString(vip.frendy.khttp.R.string.app_name));
        bbase.usage().record("NEWS_PUSH_SHOWN");
    }

    private NewsPushFragment.IListener newsPushListener = new NewsPushFragment.IListener() {
        @Override
        public void onCloseBtnClick() {
            Log.d(TAG, "onCloseBtnClick() called");
            bbase.usage().record("CLICK_NEWS_PUSH_CLOSE");
        }

        @Override
        public void onReadMoreBtnClick(FeedCard card) {
            Log.d(TAG, "onReadMoreBtnClick() called with: card = [" + card + "]");
            MainActivity.Companion.startByFeedsPush(SplashActivity.this, card);
            bbase.usage().record("CLICK_NEWS_PUSH_READ_MORE");
            finish();
            overridePendingTransition(0, 0);
        }

        @Override
        public void onClickNews(FeedCard card) {
            Log.d(TAG, "onClickNews() called with: card = [" + card + "]");
            if (card != null) {
                MainActivity.Companion.startByFeedsPush(SplashActivity.this, card);
                bbase.usage().record("CLICK_NEWS_PUSH_NEWS_CONTENT");
                finish();
                overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onClickTopEmpty() {
            Log.d(TAG, "onClickTopEmpty() called");
            bbase.usage().record("CLICK_NEW_PUSH_EMPTY_CONTENT");
        }
    };

    @Override
    public boolean handleIntent(Intent intent) {
        // A launch counts as from a notification either through the FromNotification extra or a
        // parseable lamech_data_extension JSON payload. Example: {"page":"x"} makes
        // fromNotification true and adds FromNotification=true and from="x" to the intent.
        // Malformed JSON is only logged and leaves the flag false.
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("FromNotification", false);
            if (!fromNotification) {
                // A lamech push payload also counts as a launch from a notification
                String lamechString = intent.getStringExtra("lamech_data_extension");
                if (lamechString != null) {
                    try {
                        JSONObject lamechJson = new JSONObject(lamechString);
                        // optString with a null fallback means "from" is set to null when the
                        // payload has no page key.
                        String page = lamechJson.optString("page", null);
                        Log.d(TAG, String.format("dump lamech PushInfo: page[%s]", page));
                        fromNotification = true;
                        intent.putExtra("FromNotification", true);
                        intent.putExtra("from", page);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The return value is always false, whatever the intent holds.
        return false;
    }
}
