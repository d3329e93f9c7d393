/*
 * Dialog fragment that shows an installed app's icon, label and open count, waits JUMP_DELAY on
 * the main thread, then starts the app's launch intent and dismisses itself. The listener attached
 * in newInstance hears onShown at each onStart. It hears onError when no launch intent can be
 * found, and onDismissed when the dialog closes. onDismiss removes the pending jump, so closing
 * the dialog early cancels the launch. The package name "pn" is read from the arguments both when
 * the dialog is built and when the app is opened.
 */
package com.selvevik.free.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

/**
 * The short "opening the app" dialog: shows the app of package "pn" with how often it was opened
 * ("click_times"), then launches it and closes. An app that cannot be launched reports an error.
 */
public class JumpFragment extends DialogFragment {

    /**
     * Milliseconds the dialog stays on screen before the app is launched.
     */
    public static final long JUMP_DELAY = 1000L;

    /**
     * onShown comes first, then onError only if launching fails, and onDismissed last.
     */
    public interface JumpListener {
        void onDismissed();

        void onShown();

        void onError();
    }

    private JumpListener listener;
    /**
     * Main-looper handler, so openApp runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable jump = new Runnable() {
        @Override
        public void run() {
            openApp();
        }
    };

    public static JumpFragment newInstance(Bundle bundle, JumpListener listener) {
        JumpFragment fragment = new JumpFragment();
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog needs a host activity at this point, since both the Dialog and the
        // PackageManager come from it.
        FragmentActivity activity = getActivity();
        Dialog dialog = new Dialog(activity, R.style.FragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = View.inflate(activity, R.layout.fragment_jump, null);
        dialog.setContentView(contentView);
        String pn = getArguments() != null ? getArguments().getString("pn") : null;
        // Without arguments, the package is null and the count is 0.
        int clickTimes = getArguments() != null ? getArguments().getInt("click_times") : 0;
        // The label defaults to the package name and is replaced by the app's label only when the
        // lookup succeeds.
        CharSequence label = pn;
        PackageManager pm = activity.getPackageManager();
        try {
            if (pn != null) {
                // The icon is set only when the package is found; otherwise the layout's own image
                // stays.
                label = pm.getApplicationLabel(pm.getApplicationInfo(pn, 0));
                ((ImageView) contentView.findViewById(R.id.jump_icon)).setImageDrawable(pm.getApplicationIcon(pn));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: the name stays the package name and launching reports the error.
        }
        ((TextView) contentView.findViewById(R.id.jump_text)).setText(getString(R.string.jump_opening, label, clickTimes));
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every onStart, so a dialog that is stopped and started again reports onShown
        // again.
        if (listener != null) {
            listener.onShown();
        }
        // Removing before posting leaves at most one pending launch after repeated onStart calls.
        handler.removeCallbacks(jump);
        handler.postDelayed(jump, JUMP_DELAY);
    }

    private void openApp() {
        FragmentActivity activity = getActivity();
        String pn = getArguments() != null ? getArguments().getString("pn") : null;
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry; together with the null checks, every such case ends in onError.
        Intent launch = activity == null || pn == null ? null
                : activity.getPackageManager().getLaunchIntentForPackage(pn);
        if (launch == null) {
            if (listener != null) {
                listener.onError();
            }
        } else {
            activity.startActivity(launch);
        }
        // The dialog closes whether or not the app started, which then triggers onDismissed.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops a launch that is still waiting, so dismissing before the delay ends opens nothing.
        handler.removeCallbacks(jump);
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
