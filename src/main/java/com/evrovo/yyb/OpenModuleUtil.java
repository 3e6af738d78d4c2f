/*
 * Static launchers that turn a module tap into an Android screen or a web page, each wrapping its
 * start in a catch-all that shows a Chinese failure toast instead of crashing. Web-backed modules
 * all follow one pattern: fill a string HashMap with query values, wrap it in a SerializableMap
 * and hand it to WebActivity.newIntent along with a module number string and an optional page
 * file. The English dispatcher openEnglishModuleById switches on the entity's module id and either
 * starts a screen itself or leaves an intent for one shared launch after the switch; exam-like ids
 * go on to onClickTestBreak. openActivity routes campaign types in the same way. Shared state is
 * read only from GloableParams and AppManager; the class holds none of its own, and saveUserAction
 * records English analytics events.
 */
package com.evrovo.yyb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.clickread.helper.RJClickReadMgr;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.easywords.EasyWordsWelcomeActivity;
import com.evrovo.book.grammar.GrammarStudyMainActivity;
import com.evrovo.book.grounding.GroundingActivity;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.chinese.pointread.PointReadDetailsActivity;
import com.evrovo.yyb.chinese.pointread.PointReadMainActivity;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingDetailActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseReceiveActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenFreeZoneActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenHomeActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.clazz.ClassListActivity;
import com.evrovo.yyb.dubbing.DubbingFreeTimeActivity;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.listentext.ListenTextMainActivity;
import com.evrovo.yyb.main.chinese.RecitationReadListActivity;
import com.evrovo.yyb.main.chinese.StepReadMainActivity;
import com.evrovo.yyb.main.chinese.SyncReadBookListActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.englishlisten.MoorListenActivity;
import com.evrovo.yyb.main.englishlisten.MoorListenMainActivity;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.holidayhomework.ZybActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.sentence.SentenceListActivity;
import com.evrovo.yyb.me.update.UpdateDialog;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.pinyinstreet.PinyinMainActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static entry points; callers need no instance, and every method reads the
 * current user and book through GloableParams at call time, so results follow whatever user or
 * book is set when the call happens.
 */
public class OpenModuleUtil {
    /**
     * Opens the Flutter-hosted entry page keyed "enCornerPage" with no extra arguments; the same
     * page is also reachable through the "englishAngle" case of openEnglishModuleById, which
     * passes a parameter map instead of null.
     */
    public static void openYingYuJiao(Context context) {
        try {
            // createEntryArguments builds the argument bundle the Flutter host reads, and
            // newIntent wraps it; any exception from either step or from startActivity falls into
            // the catch below.
            context.startActivity(FlutterAiEntryActivity.newIntent(context,
                    FlutterAiEntryActivity.createEntryArguments("enCornerPage", null)));
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also swallows errors such as a missing
            // activity declaration, so a failed launch only produces this toast and the caller
            // never learns of it.
            Utils.showToast("打开英语角模块失败");
        }
    }

    /**
     * Starts the picture-book home screen; takes no book or user arguments, so the target screen
     * must resolve its own data.
     */
    public static void openHuiBenGuan(Context context) {
        try {
            context.startActivity(NewDubbingMainActivity.newIntent(context));
        } catch (Throwable e) {
            Utils.showToast("打开绘本馆模块失败");
        }
    }

    /**
     * Opens one picture book by id; the id goes straight through without an empty check, so an
     * empty or null id reaches PictureBookDetailsActivity as is.
     */
    public static void openHuiBenGuanDetails(Context context, String id) {
        try {
            context.startActivity(PictureBookDetailsActivity.newIntent(context, id));
        } catch (Throwable e) {
            Utils.showToast("打开绘本馆详情模块失败");
        }
    }

    /**
     * Opens the news list filtered to the bilingual reading information type taken from
     * InformationPresenter.
     */
    public static void openShuangYuYueDu(Context context) {
        try {
            context.startActivity(NewsListActivity.newIntent(context, InformationPresenter.InformationType.EBILINGUALREAD));
        } catch (Throwable e) {
            Utils.showToast("打开双语阅读模块失败");
        }
    }

