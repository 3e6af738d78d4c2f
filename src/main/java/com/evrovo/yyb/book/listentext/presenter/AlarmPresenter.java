/*
 * Keeps alarms in the SQLAlarmInfo model and mirrors them in AlarmManager. Adding, updating and
 * enabling each save to the model and then call schedule; deleting removes the row and cancels the
 * matching broadcast.
 */
package com.evrovo.yyb.book.listentext.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.database.SQLAlarmInfo;
import com.evrovo.framework.database.bean.AlarmItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.framework.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * 听课文闹钟: alarms are kept in SQLAlarmInfo; each enabled one is set in AlarmManager for its next
 * time (on one of its weekdays, 0 = Sunday as AppUtils.WEEK_DAYS) and rings through AlarmReceiver.
 */
public class AlarmPresenter extends BasePresenter<SQLAlarmInfo, AlarmView> {

    private Context context;

    public AlarmPresenter(Context context, AlarmView view) {
        this.context = context;
        setVM(new SQLAlarmInfo(context), view);
    }

    public void loadAlarms() {
        mView.showAlarms(mModel.find(null, null));
    }

    public void addAlarm(int hour, int minutes, int[] weeks) {
        AlarmItem item = new AlarmItem();
        item.setHour(hour);
        item.setMinutes(minutes);
        item.setWeeks(weeks);
        item.setEnable(true);
        schedule(mModel.add(item));
    }

    public void updateAlarm(AlarmItem item) {
        mModel.updata(item);
        schedule(item);
    }

    public void setAlarmEnabled(AlarmItem item, boolean enable) {
        item.setEnable(enable);
        updateAlarm(item);
    }

    public void deleteAlarm(int id) {
        mModel.delete(id);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent(id));
    }

    /**
     * The alarm id is the request code, so each alarm has its own PendingIntent, and rebuilding
     * one with the same id lets cancel match it.
     */
    private PendingIntent pendingIntent(int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("isAlarm", true);
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void schedule(AlarmItem item) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = pendingIntent(item.getId());
        // Drops any earlier time first; for a disabled alarm, this is all that happens.
        manager.cancel(pi);
        if (!item.isEnable()) {
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, item.getHour());
        next.set(Calendar.MINUTE, item.getMinutes());
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        int[] weeks = item.getWeeks();
        // Steps forward from today at the alarm time, for at most eight days, to the first chosen
        // weekday later than now; no days means any day. Calendar counts Sunday as 1, hence the
        // minus 1. Example: on Monday at 09:00 with an 08:00 alarm on day 1, today is already
        // past, Tuesday to Sunday miss, and next Monday at 08:00 is taken.
        for (int day = 0; day < 8; day++) {
            boolean onDay = weeks == null || weeks.length == 0;
            for (int i = 0; weeks != null && i < weeks.length; i++) {
                onDay |= weeks[i] == next.get(Calendar.DAY_OF_WEEK) - 1;
            }
            if (onDay && next.after(now)) {
                break;
            }
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Sets a one-shot wake-up at that time.
        manager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), pi);
    }
}
