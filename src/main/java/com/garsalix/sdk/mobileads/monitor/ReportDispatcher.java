/*
 * Keeps a saved list of packages waiting to be installed and sends a statistics report as each one
 * moves through it. Type 11 is sent when a package that is not yet installed is added, 12 when the
 * startup scan finds it already installed, and 13 when an install notification matches it. Records
 * older than maxAgeMillis are dropped with no report. RecordStore loads the file once and caches
 * the list; each method edits that list in place and saves it back whole.
 */
package com.garsalix.sdk.mobileads.monitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ReportDispatcher {
    private Context context;
    private RecordStore recordStore;
    private long maxAgeMillis;

    ReportDispatcher(Context context, long maxAgeMills) {
        this.context = context;
        this.maxAgeMillis = maxAgeMills;
        recordStore = new RecordStore(context);
    }

    /**
     * A record is valid while createTime + maxAgeMillis is later than now. With maxAgeMillis 60000
     * and createTime 1000, it expires at 61000.
     */
    private boolean isValid(ReportRecord rec) {
        return rec != null &&
                rec.pkg != null &&
                (rec.createTime + maxAgeMillis > System.currentTimeMillis());
    }

    public void processPending() {
        List<ReportRecord> records = recordStore.loadRecords();
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                ReportRecord rec = records.get(i);
                if (!isValid(rec)) {
                    // Decrementing i after each removal keeps the loop on the element that moved
                    // into slot i.
                    records.remove(i);
                    i--;
                    continue;
                }
                PackageInfo pkgInfo = findPackageInfo(rec.pkg);
                if (pkgInfo != null) {
                    StatisticsReporter.report(context, 12, rec, pkgInfo);
                    records.remove(i);
                    i--;
                }
            }
        }
        // Writes the pruned list back; if loading gave null, null is passed on.
        recordStore.saveRecords(records);
    }

    public void addPending(ReportRecord newRec) {
        // Packages that are already installed are ignored, so only pending installs get a record
        // and a type 11 report.
        if (isValid(newRec)) {
            if (findPackageInfo(newRec.pkg) == null) {
                List<ReportRecord> records = recordStore.loadRecords();
                if (records == null) {
                    records = new ArrayList<>();
                }
                // Replaces any older record for the same package. remove(null) leaves the list
                // unchanged when there is no such record.
                records.remove(findRecord(records, newRec.pkg));
                records.add(newRec);
                recordStore.saveRecords(records);
                StatisticsReporter.report(context, 11, newRec);
            }
        }
    }

    public void onPackageInstalled(String pkg) {
        List<ReportRecord> records = recordStore.loadRecords();
        if (records != null) {
            ReportRecord rec = findRecord(records, pkg);
            if (rec != null) {
                // An expired match is still removed below, just without a report.
                if (isValid(rec)) {
                    PackageInfo pkgInfo = findPackageInfo(pkg);
                    StatisticsReporter.report(context, 13, rec, pkgInfo);
                }
                records.remove(rec);
                recordStore.saveRecords(records);
            }
        }
    }

    private PackageInfo findPackageInfo(String pkg) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Throwable e) {
            // ignore
        }
        return info;
    }

    private static ReportRecord findRecord(List<ReportRecord> records, String pkg) {
        if (records != null) {
            for (ReportRecord rec : records) {
                if (rec != null) {
                    if (TextUtils.equals(rec.pkg, pkg)) {
                        return rec;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private static class RecordStore {
        private File file;
        private List<ReportRecord> records;

        RecordStore(Context ctx) {
            file = new File(ctx.getFilesDir(), ".adsdk.dsp.app.records.log");
        }

        List<ReportRecord> loadRecords() {
            if (records == null) {
                records = RecordCodec.decodeRecords(RecordFile.read(file));
            }
            return records;
        }

        /**
         * The given list becomes the cache, so later loads return this list without reading the
         * file again.
         */
        void saveRecords(List<ReportRecord> newRecords) {
            records = newRecords;
            RecordFile.write(file, RecordCodec.encodeRecords(newRecords));
        }
    }
}