    /**
     * Opens the comic web module for a subject; the subject is the only query value, so the page
     * shows its list view because the page-file argument is empty.
     */
    public static void openEBaoManHua(Context context, String subject) {
        try {
            // SerializableMap wraps the plain map so it can travel in the intent extras; the inner
            // map must be filled before setMap is called, as every launcher in this class does.
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("subject", subject);
            map.setMap(tempMap);
            // The five booleans and the two trailing strings are positional flags of
            // WebActivity.newIntent; this launcher and its details twin pass the same flag set and
            // differ only in the page file.
            context.startActivity(WebActivity.newIntent(context, "E宝漫画", "6", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开E宝漫画模块失败");
        }
    }

    /**
     * Same comic module as openEBaoManHua, but adds resourceId and asks for the chapter page, so a
     * specific comic chapter opens directly.
     */
    public static void openEBaoManHuaDetails(Context context, String subject, String id) {
        try {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("subject", subject);
            // The id argument travels under the key resourceId, which is what the chapter page
            // reads to pick the comic.
            tempMap.put("resourceId", id);
            map.setMap(tempMap);
            // Passing "chapterDetail.html" as the last argument selects a sub-page; the list
            // launcher above passes an empty string to get the module's default page.
            context.startActivity(WebActivity.newIntent(context, "E宝漫画", "6", false, true, true, false, false, map, "", "chapterDetail.html"));
        } catch (Throwable e) {
            Utils.showToast("打开E宝漫画模块失败");
        }
    }

    /**
     * Opens the dubbing home in the "funDubbing" mode with an empty second argument.
     */
    public static void openQuWeiPeiYin(Context context) {
        try {
            context.startActivity(DubbingMainActivity.newIntent(context,"funDubbing",""));
        } catch (Throwable e) {
            Utils.showToast("打开趣味配音模块失败");
        }
    }

    /**
     * Opens one dubbing item in the same "funDubbing" mode; the fixed 0 and empty trailing string
     * are positional arguments of DubbingDetailActivity.newIntent.
     */
    public static void openQuWeiPeiYinDetails(Context context, String detailsId) {
        try {
            // The same mode string as openQuWeiPeiYin keeps the details screen in the dubbing
            // context its list uses.
            context.startActivity(DubbingDetailActivity.newIntent(context,"funDubbing",0,detailsId,""));
        } catch (Throwable e) {
            Utils.showToast("打开趣味配音详情模块失败");
        }
    }

    /**
     * Starts the listening home screen; the "362" case of openEnglishModuleById launches the same
     * screen.
     */
    public static void openSuiShengTing(Context context) {
        try {
            context.startActivity(PanListenHomeActivity.newIntent(context));
        } catch (Throwable e) {
            Utils.showToast("打开快乐随声听模块失败");
        }
    }

    /**
     * Opens the listening main screen for a module id passed unchanged; the "376" and "377" cases
     * in the dispatcher build the same intent from the entity id.
     */
    public static void openMoErJingTing(Context context, String moduleId) {
        try {
            context.startActivity(MoorListenMainActivity.newIntent(context, moduleId));
        } catch (Throwable e) {
            Utils.showToast("打开磨耳精听模块失败");
        }
    }

    /**
     * Chooses the target by subject: only the exact string "chinese" opens the web sentence page,
     * and any other value, including null, opens the native sentence list.
     */
    public static void openMeiRiYiJu(Context context, String subject) {
        try {
            // The literal sits on the left of equals so a null subject falls to the else branch
            // instead of throwing.
            if ("chinese".equals(subject)) {
                Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.chineseModule,
                        "mryj", "mryj", "mryj");
                SerializableMap map = new SerializableMap();
                HashMap<String, String> tempMap = new HashMap<>();
                // Only the current user id is sent; the page file "sentenceDay.html" selects the
                // daily sentence view inside web module "37", which several Chinese launchers
                // below also use with other page files.
                tempMap.put("userId", GloableParams.getCurrUserId());
                map.setMap(tempMap);
                context.startActivity(WebActivity.newIntent(context, "每日一句", "37", false, true, true, false, false, map, "", "sentenceDay.html"));

            } else {
                // Null is passed as the single newIntent argument, so the list opens without a
                // preset filter.
                context.startActivity(SentenceListActivity.newIntent(context, null));
            }
        } catch (Throwable e) {
            Utils.showToast("打开每日一句模块失败");
        }
    }

    // 语文 课文点读
    public static void openYuWenDianDu(Context context, String contentId, int freeCount) {
        try {
            // The raw free count is first passed through GloableParams.getChineseMathFreeCount, so
            // the screen gets the adjusted count rather than the caller's number; the helper below
            // does no such adjustment.
            context.startActivity(getYuWenDianDuIntent(context, contentId, GloableParams.getChineseMathFreeCount(freeCount)));
        } catch (Throwable e) {
            Utils.showToast("打开课文点读模块失败");
        }
    }

    /**
     * Builds, but does not start, the point-read intent, so callers can start it themselves or for
     * a result; the version argument is passed through and "147" is fixed as the module id.
     */
    public static Intent getYuWenDianDuIntent(Context context, String version, int freeCount) {
        return PointReadMainActivity.newIntent(context, version, "147", freeCount);
    }

    public static void openYuWenDianDuChapter(Context context, String readType, String reportTitle, String contentId,
                                              String itemId, String readId, boolean flag, String fascicule) {
        try {
            // Opens one chapter of the point-read module with the same fixed "147" and a fixed
            // trailing 2; all other arguments pass straight through in the given order.
            context.startActivity(PointReadDetailsActivity.newIntent(context, "147", readType, reportTitle, contentId, itemId, readId, flag, fascicule, 2));
        } catch (Throwable e) {
            Utils.showToast("打开课文点读章节失败");
        }
    }

    /**
     * This overload takes a segment and module config id and opens the book list; the no-argument
     * overload of the same name further down opens a different screen.
     */
    public static void openTongBuYueDu(Context context, String segment, String moduleConfigId) {
        try {
            context.startActivity(SyncReadBookListActivity.newIntent(context, segment, moduleConfigId));
        } catch (Throwable e) {
            Utils.showToast("打开同步阅读模块失败");
        }
    }

    /**
     * 字词听写
     */
    public static void openZiCiTingXie(Context context, String bookId, String moduleConfigId, String version, String grade, String fascicule) {
        try {
            SerializableMap map = new SerializableMap();
            // Initial capacity 6 matches the six keys put below, so the map never resizes.
            Map<String, String> tempMap = new HashMap<>(6);
            // bookType is always "0" here and in the chapter variant; the rest of the query values
            // come from the arguments.
            tempMap.put("bookType", "0");
            tempMap.put("subject", bookId);
            tempMap.put("version", moduleConfigId);
            tempMap.put("grade", version);
            tempMap.put("fascicule", grade);
            tempMap.put("segment", fascicule);
            map.setMap(tempMap);
            // Web module "11" with an empty page file opens the dictation home; the chapter
            // variant below uses the same module with "textDetails.html".
            context.startActivity(WebActivity.newIntent(context, "字词听写", "11", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开字词听写模块失败");
        }
    }

    /**
     * 字词听写章节
     */
    public static void openZiCiTingXieChapter(Context context, String bookId, String moduleConfigId,
                                              String version, String grade, String fascicule,
                                              String readId, String readType, String unit, String id, String itemId, String reportTitle) {
        // The chapter variant repeats the six book keys of openZiCiTingXie and adds six chapter
        // keys, so the web page can jump straight to one unit's dictation.
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("bookType", "0");
            tempMap.put("subject", bookId);
            tempMap.put("version", moduleConfigId);
            tempMap.put("grade", version);
            tempMap.put("fascicule", grade);
            tempMap.put("segment", fascicule);
            tempMap.put("unitId", readId);
            tempMap.put("chapterId", readType);
            tempMap.put("title", unit);
            tempMap.put("chapterContentId", id);
            tempMap.put("readType", itemId);
            tempMap.put("pathType", reportTitle);

            map.setMap(tempMap);
            // Same module "11" as the home launcher, but the "textDetails.html" page file skips
            // the list and opens the chapter view.
            context.startActivity(WebActivity.newIntent(context, "字词听写", "11", false, true, true, false, false, map, "", "textDetails.html"));
        } catch (Throwable e) {
            Utils.showToast("打开字词听写章节详情失败");
        }
    }

    /**
     * 课课练
     */
    public static void openKeKeLian(Context context, String bookId, String subject, String version, String grade, String fascicule, int freeCount, String type) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(8);
            // The key here is "userid" in lower case; other launchers use "userId", and the web
            // pages read whichever spelling they expect, so the case must stay as written.
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", bookId);
            tempMap.put("subject", subject);
            tempMap.put("version", version);
            tempMap.put("grade", grade);
            // An empty or null fascicule is sent as "all"; for example a null fascicule gives
            // fascicule=all in the query.
            tempMap.put("fascicule", TextUtils.isEmpty(fascicule) ? "all" : fascicule);
            // freeNum is the adjusted free count from getChineseMathFreeCount, turned into a
            // string.
            tempMap.put("freeNum", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            tempMap.put("moduleConfigId", type);
            map.setMap(tempMap);
            // Web module "36" with no page file opens the practice home; openKeKeLianChapter uses
            // the same module with "exchange.html".
            context.startActivity(WebActivity.newIntent(context, "巩固练习", "36", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开课课练模块失败");
        }
    }

    /**
     * 课课练章节
     */
    public static void openKeKeLianChapter(Context context, String chapterId, String title, String unitConfigId,
                                           String chapterContentId, String bookUnitId, String moduleConfigId,
                                           String unitPoint, String bookPoint, String pathType) {
        // Opens one chapter of the practice module; unlike the home launcher it sends unit and
        // point values instead of book fields.
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("bookUnitId", bookUnitId);
            tempMap.put("unitConfigId", unitConfigId);
            tempMap.put("chapterId", chapterId);
            // moduleId is fixed at "146" for this page, independent of the moduleConfigId argument
            // put next.
            tempMap.put("moduleId", "146");
            tempMap.put("moduleConfigId", moduleConfigId);
            tempMap.put("chapterContentId", chapterContentId);
            tempMap.put("title", title);
            tempMap.put("unitPoint", unitPoint);
            tempMap.put("bookPoint", bookPoint);
            tempMap.put("pathType", pathType);
            // isLast is always sent as an empty string, so the key exists in the query even though
            // it carries no value.
            tempMap.put("isLast", "");

            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "巩固练习", "36", false, true, true, false, false, map, "", "exchange.html"));
        } catch (Throwable e) {
            Utils.showToast("打开课课练章节详情失败");
        }
    }

