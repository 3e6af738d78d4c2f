/*
 * Opens a screen chosen by the integer openActivityType extra. The screen is launched from the top
 * tracked activity or, when none is tracked, from the receiving context if that context is an
 * activity. A null intent, an absent or negative type, or a type with no matching case does
 * nothing. Each case reads its own extras, builds the target intent through a newIntent factory or
 * a BannerPageUtils helper, and starts it. A few cases use startActivityForResult so that the
 * launching activity gets the outcome.
 */
package com.evrovo.yyb.framework.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovo.activities.dubbing.NewInterestDubbingDetailActivity;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.base.VideoPlayActivity;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.styleshow.StyleShowMainActivity;
import com.evrovo.yyb.easyword.EWWordDetailsActivity;
import com.evrovo.yyb.easyword.EasyWordHomeActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.book.EnglishVideoPlayActivity;
import com.evrovo.yyb.main.collect.CollectActivity;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.me.CustomerServiceActivity;
import com.evrovo.yyb.me.user.UserInfoActivity;
import com.evrovo.yyb.me.vip.VipActivity;
import com.evrovo.yyb.message.NewFeedBackActivity;
import com.evrovo.yyb.message.ShareImageActivity;
import com.evrovo.yyb.news.model.BannerPageUtils;
import com.evrovo.yyb.user.UserAccountSecurityActivity;
import com.evrovo.yyb.user.UserBindPhoneActivity;
import com.evrovo.yyb.user.UserGuardianshipPwdActivity;
import com.evrovo.yyb.webpager.ImageTextAdActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OpenActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracked top activity is preferred, and the context is used only when it is itself an
        // activity, so the start calls below need no NEW_TASK flag.
        Activity activity = ActivityCollector.INSTANCE.peek();
        if(activity == null && context instanceof Activity){
            activity = (Activity)context;
        }
        // A null intent or an absent extra yields -1, which the next line rejects. This check runs
        // before the activity check, so such broadcasts are not logged.
        int openActivityType = intent != null?intent.getIntExtra("openActivityType", -1):-1;
        if (openActivityType < 0) return;
        if(activity==null){
            LogUtils.e("activity 不存在");
            return;
        }
        switch (openActivityType) {
            case 1:
                activity.startActivity(LookUpWordActivity.newIntent(activity));
                break;
            case 2:
                // The type extra defaults to 0 when it is absent.
                activity.startActivity(CollectActivity.newIntent(activity, intent.getIntExtra("type", 0)));
                break;
            case 3:
                activity.startActivity(UserBindPhoneActivity.newIntent(activity, false, true));
                break;
            case 4:
                // Some cases build the intent from the receiver context and others from the
                // activity, but every case starts it through the activity.
                activity.startActivity(CreateClazzActivity2.newIntent(context));
                break;
            case 5:
                activity.startActivity(VipActivity.newIntent(context));
                break;
            case 6:
                String dubbingId = intent.getStringExtra("id");
                // authority defaults to -1 when missing, and startSource further down defaults to
                // 0.
                int canEcho = intent.getIntExtra("authority",-1);
                String moudleName = intent.getStringExtra("bookName");
                String unitName = intent.getStringExtra("unitName");
                String unitId = intent.getStringExtra("unitId");
                Intent dubbingIntent = NewInterestDubbingDetailActivity.newIntent(context,dubbingId, canEcho, true, false, moudleName, unitName, intent.getStringExtra("type"), unitId,
                        (ModuleItem) intent.getParcelableExtra("moduleItem"), intent.getIntExtra("startSource",0));
                // Request code 2 lets the top activity's onActivityResult recognise this screen's
                // result.
                activity.startActivityForResult(dubbingIntent,2);
                break;
            case 7:
                SerializableMap map = new SerializableMap();
                // The map holds the current user id and a fixed subject, wrapped in the
                // SerializableMap that this WebActivity overload takes.
                HashMap<String,String> m = new HashMap<>(2);
                m.put("userId", GloableParams.getCurrUserId());
                m.put("subject","english");
                map.setMap(m);
                activity.startActivity(WebActivity.newIntent(activity,"错题本","44",false,true,true,false,false,map,"",""));
                break;
            case 8:
                // When Common.isTeacherOrVip() is true the last argument is mswk1, otherwise
                // mswk2; the title and the other arguments are the same in both branches.
                if(Common.isTeacherOrVip()) {
                    activity.startActivity(WebActivity.newIntent(activity, "名师微课", "21", false, true, "", "mswk1"));
                }else{
                    activity.startActivity(WebActivity.newIntent(activity, "名师微课", "21", false, true, "", "mswk2"));
                }
                break;
            case 112:
                // advType is checked first, so advType 3 wins even when type is h5. Otherwise type
                // h5 goes through adJumpToWebPage with url and paramSet, and any other type goes
                // through adJumpToActPage with url alone. A null result from either helper starts
                // nothing.
                if("3".equals(intent.getStringExtra("advType"))){
                    activity.startActivity(ImageTextAdActivity.newIntent(context,intent.getStringExtra("content"),intent.getStringExtra("shareUrl"),intent.getStringExtra("shareType"),intent.getStringExtra("name")));
                }else if("h5".equals(intent.getStringExtra("type"))){
                    Intent targetIntent = BannerPageUtils.adJumpToWebPage(intent.getStringExtra("url"), intent.getStringExtra("paramSet"),activity);
                    if(targetIntent!=null) {
                        activity.startActivity(targetIntent);
                    }
                }else {
                    Intent targetIntent = BannerPageUtils.adJumpToActPage(intent.getStringExtra("url"), activity);
                    if(targetIntent!=null) {
                        activity.startActivity(targetIntent);
                    }
                }
                break;
            case 113:
                // The URL is Constants.TEACHER_MY_EXP with the current user id appended.
                activity.startActivity(WebActivity.newIntent(activity, "我的经验", "", false, true, true, false, Constants.TEACHER_MY_EXP + GloableParams.getCurrUserId()));
                break;
            case 114:
                // Same target as case 5, but the intent is built from the activity instead of the
                // receiver context.
                activity.startActivity(VipActivity.newIntent(activity));
                break;
            case 115:
                // A plain explicit intent to MainActivity with no extras or flags.
                Intent mainIntent = new Intent();
                mainIntent.setClass(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                break;
            case 116:
                // The type, bookInfoItem, unitId, unitAndPart, moduleId and moduleName extras are
                // passed straight through; any absent one arrives as null.
                activity.startActivity(NewFeedBackActivity.newIntent(context,intent.getStringExtra("type"),(BookInfoItem)intent.getParcelableExtra("bookInfoItem"),
                        intent.getStringExtra("unitId"),intent.getStringExtra("unitAndPart"),intent.getStringExtra("moduleId"),intent.getStringExtra("moduleName")));
                break;
            case 117:
                activity.startActivity(CustomerServiceActivity.newIntent(context));
                break;
            case 118:
                // scoreNum defaults to 0, and types is null when absent and is passed on as is.
                int score = intent.getIntExtra("scoreNum",0);
                int[] typeList = intent.getIntArrayExtra("types");
                String moduleId = intent.getStringExtra("moduleId");
                String id = intent.getStringExtra("id");
                String unitId2 = intent.getStringExtra("unitId");
                Intent shareImageIntent = ShareImageActivity.newIntent(context,typeList,moduleId, unitId2, id,score);
                activity.startActivity(shareImageIntent);
                break;
            case 120:{
                SerializableMap map1 = new SerializableMap();
                // Fixed course parameters; no value in this map comes from the intent.
                HashMap<String,String> m1 = new HashMap<>();
                m1.put("courseId","YaH2TNZDnJpaxJ7wEC32Sa");
                m1.put("subject","english");
                m1.put("seriesId","mswk2");
                m1.put("courseName","小学英语音标速成");
                map1.setMap(m1);
                activity.startActivity(WebActivity.newIntent(context,"小学英语音标速成","21",false,false,true,map1,"","course_details.html"));
                break;
            }
            case 121:
                // This call passes a null map, unlike case 120.
                activity.startActivity(WebActivity.newIntent(context,"","20",false,false,false,null,"","changeBookHelp.html"));
                break;
            case 122:
                activity.startActivity(UserInfoActivity.newIntent(context, 0));
                break;
            case 123:
                activity.startActivity(StyleShowMainActivity.newIntent(context,intent.getStringExtra("activityId")));
                break;
            case 124:
                activity.startActivity(VideoPlayActivity.newIntent(context,"",intent.getStringExtra("filePath")));
                break;
            case 125:
                activity.startActivity(UserAccountSecurityActivity.newIntent(context));
                break;
            case 126:
                SerializableMap map2 = new SerializableMap();
                // unitId and freeNum come from the intent and may be null; configId and subject
                // are fixed.
                HashMap<String,String> m2 = new HashMap<>(4);
                m2.put("unitId",intent.getStringExtra("unitId"));
                m2.put("freeNum",intent.getStringExtra("freeNum"));
                m2.put("configId","251");
                m2.put("subject", "english");
                map2.setMap(m2);
                // Request code 5 lets the top activity tell this result apart from the dubbing
                // result of case 6, which uses code 2.
                activity.startActivityForResult(WebActivity.newIntent(context,"趣味练习","52",false,true,true,false,false,map2,"",""),5);
                break;
            case 127:
                String wordId = intent.getStringExtra("wordId");
                // The single word id is wrapped in a one-element list, the form
                // EWWordDetailsActivity.newIntent takes.
                ArrayList<String> idList = new ArrayList<>();
                idList.add(wordId);
                activity.startActivity(EWWordDetailsActivity.newIntent(context,"","",intent.getStringExtra("unitId"),"","",null,0,false,0,idList,2,"","") );
                break;
            case 128:{
                activity.startActivity(EasyWordHomeActivity.newIntent(context,1));
                break;
            }
            case 129:{
                // String.format fills the LISTEN_EXERCISE_RECORD template with the current user
                // id.
                activity.startActivity(WebActivity.newIntent(context, "", "", false, true, true, false, String.format(Constants.LISTEN_EXERCISE_RECORD, GloableParams.getCurrUserId())));
                break;
            }
            case 130:{
                String bookId = intent.getStringExtra("BOOK_ID");
                // An empty or missing BOOK_ID falls back to the id of
                // GloableParams.getBookInfoItem(), or to an empty string when no item is stored.
                // For example, no extra and no stored book gives an empty book id in the URL.
                if(TextUtils.isEmpty(bookId)){
                    bookId = GloableParams.getBookInfoItem()!=null?GloableParams.getBookInfoItem().getId(): "";
                }
                // The report URL template gets the user id first and the book id second.
                activity.startActivity(WebActivity.newIntent(context,"课本点读报告","",false,true,true,false,String.format(Constants.EN_CLICK_READ_REPORT_URL,GloableParams.getCurrUserId(),TextTools.toString(bookId))));
                break;
            }
            case 131: {
                // When absent, the int extras default to 0 and the boolean extras to false.
                activity.startActivity(EnglishVideoPlayActivity.newIntent(context,
                        intent.getStringExtra("bookId"),
                        intent.getStringExtra("moduleId"),
                        intent.getStringExtra("promoteGroup"),
                        intent.getStringExtra("videoId"),
                        intent.getStringExtra("videoName"),
                        intent.getStringExtra("videoUrl"),
                        intent.getIntExtra("trialTime",0),
                        intent.getIntExtra("totalTime",0),
                        intent.getBooleanExtra("isFree",false),
                        intent.getBooleanExtra("isProhibitScreencap",false),
                        intent.getBooleanExtra("isEndCamp",false),
                        intent.getBooleanExtra("isNextStep",false)
                ));
                break;
            }
            case 132: {
                int requestCode = intent.getIntExtra("requestCode", 0);
                // A non-zero requestCode extra starts the screen for a result with that code; for
                // example, 7 becomes startActivityForResult with 7. A value of 0, or no extra,
                // starts it normally.
                if(requestCode != 0){
                    activity.startActivityForResult(UserGuardianshipPwdActivity.newIntent(activity), requestCode);
                }else{
                    activity.startActivity(UserGuardianshipPwdActivity.newIntent(activity));
                }
                break;
            }
            case 133: {
                // entryPage goes through TextTools.toString before the emptiness check, and only a
                // non-empty page opens the Flutter entry screen. A missing paramMap is passed on
                // as a null map.
                String flutterAiEntryPage = TextTools.toString(intent.getStringExtra("entryPage"));
                SerializableMap paramMap = intent.getParcelableExtra("paramMap");
                if (!TextUtils.isEmpty(flutterAiEntryPage)) {
                    activity.startActivity(FlutterAiEntryActivity.newIntent(
                            activity,
                            FlutterAiEntryActivity.createEntryArguments(
                                    flutterAiEntryPage,
                                    paramMap != null ? paramMap.getMap() : null
                            )
                    ));
                }
                break;
            }
        }
    }
}
