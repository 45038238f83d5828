package androidx.sqlite.db.framework;

import query.QueryWrapper;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Chooses the cursor path by kind: any nonzero kind treats the target as a QueryWrapper and calls
 * FrameworkSQLiteDatabase.q. Zero treats it as a SupportSQLiteQuery and calls f. A target of the
 * wrong type throws ClassCastException.
 */
public final class a_2 implements SQLiteDatabase.CursorFactory {
    public final int a;
    public final Object b;

    public a_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        int n = this.a;
        if (n != 0) {
            return FrameworkSQLiteDatabase.q((QueryWrapper)this.b, database, driver, editTable, query);
        }
        return FrameworkSQLiteDatabase.f((SupportSQLiteQuery)this.b, database, driver, editTable, query);
    }
}
