/*
 * Concrete Room database. createOpenHelper wires the schema delegate into a RoomOpenHelper and the
 * configured SQLite helper factory. The invalidation tracker watches the seven entity tables, and
 * the single DAO is created lazily on first request. The delegate reaches back into this class
 * through callbacks() and open().
 */
package com.prirero.android.domain.db;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import o.AppDao;
import o.AppDaoImpl;

public final class PrireRoDB_Impl extends PrireRoDB {
  private volatile AppDao _prireRoDao;

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // This identity hash must equal the one createAllTables writes to room_master_table, or
    // RoomOpenHelper fails when opening an existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new PrireRoDB_Impl$3(this), "530c23770c8be418725ccf90673a5d03", "");
    final Context context = configuration.context;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables created by the delegate, because changes are tracked only
    // for the tables listed here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"accounts","responses","events","event_locks","analytics_events","blocked_users","content_uuids"});
  }

  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // AppDao is mapped to whatever list AppDaoImpl.getTables returns.
    _typeConvertersMap.put(AppDao.class, AppDaoImpl.getTables());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  List<? extends Callback> callbacks() {
    return mCallbacks;
  }

  void open(SupportSQLiteDatabase db) {
    // The connection is stored before tracker setup so that both use the same database.
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  @Override
  public void clearAllTables() {
    // Passing true tells Room the schema has foreign keys, which event_locks has.
    performClear(true, "accounts", "responses", "events", "event_locks", "analytics_events", "blocked_users", "content_uuids");
  }

  @Override
  public final AppDao getPrireRoDao() {
    // Double-checked locking on a volatile field, so concurrent first calls create only one
    // AppDaoImpl.
    if (_prireRoDao != null) {
      return _prireRoDao;
    } else {
      synchronized(this) {
        if(_prireRoDao == null) {
          _prireRoDao = new AppDaoImpl(PrireRoDB_Impl.this);
        }
        return _prireRoDao;
      }
    }
  }
}
