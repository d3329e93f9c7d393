/*
 * Shared base for ad requesters. It stores the listener and formatter and delivers at most one
 * outcome per instance, on the main thread. notifySuccess and notifyError are synchronized and set
 * finished, so whichever comes first wins. Every later call, such as a timeout after success, is
 * dropped, and finished is never reset.
 */
package com.garsalix.sdk.mobileads.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.AdFormatter;
import com.garsalix.sdk.mobileads.model.response.AdResponse;

public abstract class BaseAdRequester implements AdRequester {
    protected AdRequester.Listener listener;
    protected AdFormatter mAdFormatter;
    protected Context mCtx;
    protected Handler mHandler;
    protected int timeoutMillis = 30000;
    private boolean finished = false;
    protected boolean enabled = false;

    public BaseAdRequester(Context context) {
        mCtx = context;
        // Callbacks are posted to the main looper, so listeners run on the UI thread whatever
        // thread reported the outcome.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setFormatter(AdFormatter form) {
        mAdFormatter = form;
    }

    @Override
    public void setListener(AdRequester.Listener listener) {
        this.listener = listener;
    }

    protected synchronized void notifySuccess(final AdResponse res) {
        if (!finished) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs, so a listener set or cleared
                    // after notification decides who hears it.
                    if (listener != null) {
                        listener.onAdRequestResponse(res);
                    }
                }
            });
            finished = true;
        }
    }

    protected synchronized void notifyError(final AdException e) {
        if (!finished) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdRequestError(e);
                    }
                }
            });
            finished = true;
        }
    }

    protected boolean isFinished() {
        return finished;
    }
}
