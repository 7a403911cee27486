// Stand-in for SQLCipher for Android (its engine is native code built for Android only): a cursor
// over Android's own SQLite.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
