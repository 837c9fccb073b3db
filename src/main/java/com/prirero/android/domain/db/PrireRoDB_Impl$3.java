/*
 * Supplies the schema callbacks a RoomOpenHelper calls for this database: creating every table and
 * index plus the identity row, dropping the tables, cleaning up before migrations, opening with
 * foreign keys enabled, and checking the live schema against expected TableInfo descriptions. Each
 * callback reaches the owning database through the reference given to the constructor. From there
 * it forwards to the database's registered callback list and, on open, hands the connection to its
 * open method. Validation checks the tables one at a time in creation order and stops at the first
 * mismatch. A few expected column keys and names are produced at run time by decode, which calls
 * helpers found reflectively under names built by decryptName.
 */
package com.prirero.android.domain.db;

import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import o.ClassResolver;
import o.DecodeState;

final class PrireRoDB_Impl$3 extends RoomOpenHelper.Delegate {
  /**
   * Byte table that decryptName walks from index offset * 4 + 4 onward, subtracting each byte it
   * reads from its running value.
   */
  public static final byte[] keyBytes = {};
  /**
   * Set to 3 in the static block; decode passes nameBase - 3, which is 0, as decryptName's length
   * and offset, and derives the base argument from it.
   */
  public static final int nameBase;
  // Counters used by the string decoder's branch conditions
  private static int decodeStepC;
  private static int decodeStepD;
  // Counters used by the branch conditions of the schema callbacks
  private static int stepC;
  private static int stepD;
  /**
   * Both decode paths read this value: it is XORed with a constant to seed DecodeState.prepare and
   * passed unchanged as the third argument of the per-char helper.
   */
  private static long decodeKey;
  /**
   * Owning database, set once by the constructor; every callback goes through it to reach the
   * callback list and the open method.
   */
  private PrireRoDB_Impl prireRoDb;

  static {
    nameBase = 3;
    decodeStepC = 0;
    decodeStepD = 1;
    stepC = 0;
    stepD = 1;
    decodeKey = 4515504522314446837L;
  }

  PrireRoDB_Impl$3(PrireRoDB_Impl prireRoDb) {
    // Schema version 8 is stored in the delegate, and RoomOpenHelper reads it as the version this
    // code expects.
    super(8);
    this.prireRoDb = prireRoDb;
  }

