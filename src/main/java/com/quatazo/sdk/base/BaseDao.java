/*
 * Base SQLite helper that shares one writable database among callers by reference counting. Each
 * getWritableDatabase call increments a counter and only the first one opens the database; each
 * close call decrements it and only the last one really closes it. Calls must therefore be paired.
 * Subclasses must supply onCreate, and onUpgrade does nothing.
 */
package com.quatazo.sdk.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseDao extends SQLiteOpenHelper {

    protected static final int VERSION = 1;

    /**
     * 引用计数器,多线程安全操作，原子操作
     */
    private final AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * 此sqliteDatabase
     */
    private SQLiteDatabase mDatabase;

    public BaseDao(@Nullable Context context, @Nullable String name) {
        super(context, name, null, VERSION);
    }

    /**
     * 统一使用此方法进行获取写数据库操作，使用引用计数器
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // getAndIncrement returns the old count, so 0 means nobody holds the database yet; for
        // example, three calls open it once and all get the same instance.
        if (mOpenCounter.getAndIncrement() == 0) {
            // 仅在第一次引用时真正打开数据库
            mDatabase = super.getWritableDatabase();
        }
        return mDatabase;
    }

    @Override
    public synchronized void close() {
        // With two holders, the first close leaves the count at 1 and returns; the second brings
        // it to 0 and really closes.
        if (mOpenCounter.decrementAndGet() != 0) {
            return;
        }
        // 最后一个引用释放时才真正关闭数据库
        mDatabase = null;
        super.close();
    }

    public void deleteDatabase(Context context) {
        try {
            context.deleteDatabase(getDatabaseName());
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * No migration steps exist, and VERSION is 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
