package android.arch.persistence.room.a;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.support.annotation.NonNull;

/**
 * A migration that updates a database from one version to another.
 */
public abstract class a_2 {
    public final int b;
    public final int a;

    /**
     * Applies the changes that take the database from version a to version b.
     */
    public abstract void a(@NonNull SupportSQLiteDatabase database);

    public a_2(int startVersion, int endVersion) {
        this.a = startVersion;
        this.b = endVersion;
    }
}
