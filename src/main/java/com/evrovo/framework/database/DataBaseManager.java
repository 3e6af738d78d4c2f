/*
 * Shares one DBOpneHelper and one open connection across all callers. Each getWriteDatabase or
 * getReadDatabase call must be paired with one closeDatabase call, and a counter keeps the
 * connection open while any caller holds it.
 */
package com.evrovo.framework.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrovo.framework.app.BaseApp;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理器
 * 
 * 
 */
public class DataBaseManager {

    /** 管理器单例模式  */
    private static DataBaseManager instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new DataBaseManager();
            // The helper takes its context from BaseApp.getInstance(), so the application object
            // must exist before the first database call.
            mDatabaseHelper = new DBOpneHelper(BaseApp.getInstance());
        }
    }

    public static synchronized DataBaseManager getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /** 数据库访问器 */
    private static SQLiteOpenHelper mDatabaseHelper = null;

    /** 当前数据库链接对象 */
    private SQLiteDatabase mDatabase = null;

    /** 操作计数，获取对象之前进行加一操作，释放之前进行减一操作，主要解决同时读写操作造成的错误问题 */
    private AtomicInteger mOperCounter = new AtomicInteger();

    public synchronized SQLiteDatabase getWriteDatabase() {
        // Only the call that moves the count from 0 to 1 opens the connection. Later callers
        // receive that same object, whichever method they call.
        if (mOperCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getReadDatabase() {
        if (mOperCounter.incrementAndGet() == 1) {
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // With two open calls the count is 2; the first close brings it to 1 and leaves the
        // connection open, and the second reaches 0 and closes it.
        if (mOperCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
                mDatabase = null;
            }
        }
    }
}
