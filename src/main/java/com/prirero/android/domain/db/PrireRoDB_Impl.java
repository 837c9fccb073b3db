package com.prirero.android.domain.db;

import android.content.Context;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import o.AutoMigrations;
import o.DatabaseConfiguration;
import o.InvalidationTracker;
import o.OpenHelper;
import o.PrireRoDao;
import o.PrireRoDao_Impl;
import o.SupportSQLiteOpenHelper;

public final class PrireRoDB_Impl extends PrireRoDB {
  private volatile PrireRoDao _prireRoDao;

  @Override
  public final SupportSQLiteOpenHelper read(DatabaseConfiguration configuration) {
    final OpenHelper _openCallback = new OpenHelper(configuration, new PrireRoDB_Impl$3(this), "", "");
    final Context context = configuration.context;
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = new SupportSQLiteOpenHelper.Configuration.Builder(context);
    _builder.name = configuration.name;
    _builder.callback = _openCallback;
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker MediaBrowserCompat$ItemReceiver() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"accounts","responses","events","event_locks","analytics_events","blocked_users",""});
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> AudioAttributesImplApi21Parcelizer() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PrireRoDao.class, PrireRoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public final Set<Class<? extends AutoMigrations.AutoMigrationSpec>> AudioAttributesImplApi26Parcelizer() {
    final HashSet<Class<? extends AutoMigrations.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrations.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List<ExtendedFloatingActionButton.IconCompatParcelizer> MediaBrowserCompat$CustomActionResultReceiver() {
    return Arrays.asList(new ExtendedFloatingActionButton.IconCompatParcelizer[0]);
  }

  @Override
  public final PrireRoDao getPrireRoDao() {
    if (_prireRoDao != null) {
      return _prireRoDao;
    } else {
      synchronized(this) {
        if(_prireRoDao == null) {
          _prireRoDao = new PrireRoDao_Impl(PrireRoDB_Impl.this);
        }
        return _prireRoDao;
      }
    }
  }
}
