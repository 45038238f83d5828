package androidx.sqlite.db.framework;

import kotlin.jvm.functions.Function4;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Chooses the cursor path by kind: any nonzero kind treats the target as a Function4 cursor
 * builder and invokes it. Zero treats it as a SupportSQLiteQuery, binds its arguments and opens a
 * SQLiteCursor. A target of the wrong type throws ClassCastException.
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
            return (Cursor) ((Function4) this.b).invoke(database, driver, editTable, query);
        }
        ((SupportSQLiteQuery) this.b).bindTo(new FrameworkSQLiteProgram(query));
        return new SQLiteCursor(driver, editTable, query);
    }
}
