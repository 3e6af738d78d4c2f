/*
 * Keeps the messages left during a live session in a local SQLite table, one row per message
 * tagged with the session id, two user ids and the time it was saved. A single shared instance
 * from getInstance serves all callers, and CREATE_TABLE_SQL supplies the schema for whoever builds
 * the database. Writes, deletes and reads each obtain a connection from DataBaseManager and
 * release it in finally. Failures are caught and logged, so callers get false or null instead of
 * an exception.
 */
package com.evrovo.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播的留言信息数据表
 */
public class SQLLiveInteractiveMsgInfo {

    /** 表名*/
    public final static String TABLE_NAME = "LIVE_INTERACTIVE_MSG_INFO";

    /** 课堂流水的列名*/
    private static final String COLUMN_NAME_LIVE_ID = "LIVE_ID";

    /** 学习者dino号的列名*/
    private static final String COLUMN_NAME_USER_ID = "USER_ID";

    /** 留言学生的dino号*/
    private static final String COLUMN_NAME_MSG_USER_ID = "MSG_USER_ID";

    /** 留言的列名*/
    private static final String COLUMN_NAME_MESSAGE = "MESSAGE";

    /** 添加的时间列名*/
    private static final String COLUMN_NAME_SAVE_TIME = "SAVE_TIME";

    /** id的列名*/
    private static final String COLUMN_NAME_ID = "_ID";


    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static SQLLiveInteractiveMsgInfo sInstance;

    private SQLLiveInteractiveMsgInfo(){

    }

    /** 获取实例*/
    public static SQLLiveInteractiveMsgInfo getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from creating two instances.
        if(sInstance == null) {
            synchronized (SQLLiveInteractiveMsgInfo.class) {
                if(sInstance == null) {
                    sInstance = new SQLLiveInteractiveMsgInfo();
                }
            }
        }
        return sInstance;
    }

    /**
     * 创建表的sql语句
     *
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            ""+COLUMN_NAME_ID+" INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", "+COLUMN_NAME_LIVE_ID+" TEXT" +
            ", "+COLUMN_NAME_USER_ID+" TEXT" +
            ", "+COLUMN_NAME_MSG_USER_ID+" TEXT" +
            ", "+COLUMN_NAME_MESSAGE+" TEXT" +
            ", "+COLUMN_NAME_SAVE_TIME+" TEXT" +
            ")";

    /**
     * 添加留言
     *
     * @param liveId
     * @param studentDinoId
     * @param classDinoId
     * @param message
     */
    public boolean addMessage(String liveId, String studentDinoId, String classDinoId, String message) {
        // Returns before any database access, so on this path no connection is obtained and none
        // is released. The two user ids may be empty or null.
        if(TextUtils.isEmpty(liveId) || TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_LIVE_ID, liveId);
            // studentDinoId goes into USER_ID and classDinoId into MSG_USER_ID. queryMessageList
            // filters on USER_ID, while delUserMesage filters on MSG_USER_ID.
            values.put(COLUMN_NAME_USER_ID, studentDinoId);
            values.put(COLUMN_NAME_MSG_USER_ID, classDinoId);
            values.put(COLUMN_NAME_MESSAGE, message);
            values.put(COLUMN_NAME_SAVE_TIME, TimeUtils.currentTimeMillis());

            SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
            // insert returns -1 on failure, so true means a row was written.
            return db.insert(TABLE_NAME, null, values) != -1;
        } catch (Throwable e) {
            // The logging call is itself guarded so that nothing thrown while logging escapes; the
            // method then falls through to return false.
            try {
                LogUtils.e("添加直播互动消息数据异常:" + e.getMessage());
            } catch (Throwable tr) {

            }
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 删除指定用户的留言记录
     * @param liveId
     * @param classDinoId
     * @return
     */
    public boolean delUserMesage(String liveId, String classDinoId) {
        if(TextUtils.isEmpty(liveId) || TextUtils.isEmpty(classDinoId)) {
            return false;
        }

        try {
            SQLiteDatabase db = DataBaseManager.getInstance().getWriteDatabase();
            // Removes every message in that session whose MSG_USER_ID matches. Returns false when
            // nothing matched or the delete threw.
            return db.delete(TABLE_NAME, " "+COLUMN_NAME_LIVE_ID+" = ? AND "+COLUMN_NAME_MSG_USER_ID+" = ?", new String[]{liveId, classDinoId}) > 0;
        } catch (Throwable e) {
            try {
                LogUtils.e("删除直播互动消息数据异常:" + e.getMessage());
            } catch (Throwable tr) {

            }
        } finally {
            DataBaseManager.getInstance().closeDatabase();
        }
        return false;
    }

    /**
     * 按保存时间查询指定直播中指定用户的留言
     *
     * @param liveId
     * @param classDinoId
     * @return
     */
    public List<String> queryMessageList(String liveId, String classDinoId) {

        if(TextUtils.isEmpty(liveId)) {
            return null;
        }

        Cursor c = null;
        List<String> messageList = null;
        try {
            SQLiteDatabase db = DataBaseManager.getInstance().getReadDatabase();
            // Results are ordered ascending by SAVE_TIME. That column has TEXT affinity, so its
            // values compare as text.
            c = db.query(TABLE_NAME, null, " "+COLUMN_NAME_LIVE_ID+" = ? AND "+COLUMN_NAME_USER_ID+" = ?",
                    new String[]{liveId, classDinoId}, null, null, COLUMN_NAME_SAVE_TIME);

            if(c != null) {
                messageList = new ArrayList<String>();
                while (c.moveToNext()) {
                    messageList.add(c.getString(c.getColumnIndex(COLUMN_NAME_MESSAGE)));
                }
            }
        } catch (Throwable e) {
            // If the failure happens before the list is created, null is returned; otherwise the
            // messages read so far are returned.
            try {
                LogUtils.e("查询互动消息数据异常:" + e.getMessage());
            } catch (Throwable tr) {

            }
        } finally {
            // Closing is wrapped so that an error while releasing the cursor or the connection
            // cannot replace the return value.
            try {
                if(c != null) {
                    c.close();
                }
                DataBaseManager.getInstance().closeDatabase();
            } catch (Throwable tr) {
            }
        }

        return messageList;
    }
}
