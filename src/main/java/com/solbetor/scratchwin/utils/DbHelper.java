/*
 * Opens the SQLCipher database file through SQLiteOpenHelper at version 1 and creates the
 * transactions table on first open. One helper is kept in a static field and handed out by
 * getInstance.
 */
package com.solbetor.scratchwin.utils;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The encrypted database of the points ledger: one row a credit or debit.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "scratchwin.db";
    private static final int DATABASE_VERSION = 1;

    private static DbHelper instance;
    private final Context context;

    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One helper for the application that asks. */
    public static synchronized DbHelper getInstance(Context context) {
        // A call with a different Context replaces the helper held so far.
        if (instance == null || instance.context != context) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // credit and created_date are TEXT columns, so numbers and times are stored as text. The
        // autoincrement id keeps rows in insertion order.
        db.execSQL("CREATE TABLE transactions (id INTEGER PRIMARY KEY AUTOINCREMENT, comment TEXT, credit TEXT, created_date TEXT)");
    }
}
