/*
 * Keeps every animation of DefaultItemAnimator and adds one hook: when a removal animation ends, a
 * single settable listener is called.
 */
package com.selvevik.free.activity.battery;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * The default item animations, reporting each finished removal to a listener.
 */
public class AppItemAnimator extends DefaultItemAnimator {

    public interface RemoveFinishedListener {
        void onRemoveFinished();
    }

    private RemoveFinishedListener removeFinishedListener;

    public void setRemoveFinishedListener(RemoveFinishedListener listener) {
        this.removeFinishedListener = listener;
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        super.onRemoveFinished(item);
        // Called once per removed row, so removing three rows calls it three times; with no
        // listener set, nothing happens.
        if (removeFinishedListener != null) {
            removeFinishedListener.onRemoveFinished();
        }
    }
}
