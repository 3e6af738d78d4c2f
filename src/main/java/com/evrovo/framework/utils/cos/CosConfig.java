/*
 * Builds the storage directory for an upload from a module code, the current date and the current
 * user id, with an extra homework segment when isHomework is true.
 */
package com.evrovo.framework.utils.cos;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;

public class CosConfig {

    public static String MODULE_CODE_PICTURE_BOOK = "enPictureBook";
    public static String MODULE_CODE_CLICK_READ = "enClickRead";

    public static String getCosPath(String moduleCode,boolean isHomework) {
        if (isHomework) {
            // %d prints the date parts without zero padding, and the trailing slash lets
            // CosManager.onUpload append a file name directly, giving e.g.
            // userqq/homework/<module>/<year>/<month>/<day>/<user>/photo.jpg.
            return String.format("userqq/homework/%s/%d/%d/%d/%s/",
                    TextTools.toString(moduleCode),
                    TimeUtils.getCurrentYear(),
                    TimeUtils.getCurrentMonth(),
                    TimeUtils.getCurrentDay(),
                    TextTools.toString(GloableParams.getCurrUserId()));
        } else {
            return String.format("userqq/%s/%d/%d/%d/%s/",
                    TextTools.toString(moduleCode),
                    TimeUtils.getCurrentYear(),
                    TimeUtils.getCurrentMonth(),
                    TimeUtils.getCurrentDay(),
                    TextTools.toString(GloableParams.getCurrUserId()));
        }


    }
}