  /**
   * Every statement uses IF NOT EXISTS, so running this against a file that already has some
   * tables leaves those tables unchanged. event_locks declares a foreign key to events.appEIDPID
   * with ON DELETE CASCADE, and the two indexes are on appEIDPID.
   */
  @Override
  public final void createAllTables(SupportSQLiteDatabase _db) {
    try {
      int i = stepD + 71;
      stepC = i % 128;
      int i1 = i % 2;
      _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `branding` TEXT, `endpoint` TEXT, `credentials` TEXT NOT NULL, `expired` INTEGER NOT NULL, `identifier` TEXT, `lastInvitationRefresh` TEXT, `maxRefreshDelay` INTEGER NOT NULL, `metaData` TEXT, `token` TEXT, PRIMARY KEY(`id`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `responses` (`endPoint` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, `paramsHash` INTEGER NOT NULL, `responseJson` TEXT, PRIMARY KEY(`endPoint`, `appEIDPID`))");
      _db.execSQL("CREATE INDEX IF NOT EXISTS `index_responses_appEIDPID` ON `responses` (`appEIDPID`)");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`eid` TEXT NOT NULL, `pid` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, `actCode` TEXT NOT NULL, `authKey` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `isActivating` INTEGER NOT NULL, `isInvitation` INTEGER NOT NULL, `isTestEvent` INTEGER NOT NULL, `languages` TEXT NOT NULL, `mixPanelPID` TEXT NOT NULL, `activationUUID` TEXT NOT NULL, `privateKey` TEXT NOT NULL, `manifest` TEXT NOT NULL, `nodeUrl` TEXT NOT NULL, `parentEvent` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `eventDescription` TEXT NOT NULL, `eventSettings` TEXT NOT NULL, `eventConfig` TEXT NOT NULL, `eventActions` TEXT NOT NULL, `i18n` TEXT NOT NULL, `analyticsEndpoint` TEXT NOT NULL, `theme` TEXT NOT NULL, `allNavs` TEXT NOT NULL, `menuItems` TEXT NOT NULL, `bottomBarItems` TEXT NOT NULL, `offlineBannerUrl` TEXT NOT NULL, `offlineAgenda` TEXT NOT NULL, `lastOfflineRefreshMillis` INTEGER NOT NULL, `dynamicExtensions` TEXT NOT NULL, `config` TEXT NOT NULL, `user` TEXT NOT NULL, `timeZoneName` TEXT NOT NULL, `stage` TEXT NOT NULL, `activeEvent` INTEGER NOT NULL, `isActivationStoryboardChecked` INTEGER NOT NULL, `streamID3Enabled` TEXT NOT NULL, `anonymizedPid` TEXT NOT NULL, PRIMARY KEY(`appEIDPID`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `event_locks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appEIDPID` TEXT NOT NULL, `areBiometricsEnabled` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `code` TEXT, FOREIGN KEY(`appEIDPID`) REFERENCES `events`(`appEIDPID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      _db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_locks_appEIDPID` ON `event_locks` (`appEIDPID`)");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `analytics_events` (`appEidPid` TEXT NOT NULL, `events` TEXT NOT NULL, PRIMARY KEY(`appEidPid`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_users` (`appEidPid` TEXT NOT NULL, `pid` TEXT NOT NULL, PRIMARY KEY(`appEidPid`, `pid`))");
      _db.execSQL("CREATE TABLE IF NOT EXISTS `content_uuids` (`appEidPid` TEXT NOT NULL, `uuids` TEXT NOT NULL, PRIMARY KEY(`appEidPid`))");
      // room_master_table holds a single row with id 42 whose identity hash must equal the hash
      // PrireRoDB_Impl passes to RoomOpenHelper. RoomOpenHelper compares the two when the file is
      // opened and fails if they differ, so the schema text and this hash must change together.
      _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '530c23770c8be418725ccf90673a5d03')");
      int i3 = stepD + 67;
      stepC = i3 % 128;
      int i5 = i3 % 2;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Drops the seven entity tables but keeps room_master_table. In SQLite, dropping a table also
   * drops its indexes, so the two index names need no separate statements.
   */
  @Override
  public final void dropAllTables(SupportSQLiteDatabase _db) {
    _db.execSQL("DROP TABLE IF EXISTS `accounts`");
    _db.execSQL("DROP TABLE IF EXISTS `responses`");
    _db.execSQL("DROP TABLE IF EXISTS `events`");
    _db.execSQL("DROP TABLE IF EXISTS `event_locks`");
    _db.execSQL("DROP TABLE IF EXISTS `analytics_events`");
    _db.execSQL("DROP TABLE IF EXISTS `blocked_users`");
    _db.execSQL("DROP TABLE IF EXISTS `content_uuids`");
    int i = 0;
    // A null callback list means none are registered, and the walk is skipped.
    if (prireRoDb.callbacks() != null) {
      int i2 = stepC + 19;
      stepD = i2 % 128;
      int i4 = i2 % 2;
      int size2 = prireRoDb.callbacks().size();
      while (i < size2) {
        prireRoDb.callbacks().get(i);
        i++;
      }
    }
    int i3 = stepD + 39;
    stepC = i3 % 128;
    if ((i3 % 2 != 0 ? 17 : 43) != 17) {
      return;
    }
    ((Object) null).hashCode();
  }

  /**
   * RoomOpenHelper calls this after createAllTables on a new file. It forwards to each registered
   * callback's onCreate in list order and does nothing if the list is null.
   */
  @Override
  public final void onCreate(SupportSQLiteDatabase _db) {
    if ((prireRoDb.callbacks() != null ? 81 : 16) != 16) {
      int _size = prireRoDb.callbacks().size();
      for (int _i = 0; (_i < _size ? 41 : 93) != 93; _i++) {
        int i = stepC + 91;
        stepD = i % 128;
        int i2 = i % 2;
        prireRoDb.callbacks().get(_i).onCreate(_db);
      }
    }
    int i3 = stepC + 93;
    stepD = i3 % 128;
    if (i3 % 2 == 0) {
      int i4 = 2 / 0;
    }
  }

  /**
   * Foreign-key enforcement is switched on first, so the cascade from events to event_locks
   * applies to every later statement on this connection. The database then stores the connection
   * and starts invalidation tracking. Registered callbacks see the connection only after both
   * steps.
   */
  @Override
  public final void onOpen(SupportSQLiteDatabase _db) {
    int i;
    int i2 = 0;
    try {
      _db.execSQL("PRAGMA foreign_keys = ON");
      prireRoDb.open(_db);
      if ((prireRoDb.callbacks() != null ? '1' : '\'') == '1') {
        int i3 = stepC + 119;
        stepD = i3 % 128;
        if (i3 % 2 == 0) {
          i2 = 1;
          i = prireRoDb.callbacks().size();
        } else {
          i = prireRoDb.callbacks().size();
        }
        while (i2 < i) {
          prireRoDb.callbacks().get(i2).onOpen(_db);
          i2++;
        }
      }
      int i4 = stepD + 37;
      stepC = i4 % 128;
      int i5 = i4 % 2;
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Called before migrations run. DBUtil.dropFtsSyncTriggers removes the FTS synchronization
   * triggers from the connection, and exceptions propagate unchanged.
   */
  @Override
  public final void onPreMigrate(SupportSQLiteDatabase _db) {
    char c;
    try {
      int i = stepC + 43;
      stepD = i % 128;
      if (i % 2 == 0) {
        c = 'P';
      } else {
        c = 'N';
      }
      if (c != 'N') {
        DBUtil.dropFtsSyncTriggers(_db);
        int i2 = 18 / 0;
      } else {
        DBUtil.dropFtsSyncTriggers(_db);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * For each table, this builds the expected TableInfo, reads the live one with TableInfo.read,
   * and compares them with equals. Each Column gives the name, SQL type, not-null flag,
   * primary-key position (0 means not part of the key), a null default and an origin flag of 1.
   * The first mismatch returns an invalid result whose message shows the expected and found
   * descriptions. Only when the last comparison also matches is a valid result with a null message
   * returned.
   */
  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
    HashMap hashMap = new HashMap(11);
    hashMap.put("", new TableInfo.Column("", "TEXT", true, 1, (String) null, 1));
    hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, (String) null, 1));
    hashMap.put("branding", new TableInfo.Column("branding", "TEXT", false, 0, (String) null, 1));
    hashMap.put("endpoint", new TableInfo.Column("endpoint", "TEXT", false, 0, (String) null, 1));
    hashMap.put("credentials", new TableInfo.Column("credentials", "TEXT", true, 0, (String) null, 1));
    hashMap.put("expired", new TableInfo.Column("expired", "INTEGER", true, 0, (String) null, 1));
    hashMap.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0, (String) null, 1));
    hashMap.put("lastInvitationRefresh", new TableInfo.Column("lastInvitationRefresh", "TEXT", false, 0, (String) null, 1));
    hashMap.put("maxRefreshDelay", new TableInfo.Column("maxRefreshDelay", "INTEGER", true, 0, (String) null, 1));
    hashMap.put("metaData", new TableInfo.Column("metaData", "TEXT", false, 0, (String) null, 1));
    hashMap.put("token", new TableInfo.Column("token", "TEXT", false, 0, (String) null, 1));
    TableInfo tableInfo = new TableInfo("accounts", hashMap, new HashSet(0), new HashSet(0));
    TableInfo read = TableInfo.read(_db, "accounts");
    if (!tableInfo.equals(read)) {
      return new RoomOpenHelper.ValidationResult(false, "accounts(com.prirero.android.domain.db.dto.DBAccount).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
    }
    HashMap hashMap2 = new HashMap(4);
    // The composite key is expressed through positions: endPoint 1 and appEIDPID 2 match PRIMARY
    // KEY(`endPoint`, `appEIDPID`), in that order.
    hashMap2.put("endPoint", new TableInfo.Column("endPoint", "TEXT", true, 1, (String) null, 1));
    hashMap2.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 2, (String) null, 1));
    hashMap2.put("paramsHash", new TableInfo.Column("paramsHash", "INTEGER", true, 0, (String) null, 1));
    hashMap2.put("responseJson", new TableInfo.Column("responseJson", "TEXT", false, 0, (String) null, 1));
    HashSet hashSet = new HashSet(0);
    HashSet hashSet2 = new HashSet(1);
    // A non-unique index on appEIDPID. Its name, uniqueness and columns take part in the
    // comparison, so renaming the index in createAllTables alone fails validation.
    hashSet2.add(new TableInfo.Index("index_responses_appEIDPID", false, Arrays.asList(new String[]{"appEIDPID"}), Arrays.asList(new String[]{""})));
    TableInfo tableInfo2 = new TableInfo("responses", hashMap2, hashSet, hashSet2);
    TableInfo read2 = TableInfo.read(_db, "responses");
    if (!tableInfo2.equals(read2)) {
      RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "responses(com.prirero.android.domain.db.dto.DBCachedResponse).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
      int i = stepD + 3;
      stepC = i % 128;
      if ((i % 2 != 0 ? 75 : 44) != 44) {
        ((Object) null).hashCode();
      }
      return result;
    }
    // Sized for the 39 columns of the events CREATE TABLE statement. appEIDPID is the only key
    // column, at position 1, and every column is NOT NULL.
    HashMap hashMap3 = new HashMap(39);
    hashMap3.put("", new TableInfo.Column("", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 1, (String) null, 1));
    hashMap3.put("actCode", new TableInfo.Column("actCode", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("authKey", new TableInfo.Column("authKey", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("isActivating", new TableInfo.Column("isActivating", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("isInvitation", new TableInfo.Column("isInvitation", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("isTestEvent", new TableInfo.Column("isTestEvent", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("languages", new TableInfo.Column("languages", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("mixPanelPID", new TableInfo.Column("mixPanelPID", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("activationUUID", new TableInfo.Column("activationUUID", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("privateKey", new TableInfo.Column("privateKey", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("manifest", new TableInfo.Column("manifest", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("nodeUrl", new TableInfo.Column("nodeUrl", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("parentEvent", new TableInfo.Column("parentEvent", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("categoryId", new TableInfo.Column("categoryId", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("eventDescription", new TableInfo.Column("eventDescription", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("eventSettings", new TableInfo.Column("eventSettings", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("eventConfig", new TableInfo.Column("eventConfig", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("eventActions", new TableInfo.Column("eventActions", "TEXT", true, 0, (String) null, 1));
    // The key and the column name for the next entry come from decode. Each result is written into
    // a one-slot array, cast to String and interned before use.
    Object[] afterActionsKey = new Object[1];
    decode(48 - AndroidCharacter.getMirror('0'), new char[]{}, afterActionsKey);
    String afterActionsKeyText = ((String) afterActionsKey[0]).intern();
    Object[] afterActionsName = new Object[1];
    decode(android.os.Process.myPid() >> 22, new char[]{}, afterActionsName);
    String afterActionsNameText = ((String) afterActionsName[0]).intern();
    hashMap3.put(afterActionsKeyText, new TableInfo.Column(afterActionsNameText, "TEXT", true, 0, (String) null, 1));
    hashMap3.put("analyticsEndpoint", new TableInfo.Column("analyticsEndpoint", "TEXT", true, 0, (String) null, 1));
    Object[] afterAnalyticsKey = new Object[1];
    decode(KeyEvent.normalizeMetaState(0), new char[]{}, afterAnalyticsKey);
    String afterAnalyticsKeyText = ((String) afterAnalyticsKey[0]).intern();
    Object[] afterAnalyticsName = new Object[1];
    decode(android.os.Process.myTid() >> 22, new char[]{}, afterAnalyticsName);
    String afterAnalyticsNameText = ((String) afterAnalyticsName[0]).intern();
    hashMap3.put(afterAnalyticsKeyText, new TableInfo.Column(afterAnalyticsNameText, "TEXT", true, 0, (String) null, 1));
    hashMap3.put("allNavs", new TableInfo.Column("allNavs", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("menuItems", new TableInfo.Column("menuItems", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("bottomBarItems", new TableInfo.Column("bottomBarItems", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("offlineBannerUrl", new TableInfo.Column("offlineBannerUrl", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("offlineAgenda", new TableInfo.Column("offlineAgenda", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("lastOfflineRefreshMillis", new TableInfo.Column("lastOfflineRefreshMillis", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("dynamicExtensions", new TableInfo.Column("dynamicExtensions", "TEXT", true, 0, (String) null, 1));
    Object[] afterExtensionsKey = new Object[1];
    decode(KeyEvent.keyCodeFromString(""), new char[]{}, afterExtensionsKey);
    String afterExtensionsKeyText = ((String) afterExtensionsKey[0]).intern();
    Object[] afterExtensionsName = new Object[1];
    decode(View.resolveSize(0, 0), new char[]{}, afterExtensionsName);
    String afterExtensionsNameText = ((String) afterExtensionsName[0]).intern();
    hashMap3.put(afterExtensionsKeyText, new TableInfo.Column(afterExtensionsNameText, "TEXT", true, 0, (String) null, 1));
    hashMap3.put("user", new TableInfo.Column("user", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("timeZoneName", new TableInfo.Column("timeZoneName", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("stage", new TableInfo.Column("stage", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("activeEvent", new TableInfo.Column("activeEvent", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("isActivationStoryboardChecked", new TableInfo.Column("isActivationStoryboardChecked", "INTEGER", true, 0, (String) null, 1));
    hashMap3.put("", new TableInfo.Column("", "TEXT", true, 0, (String) null, 1));
    hashMap3.put("anonymizedPid", new TableInfo.Column("anonymizedPid", "TEXT", true, 0, (String) null, 1));
    // No foreign keys or indexes are expected for events; the foreign key that refers to it
    // belongs to event_locks.
    TableInfo tableInfo3 = new TableInfo("events", hashMap3, new HashSet(0), new HashSet(0));
    TableInfo read3 = TableInfo.read(_db, "events");
    if (!tableInfo3.equals(read3)) {
      RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(false, "events(com.prirero.android.domain.data.model.PrireRoEvent).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
      int i = stepC + 121;
      stepD = i % 128;
      if (i % 2 != 0) {
        return result;
      }
      ((Object) null).hashCode();
      return result;
    }
    HashMap hashMap4 = new HashMap(5);
    hashMap4.put("", new TableInfo.Column("", "INTEGER", true, 1, (String) null, 1));
    hashMap4.put("appEIDPID", new TableInfo.Column("appEIDPID", "TEXT", true, 0, (String) null, 1));
    hashMap4.put("areBiometricsEnabled", new TableInfo.Column("areBiometricsEnabled", "INTEGER", true, 0, (String) null, 1));
    hashMap4.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, (String) null, 1));
    hashMap4.put("code", new TableInfo.Column("code", "TEXT", false, 0, (String) null, 1));
    HashSet hashSet3 = new HashSet(1);
    // The arguments are, in order: referenced table, on-delete action, on-update action, child
    // columns and parent columns. They match ON DELETE CASCADE and ON UPDATE NO ACTION in the
    // CREATE statement.
    hashSet3.add(new TableInfo.ForeignKey("events", "CASCADE", "NO ACTION", Arrays.asList(new String[]{"appEIDPID"}), Arrays.asList(new String[]{"appEIDPID"})));
    HashSet hashSet4 = new HashSet(1);
    hashSet4.add(new TableInfo.Index("index_event_locks_appEIDPID", false, Arrays.asList(new String[]{"appEIDPID"}), Arrays.asList(new String[]{""})));
    TableInfo tableInfo4 = new TableInfo("event_locks", hashMap4, hashSet3, hashSet4);
    TableInfo read4 = TableInfo.read(_db, "event_locks");
    if (!tableInfo4.equals(read4)) {
      return new RoomOpenHelper.ValidationResult(false, "event_locks(com.prirero.android.domain.db.dto.DBEventLock).\n Expected:\n" + tableInfo4 + "\n Found:\n" + read4);
    }
    HashMap hashMap5 = new HashMap(2);
    hashMap5.put("appEidPid", new TableInfo.Column("appEidPid", "TEXT", true, 1, (String) null, 1));
    hashMap5.put("events", new TableInfo.Column("events", "TEXT", true, 0, (String) null, 1));
    TableInfo tableInfo5 = new TableInfo("analytics_events", hashMap5, new HashSet(0), new HashSet(0));
    TableInfo read5 = TableInfo.read(_db, "analytics_events");
    if (!tableInfo5.equals(read5)) {
      return new RoomOpenHelper.ValidationResult(false, "analytics_events(com.prirero.android.domain.db.dto.DBPendingAnalyticsEvents).\n Expected:\n" + tableInfo5 + "\n Found:\n" + read5);
    }
    HashMap hashMap6 = new HashMap(2);
    hashMap6.put("appEidPid", new TableInfo.Column("appEidPid", "TEXT", true, 1, (String) null, 1));
    // Same composite-key pattern as responses: appEidPid at position 1 and pid at position 2.
    hashMap6.put("pid", new TableInfo.Column("pid", "TEXT", true, 2, (String) null, 1));
    TableInfo tableInfo6 = new TableInfo("blocked_users", hashMap6, new HashSet(0), new HashSet(0));
    TableInfo read6 = TableInfo.read(_db, "blocked_users");
    if (!tableInfo6.equals(read6)) {
      return new RoomOpenHelper.ValidationResult(false, "blocked_users(com.prirero.android.domain.db.dto.DBBlockedUser).\n Expected:\n" + tableInfo6 + "\n Found:\n" + read6);
    }
    HashMap hashMap7 = new HashMap(2);
    hashMap7.put("appEidPid", new TableInfo.Column("appEidPid", "TEXT", true, 1, (String) null, 1));
    hashMap7.put("", new TableInfo.Column("", "TEXT", true, 0, (String) null, 1));
    TableInfo tableInfo7 = new TableInfo("", hashMap7, new HashSet(0), new HashSet(0));
    TableInfo read7 = TableInfo.read(_db, "");
    // Reaching this point means every earlier table matched.
    if (tableInfo7.equals(read7)) {
      return new RoomOpenHelper.ValidationResult(true, (String) null);
    }
    return new RoomOpenHelper.ValidationResult(false, "content_uuids(com.prirero.android.domain.db.dto.DBContentUuids).\n Expected:\n" + tableInfo7 + "\n Found:\n" + read7);
  }

  // Decodes an obfuscated string into result[0], one char at a time through reflective helpers
  private static void decode(int offset, char[] encoded, Object[] result) {
    try {
      DecodeState state = new DecodeState();
      // prepare builds the working array from the derived key, the encoded chars and the offset.
      // The first four chars are not copied to the output but feed the per-char mix, so the loop
      // starts at index 4 and the result is chars[4..length).
      char[] chars = DecodeState.prepare(decodeKey ^ 0x7be7a6d9b6d46151L, encoded, offset);
      state.index = 4;
      int i1 = decodeStepC + 87;
      decodeStepD = i1 % 128;
      int i2 = i1 % 2;
      while (true) {
        // Exits once state.index reaches the array length and returns a String of length
        // chars.length - 4.
        if ((state.index < chars.length ? 6 : 58) != 6) {
          result[0] = new String(chars, 4, chars.length - 4);
          return;
        }
        int i3 = decodeStepD + 113;
        decodeStepC = i3 % 128;
        int i4 = i3 % 2;
        Object target;
        try {
          Object[] args = new Object[3];
          args[2] = chars;
          args[1] = state;
          args[0] = state;
          // The helper class is located through ClassResolver using values taken from platform
          // calls. The method name comes from decryptName, and the class is re-resolved on every
          // pass of the loop.
          int classId = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 395;
          long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
          double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          Class c = (Class) ClassResolver.resolve(classId,
              (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 44090),
              (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 3);
          byte b = (byte) (nameBase - 3);
          byte b1 = (byte) b;
          // The first helper receives state twice plus the working array and returns the char
          // array into which the decoded char is stored below.
          target = c.getMethod(decryptName(b, b1, (byte) (b1 + 2)), Object.class, Object.class, Object.class)
              .invoke(null, args);
        } catch (Throwable e1) {
          // Method.invoke wraps a helper's exception in InvocationTargetException; unwrapping the
          // cause lets the helper's own error reach the caller.
          Throwable cause = e1.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e1;
        }
        char[] decodedChars = (char[]) target;
        int index = state.index;
        // The input char at the current index is XORed with one of the first four chars, picked by
        // index % 4. For example, index 6 pairs with chars[2] and index 8 with chars[0].
        long mixed = chars[state.index] ^ chars[state.index % 4];
        long seed = state.seed;
        long key = decodeKey;
        char charValue;
        try {
          Object[] args = new Object[3];
          args[2] = key;
          args[1] = seed;
          args[0] = mixed;
          Class c = (Class) ClassResolver.resolve((ViewConfiguration.getFadingEdgeLength() >> 16) + 743,
              (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), MotionEvent.axisFromString("") + 4);
          byte b = (byte) (nameBase - 3);
          byte b1 = (byte) b;
          // The second helper turns the mixed value, the state's seed and decodeKey into one char,
          // boxed as a Character.
          charValue = (Character) c.getMethod(decryptName(b, b1, (byte) (b1 + 1)), long.class, long.class,
              long.class).invoke(null, args);
        } catch (Throwable e1) {
          Throwable cause = e1.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e1;
        }
        decodedChars[index] = charValue;
        try {
          Object[] args = new Object[2];
          args[1] = state;
          args[0] = state;
          Class c = (Class) ClassResolver.resolve(392 - (android.os.Process.myTid() >> 22),
              (char) View.combineMeasuredStates(0, 0), android.os.Process.getGidForName("") + 4);
          byte b = (byte) (nameBase - 3);
          byte b1 = (byte) b;
          // The third helper gets only state. Nothing else in this loop changes state.index, so
          // this call must advance it for the loop to end.
          c.getMethod(decryptName(b, b1, (byte) b1), Object.class, Object.class).invoke(null, args);
        } catch (Throwable e1) {
          Throwable cause = e1.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e1;
        }
      }
    } catch (Throwable undeclared) {
      // Any Throwable, including a checked one from reflection, leaves through rethrow, so decode
      // needs no throws clause.
      throw rethrow(undeclared);
    }
  }

  // Builds the reflective method names used by decode
  private static String decryptName(int length, byte offset, short base) {
    // The key position is offset * 4 + 4; for offset 0, reading starts at keyBytes[4].
    int keyIndex = offset * 4 + 4;
    byte[] key = keyBytes;
    // The output has length * 3 + 1 bytes and starts at 71 - base * 2. Each later byte is the
    // previous one minus the next key byte.
    int size = length * 3 + 1;
    int value = 71 - base * 2;
    byte[] out = new byte[size];
    int last = size - 1;
    int pos;
    if (key == null) {
      keyIndex++;
      pos = 0;
      value = -last + value;
    } else {
      pos = 0;
    }
    while (true) {
      out[pos] = (byte) value;
      int next = pos + 1;
      // The loop returns right after writing the last byte, so it reads size - 1 key bytes. With
      // length 0, size is 1 and no key byte is read at all.
      if (pos == last) {
        // The String(byte[], int) constructor with hibyte 0 maps each byte b to the char (b &
        // 0xff).
        return new String(out, 0);
      }
      byte keyByte = key[keyIndex];
      keyIndex++;
      pos = next;
      value = -keyByte + value;
    }
  }

  /**
   * The cast to T is unchecked and erased, so the original Throwable, checked or not, is thrown as
   * it is. The RuntimeException return type only lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
