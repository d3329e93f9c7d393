/*
 * Converts ReportRecords to and from single lines of the form "createTime, requestId, pkg". For
 * example, a record created at 1000 for request r1 and package com.a becomes "1000, r1, com.a".
 * The list methods skip null records and lines that fail to decode, and a null list comes back as
 * null.
 */
package com.garsalix.sdk.mobileads.monitor;

import java.util.ArrayList;
import java.util.List;

class RecordCodec {
    public static String encodeRecord(ReportRecord record) {
        if (record != null) {
            return record.createTime + ", " + record.requestId + ", " + record.pkg;
        } else {
            return null;
        }
    }

    public static ReportRecord decodeRecord(String str) {
        if (str != null) {
            try {
                // Only the first three parts are read. A line with fewer parts or a non-numeric
                // time throws, is caught, and gives null. A requestId or pkg that contains ", "
                // shifts the fields.
                String[] arr = str.split(", ");
                long ts = Long.parseLong(arr[0]);
                String reqId = arr[1];
                String pkg = arr[2];
                return new ReportRecord(reqId, pkg, ts);
            } catch (Throwable e) {
                // ignore
            }
        }
        return null;
    }

    public static List<String> encodeRecords(List<ReportRecord> records) {
        if (records != null) {
            List<String> strs = new ArrayList<>();
            for (ReportRecord rec : records) {
                String str = encodeRecord(rec);
                if (str != null) {
                    strs.add(str);
                }
            }
            return strs;
        } else {
            return null;
        }
    }

    public static List<ReportRecord> decodeRecords(List<String> strs) {
        if (strs != null) {
            List<ReportRecord> records = new ArrayList<>();
            for (String str : strs) {
                ReportRecord rec = decodeRecord(str);
                if (rec != null) {
                    records.add(rec);
                }
            }
            return records;
        } else {
            return null;
        }
    }
}
