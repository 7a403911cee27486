// Stand-in for SQLCipher for Android (its engine is native code built for Android only): opens the
// database with Android's own SQLite; the password is not applied here.
package net.sqlcipher.database;

import android.content.Context;

import java.io.File;

public abstract class SQLiteOpenHelper {
    private final File file;
    private final int version;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.file = context.getDatabasePath(name);
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public SQLiteDatabase getWritableDatabase(String password) {
        return open();
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        return open();
    }

    /** Each call opens a connection of its own, so that one caller's close leaves the others open. */
    private synchronized SQLiteDatabase open() {
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only a stored version of 0 runs onCreate; any other differing version is left as is,
        // whereas SQLCipher's helper calls onUpgrade.
        if (db.getVersion() == 0) {
            onCreate(new SQLiteDatabase(db));
            db.setVersion(version);
        }
        return new SQLiteDatabase(db);
    }
}
