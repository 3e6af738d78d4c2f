/*
 * Static helpers shared across the app. Settings, the user record and textbook choices are saved
 * as JSON strings under fixed keys through Utils and read back into beans with fastjson. Login and
 * logout change these keys and then copy the user into GloableParams, which the membership checks
 * near the end read. File update times are kept in an SQLFileUpdateInfo table: addUpdateTime
 * records a time, and checkUpdateTime deletes a local directory when a new time differs from the
 * stored one. The URL helpers build a full address by putting a base from
 * GloableParams.getBaseConstants() in front of a relative path, and return empty or network URLs
 * unchanged.
 */
package com.evrovo.framework.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.R;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.database.SQLFileUpdateInfo;
import com.evrovo.framework.database.bean.FileUpdateInfo;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LoadingUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * 所有的公共方法
 */
public class Common {

    /**
     * 小学学段
     */
    public static final int PRIMARY_SCHOOL = 0;
    /**
     * 初中学段
     */
    public static final int MIDDLE_SCHOOL = 1;

    /**
     * 获取系统设置信息
     *
     * @param context
     * @return
     */
    public static SysSetItem getSysSetItem(Context context) {
        // Returns null when nothing is stored. Unlike the book getters, this one does not catch
        // parse errors, so a malformed stored string throws to the caller.
        SysSetItem setItem = null;
        String value = Utils.getValue(context, "SYSSETITEM_INFO", null);
        if (!TextUtils.isEmpty(value)) {
            setItem = JSON.parseObject(value, SysSetItem.class);
        }
        return setItem;
    }

    /**
     * 设置系统设置信息
     *
     * @param context
     * @param item
     */
    public static void setSysSetItem(Context context, SysSetItem item) {
        String value = JSON.toJSONString(item);
        Utils.putValue(context, "SYSSETITEM_INFO", value);
    }

    /**
     * 获取用户信息
     *
     * @param context
     * @return
     */
    public static User getUserModel(Context context) {
        User user = null;
        String value = Utils.getValue(context, "USER_INFO", null);
        if (!TextUtils.isEmpty(value)) {
            user = JSON.parseObject(value, User.class);
        }
        // Never returns null: a missing or empty value, or one that parses to null, gives a fresh
        // User. This is why setGlobleUser can call getUid() without a null check.
        if (user == null) {
            return new User();
        }
        return user;
    }

    /**
     * 获取课本设置信息
     *
     * @param context
     * @return
     */
    public static BookInfoItem getBookInfo(Context context) {
        BookInfoItem infoItem = null;
        String value = Utils.getValue(context, "BOOK_INFO", null);
        if (!TextUtils.isEmpty(value)) {
            // A stored value that fails to parse is swallowed, and the method returns null exactly
            // as it does when no value is stored.
            try {
                infoItem = JSON.parseObject(value, BookInfoItem.class);
            } catch (Exception e) {
            }
        }
        return infoItem;
    }

    /**
     * 设置课本信息
     *
     * @param context
     */
    public static void setBookInfo(Context context, BookInfoItem item) {
        String value = JSON.toJSONString(item);
        Utils.putValue(context, "BOOK_INFO", value);
    }

    /**
     * 清除课本设置信息
     *
     * @param context
     */
    public static void clearBookInfo(Context context) {
        Utils.removeValue(context, "BOOK_INFO");
    }

    /**
     * 用户登录
     *
     * @param context 上下文
     * @param value   用户信息
     */
    public static void userLogin(Context context, String value) {
        // The login flag and the JSON are written before setGlobleUser runs, because it rereads
        // USER_INFO through getUserModel to fill GloableParams.
        Utils.putBooleanValue(context, "IS_LOGIN", true);
        Utils.putValue(context, "USER_INFO", value);
        setGlobleUser(context);
    }

    /**
     * 用户退出
     *
     * @param context 上下文
     */
    public static void userLogout(Context context) {
        // Removes both keys and then clears the in-memory user, so GloableParams no longer holds a
        // current user.
        Utils.removeValue(context, "IS_LOGIN");
        Utils.removeValue(context, "USER_INFO");
        clearGlobleUser(context);
    }

    /**
     * 设置用户的课本信息
     *
     * @param context
     * @param bookInfoStr
     */
    public static void setAllBookInfo(Context context, String bookInfoStr) {
        Utils.putValue(context, "BOOK_IDS", bookInfoStr);
    }

    /**
     * 获取用户的课本信息
     *
     * @param context
     * @return
     */
    public static String getAllBookInfo(Context context) {
        // Returns an empty string, not null, when no book ids have been saved.
        return Utils.getValue(context, "BOOK_IDS", "");
    }

