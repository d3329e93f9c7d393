/*
 * Hosts exactly one of four dialog fragments, chosen by the "which" intent extra, and finishes
 * itself when that dialog is dismissed. Most branches pass the intent's "bundle" extra to their
 * fragment unchanged; the jump branch copies just two keys from it. The jump and bookmark
 * listeners set a result code on this activity before the dismissal finishes it. The float branch
 * asks the floating-window permission manager for a permission. Any unrecognised type finishes at
 * once.
 */
package com.selvevik.free.activity;

import android.os.Bundle;

import com.daltedex.business.bbase;
import com.edison.floatwindow.permission.FloatPermissionManager;
import com.fast.messages.social.messenger.free.R;
import com.selvevik.free.fragment.BookmarkFragment;
import com.selvevik.free.fragment.FloatPermissionFrg;
import com.selvevik.free.fragment.GameJumpFragment;
import com.selvevik.free.fragment.JumpFragment;
import com.selvevik.free.utils.ActivityUtils;
import com.selvevik.free.utils.ResultCodes;
import com.evrelia.common.UsageEvents;

public class DialogActivity extends BaseActivity {

    public static final String TYPE_JUMP = "jump";
    public static final String TYPE_MARK = "mark";
    public static final String TYPE_GAME = "game";
    public static final String TYPE_FLOAT = "float";

    private JumpFragment jumpDialog;
    private BookmarkFragment bookmarkDialog;
    private GameJumpFragment gameDialog;
    private FloatPermissionFrg floatDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ActivityUtils.setupWindow(this);

        // The extra is required: equals is called on it directly, so a missing "which" extra
        // throws here.
        String which = getIntent().getStringExtra("which");
        if (which.equals(TYPE_JUMP)) {
            showJumpDialog();
        } else if (which.equals(TYPE_MARK)) {
            showBookmarkDialog();
        } else if (which.equals(TYPE_GAME)) {
            showGameDialog();
        } else if (which.equals(TYPE_FLOAT)) {
            showFloatDialog();
        } else {
            // Any other value closes the activity without showing anything.
            finish();
        }
    }

    private void showJumpDialog() {
        // The "bundle" extra must be present. getInt gives 0 when "click_times" is absent.
        String pn = getIntent().getBundleExtra("bundle").getString("pn");
        int click_times = getIntent().getBundleExtra("bundle").getInt("click_times");
        // A fresh bundle that carries only "click_times" and "pn" into the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("click_times", click_times);
        bundle.putString("pn",pn);
        jumpDialog = JumpFragment.newInstance(bundle, new JumpFragment.JumpListener() {
            @Override
            public void onDismissed() {
                finish();
            }

            @Override
            public void onShown() {
                // The result is set as soon as the dialog shows, so it is already in place when
                // onDismissed finishes the activity.
                setResult(ResultCodes.GameUrls.jumpResult());
            }

            @Override
            public void onError() {

            }
        });
        jumpDialog.show(getSupportFragmentManager(), "jump_dialog");
    }

    private void showBookmarkDialog() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Unlike the jump dialog, this one gets the intent's bundle as is.
        bookmarkDialog = BookmarkFragment.Companion.getInstance(bundle, new BookmarkFragment.IDialogListener() {
            @Override
            public void onDialogDismiss() {
                finish();
            }

            @Override
            public void onDialogOk() {
                // Only the OK button sets the bookmark result. Cancelling leaves the result
                // untouched.
                setResult(ResultCodes.GameUrls.bookmarkResult());
            }

            @Override
            public void onDialogCancel() {

            }
        });
        bookmarkDialog.show(getSupportFragmentManager(), "bookmark_dialog");
        // The show event is recorded right after show is requested.
        UsageEvents.INSTANCE.recordEvent(UsageEvents.INSTANCE.getGameTransferShow());
    }

    private void showGameDialog() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Only dismissal is handled here. The result and error callbacks are empty, so this branch
        // never sets a result.
        gameDialog = GameJumpFragment.Companion.newInstance(bundle, new GameJumpFragment.GameJumpListener() {
            @Override
            public void onDismissed() {
                finish();
            }

            @Override
            public void onResult() {

            }

            @Override
            public void onError() {

            }
        });
        gameDialog.show(getSupportFragmentManager(), "game_dialog");
    }

    private void showFloatDialog() {
        floatDialog = FloatPermissionFrg.Companion.getIns(new FloatPermissionFrg.IDialogListener() {
            @Override
            public void onSetPermissionClick() {
                // The request is given bbase.app() rather than this activity.
                FloatPermissionManager.getInstance().requestPermission(bbase.app());
            }

            @Override
            public void onDiaDismiss() {
                finish();
            }
        });
        floatDialog.show(getSupportFragmentManager(), "float_ball_dialog");
    }

}
