package com.selvevik.free.db;

import com.selvevik.free.db.daogenerate.AppDatabase;

import java.lang.reflect.Field;

/**
 * The database is a process-wide singleton; each test starts from a fresh one. The old one is
 * dropped, not closed: an earlier test's background work may still be opening it, and Room 1.1.1
 * deadlocks when close() meets an open in progress.
 */
public final class AppDatabaseSingleton {
    private AppDatabaseSingleton() {
    }

    public static void drop() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
