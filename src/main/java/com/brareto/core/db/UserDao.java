/*
 * Keeps saved accounts in one SQLite table keyed by account, through a single shared helper.
 * Writes go through add, which replaces any row with the same account, or update, which changes
 * only the password and falls back to add; reads through findColumn return "" for a missing row or
 * a null column.
 */
package com.brareto.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brareto.core.common.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Accounts kept on this device: account, password, auto-login token. The row "cur" holds the
 * current account's name in its password column.
 */
public class UserDao extends SQLiteOpenHelper {

    /**
     * Schema version 1; onUpgrade does nothing, so raising the version leaves the table as it is.
     */
    private static final String DB_NAME = "brareto_user.db";
    private static final String TABLE = "user";
    private static final String CUR = "cur";

    private static UserDao sInstance;

    private UserDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so each account has at most one row, and the replace in add
        // relies on that.
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, password TEXT, token TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(String account, String password, String token) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        values.put("token", token);
        // With CONFLICT_REPLACE an existing row is deleted and inserted anew, so all three columns
        // are overwritten and the row typically gets a higher rowid, moving it to the front of
        // findAll.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Sets the password, adding the row when the account is not stored yet.
     */
    public void update(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        // update returns the number of changed rows; 0 means the account is not stored, so it is
        // added with an empty token, while an existing row keeps its token.
        if (getWritableDatabase().update(TABLE, values, "account = ?", new String[]{account}) == 0) {
            add(account, password, "");
        }
    }

    public String findPassword(String account) {
        return findColumn(account, "password");
    }

    public String findToken(String account) {
        return findColumn(account, "token");
    }

    public boolean findUserAccount(String account) {
        // The cur row matches as well, so findUserAccount("cur") is true whenever that row exists.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"account"}, "account = ?",
                new String[]{account}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Saved accounts, the latest added first; the "cur" row is not an account.
     */
    public List<UserInfo> findAll() {
        List<UserInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"account", "password", "token"},
                "account != ?", new String[]{CUR}, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfo.setAutoToken(cursor.getString(2));
                list.add(userInfo);
            }
        }
        return list;
    }

    public void delete(String account) {
        getWritableDatabase().delete(TABLE, "account = ?", new String[]{account});
    }

    private String findColumn(String account, String column) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{column}, "account = ?",
                new String[]{account}, null, null, null)) {
            // A missing row and a stored null both yield "", so callers cannot tell them apart;
            // isFirstIn relies on this for the cur row.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return "";
    }
}
