package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;

import com.evrovo.framework.dialog.bean.ShareHolidayPlanDataBean;

/**
 * Link share of a pupil's holiday practice report (the plan data the caller built the text from
 * is not shown).
 */
public class HolidayReportShareDialog extends ShareDialog {

    public static HolidayReportShareDialog showDialog(Activity activity, String title, String summary, String shareUrl, String imageUrl, ShareHolidayPlanDataBean bean) {
        HolidayReportShareDialog dialog = new HolidayReportShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("shareUrl", shareUrl);
        bundle.putString("imageUrl", imageUrl);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }
}
