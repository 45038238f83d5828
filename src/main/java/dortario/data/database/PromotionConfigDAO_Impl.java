/*
 * Implements PromotionConfigDAO on Room: inserting a config, deleting all configs and reading one
 * back, each run through CoroutinesRoom.execute so the caller's continuation receives the result.
 * The two writes pass true to execute and open an explicit transaction inside; the read passes
 * false. The constructor prepares the insertion adapter and the delete statement once per
 * instance, both bound to the same RoomDatabase. A Converters instance turns the
 * promotionTypeWeight value into a string column and back.
 */
package dortario.data.database;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import dortario.model.PromotionConfig;
import dortario.model.PromotionTypeWeight;

public final class PromotionConfigDAO_Impl implements PromotionConfigDAO {
  /**
   * Used by both bind and the read path, so the string written for promotionTypeWeight must be one
   * that jsonStringToPromotionTypeWeight can read back.
   */
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PromotionConfig> __insertionAdapterOfPromotionConfig;

  private final SharedSQLiteStatement __preparedStmtOfDeletePromotionConfig;

  public PromotionConfigDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotionConfig = new EntityInsertionAdapter<PromotionConfig>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts on a key or unique constraint replace the old
        // row instead of failing; placeholder order must match the bind indices below.
        return "INSERT OR REPLACE INTO `PromotionConfig` (`daysUntilRefetch`,`daysUntilReappearance`,`promotionTypeWeight`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PromotionConfig entity) {
        // Indices are 1-based and follow the column order in the query: a config with 7 and 3
        // binds 7 to daysUntilRefetch and 3 to daysUntilReappearance.
        statement.bindLong(1, entity.getDaysUntilRefetch());
        statement.bindLong(2, entity.getDaysUntilReappearance());
        final String _tmp = __converters.promotionTypeWeightToJsonString(entity.getPromotionTypeWeight());
        // A null conversion result is stored as SQL NULL, which the read path maps back to a null
        // string before conversion.
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
      }
    };
    // The delete statement is compiled once and reused through acquire and release, so each use
    // must return it.
    this.__preparedStmtOfDeletePromotionConfig = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM PromotionConfig";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertPromotionConfig(final PromotionConfig promotionConfig,
      final Continuation<? super Unit> continuation) {
    // True asks Room to run the callable in its transaction context; the explicit transaction
    // below still commits only after setTransactionSuccessful.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromotionConfig.insert(promotionConfig);
          // Without this mark, endTransaction rolls the insert back, so an exception from insert
          // leaves the table unchanged.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePromotionConfig(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired outside the transaction so the outer finally returns the shared statement even
        // when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePromotionConfig.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePromotionConfig.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getPromotionConfig(final Continuation<? super PromotionConfig> continuation) {
    // LIMIT 1 yields at most one row; with several rows, which one comes first is not fixed by the
    // query.
    final String _sql = "SELECT * FROM PromotionConfig LIMIT 1";
    // Pooled query with zero bind arguments; it must be released once, in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False runs the read without a transaction; the cancellation signal lets Room cancel the
    // query when the coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PromotionConfig>() {
      @Override
      @Nullable
      public PromotionConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking columns up by name throws if the table lacks one, rather than reading a wrong
          // column.
          final int _cursorIndexOfDaysUntilRefetch = CursorUtil.getColumnIndexOrThrow(_cursor, "daysUntilRefetch");
          final int _cursorIndexOfDaysUntilReappearance = CursorUtil.getColumnIndexOrThrow(_cursor, "daysUntilReappearance");
          final int _cursorIndexOfPromotionTypeWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionTypeWeight");
          final PromotionConfig _result;
          // An empty table yields null instead of a PromotionConfig, and the continuation receives
          // that null.
          if (_cursor.moveToFirst()) {
            final int _tmpDaysUntilRefetch;
            _tmpDaysUntilRefetch = _cursor.getInt(_cursorIndexOfDaysUntilRefetch);
            final int _tmpDaysUntilReappearance;
            _tmpDaysUntilReappearance = _cursor.getInt(_cursorIndexOfDaysUntilReappearance);
            final String _tmpPromotionTypeWeight;
            if (_cursor.isNull(_cursorIndexOfPromotionTypeWeight)) {
              _tmpPromotionTypeWeight = null;
            } else {
              _tmpPromotionTypeWeight = _cursor.getString(_cursorIndexOfPromotionTypeWeight);
            }
            final PromotionTypeWeight _tmpPromotionTypeWeight_1;
            _tmpPromotionTypeWeight_1 = __converters.jsonStringToPromotionTypeWeight(_tmpPromotionTypeWeight);
            _result = new PromotionConfig(_tmpDaysUntilRefetch,_tmpDaysUntilReappearance,_tmpPromotionTypeWeight_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if reading or conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
