/*
 * Builds app-level resource paths and navigation intents on top of the framework Common. Book
 * resource paths get a server base URL prefix chosen by book version. A member-center request
 * becomes a login, VIP or web-page Intent depending on the current user.
 */
package com.evrovo.yyb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.user.UserLoginActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class Common extends com.evrovo.framework.base.Common {
    public static String getBookSourcePath(String path) {
        // Null or empty paths and network URLs come back unchanged. Otherwise "yjb" books use the
        // JJ base URL and every other version, "pep" included, uses the standard one. For example,
        // "u1/a.mp3" with "pep" becomes getServiceResBookUrl() + "u1/a.mp3".
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (!Utils.isNetWorkUrl(path)) {
            String bookVersion = BaseApp.getBaseApp().getBookVersion();
            if ("yjb".equals(bookVersion)) {
                path = GloableParams.getBaseConstants().getServiceResJJBookUrl() + path;
            } else if ("pep".equals(bookVersion)) {
                path = GloableParams.getBaseConstants().getServiceResBookUrl() + path;
            } else {
                path = GloableParams.getBaseConstants().getServiceResBookUrl() + path;
            }
        }
        return path;
    }

    public static Intent getMemberActivity(Context context, String moduleId, String promote_group) {
        // Delegates with the arguments (moduleId, moduleId, promote_group), so moduleId is sent as
        // moduleConfigId.
        return getMemberActivity(context, moduleId, moduleId, promote_group);
    }

    public static Intent getMemberActivity(Context context, String tagCode, String promote_group, String moduleId) {
        // With no current user it returns the login Intent. A user of type 4 goes straight to
        // VipActivity without the click report. Any other user gets the web member center with
        // moduleConfigId, type, channel, promote_group and moduleType, which is "1" when the aivip
        // module is enabled and "0" otherwise.
        if (GloableParams.getCurrUser() != null) {
            if (GloableParams.getCurrUser().getType() != null && GloableParams.getCurrUser().getType() == 4) {
                return VipActivity.newIntent(context);
            }
            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.profile, "VipCenter", "VipCenter", "VipCenter");
            SerializableMap serializableMap = new SerializableMap();
            Map<String, String> params = new HashMap<>();
            params.put("moduleConfigId", tagCode);
            params.put("type", GloableParams.getRecommMemberType());
            params.put("channel", GloableParams.getChannel());
            params.put("promote_group", promote_group);
            boolean isMember = AppManager.getInstance().isModuleEnable("aivip");
            params.put("moduleType", isMember ? "1" : "0");
            serializableMap.setMap(params);
            return WebActivity.newIntent(context, "会员中心", "20", false, true, true, false,
                    false, serializableMap, "", "");
        } else {
            // 登陆
            return UserLoginActivity.newIntent(context);
        }
    }

}
