/*
 * Room DAO for the Promotion table: it inserts one promotion, replacing any row with the same id,
 * and reads all rows back as Promotion objects. Fields that are not plain text pass through the
 * Converters instance as JSON strings on the way in and back out. Both methods have the Kotlin
 * suspend shape, taking a Continuation and handing their work to CoroutinesRoom.execute.
 */
package dortario.data.database;

import kotlin.Unit;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import dortario.model.Promotion;
import dortario.model.PromotionDimension;
import dortario.model.PromotionTarget;
import dortario.model.PromotionType;

public final class PromotionDAO_Impl implements PromotionDAO {
  /**
   * Each DAO holds its own Converters, so the database needs no converter instance supplied from
   * outside.
   */
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  /**
   * Holds the INSERT SQL and bind logic for Promotion; insertPromotion calls it inside a
   * transaction.
   */
  private final EntityInsertionAdapter<Promotion> __insertionAdapterOfPromotion;

  public PromotionDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromotion = new EntityInsertionAdapter<Promotion>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR REPLACE: inserting a promotion whose id already exists removes the old row and writes
        // the new one, so inserting a fetched promotion again updates it.
        return "INSERT OR REPLACE INTO `Promotion` (`id`,`modifiedDate`,`displayStyle`,`displayDimension`,`targetBlacklist`,`promotionType`,`links`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Promotion entity) {
        // Placeholders are numbered from 1 in the column order of the INSERT, so id is 1 and links
        // is 7.
        statement.bindString(1, entity.getId());
        // A null converter result is bound as SQL NULL instead of a string; the same pattern
        // repeats for each converted column.
        final String _tmp = __converters.dateToJsonString(entity.getModifiedDate());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindString(3, entity.getDisplayStyle());
        final String _tmp_1 = __converters.promotionDimensionToJsonString(entity.getDisplayDimension());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __converters.stringListToJsonString(entity.getTargetBlacklist());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        final String _tmp_3 = __converters.fromPromotionType(entity.getPromotionType());
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_3);
        }
        // An empty links list is stored as NULL by the converter, although the column is NOT NULL.
        final String _tmp_4 = __converters.promotionTargetListToJsonString(entity.getLinks());
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_4);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertPromotion(final Promotion promotion,
      final Continuation<? super Unit> continuation) {
    // true asks Room to run the call in its transaction context, as a write.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back before the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromotion.insert(promotion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllPromotion(final Continuation<? super List<Promotion>> continuation) {
    // SQLite matches table names without regard to case, so promotion names the Promotion table.
    final String _sql = "SELECT * FROM promotion";
    // Takes no bind arguments; the pooled statement goes back to the pool in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Promotion>>() {
      @Override
      @NonNull
      public List<Promotion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column position is looked up once by name, throwing if the column is missing, and
          // then reused for every row.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifiedDate");
          final int _cursorIndexOfDisplayStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "displayStyle");
          final int _cursorIndexOfDisplayDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "displayDimension");
          final int _cursorIndexOfTargetBlacklist = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBlacklist");
          final int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionType");
          final int _cursorIndexOfLinks = CursorUtil.getColumnIndexOrThrow(_cursor, "links");
          // Sized to the row count; an empty table yields an empty list, not null.
          final List<Promotion> _result = new ArrayList<Promotion>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Promotion _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final OffsetDateTime _tmpModifiedDate;
            final String _tmp;
            // isNull is checked first so that a NULL column reaches the converter as null rather
            // than through getString.
            if (_cursor.isNull(_cursorIndexOfModifiedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfModifiedDate);
            }
            final OffsetDateTime _tmp_1 = __converters.jsonStringToDate(_tmp);
            // The property is non-null, so a converter result of null is an error here.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.OffsetDateTime', but it was NULL.");
            } else {
              _tmpModifiedDate = _tmp_1;
            }
            final String _tmpDisplayStyle;
            _tmpDisplayStyle = _cursor.getString(_cursorIndexOfDisplayStyle);
            final PromotionDimension _tmpDisplayDimension;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDisplayDimension)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDisplayDimension);
            }
            final PromotionDimension _tmp_3 = __converters.jsonStringToPromotionDimension(_tmp_2);
            // displayDimension is non-null as well, so a row whose stored dimension converts to
            // null stops the whole read with this exception.
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'dortario.model.PromotionDimension', but it was NULL.");
            } else {
              _tmpDisplayDimension = _tmp_3;
            }
            final List<String> _tmpTargetBlacklist;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfTargetBlacklist)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfTargetBlacklist);
            }
            // targetBlacklist and promotionType get no null check: whatever the converter returns,
            // null included, goes straight into the Promotion.
            _tmpTargetBlacklist = __converters.jsonStringToStringList(_tmp_4);
            final PromotionType _tmpPromotionType;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfPromotionType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfPromotionType);
            }
            _tmpPromotionType = __converters.toPromotionType(_tmp_5);
            final List<PromotionTarget> _tmpLinks;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLinks)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfLinks);
            }
            // links is passed on unchecked as well, whatever the converter returns for a NULL
            // column.
            _tmpLinks = __converters.jsonStringToPromotionTargetList(_tmp_6);
            // Arguments follow the Promotion constructor order: id, modifiedDate, displayStyle,
            // displayDimension, targetBlacklist, promotionType, links.
            _item = new Promotion(_tmpId,_tmpModifiedDate,_tmpDisplayStyle,_tmpDisplayDimension,_tmpTargetBlacklist,_tmpPromotionType,_tmpLinks);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on any exception thrown mid-loop, so the cursor is always closed
          // and the statement returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
