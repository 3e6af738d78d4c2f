/*
 * Opens web pages in a Custom Tab and decides, in openEppt, whether a link is opened here at all.
 * openEppt first blocks teacher-app users below level 1 with a dialog. It then steps aside when
 * the user agent reports a new enough browser version. Otherwise it appends a Base64 JSON payload
 * of the current book, token and time as the `param` query value and launches the URL through the
 * lazily created singleton's openWebPage.
 */
package com.evrovo.yyb.webpager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.utils.Base64Utils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class CustomTabsWebMgr {

    private static CustomTabsWebMgr sInstance;

    private Context mContext;

    private CustomTabsWebMgr() {
        mContext = BaseApp.getInstance();
    }

    public static CustomTabsWebMgr getInstance() {
        if (sInstance == null) {
            synchronized (CustomTabsWebMgr.class) {
                if (sInstance == null) {
                    sInstance = new CustomTabsWebMgr();
                }
            }
        }
        return sInstance;
    }

    public void openWebPage(Context context, String url) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
        intent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Returns true when the request was dealt with here, either blocked by the level dialog or
     * launched. Returns false for an empty URL, a browser version of 87 or higher, or a failure
     * while building or launching, so the caller can open the link another way.
     */
    public static boolean openEppt(Context context, String url){

        if (GloableParams.isIsTeacherApp()) {
            // 等级无法解析时按未达到LV1处理
            int level = 0;
            try {
                // The level is whatever follows the first two characters of the member name: "LV3"
                // gives 3, while a short name or a non-numeric rest throws and leaves level at 0.
                level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
            } catch (Throwable throwable) {
            }
            if (level < 1) {
                if (context instanceof Activity) {
                    AlertDialog.showDialog((Activity) context, "", "需要等级达到LV1才能使用，去升级账号等级吧~");
                }
                return true;
            }
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            String userAgent = Utils.getUserAgent();
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains("Chrome/")) {
                // For a user agent containing "Chrome/90.0.4430.91", the text after the token
                // starts "90.0.4430.91", the part before the first dot is "90", and 90 >= 87
                // returns false.
                int versionStartIndex = userAgent.indexOf("Chrome/") + "Chrome/".length();
                String chromeVesonStr = userAgent.substring(versionStartIndex);
                if (!TextUtils.isEmpty(chromeVesonStr) && chromeVesonStr.contains(".")) {
                    int version = TextTools.toInteger(chromeVesonStr.substring(0, chromeVesonStr.indexOf(".")));
                    if (version >= 87) {
                        // Chrome 87及以上版本不在此打开
                        return false;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject();
        // Each key is put in its own try, so one failing value does not drop the others.
        try {
            jsonObject.put("bookId", GloableParams.getBookInfoItem() != null ? TextTools.toString(GloableParams.getBookInfoItem().getId()) : "");
        } catch (Throwable throwable) {
        }
        try {
            jsonObject.put("bookVersion", GloableParams.getBookInfoItem() != null ? TextTools.toString(GloableParams.getBookInfoItem().getVersion()) : "");
        } catch (Throwable throwable) {
        }
        try {
            jsonObject.put("token", GloableParams.getToken());
        } catch (Throwable throwable) {
        }
        try {
            jsonObject.put("time", TimeUtils.currentTimeMillis());
        } catch (Throwable throwable) {
        }
        try {
            String baseStr = Base64Utils.encode(TextTools.toString(jsonObject).getBytes(StandardCharsets.UTF_8));
            url = url + (url.contains("?") ? "&" : "?") + "param=" + baseStr;
            getInstance().openWebPage(context, url);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void unbindFromCustomTabsService() {
    }

    protected void onDestroy() {
        unbindFromCustomTabsService();
    }
}
