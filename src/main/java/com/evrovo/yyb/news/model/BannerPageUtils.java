/*
 * Converts navigation commands from banners, web-page bridge requests and ads into Intents for app
 * screens. bannerToActivity picks a route by the content's prefix: http and https go to the system
 * viewer, innerBrowser and htmlContent go to the in-app web view, and page: goes to a named
 * screen. adJumpToActPage and adJumpToWebPage parse "prefix:code,arg,..." strings, and
 * openBannerAd chooses one of them from an ad's fields. Most branches read the current user and
 * current books from GloableParams and fall back to fixed default books. Some branches act
 * directly, by starting screens, showing dialogs, sending broadcasts or opening a WeChat mini
 * program, and then return null.
 */
package com.evrovo.yyb.news.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evrovo.activities.dubbingshow.DubbingShowMainActivity;
import com.evrovo.activities.dubbingshow.DubbingShowTeacherMainActivity;
import com.evrovo.activities.words.AnswerActivity;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.utils.BooleanUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.activies.alivc.AlivcActivity;
import com.evrovo.yyb.activies.anniversary.AnniversaryWebActivity;
import com.evrovo.yyb.base.UnsupportedActivity;
import com.evrovo.yyb.base.VideoFullScreenPlayActivity;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.clazz.student.homework.custom.SelectPhotoDialog;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtMainActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity;
import com.evrovo.yyb.clazz.teacher.userinfo.AlterSchoolInfoActivity;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.dubbing.main.DubbingListNewActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.expand.ExpandDirectoryActivity;
import com.evrovo.yyb.listentext.ListenTextMainActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.advanced.ECartoonWebActivity;
import com.evrovo.yyb.main.advanced.MemoryWordListActivity;
import com.evrovo.yyb.main.book.TextbookActivity;
import com.evrovo.yyb.main.collect.CollectActivity;
import com.evrovo.yyb.main.expand.model.ExpandItem;
import com.evrovo.yyb.main.extracurricular.DubbingShowListActivity;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.wordcourse.WordCourseGuideActivity;
import com.evrovo.yyb.me.ShareActivity;
import com.evrovo.yyb.me.mywallet.MyWalletActivity;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.microclass.MicroClassThemeActivity;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity;
import com.evrovo.activities.dubbingshow.DubbingShowReportActivity;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.easywords.WordListActivity;
import com.evrovo.book.grammar.GrammarStudyMainActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.newtchbzzy.CorrectEditPreviewActivity;
import com.evrovo.book.questionbank.BookListeningTrainingActivity;
import com.evrovo.book.recitation.RecitReadMainActivity;
import com.evrovo.book.videoplayer.GroundingVideoPlayActivity;
import com.evrovo.book.worddictation.NewWordDictationShowActivity;
import com.evrovo.book.worddictation.bean.WordDictationItem;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.framework.bean.CompleteTaskBean;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingShowActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.StuWholeHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseReceiveActivity;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.clazz.student.minegames.MineGamesMainActivity;
import com.evrovo.yyb.clazz.student.minegames.SpokeMineSpeechActivity;
import com.evrovo.yyb.clazz.student.minegames.WordMineMainActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenHomeActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlaySnddActivity;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenSNDDMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.SNDDAudioCompilationInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.details.DetailsStuRosterActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.clazz2.TchClazzManageActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HolidayHomeworkListActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkCompleteStatusActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailAnalyzeActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailAnalyzeCustomActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailAnalyzeGroundingActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailAnalyzeSpeechActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailNewSpeechActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.WholeHomeworkDetailActivity;
import com.evrovo.yyb.easyword.EWWordLadderActivity;
import com.evrovo.yyb.english.peisheng.PeiShengReportActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.englishlisten.MoorListenMainActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.NewZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.math.MathKnowledgeActivity;
import com.evrovo.yyb.main.math.feedback.MathFeedbackActivity;
import com.evrovo.yyb.main.math.feedback.model.bean.MathFeedbackProblemInfo;
import com.evrovo.yyb.main.onlivecourse.NewOnlineQuestionActivity;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.message.NewFeedBackActivity;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.PictureBookPreviewActivity;
import com.evrovo.yyb.picturebook.PictureBookReadActivity;
import com.evrovo.yyb.picturebook.PictureBookRecordActivity;
import com.evrovo.yyb.picturebook.YDHDJBestWorkReportActivity;
import com.evrovo.yyb.point.MyPointActivity;
import com.evrovo.yyb.spoken.SpokenNightHundredActivity;
import com.evrovo.yyb.user.UserAccountSecurityActivity;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveDetailsActivity;
import com.evrovo.yyb.main.chinese.RecitationReadListActivity;
import com.evrovo.yyb.main.chinese.StepReadMainActivity;
import com.evrovo.yyb.main.chinese.ThemeReadListActivity;
import com.evrovo.yyb.main.extracurricular.TchDubbingShowListActivity;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.pinyinstreet.PinyinMainActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evrovo.ad.model.bean.AdListBean;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.webpager.CustomTabsWebMgr;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONException;
import android.os.Handler;
import android.os.Looper;
import com.evrovo.book.utils.SiYuClockInTaskMgr;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Stack;

/**
 * Turns banner content strings into Intents. "http:" and "https:" open an external viewer,
 * "innerBrowser:" and "htmlContent:" open the in-app web view, and "page:" names an app screen
 * with optional comma-separated arguments.
 *
 * Turns a request coming from a web page or banner into the Intent for the matching screen. The
 * only state it holds is the last photo-selection dialog.
 *
 * Turns a banner or ad action string into the Intent that opens the matching page. Some actions
 * act directly, by sending a broadcast or opening a WeChat mini program, and then return null.
 *
 * Banner跳转工具类
 * 根据广告/banner配置的跳转参数统一判断跳转
 *
 * Opens banner ads and, through private helpers, sets clock-in task info and returns to the main
 * page on a chosen tab.
 */
public class BannerPageUtils {

    /**
     * Photo-choice dialog last shown for a "takePhoto" request. A static field is used because the
     * pick callback is created before showDialog returns the dialog, so the callback can reach
     * that dialog only through this field. Each new request replaces the value.
     */
    private static SelectPhotoDialog sSelectPhotoDialog;

    /**
     * Null-safe entry for a banner object. A missing banner gives the same fallback screen as an
     * unknown page name. Otherwise the banner's content, id and title go to the five-argument
     * overload together with the banner itself, which the "alivc" and "quweipeiyinDetails"
     * branches read for extra fields.
     */
    public static Intent bannerToActivity(Context context , BannerItem banner){
        Intent intent;
        if(banner == null){
            return UnsupportedActivity.newIntent(context,"请检查App是否更新到最新版本");
        }
        intent = bannerToActivity(context,banner.getContent(),banner.getId(),banner.getTitle(),banner);
        return intent;
    }

