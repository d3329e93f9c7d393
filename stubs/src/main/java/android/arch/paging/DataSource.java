// Stands in for the unserved paging library (android.arch.paging:common 1.0): the base of PositionalDataSource.
package android.arch.paging;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A source of pages of Value items keyed by Key. Once invalid it stays invalid; a new source takes its place.
 */
public abstract class DataSource<Key, Value> {
    private final AtomicBoolean mInvalid = new AtomicBoolean(false);

    public void invalidate() {
        mInvalid.set(true);
    }

    public boolean isInvalid() {
        return mInvalid.get();
    }
}
