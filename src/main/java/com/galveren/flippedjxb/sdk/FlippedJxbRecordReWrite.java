/*
 * Reads, totals and deletes stored study records in two tables, StudyHistory and LeaningHistory,
 * through one static DbUtils handle. Every public method creates that handle from its Context on
 * first use and then shares it. The list readers run raw grouped SQL and copy cursor columns into
 * new entity objects. The totalling methods first pick a Selector from the filters that are
 * present, may replace its result with a narrower date, timestamp or time-range query, and then
 * add up studyTime over the rows that match. Argument errors go to RecordException and database
 * errors are printed and swallowed, so callers usually just get 0 or an empty list.
 */
package com.galveren.flippedjxb.sdk;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.access.DbUtils;
import com.iss.access.db.sqlite.Selector;
import com.iss.access.exception.DbException;
import com.galveren.flippedjxb.sdk.Config.DBManager;
import com.galveren.flippedjxb.sdk.db.FlippedjxbUser;
import com.galveren.flippedjxb.sdk.db.LeaningHistory;
import com.galveren.flippedjxb.sdk.db.StudyHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class FlippedJxbRecordReWrite {
    /**
     * Set by the first public call that finds it null and reused afterwards, so the Context passed
     * to later calls is not used to build it.
     */
    private static DbUtils db;
    private static boolean isDebug = false;
    private static String userID;
    private static String bookID;


    /**
     * Loads every StudyHistory row and hands that list to deleteAll; a DbException in either step
     * is printed, and the remaining rows stay in place.
     */
    public static void clearStudyHistory(Context context) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        List<StudyHistory> studyHistoryList = null;
        try {
            studyHistoryList = db.findAll(Selector.from(StudyHistory.class));
            db.deleteAll(studyHistoryList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The cutoff is strict: with timestamp 1000 a row at 999 is deleted but a row at 1000 is kept.
     */
    public static void clearLeaningHistory(Context context, long timestamp) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        List<LeaningHistory> studyHistoryList = null;
        try {
            studyHistoryList = db.findAll(Selector.from(LeaningHistory.class).where("leaningTimestamp", "<", timestamp));
            db.deleteAll(studyHistoryList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns one StudyHistory per distinct (userId, dataTime) pair, built by hand from cursor
     * columns rather than through the ORM. A DbException from the query leaves the list empty.
     */
    public static List<StudyHistory> getStudyHistoryList(Context context) {
        List<StudyHistory> studyHistoryList = new ArrayList<StudyHistory>();
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        Cursor c = null;
        try {
            // an unknown action keeps the value of the previous row
            FlippedJxbRecord.ACTION action = null;
            // With SELECT * and GROUP BY, SQLite returns one row per group and fills the other
            // columns from a single row of that group, so studyTime is not summed across the
            // group.
            String sql = "SELECT * FROM studyHistory GROUP BY userId,dataTime;";
            c = db.execQuery(sql);
            if (c != null) {
                // moveToFirst is false on an empty result, which skips the loop and returns the
                // empty list.
                if (c.moveToFirst()) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        StudyHistory studyHistory = new StudyHistory();
                        switch (c.getString(c.getColumnIndex("action"))) {
                            case "evaluator":
                                action = FlippedJxbRecord.ACTION.EVALUATOR;
                                break;
                            case "read":
                                action = FlippedJxbRecord.ACTION.READ;
                                break;
                            case "video":
                                action = FlippedJxbRecord.ACTION.VIDEO;
                                break;
                            case "know":
                                action = FlippedJxbRecord.ACTION.KNOW;
                                break;
                            case "word":
                                action = FlippedJxbRecord.ACTION.WORD;
                                break;
                            case "voice":
                                action = FlippedJxbRecord.ACTION.VOICE;
                                break;
                            case "translate":
                                action = FlippedJxbRecord.ACTION.TRANSLATE;
                                break;
                        }
                        studyHistory.setAction(action.value);
                        studyHistory.setBookId(c.getString(c.getColumnIndex("bookId")));
                        studyHistory.setUserId(c.getString(c.getColumnIndex("userId")));
                        studyHistory.setAction(action.value);
                        // Numeric columns are read as text and parsed. A non-numeric or null value
                        // throws NumberFormatException out of the method, because only DbException
                        // is caught, and the finally block still closes the cursor.
                        studyHistory.setStartTime(Long.parseLong(c.getString(c.getColumnIndex("startTime"))));
                        studyHistory.setEndTime(Long.parseLong(c.getString(c.getColumnIndex("endTime"))));
                        studyHistory.setStudyTime(Long.parseLong(c.getString(c.getColumnIndex("studyTime"))));
                        studyHistory.setInsertTime(Long.parseLong(c.getString(c.getColumnIndex("insertTime"))));
                        studyHistory.setDataTime(c.getString(c.getColumnIndex("dataTime")));
                        studyHistoryList.add(studyHistory);
                        c.moveToNext();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return studyHistoryList;
    }

    /**
     * Returns one LeaningHistory per (userId, unitCode, bookCode) group, taken from rows whose
     * leaningTimestamp is below timestamp. This uses the same strict cutoff as
     * clearLeaningHistory.
     */
    public static List<LeaningHistory> getLearningHistory(Context context, long timestamp) {
        List<LeaningHistory> studyHistoryList = new ArrayList<LeaningHistory>();
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        Cursor c = null;
        try {
            // an unknown action keeps the value of the previous row
            FlippedJxbRecord.ACTION action = null;
            // The long timestamp is appended into the SQL text. WHERE runs before GROUP BY, so
            // each group's row is chosen only from rows under the cutoff.
            String sql = "SELECT * FROM leaningHistory WHERE leaningTimestamp <" + timestamp + " GROUP BY userId,unitCode,bookCode;";
            c = db.execQuery(sql);
            if (c != null) {
                if (c.moveToFirst()) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        LeaningHistory studyHistory = new LeaningHistory();
                        switch (c.getString(c.getColumnIndex("action"))) {
                            case "evaluator":
                                action = FlippedJxbRecord.ACTION.EVALUATOR;
                                break;
                            case "read":
                                action = FlippedJxbRecord.ACTION.READ;
                                break;
                            case "video":
                                action = FlippedJxbRecord.ACTION.VIDEO;
                                break;
                            case "know":
                                action = FlippedJxbRecord.ACTION.KNOW;
                                break;
                            case "word":
                                action = FlippedJxbRecord.ACTION.WORD;
                                break;
                            case "voice":
                                action = FlippedJxbRecord.ACTION.VOICE;
                                break;
                            case "translate":
                                action = FlippedJxbRecord.ACTION.TRANSLATE;
                                break;
                        }
                        studyHistory.setAction(action.value);
                        studyHistory.setBookCode(c.getString(c.getColumnIndex("bookCode")));
                        studyHistory.setUserId(c.getString(c.getColumnIndex("userId")));
                        studyHistory.setUnitCode(c.getString(c.getColumnIndex("unitCode")));
                        // Like the study list, these two fields are parsed from text, so a bad
                        // value throws out of the method instead of being skipped.
                        studyHistory.setLeaningTimestamp(Long.parseLong(c.getString(c.getColumnIndex("leaningTimestamp"))));
                        studyHistory.setStudyTime(Long.parseLong(c.getString(c.getColumnIndex("studyTime"))));
                        studyHistoryList.add(studyHistory);
                        c.moveToNext();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return studyHistoryList;
    }


    /**
     * Accepts a non-empty ID that contains an underscore and splits into exactly two parts.
     * "12_34" passes, and "_34" passes as ["", "34"]. "1_2_3" gives three parts and fails, and
     * "12_" fails because split drops the trailing empty string and leaves one part.
     */
    private static boolean checkBookID(String bookId) {
        if (TextUtils.isEmpty(bookId))
            return false;
        if (!bookId.contains("_"))
            return false;
        if (bookId.split("_").length == 2)
            return true;
        return false;
    }

    /**
     * Totals studyTime for one user, optionally narrowed by bookID and action. An empty userID, or
     * a non-empty bookID that checkBookID rejects, returns 0.
     */
    public static long getStudyHistory(Context context, String userID, String bookID, FlippedJxbRecord.ACTION action, String dataTime) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)) {
            RecordException("you must login in first");
            return 0;
        }
        if (!(TextUtils.isEmpty(bookID)) && !checkBookID(bookID)) {
            RecordException("bookID is wrong");
            return 0;
        }
        List<StudyHistory> studyHistoryList = new ArrayList<>();
        // The four branches cover every mix of bookID empty or set and action null or set, so
        // exactly one of these queries runs.
        if (TextUtils.isEmpty(bookID) && action == null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("userID", "=", userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(bookID) && action != null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("userID", "=", userID).and("action", "=", action.value));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookID) && action == null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("bookId", "=", bookID).and("userID", "=", userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookID) && action != null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("bookId", "=", bookID).and("userID", "=", userID).and("action", "=", action.value));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // A non-empty dataTime throws away the result above and queries again by userID, dataTime
        // and action only, so bookID is not applied here. For example, bookID "12_34" together
        // with a dataTime totals rows with that dataTime across all books.
        if (dataTime != null && !dataTime.equals("")) {
            try {
                Selector selector = Selector.from(StudyHistory.class).where("userID", "=", userID).and("dataTime", "=", dataTime);
                if (action != null) {
                    selector.and("action", "=", action.value);
                }
                studyHistoryList = db.findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        // Adds up studyTime over the final list. A null or empty list returns 0, the same value
        // the validation failures return.
        if (studyHistoryList != null && studyHistoryList.size() != 0) {

            long time = 0;
            Iterator iterator = studyHistoryList.iterator();
            while (iterator.hasNext()) {
                StudyHistory studyHistory = (StudyHistory) iterator.next();
                time += studyHistory.getStudyTime();
            }
            return time;
        }
        return 0;
    }


    /**
     * Totals LeaningHistory studyTime for one user, book code and unit code. Each of these must be
     * non-empty or the method returns 0, and action is an optional extra filter.
     */
    public static long getLeaningHistory(Context context, String bookCode, String unitCode, String userID, FlippedJxbRecord.ACTION action, long timestamp) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        if (TextUtils.isEmpty(userID)) {
            RecordException("you must login in first");
            return 0;
        }
        if (TextUtils.isEmpty(bookCode)) {
            RecordException("bookCode is wrong");
            return 0;
        }
        if (TextUtils.isEmpty(unitCode)) {
            RecordException("unitCode is wrong");
            return 0;
        }
        List<LeaningHistory> studyHistoryList = new ArrayList<>();
        // With no action, rows of every action for this user and unit are counted.
        if (action == null) {
            try {
                studyHistoryList = db.findAll(Selector.from(LeaningHistory.class).where("userID", "=", userID).and("bookCode", "=", bookCode).and("unitCode", "=", unitCode));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                studyHistoryList = db.findAll(Selector.from(LeaningHistory.class).where("userID", "=", userID).and("action", "=", action.value).and("bookCode", "=", bookCode).and("unitCode", "=", unitCode));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // A non-zero timestamp replaces the result with rows whose leaningTimestamp equals it
        // exactly, keeping the user, book, unit and action filters. A timestamp of 0 means no
        // timestamp filter.
        if ((timestamp != 0)) {
            try {
                Selector selector = Selector.from(LeaningHistory.class).where("userID", "=", userID).and("leaningTimestamp", "=", timestamp).and("bookCode", "=", bookCode).and("unitCode", "=", unitCode);
                if (action != null) {
                    selector.and("action", "=", action.value);
                }
                studyHistoryList = db.findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        if (studyHistoryList != null && studyHistoryList.size() != 0) {

            long time = 0;
            Iterator iterator = studyHistoryList.iterator();
            while (iterator.hasNext()) {
                LeaningHistory leaningHistory = (LeaningHistory) iterator.next();
                time += leaningHistory.getStudyTime();
            }
            return time;
        }
        return 0;
    }


    public static long getStudyHistory(Context context, String thirdID, String bookID, FlippedJxbRecord.ACTION action, long startTime, long stopTime) {
        if (db == null) {
            db = DbUtils.create(DBManager.getDaoConfig(context));
        }
        // Stays empty when no FlippedjxbUser matches thirdID or the lookup throws, and the check
        // below then treats the caller as not logged in.
        String userID = "";
        try {
            FlippedjxbUser user = (FlippedjxbUser) db.findFirst(Selector.from(FlippedjxbUser.class).where("thirdID", "=", thirdID));
            if (user != null) {
                userID = user.getUserID();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(userID)) {
            RecordException("you must login in first");
            return 0;
        }
        if (!(TextUtils.isEmpty(bookID)) && !checkBookID(bookID)) {
            RecordException("bookID is wrong");
            return 0;
        }
        List<StudyHistory> studyHistoryList = new ArrayList<>();
        if (TextUtils.isEmpty(bookID) && action == null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("userID", "=", userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.isEmpty(bookID) && action != null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("userID", "=", userID).and("action", "=", action.value));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookID) && action == null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("bookId", "=", bookID).and("userID", "=", userID));
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(bookID) && action != null) {
            try {
                studyHistoryList = db.findAll(Selector.from(StudyHistory.class).where("bookId", "=", bookID).and("userID", "=", userID).and("action", "=", action.value));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // widen the range to whole local days: start of the first day to the last millisecond of the last day
        long endtime = ((stopTime + TimeZone.getDefault().getRawOffset()) / 86400000) * 86400000 - TimeZone.getDefault().getRawOffset() + 86400000 - 1;
        // Example with a +8h raw offset (28,800,000 ms) and startTime 90,000,000: (90,000,000 +
        // 28,800,000) / 86,400,000 = 1, so stattime is 86,400,000 − 28,800,000 = 57,600,000.
        // With the same stopTime, endtime is 57,600,000 + 86,400,000 − 1 = 143,999,999. The raw
        // offset ignores daylight saving.
        long stattime = ((startTime + TimeZone.getDefault().getRawOffset()) / 86400000) * 86400000 - TimeZone.getDefault().getRawOffset();

        // When both inputs are non-negative, the range query replaces the result above and drops
        // bookID; a negative startTime or stopTime keeps that earlier result. A row counts only if
        // it lies wholly inside the widened range, with startTime at or after stattime and endTime
        // at or before endtime.
        if (startTime >= 0 && stopTime >= 0) {
            try {
                Selector selector = Selector.from(StudyHistory.class).where("userID", "=", userID).and("startTime", ">=", stattime).and("endTime", "<=", endtime);
                if (action != null) {
                    selector.and("action", "=", action.value);
                }
                studyHistoryList = db.findAll(selector);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        if (studyHistoryList != null && studyHistoryList.size() != 0) {
            long time = 0;
            Iterator iterator = studyHistoryList.iterator();
            while (iterator.hasNext()) {
                StudyHistory studyHistory = (StudyHistory) iterator.next();
                time += studyHistory.getStudyTime();
            }
            return time;
        }
        return 0;
    }

    /**
     * Throws only when isDebug is true. Otherwise it does nothing and each caller follows it with
     * return 0.
     */
    private static void RecordException(String message) {
        if (isDebug) {
            throw new IllegalArgumentException(message);
        }
    }
}
