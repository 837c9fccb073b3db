package com.prirero.android.domain.db

import android.content.Context
import android.content.SharedPreferences
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import androidx.sqlite.db.SupportSQLiteDatabase
import o.AppDao

/**
 * The app's Room database (schema version 8); PrireRoDB_Impl is its generated implementation.
 */
abstract class PrireRoDB : RoomDatabase() {

    abstract fun getPrireRoDao(): AppDao

    /**
     * One step of the schema history. The schemas of versions 1 to 7 are not part of the program,
     * so the steps change nothing; a fresh install creates version 8 directly and runs none.
     */
    private class SchemaStep(from: Int) : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) = Unit
    }

    companion object {
        private const val PREFERENCES_NAME = "db_password_prefs"

        @JvmField val firstMigration: Migration = SchemaStep(1)
        @JvmField val secondMigration: Migration = SchemaStep(2)
        @JvmField val thirdMigration: Migration = SchemaStep(3)
        @JvmField val fourthMigration: Migration = SchemaStep(4)
        @JvmField val fifthMigration: Migration = SchemaStep(5)
        @JvmField val sixthMigration: Migration = SchemaStep(6)
        @JvmField val seventhMigration: Migration = SchemaStep(7)

        /**
         * The encrypted preferences that keep the database password; like the other encrypted
         * preferences of the app, the file name also names its master key.
         */
        @JvmStatic
        fun getPreferences(context: Context): SharedPreferences =
            EncryptedSharedPreferences.create(
                context,
                PREFERENCES_NAME,
                MasterKey.Builder(context, PREFERENCES_NAME)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }
}
