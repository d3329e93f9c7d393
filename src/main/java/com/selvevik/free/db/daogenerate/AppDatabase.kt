/*
 * Room database over four entity tables at schema version 2, with one abstract DAO accessor per
 * table that Room implements. The companion builds a single shared instance lazily on first access
 * and reuses it afterwards. Opening a version-1 database runs MIGRATION_1_2, which adds the
 * delete-app table.
 */
package com.selvevik.free.db.daogenerate

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import com.daltedex.business.bbase
import com.selvevik.free.db.entity.DeleteAppData
import com.selvevik.free.db.entity.MyAppDbData
import com.selvevik.free.db.entity.MyAppReportData
import com.selvevik.free.db.entity.QuickVisit

@Database(entities = [(MyAppDbData::class), (MyAppReportData::class), (QuickVisit::class), (DeleteAppData::class)], version = 2)
abstract class AppDatabase : RoomDatabase() {

    abstract fun myAppDbDataDao(): MyAppDbDataDao

    abstract fun myAppReportDataDao(): MyAppReportDataDao

    abstract fun quickVisitDao(): QuickVisitDao

    abstract fun deleteAppDataDao(): DeleteAppDataDao

    companion object {
        /**
         * Volatile lets the unlocked first read in getInstance see an instance built on another
         * thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        val MIGRATION_1_2 = object : Migration(1,2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Table columns and primary key must match the DeleteAppData entity, or Room's
                // schema check fails on open.
                database.execSQL("CREATE TABLE DELETE_APP_DB_DATA (pck_name TEXT NOT NULL, app_name TEXT NOT NULL, PRIMARY KEY(pck_name))")
            }
        }

        fun getDatabase(): AppDatabase = getInstance()

        fun getInstance(): AppDatabase {
            val tmpInstance = instance
            // Double-checked locking: the second null check under the lock stops two threads from
            // each building a database.
            return tmpInstance ?: synchronized(this) {
                instance ?: buildDatabase().also { instance = it }
            }
        }

        private fun buildDatabase(): AppDatabase {
            // bbase.app() supplies the Context that Room needs, and the file name selects the
            // on-disk database.
            return Room.databaseBuilder(bbase.app(), AppDatabase::class.java, "messenger-free-db")
                    .addMigrations(MIGRATION_1_2)
                    .build()
        }
    }
}