    /**
     * Dispatches on a banner content string whose prefix picks the route: "http:" or "https:"
     * builds an ACTION_VIEW intent, "innerBrowser:" and "htmlContent:" open WebViewActivity, and
     * "page:" selects a screen by name. Content with none of these prefixes returns null, while an
     * unmatched page name returns the fallback intent, so callers must handle both results.
     * bannerContent must be non-null because replaceAll is called on it first. bannerItem may be
     * null, which affects only the "alivc" and "quweipeiyinDetails" branches.
     */
    public static Intent bannerToActivity(Context context , String bannerContent , String bannerId , String title , BannerItem bannerItem){

        // Starts as the fallback screen, so a "page:" name that matches no branch, or a branch
        // that leaves the intent unassigned, still opens something instead of returning null.
        Intent intent = UnsupportedActivity.newIntent(context,"请检查App是否更新到最新版本");
        // Removes paragraph and break tags wherever they appear, before any prefix test. For
        // example, "<p>page:zzy</p>" becomes "page:zzy". The patterns contain no regex
        // metacharacters, so replaceAll matches them literally.
        bannerContent = bannerContent.replaceAll("<p>","").replaceAll("</p>","").replaceAll("<br>","").replaceAll("<br/>","");
        if (bannerContent.startsWith("http:") || bannerContent.startsWith("https:")) {

            intent = new Intent();
            // The action string equals Intent.ACTION_VIEW, so the URL is handed to whichever app
            // on the device handles it, outside the in-app web view.
            intent.setAction("android.intent.action.VIEW");
            // Placeholders are substituted before parsing, so the Uri carries the current user id,
            // user type, system name and banner id instead of the placeholder words.
            String tempUrl = urlAddParameter(bannerId,bannerContent);
            Uri content_url = Uri.parse(tempUrl);
            intent.setData(content_url);

        } else if (bannerContent.startsWith("innerBrowser:")) {
            bannerContent = bannerContent.substring(13);
            bannerContent = urlAddParameter(bannerId,bannerContent);
            // The last argument is true whenever the URL text contains "isAutoScreen" anywhere,
            // whatever value follows it. The check runs on the URL after substitution.
            intent = WebViewActivity.newIntent(context, title, bannerContent, false, true, 1,bannerContent.contains("isAutoScreen"));

        }else if(bannerContent.startsWith("htmlContent:")){
            // 12 is the length of "htmlContent:". Unlike the innerBrowser route above, this route
            // passes no isAutoScreen flag to the web view.
            bannerContent = bannerContent.substring(12);
            bannerContent = urlAddParameter(bannerId,bannerContent);
            intent = WebViewActivity.newIntent(context, title, bannerContent, false, true,1);

        } else if(bannerContent.startsWith("page:")){
            // 5 is the length of "page:". The remainder keeps any comma-separated arguments for
            // the checks below.
            bannerContent = bannerContent.substring(5);
            // After "page:" is removed, the text is split on commas: token 0 is the page name and
            // later tokens are positional arguments. For example, "page:microclass,42" leaves
            // "microclass,42" and gives ["microclass", "42"]. Branches using equals compare the
            // whole remainder, arguments included (the dubbing contest, videolist and mixture
            // branches compare token 0), while the contains checks also match when arguments
            // follow.
            String[] pageStr = bannerContent.split(",");

            // The URL comes from a format constant filled with the current user id.
            // urlAddParameter is not applied, so any placeholder words in that constant stay as
            // written.
            if("anniversary".equals(bannerContent)){//周年活动
                String url = String.format(Constants.ANNIVERSARY_URL, GloableParams.getCurrUserId());
                intent = AnniversaryWebActivity.newIntent(context,url, AnniversaryWebActivity.WebType.eShare);

            }else if("pointshop".equals(bannerContent)){//积分商城
                intent = WebActivity.newIntent(context, "", "12", false ,true,true,false,"");
            }else if("yixue".equals(bannerContent)){//易学商店

                if (pageStr.length>1){
                    String url = pageStr[1];
                    intent = WebViewActivity.newIntent(context,"E学书城", urlAddParameter(bannerId, url),false, true,1);
                }else{
                    // With no argument, the user id reaches the web page through a serializable
                    // map rather than being substituted into a URL.
                    SerializableMap extraMap = new SerializableMap();
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("userId", GloableParams.getCurrUserId());
                    extraMap.setMap(extra);
                    intent = WebActivity.newIntent(context, "E学商城", "33", false, true, true, false,false, extraMap, "", "");
                }

            }else if("dubbingshowcode".equals(bannerContent)||bannerContent.contains("dubbingshow")){//全国配音大赛

                // The contains test accepts any remainder that holds "dubbingshow", such as
                // "dubbingshow,7". Arguments are ignored and the contest list always opens.
                intent = DubbingShowListActivity.newIntent(context);
            }else if("microclass".equals(bannerContent)||bannerContent.contains("weiclass")){//微课

                // Arguments reach this branch through the contains test. For example,
                // "weiclass,42" gives pageStr[1] = "42", which is appended to WEI_CLASS_DETAIL. A
                // bare "microclass" has no second token and opens the list with page code "5".
                if(pageStr.length>1){
                    String id = pageStr[1];
                    String url = com.evrovo.framework.base.Constants.WEI_CLASS_DETAIL+id;
                    intent = WebActivity.newIntent(context,"名师微课","",false,true,true,false,url);
                }else{
                    intent = WebActivity.newIntent(context,"名师微课","5",false,true,true,false,"");
                }

            }else if("alivc".equals(bannerContent)){//在线直播

                // Needs the banner object; with a null bannerItem the fallback intent stays. The
                // substituted address is written back into the banner, so the caller's object
                // changes and a later call finds no placeholders left in it.
                if (bannerItem != null){
                    String address = bannerItem.getHtmlAddress();
                    address = urlAddParameter(bannerId,address);
                    bannerItem.setHtmlAddress(address);
                    intent = AlivcActivity.newIntent(context,bannerItem.getTitle(),bannerItem.getHtmlAddress(),bannerItem.getLivestreamAddress());
                }

            }else if("ebao".equals(bannerContent)){//e宝动画

                if (pageStr.length>1){
                    String url = pageStr[1];
                    intent = ECartoonWebActivity.newIntent(context, urlAddParameter(bannerId, url));
                }else{
                    String url = String.format(Constants.ECARTOON_URL, GloableParams.getCurrUserId());
                    intent = ECartoonWebActivity.newIntent(context, url);
                }

            }else if("quweipeiyin".equals(bannerContent)){//有趣配音首页

                intent = DubbingMainActivity.newIntent(context, "funDubbing", "");

            }else if("quweipeiyinDetails".equals(bannerContent)){//有趣配音详情

                // Type defaults to 1 and becomes 2 only when the banner's type is the string "2";
                // a null banner keeps 1. The banner id is passed in the position where the detail
                // screen takes its resource id.
                int type = 1;
                if(bannerItem != null){
                    if("2".equals(bannerItem.getType())){
                        type = 2;
                    }
                }
                intent = DubbingDetailActivity.newIntent(context, "funDubbing", type, bannerId, "");

            }else if("2018quanguopeiyindasai".equals(pageStr[0])){//配音大赛
                if (pageStr.length>1){
                    String id = pageStr[1];
                    if(Common.isTeacherOrVip()){
                        intent = DubbingShowTeacherMainActivity.newIntent(context, id);
                    }else{
                        intent = DubbingShowMainActivity.newIntent(context,id);
                    }
                }else{
                    intent = DubbingShowListActivity.newIntent(context);
                }

            }else if("wallet".equals(bannerContent)){//我的钱包
                intent = MyWalletActivity.newIntent(context,0);
            }else if("bzzy".equals(bannerContent)){//布置作业

                intent = CreateHomeworkActivity.newIntent(context);

            }else if("zzy".equals(bannerContent)){//做作业

                intent = StuHomeworkListActivity.newIntent(context);

            }else if("bjgl".equals(bannerContent)){//班级管理

                intent = CreateHomeworkActivity.newIntent(context);

            }else if("jczy".equals(bannerContent)){//检查作业

                intent = HomeworkHistoryActivity.newIntent(context);

            }else if("ctb".equals(bannerContent)){//错题本

                // The error-book page receives the user id and a fixed "english" subject through a
                // two-entry map; "44" is the page code passed to WebActivity.
                SerializableMap extra = new SerializableMap();
                HashMap<String,String> param = new HashMap<>(2);
                param.put("userId",GloableParams.getCurrUserId());
                param.put("subject","english");
                extra.setMap(param);
                intent = WebActivity.newIntent(context, "错题本", "44", false,true,true,false,false, extra, "", "");

            }else if("scj".equals(bannerContent)){//收藏夹

                intent = CollectActivity.newIntent(context);

            }else if("hbyd".equals(bannerContent)){//绘本阅读
                // keeps the "please update the app" intent
            }else if("videolist".equals(pageStr[0])){
                // Needs at least three tokens. An optional field at index k is read only when the
                // array length exceeds k + 1. For example, "videolist,9,Title,bg" (length 4) sets
                // id "9" and name "Title" but not the background image, which needs length 5.
                if (pageStr.length>2){

                    try {
                        ExpandItem item = new ExpandItem();

                        item.setId(pageStr[1]);
                        if (pageStr.length>3)
                            item.setName(pageStr[2]);
                        if(pageStr.length>4)
                            item.setBgkImg(pageStr[3]);
                        if(pageStr.length>5)
                            item.setRemarks(pageStr[4]);

                        intent = ExpandDirectoryActivity.newIntent(context,item);
                    } catch (Exception e) {
                        LogUtils.e("转换失败");
                    }

                }
            }else if("video".equals(bannerContent)){//微课视频播放页面
                if (pageStr.length > 3){
                    intent = VideoFullScreenPlayActivity.newIntent(context, pageStr[2],pageStr[3]);
                }else
                    intent = VideoFullScreenPlayActivity.newIntent(context, "", bannerContent);
            }else if("easyword".equals(bannerContent)){//规范字学习

                intent = EasyWordHomeActivity.newIntent(context,1);

            }else if("mixture".equals(pageStr[0])){//常规活动

                if (pageStr.length>1){
                    String valuesStr = pageStr[1];
                    if (pageStr.length>4){//外链活动

                        valuesStr = pageStr[2];
                        boolean isTeacher = BooleanUtils.toBoolTrue(pageStr[3]);
                        intent = WebActivity.newIntent(context,pageStr[1],valuesStr,isTeacher,pageStr[4]);

                    }else if (pageStr.length>3){//外链活动

                        valuesStr = pageStr[2];
                        boolean isTeacher = BooleanUtils.toBoolTrue(pageStr[3]);
                        intent = WebActivity.newIntent(context,pageStr[1],valuesStr,isTeacher,"");

                    }else {//内链活动
                        intent = WebActivity.newIntent(context,"","",false,true,true,false,pageStr[1]);
                    }
                }

            }else if("chineseclickread".equals(bannerContent)){//语文点读
                // Reports the click to the analytics helper before the book switcher opens. The
                // boolean passed to SwitchBookActivity is always true here.
                Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "chineseclickread", "chineseclickread", "chineseclickread");
                intent = SwitchBookActivity.newIntent(context, true);

            }else if("tchProve".equals(bannerContent)){//教师认证
                intent = VipActivity.newIntent(context);
            }else if("textbook".equals(bannerContent)){
                intent = TextbookActivity.newIntent(context);
            }else if("syncclasses".equals(bannerContent)){//同步微课
                intent = MicroClassThemeActivity.newIntent(context);
            }else if("wordcourselist".equals(bannerContent)){//单词课堂
                intent = MemoryWordListActivity.newIntent(context);
            }else if("chineseHome".equals(bannerContent)){//语文主页
                // Sets the global from-H5 flag before the MainActivity intent is built. The tab
                // strings used in this file are "0" for englishHome, "1" here, "2" for mathHome
                // and "3" for liveHome.
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"1");
            }else if("mathHome".equals(bannerContent)){//数学主页
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"2");
            }else if("liveHome".equals(bannerContent)){//直播课主页
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"3");
            }else if ("sign".equals(bannerContent)){//签到动作

                // Teachers and VIP users get the teacher sign-in screen and everyone else gets the
                // student one. The "signPage" branch below makes the same choice.
                intent = Common.isTeacherOrVip() ? SignActivity.newIntent(context) : SignStudentActivity.newIntent(context);
            }else if ("addClass".equals(bannerContent)){//创建班级
                intent = CreateClazzActivity2.newIntent(context);
            }else if("arrangeWork".equals(bannerContent)){//布置作业
                intent = SelectCreateHomewordActivity.newIntent(context);
            }else if("shareCenter".equals(bannerContent)){//分享中心
                intent = ShareActivity.newIntent(context);
            }else if("signPage".equals(bannerContent)){//签到页面
                intent = Common.isTeacherOrVip() ? SignActivity.newIntent(context) : SignStudentActivity.newIntent(context);
            }else if ("schoolselect".equals(bannerContent)){//学校选择
                intent = AlterSchoolInfoActivity.newIntent(context,"","","");
            }else if ("wordmatch".equals(bannerContent)){//我要打怪兽
                intent = AnswerActivity.newIntent(context,bannerId,"");
            }else if ("createclazz".equals(bannerContent)){//创建班级
                intent = CreateClazzActivity2.newIntent(context);
            }else if("wordcourseguide".equals(bannerContent)){
                intent = WordCourseGuideActivity.newIntent(context,"","");
            }else if("englishBaseTraining".equals(bannerContent)){
                intent = getEnglishBaseTrainingIntent(context);
            }else if("hbyd".equals(bannerContent)){//绘本阅读
                intent = DubbingListNewActivity.newIntent(context);
            }else if("newBookRead".equals(bannerContent)){//有趣绘本
                intent = NewDubbingMainActivity.newIntent(context);
            }else if("newEasyWord".equals(bannerContent)){//新规范字
                intent = EasyWordHomeActivity.newIntent(context,1);
            }else if("listenTextCZ".equals(bannerContent)){//新听写
                // freeCount is the free count of module "366" in the current book's permission
                // list, taken from the first match. It stays 1 when there is no book, the list is
                // empty, or no entry has that module id. For example, an entry ("366", 3) gives 3.
                int freeCount = 1;
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                List<BookModelPermissionItem> permissionItems = bookInfoItem != null ? bookInfoItem.getBookModuleInfoList() : null;
                if (!TextTools.isEmpty(permissionItems)){
                    for (BookModelPermissionItem item : permissionItems){
                        if ("366".equals(item.getModuleId())){
                            freeCount = item.getFreeCount();
                            break;
                        }
                    }
                }
                // The current book is used only when its grade is junior high. Otherwise a new
                // BookInfoItem is created with a fixed id and display strings, and only those four
                // fields are set on it.
                BookInfoItem bookInfoItem1 = null;
                if (GloableParams.getBookInfoItem() != null && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())){
                    bookInfoItem1 = GloableParams.getBookInfoItem();
                }
                if (bookInfoItem1 == null){
                    bookInfoItem1 = new BookInfoItem();
                    bookInfoItem1.setId("7h3GHbKWTycUcdwd2akhSc");
                    bookInfoItem1.setVersionStr("湘少版");
                    bookInfoItem1.setGradeStr("七年级");
                    bookInfoItem1.setFasciculeStr("上册");
                }
                intent = ListenTextMainActivity.newIntent(context,freeCount,bookInfoItem1);
            }else if("readAfterCZ".equals(bannerContent)){//跟读背诵
                // The book id comes from the current book only for a junior-high grade. Every
                // other case, including having no book, uses the fixed default id. The user id,
                // module "367" and title are passed with it.
                String bookId = "";
                if (GloableParams.getBookInfoItem() != null && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())){
                    bookId = GloableParams.getBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(bookId)){
                    bookId = "7h3GHbKWTycUcdwd2akhSc";//单元列表页符合条件映射
                }
                intent = NewListenListActivity.newIntent(context ,GloableParams.getCurrUserId(), bookId, "", "367", "课文跟读");
            }else if ("shuxiebisai".equals(bannerContent)){//书写比赛
                {
                    SerializableMap extra = new SerializableMap();
                    HashMap<String,String> param = new HashMap<>();
                    // In the teacher app the school id is read from the current user. If that read
                    // throws, the entry is not added at all; in the student app the entry is an
                    // empty string.
                    try {
                        param.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                    }catch (Throwable e){
                    }
                    param.put("activityId", bannerId);
                    param.put("userId",GloableParams.getCurrUserId());
                    extra.setMap(param);
                    // The banner id is used twice: as the "activityId" map entry and as a separate
                    // argument to WebActivity.
                    intent = WebActivity.newIntent(context, title, "58", true,false,false,true, extra, bannerId, "");
                }
            }else if ("matharithmetic".equals(bannerContent) || "matharithmeticNew".equals(bannerContent)){//口算
                intent = MentalArithmeticMainActivity.newIntent(context);
            }else if ("mathtrainthought".equals(bannerContent)){//思维训练
                intent = TrainThoughtMainActivity.newIntent(context);

            }else if ("aiKouYu".equals(bannerContent)){//AI口语
                intent = AiTeacherMainActivity.newIntent(context);
            }else if ("enReview".equals(bannerContent)){//英语期末复习巩固
                BookInfoItem currentBook = GloableParams.getBookInfoItem();
                // Unlike the junior-high branches, this one uses any current book with a non-empty
                // id, regardless of grade. Otherwise the fixed default id and name are used
                // together.
                String bookId = currentBook != null && !TextUtils.isEmpty(currentBook.getId()) ? currentBook.getId() : "4241caaa912a44d09fd2831d91b328ea";//默认是三年级上册
                String bookName = currentBook != null && !TextUtils.isEmpty(currentBook.getId()) ? currentBook.getName() : "湘少版三年级上册";
                intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookId, bookName, "50", "复习回顾");
            }else if("spellCamp".equals(bannerContent)){//字母拼读训练营，拼读侠
                intent = TCPhonicsMainActivity.newIntent(context,
                        pageStr.length > 1 ? TextTools.toString(pageStr[1]) : "",
                        pageStr.length > 2 ? TextTools.toString(pageStr[2]) : "",
                        pageStr.length > 3 && "1".equals(pageStr[3]));
            }else if("homeworkList".equals(bannerContent)){//作业列表页
                intent = StuHomeworkListActivity.newIntent(context);
            }else if("homeworkDetail".equals(bannerContent)){//作业详情页，补充/英语板块
                intent = StuHomeworkListActivity.newIntent(context,
                        pageStr.length > 1 ? TextTools.toString(pageStr[1]) : "",
                                pageStr.length > 2 ? TextTools.toString(pageStr[2]) : "",
                                        pageStr.length > 3 ? TextTools.toString(pageStr[3]) : "",
                                "");
            }else if ("idiomChain".equalsIgnoreCase(bannerContent)) { // AI 成语接龙
                // The AI branches match case-insensitively, so "IdiomChain" also matches. Both
                // essay names open the same "exerciseCorrectEssay" entry.
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("idiomChain", null));
            }else if ("exerciseCorrect".equalsIgnoreCase(bannerContent)) { // AI 口算批改
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrect", null));
            }else if ("englishCorrectEssay".equalsIgnoreCase(bannerContent)
                    || "chineseCorrectEssay".equalsIgnoreCase(bannerContent)) { // AI 作文批改
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrectEssay", null));
            }
        } else {
            // Content with no recognised prefix yields null, not the fallback screen.
            intent = null;
        }
        return intent;
    }

    /**
     * Dispatches a request sent from a web page over the JS bridge. The content field uses the
     * same prefixes as banner content, and "page:" commands also read many fields of
     * requestData.getData(). Most page branches return at once; the rest fall through to the final
     * return with whatever the intent holds. Many branches return a bare Intent that names no
     * component or action and carries its meaning only in a marker extra named after the page. A
     * null result means the work was done here or there is nothing to open.
     */
    public static Intent bannerToActivity(Context context, JsBridgeBean requestData) {
        Intent intent = UnsupportedActivity.newIntent(context, "请检查App是否更新到最新版本");
        // getData() is dereferenced here, so every path needs non-null request data. The content
        // must also be non-null for the tag stripping below.
        String urlStr = requestData.getData().getContent();
        String id = requestData.getData().getId();

        String title = requestData.getData().getTitle();

        // Same literal tag removal as in the banner overload, so "<p>page:zzy</p>" also becomes
        // "page:zzy" before the prefix tests.
        urlStr = urlStr.replaceAll("<p>", "");
        urlStr = urlStr.replaceAll("</p>", "");
        urlStr = urlStr.replaceAll("<br>", "");
        urlStr = urlStr.replaceAll("<br/>", "");

        //如果是网页，用浏览器打开
        if (urlStr.startsWith("http:") || urlStr.startsWith("https:")) {
            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(urlAddParameter(id, urlStr)));
        } else if (urlStr.startsWith("innerBrowser:")) {
            // The 13 characters of "innerBrowser:" are dropped before substitution, and the
            // isAutoScreen test runs on the substituted URL.
            urlStr = urlAddParameter(id, urlStr.substring(13));
            intent =
                    WebViewActivity.newIntent(context, title, urlStr, false, true, 1, urlStr.contains("isAutoScreen"));
        } else if (urlStr.startsWith("htmlContent:")) {
            // The htmlContent route drops the 12-character prefix and passes no isAutoScreen flag.
            intent =
                    WebViewActivity.newIntent(context, title, urlAddParameter(id, urlStr.substring(12)), false, true,
                            1);
        } else if (urlStr.startsWith("page:")) {
            // Unlike the banner overload, names here are compared with array[0], so arguments may
            // follow any name. For example, "page:anniversary,x" still matches "anniversary".
            String pageName = urlStr.substring(5);
            String[] array = pageName.split(",");
            if ("anniversary".equals(array[0])) {
                return AnniversaryWebActivity.newIntent(context,
                        String.format(Constants.ANNIVERSARY_URL, GloableParams.getCurrUserId()), AnniversaryWebActivity.WebType.eShare);
            } else if ("pointshop".equals(array[0])) {
                return WebActivity.newIntent(context, "", "12", false, true, true, false, "");
            } else if ("yixue".equals(array[0])) {
                if (array.length > 1) {
                    return WebViewActivity.newIntent(context, "E学书城", urlAddParameter(id, array[1]), false, true, 1);
                }
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> fieldsMap = new HashMap<>();
                fieldsMap.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(fieldsMap);
                return WebActivity.newIntent(context, "E学商城", "33", false, true, true, false, false,
                        serializableMap, "", "");
            } else if ("dubbingshowcode".equals(array[0]) || pageName.contains("dubbingshow")) {
                return DubbingShowListActivity.newIntent(context);

            } else if ("microclass".equals(array[0]) || pageName.contains("weiclass")) {
                if (array.length > 1) {
                    return WebActivity.newIntent(context, "名师微课", "", false, true, true, true,
                            com.evrovo.framework.base.Constants.WEI_CLASS_DETAIL + array[1]);
                }

                return WebActivity.newIntent(context, "名师微课", "5", false, true, true, false, "");
            } else if ("ebao".equals(array[0])) {
                if (array.length > 1) {
                    return ECartoonWebActivity.newIntent(context, urlAddParameter(id, array[1]));
                }
                return ECartoonWebActivity.newIntent(context,
                        String.format(Constants.ECARTOON_URL, GloableParams.getCurrUserId()));
            } else if ("quweipeiyin".equals(array[0])) {
                // setSiYuClockInTaskInfo either stores task info for this module or clears it, so
                // each call replaces whatever an earlier navigation left behind. A non-empty
                // newResourceId opens that dubbing detail with the request's type; otherwise the
                // dubbing home opens.
                setSiYuClockInTaskInfo("funDubbing", requestData.getData());
                String newResourceId = "";
                if (requestData.getData() != null) {
                    newResourceId = requestData.getData().getNewResourceId();
                }

                return !TextUtils.isEmpty(newResourceId) ? DubbingDetailActivity.newIntent(context, "funDubbing", requestData.getData() != null ? requestData.getData().getType() : 0,
                        newResourceId, "") : DubbingMainActivity.newIntent(context, "funDubbing", "");

            } else if ("quweipeiyinDetails".equals(array[0])) {
                //趣味配音详情页
                return DubbingDetailActivity.newIntent(context, "funDubbing", requestData.getData() != null && requestData.getData().getType() == 2 ? 2 : 1,
                        id, "");
            } else if ("peiyinxiu".equals(array[0])) {
                // Every value comes from the request data. The num string is converted with
                // TextTools.toInteger before it is passed.
                return DubbingShowActivity.newIntent(context, requestData.getData().getActivityId(),
                        requestData.getData().getResourceId(), requestData.getData().getPeriodId(),
                        requestData.getData().getCompetitionNum(),
                        requestData.getData().getUserName(), TextTools.toInteger(requestData.getData().getNum()));
            } else if ("pyxdetailreport".equals(array[0])) {
                // The report screen gets its ids from the request; the last three arguments are
                // always 1, 0.0 and an empty string.
                return DubbingShowReportActivity.newIntent(context, requestData.getData().getActivityId(),
                        requestData.getData().getResourceId(),
                        requestData.getData().getAnswerId(),
                        requestData.getData().getPeriodId(),
                        1, 0.0, "");
            } else if ("2018quanguopeiyindasai".equals(array[0])) {
                if (array.length > 1) {
                    if (Common.isTeacherOrVip()) {
                        return DubbingShowTeacherMainActivity.newIntent(context, array[1]);
                    } else {
                        return DubbingShowMainActivity.newIntent(context, array[1]);
                    }
                }
                return DubbingShowListActivity.newIntent(context);

            } else if ("wallet".equals(array[0])) {
                return MyWalletActivity.newIntent(context, 0);
            } else if ("bzzy".equals(array[0])) {
                return CreateHomeworkActivity.newIntent(context);
            } else if ("zzy".equals(array[0]) || "homeworkList".equals(array[0])) {
                // "zzy" and "homeworkList" open the same list and pass the request's selectType.
                return StuHomeworkListActivity.newIntent(context, requestData.getData() != null ? requestData.getData().getSelectType() : "");
            } else if ("bjgl".equals(array[0])) {
                return CreateHomeworkActivity.newIntent(context);
            } else if ("jczy".equals(array[0])) {
                return HomeworkHistoryActivity.newIntent(context);
            } else if ("ctb".equals(array[0])) {
                // Same map and page code "44" as the banner overload's "ctb" branch and the
                // "wrongExamPage" branch below.
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> fieldsMap = new HashMap<>(2);

                fieldsMap.put("userId", GloableParams.getCurrUserId());
                fieldsMap.put("subject", "english");
                serializableMap.setMap(fieldsMap);

                return WebActivity.newIntent(context, "错题本", "44", false, true, true, false,
                        false, serializableMap, "", "");
            } else if ("scj".equals(array[0])) {
                return CollectActivity.newIntent(context);
            } else if ("hbyd".equals(array[0])) {
                return DubbingListNewActivity.newIntent(context);
            }  else if ("newBookRead".equals(array[0])) {
                // With isNewVersion "1", the module "521" screen is first opened through
                // EnSyncStudyPresenter, with the context cast to BaseActivity. If that reports
                // success, null is returned because the screen is already open. A false result
                // falls back to NewDubbingMainActivity. Any throwable, including a
                // ClassCastException for another context type, is logged and also falls back.
                if(requestData.getData()!=null&&"1".equals(requestData.getData().getIsNewVersion())){
                    try{
                        boolean opened = EnSyncStudyPresenter.openModuleActivityByReport((BaseActivity) context,
                                "521");
                        if(opened){
                            return null;
                        }
                    }catch (Throwable e){LogUtils.e(e);}
                }

                return NewDubbingMainActivity.newIntent(context);
            } else if ("newEasyWord".equals(array[0])) {
                // Task type "461" is recorded or cleared before the word home opens. The same id
                // is used for the new-version module in "easyWordLadder".
                setSiYuClockInTaskInfo("461", requestData.getData());
                return EasyWordHomeActivity.newIntent(context, 1);
            } else if ("addClass".equals(array[0])) {
                return CreateClazzActivity2.newIntent(context);
            } else if ("arrangeWork".equals(array[0])) {
                return SelectCreateHomewordActivity.newIntent(context);
            } else if ("shareCenter".equals(array[0])) {
                return ShareActivity.newIntent(context);
            } else if ("signPage".equals(array[0])) {
                if (Common.isTeacherOrVip()) {
                    return SignActivity.newIntent(context);
                } else {
                    return SignStudentActivity.newIntent(context);
                }
            } else if ("videolist".equals(array[0])) {
                // Same token rules as the banner "videolist" branch. With fewer than three tokens,
                // or after a failure, control reaches the final return and the fallback screen
                // opens.
                if (array.length > 2) {
                    try {
                        ExpandItem item = new ExpandItem();
                        item.setId(array[1]);
                        if (array.length > 3) {
                            item.setName(array[2]);
                        }
                        if (array.length > 4) {
                            item.setBgkImg(array[3]);
                        }
                        if (array.length > 5) {
                            item.setRemarks(array[4]);
                        }
                        return ExpandDirectoryActivity.newIntent(context, item);
                    } catch (Exception e) {
                        LogUtils.e("转换失败");
                    }
                }
            } else if ("video".equals(array[0])) {
                // array[2] and array[3] are passed, and array[1] is never read, so "video,x,A,B"
                // passes A and B. With fewer than four tokens the whole remainder, such as
                // "video,x", is passed as the second argument.
                if (array.length > 3) {
                    return VideoFullScreenPlayActivity.newIntent(context, array[2], array[3]);
                }
                return VideoFullScreenPlayActivity.newIntent(context, "", pageName);
            } else if ("easyword".equals(array[0])) {
                return EasyWordHomeActivity.newIntent(context, 1);
            } else if ("mixture".equals(array[0])) {

                // The page name and pageParam come from the request data. A pageParam such as
                // "a=1&b&c=x=y" is split on "&" and then on "=", and only pieces with exactly one
                // "=" survive, which gives {a=1}. The map object is created only when at least one
                // pair survives, so serializableMap stays null otherwise.
                String promote_group = requestData.getData().getPageName();
                String moduleConfigId = requestData.getData().getPageParam();
                SerializableMap serializableMap = null;
                if (!TextUtils.isEmpty(moduleConfigId)) {
                    HashMap<String, String> fieldsMap = new HashMap<>();

                    String[] mapMsgs = moduleConfigId.split("&");
                    for (int i = 0; i < mapMsgs.length; i++) {
                        String[] msg = mapMsgs[i].split("=");
                        if (msg.length == 2) {
                            fieldsMap.put(msg[0], msg[1]);
                        }
                    }

                    if (!fieldsMap.isEmpty()) {
                        // A promote_group already among the pairs takes priority. Otherwise
                        // moduleConfigId is copied into it, so "moduleConfigId=77" adds
                        // promote_group=77. The app channel is always added to a non-empty map.
                        if (fieldsMap.containsKey("promote_group")) {
                            fieldsMap.put("promote_group",fieldsMap.get("promote_group"));
                        }else if (fieldsMap.containsKey("moduleConfigId")) {
                            fieldsMap.put("promote_group",fieldsMap.get("moduleConfigId"));
                        }
                        fieldsMap.put("channel", GloableParams.getChannel());
                        serializableMap = new SerializableMap();

                        serializableMap.setMap(fieldsMap);
                    }
                }

                // Needs a title token. array[1] is the title, array[2] is the page value or "",
                // and array[3] is the teacher flag. Landscape requests return at once with the
                // fourth boolean true. The portrait intent is assigned and reaches the final
                // return. A bare "mixture" keeps the fallback intent.
                if (array.length > 1) {
                    // getLandscape() returns a Boolean object, and the null test treats a missing
                    // value as portrait.
                    if (requestData.getData().getLandscape() != null && requestData.getData().getLandscape()) {
                        return WebActivity.newIntent(context, array[1], array.length > 2 ? array[2] : "", array.length > 3 && BooleanUtils.toBoolTrue(array[3]), true, true, true, requestData.getData().isHasFull(), serializableMap, requestData.getData().getId(), promote_group);
                    } else {
                        intent = WebActivity.newIntent(context, array[1], array.length > 2 ? array[2] : "", array.length > 3 && BooleanUtils.toBoolTrue(array[3]), true, true, false, requestData.getData().isHasFull(), serializableMap, requestData.getData().getId(), promote_group);
                    }

                }

            } else if ("chineseclickread".equals(array[0])) {
                // Chinese click-read uses the current Chinese book's id, or a fixed default id,
                // and opens through OpenModuleUtil with mode 2.
                String bookId = "";
                if (GloableParams.getCnBookInfoItem() != null) {
                    bookId = GloableParams.getCnBookInfoItem().getId();
                }

                if (TextUtils.isEmpty(bookId)) {
                    bookId = "WLzYLoAKw4RVuG6rha5e8S";
                }

                return OpenModuleUtil.getYuWenDianDuIntent(context, bookId, 2);
            } else if ("englishclickread".equals(array[0])) {
                // Same new-version attempt as "newBookRead", this time with module "8". On
                // success, null is returned.
                if ("1".equals(requestData.getData().getIsNewVersion())) {
                    try {
                        boolean opened = EnSyncStudyPresenter.openModuleActivityByReport((BaseActivity) context,
                                "8");
                        if (opened) {
                            return null;
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                // Without a current English book nothing opens and null is returned, before any
                // task data is stored.
                if (bookInfoItem == null) {
                    return null;
                }
                // Stores the activity id, task code and task type as the global CompleteTaskBean,
                // replacing any earlier one. "spoketest", "grammarstudy", "panListen",
                // "goToExercise" and "speechlist" store it the same way.
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                String bookId = "";
                String version = "";
                String grade = "";
                String segment = "";
                String fascicule = "";
                // Fields are copied only for a non-junior-high book. For junior high they stay
                // empty, and the non-RJ path below then substitutes the default primary book.
                if (!GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    version = GloableParams.getBookInfoItem().getVersion();
                    grade = GloableParams.getBookInfoItem().getGrade();
                    segment = GloableParams.getBookInfoItem().getSegment();
                    fascicule = GloableParams.getBookInfoItem().getFascicule();
                }

                // The RJ check decides both the clock-in task type, "150" or "8", and the result.
                // Non-RJ books open EnClickReadMainActivity. RJ books get a bare marker intent
                // that holds the related book id.
                boolean rjTextbook = GloableParams.isRJTextbook(bookInfoItem.getVersion());
                setSiYuClockInTaskInfo(rjTextbook ? "150" : "8", requestData.getData());
                if (!rjTextbook) {
                    if (TextUtils.isEmpty(bookId)) {
                        bookId = "4241caaa912a44d09fd2831d91b328ea";
                        version = "xsb2";
                        grade = "threeGrade";
                        segment = "primary";
                        fascicule = "up";
                    }
                    return EnClickReadMainActivity.newIntent(context, bookId, version, grade, segment, fascicule);
                }

                intent = new Intent();
                intent.putExtra("rjbTextBookInfo", "rjbTextBookInfo");
                // A missing relation id is written into the shared current-book object as a fixed
                // default, so later reads of that book see it already set.
                if (TextUtils.isEmpty(bookInfoItem.getRelationBookId())) {
                    bookInfoItem.setRelationBookId("1212001301125");
                }
                intent.putExtra("bookId", bookInfoItem.getRelationBookId());
                return intent;
            } else if ("spoketest".equals(array[0])) {

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                // Opens module "20" with the current book's id and name. "grammarstudy" below does
                // the same for module "112" and adds two null arguments and the value 2.
                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfoItem.getId(),
                        bookInfoItem.getName(), "20","口语评测");

            } else if ("grammarstudy".equals(array[0])) {

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfoItem.getId(),
                        bookInfoItem.getName(), "112","语法讲解",null,null,2);

            } else if ("panListen".equals(array[0])) {
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                // Task type "5" adds the "noviceTask" tag; any other task type passes an empty
                // tag.
                return PanListenHomeActivity.newIntent(context, "5".equals(requestData.getData().getTaskType()) ? "noviceTask" : "");
            } else if ("textbook".equals(array[0])) {
                return TextbookActivity.newIntent(context);
            } else if ("tchProve".equals(array[0])) {
                return VipActivity.newIntent(context);
            } else if ("syncclasses".equals(array[0])) {
                return MicroClassThemeActivity.newIntent(context);
            } else if ("wordcourselist".equals(array[0])) {
                return MemoryWordListActivity.newIntent(context);
            } else if ("englishHome".equals(array[0])) {
                GloableParams.setIsFromH5Page(true);
                return MainActivity.newIntent(context, "0");
            } else if ("chineseHome".equals(array[0])) {
                // Unlike the banner overload, this branch builds no intent. It sets tab index 1 on
                // the request data, creating an empty bean when none is present, and calls
                // openMainPage, which closes screens down to MainActivity and switches tabs later.
                JsBridgeDataBean dataInfo = requestData.getData();
                if (dataInfo == null) {
                    dataInfo = new JsBridgeDataBean();
                }
                dataInfo.setIndex(1);
                openMainPage(context, dataInfo);
                return null;
            } else if ("mathHome".equals(array[0])) {
                GloableParams.setIsFromH5Page(true);
                return MainActivity.newIntent(context, "2");
            } else if ("liveHome".equals(array[0])) {
                GloableParams.setIsFromH5Page(true);
                return MainActivity.newIntent(context, "3");
            } else if ("courseWork".equals(array[0])) {
                // A bare marker intent carrying the period id. It is not returned here but reaches
                // the final return.
                intent = new Intent();
                intent.putExtra("syncCourseDetail", "syncCourseDetail");
                intent.putExtra("periodId", requestData.getData().getPeriodId());
            } else if ("sign".equals(array[0])) {
                if (Common.isTeacherOrVip()) {
                    return SignActivity.newIntent(context);
                } else {
                    return SignStudentActivity.newIntent(context);
                }
            } else if ("schoolselect".equals(array[0])) {
                return AlterSchoolInfoActivity.newIntent(context, "", "", "");
            } else if ("wordmatch".equals(array[0])) {
                // Passes the request's top-level id together with the resource id from its data.
                return AnswerActivity.newIntent(context, id, requestData.getData().getResourceId());
            } else if ("createclazz".equals(array[0])) {
                return CreateClazzActivity2.newIntent(context);
            } else if ("wordcourseguide".equals(array[0])) {

                // Task type "134" is recorded or cleared before the course guide opens with the
                // course and period ids.
                setSiYuClockInTaskInfo("134", requestData.getData());

                return WordCourseGuideActivity.newIntent(context,
                        requestData.getData().getCourseId(), requestData.getData().getPeriodId());
            } else if ("holiydayWorkList".equals(array[0])) {
                // Rebuilds a homework list item from the flat request fields, wrapping the single
                // homework id in a one-element array.
                HomeworkListItem item = new HomeworkListItem();
                item.setClazzId(requestData.getData().getClazzId());
                item.setType(requestData.getData().getHolidayType());
                item.setHolidayId(requestData.getData().getHolidayId());
                item.setClazzName(requestData.getData().getClazzName());
                item.setName(requestData.getData().getHolidayName());
                item.setResourceName(requestData.getData().getResourceName());
                item.setHomeworkIds(new String[]{requestData.getData().getHomeworkId()});

                // Times are parsed with "yyyy-MM-dd HH:mm:ss". If the start fails to parse, the
                // end parse is skipped and both stay 0. A valid start with a bad end keeps the
                // start time and leaves the end time at 0.
                long startTime = 0;
                long endTime = 0;
                try {
                    startTime = Utils.stringToLong(requestData.getData().getStartTime(), "yyyy-MM-dd HH:mm:ss");

                    endTime = Utils.stringToLong(requestData.getData().getEndTime(), "yyyy-MM-dd HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                item.setPublishTime(startTime);
                item.setEndTime(endTime);
                return HolidayHomeworkListActivity.newIntent(context, item);
            } else if ("goStuHolidayWork".equals(array[0])) {
                // From "3", the list intent is returned. Otherwise the screen is started here,
                // NewZzyActivity for type 1 and ZzyActivity for any other type, and null is
                // returned so the caller starts nothing more.
                if ("3".equals(requestData.getData().getFrom())) {
                    return StuHomeworkListActivity.newIntent(context);
                } else {
                    if (requestData.getData().getType() == 1) {
                        context.startActivity(NewZzyActivity.newIntent(context));
                    } else {
                        context.startActivity(ZzyActivity.newIntent(context));
                    }
                    return null;
                }
            } else if ("goTchHolidayWork".equals(array[0])) {
                return SelectCreateHomewordActivity.newIntent(context);
            } else if ("goTchCheckHolidayWork".equals(array[0])) {
                return CheckPracticeActivity.newIntent(context, "english");
            } else if ("live".equals(array[0])) {
                // Live and replay requests produce no screen here and return null.
                return null;
            } else if ("replay".equals(array[0])) {
                return null;
            } else if ("reportInfo".equals(array[0])) {
                // getReportObj() must be non-null, and so must its module id, because a switch on
                // a null String throws. The module id selects the analysis screen; for example,
                // "20" or "71" opens the speech analysis with the item's qyType.
                ZybDetailItem detailItem = requestData.getData().getReportObj();
                String clazzId = detailItem.getClazzId();
                String moduleId = detailItem.getModuleId();
                switch (moduleId) {
                    case "8":
                    case "13":
                    case "25":
                    case "29":
                    case "32":
                    case "40":
                    case "47":
                        return HomeworkDetailAnalyzeActivity.newIntent(context, detailItem, clazzId);
                    case "20":
                    case "71":
                        return HomeworkDetailAnalyzeSpeechActivity.newIntent(context, detailItem, clazzId, detailItem.getQyType());
                    case "2000":
                        return HomeworkDetailNewSpeechActivity.newIntent(context, detailItem, clazzId);
                    case "23":
                    case "24":
                    case "26":
                    case "51":
                    case "52":
                    case "57":
                    case "58":
                    case "59":
                    case "60":
                    case "61":
                    case "62":
                    case "63":
                    case "64":
                    case "65":
                    case "66":
                    case "521":
                    case "1111":
                    case "2222":
                    case "2223":
                    case "2224":
                    case "2225":
                    case "3333":
                        // These module ids share a bare marker intent that carries the whole
                        // detail item instead of naming a target screen.
                        intent = new Intent();
                        intent.putExtra("baseQuestionList", "baseQuestionList");
                        intent.putExtra("zybDetailItem", detailItem);
                        return intent;
                    case "41":
                        return HomeworkDetailAnalyzeCustomActivity.newIntent(context, detailItem, clazzId);
                    case "31":
                    case "3131":
                        return HomeworkDetailAnalyzeGroundingActivity.newIntent(context, detailItem, clazzId);
                    default:
                        // An unlisted module id returns the current intent, which on this path is
                        // still the fallback screen.
                        return intent;
                }
            } else if ("fullImagePlay".equals(array[0])) {
                // The image path is resolved through Common.getOssUrl and previewed as a one-item
                // list starting at index 0, with the request's landscape flag.
                ArrayList<String> ossPaths = new ArrayList<>();
                ossPaths.add(Common.getOssUrl(requestData.getData().getUrl()));
                return PhotoPickerMgr.getInstance().getPreviewPhotoIntent(context, ossPaths, 0, requestData.getData().getLandscape());
            } else if ("fullVideoPlay".equals(array[0])) {
                String videoUrl = requestData.getData().getUrl();//视频地址
                if (!TextUtils.isEmpty(videoUrl) && !videoUrl.startsWith("http")) {
                    videoUrl = Common.getOssUrl(videoUrl);
                }

                return GroundingVideoPlayActivity.newIntent(context, videoUrl, requestData.getData().getTitle());
            } else if ("correctPictures".equals(array[0])) {
                return CorrectEditPreviewActivity.newIntent(context, requestData.getData().getImageUrl(),
                        requestData.getData().getIndex(), requestData.getData().getHomeworkId(),
                        requestData.getData().getStudentId(), requestData.getData().getClazzId(),
                        requestData.getData().getDetailId(),
                        requestData.getData().getQuestionId(),
                        requestData.getData().getUpVal());
            } else if ("goToExercise".equals(array[0])) {
                // Stores the global task bean first, then builds the bare "goToExercise" marker
                // intent. Clock-in info is recorded with the request's moduleConfigId as the task
                // type.
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                intent = new Intent();
                intent.putExtra("goToExercise", "goToExercise");
                intent.putExtra("moduleConfigId", requestData.getData().getModuleConfigId());
                intent.putExtra("unitId", requestData.getData().getUnitId());
                intent.putExtra("questionNum", requestData.getData().getQuestionNum());
                intent.putExtra("selectLever", requestData.getData().getSelectLever());
                intent.putExtra("unitName", requestData.getData().getUnitName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("planModuleId", requestData.getData().getPlanModuleId());
                intent.putExtra("from", requestData.getData().getFrom());
                intent.putExtra("reviewId", requestData.getData().getReviewId());

                setSiYuClockInTaskInfo(requestData.getData() != null ? requestData.getData().getModuleConfigId() : "",
                        requestData.getData());
                return intent;
            } else if ("goToAnswer".equals(array[0])) {
                // Marker intent for answering. Exam, plan, review and region fields are copied
                // from the request, and clock-in info is recorded under the moduleConfigId.
                intent = new Intent();
                intent.putExtra("goToAnswer", "goToAnswer");
                intent.putExtra("moduleConfigId", requestData.getData().getModuleConfigId());
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                intent.putExtra("accuracy", requestData.getData().getAccuracy());
                intent.putExtra("examTypeName", requestData.getData().getExamTypeName());
                intent.putExtra("jointExamineName", requestData.getData().getJointExamineName());
                intent.putExtra("source", requestData.getData().getSource());
                intent.putExtra("dedicatedRegion", requestData.getData().getDedicatedRegion());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("planModuleId", requestData.getData().getPlanModuleId());

                intent.putExtra("from", requestData.getData().getFrom());
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("reviewId", requestData.getData().getReviewId());

                intent.putExtra("subId", requestData.getData().getSubId());

                intent.putExtra("breakthroughId", requestData.getData().getBreakthroughId());
                intent.putExtra("unitId", requestData.getData().getUnitId());

                setSiYuClockInTaskInfo(requestData.getData().getModuleConfigId(), requestData.getData());
                return intent;
            } else if ("wrongExamPage".equals(array[0])) {

                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> fieldsMap = new HashMap<>(2);

                fieldsMap.put("userId", GloableParams.getCurrUserId());
                fieldsMap.put("subject", "english");
                serializableMap.setMap(fieldsMap);

                return WebActivity.newIntent(context, "错题本", "44", false, true, true, false,
                        false, serializableMap, "", "");
            } else if ("specialReport".equals(array[0])) {
                // Marker intent for a special report. The "type" extra is filled from
                // getCategory().
                intent = new Intent();
                intent.putExtra("specialReport", "specialReport");
                intent.putExtra("examName", requestData.getData().getExamName());

                intent.putExtra("totalScore", requestData.getData().getTotalScore());

                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("type", requestData.getData().getCategory());

                intent.putExtra("accuracy", requestData.getData().getAccuracy());
                intent.putExtra("moduleConfigId", requestData.getData().getModuleConfigId());
                intent.putExtra("examTypeName", requestData.getData().getExamTypeName());
                intent.putExtra("jointExamineName", requestData.getData().getJointExamineName());

                intent.putExtra("levelName", requestData.getData().getLevelName());
                intent.putExtra("gearName", requestData.getData().getGearName());
                intent.putExtra("score", requestData.getData().getScore());

                intent.putExtra("tfRate", requestData.getData().getTfRate());

                return intent;
            } else if ("commFeedback".equals(array[0])) {
                // The request's type is sent as a string, along with its book, module id and
                // module name. Two arguments are always null.
                return NewFeedBackActivity.newIntent(context,
                        String.valueOf(requestData.getData().getType()),
                        requestData.getData().getBookInfoItem(), null, null,
                        requestData.getData().getModuleConfigId(),
                        requestData.getData().getModuleName());
            } else if ("shareImageList".equals(array[0])) {
                // A marker intent carrying only the finish flag; it reaches the final return.
                intent = new Intent();
                intent.putExtra("shareImageList", "shareImageList");
                intent.putExtra("isfinish", requestData.getData().isIsfinish());
            } else if ("mcStuToAnswer".equals(array[0])) {

                // Marker intent for answering a question set. Like "goToAnswer", it records
                // clock-in info under the moduleConfigId.
                intent = new Intent();
                intent.putExtra("mcStuToAnswer", "mcStuToAnswer");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                intent.putExtra("accuracy", requestData.getData().getAccuracy());
                intent.putExtra("examTypeName", requestData.getData().getExamTypeName());

                intent.putExtra("jointExamineName", requestData.getData().getJointExamineName());
                intent.putExtra("dedicatedRegion", requestData.getData().getDedicatedRegion());
                intent.putExtra("moduleConfigId", requestData.getData().getModuleConfigId());
                intent.putExtra("subId", requestData.getData().getSubId());

                intent.putExtra("breakthroughId", requestData.getData().getBreakthroughId());
                intent.putExtra("unitId", requestData.getData().getUnitId());

                setSiYuClockInTaskInfo(requestData.getData().getModuleConfigId(), requestData.getData());
                return intent;
            } else if ("tcStuToAnswer".equals(array[0])) {

                // Marker intent carrying series, school, class, exam and area fields. The clock-in
                // info is left unchanged here.
                intent = new Intent();
                intent.putExtra("tcStuToAnswer", "tcStuToAnswer");
                intent.putExtra("id", requestData.getData().getId());

                intent.putExtra("seriesId", requestData.getData().getSeriesId());
                intent.putExtra("seriesName", requestData.getData().getSeriesName());
                intent.putExtra("schoolId", requestData.getData().getSchoolId());
                intent.putExtra("clazzId", requestData.getData().getClazzId());

                intent.putExtra("examDuration", requestData.getData().getExamDuration());
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                intent.putExtra("examName", requestData.getData().getExamName());
                intent.putExtra("areaCode", requestData.getData().getAreaCode());

                //这里传的是resourceId，参数名为resourcesId
                intent.putExtra("resourcesId", requestData.getData().getResourceId());
                intent.putExtra("endTime", requestData.getData().getEndTime());
                intent.putExtra("type", requestData.getData().getType());

                return intent;
            } else if ("mcStuReport".equals(array[0])) {
                // The report and question markers from here on copy only the fields each page
                // needs and return at once.
                intent = new Intent();
                intent.putExtra("mcStuReport", "mcStuReport");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("examName", requestData.getData().getExamName());
                intent.putExtra("accuracy", requestData.getData().getAccuracy());
                return intent;
            } else if ("tcStuReport".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tcStuReport", "tcStuReport");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("seriesName", requestData.getData().getSeriesName());
                intent.putExtra("examName", requestData.getData().getExamName());
                intent.putExtra("clazzName", requestData.getData().getClazzName());
                intent.putExtra("studentName", requestData.getData().getStudentName());
                return intent;
            } else if ("tcTchExamPaper".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tcTchExamPaper", "tcTchExamPaper");
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                intent.putExtra("examName", requestData.getData().getExamName());
                return intent;
            } else if ("tcTchQuestionInfo".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tcTchQuestionInfo", "tcTchQuestionInfo");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("questionId", requestData.getData().getQuestionId());
                intent.putExtra("examName", requestData.getData().getExamName());
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                return intent;
            } else if ("openStageQuestionInfo".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openStageQuestionInfo", "openStageQuestionInfo");
                intent.putExtra("questionId", requestData.getData().getQuestionId());
                intent.putExtra("examName", requestData.getData().getExamName());
                intent.putExtra("homeworkId", requestData.getData().getHomeworkId());
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("clazzId", requestData.getData().getClazzId());
                return intent;
            } else if ("stageTchExamPaper".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("stageTchExamPaper", "stageTchExamPaper");
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                return intent;
            } else if ("stageStuReport".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("stageStuReport", "stageStuReport");
                intent.putExtra("homeworkId", requestData.getData().getHomeworkId());
                intent.putExtra("clazzId", requestData.getData().getClazzId());
                intent.putExtra("userId", requestData.getData().getUserId());
                intent.putExtra("clazzName", requestData.getData().getClazzName());
                intent.putExtra("grade", requestData.getData().getGradeName());
                intent.putExtra("mStudentInfo", requestData.getData().getStudentInfo());
                return intent;
            } else if ("openMathVideoPlayer".equals(array[0])) {//视频播放
                intent = new Intent();
                intent.putExtra("openMathVideoPlayer", "openMathVideoPlayer");
                intent.putExtra("infoVo", requestData.getData().getInfoVo());
                return intent;
            } else if ("textBookListenPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("textBookListenPage", "textBookListenPage");

                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("planModuleId", requestData.getData().getPlanModuleId());
                intent.putExtra("moduleType", requestData.getData().getModuleType());
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("reviewId", requestData.getData().getReviewId());
                return intent;
            } else if ("openTextBookPage".equals(array[0])) {//听课文页面
                // A sync-study request that has a book id opens that book's unit and sub-section
                // directly with the final flag true, which skips the clock-in update below.
                if ("en_unit_sync_study".equals(requestData.getData().getFromType()) && !TextUtils.isEmpty(requestData.getData().getBookId())) {

                    return NewListenListActivity.newIntent(context, TextTools.toString(requestData.getData().getBookId())
                            , TextTools.toString(requestData.getData().getUnitId())
                            , TextTools.toString(requestData.getData().getSubId()), true);
                }
                // Otherwise the current non-junior-high book is used, with the fixed default id
                // and name as a pair when it is absent, and task type "32" is recorded or cleared.
                String bookId = "";
                String bookName = "";
                if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    bookName = GloableParams.getBookInfoItem().getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }
                setSiYuClockInTaskInfo("32", requestData.getData());
                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        bookId, bookName, "32","听课文");
            } else if ("openTextVideoPage".equals(array[0])) {
                // Same book choice as "openTextBookPage", opening ModuleListActivity for module
                // "13" with an empty title. "openWordListenPage" below does the same for module
                // "23".
                String bookId = "";
                String bookName = "";
                if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    bookName = GloableParams.getBookInfoItem().getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }
                setSiYuClockInTaskInfo("13", requestData.getData());
                return ModuleListActivity.newIntent(context,
                        GloableParams.getCurrUserId(), bookId, bookName, "13", "");
            } else if ("openWordListenPage".equals(array[0])) {
                String bookId = "";
                String bookName = "";
                if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    bookName = GloableParams.getBookInfoItem().getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }
                setSiYuClockInTaskInfo("23", requestData.getData());
                return ModuleListActivity.newIntent(context,
                        GloableParams.getCurrUserId(), bookId, bookName, "23", "");
            } else if ("openTextDubbingPage".equals(array[0])) {//课文配音页面
                // Tries the new-version module "47" first, as "newBookRead" does, and returns null
                // when it opens.
                if("1".equals(requestData.getData().getIsNewVersion())){
                    try{
                        boolean opened = EnSyncStudyPresenter.openModuleActivityByReport((BaseActivity) context,
                                "47");
                        if(opened){
                            return null;
                        }
                    }catch (Throwable e){LogUtils.e(e);}
                }
                String bookId = "";
                String bookName = "";
                if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    bookName = GloableParams.getBookInfoItem().getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }

                setSiYuClockInTaskInfo("47", requestData.getData());

                // A non-empty newResourceId opens that dubbing detail with the chosen book name
                // and the request's unit. Otherwise the module "47" list opens for the chosen
                // book.
                String newResourceId = "";
                if (requestData.getData() != null) {
                    newResourceId = requestData.getData().getNewResourceId();
                }
                if (!TextUtils.isEmpty(newResourceId)) {
                    return NewInterestDubbingDetailActivity.newIntent(context, newResourceId, 0, bookName,
                            requestData.getData().getUnitName(), "1", requestData.getData().getUnitId(), false);

                } else {
                    return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                            bookId, bookName, "47","课文配音");
                }
            } else if ("czSpeechlist".equals(array[0])) {//初中口语页面
                // Junior-high speech uses the current book only for a junior-high grade, otherwise
                // a fixed default id, and opens module "2000".
                String bookId = "";
                if (GloableParams.getBookInfoItem() != null && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "7h3GHbKWTycUcdwd2akhSc";
                }
                return NewSpeechMainActivity.newIntent(context,
                        bookId, "2000", "");
            } else if ("openSpeechDetails".equals(array[0])) {
                // Any current book with an id is used regardless of grade, otherwise a default id.
                // The request's unit id is also passed.
                String bookId = "";
                if (GloableParams.getBookInfoItem() != null) {
                    bookId = GloableParams.getBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                }
                return NewSpeechMainActivity.newIntent(context,
                        bookId, "2000", "", requestData.getData().getUnitId());
            } else if ("easyWordLadder".equals(array[0])) {//阶梯式单词

                // Tries the new-version module "461" first. Otherwise a current book is required,
                // and the request's unit opens with the fixed fromType "en_unit_sync_study" and a
                // flag that is true only for type 1.
                if("1".equals(requestData.getData().getIsNewVersion())){
                    try{
                        boolean opened = EnSyncStudyPresenter.openModuleActivityByReport((BaseActivity) context,
                                "461");
                        if(opened){
                            return null;
                        }
                    }catch (Throwable e){LogUtils.e(e);}
                }

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }
                String fromType = "en_unit_sync_study";
                return EWWordLadderActivity.newIntent(context, bookInfoItem.getId(),
                        requestData.getData().getUnitId(),
                        requestData.getData().getUnitName(),
                        fromType,requestData.getData().getType() == 1, true);
            } else if ("grammarExplainDetails".equals(array[0])) {//语法讲解详情页

                // Needs a current book. Passes an empty user id, module "112", the request's unit
                // id and 0. "knowledgePassDetails" below is the same with module "111".
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }


                return NewListenListActivity.newIntent(context, "", bookInfoItem.getId(),
                        bookInfoItem.getName(), "112", "语法讲解",
                        requestData.getData().getUnitId(),0);
            } else if ("knowledgePassDetails".equals(array[0])) {//知识过关模块

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }
                return NewListenListActivity.newIntent(context, "", bookInfoItem.getId(),
                        bookInfoItem.getName(), "111", "知识过关",
                        requestData.getData().getUnitId(),0);
            } else if ("openUnitTest".equals(array[0])) {//单元测试
                // Tries the new-version module "114" first, then requires a current book before
                // building the test page parameters.
                if(requestData.getData()!=null&&"1".equals(requestData.getData().getIsNewVersion())){
                    try{
                        boolean opened = EnSyncStudyPresenter.openModuleActivityByReport((BaseActivity) context,
                                "114");
                        if(opened){
                            return null;
                        }
                    }catch (Throwable e){LogUtils.e(e);}
                }

                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem == null) {
                    return null;
                }
                SerializableMap serializableMao = new SerializableMap();
                // Sized for the twelve entries put below.
                Map<String, String> fieldsMap = new HashMap<>(12);
                // fascicule comes from the book name: "上册" gives "up", otherwise "下册" gives
                // "down", otherwise "all". A name that contains both gets "up" because "上册" is
                // tested first.
                String fascicule;
                if (bookInfoItem.getName().contains("上册")) {
                    fascicule = "up";
                } else if (bookInfoItem.getName().contains("下册")) {
                    fascicule = "down";
                } else {
                    fascicule = "all";
                }

                fieldsMap.put("userid", GloableParams.getCurrUserId());
                fieldsMap.put("bookId", bookInfoItem.getId());
                fieldsMap.put("fascicule", fascicule);
                fieldsMap.put("grade", bookInfoItem.getGrade());
                fieldsMap.put("version", bookInfoItem.getVersion());
                fieldsMap.put("subject", bookInfoItem.getSubject());
                fieldsMap.put("freeNum", "2");
                fieldsMap.put("moduleConfigId", "114");
                fieldsMap.put("fromType", "1");
                fieldsMap.put("topUnitName", requestData.getData().getUnitName());
                fieldsMap.put("isIntegration", "1");
                fieldsMap.put("bookUnitDetailsId", requestData.getData().getUnitId());
                serializableMao.setMap(fieldsMap);

                return WebActivity.newIntent(context, "", "28", false, true, true,
                        false, false, serializableMao, "", "");

            } else if ("openKnowledgePage".equals(array[0])) {
                String bookId = "";
                String bookName = "";
                if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                    bookName = GloableParams.getBookInfoItem().getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }
                // Records or clears task type "111", then opens the list with two nulls and 1 as
                // the trailing arguments.
                setSiYuClockInTaskInfo("111", requestData.getData());
                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        bookId, bookName, "111","知识过关",null,null,1);
            } else if ("openFunExercisePage".equals(array[0])) {

                // Same book choice as the other listening branches, opening module "251" with the
                // trailing value 2 and no clock-in update.
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                String bookId = "";
                String bookName = "";
                if (bookInfoItem != null && !GloableParams.isJuniorHighSchool(bookInfoItem.getGrade())) {
                    bookId = bookInfoItem.getId();
                    bookName = bookInfoItem.getName();
                }
                if (TextUtils.isEmpty(bookId)) {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }
                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        bookId, bookName, "251", "趣味练习",2);
            } else if ("openUnitSyncPage".equals(array[0])) {//单元同步练习进入页面
                // Uses the global semester data. A non-empty homework gear id opens the exercise
                // home and an empty one opens the receive screen. Missing data shows a toast and
                // returns null.
                SemesterBean.SemesterDataBean dataBean = GloableParams.getSemesterDataBean();
                if (dataBean != null) {
                    if (!TextUtils.isEmpty(dataBean.getHomeworkGearId())) {
                        //学生已领取，主页
                        return UnitSyncExerciseMainActivity.newIntent(context, dataBean);
                    } else {
                        //未领取，去领取
                        return UnitSyncExerciseReceiveActivity.newIntent(context, dataBean);
                    }
                } else {
                    Utils.showToast("未配置单元练习计划！");
                    return null;
                }
            } else if ("openPoetryPage".equals(array[0])) {
                return PoetryMainActivity.newIntent(context);
            } else if ("openKnowledgeExplainPage".equals(array[0])) {
                return MathKnowledgeActivity.newIntent(context);
            } else if ("openGrammarPage".equals(array[0])) {
                return GrammarStudyMainActivity.newIntent(context);
            } else if ("openMoorListenPage".equals(array[0])) {
                // Module "376" here and "377" below. The optional array[1] is passed on, otherwise
                // an empty string.
                return MoorListenMainActivity.newIntent(context, "376", array.length > 1 ? TextTools.toString(array[1]) : "");
            } else if ("openMoorListenPrimaryPage".equals(array[0])) {
                return MoorListenMainActivity.newIntent(context, "377", array.length > 1 ? TextTools.toString(array[1]) : "");
            } else if ("commAudioPage".equals(array[0])) {
                // Marker intent for the common audio page. Plan, module, resource and type values
                // come from the request.
                intent = new Intent();
                intent.putExtra("commAudioPage", "commAudioPage");
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("planModuleId", requestData.getData().getPlanModuleId());
                intent.putExtra("moduleType", requestData.getData().getModuleType());
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("type", requestData.getData().getType());
                return intent;
            } else if ("listenExercisesPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("listenExercisesPage", "listenExercisesPage");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("unitName", requestData.getData().getUnitName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("planModuleId", requestData.getData().getPlanModuleId());
                return intent;
            } else if ("textBookDubbingPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("textBookDubbingPage", "textBookDubbingPage");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("resourceName", requestData.getData().getResourceName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("reviewModuleId", requestData.getData().getReviewModuleId());
                return intent;
            } else if ("knowledgeThroughPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("knowledgeThroughPage", "knowledgeThroughPage");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("unitId", requestData.getData().getUnitId());
                intent.putExtra("unitName", requestData.getData().getUnitName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("reviewModuleId", requestData.getData().getReviewModuleId());
                return intent;
            } else if ("commEnglishExercisesPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("commEnglishExercisesPage", "commEnglishExercisesPage");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("resourceName", requestData.getData().getResourceName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("reviewModuleId", requestData.getData().getReviewModuleId());
                return intent;
            } else if ("openMdExercise".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openMdExercise", "openMdExercise");
                intent.putExtra("practiceId", requestData.getData().getId());
                intent.putExtra("breakthroughId", requestData.getData().getBookId());
                intent.putExtra("breakthroughExerciseUnitId", requestData.getData().getUnitId());
                intent.putExtra("unitName", requestData.getData().getUnitName());
                intent.putExtra("type", requestData.getData().getType());
                return intent;
            } else if ("openMdTest".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openMdTest", "openMdTest");
                intent.putExtra("breakthroughId", requestData.getData().getBookId());
                intent.putExtra("examPaperId", requestData.getData().getExamPaperId());
                intent.putExtra("examId", requestData.getData().getExamId());
                intent.putExtra("type", requestData.getData().getType());
                return intent;
            } else if ("commEnglishExercisesReport".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("commEnglishExercisesReport", "commEnglishExercisesReport");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("resourceName", requestData.getData().getResourceName());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("reviewModuleId", requestData.getData().getReviewModuleId());
                return intent;
            } else if ("tbydReadPage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tbydReadPage", "tbydReadPage");
                intent.putExtra("articleId", requestData.getData().getArticleId());
                intent.putExtra("ladderReadId", requestData.getData().getLadderReadId());
                intent.putExtra("studyPlanId", requestData.getData().getStudyPlanId());
                intent.putExtra("reviewModuleId", requestData.getData().getReviewModuleId());
                intent.putExtra("from", requestData.getData().getFrom());
                return intent;
            } else if ("tbydReadIndex".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tbydReadIndex", "tbydReadIndex");
                return intent;
            } else if ("rjbTextBookInfo".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("rjbTextBookInfo", "rjbTextBookInfo");
                intent.putExtra("bookId", requestData.getData().getBookId());
                return intent;
            } else if ("openApplet".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openApplet", "openApplet");
                intent.putExtra("url", requestData.getData().getUrl());
                return intent;
            } else if ("openAppletNew".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openApplet", "openAppletNew");
                // Both applet names use the extra key "openApplet" and differ only in its value,
                // so a reader of that extra tells them apart by value.
                intent.putExtra("userName", TextTools.toString(requestData.getData().getUserName()));//小程序原始id
                intent.putExtra("url", requestData.getData().getUrl());//小程序路径
                return intent;
            } else if ("createWXAPIUrl".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("createWXAPIUrl", "createWXAPIUrl");
                intent.putExtra("url", requestData.getData().getUrl());
                return intent;
            } else if ("openShortVideo".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openShortVideo", "openShortVideo");
                return intent;
            } else if ("openHonorImage".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openHonorImage", "openHonorImage");
                return intent;
            } else if ("h5KnowledgeModule".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("h5KnowledgeModule", "h5KnowledgeModule");
                intent.putExtra("moduleType", requestData.getData().getModuleType());
                intent.putExtra("knowledgeId", requestData.getData().getKnowledgeId());
                intent.putExtra("unitId", requestData.getData().getUnitId());
                intent.putExtra("bookId", requestData.getData().getBookId());
                return intent;
            } else if ("openMathList".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("openMathList", "openMathList");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("moduleId", requestData.getData().getModuleConfigId());
                intent.putExtra("freeCount", requestData.getData().getFreeCount());
                return intent;
            } else if ("homeworkEvaluationSelect".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("homeworkEvaluationSelect", "homeworkEvaluationSelect");
                intent.putExtra("moduleType", requestData.getData().getModuleType());
                intent.putExtra("source", requestData.getData().getSource());
                intent.putExtra("num", requestData.getData().getNum());
                intent.putExtra("time", requestData.getData().getTime());
                intent.putExtra("id", requestData.getData().getId());

                return intent;
            } else if ("ztydReadIndex".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("ztydReadIndex", "ztydReadIndex");
                return intent;
            } else if ("goWrongExercise".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("goWrongExercise", "goWrongExercise");
                intent.putExtra("provinceCity", requestData.getData().getProvinceCity());
                intent.putExtra("grade", requestData.getData().getGrade());
                intent.putExtra("from", requestData.getData().getFrom());
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("resourceName", requestData.getData().getResourceName());
                intent.putExtra("type", requestData.getData().getType());
                intent.putExtra("qyType", requestData.getData().getQyType());
                intent.putExtra("questionIds", requestData.getData().getQuestionIds());
                intent.putExtra("startDateStr", requestData.getData().getStartDateStr());
                intent.putExtra("labelId", requestData.getData().getLabelId());
                return intent;
            } else if ("goWrongExerciseReport".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("goWrongExerciseReport", "goWrongExerciseReport");
                intent.putExtra("resourceId", requestData.getData().getResourceId());
                intent.putExtra("resourceName", requestData.getData().getResourceName());
                intent.putExtra("subject", requestData.getData().getSubject());
                intent.putExtra("from", requestData.getData().getFrom());
                return intent;
            } else if ("evaluatingPage".equals(array[0])) {
                // Logs the id and type at error level before the marker intent is built.
                Log.e("openPageopenPage", "bannerToActivity: " + requestData.getData().getId() + "  " + requestData.getData().getType());
                intent = new Intent();
                intent.putExtra("evaluatingPage", "evaluatingPage");
                intent.putExtra("id", requestData.getData().getId());
                intent.putExtra("type", requestData.getData().getType());
                // The sentence extra is added only for type 1.
                if (requestData.getData().getType() == 1) {
                    intent.putExtra("sentence", requestData.getData().getSentence());
                }
                return intent;
            } else if ("pointList".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("pointList", "pointList");
                intent.putExtra("isfinish", requestData.getData().isIsfinish());
                return intent;
            } else if ("h5OpenPublicity".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("h5OpenPublicity", "h5OpenPublicity");
                intent.putExtra("moduleType", requestData.getData().getModuleType());
                intent.putExtra("bookId", requestData.getData().getBookId());
                intent.putExtra("version", requestData.getData().getVersion());
                intent.putExtra("grade", requestData.getData().getGrade());
                intent.putExtra("fascicule", requestData.getData().getFascicule());
                intent.putExtra("freeCount", requestData.getData().getFreeCount());
                intent.putExtra("name", requestData.getData().getName());
                return intent;
            } else if ("tbydNextRead".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tbydNextRead", "tbydNextRead");
                intent.putExtra("isfinish", requestData.getData().isIsfinish());
                intent.putExtra("articleId", requestData.getData().getArticleId());
                intent.putExtra("ladderReadId", requestData.getData().getLadderReadId());
                return intent;
            } else if ("tbydReadBook".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tbydReadBook", "tbydReadBook");
                intent.putExtra("isfinish", requestData.getData().isIsfinish());
                intent.putExtra("id", requestData.getData().getId());
                return intent;
            } else if ("easywordmain".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("easywordmain", "easywordmain");
                intent.putExtra("bookId", requestData.getData().getBookId());
                return intent;
            } else if ("grammarexplanation".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("grammarexplanation", "grammarexplanation");
                // Book id precedence is the request's book id, then the current non-junior-high
                // book, then the fixed default. For example, an empty request id with a
                // junior-high current book falls through to the default.
                String bookId = "";
                if (!TextUtils.isEmpty(requestData.getData().getBookId())) {
                    bookId = requestData.getData().getBookId();
                }else if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                }
                bookId = TextUtils.isEmpty(bookId) ? "4241caaa912a44d09fd2831d91b328ea" : bookId;
                intent.putExtra("bookId", bookId);
                intent.putExtra("unitId", TextTools.toString(requestData.getData().getUnitId()));
                intent.putExtra("startSource", "weakPoint".equals(requestData.getData().getFromType()) ? 2 : 0);//0默认正常启动，2、弱点进入
                // Records or clears clock-in task type "112" before returning.
                setSiYuClockInTaskInfo("112", requestData.getData());
                return intent;
            } else if ("speechlist".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("speechlist", "speechlist");
                intent.putExtra("bookId", requestData.getData().getBookId());
                // Stores the global task bean as the other task branches do, then records task
                // type "2000".
                CompleteTaskBean bean = new CompleteTaskBean();
                bean.setActivityId(requestData.getData().getActivityId());
                bean.setTaskCode(requestData.getData().getTaskCode());
                bean.setTaskType(requestData.getData().getTaskType());
                GloableParams.setCompleteTaskBean(bean);

                setSiYuClockInTaskInfo("2000", requestData.getData());
                return intent;
            } else if ("textdubbingdetails".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("textdubbingdetails", "textdubbingdetails");
                intent.putExtra("url", requestData.getData().getUrl());
                intent.putExtra("result", requestData.getData().getResult());
                return intent;
            } else if ("wordCoursePlan".equals(array[0])) {//单词记忆计划页
                intent = new Intent();
                intent.putExtra("wordCoursePlan", "wordCoursePlan");
                // The whole request data object and its callback id are added as extras.
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("pictureBooksPlan".equals(array[0])) {//绘本计划页
                intent.putExtra("pictureBooksPlan", "pictureBooksPlan");
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("mineMapPlan".equals(array[0])) {//思维导图计划页
                intent.putExtra("mineMapPlan", "mineMapPlan");
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("doExercisesPlan".equals(array[0])) {//做练习计划页
                intent.putExtra("doExercisesPlan", "doExercisesPlan");
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("wordCardPlan".equals(array[0])) {//每日例句计划页
                intent.putExtra("wordCardPlan", "wordCardPlan");
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("wordListenPlan".equals(array[0])) {//听音选图计划页
                intent.putExtra("wordListenPlan", "wordListenPlan");
                intent.putExtra("data", requestData.getData());
                intent.putExtra("callbackId", requestData.getCallbackId());
                return intent;
            } else if ("openAppUpdate".equals(array[0])) {//打开应用更新
                intent.putExtra("openAppUpdate", "openAppUpdate");
                return intent;
            } else if ("openMyClazz".equals(array[0])) {//打开学生的新班级
                return ClazzHomeActivity.newIntent(context);
            } else if ("tcBack".equals(array[0])) {
                intent = new Intent();
                intent.putExtra("tcBack", "tcBack");
                return intent;
            } else if ("startMissionPage".equals(array[0])) {//开启任务
                intent = new Intent();
                intent.putExtra("startMissionPage", "startMissionPage");
                intent.putExtra("id", requestData.getData().getId());
                return intent;
            } else if ("myPoint".equals(array[0])) {//我的积分
                return MyPointActivity.newIntent(context, requestData.getData().getTitle());
            } else if ("openHomeworkZip".equals(array[0])) {//打开作业批量下载
                intent.putExtra("openHomeworkZip", "openHomeworkZip");
                intent.putExtra("type", requestData.getData().getType());
                intent.putExtra("backBool", requestData.getData().isBackBool());
                return intent;
            } else if ("liveEnglishWork".equals(array[0])) {//英语直播或回放问卷
                // Type 1 returns the marker intent and type 2 opens the question screen. Any other
                // type reaches the final return with the fallback intent.
                if (requestData.getData().getType() == 1) {
                    intent = new Intent();
                    intent.putExtra("liveEnglishWork", "liveEnglishWork");
                    intent.putExtra("isfinish", requestData.getData().isIsfinish());
                    intent.putExtra("courseId", requestData.getData().getCourseId());
                    intent.putExtra("periodId", requestData.getData().getPeriodId());
                    intent.putExtra("type", requestData.getData().getType());
                    intent.putExtra("checkStatus", requestData.getData().getCheckStatus());
                    return intent;
                } else if (requestData.getData().getType() == 2) {
                    return NewOnlineQuestionActivity.newIntent(context, requestData.getData().getCourseId(),
                            requestData.getData().getPeriodId(), requestData.getData().getType(), requestData.getData().getCheckStatus());
                }
            } else if ("personInfoPage".equals(array[0])) {//个人信息页面
                return UserInfoActivity.newIntent(context, 0);
            } else if ("openMineMainPage".equals(array[0])) {
                // hkType chooses the screen: "1" and "3" open the word screen, "2" and "4" open
                // the speech screen, and any other value opens the games home. "3" and "4" add the
                // date range and select type with "xxda_weaknesses", while "1" and "2" use
                // "my_homework_weaknesses". An empty student id falls back to the global one.
                String hkType = requestData.getData().getHkType();
                String studentId = TextTools.toString(requestData.getData().getStudentId());
                studentId = TextUtils.isEmpty(studentId) ? GloableParams.getStudentId() : studentId;
                if ("1".equals(hkType)) {
                    return WordMineMainActivity.newIntent(context, requestData.getData().getId(),
                            requestData.getData().getType(), studentId, "my_homework_weaknesses");
                } else if ("3".equals(hkType)) {
                    return WordMineMainActivity.newIntent(context, requestData.getData().getId(),
                            requestData.getData().getType(),
                            studentId,
                            requestData.getData().getBeginDate(),
                            requestData.getData().getEndDate(),
                            requestData.getData().getSelectType(), "xxda_weaknesses");
                } else if ("2".equals(hkType)) {
                    return SpokeMineSpeechActivity.newIntent(context, requestData.getData().getId(),
                            requestData.getData().getType(), studentId, "my_homework_weaknesses");
                } else if ("4".equals(hkType)) {
                    return SpokeMineSpeechActivity.newIntent(context, requestData.getData().getId(),
                            requestData.getData().getType(), studentId,
                            requestData.getData().getBeginDate(),
                            requestData.getData().getEndDate(),
                            requestData.getData().getSelectType(), "xxda_weaknesses");
                } else {
                    return MineGamesMainActivity.newIntent(context, requestData.getData().getId(),
                            requestData.getData().getType(), studentId, "");
                }
            } else if ("accountSafety".equals(array[0])) {//账号与安全
                return UserAccountSecurityActivity.newIntent(context);
            } else if ("homeworkExerciseList".equals(array[0])) {//老师端作业详情
                // The teacher homework detail needs the homework info. Without it, control reaches
                // the final return.
                PracticeInfo homeworkInfo = null;
                if (requestData.getData() != null) {
                    homeworkInfo = requestData.getData().getHomeworkInfo();
                }
                if (homeworkInfo != null) {
                    if ("6".equals(homeworkInfo.getType())) {
                        String groupRange = "";
                        // The range text names the student count for groupType "1", so 5 students
                        // give "布置范围: 指定5人". Otherwise it reads "全部学生" after the prefix.
                        if ("1".equals(homeworkInfo.getGroupType())) {
                            groupRange = "指定" + homeworkInfo.getStudentCount() + "人";
                        } else {
                            groupRange = "全部学生";
                        }
                        groupRange = String.format("布置范围: %s", groupRange);

                        return WholeHomeworkDetailActivity.newIntent(context,
                                homeworkInfo.copyHomeworkListItem(),
                                homeworkInfo.getType(),
                                "1".equals(homeworkInfo.getGroupType()),
                                groupRange, homeworkInfo.getUnitNames());
                    } else {
                        // Types other than "6" open HomeworkDetailActivity2. The first flag is
                        // true only for type "3" and the group flag only for groupType "1".
                        return HomeworkDetailActivity2.newIntent(context,
                                homeworkInfo.copyHomeworkListItem(),
                                "3".equals(homeworkInfo.getType()),
                                homeworkInfo.getType(),
                                "1".equals(homeworkInfo.getGroupType()),
                                true);
                    }
                }
            } else if ("homeworkExerciseReview".equals(array[0])) {
                PracticeInfo homeworkInfo = null;
                if (requestData.getData() != null) {
                    homeworkInfo = requestData.getData().getHomeworkInfo();
                }
                if (homeworkInfo != null) {
                    // Completion status screen with the two fixed values 1 and 1 and the homework
                    // type.
                    return HomeworkCompleteStatusActivity2.newIntent(context, homeworkInfo.copyHomeworkListItem(), 1, 1, homeworkInfo.getType());
                }
            } else if ("stuExerciseInfo".equals(array[0])) {//学生端练习详情
                PracticeInfo homework = null;
                if (requestData.getData() != null) {
                    homework = requestData.getData().getHomeworkInfo();
                }

                StudentHomeworkCompleteItem studentInfo = null;
                if (homework != null) {
                    studentInfo = requestData.getData().getStudentInfo();
                }

                // Both the homework and the student record are needed; otherwise control reaches
                // the final return. The list item is assembled field by field from the two.
                if (homework != null && studentInfo != null) {

                    com.evrovo.homework.bean.HomeworkListItem item = new com.evrovo.homework.bean.HomeworkListItem();
                    item.setBookId("");
                    item.setClazzId(homework.getClazzId());
                    item.setClazzName(homework.getClazzName());
                    item.setGradeName(homework.getGrade());
                    item.setResourceName(homework.getClassHourName());
                    item.setId(homework.getId());
                    item.setName(homework.getName());
                    item.setModuleIds("");
                    item.setEndTime(homework.getEndTime());

                    // Status is set only when it is numeric; otherwise the item keeps its default
                    // value.
                    if (Utils.isNumber(studentInfo.getStatus())) {
                        item.setStatus(Integer.parseInt(studentInfo.getStatus()));
                    }

                    item.setTrueCount(studentInfo.getTrueCount());
                    item.setFalseCount(studentInfo.getFalseCount());
                    item.setCompletionTime(studentInfo.getCompletionTime());
                    item.setUserId(studentInfo.getUserId());
                    item.setStudentName(studentInfo.getStudentName());
                    item.setPhoto(studentInfo.getPhoto());

                    item.setComment(studentInfo.getLeaveMessage());
                    item.setPoint(studentInfo.getPoint());
                    item.setAudios(studentInfo.getAudios());
                    item.setPics(studentInfo.getPics());
                    item.setNowTime(homework.getNowTime());

                    item.setType(homework.getType());
                    item.setUnitNames(homework.getUnitNames());

                    // The rate text is cut at the first "%" and truncated to an int, so "85.5%"
                    // becomes 85.5 and then 85.
                    if (!TextUtils.isEmpty(studentInfo.getTfRate())) {
                        item.setProgress((int) Double.parseDouble(studentInfo.getTfRate().split("%")[0]));
                    }

                    return StuHomeworkActivity.newIntent(context, item, studentInfo);
                }
            } else if ("stuNameList".equals(array[0])) {//老师端学生名单
                PracticeInfo homework = null;
                if (requestData.getData() != null) {
                    homework = requestData.getData().getHomeworkInfo();
                }

                if (homework != null) {
                    // Opens the roster with the homework copy, type, student list and reminder
                    // list from the request.
                    return DetailsStuRosterActivity.newIntent(context, homework.copyHomeworkListItem2(), requestData.getData().getType(),
                            requestData.getData().getStuList(), requestData.getData().getRemindList());
                }
            } else if ("wordPlanDetail".equals(array[0])) {
                try {
                    // Type 1 opens the word list, type 2 opens listening training and type 3 opens
                    // dictation. Other types, an empty dictation list or any throwable reach the
                    // final return with the fallback intent.
                    switch (requestData.getData().getType()) {
                        case 1:
                            return WordListActivity.newIntent(context, requestData.getData().getBookId(),
                                    requestData.getData().getId(), requestData.getData().getUnitId(),
                                    requestData.getData().getUnitName(), requestData.getData().getStudyPlanId(),
                                    requestData.getData().getPlanModuleId(), requestData.getData().getReviewId(),
                                    requestData.getData().getResourceId(),true);
                        case 2:
                            return BookListeningTrainingActivity.newIntent(context, requestData.getData().getTitle(),
                                    requestData.getData().getStudyPlanId(), requestData.getData().getPlanModuleId(),
                                    requestData.getData().getReviewId(), requestData.getData().getResourceId(),
                                    requestData.getData().getQuestionList(),true,true);
                        case 3:
                            List<WordDictationItem> itemList = requestData.getData().getWordDictationList();
                            if (!TextTools.isEmpty(itemList)) {
                                List<WordDictationShowItem> showItemList = new ArrayList<>();
                                for (WordDictationItem item : itemList) {
                                    // Each dictation item is wrapped in a show item before the
                                    // dictation screen opens.
                                    showItemList.add(new WordDictationShowItem().setItem(item));
                                }
                                return NewWordDictationShowActivity.newIntent(context, "word_dictation",
                                        null, requestData.getData().getUnitId(),
                                        requestData.getData().getUnitName(), requestData.getData().getStudyPlanId(),
                                        requestData.getData().getPlanModuleId(), requestData.getData().getReviewId(),
                                        requestData.getData().getResourceId(),true, showItemList);
                            }
                            break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if ("recitReadPlanDetail".equals(array[0])) {//打开背诵计划
                return RecitReadMainActivity.newIntent(context, requestData.getData().getUnitId(),
                        requestData.getData().getUnitName(), requestData.getData().getName(),
                        "背诵计划", requestData.getData().getStudyPlanId(), requestData.getData().getPlanModuleId(),
                        requestData.getData().getReviewId(), requestData.getData().getResourceId(),
                        true);
            } else if ("englishBaseTraining".equals(array[0])) {//打开英语基础训练
                return getEnglishBaseTrainingIntent(context);
            } else if ("listenTextCZ".equals(array[0])) {//初中听课文
                // freeCount uses the same module "366" lookup as the banner branch and defaults to
                // 1.
                int freeCount = 1;
                List<BookModelPermissionItem> permissionItemList = null;
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                if (bookInfoItem != null) {
                    permissionItemList = bookInfoItem.getBookModuleInfoList();
                }
                if (!TextTools.isEmpty(permissionItemList)) {
                    for (BookModelPermissionItem item : permissionItemList) {
                        if ("366".equals(item.getModuleId())) {
                            freeCount = item.getFreeCount();
                            break;
                        }
                    }
                }

                BookInfoItem book = null;
                // Unlike the banner branch, a missing or non-junior-high book chooses between two
                // fixed books depending on GloableParams.isAiZhi(). A junior-high current book is
                // used as it is.
                if (GloableParams.getBookInfoItem() == null || !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    if (GloableParams.isAiZhi()) {
                        book = new BookInfoItem();
                        book.setId("fc8K8WtRypgmYxdFhgJyt");
                        book.setVersionStr("人教版");
                        book.setGradeStr("七年级");
                        book.setFasciculeStr("下册");
                    } else {
                        book = new BookInfoItem();
                        book.setId("7h3GHbKWTycUcdwd2akhSc");
                        book.setVersionStr("湘少版");
                        book.setGradeStr("七年级");
                        book.setFasciculeStr("上册");
                    }
                } else {
                    book = GloableParams.getBookInfoItem();
                }

                return ListenTextMainActivity.newIntent(context, freeCount, book);
            } else if ("readAfterCZ".equals(array[0])) {//初中跟读
                String bookId = "";
                String name = "";
                if (GloableParams.getBookInfoItem() != null && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    bookId = GloableParams.getBookInfoItem().getId();
                }
                // The name passed stays empty in every case, and the id falls back to the fixed
                // junior-high default.
                bookId = TextUtils.isEmpty(bookId) ? "7h3GHbKWTycUcdwd2akhSc" : bookId;

                return NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        bookId, name, "367","课文跟读");
            } else if ("accountSafety".equals(array[0])) {//账号与安全
                return UserAccountSecurityActivity.newIntent(context);
            } else if ("matharithmetic".equals(array[0]) || "matharithmeticNew".equals(array[0])) {//口算竖式
                return MentalArithmeticMainActivity.newIntent(context);

            } else if ("mathtrainthought".equals(array[0])) {//数学训练思维
                return TrainThoughtMainActivity.newIntent(context);
            } else if ("clazzManager".equals(array[0])) {//管理班级
                // Opens class management for the request's class with its back flag and core type.
                return TchClazzManageActivity.newIntent(context, requestData.getData().getClazzId(),
                        requestData.getData().isBackBool(), requestData.getData().getCoreType());
            } else if ("mathFeedback".equals(array[0])) {//数学反馈
                // Reminder texts are numbered from 1, so ["a", "b"] gives problems ("1", "a") and
                // ("2", "b"). An empty list passes null.
                List<String> remindList = requestData.getData().getRemindList();
                List<MathFeedbackProblemInfo> problemInfoList = null;
                if (!TextTools.isEmpty(remindList)) {
                    problemInfoList = new ArrayList<>();
                    for (int i = 0; i < remindList.size(); i++) {
                        problemInfoList.add(new MathFeedbackProblemInfo(String.valueOf(i + 1), TextTools.toString(remindList.get(i))));
                    }
                }
                return MathFeedbackActivity.newIntent(context, requestData.getData().getId(),
                        requestData.getData().getModuleName(), problemInfoList);
            } else if ("walkManPlayer".equalsIgnoreCase(array[0])) {//随身听
                // The compilation id is read from the url field. Cover and name come from the
                // compilation when it is present, otherwise they are empty.
                SNDDAudioCompilationInfo compilationInfo = requestData.getData().getCompilation();
                String compilationId = TextTools.toString(requestData.getData().getUrl());

                String cover = compilationInfo != null ? Common.getImgUrl(TextTools.toString(compilationInfo.getCover())) : "";
                String compilationName = compilationInfo != null ? TextTools.toString(compilationInfo.getCompilationName()) : "";

                List<PanListenAudioResInfo> resourceInfoList = requestData.getData().getResourceList();
                if (!TextTools.isEmpty(resourceInfoList)) {
                    List<AudioInfo> audioInfoList = new ArrayList<>();
                    for (PanListenAudioResInfo info : resourceInfoList) {
                        // Null resources are skipped, so the built list may be shorter than the
                        // input.
                        if (info == null) {
                            continue;
                        }

                        // Content that is exactly "<p>&nbsp;</p>", ignoring case, is stored as
                        // empty text.
                        AudioInfo audioInfo = new AudioInfo(info.getResourceId(), info.getTitle(), compilationName,
                                cover, info.getAudioUrl(), 2, "<p>&nbsp;</p>".equalsIgnoreCase(info.getContent()) ? "" : info.getContent());

                        // Set true only when the resource's isPay is "0" and the compilation is
                        // not purchased. A missing compilation counts as not purchased. For
                        // example, isPay "0" with isPurchase "1" gives false.
                        audioInfo.setPayType("0".equals(info.getIsPay()) && (compilationInfo == null || !"1".equals(compilationInfo.getIsPurchase())));

                        audioInfo.setModuleId("shaoniandedao");
                        audioInfo.setDetailsUrl(compilationId);
                        audioInfo.setPlayCount(info.getPlayCount());
                        // Without a compilation, the expanded parameters fall back to "0" or "".
                        // "isPurchase" is "true" only for a purchased compilation.
                        audioInfo.addExpandParam("residueNum", compilationInfo != null ? String.valueOf(compilationInfo.getResidueNum()) : "0");
                        audioInfo.addExpandParam("listenCompilation", compilationInfo != null ? compilationInfo.getIsListen() : "");
                        audioInfo.addExpandParam("freeRecord", compilationInfo != null ? compilationInfo.getIsFreeRecord() : "");
                        audioInfo.addExpandParam("isPurchase", String.valueOf(compilationInfo != null && "1".equals(compilationInfo.getIsPurchase())));//合集是否被购买
                        audioInfo.addExpandParam("seriesId", compilationInfo != null ? compilationInfo.getSeriesId() : "");
                        audioInfo.addExpandParam("compilationId", compilationInfo != null ? compilationInfo.getCompilationId() : "");


                        audioInfoList.add(audioInfo);
                    }

                    // The list is handed to the shared manager singleton, and the returned intent
                    // carries only the start index and module tag. An empty resource list reaches
                    // the final return instead.
                    PanListenSNDDMgr.getInstance().setAudioInfoList(audioInfoList);
                    return PanListenPlaySnddActivity.newIntent(context, requestData.getData().getIndex(), "shaoniandedao", false);
                }

            } else if ("HuiBenDubbingVC".equalsIgnoreCase(array[0])) {
                // The request value becomes the audios field of a new detail item that is passed
                // to the preview.
                ZybDetailItem item = new ZybDetailItem();
                item.setAudios(TextTools.toString(requestData.getData().getValue()));

                return PictureBookPreviewActivity.newIntent(context, requestData.getData().getResourceId(), requestData.getData().getResourceName(),
                        requestData.getData().getUserId(), true, 2, requestData.getData().getLandscape(), null, true, item);
            } else if ("learnCourse".equalsIgnoreCase(array[0])) {//跳转到练课页面
                intent = new Intent();
                // Unlike most markers, this one stores "true" under its key instead of repeating
                // the page name.
                intent.putExtra("learnCourse", "true");
                intent.putExtra("trainingCampId", requestData.getData().getTrainingCampId());
                intent.putExtra("tcManageId", requestData.getData().getTcManageId());
                intent.putExtra("manageId", requestData.getData().getManageId());
                return intent;
            } else if ("enClickReadDetails".equalsIgnoreCase(array[0])) {//跳转到英语点读界面
                intent = new Intent();
                // The page name is stored under the key "pageName", together with the unit id.
                intent.putExtra("pageName", "enClickReadDetails");
                intent.putExtra("unitId", requestData.getData().getUnitId());
                return intent;
            } else if ("bookReadDetails".equalsIgnoreCase(array[0])) {
                // Task type "521" makes setSiYuClockInTaskInfo prefer the resource task id over
                // the resource id.
                setSiYuClockInTaskInfo("521", requestData.getData());
                return PictureBookDetailsActivity.newIntent(context, requestData.getData().getResourceId());
            } else if ("aiKouYu".equalsIgnoreCase(array[0])) {//AI口语教练
                return AiTeacherMainActivity.newIntent(context);
            } else if ("enReview".equalsIgnoreCase(array[0])) {//复习回顾
                // Any current book with an id is used regardless of grade, and task type "50" is
                // recorded or cleared.
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                String bookId = "";
                String bookName = "";
                if (bookInfoItem != null && !TextUtils.isEmpty(bookInfoItem.getId())) {
                    bookId = bookInfoItem.getId();
                    bookName = bookInfoItem.getName();
                } else {
                    bookId = "4241caaa912a44d09fd2831d91b328ea";
                    bookName = "湘少版三年级上册";
                }

                setSiYuClockInTaskInfo("50", requestData.getData());
                return ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        bookId, bookName, "50","复习回顾");
            } else if ("spellCamp".equalsIgnoreCase(array[0])) {//自然拼读训练营
                return TCPhonicsMainActivity.newIntent(context, requestData.getData().getTrainingCampId(),
                        requestData.getData().getManageId(), "1".equals(requestData.getData().getIsFree()));
            } else if ("peiShengPaper".equalsIgnoreCase(array[0])) {//英语测试详情页
                // Each field is guarded against missing data. isContinue is true only when the
                // request value is 1.
                intent = new Intent();
                intent.putExtra("peiShengPaper", "peiShengPaper");
                intent.putExtra("examId", requestData.getData() != null ? requestData.getData().getExamId() : "");
                intent.putExtra("pearsonPaperId", requestData.getData() != null ? requestData.getData().getPearsonPaperId() : "");
                intent.putExtra("pearsonPeriodsId", requestData.getData() != null ? requestData.getData().getPearsonPeriodsId() : "");
                intent.putExtra("recordId", requestData.getData() != null ? requestData.getData().getProgressId() : "");
                intent.putExtra("isContinue", requestData.getData() != null && requestData.getData().getIsContinue() == 1);
                return intent;
            } else if ("paperHistory".equalsIgnoreCase(array[0])) {//英语测试历史
                // Each argument falls back to empty when data is missing; the last flag is false.
                return PeiShengReportActivity.newIntent(context, requestData.getData() != null ? requestData.getData().getPearsonPeriodsId() : "",
                        requestData.getData() != null ? requestData.getData().getProgressId() : "", requestData.getData() != null ? requestData.getData().getPaperName() : "", false);
            } else if ("readAcLook".equalsIgnoreCase(array[0])) {//语音识别绘本看
                // The read, record and question branches put the same seven keys into the map.
                // isExpand "2" selects mode 1, and any other value, including null, selects mode
                // 2. Missing data shows a toast and reaches the final return.
                if (requestData.getData() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ACTIVITY_ID", TextTools.toString(requestData.getData().getActivityId()));
                    map.put("ACBK_READ_ID", TextTools.toString(requestData.getData().getAcbkreadId()));
                    map.put("SHARE_TITLE", TextTools.toString(requestData.getData().getTitle()));
                    map.put("RESOURCE_ID", TextTools.toString(requestData.getData().getResourcesId()));
                    map.put("IS_EXPAND", requestData.getData().getIsExpand());
                    map.put("VOCABULARY_NUM", String.valueOf(requestData.getData().getVocabularyQuantity()));
                    map.put("SUBMIT_ID", TextTools.toString(requestData.getData().getId()));
                    return PictureBookReadActivity.newIntent(context, requestData.getData().getBookreadId(), "2".equals(requestData.getData().getIsExpand()) ? 1 : 2, requestData.getData().getLandscape(), "activity_ydhdj", map);
                } else {
                    Utils.showToast("参数为空");
                }
            } else if ("readAcDubbing".equalsIgnoreCase(array[0])) {//语音识别绘本录
                if (requestData.getData() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ACTIVITY_ID", TextTools.toString(requestData.getData().getActivityId()));
                    map.put("ACBK_READ_ID", TextTools.toString(requestData.getData().getAcbkreadId()));
                    map.put("SHARE_TITLE", TextTools.toString(requestData.getData().getTitle()));
                    map.put("RESOURCE_ID", TextTools.toString(requestData.getData().getResourcesId()));
                    map.put("IS_EXPAND", requestData.getData().getIsExpand());
                    map.put("VOCABULARY_NUM", String.valueOf(requestData.getData().getVocabularyQuantity()));
                    map.put("SUBMIT_ID", TextTools.toString(requestData.getData().getId()));

                    return PictureBookRecordActivity.newIntent(context, requestData.getData().getBookreadId(), "2".equals(requestData.getData().getIsExpand()) ? 1 : 2,
                            requestData.getData().getLandscape(), "activity_ydhdj", map);
                } else {
                    Utils.showToast("参数为空");
                }
            } else if ("readAcQuestion".equalsIgnoreCase(array[0])) {//语音识别绘本题
                if (requestData.getData() != null) {
                    SerializableMap fromMap = new SerializableMap();
                    Map<String, String> map = new HashMap<>();
                    map.put("ACTIVITY_ID", TextTools.toString(requestData.getData().getActivityId()));
                    map.put("ACBK_READ_ID", TextTools.toString(requestData.getData().getAcbkreadId()));
                    map.put("SHARE_TITLE", TextTools.toString(requestData.getData().getTitle()));
                    map.put("RESOURCE_ID", TextTools.toString(requestData.getData().getResourcesId()));
                    map.put("IS_EXPAND", requestData.getData().getIsExpand());
                    map.put("VOCABULARY_NUM", String.valueOf(requestData.getData().getVocabularyQuantity()));
                    map.put("SUBMIT_ID", TextTools.toString(requestData.getData().getId()));
                    // The question branch adds the last score and sends the map as a serializable
                    // extra on a marker intent instead of opening a screen.
                    map.put("LAST_SCORE", String.valueOf(requestData.getData().getScore()));

                    fromMap.setMap(map);

                    intent = new Intent();
                    intent.putExtra("readAcQuestion", "readAcQuestion");
                    intent.putExtra("bookreadId", requestData.getData().getBookreadId());
                    intent.putExtra("questionIds", requestData.getData().getIds());
                    intent.putExtra("fromType", "activity_ydhdj");
                    intent.putExtra("from_param_map", fromMap);

                    return intent;
                } else {
                    Utils.showToast("参数为空");
                }
            } else if ("readAcPreview".equalsIgnoreCase(array[0])) {//语音识别绘本预览
                if (requestData.getData() != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("ACTIVITY_ID", requestData.getData().getActivityId());
                    map.put("ACBK_READ_ID", requestData.getData().getAcbkreadId());
                    map.put("SHARE_TITLE", TextTools.toString(requestData.getData().getTitle()));
                    map.put("IS_EXPAND", requestData.getData().getIsExpand());

                    // An empty user id falls back to the current user.
                    String userId = requestData.getData().getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        userId = GloableParams.getCurrUserId();
                    }

                    //来自排行榜时，进入绘本试看界面
                    if ("rank".equals(requestData.getData().getFromType())) {
                        return PictureBookPreviewActivity.newIntent(context, requestData.getData().getBookreadId(),
                                requestData.getData().getLandscape(), userId, "activity_ydhdj", map);
                    }

                    // Requests that do not come from the rank list open the best-work report for
                    // that user.
                    return YDHDJBestWorkReportActivity.newIntent(context, requestData.getData().getBookreadId(),
                            requestData.getData().getLandscape(), userId, "activity_ydhdj", map);

                } else {
                    Utils.showToast("参数为空");
                }
            } else if ("popVip".equalsIgnoreCase(array[0])) {
                // Shows the VIP dialog and returns null in every case; the screen is started from
                // the dialog callback, not by the caller. The context must be an Activity for the
                // cast.
                if (requestData.getData() != null) {
                    RechargeVipDialog.showDialog((Activity) context, requestData.getData().getOrientation(), requestData.getData().getSubject(),
                            requestData.getData().getGrade(), type -> {
                                try {
                                    SerializableMap serializableMap = new SerializableMap();
                                    HashMap<String, String> fieldsMap = new HashMap<>();
                                    fieldsMap.put("moduleConfigId", TextTools.toString(requestData.getData().getModuleConfigId()));
                                    fieldsMap.put("type", type);
                                    // The map holds the module id, the chosen type, the channel,
                                    // the promote group and plan, and moduleType "1" when the
                                    // "aivip" module is enabled, otherwise "0".
                                    fieldsMap.put("channel", GloableParams.getChannel());
                                    //分组
                                    fieldsMap.put("promote_group", TextTools.toString(requestData.getData().getPromoteGroup()));
                                    //活动
                                    fieldsMap.put("promote_plan", TextTools.toString(requestData.getData().getPromotePlan()));
                                    //是否标记为AIVIP进入
                                    fieldsMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                    serializableMap.setMap(fieldsMap);
                                    context.startActivity(WebActivity.newIntent(context, "会员中心", "20", true, true, true, false, false, serializableMap, "", ""));
                                } catch (Throwable e) {
                                    LogUtils.e(e);
                                }
                            });
                }
                return null;
            } else if ("idiomChain".equalsIgnoreCase(array[0])) {//AI成语接龙
                return FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("idiomChain", null));
            } else if ("exerciseCorrect".equalsIgnoreCase(array[0])) {//AI智能批改
                return FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrect", null));
            } else if ("englishCorrectEssay".equalsIgnoreCase(array[0]) || "chineseCorrectEssay".equalsIgnoreCase(array[0])) {// AI智能批改作文
                return FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrectEssay", null));
            } else if ("hkPractice".equalsIgnoreCase(array[0])) {//好课考试
                // Needs question ids; without them a toast shows and null is returned. The intent
                // reuses the "readAcQuestion" marker and puts the request id where that branch
                // puts the book read id.
                String questionIds = "";
                if (requestData.getData() != null) {
                    questionIds = requestData.getData().getQuestionIds();
                }
                if (!TextUtils.isEmpty(questionIds)) {
                    SerializableMap fromMap = new SerializableMap();
                    Map<String, String> map = new HashMap<>();
                    map.put("STUDENT_ID", TextTools.toString(requestData.getData().getStudentId()));
                    map.put("LAST_SCORE", String.valueOf(requestData.getData().getScore()));
                    map.put("BEGIN_DATE", TextTools.toString(requestData.getData().getBeginDate()));
                    map.put("END_DATE", TextTools.toString(requestData.getData().getEndDate()));
                    map.put("SELECT_TYPE", TextTools.toString(requestData.getData().getSelectType()));

                    fromMap.setMap(map);

                    intent = new Intent();
                    intent.putExtra("readAcQuestion", "readAcQuestion");
                    intent.putExtra("bookreadId", requestData.getData().getId());
                    intent.putExtra("questionIds", questionIds);
                    // A fromType of "xxda", in any case, selects "xxda_weaknesses"; anything else
                    // selects "my_homework_weaknesses".
                    intent.putExtra("fromType", "xxda".equalsIgnoreCase(requestData.getData().getFromType()) ? "xxda_weaknesses" : "my_homework_weaknesses");
                    intent.putExtra("from_param_map", fromMap);

                    return intent;
                } else {
                    Utils.showToast("未配置题数据");
                    return null;
                }
            } else if ("hkReport".equalsIgnoreCase(array[0])) {//好课报告
                // Same question-id check. The report intent carries the top-level request id, the
                // student id and the score.
                String questionIds = "";
                if (requestData.getData() != null) {
                    questionIds = requestData.getData().getQuestionIds();
                }

                if (!TextUtils.isEmpty(questionIds)) {
                    SerializableMap fromMap = new SerializableMap();
                    Map<String, String> map = new HashMap<>();
                    map.put("STUDENT_ID", TextTools.toString(requestData.getData().getStudentId()));
                    map.put("LAST_SCORE", String.valueOf(requestData.getData().getScore()));
                    fromMap.setMap(map);

                    intent = new Intent();
                    intent.putExtra("exerciseReport", "exerciseReport");
                    intent.putExtra("id", id);
                    intent.putExtra("studentId", requestData.getData().getStudentId());
                    intent.putExtra("score", requestData.getData().getScore());
                    intent.putExtra("questionIds", questionIds);
                    intent.putExtra("fromType", "my_homework_weaknesses");
                    intent.putExtra("from_param_map", fromMap);

                    return intent;
                } else {
                    Utils.showToast("未配置题数据");
                    return null;
                }
            } else if ("homeworkDetail".equalsIgnoreCase(array[0])) {//学生端作业详情
                // Handles the homework here and returns null, except when no homework item is
                // sent, in which case the list intent is returned. A context that is not a
                // BaseActivity shows a toast, and any throwable is logged.
                try {
                    com.evrovo.homework.bean.HomeworkListItem studentHomeworkItem = null;
                    if (requestData.getData() != null) {
                        studentHomeworkItem = requestData.getData().getStudyHomework();
                    }

                    BaseActivity activity = null;
                    if (context instanceof BaseActivity) {
                        activity = (BaseActivity) context;
                    }

                    if (activity != null) {
                        if (studentHomeworkItem != null) {
                            // A missing user id on the item is filled from the request's student
                            // id, which changes the object taken from the request.
                            if (TextUtils.isEmpty(studentHomeworkItem.getUserId())) {
                                studentHomeworkItem.setUserId(TextTools.toString(requestData.getData().getStudentId()));
                            }

                            StuHomeworkPresenter mPresenter = new StuHomeworkPresenter(activity);
                            // Holiday work always goes to the update check. Unstarted work goes
                            // there when its end time has not passed. Late work within 2592000000
                            // ms, which is 30 days, goes there only when makeUpType is 0. For
                            // example, 10 days late (864000000 ms) with makeUpType 0 proceeds,
                            // while 31 days late shows the dialog.
                            if (studentHomeworkItem.isHolidayWork()) {
                                //假期习题
                                mPresenter.isCheckUpdate(activity, studentHomeworkItem);
                            } else if (studentHomeworkItem.getStatus() == 0) {
                                //未做
                                if (studentHomeworkItem.getEndTime() >= studentHomeworkItem.getNowTime()) {
                                    //截至时间大于等于当前时间
                                    mPresenter.isCheckUpdate(activity, studentHomeworkItem);
                                } else {
                                    if ((studentHomeworkItem.getNowTime() - studentHomeworkItem.getEndTime()) < 2592000000L) {
                                        //一个月以内
                                        if (studentHomeworkItem.getMakeUpType() == 0) {
                                            mPresenter.isCheckUpdate(activity, studentHomeworkItem);
                                        } else {
                                            AlertDialog.showDialog(activity, "", "本练习老师设置为不可补做");
                                        }
                                    } else {
                                        AlertDialog.showDialog(activity, "", "此练习已经超过一个月了，不能补做", "确定", true, null);
                                    }
                                }
                            } else {
                                //已做
                                if ("5".equals(studentHomeworkItem.getType())) {
                                    // Finished work of type "5" only shows a toast. Type "6" opens
                                    // the whole-homework report and other types open the standard
                                    // report, both started for a result with RESULT_STU_HOMEWORK.
                                    Utils.showToast("暂不支持阶段测评");
                                } else if ("6".equals(studentHomeworkItem.getType())) {

                                    activity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(activity, studentHomeworkItem, false),
                                            StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                                } else {
                                    activity.startActivityForResult(StuHomeworkReportActivity.newIntent(activity, studentHomeworkItem, false),
                                            StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                                }

                            }

                        } else {
                            return StuHomeworkListActivity.newIntent(context,requestData.getData() != null ? requestData.getData().getClazzId() : "",
                                    requestData.getData() != null ? requestData.getData().getStudentId() : "", requestData.getData() != null ? requestData.getData().getHomeworkId() : "", "");

                        }
                    } else {
                        Utils.showToast("缺少必要参数，请退出重试");
                    }

                } catch (Throwable e) {
                    LogUtils.e(e);
                }
                return null;

            } else if ("readQuestion".equalsIgnoreCase(array[0])) {//语音识别录  阅读绘本练习
                intent = new Intent();
                intent.putExtra("readQuestion", "readQuestion");
                intent.putExtra("moduleId", requestData.getData().getModuleId());
                intent.putExtra("questionIds", requestData.getData().getQuestionIds());
                // Module "156" sets the fromType "cz_read_yfmh"; other modules get an empty one.
                intent.putExtra("fromType", "156".equals(requestData.getData().getModuleId()) ? "cz_read_yfmh" : "");
                return intent;
            } else if ("mainPage".equalsIgnoreCase(array[0])) {//进入首页
                // Passes the request data as sent, so its own index and level choose the tab.
                openMainPage(context, requestData.getData());
                return null;
            }else if ("aiMistake".equalsIgnoreCase(array[0])) {
                // Flutter entry with isH5 "1" and the current user's grade id, or "" when there is
                // no user.
                Map<String, String> arguments = new HashMap<>();
                arguments.put("isH5", "1");
                arguments.put("grade",GloableParams.getCurrUser() != null ? TextTools.toString(GloableParams.getCurrUser().getGradeId()) : "");
                return FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("AiWjkPage",arguments));
            }
        } else if (urlStr.contains("takePhoto")) {
            //拍照或从相册选择图片
            if (context instanceof WebActivity) {
                // Reached only when no prefix above matched, so "page:takePhoto" goes to the page
                // branches instead. Only a WebActivity context shows the dialog; any other context
                // reaches the final return. Choice 0 opens the camera. Any other choice opens the
                // picker with a maximum taken from num, or 1 when num is empty.
                WebActivity activity = (WebActivity) context;
                sSelectPhotoDialog = SelectPhotoDialog.showDialog(activity, index -> {
                    if (sSelectPhotoDialog != null) {
                        sSelectPhotoDialog.dismiss();
                    }
                    if (index == 0) {
                        activity.takeCamera(requestData);
                    } else {
                        String num = requestData.getData().getNum();
                        int maxCount = !TextUtils.isEmpty(num) ? Integer.parseInt(num) : 1;
                        activity.takePhoto(requestData.getCallbackId(), maxCount);
                    }
                });
                return null;
            }
        } else if (urlStr.contains("ky900j")) {
            // Passes the id, title, parent id and name from the request.
            return SpokenNightHundredActivity.newIntent(context, id, title,
                    requestData.getData().getParentId(), requestData.getData().getName());
        } else {
            // Content that matches no route returns null.
            return null;
        }

        // Branches that do not return directly end here with either the fallback screen or the
        // marker intent they assigned.
        return intent;
    }

    /**
     * 替换url中的占位参数
     *
     * @param id  替换bannerId的值
     * @param url 原始url
     * @return 替换后的url
     */
    public static String urlAddParameter(String id, String url) {
        // User placeholders are replaced only while a user is logged in; without one, "YYBUserId"
        // and "YYBUserType" stay as written. "YYBSystem" always becomes "android" and "bannerId"
        // becomes the given id. For example, "p?u=YYBUserId&s=YYBSystem&b=bannerId" with user "u1"
        // and id "9" gives "p?u=u1&s=android&b=9". url must be non-null.
        if (GloableParams.getCurrUser() != null) {
            if (url.contains("YYBUserId")) {
                url = url.replaceAll("YYBUserId", GloableParams.getCurrUserId());
            }

            if (url.contains("YYBUserType")) {
                url = url.replaceAll("YYBUserType", GloableParams.getCurrUser().getType() + "");
            }
        }

        if (url.contains("YYBSystem")) {
            url = url.replaceAll("YYBSystem", "android");
        }

        if (url.contains("bannerId")) {
            url = url.replaceAll("bannerId", id);
        }

        return url;
    }

    /*
    记录banner点击数据
     */
    private static void saveUserClick() {
        // Builds a click record with fixed column, catalog and content values, stamped with the
        // current time in milliseconds, and saves its JSON through Utils.saveActionData. Both
        // applet cases call it before opening.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("首页入口");
        kvBean.setColumnId("10048");
        kvBean.setCatalogName("开学大礼包");
        kvBean.setCatalogId("activity");
        kvBean.setContent("banner图点击次数");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");

        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    /**
     * No book is supplied, so the book-based cases fall back to the global current book and then
     * to fixed defaults.
     */
    public static Intent adJumpToActPage(String id, Context context) {
        return adJumpToActPage(id, context,null,null);
    }


    /**
     * 跳转
     */
    public static Intent adJumpToActPage(final String actItem, Context context, String curBookId, String curBookName) {

        // Parses "prefix:code,arg1,arg2,..." and switches on the code, reading arguments by
        // position, most often index 2. For example, "page:maintabselect,x,1" selects tab "1".
        // Unknown codes return null, and several codes act directly and also return null.
        final String[] actItems = actItem.split(",");

        int jumpActPageCount = actItems.length;

        // split drops trailing empty strings, so only input made entirely of commas, such as ",,",
        // gives an empty array; "" gives one empty token.
        if (jumpActPageCount == 0) {
            return null;
        }
        // The first token must contain ':'. The code is the text after the first ':' up to the
        // next one, so "x:code:y" gives "code".
        String secondActItem0 = actItems[0].split(":")[1];
        boolean isActionEmpty = TextUtils.isEmpty(secondActItem0);
        if (!isActionEmpty) {
            // Spaces are removed, so "page: easyword" becomes "easyword". An empty code hits the
            // default case and returns null.
            secondActItem0 = secondActItem0.replace(" ", "");
        }

        Intent intent = null;

        BookInfoItem item = null;
        switch (secondActItem0) {
            case "englishTextListen": {

                // Book choice for this and the similar cases below: the book passed in, otherwise
                // the global book with its name, otherwise the fixed default id and name together.
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        curBookId, curBookName, "32", "听课文");
            }
            break;
            case "listenTextCZ": {
                // free count of module 366 in the current book, 1 if not found
                int freeCount = 1;
                BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                List<BookModelPermissionItem> moduleInfoList =
                        bookInfoItem != null ? bookInfoItem.getBookModuleInfoList() : null;
                if (!TextTools.isEmpty(moduleInfoList)) {
                    for (BookModelPermissionItem permissionItem : moduleInfoList) {
                        if ("366".equals(permissionItem.getModuleId())) {
                            freeCount = permissionItem.getFreeCount();
                            break;
                        }
                    }
                }

                //初中课本才使用当前课本
                if (GloableParams.getBookInfoItem() != null
                        && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    item = GloableParams.getBookInfoItem();
                }
                if (item == null) {
                    item = new BookInfoItem();
                    item.setId("7h3GHbKWTycUcdwd2akhSc");
                    item.setVersionStr("湘少版");
                    item.setGradeStr("七年级");
                    item.setFasciculeStr("上册");
                }

                intent = ListenTextMainActivity.newIntent(context, freeCount, item);
            }
            break;
            case "readAfterCZ": {
                String readBookId;
                if (GloableParams.getBookInfoItem() != null
                        && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                    // readAfterCZ uses the global book only for a junior-high grade, otherwise the
                    // passed book id, then the fixed default. The passed name goes through
                    // unchanged and may be null.
                    readBookId = GloableParams.getBookInfoItem().getId();
                } else {
                    readBookId = curBookId;
                }

                if (TextUtils.isEmpty(readBookId)) {
                    readBookId = "7h3GHbKWTycUcdwd2akhSc";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        readBookId, curBookName, "367", "课文跟读");
            }
            break;
            case "englishBaseTraining": {
                intent = getEnglishBaseTrainingIntent(context);
            }
            break;
            case "mathtask": {
                BookInfoItem mathBookInfoItem =
                        GloableParams.getMathBookInfoItem();
                // The math book is required; without it a toast shows and null is returned.
                if (mathBookInfoItem == null) {
                    Utils.showToast("请先切换数学栏目选择书本！");
                    return null;
                }
                SerializableMap map = new SerializableMap();
                HashMap<String, String> pram = new HashMap<>(6);
                //{bookId} 书本id
                //{userId} 当前用户id
                //{fascicule} 当前课本的册数 上下册
                //{grade} 年级
                //{segment} 当前的阶段
                //{version} 当前课本的版本
                pram.put("bookId", mathBookInfoItem.getId());
                pram.put("userId", GloableParams.getCurrUserId());
                // fascicule comes from the math book name: "上册" gives "up", otherwise "下册" gives
                // "down", otherwise "all".
                String fascicule = "all";
                if (mathBookInfoItem.getName().contains("上册")) {
                    fascicule = "up";
                } else if (mathBookInfoItem.getName().contains("下册")) {
                    fascicule = "down";
                }
                pram.put("fascicule", fascicule);
                pram.put("grade", mathBookInfoItem.getGrade());
                pram.put("segment", mathBookInfoItem.getSegment());
                pram.put("version", mathBookInfoItem.getVersion());
                map.setMap(pram);

                intent = WebActivity.newIntent(context, "", "64", false,
                        true, true, true, map, "", "");
            }
            break;
            case "quweipeiyin": {
                intent = DubbingMainActivity.newIntent(context, "funDubbing", "");
            }
            break;
            case "opendubbingmainpage":
                // Targets DubbingMainActivity by class with no extras, unlike "quweipeiyin" above.
                intent = new Intent().setClass(context, DubbingMainActivity.class);
                break;
            case "maintabselect": {

                // actItems[2] is the tab, so "x:maintabselect,a,2" passes "2".
                // FLAG_ACTIVITY_SINGLE_TOP reuses a MainActivity that is already at the top of the
                // task instead of starting another.
                intent = MainActivity.newIntent(context, actItems[2], true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }
            break;
            case "englishtabselect": {

                String tabPosition = actItems[2];
                // Numeric tab text is parsed, so "3" gives 3. Empty or non-numeric text gives 0,
                // and the English tab "0" is opened either way.
                intent = MainActivity.newIntent(context, "0", (!TextUtils.isEmpty(tabPosition) && Utils.isAnyNumeric2(tabPosition)) ? Integer.parseInt(tabPosition) : 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }
            break;
            case "unitsyncexercise": {
                // Same semester check as "openUnitSyncPage" in the bridge overload, with the same
                // toast when it is missing.
                SemesterBean.SemesterDataBean semesterDataBean = GloableParams.getSemesterDataBean();
                if (semesterDataBean == null) {
                    Utils.showToast("未配置单元练习计划！");
                    return null;
                }
                if (!TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) {
                    intent = UnitSyncExerciseMainActivity.newIntent(context, semesterDataBean);
                } else {
                    intent = UnitSyncExerciseReceiveActivity.newIntent(context, semesterDataBean);
                }
            }
            break;
            case "newSpeechPage":
                BookInfoItem bookItem = GloableParams.getBookInfoItem();
                // Without a current book, the intent stays null.
                if (bookItem != null) {
                    intent = NewSpeechMainActivity.newIntent(context, bookItem.getId(),
                            "2000", bookItem.getName());
                }
                break;
            case "easyword": {

                intent = EasyWordHomeActivity.newIntent(context, 1);
            }
            break;
            case "newEasyWord": {

                intent = EasyWordHomeActivity.newIntent(context, 1);
            }
            break;
            case "mathexplain": {

                intent = MathKnowledgeActivity.newIntent(context);
            }
            break;
            case "englishBilingualRead": {
                //首页英语双语阅读
                intent = NewsListActivity.newIntent(context, InformationPresenter.InformationType.EBILINGUALREAD);
            }
            break;
            case "aiKouYu": {

                intent = AiTeacherMainActivity.newIntent(context);
            }
            break;
            case "ebook": {

                SerializableMap serializableMap = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", GloableParams.getCurrUserId());
                serializableMap.setMap(map);
                intent = WebActivity.newIntent(context, "E学商城", "33", false, true, true, false, false, serializableMap, "", "");
            }
            break;
            case "juniorhighad": {

                // Fills the format constant with the user id, "english" and the current user's
                // grade id, so a logged-in user is required.
                intent = WebActivity.newIntent(context, "", "", false, true, String.format(Constants.HIGH_SCHOOL_AD,
                        GloableParams.getCurrUserId(), "english", GloableParams.getCurrUser().getGradeId()), true);
            }
            break;
            case "classicReading":
                //课文诵读
                intent = RecitationReadListActivity.newIntent(context, "");
                break;
            case "ztydReadIndex": {

                intent = ThemeReadListActivity.newIntent(context);
            }
            break;
            case "ladderRead": {

                intent = StepReadMainActivity.newIntent(context);
            }
            break;
            case "englishSomeRead": {
                String secondId;
                String secondVersion = "";

                String secondGrade;
                String secondSegment;
                String secondFascicule;

                // The global book's fields are used only when no book id was passed. A passed id
                // keeps an empty version, grade, segment and fascicule, and only an empty id
                // switches to the full default set.
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {

                    secondId = GloableParams.getBookInfoItem().getId();
                    GloableParams.getBookInfoItem().getName();
                    secondVersion = GloableParams.getBookInfoItem().getVersion();
                    secondGrade = GloableParams.getBookInfoItem().getGrade();
                    secondSegment = GloableParams.getBookInfoItem().getSegment();
                    secondFascicule = GloableParams.getBookInfoItem().getFascicule();
                } else {
                    secondId = curBookId;
                    secondGrade = "";
                    secondSegment = "";
                    secondFascicule = "";
                }

                if (TextUtils.isEmpty(secondId)) {
                    secondId = "4241caaa912a44d09fd2831d91b328ea";
                    secondVersion = "xsb2";

                    secondGrade = "threeGrade";
                    secondSegment = "primary";
                    secondFascicule = "up";

                }

                intent = EnClickReadMainActivity.newIntent(context, secondId,
                        secondVersion, secondGrade, secondSegment, secondFascicule);
            }
            break;
            // Same book choice as "englishTextListen", opening speech module "2000".
            case "englishTextEvaluating":

                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = NewSpeechMainActivity.newIntent(context, curBookId,
                        "2000", curBookName);
                break;
            //功能跳转
            case "newBookRead"://新书朗读
                intent = NewDubbingMainActivity.newIntent(context);
                break;
            case "hbyd"://绘本阅读
            case "englishPictureBookRead"://绘本阅读
                intent = DubbingListNewActivity.newIntent(context);
                break;
            case "funExercise"://趣味练习
                // Same book choice, opening module "251" with the trailing value 2.
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        curBookId, curBookName, "251", "趣味练习", 2);
                break;
            case "poetrymainpage": //古诗文
                intent = PoetryMainActivity.newIntent(context);
                break;
            case "pinYinJie": //拼音街
                intent = PinyinMainActivity.newIntent(context);
                break;
            case "idiomChain":
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("idiomChain",null));
                break;
            case "openspeaktest":
                // Needs a current book; without one the case breaks with a null intent. The map
                // mirrors the bridge "openUnitTest" fields, with module id "133" and page code
                // "28".
                SerializableMap serializableMap = new SerializableMap();
                BookInfoItem secondCurBookItem = GloableParams.getBookInfoItem();
                if (secondCurBookItem == null) {
                    break;
                }
                HashMap<String, String> map = new HashMap<>(8);
                map.put("userid", GloableParams.getCurrUserId());
                map.put("bookId", secondCurBookItem.getId());

                String cFasciculeStr = "all";
                if (secondCurBookItem.getName().contains("上册")) {
                    cFasciculeStr = "up";
                } else if (secondCurBookItem.getName().contains("下册")) {
                    cFasciculeStr = "down";
                }
                map.put("fascicule", cFasciculeStr);
                map.put("grade", secondCurBookItem.getGrade());
                map.put("version", secondCurBookItem.getVersion());
                map.put("subject", secondCurBookItem.getSubject());
                map.put("freeNum", "2");
                map.put("moduleConfigId", "133");

                serializableMap.setMap(map);

                //跳转至测试列表
                intent = WebActivity.newIntent(context, "", "28", false, true, true, false, false, serializableMap, "", "");
                break;
            case "matharithmetic":
            case "matharithmeticNew"://小学口算
                intent = MentalArithmeticMainActivity
                        .newIntent(context);
                break;
            case "openplanlisten":
                intent = PanListenHomeActivity.newIntent(context);
                break;
            case "eKnowledgeThrough":
                // Uses a separate variable so that curBookId itself is left unchanged. The book
                // name passed is always empty.
                String curBookId1 = curBookId;
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId1 = GloableParams.getBookInfoItem().getId();
                    GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId1)) {
                    curBookId1 = "4241caaa912a44d09fd2831d91b328ea";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        curBookId1, "", "111", "知识过关",
                        null, null, 1);
                break;
            case "eGrammarExplanation":
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        curBookId, curBookName, "112", "语法讲解",
                        null, null, 1);
                break;
            // Without a current book the case breaks and null is returned. A junior-high book
            // leaves the id empty. An RJ book returns the marker intent with its related id,
            // writing a default into the shared book when it is missing. Any other case opens
            // click-read, switching to the default primary book when the id is empty.
            case "englishclickread": {
                BookInfoItem nextCurBookItem = GloableParams.getBookInfoItem();
                if (nextCurBookItem == null) {
                    break;
                }
                String clickBookId = "";
                String clickVersion;
                String clickGrade;
                String clickSegment;
                String clickFascicule;
                //如果是初中课本
                if (GloableParams.isJuniorHighSchool(nextCurBookItem.getGrade())) {
                    clickVersion = "";
                    clickGrade = "";
                    clickSegment = "";
                    clickFascicule = "";
                } else {
                    clickBookId = nextCurBookItem.getId();
                    nextCurBookItem.getName();
                    clickVersion = nextCurBookItem.getVersion();
                    clickGrade = nextCurBookItem.getGrade();
                    clickSegment = nextCurBookItem.getSegment();
                    clickFascicule = nextCurBookItem.getFascicule();
                }
                if (GloableParams.isRJTextbook(nextCurBookItem.getVersion())) {
                    intent = new Intent();
                    intent.putExtra("rjbTextBookInfo", "rjbTextBookInfo");

                    if (TextUtils.isEmpty(nextCurBookItem.getRelationBookId())) {
                        nextCurBookItem.setRelationBookId("1212001301125");
                    }
                    intent.putExtra("bookId", nextCurBookItem.getRelationBookId());

                    return intent;
                }
                if (TextUtils.isEmpty(clickBookId)) {
                    clickBookId = "4241caaa912a44d09fd2831d91b328ea";
                    clickGrade = "threeGrade";
                    clickVersion = "xsb2";
                    clickSegment = "primary";
                    clickFascicule = "up";
                }

                intent = EnClickReadMainActivity.newIntent(context, clickBookId, clickVersion, clickGrade,
                        clickSegment, clickFascicule);
            }
            break;
            case "openMoorListenPage":
                intent = MoorListenMainActivity.newIntent(context, "376", actItems.length > 2 ? TextTools.toString(actItems[2]) : "");
                break;
            case "openMoorListenPrimaryPage":
                intent = MoorListenMainActivity.newIntent(context, "377", actItems.length > 2 ? TextTools.toString(actItems[2]) : "");
                break;
            case "mathConExercise":

                BookInfoItem nextMathBookInfoItem = GloableParams.getMathBookInfoItem();
                if (nextMathBookInfoItem == null) {
                    Utils.showToast("请先切换数学栏目选择书本！");
                    return null;
                }
                // Reuses serializableMap and map declared in the "openspeaktest" case. Switch
                // cases share one scope, so those names are visible here but must be assigned
                // fresh objects before use.
                serializableMap = new SerializableMap();
                map = new HashMap<>(2);
                //{bookId} 书本id
                //{version} 当前课本的版本
                map.put("bookId", nextMathBookInfoItem.getId());
                map.put("version", nextMathBookInfoItem.getVersion());
                serializableMap.setMap(map);

                intent = WebActivity.newIntent(context, "", "65", false,
                        true, true, true, serializableMap, "", "");
                break;
            case "signPage":
                if (Common.isTeacherOrVip()) {
                    intent = SignActivity.newIntent(context);
                } else {
                    intent = SignStudentActivity.newIntent(context);
                }
                break;
            case "chineseCorrectEssay"://作文批改
            case "englishCorrectEssay":
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrectEssay",null));
                break;
            case "chineseTextRecite":
                //课文背诵

                if (TextUtils.isEmpty(curBookId) && GloableParams.getCnBookInfoItem() != null) {
                    // Book id precedence is the passed id, then the current Chinese book, then a
                    // fixed default.
                    curBookId = GloableParams.getCnBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "WLzYLoAKw4RVuG6rha5e8S";
                }

                intent = OpenModuleUtil.getYuWenDianDuIntent(context, curBookId, 2);
                break;
            case "chineseSomeRead":
                //语文点读

                if (TextUtils.isEmpty(curBookId) && GloableParams.getCnBookInfoItem() != null
                        && !TextUtils.isEmpty(GloableParams.getCnBookInfoItem().getId())) {
                    // Unlike "chineseTextRecite", there is no default: without a passed or Chinese
                    // book id, null is returned.
                    curBookId = GloableParams.getCnBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(curBookId)) {
                    return null;
                }

                intent = OpenModuleUtil.getYuWenDianDuIntent(context, curBookId, 2);
                break;
            case "openAppletNew":
                // Records the click, then opens the mini program through WXHelper. The source
                // comes from actItems[2], defaulting to "app", with "CURR_USER_ID" replaced by the
                // user id, and the path comes from actItems[3]. The intent stays null.
                saveUserClick();

                String source = "app";
                if (actItems.length > 2) {
                    source = actItems[2];
                }
                source = source.replaceAll("CURR_USER_ID", GloableParams.getCurrUserId());

                String codeUrl = "";
                if (actItems.length > 3) {
                    codeUrl = TextTools.toString(actItems[3]);
                }

                WXHelper.getInstance(context).openApplet(source, codeUrl);
                break;
            case "openApplet":
                saveUserClick();

                String userName = "YOUR_MINI_PROGRAM_ID";
                String path = "pages/entrance/entrance";

                // Reuses the source variable declared in the case above. The request opens the
                // release build of the mini program at a path that carries the source; for
                // example, source "home" gives
                // "pages/entrance/entrance?source=home&codeUrl=activity-app". Null is returned.
                source = "app";
                if (actItems.length > 2) {
                    source = actItems[2];
                }

                // The API object is created with the WeChat app id from the base constants.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, GloableParams.getBaseConstants().getWeixinAppId());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path + "?source=" + source + "&codeUrl=activity-app";//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                wxapi.sendReq(req);
                break;
            case "liveSeriesList"://直播系列
                // With at least three tokens, a local broadcast is sent, which reaches only
                // receivers inside this app. Either way, null is returned.
                if (actItems.length > 2) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.yyb.evrovo.open.online.page"));
                } else {
                    return null;
                }
                break;

            case "goTchArrangWork":
                intent = SelectCreateHomewordActivity.newIntent(context);
                break;
            case "goTchCheckWork":
                intent = SelectCheckHomeworkActivity.newIntent(context);
                break;
            case "homeworkDetail":
                intent = StuHomeworkListActivity.newIntent(context,
                        actItems.length > 1 ? TextTools.toString(actItems[1]) : "",
                        actItems.length > 2 ? TextTools.toString(actItems[2]) : "",
                        actItems.length > 3 ? TextTools.toString(actItems[3]) : "", "");
                break;
            case "stuhomeworklist":
                intent = StuHomeworkListActivity.newIntent(context);
                break;

            case "teacherLive":

                // actItems[1] is the live id. An empty or missing id shows a toast and returns
                // null.
                String url1 = null;
                if (actItems.length > 1) {
                    url1 = actItems[1];
                }

                if (!TextUtils.isEmpty(url1)) {
                    intent = TRLiveDetailsActivity.newIntent(context, url1);
                } else {
                    Utils.showToast("直播Id为空");
                }
                break;
            case "englishWordListen": {

                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(),
                        curBookId, curBookName, "23", "");
            }
            break;
            case "spellCamp"://拼写训练
                // Positional arguments: the course name at 1, the book id at 2, and a training
                // flag at 3 that is true only for "1". Missing positions use "" or false.
                String courseName = "";
                if (actItems.length > 1) {
                    courseName = TextTools.toString(actItems[1]);
                }

                String bookId = "";
                if (actItems.length > 2) {
                    bookId = TextTools.toString(actItems[2]);
                }

                boolean isOpenTrain = false;
                if (actItems.length > 3) {
                    isOpenTrain = "1".equals(actItems[3]);
                }

                intent = TCPhonicsMainActivity.newIntent(context, courseName, bookId, isOpenTrain);
                break;
            case "mathtrainthought":
                intent = TrainThoughtMainActivity.newIntent(context);
                break;
            case "opengrammarstudy": {
                intent = GrammarStudyMainActivity.newIntent(context);
            }
            break;
            case "exerciseCorrect"://批改小助手
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrect",null));
                break;
            case "englishTextDubbing"://课文配音
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    curBookId = "4241caaa912a44d09fd2831d91b328ea";
                    curBookName = "湘少版三年级上册";
                }

                intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), curBookId, curBookName, "47", "课文配音");
                break;
            case "activitylist": //活动列表

                // The teacher app opens the teacher list; otherwise the student list opens.
                if (GloableParams.isIsTeacherApp()) {
                    intent = TchDubbingShowListActivity.newIntent(context);
                } else {
                    intent = DubbingShowListActivity.newIntent(context);
                }
                break;
            default:
                break;
        }

        return intent;
    }


    /**
     * 跳转信息/Banner
     *
     * @param jumpValue 广告跳转信息
     * @param pageParams 广告自定义参数信息
     * @param context      上下文
     */
    public static Intent adJumpToWebPage(String jumpValue, String pageParams, Context context) {
        // Parses "prefix:code,title,value,flag,flag" for web-style ad jumps. The first token must
        // contain ':', otherwise null is returned. Cases read fixed positions, so "outsideweb"
        // needs index 2 and "videoweb" needs index 3. Unlisted codes, and cases that open
        // something directly, return null.
        String[] contents = TextTools.toString(jumpValue).split(",");

        if (contents.length == 0 || !TextTools.toString(contents[0]).contains(":")) {
            return null;
        }

        Intent intent = null;
        String code = contents[0].split(":")[1];

        switch (code) {
            case "insideweb":
                /*
                 0.type
                 1.标题名称
                 2.链接
                 3.第三个参数包含1时为true
                 4.包含1时显示扩展状态
                 */
                String url = "";
                // Only the "YYBUserId" placeholder is substituted here, with a literal replace;
                // urlAddParameter is not applied.
                if (contents.length > 2) {
                    url = TextTools.toString(contents[2]);
                }

                if (url.contains("YYBUserId")) {
                    url = url.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // A title of "EPPT课件", in any case, first tries CustomTabsWebMgr.openEppt. When
                // that reports success, the case breaks with a null intent; otherwise the web view
                // below is used.
                if ("EPPT课件".equalsIgnoreCase(TextTools.toString(contents[1]))) {
                    boolean isYYBLoaded = CustomTabsWebMgr.openEppt(context, url);
                    if (isYYBLoaded) {
                        break;
                    }
                }

                boolean isNeedShowStatusIndicator = false;

                // contents[3] and contents[4] count as on when they contain "1" anywhere, such as
                // "1" or "10". Turning the indicator on also adds the hasExtendStatus extra.
                if(contents.length > 4 && TextTools.toString(contents[4]).contains("1")) {
                    isNeedShowStatusIndicator = true;
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        contents.length > 3 && TextTools.toString(contents[3]).contains("1"), true, isNeedShowStatusIndicator, false, url);

                if(isNeedShowStatusIndicator) {
                    intent.putExtra("hasExtendStatus", true);
                }

                break;
            case "outsideweb":
                String outUrl = contents[2];
                if (outUrl.contains("YYBUserId")) {
                    outUrl = outUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // Opens the URL at index 2 outside the app through ACTION_VIEW.
                Uri uri = Uri.parse(outUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case "videoweb":
                String videoUrl = contents[2];
                if (videoUrl.contains("YYBUserId")) {
                    videoUrl = videoUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // Video pages pass the flag at index 3 and fixed true values for the other three
                // options.
                intent = WebActivity.newIntent(context, contents[1], "",
                        BooleanUtils.toBoolTrue(contents[3]), true, true, true, videoUrl);
                break;
            case "mixture":
                // Page code "10" builds the interactive-video parameters from the current English
                // book.
                if ("10".equals(contents[2])) {
                    BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> h = new HashMap<>();

                    // A missing book or a free count of -2 switches to a fixed set of book fields
                    // with freeNum "2". Otherwise the fields come from the current book and freeNum
                    // is its count, e.g. 5 -> "5".
                    if (bookInfoItem == null || bookInfoItem.getFreeCount() == -2) {
                        h.put("version", "xsb2");
                        h.put("grade", "threeGrade");
                        h.put("fascicule", "up");
                        h.put("segment", "primary");
                        h.put("subject", "english");
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", "2");
                    } else {
                        h.put("version", bookInfoItem.getVersion());
                        h.put("grade", bookInfoItem.getGrade());
                        h.put("fascicule", bookInfoItem.getFascicule());
                        h.put("segment", bookInfoItem.getSegment());
                        h.put("subject", bookInfoItem.getSubject());
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", bookInfoItem.getFreeCount() + "");
                    }


                    map.setMap(h);

                    intent = WebActivity.newIntent(context, "互动视频", "10", false,
                            true, true, false, false, map, "","");

                } else if ("58".equals(contents[2])) {
                    // Code "58": any failure in this block leaves the intent null. pageParams is
                    // parsed leniently, so bad JSON leaves paramSet null.
                    try {

                    AdListBean.ParamSet paramSet = null;
                    if (!TextUtils.isEmpty(pageParams)) {
                        try {
                            paramSet = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        } catch (Throwable ignored) {
                        }
                    }

                        SerializableMap schoolCodeMap = new SerializableMap();
                        HashMap<String, String> codeHashMap = new HashMap<>();
                        try {
                            // The school id is added only in the teacher app; a throw while
                            // reading it just skips the entry.
                            codeHashMap.put("schoolId", GloableParams.isIsTeacherApp() ? GloableParams.getCurrUser().getSchoolId() + "" : "");
                        } catch (Throwable ignored) {
                        }
                        codeHashMap.put("userId", GloableParams.getCurrUserId());

                        if(paramSet != null) {
                            if(!TextUtils.isEmpty(paramSet.getPageParam())) {
                                String[] values = paramSet.getPageParam().split("&");
                                // A pageParam that contains "&" or "=" is parsed into pairs,
                                // keeping the first two parts of each: "a=1=2" gives a=1 and "a&b"
                                // gives nothing. A single token with no "=", such as "123",
                                // becomes activityId=123.
                                if(values.length > 1 || values[0].indexOf("=") >= 0) {
                                    for (String vv : values) {
                                        if (!TextUtils.isEmpty(vv)) {
                                            String[] keyvalue = vv.split("=");
                                            if (keyvalue.length >= 2) {
                                                codeHashMap.put(keyvalue[0], keyvalue[1]);
                                            }
                                        }
                                    }
                                } else {
                                    // 单个无"="的参数视为活动ID
                                    codeHashMap.put("activityId", paramSet.getPageParam());
                                }
                            }
                        }

                        schoolCodeMap.setMap(codeHashMap);

                        // Index 1 is the title, "58" is the page value, and index 3, when present,
                        // is the teacher flag. The page name comes from paramSet, or is empty.
                        intent = WebActivity.newIntent(context, contents[1], contents[2],
                                contents.length > 3 ? BooleanUtils.toBoolTrue(contents[3]) : false, true,
                                true, false, true, schoolCodeMap, "",
                                paramSet != null ? paramSet.getPageName() : "");
                    } catch (Throwable ignored) {
                    }
                } else if (!TextUtils.isEmpty(pageParams)) {
                    // Other mixture codes with parameters keep only pairs with exactly one "=" and
                    // pass a map only when at least one survives. hasExtendStatus is always added
                    // here. A parse or index error shows a toast and leaves the intent null.
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);

                        HashMap<String, String> po = new HashMap<>();
                        SerializableMap q = null;

                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");

                            for (int i = 0; i < values.length; i++) {
                                String[] keyvalue = values[i].split("=");
                                if (keyvalue.length == 2) {
                                    po.put(keyvalue[0], keyvalue[1]);
                                }
                            }

                            if (!po.isEmpty()) {
                                q = new SerializableMap();
                                q.setMap(po);
                            }

                        }

                        boolean needShowStatusIndicator = false;

                        if(contents.length > 4) {
                            needShowStatusIndicator = BooleanUtils.toBoolTrue(contents[4]);
                        }

                        intent = WebActivity.newIntent(context, contents[1], contents[2],
                                BooleanUtils.toBoolTrue(contents[3]), true, needShowStatusIndicator, q, "",params.getPageName());

                        intent.putExtra("hasExtendStatus", true);

                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                } else {
                    // With no parameters, a plain web page opens with the title, the value and the
                    // flag at index 3.
                    intent = WebActivity.newIntent(context, contents[1], contents[2], BooleanUtils.toBoolTrue(contents[3]), true,
                            true, false, "");
                }

                break;
            case "chineseMixture":
                // Parsed pairs go in first and the Chinese book's fields after them, so the book's
                // value wins on a shared key such as "grade".
                SerializableMap cnSerializableMap = new SerializableMap();
                HashMap<String, String> cnMaps = new HashMap<>();
                String tabUrl = "";
                String cntabName = "";
                if(!TextUtils.isEmpty(pageParams)) {
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        cntabName = params.getPageName();
                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");
                            for(String vv : values) {
                                String[] keyvalue = vv.split("=");
                                if(keyvalue.length == 2) {
                                    cnMaps.put(keyvalue[0], keyvalue[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                }

                BookInfoItem cnBookInfoItem = GloableParams.getCnBookInfoItem();
                // Without a Chinese book, only a toast shows and null is returned.
                if (cnBookInfoItem != null) {
                    tabUrl = contents[2];
                    // Same name rule as elsewhere: "上册" gives "up", "下册" gives "down", otherwise
                    // "all".
                    cnMaps.put("fascicule", cnBookInfoItem.getName().contains("上册") ? "up" : cnBookInfoItem.getName().contains("下册") ? "down" : "all");
                    cnMaps.put("grade", cnBookInfoItem.getGrade());
                    cnMaps.put("subject", cnBookInfoItem.getSubject());
                    cnMaps.put("segment", cnBookInfoItem.getSegment());
                    cnMaps.put("version", cnBookInfoItem.getVersion());
                    cnMaps.put("bookType", "0");
                    cnMaps.put("bookId", cnBookInfoItem.getId());
                    cnMaps.put("freeCount", "2");
                    cnMaps.put("userid", GloableParams.getCurrUserId());
                    cnMaps.put("freeNum", "2");

                    cnSerializableMap.setMap(cnMaps);

                    intent = WebActivity.newIntent(context, contents[1], tabUrl, false,
                            true, true, false, false, cnSerializableMap, "",cntabName);

                } else {
                    Utils.showToast("获取书本信息失败！");
                }
                break;
            case "mathMixture":
                // Same as chineseMixture, but uses the math book and adds no user id entry.
                SerializableMap mathSerializableMap = new SerializableMap();
                HashMap<String, String> mathMaps = new HashMap<>();
                String mathTabUrl = "";
                String mathTabName = "";
                if(!TextUtils.isEmpty(pageParams)) {
                    try {
                        AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);
                        mathTabName = params.getPageName();
                        if (!TextUtils.isEmpty(params.getPageParam())) {
                            String[] values = params.getPageParam().split("&");
                            for(String vv : values) {
                                String[] keyvalue = vv.split("=");
                                if(keyvalue.length == 2) {
                                    mathMaps.put(keyvalue[0], keyvalue[1]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Utils.showToast("广告参数异常！");
                    }
                }

                BookInfoItem mathBookInfoItem = GloableParams.getMathBookInfoItem();
                if (mathBookInfoItem != null) {
                    mathTabUrl = contents[2];
                    mathMaps.put("fascicule", mathBookInfoItem.getName().contains("上册") ? "up" : mathBookInfoItem.getName().contains("下册") ? "down" : "all");
                    mathMaps.put("grade", mathBookInfoItem.getGrade());
                    mathMaps.put("subject", mathBookInfoItem.getSubject());
                    mathMaps.put("segment", mathBookInfoItem.getSegment());
                    mathMaps.put("version", mathBookInfoItem.getVersion());
                    mathMaps.put("bookType", "0");
                    mathMaps.put("bookId", mathBookInfoItem.getId());
                    mathMaps.put("freeCount", "2");
                    mathMaps.put("freeNum", "2");

                    mathSerializableMap.setMap(mathMaps);

                    intent = WebActivity.newIntent(context, contents[1], mathTabUrl, false,
                            true, true, false, false, mathSerializableMap, "",mathTabName);


                } else {
                    Utils.showToast("获取书本信息失败！");
                }
                break;
            case "alivc":
                String alvclUrl = contents[2];
                if (alvclUrl.contains("YYBUserId")) {
                    alvclUrl = alvclUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                // After the user id is substituted, urlAddParameter runs with id "1", so any
                // "bannerId" text becomes "1".
                alvclUrl = urlAddParameter("1", alvclUrl);

                intent = AlivcActivity.newIntent(context, contents[1], alvclUrl, "");

                break;
            case "pinYinJie":
                intent = PinyinMainActivity.newIntent(context);
                break;
            case "openAppletNew":
                try{
                    // Index 1 is passed as the mini program name and index 2 as its path. Failures
                    // are logged and null is returned.
                    WXHelper.getInstance(context).openApplet(contents.length > 1 ? TextTools.toString(contents[1]) : "",
                            contents.length > 2 ? TextTools.toString(contents[2]) : "");
                } catch (Throwable e) {
                   LogUtils.e(e);
                }
                break;
        }


        return intent;
    }

    /**
     * 跳转信息/Banner
     *
     * @param jumpValue 广告跳转信息
     * @param pageParams 广告自定义参数信息
     * @param context      上下文
     * @param bookId       书本ID
     * @param version      书本版本
     * @param grade        书本年级
     * @param fascicule    册别
     */
    public static Intent adJumpToWebPage(String jumpValue, String pageParams, Context context, String bookId, String version, String grade, String fascicule) {
        // Variant for a known book. It handles insideweb, outsideweb, videoweb, mixture, pinYinJie
        // and alivc, and any other code returns null.
        String[] contents = jumpValue.split(",");
        Intent intent = null;
        String code = contents[0].split(":")[1];

        switch (code) {
            case "insideweb":
                String url = "";
                if (contents.length > 2) {
                    url = TextTools.toString(contents[2]);
                }

                if (url.contains("YYBUserId")) {
                    url = url.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                if ("EPPT课件".equalsIgnoreCase(TextTools.toString(contents[1]))) {
                    boolean isYYBLoaded = CustomTabsWebMgr.openEppt(context, url);
                    if (isYYBLoaded) {
                        break;
                    }
                }

                boolean isNeedShowStatusIndicator = false;

                if(contents.length > 4 && TextTools.toString(contents[4]).contains("1")) {
                    isNeedShowStatusIndicator = true;
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        contents.length > 3 && TextTools.toString(contents[3]).contains("1"), true, isNeedShowStatusIndicator, false, url);

                if(isNeedShowStatusIndicator) {
                    intent.putExtra("hasExtendStatus", true);
                }
                break;
            case "outsideweb":
                String outUrl = contents[2];
                if (outUrl.contains("YYBUserId")) {
                    outUrl = outUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                Uri uri = Uri.parse(outUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                break;
            case "videoweb":
                String videoUrl = contents[2];
                if (videoUrl.contains("YYBUserId")) {
                    videoUrl = videoUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                intent = WebActivity.newIntent(context, contents[1], "",
                        BooleanUtils.toBoolTrue(contents[3]), true, true, true, videoUrl);
                break;
            case "mixture":
                if ("10".equals(contents[2])) {
                    BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> h = new HashMap<>();

                    if (bookInfoItem == null || bookInfoItem.getFreeCount() == -2) {
                        h.put("version", "xsb2");
                        h.put("grade", "threeGrade");
                        h.put("fascicule", "up");
                        h.put("segment", "primary");
                        h.put("subject", "english");
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", "2");
                    } else {
                        h.put("version", bookInfoItem.getVersion());
                        h.put("grade", bookInfoItem.getGrade());
                        h.put("fascicule", bookInfoItem.getFascicule());
                        h.put("segment", bookInfoItem.getSegment());
                        h.put("subject", bookInfoItem.getSubject());
                        h.put("userId", GloableParams.getCurrUserId());
                        h.put("freeNum", bookInfoItem.getFreeCount() + "");
                    }

                    map.setMap(h);

                    intent = WebActivity.newIntent(context, "互动视频", "10", false,
                            true, true, false, false, map, "", "");

                } else if (!TextUtils.isEmpty(pageParams)) {
                    // Parsing here is not wrapped in a try, so malformed pageParams throws to the
                    // caller.
                    AdListBean.ParamSet params = JSON.parseObject(pageParams, AdListBean.ParamSet.class);

                    HashMap<String, String> po = new HashMap<>();
                    // The given book fields go in first, so pageParam pairs with the same keys
                    // replace them. The map is attached only when pageParam is non-empty.
                    po.put("bookId", bookId);
                    po.put("version", version);
                    po.put("grade", grade);
                    po.put("fascicule", fascicule);

                    SerializableMap q = null;

                    if (!TextUtils.isEmpty(params.getPageParam())) {
                        String[] values = params.getPageParam().split("&");


                        for (int i = 0; i < values.length; i++) {
                            String[] keyvalue = values[i].split("=");

                            if (keyvalue.length == 2) {
                                po.put(keyvalue[0], keyvalue[1]);
                            }
                        }

                        if (!po.isEmpty()) {
                            q = new SerializableMap();
                            q.setMap(po);
                        }

                    }

                    boolean needShowStatusIndicator = false;

                    if(contents.length > 4) {
                        needShowStatusIndicator = BooleanUtils.toBoolTrue(contents[4]);
                    }

                    intent = WebActivity.newIntent(context, contents[1], contents[2],
                            BooleanUtils.toBoolTrue(contents[3]), true, needShowStatusIndicator, q, "", params.getPageName());

                } else {
                    intent = WebActivity.newIntent(context, contents[1], contents[2], BooleanUtils.toBoolTrue(contents[3]), true,
                            true, false, "");
                }

                break;
            case "pinYinJie":
                intent = PinyinMainActivity.newIntent(context);
                break;
            case "alivc":
                String alvclUrl = contents[2];
                if (alvclUrl.contains("YYBUserId")) {
                    alvclUrl = alvclUrl.replace("YYBUserId", GloableParams.getCurrUserId());
                }

                alvclUrl = urlAddParameter("1", alvclUrl);

                intent = AlivcActivity.newIntent(context, contents[1], alvclUrl, "");
                break;
        }
        return intent;
    }

    /**
     * 基础训练
     */
    private static Intent getEnglishBaseTrainingIntent(Context context){
        // Finds the module "31" entry of the current book and opens GroundingActivity with that
        // entry's book, name, cover, assist id and free count. Without a match it uses a fixed
        // default book with free count 0. Any throwable, such as a null module list, shows a toast
        // and returns null.
        try {

            String bookId = "";
            String version = "";
            String grade = "";
            String moduleName = "";
            String moduleId = "31";
            String imgPath = "";
            String assistBookId = "";
            int freeCount = 0;

            // Module "31" is looked up only for non-junior-high grades. Junior-high grades, or no
            // current book, always fall through to the default book below.
            if (GloableParams.getBookInfoItem() != null && !GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
                BookModelPermissionItem bookModelPermissionItem = null;
                for (BookModelPermissionItem bookItemPer : GloableParams.getBookInfoItem().getBookModuleInfoList()) {
                    if (bookItemPer != null && "31".equals(bookItemPer.getModuleId())) {
                        bookModelPermissionItem = bookItemPer;
                        break;
                    }
                }

                // Only the first non-null entry with module id "31" is used, and its own book id
                // is passed rather than the current book's id.
                if (bookModelPermissionItem != null) {
                    bookId = bookModelPermissionItem.getBookId();
                    version = GloableParams.getBookInfoItem().getVersion();
                    grade = GloableParams.getBookInfoItem().getGrade();
                    moduleName = bookModelPermissionItem.getName();
                    imgPath = bookModelPermissionItem.getCoverImgPath();
                    assistBookId = bookModelPermissionItem.getAssistBookId();
                    freeCount = bookModelPermissionItem.getFreeCount();
                }
            }

            // 未找到对应模块时使用默认书本
            if(TextUtils.isEmpty(bookId)) {
                // A matching entry whose book id is empty also ends up here. It keeps that entry's
                // free count while its other fields are replaced.
                bookId = "8d35e5c351d644d3807ed7a7d89f9631";
                version = "xsb2";
                grade = "fourGrade";
                moduleName = "湘少版四年级上册";
                imgPath = "https://oss.media.example//media/system/book/20240730/e93a1349b9fab3476395575106c704c7/1722302877818_890.jpg";
                assistBookId = "8d35e5c351d644d3807ed7a7d89f9631_31_jf";
            }

            return GroundingActivity.newIntent(context, GloableParams.getCurrUserId(), bookId,
                    version, grade, moduleId, moduleName, imgPath, assistBookId, freeCount);
        } catch (Throwable throwable) {
            Utils.showToast("跳转到基础训练失败, 参数异常");
            throwable.printStackTrace();
            return null;
        }
    }


    /**
     * 添加观看记录
     */
    private static void addWatchHistory(String mclId, String videoName, String tvcId, String eId, String type) {

        try {

            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();

            params.put("courseId", mclId);
            params.put("courseName", videoName);
            params.put("periodId", tvcId);
            params.put("periodName", eId);
            params.put("type", type);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());

            HttpUtil.createV2Req().addReadHistory(requestBody).enqueue(new HttpCallback<org.json.JSONObject>() {
                @Override
                public void onMySuccess(BaseCallModelItem result) throws JSONException {

                }

                @Override
                public void onMyFailure(BaseCallModelItem result) {

                }

                @Override
                public void onMyError(String msg) {

                }
            });

        } catch (Throwable ignored) {
        }
    }


    /* open AdListBean(advView intent) */
    public static void openBannerAd(Activity activity, AdListBean msg) {
        // Advertisement type "3" opens the image-text ad. Other ads use the H5 link through
        // adJumpToWebPage when one is present, otherwise the Android link through adJumpToActPage.
        // Null ads and null intents start nothing, and any throwable is logged.
        if (msg != null) {
            try {
                if ("3".equals(msg.getAdvType())) {
                    activity.startActivity(ImageTextAdActivity.newIntent(activity, msg.getContent(), msg.getShareUrl(), msg.getShareType(), msg.getName()));
                } else {
                    if (!TextUtils.isEmpty(msg.getH5LinkUrl())) {//跳转到web页面
                        String pageUrl = msg.getH5LinkUrl();
                        if (TextUtils.isEmpty(pageUrl)) return;
                        if ("1".equals(msg.getHavUserId())) {
                            // The web link gets "&userId=..." appended as plain text.
                            pageUrl += "&userId=" + GloableParams.getCurrUserId();
                        }
                        // CURR_USER_ID becomes the user id, and SCHOOL_ID becomes the school id,
                        // or empty when there is no user.
                        pageUrl = pageUrl.replaceAll("CURR_USER_ID", TextTools.toString(GloableParams.getCurrUserId()))
                                .replaceAll("SCHOOL_ID", GloableParams.getCurrUser() == null ? "" : String.valueOf(GloableParams.getCurrUser().getSchoolId()));
                        Intent intent = adJumpToWebPage(pageUrl, msg.getParamSet(), activity);
                        if (intent != null) activity.startActivity(intent);
                    } else {//激活页面
                        String pageName = msg.getAndroidLinkUrl();
                        if (TextUtils.isEmpty(pageName)) return;
                        if ("1".equals(msg.getHavUserId())) {
                            // The Android link gets the same suffix URL-encoded, so user "u1" adds
                            // "%26userId%3Du1".
                            pageName += URLEncoder.encode("&userId=" + GloableParams.getCurrUserId(), "UTF-8");
                        }

                        pageName = pageName.replaceAll("CURR_USER_ID", TextTools.toString(GloableParams.getCurrUserId()))
                                .replaceAll("SCHOOL_ID", GloableParams.getCurrUser() == null ? "" : String.valueOf(GloableParams.getCurrUser().getSchoolId()));
                        Intent intent = adJumpToActPage(pageName, activity);
                        if (intent != null) activity.startActivity(intent);
                    }
                }
            } catch (Throwable ex) {
                LogUtils.e(ex);
            }

        }
    }

    /* set sy task info */
    private static void setSiYuClockInTaskInfo(String taskType, JsBridgeDataBean dataBean) {
        // Stores clock-in info only when the task type is non-empty, the data is present, fromType
        // is "sy_clock_in_task" and a semester start year is set. Otherwise the stored info is
        // cleared. Task "521" takes the resource task id when one is set.
        if (!TextUtils.isEmpty(taskType) && dataBean != null && "sy_clock_in_task".equals(dataBean.getFromType()) && !TextUtils.isEmpty(dataBean.getBeginSemesterYear())) {
            String resId = dataBean.getResourceId();
            if ("521".equals(taskType) && !TextUtils.isEmpty(dataBean.getResourceTaskId())) {
                resId = dataBean.getResourceTaskId();
            }
            // The info captures the user, class, grade, semester and card standard from the
            // request, together with the chosen resource id.
            SiYuClockInTaskMgr.SiYuClockInTaskInfo taskInfo = new SiYuClockInTaskMgr.SiYuClockInTaskInfo(taskType, dataBean.getUserId(), dataBean.getUserName(), dataBean.getPhoto(),
                    dataBean.getClazzId(), dataBean.getGrade(), dataBean.getSemesterType(), dataBean.getBeginSemesterYear(), dataBean.getEndSemesterYear(), dataBean.getCardStandard(), resId);
            SiYuClockInTaskMgr.getInstance().setTaskInfo(taskInfo);
        } else {
            SiYuClockInTaskMgr.getInstance().setTaskInfo(null);
        }
    }

    /* open main page and switch tab */
    private static void openMainPage(Context context, final JsBridgeDataBean dataInfo) {
        // Null data does nothing. Every activity on the collector stack that is not a MainActivity
        // is finished. The last MainActivity the iterator returns, which for a Stack is the one
        // nearest the top, receives the tab switch. With no MainActivity present, screens are
        // still finished but no tab changes.
        if (dataInfo == null) return;
        LogUtils.d("BannerPageUtils.openMainPage::->" + dataInfo.getIndex() + "," + dataInfo.getLevelNum());
        try {
            Stack<Activity> activityStack = ActivityCollector.INSTANCE.getStackList();
            if (TextTools.isEmpty(activityStack)) return;
            MainActivity mainActivity = null;
            Iterator<Activity> iterator = activityStack.iterator();
            while (iterator.hasNext()) {//close all pages except MainActivity
                Activity activity = iterator.next();
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                } else {
                    ActivityCollector.INSTANCE.killActivity(activity);
                }
            }
            if (mainActivity != null) {
                final MainActivity finalMainActivity = mainActivity;
                // The tab switch runs 600 ms later on the main thread with the data's index and
                // level; a failure there is only logged.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {//delay
                    @Override
                    public void run() {
                        try {
                            finalMainActivity.onSwitchTab(dataInfo.getIndex(), dataInfo.getLevelNum());
                        } catch (Throwable ex) {
                            LogUtils.e(ex);
                        }
                    }
                }, 600);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }
}
