/*
 * Immutable record of one ad event: the request id, the package being watched and the creation
 * time in milliseconds. Its string form is the RecordCodec line used for storage.
 */
package com.garsalix.sdk.mobileads.monitor;

class ReportRecord {
    public final String requestId;
    public final long createTime;
    public final String pkg;

    ReportRecord(String requestId, String pkg, long createTime) {
        this.requestId = requestId;
        this.pkg = pkg;
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return RecordCodec.encodeRecord(this);
    }
}
