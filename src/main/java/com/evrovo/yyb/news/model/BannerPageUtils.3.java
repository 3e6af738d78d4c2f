package com.evrovo.yyb.news.model;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.evrovo.book.clickread.EnClickReadMainActivity;
import com.evrovo.book.datalist.ModuleListActivity;
import com.evrovo.book.grammar.GrammarStudyMainActivity;
import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.OpenModuleUtil;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;
import com.evrovo.yyb.clazz.student.dubbing.DubbingMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseMainActivity;
import com.evrovo.yyb.clazz.student.homework.UnitSyncExerciseReceiveActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.clazz.student.mentalarithmetic.MentalArithmeticMainActivity;
import com.evrovo.yyb.clazz.student.panlisten.PanListenHomeActivity;
import com.evrovo.yyb.clazz.student.trainthought.TrainThoughtMainActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCheckHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.trlive.TRLiveDetailsActivity;
import com.evrovo.yyb.dubbing.NewDubbingMainActivity;
import com.evrovo.yyb.dubbing.main.DubbingListNewActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.listentext.ListenTextMainActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.chinese.RecitationReadListActivity;
import com.evrovo.yyb.main.chinese.StepReadMainActivity;
import com.evrovo.yyb.main.chinese.ThemeReadListActivity;
import com.evrovo.yyb.main.chinese.poetry.PoetryMainActivity;
import com.evrovo.yyb.main.englishlisten.MoorListenMainActivity;
import com.evrovo.yyb.main.extracurricular.DubbingShowListActivity;
import com.evrovo.yyb.main.extracurricular.TchDubbingShowListActivity;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.math.MathKnowledgeActivity;
import com.evrovo.yyb.news.NewsListActivity;
import com.evrovo.yyb.pinyinstreet.PinyinMainActivity;
import com.evrovo.yyb.point.sign.SignActivity;
import com.evrovo.yyb.point.sign.SignStudentActivity;
import com.evrovo.yyb.trainingcamp.phonics.TCPhonicsMainActivity;
import com.evrovo.yyb.webpager.WebActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a banner or ad action string into the Intent that opens the matching page. Some actions
 * act directly, by sending a broadcast or opening a WeChat mini program, and then return null.
 */
public class BannerPageUtils {

