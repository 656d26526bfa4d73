/*
 * Keeps a local history of logged-in users in the SQLite table user_history, with password and
 * token encrypted by DesUtil under the user id. Writes go through createValues and reads through
 * createUserFromCursor, with getColumns fixing the column order of full-row queries. mAtomicCount
 * caches the row count so hasUser() can answer without a query: -1 means unknown, getAllUser and
 * hasUser() refresh it, and insertUser and deleteUser adjust it. Most public methods catch their
 * exceptions, print them only in debug mode, and report failure as false, null or an empty list.
 */
package com.quatazo.sdk.login.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hk.zenvenix.base.HKConfig;
import com.hk.zenvenix.common.utils.HKLogger;
import com.quatazo.sdk.base.BaseDao;
import com.quatazo.sdk.data.bean.HKUser;
import com.quatazo.sdk.utils.DesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginUserDao extends BaseDao {

    private final static String TABLE_NAME = "user_history";
    /**
     * Cached row count, set to -1 in the constructor so the first hasUser() queries the table.
     */
    protected final AtomicInteger mAtomicCount = new AtomicInteger();

    public LoginUserDao(Context context, String dbName) {
        super(context, dbName);
        mAtomicCount.set(-1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username carries no unique constraint, so one row per name depends on callers going
        // through addUser; SQLite assigns id when it is not supplied.
        String sql = "create table if not exists " + TABLE_NAME + " (" + "id integer primary key," +
                "user_id integer, " +  "username text, " + "phone text, " + "password text, " + "token text, " + "last_time integer" + ")";
        db.execSQL(sql);
    }

    /**
     * Empty, so a version change leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rows come newest first by last_time, and the cursor count also refreshes the cache; an empty
     * table or any failure yields a new empty list, never null.
     */
    public List<HKUser> getAllUser() {
        try (Cursor cursor = this.getWritableDatabase().query(TABLE_NAME, getColumns(), null, null, null, null, "last_time desc")) {
            int count = cursor.getCount();
            this.mAtomicCount.set(count);
            if (count != 0) {
                List<HKUser> users = new ArrayList<>();
                while (cursor.moveToNext()) {
                    users.add(createUserFromCursor(cursor));
                }

                return users;
            }
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }
        }

        return new ArrayList<>();
    }

    public boolean addUser(HKUser user) {
        // Upsert by username: an existing row is overwritten with the new values, including
        // user_id and last_time, otherwise a row is inserted.
        return this.hasUser(user.getUserName()) ? this.updateUser(user) : this.insertUser(user);
    }

    /**
     * All or nothing: users are added inside one transaction, the loop stops at the first false
     * from addUser, and the transaction is committed only when every add succeeded. An empty list
     * commits nothing and returns true.
     */
    public boolean addUserList(List<HKUser> users) {
        SQLiteDatabase database = this.getWritableDatabase();
        database.beginTransaction();
        boolean suc = true;

        try {
            Iterator<HKUser> iterator = users.iterator();

            do {
                if (!iterator.hasNext()) {
                    if (suc) {
                        database.setTransactionSuccessful();
                    }
                    break;
                }

                HKUser user = iterator.next();
                suc = this.addUser(user);
            } while (suc);
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }
        }

        database.endTransaction();
        // The rolled-back inserts were counted; the table is counted again when next asked.
        if (!suc) {
            this.mAtomicCount.set(-1);
        }
        return suc;
    }

    /**
     * Answers from the cache whenever it is 0 or more; only a negative value triggers a count
     * query, and if that query fails the cache stays negative and the result is false.
     */
    public boolean hasUser() {
        HKLogger.i("mAtomicCount " + mAtomicCount.get());
        if (this.mAtomicCount.get() < 0) {
            try {
                Cursor cursor = this.getWritableDatabase().query(TABLE_NAME, new String[]{"username"}, null, null, null, null, null);
                if (cursor != null) {
                    this.mAtomicCount.set(cursor.getCount());
                    cursor.close();
                }
            } catch (Exception e) {
                if (HKConfig.get().isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        return this.mAtomicCount.get() > 0;
    }

    /**
     * Matches username exactly through a bound argument; a failed query reports false, which sends
     * addUser down the insert path.
     */
    public boolean hasUser(String account) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor cursor = database.query(TABLE_NAME, new String[]{"username"}, "username = ? ", new String[]{account}, null, null, null);

            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }

            }

            return exists;
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Returns null for an empty account, no matching row or a failed query; if several rows share
     * the name, the first one returned is used.
     */
    public HKUser findUser(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        } else {
            HKUser user = null;
            try {
                Cursor cursor = this.getWritableDatabase().query(TABLE_NAME, this.getColumns(), "username = ? ", new String[]{account}, null, null, null);
                if (cursor.moveToFirst()) {
                    user = createUserFromCursor(cursor);
                }

                cursor.close();
            } catch (Exception e) {
                if (HKConfig.get().isDebug()) {
                    e.printStackTrace();
                }
            }
            return user;
        }
    }

    public boolean insertUser(HKUser user) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = this.createValues(user);
            // insert returns the new row id or -1 on error; the values always hold six columns, so
            // the null-column argument never applies.
            boolean success = database.insert(TABLE_NAME, "0", values) != -1L;
            // An uncounted table (below 0) stays uncounted, so hasUser() counts the rows it already had.
            if (success && this.mAtomicCount.get() >= 0) {
                this.mAtomicCount.incrementAndGet();
            }

            return success;
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Removes every row with that username, while the cached count drops by one per successful
     * call.
     */
    public boolean deleteUser(String userName) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            boolean suc = database.delete(TABLE_NAME, "username= ?", new String[]{userName}) > 0;
            if (suc) {
                this.mAtomicCount.decrementAndGet();
            }

            return suc;
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Rewrites every stored column of the rows matching the username; the count is untouched
     * because no rows are added.
     */
    public boolean updateUser(HKUser user) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues values = this.createValues(user);
            return database.update(TABLE_NAME, values, "username = ?", new String[]{user.getUserName()}) > 0;
        } catch (Exception e) {
            if (HKConfig.get().isDebug()) {
                e.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Both secrets are encrypted with the user id as text for the key, so id 42 gives key "42"; an
     * empty or null secret is stored as "" without encryption.
     */
    protected ContentValues createValues(HKUser user) {
        ContentValues values = new ContentValues();

        values.put("user_id", user.getUserId());
        values.put("last_time", user.getTime());
        values.put("username", user.getUserName());
        values.put("phone", user.getPhone());

        if (!TextUtils.isEmpty(user.getPassword())) {
            values.put("password", DesUtil.encrypt(user.getPassword(), user.getUserId() + ""));
        } else {
            values.put("password", "");
        }

        if (!TextUtils.isEmpty(user.getToken())) {
            values.put("token", DesUtil.encrypt(user.getToken(), user.getUserId() + ""));
        } else {
            values.put("token", "");
        }

        return values;
    }

    /**
     * user_id is read before password and token because it supplies their decryption key; phone,
     * password and token are copied only when the cursor holds those columns.
     */
    protected HKUser createUserFromCursor(Cursor cursor) {
        HKUser user = new HKUser();
        user.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        user.setUserId(cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
        user.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("last_time")));
        int phoneIndex = cursor.getColumnIndex("phone");

        if (phoneIndex != -1) {
            user.setPhone(cursor.getString(phoneIndex));
        }
        int passwordIndex = cursor.getColumnIndex("password");
        if (passwordIndex != -1) {
            String password = cursor.getString(passwordIndex);
            user.setPassword(DesUtil.decrypt(password, user.getUserId() + ""));
        }

        int tokenIndex = cursor.getColumnIndex("token");
        if (tokenIndex != -1) {
            String token = cursor.getString(tokenIndex);
            user.setToken(DesUtil.decrypt(token, user.getUserId() + ""));
        }

        return user;
    }

    @NonNull
    protected String[] getColumns() {
        // Order follows the create statement; id is fetched but never copied into HKUser.
        return new String[]{"id", "user_id", "username", "phone", "password", "token", "last_time"};
    }
}
