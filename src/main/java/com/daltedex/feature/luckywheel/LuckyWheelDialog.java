/*
 * Builds a title-less AppCompat dialog from a fixed layout, sized to a share of the real screen
 * width. Callers fill the icon, description and two buttons through the setters before showing it.
 * Each button dismisses the dialog before running its listener, and a button with empty text is
 * hidden.
 */
package com.daltedex.feature.luckywheel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title-less dialog with an optional icon, a description and up to two buttons. Setters
 * return this for chaining.
 */
public class LuckyWheelDialog extends AppCompatDialog {

    private TextView cancelButton;
    private TextView confirmButton;
    private TextView descText;
    private ImageView iconView;
    public static final int ICON_NONE = -1;

    public LuckyWheelDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.luck_wheel_dialog_layout, null);

        // The width is 78% of the screen, e.g. 1080 px gives 842 px. Inflated without a parent, the
        // view carries no layout params, so they are made here.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = (int) (getScreenWidth(context) * 0.78f);

        // Passing params here makes the computed width apply to the dialog's content.
        setContentView(view, params);

        // A view missing from the layout leaves its field null, and the matching setter then does
        // nothing.
        cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        descText = (TextView) view.findViewById(R.id.tv_dialog_desc);
        iconView = (ImageView) view.findViewById(R.id.iv_dialog_icon);
    }

    /**
     * From API 17 the real metrics include system decoration such as the navigation bar; earlier
     * versions report the app's display width.
     */
    private int getScreenWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            wm.getDefaultDisplay().getRealMetrics(metric);
        }else {
            wm.getDefaultDisplay().getMetrics(metric);
        }
        return metric.widthPixels;
    }

    /**
     * ICON_NONE hides the icon; any other id sets the image but does not show an icon hidden
     * before.
     */
    public LuckyWheelDialog setIcon(@DrawableRes int resId) {
        if (iconView != null) {
            if (resId == ICON_NONE) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(resId);
            }
        }
        return this;
    }

    public LuckyWheelDialog setDesc(String desc) {
        if (descText != null) {
            descText.setText(desc);
        }
        return this;
    }

    public LuckyWheelDialog setDescGravity(int gravity) {
        if (descText != null) {
            descText.setGravity(gravity);
        }
        return this;
    }

    /**
     * Dismisses before calling the listener, and a null listener only dismisses. Null or empty
     * text hides the button; any other text shows it.
     */
    public LuckyWheelDialog setCancelButton(String text, View.OnClickListener clickListener) {
        if (cancelButton != null) {
            cancelButton.setText(text);
            cancelButton.setOnClickListener(v -> {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
            cancelButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * Same rules as the cancel button: dismiss first, then the optional listener, and hidden when
     * the text is empty.
     */
    public LuckyWheelDialog setConfirmButton(String text, View.OnClickListener clickListener) {
        if (confirmButton != null) {
            confirmButton.setText(text);
            confirmButton.setOnClickListener((v) -> {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
            confirmButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

}
