/*
 * Shares one SQLiteDatabase handle across callers by reference counting. Each getWriteDatabase or
 * getReadDatabase call raises the count and must be paired with exactly one closeDatabase call.
 * The first caller opens the handle and the last one to close it closes it.
 */
package com.evrovo.yyb.framework.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovo.yyb.App;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:数据库管理类（单例模式）
 */
public class DataBaseManager {

    /**
     * 当前实例
     */
    private static DataBaseManager instance;

    /**
     * 打开数据库的引用计数，归零时关闭数据库
     */
    private AtomicInteger mOperCounter = new AtomicInteger();

    private static SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    /**
     * Builds the helper from the application context at the same time as the instance; getInstance
     * calls this on demand.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new DataBaseManager();
            mDatabaseHelper = new DBOpneHelper(App.getContext());
        }
    }

    /**
     * 获取当前实例
     */
    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * 获取写数据库
     */
    public synchronized SQLiteDatabase getWriteDatabase() {
        // Only the call that takes the count from 0 to 1 opens the database. While the count stays
        // above 0, later calls to either getter receive that same handle, whichever getter opened
        // it.
        if (mOperCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * 获取读数据库
     */
    public synchronized SQLiteDatabase getReadDatabase() {
        if (mOperCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDatabase() {
        if (mOperCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }
        }
    }
}
