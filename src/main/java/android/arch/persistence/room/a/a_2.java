package android.arch.persistence.room.a;

import android.arch.persistence.a.c;
import android.support.annotation.af;

/**
 * A migration that updates a database from one version to another.
 */
public abstract class a_2 {
    public final int b;
    public final int a;

    /**
     * Applies the changes that take the database from version a to version b.
     */
    public abstract void a(@af c database);

    public a_2(int startVersion, int endVersion) {
        this.a = startVersion;
        this.b = endVersion;
    }
}
