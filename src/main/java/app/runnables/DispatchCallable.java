package app.runnables;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

/**
 * Callable counterpart of DispatchRunnable, with its work chosen by kind.
 */
public final class DispatchCallable implements Callable {
    public final int kind;
    public final Object target;
    public Object arg;

    public DispatchCallable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    @Override
    public final Object call() {
        switch (kind) {
            case 1:
                RoomDatabase db = (RoomDatabase) this.target;
                RoomSQLiteQuery query = (RoomSQLiteQuery) this.arg;
                Cursor cursor = db.query(query, null);
                try {
                    // An empty cursor gives false. Otherwise the result is whether the first
                    // column of the first row is non-zero.
                    return Boolean.valueOf(!cursor.moveToFirst() ? false : cursor.getInt(0) != 0);
                } finally {
                    // Closed in finally, so a failing read does not leak the cursor.
                    cursor.close();
                }
            default:
                return null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            // For kind 1, the query is released when this object is collected. Other kinds
            // fall back to the default finalize.
            case 1:
                ((RoomSQLiteQuery) this.arg).release();
                break;
            default:
                super.finalize();
                break;
        }
    }
}
