/*
 * Records packages named by ad events and reports when they get installed, with all the work done
 * on one background HandlerThread. recordEvent and the install callback each post a message to the
 * handler made in start, and MessageHandler forwards each message to a single ReportDispatcher.
 * Because of this, the dispatcher's stored records are only touched from that thread. start must
 * run first: until then handler is null and events are dropped.
 */
package com.garsalix.sdk.mobileads.monitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class AppMonitor {
    private HandlerThread monitorThread;
    private Handler handler;
    private MessageHandler messageCallback;
    private Context context;
    /**
     * Sends each installed package name as message 3, so the dispatcher handles it on the monitor
     * thread and not on the caller's thread.
     */
    private PackageInstallReceiver callback = new PackageInstallReceiver() {
        @Override
        protected void onPackageInstalled(Context context, String pkg) {
            if (handler != null) {
                handler.obtainMessage(3, pkg).sendToTarget();
            }
        }
    };

    AppMonitor(Context context, long maxAgeMills) {
        this.context = context;
        monitorThread = new HandlerThread("app-monitor");
        messageCallback = new MessageHandler(new ReportDispatcher(context, maxAgeMills));
    }

    public void start() {
        monitorThread.start();
        handler = new Handler(monitorThread.getLooper(), messageCallback);
        // Message 1 makes the dispatcher scan the stored records once at startup, before any event
        // message can be queued.
        handler.obtainMessage(1).sendToTarget();
        PackageInstallReceiver.register(context, callback);
    }

    public void recordEvent(String reqId, String pkg) {
        if (handler != null) {
            // The timestamp is taken here, on the calling thread, so a record's age counts from
            // the event and not from when the monitor thread handles it.
            ReportRecord rec = new ReportRecord(reqId, pkg, System.currentTimeMillis());
            handler.obtainMessage(2, rec).sendToTarget();
        }
    }

    private static class MessageHandler implements Handler.Callback {
        private ReportDispatcher dispatcher;

        MessageHandler(ReportDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        if (dispatcher != null) dispatcher.processPending();
                        return true;
                    case 2:
                        if (msg.obj instanceof ReportRecord) {
                            ReportRecord rec = (ReportRecord) msg.obj;
                            if (dispatcher != null) dispatcher.addPending(rec);
                        }
                        return true;
                    case 3:
                        if (msg.obj instanceof String) {
                            String pkg = (String) msg.obj;
                            if (dispatcher != null) dispatcher.onPackageInstalled(pkg);
                        }
                        return true;
                }
            } catch (Throwable e) {
                // ignore
            }
            return false;
        }
    }
}
