/*
 * Holds two fixed request lists for response caching. The first holds paths and full URLs that are
 * named as not to be cached. The second holds paths, each paired with a number through
 * CacheConfigItem. Each getter builds a new ArrayList on every call, so callers may change the
 * result without affecting later calls. The entries mix service-relative paths such as "clazz/get"
 * with absolute URLs, so the lists hold both forms.
 */
package com.evrovo.framework.network;

import java.util.ArrayList;
import java.util.List;

public class HttpConfig {

    /**
     * Entries are plain strings with no wildcard syntax, and comparing them to requests is left to
     * the caller.
     */
    public static List<String> getNoCacheList(){
        List<String> list = new ArrayList<>();
        list.add("systemCheck/sendMsgCode");
        list.add("https://api.weixin.qq.com/sns/oauth2/access_token");
        list.add("https://api.weixin.qq.com/sns/userinfo");
        list.add("bookDubbing/getDubbingUserContactInfo");
        list.add("bookDubbing/sendCompetitionTable");
        list.add("user/sendResetPasswordEmail");//密码重置
        list.add("currencyChange/getBuyList");//获取产品
        list.add("feedback/getFeedbackList");
        list.add("moduleResmat/sendSingleAttch");//练习发送邮件
        list.add("systemCheck/checkVersion");//版本检查
        list.add("point/getSevenSignDate");//7日签到详情
        list.add("user/getSignInfo");//签到信息
        list.add("sentence/getSentences");//获取句子
        list.add("appNews/getReplyList");//新闻回复
        list.add("point/pointRecordlist");//积分流水
        list.add("user/verifyManagePassword");//验证管理密码
        list.add("product/lists");//产品列表
        list.add("product/listByType");
        list.add("product/exchangeLog");
        list.add("clazz/clazzMemberList");//班报联系信息
        list.add("clazz/myclazzList");
        list.add("clazz/get");
        list.add("clazz/getClazzNotice");
        list.add("clazz/getApplyMemberList");
        list.add("homework/getHomeworkList");
        list.add("homework/getHomeworkDetail");
        list.add("homework/getHomeworkFinishInfo");
        list.add("homework/getHomeworkReport");
        list.add("homework/findChallengeDetailList");
        list.add("exp/getPlayHis");
        list.add("exp/getUserCollectResource");
        list.add("shopBook/getBooks");//获取图书
        list.add("dict/getDictInfo");//搜索
        list.add("http://dict-co.iciba.com/api/dictionary.php");
        list.add("http://api.fanyi.baidu.com/api/trans/vip/translate");
        list.add("product/getExchangeContactInfo");//联系方式
        list.add("login/loginValidate");//登陆验证
        list.add("bookDubbing/getUserDubbingAudio");//用户上传的配音列表
        list.add("bookDubbing/pictureList");//配音列表
        list.add("activity/getActiveGrades");
        list.add("activity/getActivityUsers");
        list.add("activity/getActivityUserContactInfo");
        list.add("activity/getUserWorks");
        list.add("activity/getEvaluateList");

        // These two entries sit apart from the rest but are treated the same, since the list has
        // no grouping.
        list.add("systemCheck/checkAndroidVersion");
        list.add("bookDubbing/userList");

        return list;
    }


    /**
     * Each path is paired with a number passed to CacheConfigItem; the values are 10, 30 and 60*5
     * (300), and no path appears twice in this list.
     */
    public static List<CacheConfigItem> getCacheList(){
        List<CacheConfigItem> list = new ArrayList<>();
        list.add(new CacheConfigItem("userFavorite/list",10));
        list.add(new CacheConfigItem("book/get",10));
        list.add(new CacheConfigItem("exp/getNewModules",60*5));//首页模块
        list.add(new CacheConfigItem("exp/getModuleThemes",30));//主题列表
        list.add(new CacheConfigItem("exp/getModuleEntrys",30));//二级模块
        list.add(new CacheConfigItem("appNews/list",60*5));
        list.add(new CacheConfigItem("activity/getActivities",60*5));
        list.add(new CacheConfigItem("moduleListen/list",30));
        list.add(new CacheConfigItem("moduleListen/getRectInfo",30));
        list.add(new CacheConfigItem("moduleOralunit/oralunitList",30));
        list.add(new CacheConfigItem("moduleOralunit/detailList",30));
        list.add(new CacheConfigItem("moduleVideo/list",30));
        list.add(new CacheConfigItem("moduleResmat/listQw",30));
        list.add(new CacheConfigItem("moduleVideo/listByMicro",30));
        list.add(new CacheConfigItem("moduleExerciseEn/exerciseList",30));
        list.add(new CacheConfigItem("moduleExerciseEn/quesitonList",30));

        return list;
    }


}
