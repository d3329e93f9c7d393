// Stands in for the unserved paging library (android.arch.paging:common 1.0): a data source addressed by item position.
package android.arch.paging;

import java.util.List;

/**
 * Loads items by position: first an initial range (with the total count), then further ranges.
 */
public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;
        public final int pageSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize, int pageSize,
                boolean placeholdersEnabled) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
            this.pageSize = pageSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data holds the items from position on; totalCount counts all items of the source. */
        public abstract void onResult(List<T> data, int position, int totalCount);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /**
     * The requested start rounded down to a page boundary, but no later than the last page start that
     * still lets the initial load reach the end of the list, and never below 0.
     */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        int pageSize = params.pageSize;
        int start = (params.requestedStartPosition / pageSize) * pageSize;
        int lastStart = ((totalCount - params.requestedLoadSize + pageSize - 1) / pageSize) * pageSize;
        return Math.max(0, Math.min(start, lastStart));
    }

    /** The requested load size, cut at the end of the list. */
    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.min(params.requestedLoadSize, totalCount - initialLoadPosition);
    }
}
