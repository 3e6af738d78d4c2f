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

/**
 * Turns banner content strings into Intents. "http:" and "https:" open an external viewer,
 * "innerBrowser:" and "htmlContent:" open the in-app web view, and "page:" names an app screen
 * with optional comma-separated arguments.
 */
public class BannerPageUtils {

    private static SelectPhotoDialog sSelectPhotoDialog;

    /**
     * A null banner gives the update prompt instead of null.
     */
    public static Intent bannerToActivity(Context context , BannerItem banner){
        Intent intent;
        if(banner == null){
            return UnsupportedActivity.newIntent(context,"请检查App是否更新到最新版本");
        }
        // The item itself is passed along so that pages needing extra fields, such as live
        // addresses or dubbing type, can read them.
        intent = bannerToActivity(context,banner.getContent(),banner.getId(),banner.getTitle(),banner);
        return intent;
    }

    public static Intent bannerToActivity(Context context , String bannerContent , String bannerId , String title , BannerItem bannerItem){

        // Default result. Under "page:" it is kept whenever no page name matches or a matched
        // branch sets nothing, so unknown pages ask the user to update the app.
        Intent intent = UnsupportedActivity.newIntent(context,"请检查App是否更新到最新版本");
        // Strips paragraph and line-break tags before the prefix checks, so content wrapped in
        // these tags still matches; a null bannerContent throws here.
        bannerContent = bannerContent.replaceAll("<p>","").replaceAll("</p>","").replaceAll("<br>","").replaceAll("<br/>","");
        // Prefix checks are case-sensitive, so "HTTP:" does not match here.
        if (bannerContent.startsWith("http:") || bannerContent.startsWith("https:")) {

            intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The banner id is combined with the address before it is parsed.
            String tempUrl = urlAddParameter(bannerId,bannerContent);
            Uri content_url = Uri.parse(tempUrl);
            intent.setData(content_url);

        } else if (bannerContent.startsWith("innerBrowser:")) {
            // 13 is the length of "innerBrowser:", so only the address after the prefix is kept.
            bannerContent = bannerContent.substring(13);
            bannerContent = urlAddParameter(bannerId,bannerContent);
            // The last flag is true when the address contains "isAutoScreen" anywhere, including
            // in its query.
            intent = WebViewActivity.newIntent(context, title, bannerContent, false, true, 1,bannerContent.contains("isAutoScreen"));

        }else if(bannerContent.startsWith("htmlContent:")){
            // 12 is the length of "htmlContent:".
            bannerContent = bannerContent.substring(12);
            bannerContent = urlAddParameter(bannerId,bannerContent);
            intent = WebViewActivity.newIntent(context, title, bannerContent, false, true,1);

        } else if(bannerContent.startsWith("page:")){
            // 5 is the length of "page:".
            bannerContent = bannerContent.substring(5);
            // After "page:" is removed, the text is split on commas: token 0 is the page name and
            // later tokens are positional arguments. For example, "page:microclass,42" leaves
            // "microclass,42" and gives ["microclass", "42"]. Branches using equals compare the
            // whole remainder, arguments included, while the contains checks also match when
            // arguments follow.
            String[] pageStr = bannerContent.split(",");

            // The current user id is formatted into the anniversary address.
            if("anniversary".equals(bannerContent)){//周年活动
                String url = String.format(Constants.ANNIVERSARY_URL, GloableParams.getCurrUserId());
                intent = AnniversaryWebActivity.newIntent(context,url, AnniversaryWebActivity.WebType.eShare);

            }else if("pointshop".equals(bannerContent)){//积分商城
                intent = WebActivity.newIntent(context, "", "12", false ,true,true,false,"");
            }else if("yixue".equals(bannerContent)){//易学商店

                // An explicit address in token 1 takes priority; without one, the shop page gets
                // the current user id in its extras.
                if (pageStr.length>1){
                    String url = pageStr[1];
                    intent = WebViewActivity.newIntent(context,"E学书城", urlAddParameter(bannerId, url),false, true,1);
                }else{
                    SerializableMap extraMap = new SerializableMap();
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("userId", GloableParams.getCurrUserId());
                    extraMap.setMap(extra);
                    intent = WebActivity.newIntent(context, "E学商城", "33", false, true, true, false,false, extraMap, "", "");
                }

            }else if("dubbingshowcode".equals(bannerContent)||bannerContent.contains("dubbingshow")){//全国配音大赛

                intent = DubbingShowListActivity.newIntent(context);
            }else if("microclass".equals(bannerContent)||bannerContent.contains("weiclass")){//微课

                // With an id token, the detail address is built by appending the id; without one,
                // the class list is opened.
                if(pageStr.length>1){
                    String id = pageStr[1];
                    String url = com.evrovo.framework.base.Constants.WEI_CLASS_DETAIL+id;
                    intent = WebActivity.newIntent(context,"名师微课","",false,true,true,false,url);
                }else{
                    intent = WebActivity.newIntent(context,"名师微课","5",false,true,true,false,"");
                }

            }else if("alivc".equals(bannerContent)){//在线直播

                // Without a banner item this page keeps the default intent, because the live
                // addresses come only from the item.
                if (bannerItem != null){
                    String address = bannerItem.getHtmlAddress();
                    address = urlAddParameter(bannerId,address);
                    // The extended address is written back into the caller's item, so the item
                    // passed in is changed by this call.
                    bannerItem.setHtmlAddress(address);
                    intent = AlivcActivity.newIntent(context,bannerItem.getTitle(),bannerItem.getHtmlAddress(),bannerItem.getLivestreamAddress());
                }

            }else if("ebao".equals(bannerContent)){//e宝动画

                // An address in token 1 takes priority over the default cartoon address built from
                // the current user id.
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

                // Type defaults to 1 and becomes 2 only when the item's type is exactly "2"; a
                // null item keeps 1.
                int type = 1;
                if(bannerItem != null){
                    if("2".equals(bannerItem.getType())){
                        type = 2;
                    }
                }
                intent = DubbingDetailActivity.newIntent(context, "funDubbing", type, bannerId, "");

            }else if("2018quanguopeiyindasai".equals(bannerContent)){//配音大赛
                if (pageStr.length>1){
                    String id = pageStr[1];
                    // Teachers and VIP users get the teacher version of the contest page; everyone
                    // else gets the student one.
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
            }else if("videolist".equals(bannerContent)){
                if (pageStr.length>2){

                    try {
                        ExpandItem item = new ExpandItem();

                        // Each optional field is set only when at least one more token follows it,
                        // so the last token is never used as a field.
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
                // With four or more tokens, tokens 2 and 3 are passed; otherwise an empty first
                // argument and the whole remainder are passed.
                if (pageStr.length > 3){
                    intent = VideoFullScreenPlayActivity.newIntent(context, pageStr[2],pageStr[3]);
                }else
                    intent = VideoFullScreenPlayActivity.newIntent(context, "", bannerContent);
            }else if("easyword".equals(bannerContent)){//规范字学习

                intent = EasyWordHomeActivity.newIntent(context,1);

            }else if("mixture".equals(bannerContent)){//常规活动

                if (pageStr.length>1){
                    String valuesStr = pageStr[1];
                    // With five or more tokens, tokens 1 to 4 go to the web page in order; with
                    // four, the last argument is empty. Token 3 is parsed with
                    // BooleanUtils.toBoolTrue.
                    if (pageStr.length>4){//外链活动

                        valuesStr = pageStr[2];
                        boolean isTeacher = BooleanUtils.toBoolTrue(pageStr[3]);
                        intent = WebActivity.newIntent(context,pageStr[1],valuesStr,isTeacher,pageStr[4]);

                    }else if (pageStr.length>3){//外链活动

                        valuesStr = pageStr[2];
                        boolean isTeacher = BooleanUtils.toBoolTrue(pageStr[3]);
                        intent = WebActivity.newIntent(context,pageStr[1],valuesStr,isTeacher,"");

                    }else {//内链活动
                        // With only two tokens, token 1 is passed alone as the last argument and
                        // every flag is fixed.
                        intent = WebActivity.newIntent(context,"","",false,true,true,false,pageStr[1]);
                    }
                }

            }else if("chineseclickread".equals(bannerContent)){//语文点读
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
                // The flag is set before the main intent is built, and it stays set even if the
                // intent is never started.
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"1");
            }else if("mathHome".equals(bannerContent)){//数学主页
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"2");
            }else if("liveHome".equals(bannerContent)){//直播课主页
                GloableParams.setIsFromH5Page(true);
                intent = MainActivity.newIntent(context,"3");
            }else if ("sign".equals(bannerContent)){//签到动作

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
                // The free count defaults to 1 and is replaced by the count of module "366" in the
                // current book. Only the first matching module is used, and a missing book or
                // empty module list keeps 1.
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
                BookInfoItem bookInfoItem1 = null;
                // The current book is used only when its grade counts as junior high school;
                // otherwise a fixed default book is built below.
                if (GloableParams.getBookInfoItem() != null && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())){
                    bookInfoItem1 = GloableParams.getBookInfoItem();
                }
                if (bookInfoItem1 == null){
                    bookInfoItem1 = new BookInfoItem();
                    // Fixed fallback book for when no junior high book is selected.
                    bookInfoItem1.setId("7h3GHbKWTycUcdwd2akhSc");
                    bookInfoItem1.setVersionStr("湘少版");
                    bookInfoItem1.setGradeStr("七年级");
                    bookInfoItem1.setFasciculeStr("上册");
                }
                intent = ListenTextMainActivity.newIntent(context,freeCount,bookInfoItem1);
            }else if("readAfterCZ".equals(bannerContent)){//跟读背诵
                // Falls back to the fixed book id when there is no current book, its grade is not
                // junior high, or its id is empty.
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
                    // Only the teacher app sends a school id; other builds send an empty string.
                    // If reading the current user throws, the error is swallowed and the key is
                    // left out of the map entirely.
                    try {
                        param.put("schoolId", GloableParams.isIsTeacherApp() ? String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
                    }catch (Throwable e){
                    }
                    // The banner id is sent both as the activity id in the map and as a separate
                    // argument.
                    param.put("activityId", bannerId);
                    param.put("userId",GloableParams.getCurrUserId());
                    extra.setMap(param);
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
                // Only the id is checked, so a book with an id but an empty name still uses its
                // own name. Id and name fall back together, which keeps them consistent with each
                // other.
                String bookId = currentBook != null && !TextUtils.isEmpty(currentBook.getId()) ? currentBook.getId() : "4241caaa912a44d09fd2831d91b328ea";//默认是三年级上册
                String bookName = currentBook != null && !TextUtils.isEmpty(currentBook.getId()) ? currentBook.getName() : "湘少版三年级上册";
                intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookId, bookName, "50", "复习回顾");
            }else if("spellCamp".equals(bannerContent)){//字母拼读训练营，拼读侠
                // Tokens 1 and 2 default to empty strings, and the flag is true only when token 3
                // is exactly "1".
                intent = TCPhonicsMainActivity.newIntent(context,
                        pageStr.length > 1 ? TextTools.toString(pageStr[1]) : "",
                        pageStr.length > 2 ? TextTools.toString(pageStr[2]) : "",
                        pageStr.length > 3 && "1".equals(pageStr[3]));
            }else if("homeworkList".equals(bannerContent)){//作业列表页
                intent = StuHomeworkListActivity.newIntent(context);
            }else if("homeworkDetail".equals(bannerContent)){//作业详情页，补充/英语板块
                // Tokens 1 to 3 each default to an empty string when absent, and the last argument
                // is always empty.
                intent = StuHomeworkListActivity.newIntent(context,
                        pageStr.length > 1 ? TextTools.toString(pageStr[1]) : "",
                                pageStr.length > 2 ? TextTools.toString(pageStr[2]) : "",
                                        pageStr.length > 3 ? TextTools.toString(pageStr[3]) : "",
                                "");
            }else if ("idiomChain".equalsIgnoreCase(bannerContent)) { // AI 成语接龙
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("idiomChain", null));
            }else if ("exerciseCorrect".equalsIgnoreCase(bannerContent)) { // AI 口算批改
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrect", null));
            }else if ("englishCorrectEssay".equalsIgnoreCase(bannerContent)
                    || "chineseCorrectEssay".equalsIgnoreCase(bannerContent)) { // AI 作文批改
                // The English and Chinese essay pages open the same Flutter entry,
                // "exerciseCorrectEssay".
                intent = FlutterAiEntryActivity.newIntent(context, FlutterAiEntryActivity.createEntryArguments("exerciseCorrectEssay", null));
            }
        } else {
            // Content with none of the four prefixes yields null rather than the update prompt, so
            // callers must handle a null Intent.
            intent = null;
        }
        return intent;
    }

}