    public static void clearAllBookInfo(Context context) {
        Utils.removeValue(context, "BOOK_IDS");
    }

    /**
     * 用户退出
     *
     * @param context        上下文
     * @param removeUserInfo 是否同时清除用户信息
     */
    public static void userLogout(Context context, boolean removeUserInfo) {
        Utils.removeValue(context, "IS_LOGIN");
        // When removeUserInfo is false, USER_INFO is kept. A later getUserModel then still returns
        // the old profile even though IS_LOGIN is gone.
        if (removeUserInfo) {
            Utils.removeValue(context, "USER_INFO");
        }
        clearGlobleUser(context);
    }

    public static void setGlobleUser(Context context) {
        // getUserModel never returns null, so the id is null only when the stored user has no uid.
        User user = getUserModel(context);
        GloableParams.setCurrUser(user);
        GloableParams.setCurrUserId(user.getUid());
    }

    public static void clearGlobleUser(Context context) {
        GloableParams.setCurrUser(null);
        GloableParams.setCurrUserId(null);
    }

    /**
     * 显示等待框
     *
     * @param act
     */
    public static void showWait(Activity act) {
        // Shows the default loading string resource; the other overloads pass custom text, and a
        // count, straight to LoadingUtils.
        LoadingUtils.getImpl().showWait(act, R.string.loading);
    }

    /**
     * 显示等待框
     *
     * @param act
     * @param text
     */
    public static void showWait(Activity act, String text) {
        LoadingUtils.getImpl().showWait(act, text);
    }

    /**
     * 显示等待框
     *
     * @param act
     * @param text
     * @param moreCount
     */
    public static void showWait(Activity act, String text, int moreCount) {
        LoadingUtils.getImpl().showWait(act, text, moreCount);
    }

    /**
     * 隐藏等待框
     */
    public static void hideWait() {
        LoadingUtils.getImpl().hideWait();
    }

    /**
     * 添加文件相关信息
     *
     * @param fileId       文件唯一id
     * @param updateTime   文件修改时间
     * @param updateTypeId 分组id
     */
    public static void addUpdateTime(String fileId, String updateTime, String updateTypeId) {
        try {
            SQLFileUpdateInfo db = new SQLFileUpdateInfo();
            FileUpdateInfo fileUpdateInfo = new FileUpdateInfo();
            // 先查询数据库该文件是否已经存在
            List<FileUpdateInfo> list = db.find("fileId=?", new String[]{fileId});
            // For an existing record, only the update time changes and the first row keeps its
            // group id. Any further rows with the same fileId are deleted, so later lookups find
            // one row.
            if (list != null && list.size() != 0) {
                fileUpdateInfo = list.get(0);
                // 删除重复的记录，只保留第一条
                if (list.size() > 1) {
                    for (int i = 1; i < list.size(); i++) {
                        db.delete(list.get(i).getId());
                    }
                }
                fileUpdateInfo.setUpdateTime(updateTime);
                db.updata(fileUpdateInfo);
            } else {
                // 新建一条记录
                fileUpdateInfo = new FileUpdateInfo();
                fileUpdateInfo.setUpdateTime(updateTime);
                fileUpdateInfo.setFileId(fileId);
                fileUpdateInfo.setGroupId(updateTypeId);
                db.add(fileUpdateInfo);
            }
        } catch (Exception e) {
            // Database errors are logged and swallowed, so the caller cannot tell whether the time
            // was saved.
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 检测文件信息
     *
     * @param filePath   文件路径
     * @param fileId     文件唯一id
     * @param updateTime 文件修改时间
     * @param fileName   文件名
     * @param type       文件类型
     */
    public static void checkUpdateTime(String filePath, String fileId, String updateTime, String fileName, String type) {
        try {
            SQLFileUpdateInfo db = new SQLFileUpdateInfo();
            // 先查询数据库该文件是否已经存在
            List<FileUpdateInfo> list = db.find("fileId=?", new String[]{fileId});
            // A file with no stored record is never invalidated.
            if (list == null || list.size() == 0) return;
            // 查询数据库数据
            FileUpdateInfo fileUpdateInfo = list.get(0);
            // 删除重复的记录，只保留第一条
            if (list.size() > 1) {
                for (int i = 1; i < list.size(); i++) {
                    db.delete(list.get(i).getId());
                }
            }
            String sqlUpdateTime = fileUpdateInfo.getUpdateTime();
            if (!TextUtils.isEmpty(sqlUpdateTime)) {
                // 对比文件修改信息
                if (!sqlUpdateTime.equals(updateTime)) {
                    FileHelper.deleteDirectory(filePath);
                    // For type "8" or "32", it also calls getSaveDownLoadPathByName with the file
                    // name and the eDownLoadTuShuDianDu category.
                    if (!TextUtils.isEmpty(type) && (TextUtils.equals(type, "8") || TextUtils.equals(type, "32"))) {
                        DownLoadFileDefine.getSaveDownLoadPathByName(fileName, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 获取传入的性别字符串(男/女/保密)对应的性别数字标志
     *
     * @param sex 传入的性别：男/女/保密
     * @return 性别对应的数字标志：1男 2女 3保密
     */
    public static String getSexCode(String sex) {
        // Only the two exact strings map to "1" or "2"; any other input, including null, maps to
        // "3".
        String result = "3";
        if ("男".equals(sex)) result = "1";
        else if ("女".equals(sex)) result = "2";
        return result;
    }

    /**
     * 获取性别数字标志(1/2/3)对应的性别字符串
     *
     * @param sexCode 传入的性别数字标志：1男 2女 3保密
     * @return 性别对应的字符串：男/女/保密
     */
    public static String getSexStr(String sexCode) {
        // Reverse of getSexCode: "1" and "2" map back to their labels, and any other code,
        // including null or "3", gives the third label.
        String result = "保密";
        if ("1".equals(sexCode)) result = "男";
        else if ("2".equals(sexCode)) result = "女";
        return result;
    }

    /**
     * 获取图片的真实路径
     *
     * @param url
     * @return
     */
    public static String getImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A path that Utils.isNetWorkUrl does not accept gets the OSS test address in front of it.
        // For example, "a/b.png" becomes that base followed by "a/b.png".
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getOssTestAddress() + url;
        }
        return url;
    }

    public static String getBookImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            // Book images use the service resource book base instead of the OSS base.
            url = GloableParams.getBaseConstants().getServiceResBookUrl() + url;
        }
        return url;
    }

    public static String get6mokuaiBookImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getServiceResJJBookUrl() + url;
        }
        return url;
    }

    public static String getOss2Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getOssTestAddress() + url;
        }
        return url;
    }

