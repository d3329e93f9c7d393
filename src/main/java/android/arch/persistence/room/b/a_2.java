package android.arch.persistence.room.b;

import android.arch.paging.PositionalDataSource;
import android.arch.persistence.a.f;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.n;
import android.arch.persistence.room.x;
import android.database.Cursor;
import android.support.annotation.RestrictTo;
import android.support.annotation.af;
import android.support.annotation.ag;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Pages the rows of a query with LIMIT and OFFSET and invalidates itself when the observed tables change.
 */
@RestrictTo(a = {RestrictTo.Scope.LIBRARY_GROUP})
public abstract class a_2<T> extends PositionalDataSource<T> {
    private final String b;
    private final RoomDatabase d;
    private final boolean f;
    private final n.b_2 e;
    private final x a;
    private final String c;

    protected abstract List<T> a(Cursor cursor);

    protected a_2(RoomDatabase db, f query, boolean inTransaction, String... tables) {
        this(db, x.a(query), inTransaction, tables);
    }

    protected a_2(RoomDatabase db, x sourceQuery, boolean inTransaction, String... tables) {
        this.d = db;
        this.a = sourceQuery;
        this.f = inTransaction;
        // Both statements wrap the source query as a subquery, so the count and every page filter
        // rows the same way and reuse its arguments.
        this.b = "SELECT COUNT(*) FROM ( " + this.a.a() + " )";
        this.c = "SELECT * FROM ( " + this.a.a() + " ) LIMIT ? OFFSET ?";
        // Any change reported for the listed tables invalidates this source.
        this.e = new n.b_2(tables) {
            @Override
            public void a(@af Set<String> set) {
                a_2.this.invalidate();
            }
        };
        this.d.k().b(this.e);
    }

    public int a() {
        // Same argument count as the source, whose bindings are copied in. An empty result counts
        // as 0.
        x acquire = x.a(this.b, this.a.b());
        acquire.a(this.a);
        Cursor query = this.d.a(acquire);
        try {
            if (query.moveToFirst()) {
                return query.getInt(0);
            }
            return 0;
        } finally {
            query.close();
            acquire.d();
        }
    }

    public boolean b() {
        this.d.k().b();
        return super.isInvalid();
    }

    public void a(@af PositionalDataSource.LoadInitialParams params, @af PositionalDataSource.LoadInitialCallback<T> callback) {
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

    public void a(@af PositionalDataSource.LoadRangeParams params, @af PositionalDataSource.LoadRangeCallback<T> callback) {
        List<T> rows = a(params.startPosition, params.loadSize);
        if (rows != null) {
            callback.onResult(rows);
        } else {
            invalidate();
        }
    }

    @ag
    public List<T> a(int startIndex, int pageSize) {
        List<T> convertedRows;
        // Two argument slots follow the source's own. With 3 source arguments there are 5:
        // pageSize goes in slot 4 and startIndex in slot 5, matching LIMIT ? OFFSET ?.
        x acquire = x.a(this.c, this.a.b() + 2);
        acquire.a(this.a);
        acquire.a(acquire.b() - 1, pageSize);
        acquire.a(acquire.b(), startIndex);
        // h(), j() and i() bracket the read so the query and the conversion run in one
        // transaction. i() and the release of acquire run in finally even if a(cursor) throws.
        if (this.f) {
            this.d.h();
            Cursor cursor = null;
            try {
                cursor = this.d.a(acquire);
                convertedRows = a(cursor);
                this.d.j();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                this.d.i();
                acquire.d();
            }
        } else {
            Cursor query = this.d.a(acquire);
            try {
                convertedRows = a(query);
            } finally {
                query.close();
                acquire.d();
            }
        }
        return convertedRows;
    }
}
