/*
 * Room DAO for the Promotions table, which keeps a list of strings as JSON text in one row.
 * insertPromotions writes or replaces a row, deletePromotions empties the table, and getPromotions
 * reads back at most one row, or null when the table is empty. All three have the Kotlin suspend
 * shape and run through CoroutinesRoom.execute.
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

import dortario.model.Promotions;

public final class PromotionsDAO_Impl implements PromotionsDAO {
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Promotions> __insertionAdapterOfPromotions;

  /**
   * A prepared DELETE that is shared through acquire and release, so repeated deletes can reuse
   * the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePromotions;

  public PromotionsDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotions = new EntityInsertionAdapter<Promotions>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite generates the key for a new row.
        return "INSERT OR REPLACE INTO `Promotions` (`id`,`promotions`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Promotions entity) {
        // With id 0 the row gets a new key from SQLite; with id 5 it replaces the row whose key is
        // 5.
        statement.bindLong(1, entity.getId());
        // The whole list is stored as one JSON string.
        final String _tmp = __converters.stringListToJsonString(entity.getPromotions());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeletePromotions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Promotions";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertPromotions(final Promotions promotionsCache,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Wraps the insert in a transaction: a failure skips setTransactionSuccessful, and
        // endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromotions.insert(promotionsCache);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePromotions(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally,
        // after endTransaction, whatever happens inside.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePromotions.acquire();
        try {
          __db.beginTransaction();
          try {
            // Deletes every row, but SQLite keeps the AUTOINCREMENT counter, so later inserts with
            // id 0 still get higher keys.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePromotions.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getPromotions(final Continuation<? super Promotions> continuation) {
    // LIMIT 1 without ORDER BY: if several rows exist, SQLite does not define which one comes
    // back.
    final String _sql = "SELECT * FROM Promotions LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Promotions>() {
      @Override
      @Nullable
      public Promotions call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPromotions = CursorUtil.getColumnIndexOrThrow(_cursor, "promotions");
          final Promotions _result;
          // moveToFirst is false on an empty table, so the method returns null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final List<String> _tmpPromotions;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPromotions)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPromotions);
            }
            final List<String> _tmp_1 = __converters.jsonStringToStringList(_tmp);
            // The property is non-null, so a converter result of null is an error here.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            } else {
              _tmpPromotions = _tmp_1;
            }
            _result = new Promotions(_tmpId,_tmpPromotions);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and pooled statement are freed even when the non-null check throws.
          _statement.release();
        }
      }
    }, continuation);
  }
}
