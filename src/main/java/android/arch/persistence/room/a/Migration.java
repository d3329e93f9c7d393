package android.arch.persistence.room.a;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.support.annotation.NonNull;

/**
 * A migration that updates a database from one version to another.
 */
public abstract class Migration {
    public final int endVersion;
    public final int startVersion;

    /**
     * Applies the changes that take the database from startVersion to endVersion.
     */
    public abstract void migrate(@NonNull SupportSQLiteDatabase database);

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }
}