    /**
     * 跳转
     */
    public static Intent adJumpToActPage(final String actItem, Context context, String curBookId, String curBookName) {

        // The string is a comma-separated list. Element 0 has the form "prefix:action", and later
        // elements are positional arguments whose meaning depends on the action. For example,
        // "jump:maintabselect,x,1" selects action "maintabselect" with actItems[2] = "1".
        final String[] actItems = actItem.split(",");

        int jumpActPageCount = actItems.length;

        // split drops trailing empty strings, so only a string made entirely of commas gives zero
        // elements. An empty string still gives one element.
        if (jumpActPageCount == 0) {
            return null;
        }
        // Only the text after the first ':' of element 0 picks the action.
        String secondActItem0 = actItems[0].split(":")[1];
        boolean isActionEmpty = TextUtils.isEmpty(secondActItem0);
        if (!isActionEmpty) {
            // Spaces are stripped so that padded input such as " signPage" still matches a case
            // label. An empty action falls to default, and the method returns null.
            secondActItem0 = secondActItem0.replace(" ", "");
        }

        Intent intent = null;

        BookInfoItem item = null;
        // A null result means one of three things: the action is unknown, a required book or plan
        // is missing (some of these cases also show a toast), or the action was handled without a
        // page to start. Callers must treat null as "nothing to start".
        switch (secondActItem0) {
            case "englishTextListen": {

                // The book is resolved in this order: the caller's curBookId, then the global
                // current book, then the fixed default pair below. The name is always replaced
                // together with the id so the two stay matched.
                if (TextUtils.isEmpty(curBookId) && GloableParams.getBookInfoItem() != null) {
                    curBookId = GloableParams.getBookInfoItem().getId();
                    curBookName = GloableParams.getBookInfoItem().getName();
                }

                if (TextUtils.isEmpty(curBookId)) {
                    // This default id and name pair is repeated in the englishTextEvaluating,
                    // funExercise, eGrammarExplanation, englishWordListen and englishTextDubbing
                    // cases.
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
                    // Only a junior high book is reused. A primary book falls through to the fixed
                    // junior high default below.
                    item = GloableParams.getBookInfoItem();
                }
                if (item == null) {
                    item = new BookInfoItem();
                    // The default book sets only the id and display strings; grade is left unset.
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
                // Here a non-junior-high global book is ignored and the caller's curBookId is used
                // instead. curBookName is passed unchanged in every branch.
                if (GloableParams.getBookInfoItem() != null
                        && GloableParams.isJuniorHighSchool(GloableParams.getBookInfoItem().getGrade())) {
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
                // Without a chosen math book the user is prompted and nothing opens.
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
                // The volume is derived from the book name. "上册" gives "up" and "下册" gives "down";
                // a name with neither gives "all". "上册" is tested first, so a name containing both
                // gives "up".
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
                intent = new Intent().setClass(context, DubbingMainActivity.class);
                break;
            case "maintabselect": {

                // This case needs at least three elements, because actItems[2] is passed through
                // as the tab.
                intent = MainActivity.newIntent(context, actItems[2], true);
                // With SINGLE_TOP, a MainActivity already on top receives this intent instead of a
                // new instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }
            break;
            case "englishtabselect": {

                String tabPosition = actItems[2];
                // An empty tab position, or one that Utils.isAnyNumeric2 rejects, selects tab 0.
                // For example, "2" gives 2 and "a" gives 0.
                intent = MainActivity.newIntent(context, "0", (!TextUtils.isEmpty(tabPosition) && Utils.isAnyNumeric2(tabPosition)) ? Integer.parseInt(tabPosition) : 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            }
            break;
            case "unitsyncexercise": {
                SemesterBean.SemesterDataBean semesterDataBean = GloableParams.getSemesterDataBean();
                if (semesterDataBean == null) {
                    Utils.showToast("未配置单元练习计划！");
                    return null;
                }
                // A plan that already has a homework gear id opens the exercise page. Otherwise it
                // opens the receive page.
                if (!TextUtils.isEmpty(semesterDataBean.getHomeworkGearId())) {
                    intent = UnitSyncExerciseMainActivity.newIntent(context, semesterDataBean);
                } else {
                    intent = UnitSyncExerciseReceiveActivity.newIntent(context, semesterDataBean);
                }
            }
            break;
            case "newSpeechPage":
                // Without a current book the intent stays null.
                BookInfoItem bookItem = GloableParams.getBookInfoItem();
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

                // Version, grade, segment and volume come from the global book only when the
                // caller gave no book id. With a caller id, they are sent as empty strings.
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

                // The default id also replaces every descriptor, so the five values always
                // describe the same book.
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
                SerializableMap serializableMap = new SerializableMap();
                BookInfoItem secondCurBookItem = GloableParams.getBookInfoItem();
                HashMap<String, String> map = new HashMap<>(8);
                map.put("userid", GloableParams.getCurrUserId());
                map.put("bookId", secondCurBookItem.getId());

                // This uses the same name-based volume rule as the mathtask case.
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
                // The caller's curBookName is not used; an empty name is passed.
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
            case "englishclickread": {
                BookInfoItem nextCurBookItem = GloableParams.getBookInfoItem();
                // Without a current book this case returns a null intent and shows no toast.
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
                // This check runs before the default-book substitution below, so a matching
                // version returns here even for a junior high book. The returned Intent has no
                // target class; the "rjbTextBookInfo" extra marks it, and the caller must handle
                // it that way.
                if (GloableParams.isRJTextbook(nextCurBookItem.getVersion())) {
                    intent = new Intent();
                    intent.putExtra("rjbTextBookInfo", "rjbTextBookInfo");

                    if (TextUtils.isEmpty(nextCurBookItem.getRelationBookId())) {
                        // The default relation id is written into the item returned by
                        // GloableParams, not into a copy made here.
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
                // The third element is optional and becomes "" when absent. 376 and 377 are the
                // only difference between the two listen cases.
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
                // serializableMap and map are declared in the openspeaktest case. Locals share the
                // scope of the whole switch block but are not initialised when control jumps here,
                // so this case must assign both before use.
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
                // Teachers and VIP users get the teacher sign page; everyone else gets the student
                // one.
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
                    curBookId = GloableParams.getCnBookInfoItem().getId();
                }
                if (TextUtils.isEmpty(curBookId)) {
                    // Unlike chineseTextRecite, this case has no default book and returns null
                    // instead.
                    return null;
                }

                intent = OpenModuleUtil.getYuWenDianDuIntent(context, curBookId, 2);
                break;
            case "openAppletNew":
                saveUserClick();

                String source = "app";
                if (actItems.length > 2) {
                    source = actItems[2];
                }
                // Every occurrence of the literal CURR_USER_ID in the source argument is replaced
                // with the current user id. For example, "app_CURR_USER_ID" becomes "app_"
                // followed by the id.
                source = source.replaceAll("CURR_USER_ID", GloableParams.getCurrUserId());

                String codeUrl = "";
                if (actItems.length > 3) {
                    codeUrl = TextTools.toString(actItems[3]);
                }

                // Both mini-program cases leave intent null, so the caller starts no Activity.
                WXHelper.getInstance(context).openApplet(source, codeUrl);
                break;
            case "openApplet":
                saveUserClick();

                String userName = "YOUR_MINI_PROGRAM_ID";
                String path = "pages/entrance/entrance";

                // source is declared in the openAppletNew case. It is reassigned here because this
                // case is reached without running that declaration's initialiser.
                source = "app";
                if (actItems.length > 2) {
                    source = actItems[2];
                }

                IWXAPI wxapi = WXAPIFactory.createWXAPI(context, GloableParams.getBaseConstants().getWeixinAppId());
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                // With no third element this builds
                // "pages/entrance/entrance?source=app&codeUrl=activity-app".
                req.path = path + "?source=" + source + "&codeUrl=activity-app";//拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                wxapi.sendReq(req);
                break;
            case "liveSeriesList"://直播系列
                // The broadcast is sent only when a third element exists. Either branch returns a
                // null intent.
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
                // Arguments start at element 1 here, not 2. Any missing element becomes "".
                intent = StuHomeworkListActivity.newIntent(context,
                        actItems.length > 1 ? TextTools.toString(actItems[1]) : "",
                        actItems.length > 2 ? TextTools.toString(actItems[2]) : "",
                        actItems.length > 3 ? TextTools.toString(actItems[3]) : "", "");
                break;
            case "stuhomeworklist":
                intent = StuHomeworkListActivity.newIntent(context);
                break;

            case "teacherLive":

                String url1 = null;
                // The live id is element 1. If it is missing or empty, a toast is shown and the
                // intent stays null.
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
                    // Training opens only when the fourth element is exactly "1". Any other value
                    // or a missing element gives false.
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

                // The teacher app and the student app open different activity lists.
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
}
