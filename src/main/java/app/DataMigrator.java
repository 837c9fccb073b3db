/*
 * Chooses which migration list applies to a stored version: versions 4 and 5 have their own lists,
 * and higher versions are split by currentVersion.
 */
package app;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class DataMigrator extends Migrator {
    public DataMigrator(Context context) {
        super(context);
    }

    /**
     * Example: migrationVersion 7 with currentVersion 9 yields FROM_VERSION_6, and with
     * currentVersion 7 it yields DEFAULT. The ArrayList argument is only an initial capacity.
     */
    @Override
    public final List<MenuGroupIdValidator> getMigrations(int migrationVersion, int currentVersion) {
        // Versions below 4 get an empty list.
        return migrationVersion < 4 ? new ArrayList(migrationVersion) : migrationVersion == 4 ? MigrationLists.VERSION_4 : migrationVersion == 5 ? MigrationLists.VERSION_5 : (migrationVersion < 6 || migrationVersion >= currentVersion) ? MigrationLists.DEFAULT : MigrationLists.FROM_VERSION_6;
    }
}
