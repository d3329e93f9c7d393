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
public abstract class a_2<T> extends PositionalDataSource<T> {
    private final String b;
    private final RoomDatabase d;
    private final boolean f;
    private final InvalidationTracker.Observer e;
    private final RoomSQLiteQuery a;
    private final String c;

    protected abstract List<T> a(Cursor cursor);

    protected a_2(RoomDatabase db, SupportSQLiteQuery query, boolean inTransaction, String... tables) {
        this(db, RoomSQLiteQuery.copyFrom(query), inTransaction, tables);
    }

    protected a_2(RoomDatabase db, RoomSQLiteQuery sourceQuery, boolean inTransaction, String... tables) {
        this.d = db;
        this.a = sourceQuery;
        this.f = inTransaction;
        // Both statements wrap the source query as a subquery, so the count and every page filter
        // rows the same way and reuse its arguments.
        this.b = "SELECT COUNT(*) FROM ( " + this.a.getSql() + " )";
        this.c = "SELECT * FROM ( " + this.a.getSql() + " ) LIMIT ? OFFSET ?";
        // Any change reported for the listed tables invalidates this source.
        this.e = new InvalidationTracker.Observer(tables) {
            @Override
            public void onInvalidated(@NonNull Set<String> set) {
                a_2.this.invalidate();
            }
        };
        this.d.getInvalidationTracker().addWeakObserver(this.e);
    }

    public int a() {
        // Same argument count as the source, whose bindings are copied in. An empty result counts
        // as 0.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(this.b, this.a.getArgCount());
        acquire.copyArgumentsFrom(this.a);
        Cursor query = this.d.query(acquire);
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
        this.d.getInvalidationTracker().refreshVersionsSync();
        return super.isInvalid();
    }

    public void loadInitial(@NonNull PositionalDataSource.LoadInitialParams params, @NonNull PositionalDataSource.LoadInitialCallback<T> callback) {
        int countItems = a();
        if (countItems == 0) {
            callback.onResult(Collections.emptyList(), 0, 0);
            return;
        }
        int computeInitialLoadPosition = computeInitialLoadPosition(params, countItems);
        int computeInitialLoadSize = computeInitialLoadSize(params, computeInitialLoadPosition, countItems);
        List<T> rows = a(computeInitialLoadPosition, computeInitialLoadSize);
        // A missing or short page means the rows changed since the count. Invalidating avoids
        // reporting a total that the rows contradict.
        if (rows == null || rows.size() != computeInitialLoadSize) {
            invalidate();
            return;
        }
        callback.onResult(rows, computeInitialLoadPosition, countItems);
    }

    public void loadRange(@NonNull PositionalDataSource.LoadRangeParams params, @NonNull PositionalDataSource.LoadRangeCallback<T> callback) {
        List<T> rows = a(params.startPosition, params.loadSize);
        if (rows != null) {
            callback.onResult(rows);
        } else {
            invalidate();
        }
    }

    @Nullable
    public List<T> a(int startIndex, int pageSize) {
        List<T> convertedRows;
        // Two argument slots follow the source's own. With 3 source arguments there are 5:
        // pageSize goes in slot 4 and startIndex in slot 5, matching LIMIT ? OFFSET ?.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(this.c, this.a.getArgCount() + 2);
        acquire.copyArgumentsFrom(this.a);
        acquire.bindLong(acquire.getArgCount() - 1, pageSize);
        acquire.bindLong(acquire.getArgCount(), startIndex);
        // The transaction brackets the read so the query and the conversion run in one
        // transaction. endTransaction() and the release of acquire run in finally even if a(cursor) throws.
        if (this.f) {
            this.d.beginTransaction();
            Cursor cursor = null;
            try {
                cursor = this.d.query(acquire);
                convertedRows = a(cursor);
                this.d.setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.d.endTransaction();
                acquire.release();
            }
        } else {
            Cursor query = this.d.query(acquire);
            try {
                convertedRows = a(query);
            } finally {
                query.close();
                acquire.release();
            }
        }
        return convertedRows;
    }
}
