package com.evrovo.book.listentext;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.yyb.ExpandTab;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.listentext.alarm.AlarmActivity;
import com.evrovo.yyb.book.listentext.alarm.AlarmAddActivity;
import com.evrovo.yyb.book.listentext.alarm.AlarmHintDialog;
import com.evrovo.yyb.framework.receiver.AlarmHintReceiver;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listening screen's alarm (定时听课文) keeps the times the user adds and sets them in AlarmManager. */
public class ListenAlarmJobsTest extends JobTest {

    @Test
    public void theListeningAlarmAddsTwoTimes() throws Exception {
        // as on a device: Android creates the manifest's providers (the downloader's among them) when the app starts
        signIn(1);
        // as the student's homework opens the listening of a unit
        ListenTextActivity listen = open(ListenTextActivity.class, ListenTextActivity.newIntent(app(), "101", "m1", "Unit 1",
                "", "", new ArrayList<>(), 1, false));
        listen.findViewById(R.id.listen_text_alarm).performClick();
        AlarmActivity alarms = open(AlarmActivity.class, nextStarted());
        add(alarms, 7, 30, 0);
        add(alarms, 19, 5, 5);
        assertTrue(waitFor(() -> ExpandTab.tile(alarms.getWindow().getDecorView(), "07:30") != null
                && ExpandTab.tile(alarms.getWindow().getDecorView(), "19:05") != null, 10000));
        AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(2, shadowOf(manager).getScheduledAlarms().size());

        // the second switched off: no longer set
        ((CompoundButton) ExpandTab.tile(alarms.getWindow().getDecorView(), "19:05").findViewById(R.id.alarm_switch)).setChecked(false);
        assertEquals(1, shadowOf(manager).getScheduledAlarms().size());
    }

    /** The time comes on a device with no alarm tone set: the hint rings the app's own alarm sound. */
    @Test
    public void theListeningAlarmRingsWhenTheDeviceHasNoAlarmTone() throws Exception {
        signIn(1);
        ListenTextActivity listen = open(ListenTextActivity.class, ListenTextActivity.newIntent(app(), "101", "m1", "Unit 1",
                "", "", new ArrayList<>(), 1, false));
        // as AlarmReceiver passes the alarm on
        new AlarmHintReceiver().onReceive(app(), new Intent(app(), AlarmHintReceiver.class).putExtra("isAlarm", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlarmHintDialog));
        SoundPool pool = ReflectionHelpers.getStaticField(SoundPoolUtils.class, "soundPool");
        assertTrue("the alarm plays a loaded sound", shadowOf(pool).wasResourcePlayed(com.evrovo.framework.R.raw.ding));
    }

    /** Adds an alarm at this time on one weekday (0 the first of the list) as the user does, back to the list. */
    private static void add(AlarmActivity alarms, int hour, int minute, int weekday) throws InterruptedException {
        shadowOf(alarms).clickMenuItem(R.id.menu_item_add);
        Intent started = shadowOf(alarms).getNextStartedActivityForResult().intent;
        AlarmAddActivity add = open(AlarmAddActivity.class, started);
        TimePicker picker = add.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        CheckBox[] day = new CheckBox[1];
        assertTrue(waitFor(() -> (day[0] = checkBox(add, weekday)) != null, 5000));
        day[0].setChecked(true);
        shadowOf(add).clickMenuItem(R.id.menu_item_save);
        assertTrue(add.isFinishing());
        shadowOf(alarms).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    private static CheckBox checkBox(AlarmAddActivity add, int weekday) {
        androidx.recyclerview.widget.RecyclerView list = find(add.getWindow().getDecorView());
        if (list == null || list.getChildCount() <= weekday) return null;
        return list.getChildAt(weekday).findViewById(R.id.alarm_week_cb);
    }

    private static androidx.recyclerview.widget.RecyclerView find(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
