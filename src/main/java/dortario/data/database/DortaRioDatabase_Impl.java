/*
 * Describes the promotion database to Room: how to create, drop and check its three tables, which
 * tables the invalidation tracker watches, and how each DAO is built. On open Room uses the
 * delegate from createOpenDelegate, which creates the tables in a new file or validates the
 * existing schema, and onOpen then starts the invalidation tracker. Each DAO accessor builds its
 * implementation once per database instance and hands that one instance to every thread.
 */
package dortario.data.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DortaRioDatabase: schema version 2 with the Promotions, Promotion and
 * PromotionConfig tables. Room.databaseBuilder finds this class by name.
 */
public final class DortaRioDatabase_Impl extends DortaRioDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block is seen fully built by threads
   * that read it on the unlocked fast path.
   */
  private volatile PromotionConfigDAO _promotionConfigDAO;

  private volatile PromotionDAO _promotionDAO;

  private volatile PromotionsDAO _promotionsDAO;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The identity hash is stored in room_master_table and compared on every open; a schema
    // change without a version change is caught there.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "9620630e575e402511237afa6c5cc966", "7799e9ce3a436e8dba669c46c8b0a0bb") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // The promotions column holds a JSON text list, and AUTOINCREMENT keeps SQLite from
        // reusing the key of a deleted row.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Promotions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `promotions` TEXT NOT NULL)");
        // Object and list fields are kept as JSON text; only targetBlacklist and promotionType may
        // be NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Promotion` (`id` TEXT NOT NULL, `modifiedDate` TEXT NOT NULL, `displayStyle` TEXT NOT NULL, `displayDimension` TEXT NOT NULL, `targetBlacklist` TEXT, `promotionType` TEXT, `links` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by daysUntilRefetch, so two configurations with the same value share one primary
        // key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `PromotionConfig` (`daysUntilRefetch` INTEGER NOT NULL, `daysUntilReappearance` INTEGER NOT NULL, `promotionTypeWeight` TEXT, PRIMARY KEY(`daysUntilRefetch`))");
        // Holds a single row with id 42, which INSERT OR REPLACE overwrites whenever the tables
        // are created again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9620630e575e402511237afa6c5cc966')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // room_master_table is left in place; a later createAllTables rewrites its hash row.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Promotions`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Promotion`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `PromotionConfig`");
      }

      // Nothing extra has to happen after a new database file is created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open so that observers of the three tables hear about writes to them.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's FTS sync triggers before migration SQL runs; none of the tables here is
        // an FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected TableInfo of each table, reads the real one from the connection and
      // compares them in the order Promotions, Promotion, PromotionConfig. The first mismatch
      // returns false with an Expected/Found text, the later tables go unchecked, and Room then
      // refuses to open the database with that message.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsPromotions = new HashMap<String, TableInfo.Column>(2);
        // Arguments are name, SQL type, NOT NULL, position in the primary key and default value;
        // id is key column 1, while promotions has 0, meaning it is not part of the key.
        _columnsPromotions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotions.put("promotions", new TableInfo.Column("promotions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPromotions = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPromotions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotions = new TableInfo("Promotions", _columnsPromotions, _foreignKeysPromotions, _indicesPromotions);
        final TableInfo _existingPromotions = TableInfo.Companion.read(connection, "Promotions");
        if (!_infoPromotions.equals(_existingPromotions)) {
          return new RoomOpenDelegate.ValidationResult(false, "Promotions(dortario.model.Promotions).\n"
                  + " Expected:\n" + _infoPromotions + "\n"
                  + " Found:\n" + _existingPromotions);
        }
        final Map<String, TableInfo.Column> _columnsPromotion = new HashMap<String, TableInfo.Column>(7);
        _columnsPromotion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("modifiedDate", new TableInfo.Column("modifiedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("displayStyle", new TableInfo.Column("displayStyle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("displayDimension", new TableInfo.Column("displayDimension", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false because targetBlacklist is nullable; if the table declared it NOT NULL, this
        // comparison would fail.
        _columnsPromotion.put("targetBlacklist", new TableInfo.Column("targetBlacklist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("promotionType", new TableInfo.Column("promotionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotion.put("links", new TableInfo.Column("links", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPromotion = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPromotion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotion = new TableInfo("Promotion", _columnsPromotion, _foreignKeysPromotion, _indicesPromotion);
        final TableInfo _existingPromotion = TableInfo.Companion.read(connection, "Promotion");
        if (!_infoPromotion.equals(_existingPromotion)) {
          return new RoomOpenDelegate.ValidationResult(false, "Promotion(dortario.model.Promotion).\n"
                  + " Expected:\n" + _infoPromotion + "\n"
                  + " Found:\n" + _existingPromotion);
        }
        final Map<String, TableInfo.Column> _columnsPromotionConfig = new HashMap<String, TableInfo.Column>(3);
        // Key position 1 mirrors PRIMARY KEY(`daysUntilRefetch`) in createAllTables.
        _columnsPromotionConfig.put("daysUntilRefetch", new TableInfo.Column("daysUntilRefetch", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionConfig.put("daysUntilReappearance", new TableInfo.Column("daysUntilReappearance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPromotionConfig.put("promotionTypeWeight", new TableInfo.Column("promotionTypeWeight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPromotionConfig = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPromotionConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPromotionConfig = new TableInfo("PromotionConfig", _columnsPromotionConfig, _foreignKeysPromotionConfig, _indicesPromotionConfig);
        final TableInfo _existingPromotionConfig = TableInfo.Companion.read(connection, "PromotionConfig");
        if (!_infoPromotionConfig.equals(_existingPromotionConfig)) {
          return new RoomOpenDelegate.ValidationResult(false, "PromotionConfig(dortario.model.PromotionConfig).\n"
                  + " Expected:\n" + _infoPromotionConfig + "\n"
                  + " Found:\n" + _existingPromotionConfig);
        }
        // Reached only when all three tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so only the
    // three table names are tracked.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Promotions", "Promotion", "PromotionConfig");
  }

  @Override
  public void clearAllTables() {
    // false tells Room that no table has foreign keys, so clearing needs no foreign key handling;
    // room_master_table is not in the list and keeps its row.
    super.performClear(false, "Promotions", "Promotion", "PromotionConfig");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // PromotionDAO_Impl and PromotionsDAO_Impl return empty lists because each builds its own
    // Converters with new.
    _typeConvertersMap.put(PromotionConfigDAO.class, PromotionConfigDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromotionDAO.class, PromotionDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromotionsDAO.class, PromotionsDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This set and the list below stay empty because the schema declares no auto migration.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public PromotionConfigDAO promotionConfigDao() {
    // Double-checked locking: the first call creates PromotionConfigDAO_Impl under the database
    // lock, and later calls return the cached instance without locking. The second null check
    // keeps two threads that both saw null from building two instances.
    if (_promotionConfigDAO != null) {
      return _promotionConfigDAO;
    } else {
      synchronized(this) {
        if(_promotionConfigDAO == null) {
          _promotionConfigDAO = new PromotionConfigDAO_Impl(this);
        }
        return _promotionConfigDAO;
      }
    }
  }

  @Override
  public PromotionDAO promotionDao() {
    if (_promotionDAO != null) {
      return _promotionDAO;
    } else {
      synchronized(this) {
        if(_promotionDAO == null) {
          _promotionDAO = new PromotionDAO_Impl(this);
        }
        return _promotionDAO;
      }
    }
  }

  @Override
  public PromotionsDAO promotionsDao() {
    if (_promotionsDAO != null) {
      return _promotionsDAO;
    } else {
      synchronized(this) {
        if(_promotionsDAO == null) {
          _promotionsDAO = new PromotionsDAO_Impl(this);
        }
        return _promotionsDAO;
      }
    }
  }
}
