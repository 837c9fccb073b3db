/*
 * Versioned file orchestrator that always reports migration as enabled and selects one predefined
 * migration list from FileMigrations based on the current file version.
 */
package o;

import android.content.Context;

import java.util.List;

public final class MigrationFileOrchestrator extends VersionedFileOrchestrator {

  public MigrationFileOrchestrator(Context context) {
    super(context);
  }

  @Override
  public final List<MenuGroupIdValidator> getMigrations(int currentFileVersion, int clientFileVersion) {
    List<MenuGroupIdValidator> readMigrator;
    // Checked in order, so the ranges do not overlap: 4, 5, 6–7, 8–9, then 10 and above; versions
    // below 4 reach the default list.
    if (currentFileVersion == 4) {
      readMigrator = FileMigrations.MIGRATIONS_V4;
    } else if (currentFileVersion == 5) {
      readMigrator = FileMigrations.MIGRATIONS_V5;
    } else if (6 <= currentFileVersion && currentFileVersion < 8) {
      readMigrator = FileMigrations.MIGRATIONS_V6_V7;
    } else if (8 <= currentFileVersion && currentFileVersion < 10) {
      readMigrator = FileMigrations.MIGRATIONS_V8_V9;
    } else if (10 <= currentFileVersion && currentFileVersion < clientFileVersion) {
      readMigrator = FileMigrations.MIGRATIONS_V10_PLUS;
    } else {
      readMigrator = FileMigrations.DEFAULT_MIGRATIONS;
    }
    return readMigrator;
  }

  @Override
  public final boolean isMigrationEnabled() {
    return true;
  }
}
