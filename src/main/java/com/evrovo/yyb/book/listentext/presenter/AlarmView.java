/*
 * Receives the full list of stored alarms for display.
 */
package com.evrovo.yyb.book.listentext.presenter;

import com.evrovo.framework.database.bean.AlarmItem;

import java.util.List;

/**
 * 听课文闹钟界面
 */
public interface AlarmView {
    void showAlarms(List<AlarmItem> alarmItems);
}
