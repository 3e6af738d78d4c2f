/*
 * Queries homework elf information for a type and dialog type, and shows it in a HomeworkElfDialog
 * when the query yields an item. The result arrives through a BaseHttpModelListener callback. Only
 * setItem acts; messages, list data and errors are ignored, so a failed query shows nothing. The
 * dialog's left button opens EnSyncStudyMainActivity for the book unit described by the caller's
 * map.
 */
package com.evrovo.yyb.clazz.student.homework.mgr;

import android.app.Activity;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.clazz.student.homework.HomeworkElfDialog;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkElfInfo;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkModel2;
import com.evrovo.yyb.module.syncstudy.EnSyncStudyMainActivity;

import java.util.List;
import java.util.Map;

public class HomeworkElfHelper {

    /**
     * 显示指导精灵
     */
    public static void showHomeworkElf(Activity activity, String type, String dialogType, Map<String, String> map) {
        new HomeworkModel2().queryHomeworkElfInfo(type, TextTools.toString(dialogType), new BaseHttpModelListener<HomeworkElfInfo>() {
            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void setItem(HomeworkElfInfo item) {
                // A null result leaves nothing to show, so no dialog opens.
                if (item == null)
                    return;

                showDialog(activity, item, type, map);

            }

            @Override
            public void setListData(List<HomeworkElfInfo> listData, int count) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }
        });
    }

    private static void showDialog(Activity activity, HomeworkElfInfo item, String type, Map<String, String> map) {
        HomeworkElfDialog.showDialog(activity, item, type, new HomeworkElfDialog.OnHomeworkElfListener() {
            @Override
            public void onLeftBtnClick() {
                // With a null map the left button does nothing. Otherwise the map's bookId,
                // bookName, bookCover, unitId and unitName values, each passed through
                // TextTools.toString, become the activity's arguments, followed by a fixed final
                // argument of 1.
                if (map != null)
                    activity.startActivity(EnSyncStudyMainActivity.newIntent(activity,
                            TextTools.toString(map.get("bookId")),
                            TextTools.toString(map.get("bookName")),
                            TextTools.toString(map.get("bookCover")),
                            TextTools.toString(map.get("unitId")),
                            TextTools.toString(map.get("unitName")), 1));
            }

            @Override
            public void onRightBtnClick() {

            }
        });
    }

}