    /**
     * Opens web module "23"; freeNum goes through getChineseMathFreeCount and the type argument is
     * sent as relevanceId.
     */
    public static void openJiChuXunLian(Context context, String bookId, String moduleConfigId, String version, String grade, String fascicule, int freeCount, String type) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(6);
            tempMap.put("bookId", bookId);
            tempMap.put("subject", moduleConfigId);
            tempMap.put("version", version);
            tempMap.put("grade", grade);
            tempMap.put("fascicule", fascicule);
            tempMap.put("freeNum", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            tempMap.put("relevanceId", type);
            map.setMap(tempMap);
            // The page file depends on type: an empty or null type opens the module's default
            // page, any other value opens "indexm.html".
            context.startActivity(WebActivity.newIntent(context, "", "23", false, true, true, false, false, map, "", TextUtils.isEmpty(type) ? "" : "indexm.html"));
        } catch (Throwable e) {
            Utils.showToast("打开基础训练模块失败");
        }
    }

    /**
     * Opens the composition list in web module "37" with an empty title; the chapter variant below
     * opens "composition.html" in the same module.
     */
    public static void openDanYuanZuoWen(Context context, String bookid, String subject, String version, String grade, String fascicule, int freeCount, String type) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(8);
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", bookid);
            tempMap.put("subject", subject);
            tempMap.put("version", version);
            tempMap.put("grade", grade);
            tempMap.put("fascicule", fascicule);
            tempMap.put("freeNum", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            tempMap.put("moduleConfigId", type);
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "", "37", false, true, true, false, false, map, "", ""));

        } catch (Throwable e) {
            Utils.showToast("打开单元作文模块失败");
        }
    }

    /**
     * Opens one composition chapter; the six string arguments go into six query keys in the order
     * written below, together with the current user id.
     */
    public static void openDanYuanZuoWenChapter(Context context, String bookUnitId, String versionColor, String unitId, String code, String itemId, String readId) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("grade", bookUnitId);
            tempMap.put("id", versionColor);
            tempMap.put("unit", unitId);
            tempMap.put("chapterId", code);
            tempMap.put("chapterContentId", itemId);
            tempMap.put("pathType", readId);
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "单元作文", "37", false, true, true, false, false, map, "", "composition.html"));
        } catch (Throwable e) {
            Utils.showToast("打开单元作文章节失败");
        }
    }

    /**
     * Opens the unit test page "unitPaper.html" in web module "36"; openDanYuanZiJian below
     * reaches the same page with a fixed Chinese subject and raw free count.
     */
    public static void openDanYuanPingJia(Context context, String bookid, String subject, String version, String grade, String fascicule, int freeCount, String type) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(8);
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", bookid);
            tempMap.put("subject", subject);
            tempMap.put("version", version);
            tempMap.put("grade", grade);
            tempMap.put("fascicule", fascicule);
            tempMap.put("freeNum", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            tempMap.put("moduleConfigId", type);
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "单元评价", "36", false, true, true, false, false, map, "", "unitPaper.html"));
        } catch (Throwable e) {
            Utils.showToast("打开单元评价模块失败");
        }
    }

    /**
     * Opens the exam paper answer page; the int argument is turned into the accuracy string, and
     * moduleId is always "114".
     */
    public static void openDanYuanPingJiaAnswer(Context context, String bookUnitId, String versionColor, String examPaperId, String itemId, int reportTitle, String unitId, String code, String readId) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("subject", bookUnitId);
            tempMap.put("moduleId", "114");
            tempMap.put("examPaperId", versionColor);
            tempMap.put("examTypeName", examPaperId);
            tempMap.put("jointExamineName", itemId);
            tempMap.put("accuracy", String.valueOf(reportTitle));
            tempMap.put("chapterId", unitId);
            tempMap.put("chapterContentId", code);
            tempMap.put("pathType", readId);
            map.setMap(tempMap);
            // The web module number depends on the first argument: exactly "math" selects "29",
            // any other value "36"; the "1" before the page file is another positional flag of
            // newIntent.
            context.startActivity(WebActivity.newIntent(context, "单元评价", "math".equals(bookUnitId) ? "29" : "36", false, true, true, false, false, map, "1", "examPaper.html"));
        } catch (Throwable e) {
            Utils.showToast("打开单元评价答题失败");
        }
    }

    /**
     * Opens web module "27"; note the key here is "freeCount", not the "freeNum" used by most
     * other web launchers, so the page reads a different name.
     */
    public static void openXingJinZi(Context context, String bookId, String moduleConfigId, String version, String grade, String fascicule, int freeCount) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", moduleConfigId);
            tempMap.put("fascicule", fascicule);
            tempMap.put("grade", grade);
            tempMap.put("version", version);
            tempMap.put("subject", bookId);
            tempMap.put("freeCount", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "", "27", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开形近字辨析失败");
        }
    }

    /**
     * Same map layout as openXingJinZi but opens web module "31", so the two modules share one
     * query format.
     */
    public static void openDuoYinZi(Context context, String bookId, String moduleConfigId, String version, String grade, String fascicule, int freeCount) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", moduleConfigId);
            tempMap.put("fascicule", fascicule);
            tempMap.put("grade", grade);
            tempMap.put("version", version);
            tempMap.put("subject", bookId);
            tempMap.put("freeCount", String.valueOf(GloableParams.getChineseMathFreeCount(freeCount)));
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "", "31", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开多音字失败");
        }
    }

    /**
     * Opens web module "32" with only the current user id; no book data is needed.
     */
    public static void openWenXueChangShi(Context context) {
        try {
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "文学常识", "32", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开文学常识失败");
        }
    }

    /**
     * Starts the pinyin screen with a bare explicit intent, since that activity exposes no
     * newIntent helper here.
     */
    public static void openPinYinJie(Context context) {
        try {
            context.startActivity(new Intent(context, PinyinMainActivity.class));
        } catch (Throwable e) {
            Utils.showToast("打开拼音街失败");
        }
    }

    /**
     * This overload ignores book data and opens the step-read main screen; callers choose between
     * the two overloads only by argument count.
     */
    public static void openTongBuYueDu(Context context) {
        try {
            context.startActivity(StepReadMainActivity.newIntent(context));
        } catch (Throwable e) {
            Utils.showToast("打开同步阅读模块失败");
        }
    }

    /**
     * The reportUrl argument goes unchanged into RecitationReadListActivity.newIntent.
     */
    public static void openJingDianSongDu(Context context, String reportUrl) {
        try {
            context.startActivity(RecitationReadListActivity.newIntent(context, reportUrl));
        } catch (Throwable e) {
            Utils.showToast("打开经典诵读模块失败");
        }
    }

    public static void openXueShengZuoPin(Context context) {
        try {
            // The click report is sent before the map is built, so it is recorded even if the
            // launch then fails and the toast shows.
            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.chineseModule, "stuPro", "stuPro", "stuPro");
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            map.setMap(tempMap);
            // Web module "37" again, this time with "studentWork.html", one of several pages under
            // that module number.
            context.startActivity(WebActivity.newIntent(context, "学生作品", "37", false, true, true, false, false, map, "", "studentWork.html"));
        } catch (Throwable e) {
            Utils.showToast("打开学生作模品块失败");
        }
    }

    /**
     * Subject is fixed to "chinese" whatever the caller passes; freeNum uses the raw freeCount
     * without getChineseMathFreeCount.
     */
    public static void openTongBuZuoWen(Context context, String moduleConfigId, String bookId, String version, String grade, String fascicule, int freeCount) {
        try {
            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.chineseModule, "tbzw", "tbzw", "tbzw");
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(8);
            tempMap.put("moduleConfigId", moduleConfigId);
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("subject", "chinese");
            tempMap.put("bookId", bookId);
            tempMap.put("version", version);
            tempMap.put("grade", grade);
            // An empty fascicule becomes "all", the same rule openKeKeLian uses.
            tempMap.put("fascicule", TextUtils.isEmpty(fascicule) ? "all" : fascicule);
            // Unlike most Chinese launchers, the caller's count is sent unchanged, so any
            // adjustment must be done before calling.
            tempMap.put("freeNum", String.valueOf(freeCount));
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "", "37", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开同步作文模块失败");
        }
    }

    /**
     * Records a click report, opens "unitPaper.html" under web module "36" and then records a
     * StatsMgr button event.
     */
    public static void openDanYuanZiJian(Context context, String moduleConfigId, String bookId, String version, String grade, String fascicule, int freeCount) {
        try {
            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.chineseModule, "dycsj30",
                    "dycsj30", "dycsj30");
            SerializableMap map = new SerializableMap();
            Map<String, String> tempMap = new HashMap<>(8);
            tempMap.put("userid", GloableParams.getCurrUserId());
            tempMap.put("bookId", bookId);
            tempMap.put("fascicule", TextUtils.isEmpty(fascicule) ? "all" : fascicule);
            tempMap.put("grade", grade);
            tempMap.put("version", version);
            tempMap.put("subject", "chinese");
            tempMap.put("freeNum", String.valueOf(freeCount));
            tempMap.put("moduleConfigId", moduleConfigId);
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "", "36", false, true, true, false, false, map, "", "unitPaper.html"));
            // The StatsMgr event comes after startActivity, so if the launch throws, the catch
            // runs and this event is not recorded.
            StatsMgr.addUserActionEventForBtn("chinese", "10015", "语文首页入口", "100030", "单元测试卷", "100062", "单元测试卷图标");
        } catch (Throwable e) {
            Utils.showToast("打开单元自检模块失败");
        }
    }

    /**
     * Starts the poetry home screen with no arguments.
     */
    public static void openShiCiDaHui(Context context) {
        try {
            context.startActivity(PoetryMainActivity.newIntent(context));
        } catch (Throwable e) {
            Utils.showToast("打开诗词大会模块失败");
        }
    }

    /**
     * Reports the riddle click and opens web module "46" with only the user id.
     */
    public static void openZiMiGaoShou(Context context) {
        try {
            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.chineseModule,
                    "miyu", "miyu", "miyu");
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            map.setMap(tempMap);
            context.startActivity(WebActivity.newIntent(context, "谜语", "46", false, true, true, false, false, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开自迷高手模块失败");
        }
    }

    public static void openChengYuBaoDian(Context context) {
        try {
            // This WebActivity.newIntent overload takes no query map; the final empty string is
            // its page or address argument.
            context.startActivity(WebActivity.newIntent(context, "成语宝典", "50", false, true, true, false, ""));
        } catch (Throwable e) {
            Utils.showToast("打开成语宝典模块失败");
        }
    }

    /**
     * @param reportUrl 课程 id，为空时使用默认课程
     */
    public static void openGuShiZhongDeKeXue(Context context, String reportUrl) {
        // The map holds courseId and a fixed "chinese" subject.
        try {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("courseId", reportUrl);
            // An empty or null argument is replaced by a fixed course id, so the page always
            // receives a non-empty courseId; put overwrites the null entry from the line above.
            if (TextUtils.isEmpty(reportUrl)) {
                tempMap.put("courseId", "LANr9gaMTGYxcaw2P4fmdS");
            }
            tempMap.put("subject", "chinese");
            map.setMap(tempMap);
            // This newIntent overload takes three booleans before the map, unlike the five used by
            // most launchers in this file.
            context.startActivity(WebActivity.newIntent(context, "古诗科学", "21", false, false, true, map, "", "course_details.html"));
        } catch (Throwable e) {
            Utils.showToast("打开古诗中的科学模块失败");
        }
    }

    /**
     * 打开数学Ai学
     */
    public static void openMathAiStudy(Context context, String bookId, String knowledgeId, String unitConfigId, String fromType) {
        try {
            // When no book id is passed, the stored math book is used; bookId is cleared first so
            // an absent stored book leaves it null rather than the caller's empty string.
            if (TextUtils.isEmpty(bookId)) {
                BookInfoItem bookInfoItem = GloableParams.getMathBookInfoItem();
                bookId = null;
                if (bookInfoItem != null) {
                    bookId = bookInfoItem.getId();
                }
            }
            // If neither the argument nor the stored math book gives an id, the user is asked to
            // choose a textbook and nothing starts; this return skips the catch and its failure
            // toast.
            if (TextUtils.isEmpty(bookId)) {
                Utils.showToast("请选择学校教材版本");
                return;
            }
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("bookId", bookId);
            tempMap.put("bookUnitId", knowledgeId);
            tempMap.put("knowledgeId", unitConfigId);
            tempMap.put("fromType", fromType);
            map.setMap(tempMap);
            // Web module "68" is opened with all five flags true, unlike the other web launchers
            // here, which pass false for the first flag.
            context.startActivity(WebActivity.newIntent(context, "AI学", "68", true, true, true, true, true, map, "", ""));
        } catch (Throwable e) {
            Utils.showToast("打开数学Ai学失败");
        }
    }

    /**
     * 打开英语各模块
     */
    public static void openEnglishModuleById(Activity context, BookInfoItem iBookInfo, final BookModelPermissionItem entity) {
        // Shortest overload: passes an empty keyParam, which equals none of the keys compared in
        // the dispatcher, so the home-page analytics calls are taken instead of the unit-study
        // ones.
        openEnglishModuleById(context, iBookInfo, entity, "");
    }

    public static void openEnglishModuleById(Activity context, BookInfoItem iBookInfo, final BookModelPermissionItem entity,
                                             String keyParam) {
        // Middle overload: null input map, so the full overload creates a fresh map.
        openEnglishModuleById(context, iBookInfo, entity, null, keyParam);
    }

    /**
     * Central English dispatcher: resolves the book, then switches on the entity's module id. Some
     * cases start their screen inside the switch; others set isCheckParam and leave an intent that
     * is started once after the switch. Any Throwable inside the switch is logged and shown as a
     * parameter error toast.
     */
    public static void openEnglishModuleById(Activity context, BookInfoItem iBookInfo, final BookModelPermissionItem entity,
                                             Map<String, String> inputParams, String keyParam) {
        // A null entity means there is no module id to switch on, so the method returns quietly
        // without a toast.
        if (entity == null) {
            return;
        }

        Map<String, String> extraParams;
        // When the caller passes a map, that same map is used and the "154" and "995x" cases below
        // write into it, so the caller sees those added keys afterwards.
        if (inputParams == null) {
            extraParams = new HashMap<>();
        } else {
            extraParams = inputParams;
        }

        // A missing alias is filled from the name on the caller's entity object itself, so later
        // screens and analytics always get a non-null label.
        if (TextUtils.isEmpty(entity.getAliasName())) {
            entity.setAliasName(TextTools.toString(entity.getName()));
        }

        BookInfoItem iBook = iBookInfo;
        // The passed book is used only if it has an id; otherwise the current global book from
        // GloableParams is taken, which may also be null.
        if (iBook == null || TextUtils.isEmpty(iBook.getId())) {
            iBook = GloableParams.getBookInfoItem();
        }

        // A nameless book gets a name built from version, grade and fascicule text, written into
        // the item itself; for example parts "A", "三年级", "上册" give "A三年级上册", which later cases
        // search for "上册".
        if (iBook != null && TextUtils.isEmpty(iBook.getName())) {
            iBook.setName(String.format("%s%s%s",
                    TextTools.toString(iBook.getVersionStr()),
                    TextTools.toString(iBook.getGradeStr()),
                    TextTools.toString(iBook.getFasciculeStr())));
        }
        // Copied into a separate local because the "374zthb" case may reassign it to the global
        // book.
        BookInfoItem bookInfo = iBook;
        try {
            // 为 true 时在分支之后启动 intent；已自行启动的分支保持 false
            boolean isCheckParam = false;

            // Stays null in cases that start their own screen or decline to open anything; the
            // launch after the switch checks for null.
            Intent intent = null;
            // Module ids are compared as strings, including non-numeric ids such as "1347jf",
            // "860_qtgs" and "englishAngle".
            switch (entity.getModuleId()) {
                case "8": // 课本点读
                    if (bookInfo != null) {
                        // In unit-study mode this opens the module list at the entity's unit;
                        // otherwise it opens the click-read screen for result with request code
                        // 2001, which the calling Activity receives in onActivityResult.
                        if ("en_unit_sync_study".equals(keyParam)) {
                            context.startActivity(ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), "8", "课本点读", entity.getUnitId(), true));
                        } else {
                            intent = EnClickReadMainActivity.newIntent(context, bookInfo.getId(), bookInfo.getVersion(), bookInfo.getGrade(), bookInfo.getSegment(), bookInfo.getFascicule());
                            context.startActivityForResult(intent, 2001);
                        }
                        // Analytics differ by mode: unit-study mode reports through
                        // EnSyncStudyPresenter with the alias, the home page through a click
                        // report; the same split repeats in several cases below.
                        if ("en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("10010801001",entity.getAliasName());
                        }else{
                            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "readClick", "readClick", "readClick");
                        }
                    }
                    break;
                case "13":
                    if (bookInfo != null) {
                        intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName());
                        context.startActivityForResult(intent, 2001);
                        if ("en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("10010801003",entity.getAliasName());
                        }else{
                            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "textAnimation", "textAnimation", "textAnimation");
                        }
                    }
                    break;
                case "25":
                    if (bookInfo != null) {
                        intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName());
                        context.startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "funnyPractice", "funnyPractice", "funnyPractice");
                    }
                    break;
                case "251":
                    if (bookInfo != null) {
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                        context.startActivityForResult(intent, 2001);
                    }
                    break;
                case "29":
                    if (bookInfo != null) {
                        intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                        context.startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "microClass", "microClass", "microClass");
                    }
                    break;
                // Module "27" matches but does nothing: no intent, no toast, and isCheckParam
                // stays false.
                case "27":
                    break;
                case "32":
                    if (bookInfo != null) {
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                        context.startActivityForResult(intent, 2001);
                        if ("en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("10010801002",entity.getAliasName());
                        }else{
                            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "listenText", "listenText", "listenText");
                        }
                    }
                    break;
                case "20":
                    if (bookInfo != null) {
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                        context.startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "speechList", "speechList", "speechList");
                    }
                    break;
                case "2000":
                    if (bookInfo != null) {
                        intent = NewSpeechMainActivity.newIntent(context, bookInfo.getId(), entity.getModuleId(), bookInfo.getName());
                        context.startActivityForResult(intent, 2001);
                        if ("en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("10010801004",entity.getAliasName());
                        }else{
                            saveUserAction("英语首页入口", "10290", "教材精学", "100105", "语音评测（新）", "100242");
                        }
                    }
                    break;
                case "23":
                case "369":
                    // Ids "23" and "369" share a branch; only "369" records a user action first,
                    // then both open the module list for result.
                    if ("369".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "单词听写图标点击次数", "102004");
                    }
                    if (bookInfo != null) {
                        intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName());
                        context.startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "wordDictation", "wordDictation", "wordDictation");
                    }
                    break;
                case "26":
                    // Set before the null check, so with a null book nothing starts and no message
                    // is shown, since intent is still null at the end.
                    isCheckParam = true;
                    if (bookInfo != null) {
                        intent = ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName());
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "listenClick", "listenClick", "listenClick");
                    }
                    break;
                case "31":
                case "311":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        // The module id passed is always "31", even when the entity id is "311";
                        // only the stats title differs between them.
                        intent = GroundingActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getVersion(), bookInfo.getGrade(), "31", entity.getAliasName(), entity.getCoverImgPath(), entity.getAssistBookId(), entity.getFreeCount());
                        String title = "311".equals(entity.getModuleId()) ? "初中基础训练" : "基础训练";
                        StatsMgr.addUserActionEventForBtn("english", "10100", "英语首页入口", "100100", title, "100200", title);
                    }
                    break;
                // Teacher homework creation needs no book, so it runs even when bookInfo is null.
                case "33":{
                    isCheckParam = true;
                    intent = SelectCreateHomewordActivity.newIntent(context);
                 }break;
                case "34":{  // 做作业
                    isCheckParam = true;
                    Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "doHomework", "doHomework", "doHomework");
                    // Which homework screen opens depends on the rtStatus flag in the tips map:
                    // only Boolean.TRUE picks the home screen with keyParam; a missing map, a
                    // missing key or false opens the plain list.
                    Map<String, Boolean> modulesTipsItemMap = AppManager.getModulesTipsItemMap();
                    if (modulesTipsItemMap != null && Boolean.TRUE.equals(modulesTipsItemMap.get("rtStatus"))) {
                        intent = StuHomeworkHomeActivity.newIntent(context, keyParam);
                    } else {
                        intent = StuHomeworkListActivity.newIntent(context);
                    }
                }break;
                case "36":
                    isCheckParam = true;
                    // This WebActivity overload takes no map; web module "12" is opened with an
                    // empty address argument.
                    intent = WebActivity.newIntent(context, "", "12", false, true, true, false, "");
                    break;
                case "35":
                    isCheckParam = true;
                    intent = ClassListActivity.newIntent(context);
                    break;
                case "37":
                    isCheckParam = true;
                    Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "myClass", "myClass", "myClass");
                    intent = ClazzHomeActivity.newIntent(context);
                    break;
                case "39":
                    isCheckParam = true;
                    intent = SelectCheckHomeworkActivity.newIntent(context);
                    break;
                case "40":{ // 错题本
                    isCheckParam = true;
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> tempMap = new HashMap<String, String>(2);
                    tempMap.put("userId", GloableParams.getCurrUserId());
                    tempMap.put("subject", "english");
                    map.setMap(tempMap);
                    // Wrong-answer book under web module "44" with subject fixed to "english"; the
                    // StatsMgr event below is recorded as soon as the intent is built, before the
                    // shared launch.
                    intent = WebActivity.newIntent(context, "错题本", "44", false, true, true, false, false, map, "", "");
                    StatsMgr.addUserActionEventForBtn("english","10029","英语首页入口","100027","错题本图标","100034","错题本图标");

                }break;
                case "42": {
                    isCheckParam = true;
                    // Starts directly, so setting isCheckParam here has no effect because intent
                    // stays null.
                    context.startActivity(ZzyActivity.newIntent(context));
                }break;
                case "43": {
                    isCheckParam = true;
                    context.startActivity(ZybActivity.newIntent(context));
                }break;
                // Module "45" only shows a "not supported" toast; ids "101" to "106" below do the
                // same.
                case "45":
                    isCheckParam = true;
                    Utils.showToast("暂不支持");
                    break;
                // Without a book the welcome screen opens with no book data rather than being
                // skipped.
                case "46": {
                    isCheckParam = true;
                    if (bookInfo != null) {
                        context.startActivity(EasyWordsWelcomeActivity.newIntent(context, bookInfo.getId(), bookInfo.getName(),
                                bookInfo.getVersion(), bookInfo.getGrade()));
                    } else {
                        context.startActivity(EasyWordsWelcomeActivity.newIntent(context));
                    }
                }break;
                // Starts the word home screen with the free count; the analytics call follows the
                // start, so a failed start skips it.
                case "461":
                    isCheckParam = true;
                    context.startActivity(EasyWordHomeActivity.newIntent(context, entity.getFreeCount()));
                    if ("en_unit_sync_study".equals(keyParam)){
                        EnSyncStudyPresenter.addClickEvent("10010801005",entity.getAliasName());
                    }else {
                        StatsMgr.addClickEvent("english", "", "10290", "英语首页入口", "100019", "巧记单词（新）", "100063", "巧记单词（新）图标", "button");
                    }
                    break;
                case "47":
                    if (bookInfo != null) {
                        if ("en_unit_sync_study".equals(keyParam)) {
                            // In unit-study mode the pair "unitId,bookId" is stored as completion
                            // info before the list opens, for example unit "u1" and book "b2" give
                            // "u1,b2".
                            GloableParams.setStudyCompleteInfo(entity.getUnitId() + "," + entity.getBookId());
                        }
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                        context.startActivityForResult(intent, 2001);
                        Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "bookDubbingList", "bookDubbingList", "bookDubbingList");
                    }
                    break;
                // Four ids share one branch that starts the module list directly with the entity's
                // id and alias.
                case "48":
                case "49":
                case "50":
                case "51":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        context.startActivity(ModuleListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName()));
                    }
                    break;
                case "101":
                case "102":
                case "103":
                case "104":
                case "105":
                case "106":{
                    isCheckParam = true;
                    Utils.showToast("暂不支持");
                }break;
                // "111" and "373" open the listening list; "373" also records a middle-school user
                // action first.
                case "111":
                case "373":
                    isCheckParam = true;
                    if ("373".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "知识过关图标点击次数", "102009");
                    }
                    if (bookInfo != null) {
                        if ("111".equals(entity.getModuleId()) && "en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("100108010010",entity.getAliasName());
                        }else{
                            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
                        }
                        // The click payload holds module id and book subject; a JSON failure is
                        // only logged, and the partly filled object is still uploaded.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("moduleId", entity.getModuleId());
                            jsonObject.put("subject", bookInfo.getSubject());
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                        //用户行为打点
                        AppManager.getInstance().uploadClick(jsonObject);
                        // This newIntent overload takes two nulls before the free count, unlike
                        // the seven-argument form used by the "251" and "32" cases.
                        context.startActivity(NewListenListActivity.newIntent(context,GloableParams.getCurrUserId(),bookInfo.getId(),bookInfo.getName(),entity.getModuleId(),entity.getAliasName(),null,null,entity.getFreeCount()));
                    }
                    break;
                // Mirrors the "111"/"373" branch for "112" and "372", with its own analytics ids
                // and the same upload and list launch.
                case "112":
                case "372":
                    isCheckParam = true;
                    if ("372".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "教材精学", "101003", "语法讲解图标点击次数", "102008");
                    }
                    if (bookInfo != null) {
                        if ("112".equals(entity.getModuleId()) && "en_unit_sync_study".equals(keyParam)){
                            EnSyncStudyPresenter.addClickEvent("10010801007",entity.getAliasName());
                        }else{
                            Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "explanation_grammar", "explanation_grammar", "explanation_grammar");
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("moduleId", entity.getModuleId());
                            jsonObject.put("subject", bookInfo.getSubject());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //用户行为打点
                        AppManager.getInstance().uploadClick(jsonObject);
                        context.startActivity(NewListenListActivity.newIntent(context,GloableParams.getCurrUserId(),bookInfo.getId(),bookInfo.getName(),entity.getModuleId(),entity.getAliasName(),null,null,entity.getFreeCount()));
                    }
                    break;
                // Seven exam-like ids record a user action for four of them, then hand off to
                // onClickTestBreak, which starts its own screen, so intent stays null.
                case "113":
                case "370":
                case "114":
                case "368":
                case "374":
                case "133":
                case "371":
                    if ("374".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "小升初真题专题卷点击次数", "102003");
                    } else if ("371".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "口语训练图标点击次数", "102007");
                    } else if ("368".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "单元测试卷图标点击次数", "102005");
                    } else if ("370".equals(entity.getModuleId())) {
                        saveUserAction("初中英语首页入口", "10037", "小升初", "101003", "听力专项图标点击次数", "102006");
                    }
                    isCheckParam = true;
                    onClickTestBreak(context, bookInfo, entity, keyParam);
                    break;
                // "520" opens unit practice: with semester data, the gear id picks the main or the
                // receive screen; without data, web module "40" opens instead.
                case "520": {
                    isCheckParam = true;
                    SemesterBean.SemesterDataBean semesterDataBean = entity.getSemesterDataBean();
                    if (semesterDataBean != null) {
                        // A non-empty homework gear id means practice is already set up, so the
                        // main screen opens; an empty one opens the receive screen.
                        if (!TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) {
                            context.startActivity(UnitSyncExerciseMainActivity.newIntent(context, semesterDataBean));
                        } else {
                            context.startActivity(UnitSyncExerciseReceiveActivity.newIntent(context, semesterDataBean));
                        }
                        saveUserAction("英语首页入口", "10029", "单元练习计划图标", "100028", "单元练习计划图标", "100041");
                    } else {
                        // This fallback opens the same web module "40" that case "149" opens, but
                        // without the btnShow value.
                        context.startActivity(WebActivity.newIntent(context, "", "40", false, true, true, false, ""));
                    }
                }break;
                case "362":
                    isCheckParam = true;
                    context.startActivity(PanListenHomeActivity.newIntent(context));
                    break;
                // A non-empty tip from the entity is shown and blocks the open; otherwise a
                // network check runs before the book is opened.
                case "150":{
                    isCheckParam = true;
                    if (!TextUtils.isEmpty(entity.getPepTip())) {
                        Utils.showToast(entity.getPepTip());
                    } else {
                        if (Utils.isNetworkAvailable(context)) {
                            // Only a BaseActivity can show the loading view and host the book
                            // opener; any other Activity passes the network check and then nothing
                            // happens.
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).showLoading();
                                RJClickReadMgr.getInstance().openBook((BaseActivity) context, bookInfo != null ? bookInfo.getId() : "", entity.getBookRelationId(), "150", null);
                            }
                        } else {
                            Utils.showToast("网络不可用，请先检查网络！");
                        }
                    }
                } break;
                // "151" and "1511" both send moduleConfigId "151" and open the member centre under
                // web module "20".
                case "151":
                case "1511": {
                    isCheckParam = true;
                    SerializableMap serializableMap = new SerializableMap();
                    HashMap<String, String> tempMap1 = new HashMap<>();
                    tempMap1.put("moduleConfigId", "151");
                    tempMap1.put("type", Utils.getVipType("english"));
                    tempMap1.put("channel", GloableParams.getChannel());
                    tempMap1.put("promote_group", "980");
                    tempMap1.put("promote_plan", "3");
                    // moduleType is "1" when the "aivip" module is enabled in AppManager, else
                    // "0".
                    tempMap1.put("moduleType",AppManager.getInstance().isModuleEnable("aivip") ? "1":"0");
                    serializableMap.setMap(tempMap1);
                    if (context != null) {
                        context.startActivity(WebActivity.newIntent(context, "会员中心", "20", false, true, true, false, false, serializableMap, "", ""));
                    }
                }break;
                case "132":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        context.startActivity(NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount()));
                    }
                    break;
                // Interactive video module "10" gets the book's version, grade, fascicule, segment
                // and subject; with no book nothing opens and no action is saved.
                case "134": {
                    isCheckParam = true;
                    SerializableMap map1 = new SerializableMap();
                    HashMap<String, String> tempMap3 = new HashMap<>();
                    if (bookInfo != null) {
                        tempMap3.put("version", bookInfo.getVersion());
                        tempMap3.put("grade", bookInfo.getGrade());
                        tempMap3.put("fascicule", bookInfo.getFascicule());
                        tempMap3.put("segment", bookInfo.getSegment());
                        tempMap3.put("subject", bookInfo.getSubject());
                        tempMap3.put("userId", GloableParams.getCurrUserId());
                        tempMap3.put("freeNum", entity.getFreeCount() + "");
                        map1.setMap(tempMap3);
                        context.startActivity(WebActivity.newIntent(context, "互动视频", "10", false, true,
                                true, false, false, map1, "", ""));
                        saveUserAction("英语首页入口", "10029", "全脑记词图标", "100105", "全脑记词图标", "100205");
                    }
                    break;
                }
                // "128" and "129" open web module "60" with the same map; only the user action
                // recorded afterwards differs.
                case "128":
                case "129":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        SerializableMap serializableMap2 = new SerializableMap();
                        HashMap<String, String> tempMap2 = new HashMap<>(9);
                        tempMap2.put("userid", GloableParams.getCurrUserId());
                        tempMap2.put("bookId", bookInfo.getId());
                        // 上册 up               下册 down                无 all
                        tempMap2.put("fascicule", bookInfo.getName().contains("上册") ?
                                "up" : bookInfo.getName().contains("下册") ? "down" : "all");
                        tempMap2.put("grade", bookInfo.getGrade());
                        tempMap2.put("version", bookInfo.getVersion());
                        tempMap2.put("subject", bookInfo.getSubject());
                        tempMap2.put("freeNum", entity.getFreeCount() + "");
                        tempMap2.put("moduleConfigId", entity.getModuleId());
                        tempMap2.put("bookName", bookInfo.getName());
                        tempMap2.put("segment", bookInfo.getSegment());
                        serializableMap2.setMap(tempMap2);
                        context.startActivity(WebActivity.newIntent(context, "", "60", false, true, true, false, false, serializableMap2, "", ""));
                        // "128" is recorded as the middle-school dialogue entry; any other id
                        // reaching here, which can only be "129", as the primary one.
                        if("128".equals(entity.getModuleId())){
                            saveUserAction("英语首页入口", "10043", "听说专项", entity.getModuleId(), "初中人机对话", "102029");
                        }else{
                            saveUserAction("英语首页入口", "10209", "教材精学", entity.getModuleId(), "小学人机对话", "102041");
                        }
                    }
                    break;
                case "149": {
                    isCheckParam = true;
                    SerializableMap map2 = new SerializableMap();
                    HashMap<String, String> tempMap4 = new HashMap<>();
                    SemesterBean.SemesterDataBean semesterDataBean = GloableParams.getSemesterDataBean();
                    // btnShow is "1" when stored semester data exists and has either a user id or
                    // a gear id; otherwise it is an empty string.
                    tempMap4.put("btnShow", semesterDataBean != null
                            && (!TextUtils.isEmpty(semesterDataBean.getUserId())
                            || !TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) ? "1" : "");
                    map2.setMap(tempMap4);
                    context.startActivity(WebActivity.newIntent(context, "", "40", false, true, true, false, false, map2, "", ""));
                }break;
                // Opens the listening screen from the book's version, grade, fascicule and name;
                // nothing happens without a book.
                case "361": {
                    isCheckParam = true;
                    if (bookInfo != null) {
                        context.startActivity(MoorListenActivity.newIntent(context, bookInfo.getVersion(), bookInfo.getGrade(), bookInfo.getFascicule(), bookInfo.getName()));
                    }
                }break;
                case "375":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                    }
                    break;
                // The book is only checked for null here; the intent itself uses just the entity's
                // module id.
                case "376":
                case "377": {
                    isCheckParam = true;
                    if (bookInfo != null) {
                        intent = MoorListenMainActivity.newIntent(context, entity.getModuleId());
                    }
                }
                break;
                // Unlike its neighbours there is no null check, so a null book is passed on to
                // ListenTextMainActivity.
                case "366":{
                    isCheckParam = true;
                    intent = ListenTextMainActivity.newIntent(context, entity.getFreeCount(), bookInfo);
                }break;
                case "367":
                    isCheckParam = true;
                    if (bookInfo != null) {
                        intent = NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getName(), entity.getModuleId(), entity.getAliasName(), entity.getFreeCount());
                    }
                    break;
                // The "1347" family opens grammar study; the suffixed ids add a section code such
                // as "st" or "zm_yy", and plain "1347" opens without one.
                case "1347":
                    isCheckParam = true;
                    intent = GrammarStudyMainActivity.newIntent(context);
                    break;
                case "1347stjj":
                    isCheckParam = true;
                    intent = GrammarStudyMainActivity.newIntent(context, "st");
                    break;
                case "1347jf":
                    isCheckParam = true;
                    intent = GrammarStudyMainActivity.newIntent(context, "jf");
                    break;
                case "1347cf":
                    isCheckParam = true;
                    intent = GrammarStudyMainActivity.newIntent(context, "cf");
                    break;
                case "1347zmyy":
                    isCheckParam = true;
                    intent = GrammarStudyMainActivity.newIntent(context, "zm_yy");
                    break;
                // The two ids open web module "28" with moduleConfigId "374"; they differ only in
                // mdType.
                case "374zthb":
                case "374lnzt": { // 小升初
                    // Falls back to the global book once more, since bookInfo may have come from a
                    // caller item without an id.
                    if (bookInfo == null || TextUtils.isEmpty(bookInfo.getId())) {
                        bookInfo = GloableParams.getBookInfoItem();
                    }
                    isCheckParam = true;
                    // Without any book there is nothing to query; intent stays null, so the shared
                    // launch does nothing.
                    if (bookInfo == null) {
                        break;
                    }

                    try {
                        SerializableMap map2 = new SerializableMap();
                        Map<String, String> tempMap5 = new HashMap<>(8);
                        String fascicule2;
                        // "上册" is tested first, so a name with both markers gives "up"; for
                        // example "三年级下册" gives "down", a name with neither gives "all".
                        if (bookInfo.getName().contains("上册")) {
                            fascicule2 = "up";
                        } else if (bookInfo.getName().contains("下册")) {
                            fascicule2 = "down";
                        } else {
                            fascicule2 = "all";
                        }
                        tempMap5.put("userid", GloableParams.getCurrUserId());
                        tempMap5.put("bookId", bookInfo.getId());
                        tempMap5.put("fascicule", fascicule2);
                        tempMap5.put("grade", bookInfo.getGrade());
                        tempMap5.put("version", bookInfo.getVersion());
                        tempMap5.put("subject", bookInfo.getSubject());
                        tempMap5.put("freeNum", entity.getFreeCount() + "");
                        tempMap5.put("moduleConfigId", "374");
                        // mdType is "2" for "374zthb" and "1" for "374lnzt".
                        tempMap5.put("mdType", "374zthb".equals(entity.getModuleId()) ? "2" : "1");
                        map2.setMap(tempMap5);
                        context.startActivity(WebActivity.newIntent(context, "", "28", false, true, true, false, false, map2, "", ""));
                    } catch (Throwable t) {
                        LogUtils.e(t);
                    }

                }break;
                // Opens a growth record page whose address is a format string filled with the
                // current user id; module and title are empty.
                case "840":
                    isCheckParam = true;
                    intent = WebActivity.newIntent(context, "", "", false, true, true, false,
                            String.format(Constants.STU_MODULE_GROWTH_RECORD_URL, GloableParams.getCurrUserId()));
                    break;
                // Passes extraParams to the Flutter page, so the caller's map becomes the page
                // arguments.
                case "englishAngle":
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("enCornerPage", extraParams));
                    break;
                // bookId is filled from the book only if the caller's map lacks it or holds an
                // empty value, so a caller-supplied bookId wins.
                case "154":
                    if (TextUtils.isEmpty(extraParams.get("bookId")) && bookInfo != null) {
                        extraParams.put("bookId", TextTools.toString(bookInfo.getId()));
                    }
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorMemorize", extraParams));
                    break;
                case "155":
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorQuestionPass", extraParams));
                    break;
                case "156":
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorGrammarComics", extraParams));
                    break;
                // Each of "9955" to "9957" writes the entity's free count as freeNum into
                // extraParams, then opens its own Flutter page.
                case "9955":
                    extraParams.put("freeNum", TextTools.toString(Integer.valueOf(entity.getFreeCount())));
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorEnglishRead", extraParams));
                    break;
                case "9956":
                    extraParams.put("freeNum", TextTools.toString(Integer.valueOf(entity.getFreeCount())));
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorCulturalRead", extraParams));
                    break;
                case "9957":
                    extraParams.put("freeNum", TextTools.toString(Integer.valueOf(entity.getFreeCount())));
                    isCheckParam = true;
                    intent = FlutterAiEntryActivity.newIntent(context,
                            FlutterAiEntryActivity.createEntryArguments("juniorCurrentRead", extraParams));
                    break;
                // The two "860_" ids open free-zone screens tagged with the source "english_home".
                case "860_jxhb":
                    isCheckParam = true;
                    intent = DubbingFreeTimeActivity.newIntent(context, "english_home");
                    break;
                case "860_qtgs":
                    isCheckParam = true;
                    intent = PanListenFreeZoneActivity.newIntent(context, "english_home");
                    break;
                // Any other id opens the grounding screen, but only when there is a book and a
                // non-empty assist book id; otherwise nothing happens and no message appears.
                default:
                    isCheckParam = true;
                    if (bookInfo != null && !TextUtils.isEmpty(entity.getAssistBookId())) {
                        intent = GroundingActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(), bookInfo.getVersion(), bookInfo.getGrade(), entity.getModuleId(), entity.getAliasName(), entity.getCoverImgPath(), entity.getAssistBookId(), entity.getFreeCount());
                    }
                    break;
            }

            // The shared launch runs only for cases that set the flag; cases that start with a
            // result code leave it false so their intent is not started twice.
            if (isCheckParam) {
                if (intent != null) {
                    context.startActivity(intent);
                }
            }

        } catch (Throwable e) {
            // Any Throwable from the switch or the launch ends here: logged, then shown as a
            // parameter error toast; screens already started stay open.
            LogUtils.e(e);
            Utils.showToast("启动失败, 参数错误");
        }
    }

    /**
     * Handles the exam-like ids sent from the dispatcher: uploads a click payload, sends
     * module-specific analytics, then opens NewListenListActivity or web module "28" with a
     * book-based query.
     */
    private static void onClickTestBreak(Activity context, BookInfoItem bookInfo, BookModelPermissionItem entity, String keyParam) {
        String moduleId = "";
        if (entity != null) {
            moduleId = entity.getModuleId();
        }
        // A null book or empty id shows a network error toast and opens nothing.
        if (bookInfo == null || TextUtils.isEmpty(moduleId)) {
            Utils.showToast("网络异常!");
            return;
        }

        // A JSON failure is logged and the partly built object is still uploaded below.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleId", moduleId);
            jsonObject.put("subject", bookInfo.getSubject());
        } catch (Throwable e) {
            LogUtils.e(e);
        }

        // Failures in upload, analytics or launch are only logged; no toast is shown from here.
        try {
            AppManager.getInstance().uploadClick(jsonObject);
            // Branches are tested in order: "111", "112", then "133" or "371", and every other id
            // falls to the final branch.
            if ("111".equals(moduleId)) {
                Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "knowledge_through", "knowledge_through", "knowledge_through");
                context.startActivity(NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(),
                        bookInfo.getName(), moduleId, entity.getAliasName(), null, null, entity.getFreeCount()));
            } else if ("112".equals(moduleId)) {
                Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "explanation_grammar",
                        "explanation_grammar", "explanation_grammar");
                context.startActivity(NewListenListActivity.newIntent(context, GloableParams.getCurrUserId(), bookInfo.getId(),
                            bookInfo.getName(), moduleId, entity.getAliasName(), null, null, entity.getFreeCount()));
            } else if ("133".equals(moduleId) || "371".equals(moduleId)) {
                // "133" and "371" open web module "28" with the book query; fascicule uses the
                // same "上册"/"下册"/"all" rule as the dispatcher.
                SerializableMap map = new SerializableMap();
                Map<String, String> tempMap = new HashMap<>(8);
                tempMap.put("userid", GloableParams.getCurrUserId());
                tempMap.put("bookId", bookInfo.getId());
                tempMap.put("fascicule", bookInfo.getName().contains("上册") ?
                        "up" : bookInfo.getName().contains("下册") ? "down" : "all");
                tempMap.put("grade", bookInfo.getGrade());
                tempMap.put("version", bookInfo.getVersion());
                tempMap.put("subject", bookInfo.getSubject());
                tempMap.put("freeNum", "" + entity.getFreeCount());
                tempMap.put("moduleConfigId", moduleId);
                map.setMap(tempMap);
                // In unit-study mode only the unit id is stored as completion info, without the
                // book id that case "47" adds.
                if ("en_unit_sync_study".equals(keyParam)) {
                    GloableParams.setStudyCompleteInfo(entity.getUnitId());
                } else {
                    saveUserAction("英语首页入口", "10029", "口语模测图标", "100046", "口语模测点击按钮", "100055");
                }
                context.startActivity(WebActivity.newIntent(context, "", "28", false, true, true, false, false, map, "", ""));
            } else {
                // "113" reports a listening exam click, any other id here a unit exam click.
                if ("113".equals(moduleId)) { // 听力专项
                    Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "listenExam", "listenExam", "listenExam");
                } else {
                    Umeng.reportUmengOnClick(context, Umeng.UmengEventModule.main, "unitExam", "unitExam", "unitExam");
                }

                // StatsMgr events: "113" always records one; "114" records one only outside
                // unit-study mode, where it instead stores completion and reports through
                // EnSyncStudyPresenter; other ids record none.
                if ("113".equals(moduleId)) { // 听力专项
                    StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口", "100018",
                            "听力专项", "100024", "听力专项图标");
                } else if ("114".equals(moduleId)) {
                    if ("en_unit_sync_study".equals(keyParam)){
                        GloableParams.setStudyCompleteInfo(entity.getUnitId() );
                        EnSyncStudyPresenter.addClickEvent("10010801009",entity.getAliasName());
                    }else{
                        StatsMgr.addUserActionEventForBtn("english", "10029", "英语首页入口", "100018",
                                "单元测试卷", "100020", "单元测试卷图标");
                    }
                }

                // Same book query as above with moduleConfigId set to the id, so "113", "114",
                // "368", "370" and "374" all open web module "28".
                SerializableMap map = new SerializableMap();
                Map<String, String> tempMap = new HashMap<>(8);
                String fascicule;
                // Derives fascicule from the book name; for example "四年级上册" gives "up", which is
                // also reused in the address below.
                if (bookInfo.getName().contains("上册")) {
                    fascicule = "up";
                } else if (bookInfo.getName().contains("下册")) {
                    fascicule = "down";
                } else {
                    fascicule = "all";
                }
                tempMap.put("userid", GloableParams.getCurrUserId());
                tempMap.put("bookId", bookInfo.getId());
                tempMap.put("fascicule", fascicule);
                tempMap.put("grade", bookInfo.getGrade());
                tempMap.put("version", bookInfo.getVersion());
                tempMap.put("subject", bookInfo.getSubject());
                tempMap.put("freeNum", "" + entity.getFreeCount());
                tempMap.put("moduleConfigId", moduleId);
                map.setMap(tempMap);
                context.startActivity(WebActivity.newIntent(context, "", "28", false, true, true, false, false, map, "", ""));

                // After the page opens, a listening address built from book id, grade, fascicule
                // and version with subject english and segment primary is handed to Utils.printUrl
                // for every id in this branch.
                Utils.printUrl(context, "https://m.learning.example/v2/learning_app/wxApplets/msgPush.html?type=tinglizhuanxiang&bookId=" + bookInfo.getId() + "&subject=english&grade=" + bookInfo.getGrade() + "&segment=primary&fascicule=" + fascicule + "&version=" + bookInfo.getVersion(), "听力专项");
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Opens a campaign page chosen by activityType and returns true; an unknown type offers an
     * update or an unsupported-notice dialog and returns false.
     */
    public static boolean openActivity(Activity context, String bizId, String activityName, String activityType) {
        // Each known type maps to a web module number through BroadcastUtils.openWebActivity,
        // passing bizId either as its last argument or inside the query map.
        if ("0".equals(activityType)) {
            BroadcastUtils.openWebActivity(context, "配音秀", "14", false, "", bizId);
        } else if ("2".equals(activityType)) {
            BroadcastUtils.openWebActivity(context, activityName, "7", true, "", bizId);
        } else if ("3".equals(activityType)) {
            HashMap<String, String> tempMap = new HashMap<>(2);
            tempMap.put("holidayId", "3");
            SerializableMap map = new SerializableMap();
            map.setMap(tempMap);
            BroadcastUtils.openWebActivity(context, activityName, "16", false, true, map, bizId);
        } else if ("4".equals(activityType)) {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("id", bizId);
            map.setMap(tempMap);
            BroadcastUtils.openWebActivity(context, activityName, "34", false, true, map, "");
        } else if ("5".equals(activityType) || "8".equals(activityType)) {
            BroadcastUtils.openWebActivity(context, activityName, "48", true, "", bizId);
        } else if ("6".equals(activityType)) {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            // The catch covers a failing user lookup; the schoolId key is then left out, and the
            // other keys are still added.
            try {
                tempMap.put("schoolId", GloableParams.isIsTeacherApp() ?
                        String.valueOf(GloableParams.getCurrUser().getSchoolId()) : "");
            } catch (Throwable e) {
            }
            tempMap.put("activityId", bizId);
            tempMap.put("userId", GloableParams.getCurrUserId());
            map.setMap(tempMap);
            BroadcastUtils.openWebActivity(context, activityName, "58", false, true, true, map, bizId);
        } else if ("10".equals(activityType) || "11".equals(activityType)) {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("userId", GloableParams.getCurrUserId());
            tempMap.put("id", bizId);
            map.setMap(tempMap);
            BroadcastUtils.openWebActivity(context, activityName, "63", false, true, map, "");
        } else if ("12".equals(activityType) || "13".equals(activityType)) {
            SerializableMap map = new SerializableMap();
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("activityId", bizId);
            tempMap.put("userId", GloableParams.getCurrUserId());
            // Types "12" and "13" send schoolId only in the teacher app and check the user for
            // null, sending "" when no user is set.
            if (GloableParams.isIsTeacherApp()) {
                tempMap.put("schoolId", GloableParams.getCurrUser() == null ?
                        "" : String.valueOf(GloableParams.getCurrUser().getSchoolId()));
            }
            map.setMap(tempMap);
            BroadcastUtils.openWebActivity(context, activityName, "83", false, true, map, "");
        } else {
            // Unknown types compare the installed version code with the newer version from system
            // settings to decide which dialog to show.
            int versionCode = Utils.getVersionCode(BaseApp.getInstance());
            SysSetItem item = GloableParams.getBaseConstants().getSysSet();
            if (item != null) {
                UpdateItem updateItem = new UpdateItem();
                updateItem.setDesc(item.getAppDesc());
                updateItem.setRemoteurl(item.getRemoteUrl());
                updateItem.setPhoneModelData(item.getPhoneModelData());
                updateItem.setVersionNum(item.getVersionNum());
                int versionNum = item.getVersionNew();
                // An installed code below the settings' new version offers an optional update; for
                // example 120 < 125 shows the update dialog with mustUpdate false, while 125 shows
                // "不支持此活动!".
                if (versionCode < versionNum) {
                    updateItem.setIsneedupdate(true);
                    updateItem.setMustUpdate(false);
                    UpdateDialog.showDialog(context, updateItem, true);
                } else {
                    AlertDialog.showDialog(context, "", "不支持此活动!");
                }
            } else {
                AlertDialog.showDialog(context, "", "不支持此活动!");
            }
            // Returns false for every unknown type, whichever dialog was shown, so callers can
            // tell that no activity page opened.
            return false;
        }
        // Reached only by the known types.
        return true;
    }

    /**
     * Records one English button action: the six arguments fill the column, catalog and content
     * names and ids, subject is fixed to "english" and the time is now in milliseconds.
     */
    private static void saveUserAction(String columnName, String columnId, String catalogName,
                                       String catalogId, String content, String contentId) {
        EventsBean.KvBean eventsBean = new EventsBean.KvBean();
        eventsBean.setSubject("english");
        eventsBean.setColumnName(columnName);
        eventsBean.setColumnId(columnId);
        eventsBean.setCatalogName(catalogName);
        eventsBean.setCatalogId(catalogId);
        eventsBean.setContent(content);
        eventsBean.setContentId(contentId);
        // The time is the current epoch milliseconds written as a decimal string.
        eventsBean.setEnTime("" + Calendar.getInstance().getTimeInMillis());
        eventsBean.setEn("button");

        // The bean is serialised with fastjson and handed to Utils.saveActionData, which handles
        // saving or sending; nothing is returned.
        Utils.saveActionData(JSON.toJSONString(eventsBean));
    }
}
