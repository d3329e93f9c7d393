/*
 * Runs one ad request per call on a shared, bounded thread pool. The worker builds
 * AdRequestParams, posts them, parses the reply with ResponseParser, and reports success or a
 * mapped AdError through BaseAdRequester. A timeout on the main thread cancels the worker and
 * reports ERROR_NETWORK_TIMEOUT if no outcome has arrived yet. Because BaseAdRequester keeps only
 * the first outcome, a late worker result, or a timeout after success, is ignored. sendRequest is
 * the transport step that subclasses can override.
 */
package com.garsalix.sdk.mobileads.request;

import android.content.Context;
import android.text.TextUtils;

import com.garsalix.sdk.mobileads.exception.AdError;
import com.garsalix.sdk.mobileads.exception.AdException;
import com.garsalix.sdk.mobileads.model.request.AdRequestParams;
import com.garsalix.sdk.mobileads.model.response.AdResponse;
import com.garsalix.sdk.mobileads.parser.impl.ResponseParser;
import com.garsalix.sdk.mobileads.tracking.RequestTracker;
import com.garsalix.sdk.mobileads.utils.HttpUtils;
import com.garsalix.sdk.mobileads.utils.LoggerUtils;
import com.garsalix.sdk.mobileads.utils.TimingLogger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpAdRequester extends BaseAdRequester {
    private static ExecutorService threadPool;
    private Future future;
    private TimingLogger logger;
    private String response;

    static {
        // With no core threads and a SynchronousQueue, tasks never wait in a queue. Up to 10 run
        // at once, an extra submit is rejected, and idle threads end after 60 seconds.
        threadPool = new ThreadPoolExecutor(
                0, 10, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    public HttpAdRequester(Context context) {
        super(context);
    }

    @Override
    public void request(String adUnit, String appId, String reqId, String adm) {
        logger = new TimingLogger(HttpAdRequester.class.getSimpleName());
        // Any earlier pending timeout is removed first, so only one timer runs per instance. A
        // timeout of 0 or less turns it off.
        if (timeoutMillis > 0) {
            mHandler.removeCallbacks(timeoutTask);
            mHandler.postDelayed(timeoutTask, timeoutMillis);
        }
        RequestTask task = new RequestTask(adUnit, appId, reqId, adm);
        try {
            RequestTracker.getInstance().onRequestStart(reqId, appId);
            // If all 10 threads are busy, the submit is rejected and throws here, which becomes
            // ERROR_NETWORK_REQUESTPOOL_FULL.
            future = threadPool.submit(task);
        } catch (Exception e) {
            LoggerUtils.printstacktrace(e);
            notifyError(new AdException(AdError.ERROR_NETWORK_REQUESTPOOL_FULL));
        }
    }

    protected String sendRequest(AdRequestParams p) throws IOException {
        return HttpUtils.post("https://adx.adsdk.example/adx/request/v2", p.getBody());
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinished()) {
                if (future != null) {
                    // Passing true interrupts the worker thread if it is still running.
                    future.cancel(true);
                }
                notifyError(new AdException(AdError.ERROR_NETWORK_TIMEOUT));
            }
        }
    };

    class RequestTask implements Runnable {
        private String adUnit;
        private String appId;
        private String adm;
        private String reqId;

        RequestTask(String adUnit, String appId, String reqId, String adm) {
            this.adUnit = adUnit;
            this.appId = appId;
            this.reqId = reqId;
            this.adm = adm;
        }

        @Override
        public void run() {
            AdRequestParams param = AdRequestParams.create(mCtx, adUnit, appId, reqId, adm);
            try {
                logger.d("start request = " + System.currentTimeMillis());
                response = sendRequest(param);
                logger.d("end request = " + System.currentTimeMillis());
                // A null or empty body is turned into an AdException, so it goes down the shared
                // error path below.
                if (TextUtils.isEmpty(response)) {
                    throw new AdException(AdError.ERROR_NETWORK_SEVER_RETURN_NOT_OK);
                }
                logger.d("start parse = " + System.currentTimeMillis());
                AdResponse res = new ResponseParser(reqId, appId).parseResponse(response);
                logger.d("end parse = " + System.currentTimeMillis());
                // Any nonzero code from the server is mapped to its AdError; only code 0 counts as
                // success.
                if (0 != res.code) {
                    throw new AdException(AdError.findByCode(res.code));
                }
                notifySuccess(res);
            } catch (Exception e) {
                LoggerUtils.printstacktrace(e);
                RequestTracker.getInstance().onRequestFailed(reqId, response);
                AdError errorCode;
                // An IOException means the transport failed, and an AdException keeps its own
                // error. Anything else, such as a runtime failure while parsing, is reported as
                // ERROR_PARSE_ERROR.
                if (e instanceof IOException) {
                    logger.d("request error " + e);
                    errorCode = AdError.ERROR_NETWORK_ERROR;
                } else if (e instanceof AdException) {
                    logger.d("parse error " + e);
                    errorCode = ((AdException) e).getAdError();
                } else {
                    logger.d("other error " + e);
                    errorCode = AdError.ERROR_PARSE_ERROR;
                }
                notifyError(new AdException(errorCode));
            }
        }
    }
}
