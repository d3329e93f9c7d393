/*
 * Serves pages of a Room query to the paging library by wrapping the query's SQL in two ways: a
 * COUNT(*) query that sizes the list, and a LIMIT/OFFSET query that fetches one slice. loadInitial
 * counts the rows, picks a start and a size, then reads through loadRange(int, int), which later
 * range loads also use. Subclasses turn each cursor into items through convertRows. A table
 * observer registered at construction invalidates the source when a watched table changes, and a
 * null result or a short initial page invalidates it too.
 */
package android.arch.persistence.room.b;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.RestrictTo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Pages the rows of a query with LIMIT and OFFSET and invalidates itself when the observed tables change.
 */
@RestrictTo(value = {RestrictTo.Scope.LIBRARY_GROUP})
public abstract class LimitOffsetDataSource<T> extends PositionalDataSource<T> {
    private final String mCountQuery;
    private final RoomDatabase mDb;
    private final boolean mInTransaction;
    // Held here because the tracker keeps the observer only weakly; this field keeps it reachable
    // for as long as the data source lives.
    private final InvalidationTracker.Observer mObserver;
    private final RoomSQLiteQuery mSourceQuery;
    private final String mLimitOffsetQuery;

    // The caller closes the cursor once this returns, so the items must not depend on it staying
    // open; returning null makes both load callbacks invalidate the source instead of delivering
    // rows.
    protected abstract List<T> convertRows(Cursor cursor);

    protected LimitOffsetDataSource(RoomDatabase db, SupportSQLiteQuery query, boolean inTransaction, String... tables) {
        this(db, RoomSQLiteQuery.copyFrom(query), inTransaction, tables);
    }

    protected LimitOffsetDataSource(RoomDatabase db, RoomSQLiteQuery sourceQuery, boolean inTransaction, String... tables) {
        this.mDb = db;
        this.mSourceQuery = sourceQuery;
        this.mInTransaction = inTransaction;
        // Both wrappers nest the source SQL as a subquery, so its own placeholders keep their
        // positions and LIMIT and OFFSET take the two slots after them.
        this.mCountQuery = "SELECT COUNT(*) FROM ( " + this.mSourceQuery.getSql() + " )";
        this.mLimitOffsetQuery = "SELECT * FROM ( " + this.mSourceQuery.getSql() + " ) LIMIT ? OFFSET ?";
        this.mObserver = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(@NonNull Set<String> set) {
                LimitOffsetDataSource.this.invalidate();
            }
        };
        this.mDb.getInvalidationTracker().addWeakObserver(this.mObserver);
    }

    public int countItems() {
        // The count query has exactly the source's placeholders, so the source arguments carry
        // over one for one; a cursor with no row counts as 0 items.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(this.mCountQuery, this.mSourceQuery.getArgCount());
        acquire.copyArgumentsFrom(this.mSourceQuery);
        Cursor query = this.mDb.query(acquire);
        try {
            if (query.moveToFirst()) {
                return query.getInt(0);
            }
            return 0;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public boolean isInvalid() {
        // Pulls in table changes the tracker has not seen yet before reading the flag, so a
        // pending change can invalidate this source first.
        this.mDb.getInvalidationTracker().refreshVersionsSync();
        return super.isInvalid();
    }

    public void loadInitial(@NonNull PositionalDataSource.LoadInitialParams params, @NonNull PositionalDataSource.LoadInitialCallback<T> callback) {
        int countItems = countItems();
        // With no rows, report an empty list at position 0 with a total of 0 and skip the range
        // query.
        if (countItems == 0) {
            callback.onResult(Collections.emptyList(), 0, 0);
            return;
        }
        int computeInitialLoadPosition = computeInitialLoadPosition(params, countItems);
        int computeInitialLoadSize = computeInitialLoadSize(params, computeInitialLoadPosition, countItems);
        List<T> rows = loadRange(computeInitialLoadPosition, computeInitialLoadSize);
        // Rows can change between the count and the read: a count of 50 and a size of 20 that
        // yields only 15 rows invalidates the source and leaves the callback uncalled.
        if (rows == null || rows.size() != computeInitialLoadSize) {
            invalidate();
            return;
        }
        callback.onResult(rows, computeInitialLoadPosition, countItems);
    }

    public void loadRange(@NonNull PositionalDataSource.LoadRangeParams params, @NonNull PositionalDataSource.LoadRangeCallback<T> callback) {
        List<T> rows = loadRange(params.startPosition, params.loadSize);
        if (rows != null) {
            callback.onResult(rows);
        } else {
            invalidate();
        }
    }

    @Nullable
    public List<T> loadRange(int startIndex, int pageSize) {
        List<T> convertedRows;
        // SQLite arguments are 1-based and two slots follow the source ones: with 3 source
        // arguments the count is 5, pageSize binds to 4 for LIMIT and startIndex to 5 for OFFSET.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(this.mLimitOffsetQuery, this.mSourceQuery.getArgCount() + 2);
        acquire.copyArgumentsFrom(this.mSourceQuery);
        acquire.bindLong(acquire.getArgCount() - 1, pageSize);
        acquire.bindLong(acquire.getArgCount(), startIndex);
        // The transaction brackets the read so the query and the conversion run in one
        // transaction. endTransaction() and the release of acquire run in finally even if convertRows(cursor) throws.
        if (this.mInTransaction) {
            this.mDb.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = this.mDb.query(acquire);
                convertedRows = convertRows(cursor);
                this.mDb.setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.mDb.endTransaction();
                acquire.release();
            }
        } else {
            Cursor query = this.mDb.query(acquire);
            try {
                convertedRows = convertRows(query);
            } finally {
                query.close();
                acquire.release();
            }
        }
        return convertedRows;
    }
}
