/*
 * Records study time per user, book and learning module in a local database through static methods
 * only. onResume writes an open session row, and onPause finds the newest matching open row,
 * closes it and adds the elapsed time. saveStudyRecord and saveLearnRecord write finished records
 * in one step, and the getStudyHistory overloads sum the stored study time under optional book and
 * action filters. All methods share one lazily created database handle and the isDebug flag. That
 * flag decides whether a rejected argument throws or is ignored without notice.
 */
package com.galveren.flippedjxb.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.db.LeaningHistory;
import com.galveren.flippedjxb.sdk.db.StudyHistory;

import java.util.List;

public class FlippedJxbRecord {
    /**
     * Shared by all methods; each public entry point creates it from its own context on first use,
     * so the first caller's context sets it up.
     */
    private static DbUtils db;
    private static boolean isDebug;
    private static String userID;
    private static String bookID;
    private static ACTION action;

    /**
     * Throws IllegalArgumentException only when DEBUG(true) was set. Otherwise it returns and the
     * caller returns early, so bad input is dropped without notice.
     */
    private static void RecordException(String message) {
        if (isDebug) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 是否开启DEBUG
     *
     * @param debug
     */
    public static void DEBUG(boolean debug) {
        // Each check reads this flag at call time, so it should be set before the other methods
        // are used.
        isDebug = debug;
    }

    /**
     * 开始统计时长
     *
     * @param context 上下文
     * @param userId  登录账号的ID
     * @param action  传入统计的学习模块，例如：点读模块使用方式（READ）
     * @param bookId  教材ID，例如，三年级上册为3A，bookID的值为：132_3A
     */
    public static void onResume(Context context, String userId, ACTION action, String bookId) {
        // The database is opened before the argument checks, so even a rejected call creates it.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userId)) {
            RecordException(" you must login in first");
            return;
        }

        if (action == null) {
            RecordException("action can't be null");
            return;
        }

        // A null or empty bookId is accepted and stored as given; only a non-empty one is
        // format-checked.
        if (!TextUtils.isEmpty(bookId)) {
            if (!checkBookID(bookId)) {
                RecordException("bookID is wrong");
                return;
            }
        }

        long stime = System.currentTimeMillis();

        try {
            StudyHistory studyHistory = new StudyHistory();
            studyHistory.setBookId(bookId);
            studyHistory.setUserId(userId);
            studyHistory.setAction(action.value());
            studyHistory.setStartTime(stime);
            // A null end time marks the session as open; onPause accepts only rows in this state.
            // studyTime is not set here.
            studyHistory.setEndTime(null);
            studyHistory.setInsertTime(stime);
            db.saveOrUpdate(studyHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束统计时长
     *
     * @param context 上下文
     * @param userId  登录账号的ID
     * @param action  传入统计的学习模块，例如：点读模块使用方式（READ）
     * @param bookId  教材ID，例如，三年级上册为3A，bookID的值为：132_3A
     */
    public static void onPause(Context context, String userId, ACTION action, String bookId) {
        // Must follow onResume with the same user, action and bookId; it closes the row written
        // there and does not create one.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userId)) {
            RecordException("you must login in first");
            return;
        }

        if (action == null) {
            RecordException("action can't be null");
            return;
        }

        if (!TextUtils.isEmpty(bookId)) {
            if (!checkBookID(bookId)) {
                RecordException("bookID is wrong");
                return;
            }
        }

        long etime = System.currentTimeMillis();

        try {
            // Takes the newest matching row (id ordered with the descending flag set), so after
            // repeated onResume calls only the last row is closed and older open rows stay
            // untouched.
            StudyHistory studyHistory = db.findFirst(Selector.from(StudyHistory
                    .class).where("bookID", "=", bookId).and("userID", "=", userId).
                    and("action", "=", action.value()).orderBy("id", true));


            // No row at all means no onResume was recorded for this user, book and action.
            if (studyHistory == null) {
                RecordException("you should call the onPause()  after onResume()");
            } else {
                // Elapsed time is added to the stored studyTime, e.g. startTime 10000, etime 70000
                // and studyTime 0 give 60000 ms. A row already closed by an earlier onPause, or an
                // etime not after startTime, is rejected.
                if (studyHistory.getEndTime() == null && studyHistory.getStartTime() != null
                        && etime > studyHistory.getStartTime()) {
                    studyHistory.setEndTime(etime);
                    long stime = studyHistory.getStudyTime();
                    studyHistory.setStudyTime(stime + etime - studyHistory.getStartTime());
                    db.update(studyHistory);
                } else {
                    RecordException("you should call the onPause()  after onResume()");
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * bookID须由"_"分隔为两段
     */
    private static boolean checkBookID(String bookId) {
        // Worked cases: "132_3A" splits into 2 parts and passes; "132_3A_1" gives 3 and fails;
        // "132_" gives 1, because split drops trailing empty strings, and fails; "_3A" gives an
        // empty first part plus "3A" and passes.
        if (TextUtils.isEmpty(bookId) || !bookId.contains("_")) {
            return false;
        }

        return bookId.split("_").length == 2 ? true : false;
    }

    /**
     * 根据条件，获取总学习时长
     *
     * @param context
     * @param userId
     * @param bookId
     * @param action
     * @return
     */
    public static long getStudyHistory(Context context, String userId, String bookId, ACTION action) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userId)) {
            RecordException("you must login in first");
            return 0;
        }

        if (!TextUtils.isEmpty(bookId)) {
            if (!checkBookID(bookId)) {
                RecordException("bookID is wrong");
                return 0;
            }
        }

        List<StudyHistory> studyHistorys = null;

        // The query is picked by which filters are present. userID is always used, and bookId and
        // action only when given, so a null action sums over all modules and an empty bookId sums
        // over all books.
        if (TextUtils.isEmpty(bookId) && action == null) {            //1.两者都为空
            try {
                studyHistorys = db.findAll(Selector.from(StudyHistory.class).
                        where("userID", "=", userId));

            } catch (DbException e) {
                // A database error leaves the list null, which the code below turns into 0.
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(bookId) && action != null) {     //2.bookID为空，动作处理不为空
            try {
                studyHistorys = db.findAll(Selector.from(StudyHistory.class).
                        where("userID", "=", userId).and("action", "=", action.value()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookId) && action == null) {    //3.bookID不为空，动作处理为空
            try {
                studyHistorys = db.findAll(Selector.from(StudyHistory.class).
                        where("bookId", "=", bookId).and("userID", "=", userId));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookId) && action != null) {    //4.两者都不为空
            try {
                studyHistorys = db.findAll(Selector.from(StudyHistory.class).
                        where("bookId", "=", bookId).and("userID", "=", userId).and("action", "=", action.value()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        long time = 0;
        // An empty result returns 0; otherwise the studyTime of every matching row is added up.
        if (studyHistorys == null || studyHistorys.size() == 0) {
            return 0;
        } else {
            for (StudyHistory studyHistory : studyHistorys) {
                time += studyHistory.getStudyTime();
            }
        }
        return time;
    }

    /**
     * 获取所有时长
     *
     * @param context
     * @param userID
     * @return
     */
    public static long getStudyHistory(Context context, String userID) {
        // A null bookId and a null action pick the query that filters only by user.
        return getStudyHistory(context, userID, null, null);
    }

    /**
     * 根据不同行为,获取该行为的时长
     *
     * @param context
     * @param userID
     * @param action
     * @return
     */
    public static long getStudyHistory(Context context, String userID, ACTION action) {
        // A null bookId sums this action over all books.
        return getStudyHistory(context, userID, null, action);
    }

    /**
     * 根据UserID，bookID，获取总学习时长
     *
     * @param context
     * @param userID
     * @param bookID
     * @return
     */
    public static long getStudyHistory(Context context, String userID, String bookID) {
        // A null action sums this book over all modules.
        return getStudyHistory(context, userID, bookID, null);
    }

    /**
     * 写入时长
     *
     * @param context
     * @param userID
     * @param bookID
     * @param startTime
     * @param endTime
     * @param updateTime
     * @param dataTime
     * @param action
     */
    public static void saveStudyRecord(Context context, String userID, String bookID,
                                       long startTime, long endTime, long updateTime,
                                       String dataTime, ACTION action) {
        // Writes a finished session in one step, without onResume or onPause. studyTime is endTime
        // minus startTime, e.g. 1000 to 61000 gives 60000 ms; updateTime is stored as insertTime
        // and dataTime is stored as given.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)) {
            RecordException("you must login in first");
            return;
        }

        if (action == null) {
            RecordException("action can't be null");
            return;
        }

        if (!TextUtils.isEmpty(bookID)) {
            if (!checkBookID(bookID)) {
                RecordException("bookID is wrong");
                return;
            }
        }

        // Equal times pass and give a study time of 0; only a start later than the end is
        // rejected.
        if (startTime > endTime) {
            RecordException("startTime is larger than endTime");
            return;
        }

        try {
            StudyHistory studyHistory = new StudyHistory();
            studyHistory.setUserId(userID);
            // bookId is left unset when empty, while onResume stores whatever it was given.
            if (!TextUtils.isEmpty(bookID)) studyHistory.setBookId(bookID);
            studyHistory.setAction(action.value());
            studyHistory.setStartTime(startTime);
            studyHistory.setEndTime(endTime);
            studyHistory.setStudyTime(endTime - startTime);
            studyHistory.setInsertTime(updateTime);
            studyHistory.setDataTime(dataTime);
            db.saveOrUpdate(studyHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储细化时长
     *
     * @param context
     * @param userId         用户Id
     * @param bookCode       书籍Code
     * @param unitCode       单元Code
     * @param leaningTimestamp  学习时间
     * @param startTime      开始时间
     * @param endTime        结束时间
     * @param action         功能动作
     */
    public static void saveLearnRecord(Context context, String userId, String bookCode, String unitCode,
                                       long leaningTimestamp, long startTime, long endTime, ACTION action) {
        // Stores a per-unit LeaningHistory record, apart from StudyHistory. bookCode and unitCode
        // only need to be non-empty, with no bookID format check. startTime and endTime are kept
        // only as their difference, e.g. 5000 and 35000 give 30000, next to leaningTimestamp.
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userId)) {
            RecordException("you must login in first");
            return;
        }

        if (action == null) {
            RecordException("action can't be null");
            return;
        }

        if (TextUtils.isEmpty(bookCode)) {
            RecordException("bookCode is wrong");
            return;
        }

        if (TextUtils.isEmpty(unitCode)) {
            RecordException("unitCode is wrong");
            return;
        }

        if (startTime > endTime) {
            RecordException("startTime is larger than endTime");
            return;
        }

        try {
            LeaningHistory leaningHistory = new LeaningHistory();
            leaningHistory.setUserId(userId);
            leaningHistory.setBookCode(bookCode);
            leaningHistory.setUnitCode(unitCode);
            leaningHistory.setLeaningTimestamp(leaningTimestamp);
            leaningHistory.setStudyTime(endTime - startTime);
            leaningHistory.setAction(action.value());
            db.saveOrUpdate(leaningHistory);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 枚举定义调用者状态
     */
    public enum ACTION {
        /**
         * Each constant carries the string written to the action column; the queries and
         * stringToAction both use it.
         */
        READ("read"),                        //点读
        VOICE("voice"),                      //课件
        VIDEO("video"),                      //视频
        EVALUATOR("evaluator"),              //语测
        TRANSLATE("translate"),              //译文
        WORD("word"),                        //词汇
        KNOW("know");                        //知识点

        public String value;

        ACTION(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Maps a stored action string back to its constant. An unknown string returns null, which
         * onResume, onPause and the save methods reject, and which getStudyHistory treats as all
         * actions.
         */
        public static ACTION stringToAction(String data) {
            switch (data) {
                case "read":
                    return READ;
                case "voice":
                    return VOICE;
                case "video":
                    return VIDEO;
                case "evaluator":
                    return EVALUATOR;
                case "translate":
                    return TRANSLATE;
                case "word":
                    return WORD;
                case "know":
                    return KNOW;
                default:
                    return null;
            }
        }
    }
}