    public static String getOssUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getOssTestAddress() + url;
        }
        return url;
    }

    public static String getObsUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            // This helper uses a fixed host prefix instead of a value from the base constants.
            url = "https://obs.app.example/" + url;
        }
        return url;
    }

    public static String getCosUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getCosAddress() + url;
        }
        return url;
    }

    public static String getUserImgUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getOssTestAddress() + url;
        }
        return url;
    }

    public static String getVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (!Utils.isNetWorkUrl(url)) {
            // Video paths take the expand URL base, the same base that getRealUrl later replaces.
            url = GloableParams.getBaseConstants().getExpandUrl() + url;
        }
        return url;
    }

    public static String getResPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getServiceResUrl() + url;
        }
        return url;
    }

    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Relative paths first get the real OSS base.
        if (!Utils.isNetWorkUrl(url)) {
            url = GloableParams.getBaseConstants().getRealOssAddress() + url;
        }

        // Any remaining OSS, OSS test or expand base is then replaced by the real OSS base. For
        // example, a URL built by getImgUrl as ossTest + "img/1.png" becomes realOss +
        // "img/1.png".
        if (url.contains(GloableParams.getBaseConstants().getOssAddress())) {
            url = url.replace(GloableParams.getBaseConstants().getOssAddress(), GloableParams.getBaseConstants().getRealOssAddress());
        }

        if (url.contains(GloableParams.getBaseConstants().getOssTestAddress())) {
            url = url.replace(GloableParams.getBaseConstants().getOssTestAddress(), GloableParams.getBaseConstants().getRealOssAddress());
        }

        if (url.contains(GloableParams.getBaseConstants().getExpandUrl())) {
            url = url.replace(GloableParams.getBaseConstants().getExpandUrl(), GloableParams.getBaseConstants().getRealOssAddress());
        }

        return url;
    }

    /**
     * 获取课本图片的网络路径
     *
     * @param url
     * @return
     */
    public static String getBookUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!Utils.isNetWorkUrl(url)) {
            // The base depends on the app's book version: "yjb" uses the JJ book base, and every
            // other value, including null, uses the plain OSS book base.
            String bookVersion = BaseApp.getBaseApp().getBookVersion();
            if ("yjb".equals(bookVersion)) {
                url = GloableParams.getBaseConstants().getOssJJBookUrl() + url;
            } else if ("pep".equals(bookVersion)) {
                url = GloableParams.getBaseConstants().getOssBookUrl() + url;
            } else {
                url = GloableParams.getBaseConstants().getOssBookUrl() + url;
            }
        }
        return url;
    }

    /**
     * 判断会员类型是否为教师或VIP（类型为2或4）
     */
    public static boolean isTeacherOrVip(Integer userType) {
        if (userType == null) {
            return false;
        }
        // A null type returns false. Types 2 and 4 return true; they are compared after unboxing.
        return userType == 2 || userType == 4;
    }

    public static boolean isTeacherOrVip() {
        // Returns false when GloableParams has no current user.
        if (GloableParams.getCurrUser() != null) {
            return isTeacherOrVip(GloableParams.getCurrUser().getType());
        }
        return false;
    }

    /**
     * 获取语文课本信息
     *
     * @param context
     * @return
     */
    public static BookInfoItem getCnBookInfo(Context context) {
        BookInfoItem infoItem = null;
        // Uses the same pattern as getBookInfo but a separate key, so the Chinese textbook choice
        // is stored apart from the general one.
        String value = Utils.getValue(context, "CHINESE_BOOK_INFO", null);
        if (!TextUtils.isEmpty(value)) {
            try {
                infoItem = JSON.parseObject(value, BookInfoItem.class);
            } catch (Exception e) {
            }
        }
        return infoItem;
    }

    /**
     * 设置语文课本信息
     *
     * @param context
     */
    public static void setCnBookInfo(Context context, BookInfoItem item) {
        String value = JSON.toJSONString(item);
        Utils.putValue(context, "CHINESE_BOOK_INFO", value);
    }

    /**
     * 获取数学课本信息
     *
     * @param context
     * @return
     */
    public static BookInfoItem getMathBookInfo(Context context) {
        BookInfoItem infoItem = null;
        // Uses its own key, so the math textbook choice is stored apart from the others.
        String value = Utils.getValue(context, "MATH_BOOK_INFO", null);
        if (!TextUtils.isEmpty(value)) {
            try {
                infoItem = JSON.parseObject(value, BookInfoItem.class);
            } catch (Exception e) {
            }
        }
        return infoItem;
    }

    /**
     * 设置数学课本信息
     *
     * @param context
     */
    public static void setMathBookInfo(Context context, BookInfoItem item) {
        String value = JSON.toJSONString(item);
        Utils.putValue(context, "MATH_BOOK_INFO", value);
    }

    /**
     * 根据当前用户的地区编码判断是否显示积分商城
     */
    public static boolean isShowPointsMallByTeacher() {
        String areaCode = null;
        if (GloableParams.getCurrUser() != null) {
            areaCode = TextTools.toString(GloableParams.getCurrUser().getAreaCode());
        }
        // True only when the current user's area code begins with "430000" or "520000". For
        // example, "430000123" passes and "430100" does not; no user or an empty code gives false.
        return !TextUtils.isEmpty(areaCode) && (areaCode.startsWith("430000") || areaCode.startsWith("520000"));
    }

    /**
     * 是否显示点读
     * gzb/jkb版本：开通了对应VIP，或既不是普通会员也不是金牌会员时显示；
     * 其他版本：都显示。
     *
     * @return
     */
    public static boolean isShowClickRead() {
        String version = "";
        if (GloableParams.getBookInfoItem() != null) {
            version = GloableParams.getBookInfoItem().getVersion();
        }

        // With no current book, or a book without a version, click-read is hidden.
        if (TextUtils.isEmpty(version)) return false;

        if (!isGzbOrJkbTextbook(version)) {
            return true;
        }
        // For gzb and jkb books, click-read shows when the user has a matching VIP version, or
        // when the user is neither a regular nor a gold member.
        return isGzbOrJkbVip() || (!GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember());
    }

    /**
     * 是否基础版或国教版
     */
    public static boolean isGzbOrJkbTextbook(String version) {
        // The comparison ignores case, so "GZB" and "JkbNew" also match.
        return "gzb".equalsIgnoreCase(version) || "jkb".equalsIgnoreCase(version) || "jkbnew".equalsIgnoreCase(version);
    }

    /**
     * 判断是否开通了国教版VIP
     *
     * @return
     */
    public static boolean isGzbOrJkbVip() {
        String vipVersion = "";
        if (GloableParams.getCurrUser() != null) {
            vipVersion = TextTools.toLowerCase(GloableParams.getOtherInfoBean().getVipBookVersion());
        }
        // Example: "PEP,GZB" is lowercased and split on commas into a list that contains "gzb", so
        // the result is true. An empty value gives an empty list, so the result is false.
        List<String> vipList = TextTools.arrayToList(TextTools.splitString(vipVersion, ","));
        if (TextTools.isEmpty(vipList)) return false;

        return vipList.contains("gzb") || vipList.contains("jkb") || vipList.contains("jkbnew");
    }

    /**
     * 版本
     */
    public @interface YYBVERSION {
    }
}
