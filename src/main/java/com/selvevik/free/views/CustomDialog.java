package com.selvevik.free.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog built from a layout, with its size in dp and click listeners bound to views by id.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.context, builder.style);
        View view = View.inflate(builder.context, builder.layoutRes, null);
        setContentView(view);
        for (int i = 0; i < builder.clicks.size(); i++) {
            View target = view.findViewById(builder.clicks.keyAt(i));
            if (target != null) {
                target.setOnClickListener(builder.clicks.valueAt(i));
            }
        }
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelTouchOutside);
        Window window = getWindow();
        if (window != null) {
            float density = builder.context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (builder.width * density);
            params.height = (int) (builder.height * density);
            window.setAttributes(params);
        }
    }

    public static class Builder {
        private final Context context;
        private int style;
        private int layoutRes;
        private int width;
        private int height;
        private boolean cancelTouchOutside = true;
        private boolean cancelable = true;
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder contentView(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder width(int widthDp) {
            this.width = widthDp;
            return this;
        }

        public Builder height(int heightDp) {
            this.height = heightDp;
            return this;
        }

        public Builder cancelTouchOutside(boolean cancel) {
            this.cancelTouchOutside = cancel;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onClick(@IdRes int viewId, View.OnClickListener listener) {
            clicks.put(viewId, listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
