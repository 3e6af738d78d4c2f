/*
 * Starts network requests for user, module, system, point, wallet and ad data, caches what comes
 * back in GloableParams, static fields or preferences, and then hands results to the caller's
 * listener. The UserInfoModel, ModulesModel and SysSetModel are built on first use and reused,
 * while the presenter- and AppModel-based calls create a new object for each request. Module "new"
 * tips flow from ModulesModel through onSystemListener into the static tip map and out as EventBus
 * ModulesEvents, which moduleIsNew later reads. Module on/off switches are fetched by
 * checkModuleEnableSwitch, persisted per user by saveModuleEnableSwitch, and read back lazily by
 * isModuleEnable.
 */
package com.evrovo.yyb.base.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.network.HttpNoVerifyUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.me.mycardticket.model.MyCardTicketPresenter;
import com.evrovo.yyb.me.mywallet.bean.MyWalletBean;
import com.evrovo.yyb.point.model.PointPresenter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppManager {

    private ModulesModel modulesModel;
    private UserInfoModel userInfoModel;
    private SysSetModel sysSetModel;

    /**
     * Holder idiom: the instance is created when this holder class is first initialized, on the
     * first getInstance call, and JVM class initialization runs that creation once even across
     * threads.
     */
    private static class AppManagerHolder{
        private static AppManager instance=new AppManager();
    }

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private AppManager(){

    }

    public static AppManager getInstance(){
        return AppManagerHolder.instance;
    }

    /**
     * Synchronized so that two concurrent first callers cannot each create a ModulesModel; the
     * other lazy initializers in this class are not synchronized. Results arrive through
     * onSystemListener, not as a return value.
     */
    public synchronized void queryAllModules(){
        if(null==modulesModel){
            modulesModel=new ModulesModel();
        }
        modulesModel.queryAllModules(GloableParams.getCurrUserId(),onSystemListener);
    }

    /**
     * Marks a module as seen for the current user; on success onSystemListener.updateModules flips
     * that module's cached tip to false.
     */
    public void updateModuleStatus(String moduleName){
        if(null==modulesModel){
            modulesModel=new ModulesModel();
        }
        modulesModel.updateModuleStatus(moduleName,GloableParams.getCurrUserId(),onSystemListener);
    }

    /**
     * Static, so tip state is shared by all callers; it stays null until the first getModules
     * response, and moduleIsNew answers false until then.
     */
    private static Map<String,Boolean> modulesTipsItemMap;

    /**
     * One listener is shared by every ModulesModel call made here; only the two data callbacks do
     * work, and errors and status messages are dropped.
     */
    private ModulesModel.OnSystemListener onSystemListener = new ModulesModel.OnSystemListener() {
        @Override
        public void getModules(Map<String, Boolean> map, Map<String,Integer> numsMap) {
            // The map is stored before the event is posted, so subscribers that react to the event
            // already see the new state through moduleIsNew.
            setModulesTipsItemMap(map);
            EventBus.getDefault().post(new Event.ModulesEvent().setMap(map).setNumsMap(numsMap));
        }

        @Override
        public void updateModules(String moduleName) {
            // Names missing from the cached map are ignored, so no event is posted for a module
            // the server never listed; the event repeats the full map but carries no numsMap.
            if(null!=getModulesTipsItemMap()){
                if(getModulesTipsItemMap().containsKey(moduleName)){
                    getModulesTipsItemMap().put(moduleName,false);
                    EventBus.getDefault().post(new Event.ModulesEvent().setMap(getModulesTipsItemMap()));
                }
            }
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
        }

        @Override
        public void onSuccess(String msg) {

        }

        @Override
        public void onFailed(String msg) {

        }
    };

    /**
     * Answers from the cached tip map only, with no request: false when nothing is loaded or the
     * name is absent, otherwise the stored flag, e.g. {"my_clazz": true} gives true for
     * "my_clazz".
     */
    public boolean moduleIsNew(String moduleName){
        if(null==modulesTipsItemMap)return false;
        if(modulesTipsItemMap.containsKey(moduleName)){
            return modulesTipsItemMap.get(moduleName);
        }
        return false;
    }

    /**
     * Adapts the model listener to the view listener: the item goes out as setSuccess with no list
     * and page tag 0, and errors pass through unchanged.
     */
    public void geUserInfo(String userId, BaseHttpViewListener<UserItem> callback) {
        if(null==userInfoModel){
            userInfoModel=new UserInfoModel();
        }
        userInfoModel.getMyInfo(userId, new UserInfoModel.OnUserInfoListener() {
            @Override
            public void getMyInfo(UserItem userItem) {
                callback.setSuccess(userItem,null,0);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    public static Map<String, Boolean> getModulesTipsItemMap() {
        return modulesTipsItemMap;
    }

    public static void setModulesTipsItemMap(Map<String, Boolean> modulesTipsItemMap) {
        AppManager.modulesTipsItemMap = modulesTipsItemMap;
    }

    /**
     * 本地缓存系统配置
     */
    public void getSysSet(int privateMsgType, BaseHttpViewListener<SysSetItem> callback) {
        if(null==sysSetModel){
            sysSetModel=new SysSetModel();
        }
        sysSetModel.getSysSet(privateMsgType, new SysSetModel.OnSusSetListener() {
            @Override
            public void getSysSet(SysSetItem sysSetItem) {
                // The config is cached globally before the caller is told, so code run from the
                // callback can already read it from GloableParams.
                GloableParams.getBaseConstants().setSysSet(sysSetItem);
                callback.setSuccess(sysSetItem,null,0);
            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setError(httpErrorItem);
            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void onFailed(String msg) {

            }
        });

    }

    /**
     * Always ends in setSuccess: an error is reported as false rather than through setError.
     */
    public void getyxshop(final BaseHttpViewListener<Boolean> callback) {
        new AppModel().getyxshop(new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean b) {
                callback.setSuccess(b,null, 0);
            }

            @Override
            public void setListData(List<Boolean> list, int upToNow) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                callback.setSuccess(false,null, 0);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }



    /**
     * On success the awarded points are added to the cached sign info, if there is any, before the
     * caller is notified. Example: a cached userPoint of 100 and i = 5 gives 105; a null i adds 0.
     */
    public void updatePoint(String pointKey, String pointVal, String remark, BaseView mView, BaseHttpViewListener<Integer> callback) {
       new PointPresenter(mView).updatePoint(pointKey, pointVal, remark, new BaseHttpViewListener<Integer>() {
           @Override
           public void setSuccess(@Nullable Integer i, @Nullable List<Integer> list, int pageTag, Object... ts) {
               if(GloableParams.getSignPointInfo()!=null){
                    int point=(i!=null ? i : 0);
                    GloableParams.getSignPointInfo().setUserPoint(GloableParams.getSignPointInfo().getUserPoint()+point);
                   // A "sign_in_day" award also counts as today's check-in: the day is marked
                   // signed, and the continuous-day and total sign counts each grow by one, e.g. 3
                   // and 20 become 4 and 21.
                   if(TextUtils.equals(pointKey,"sign_in_day")){
                       GloableParams.getSignPointInfo().setTodaySign(true);
                       GloableParams.getSignPointInfo().setContinuous(GloableParams.getSignPointInfo().getContinuous()+1);
                       GloableParams.getSignPointInfo().setUserSignCount(GloableParams.getSignPointInfo().getUserSignCount()+1);
                   }
               }
               // The callback is optional here; with a null callback only the cache is updated.
               if(null!=callback) callback.setSuccess(i, list, pageTag);
           }

           @Override
           public void setError(HttpErrorItem httpErrorItem, Object... ts) {
               if(null!=callback) callback.setError(httpErrorItem);

           }
       });
    }

    /**
     * Passes an empty string as the presenter's first argument and caches any returned sign info
     * globally.
     */
    public void getSignInfo(BaseView mView, BaseHttpViewListener<SignPointInfo> callback) {
        new PointPresenter(mView).getSignInfo("", new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(@Nullable SignPointInfo signPointInfo, @Nullable List<SignPointInfo> list, int pageTag, Object... ts) {
                // A null result leaves the previously cached sign info in place, yet the caller
                // still receives the null.
                if(signPointInfo!=null){
                    GloableParams.setSignPointInfo(signPointInfo);
                }
                if(null!=callback) callback.setSuccess(signPointInfo, list, pageTag);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... ts) {
                if(null!=callback) callback.setError(httpErrorItem);

            }
        });
    }

    public void findWallet(BaseView mView, BaseHttpViewListener<MyWalletBean> callback) {
        new MyCardTicketPresenter(mView).findWallet(new BaseHttpViewListener<MyWalletBean>() {
            @Override
            public void setSuccess(@Nullable MyWalletBean wallet, @Nullable List<MyWalletBean> list, int pageTag, Object... ts) {
                // The cached usable balance is reset to 0.0 when no wallet comes back, so an
                // amount from an earlier load is not kept.
                if(wallet!=null){
                  GloableParams.setUsableMoney(wallet.getRemainingSum());
                }else{
                    GloableParams.setUsableMoney(0.0);
                }
                if(null!=callback) callback.setSuccess(wallet, list, pageTag);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... ts) {
                if(null!=callback) callback.setError(httpErrorItem);

            }
        });
    }

    public void queryWeiClass(String classType, String classCode, String classKey, BaseHttpViewListener<AdvItem> callback) {
        new AppModel().queryWeiClass(classType, classCode, classKey, new BaseHttpModelListener<AdvItem>() {
            @Override
            public void setItem(AdvItem advItem) {

            }

            // Results arrive only as a list: a null list becomes empty so the caller need not
            // null-check, no single item is sent, and upToNow is forwarded as the page tag.
            @Override
            public void setListData(List<AdvItem> list, int upToNow) {
                if(list==null){
                    list=new ArrayList<>();
                }
                if(null!=callback) callback.setSuccess(null,list, upToNow);
            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if(null!=callback) callback.setError(httpErrorItem);
            }
        });
    }

    /**
     * Only a loaded item reaches the callback, as setSuccess with no list and page tag 0.
     */
    public void getUserWithOther(BaseHttpViewListener<UserOtherInfoBean> callback) {
        if(null==userInfoModel){
            userInfoModel=new UserInfoModel();
        }
        userInfoModel.getUserWithOther(new BaseHttpModelListener<UserOtherInfoBean>() {
            @Override
            public void setItem(UserOtherInfoBean bean) {
                if(null!=callback) callback.setSuccess(bean,null,0);
            }

            @Override
            public void setListData(List<UserOtherInfoBean> list, int upToNow) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }

    /**
     * Sends a click report as a UTF-8 JSON body through HttpNoVerifyUtil without waiting for it;
     * every outcome is ignored.
     */
    public void uploadClick(JSONObject jsonObject) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        HttpNoVerifyUtil.createReq().addmoduleclicknum(body).enqueue(new HttpCallback<JsonObject>() {
            @Override
            public void onMyFailure(BaseCallModelItem call) {


            }

            @Override
            public void onMySuccess(BaseCallModelItem result) {

            }

            @Override
            public void onMyError(String msg) {
            }
        });
    }

    /**
     * Passes the server's yes/no on showing the newbie task as setSuccess; error callbacks do not
     * reach the caller.
     */
    public void checkShowNewbieTask(BaseHttpViewListener<Boolean> callback) {
        if(null==userInfoModel){
            userInfoModel=new UserInfoModel();
        }
        userInfoModel.checkShowNewbieTask(new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean aBoolean) {
                if(null!=callback) callback.setSuccess(aBoolean,null,0);
            }

            @Override
            public void setListData(List<Boolean> list, int upToNow) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }
        });
    }
    /**
     * 加载奖励积分提示
     */
    public void loadRewardPointsInfo(String userId,BaseHttpModelListener<String> listener){
        if(null==modulesModel){
            modulesModel=new ModulesModel();
        }
        // Unlike the other ModulesModel calls here, results go straight to the caller's listener
        // rather than through onSystemListener.
        modulesModel.queryRewardPointsInfo(TextTools.toString(userId),listener);
    }

    //各模块开关
    private Map<String, String> mModuleEnableSwitchMap;

    /**
     * 检查功能按钮开启还是关闭
     *
     */
    public void checkModuleEnableSwitch(BaseHttpModelListener<Boolean> listener) {
        // With no current user the method returns without calling the listener, so callers must
        // not wait on it in that case.
        String userId = GloableParams.getCurrUserId();
        if (TextUtils.isEmpty(userId))
            return;
        if(null==userInfoModel){
            userInfoModel=new UserInfoModel();
        }
        //查询各个模块的开关
        userInfoModel.queryModuleEnableSwitch(userId,"aibanxue,aivip", new BaseHttpModelListener<Map<String, String>>() {
            @Override
            public void setItem(Map<String, String> map) {
                // The in-memory map is replaced before it is persisted, so isModuleEnable answers
                // from the fresh data at once without reading preferences; the listener only
                // learns of success, through true.
                mModuleEnableSwitchMap = map;
                saveModuleEnableSwitch(mModuleEnableSwitchMap);
                if (null != listener) listener.setItem(true);
            }

            @Override
            public void setListData(List<Map<String, String>> list, int upToNow) {

            }

            @Override
            public void setMsg(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {
                if (null != listener) listener.onError(httpErrorItem);
            }
        });
    }

    /**
     * Preferences hold one JSON object keyed by user id, and each entry is that user's switch map
     * as a JSON string.
     * Other users' entries are kept, and only the current user's entry is overwritten.
     */
    public void saveModuleEnableSwitch(Map<String, String> map) {
        String value = Utils.getValue(BaseApp.getInstance(), "MODULE_ENABLE_SWITCH_KEY", "");
        String userId = GloableParams.getCurrUserId();
        // Returns without writing when there is no current user, since the stored entries are
        // keyed by user id.
        if (TextUtils.isEmpty(userId))
            return;
        // Any failure to parse the stored text or to build the JSON is logged, and nothing is
        // written.
        try {
            JSONObject parentNode = null;
            if (!TextUtils.isEmpty(value)) {
                parentNode = new JSONObject(value);
            }else{
                parentNode=new JSONObject();
            }

            JSONObject userNode = null;
            // A null or empty map leaves userNode null, and entries with an empty key or value are
            // skipped, e.g. {"aivip":"true","aibanxue":""} stores only aivip.
            if(map!=null && !map.isEmpty()){
                userNode = new JSONObject();
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String _key = entry.getKey();
                    String _value = entry.getValue();
                    if(TextUtils.isEmpty(_key)||TextUtils.isEmpty(_value)){
                        continue;
                    }
                    userNode.put(_key,_value);
                }
            }
            LogUtils.e("saveModuleEnableSwitch::->"+userId+"::->>>"+TextTools.toString(userNode));
            parentNode.put(userId, TextTools.toString(userNode));
            Utils.putValue(BaseApp.getInstance(), "MODULE_ENABLE_SWITCH_KEY", TextTools.toString(parentNode));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 查询功能按钮是否开启
     */
    public boolean isModuleEnable(String moudule) {
        // Loads the switch map from preferences only while the field is still null; once it
        // exists, even empty, it is not read again until checkModuleEnableSwitch replaces it.
        if(TextUtils.isEmpty(moudule))
            return false;
        if(mModuleEnableSwitchMap==null){
            mModuleEnableSwitchMap=new HashMap<>();
            String value = Utils.getValue(BaseApp.getInstance(), "MODULE_ENABLE_SWITCH_KEY","");
            // With nothing stored, the empty map stays in place, so later calls also return false
            // without rereading preferences.
            if(TextUtils.isEmpty(value))
                return false;
            String userId = GloableParams.getCurrUserId();
            try {
                JSONObject parentNode = new JSONObject(value);
                JSONObject userNode=null;
                // Each user's entry is itself a JSON string and must be parsed a second time.
                if (!TextUtils.isEmpty(userId)&&parentNode.has(userId)) {
                    userNode = new JSONObject(parentNode.getString(userId));
                }
                LogUtils.e("isModuleEnable::->"+userId+"::->>>"+TextTools.toString(userNode));
                if(userNode==null){
                    return false;
                }
                Iterator<String> iterator = userNode.keys();
                while (iterator.hasNext()) {
                    String _key = iterator.next();
                    String _value = TextTools.toString(userNode.get(_key));
                    if(TextUtils.isEmpty(_key)||TextUtils.isEmpty(_value)){
                        continue;
                    }
                    mModuleEnableSwitchMap.put(_key,_value);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
        // Only the text "true", in any letter case, enables a module; a missing key or any other
        // value gives false. Example: stored {"42":"{\"aivip\":\"TRUE\"}"} for user 42 makes
        // isModuleEnable("aivip") true and "aibanxue" false.
        return "true".equalsIgnoreCase(mModuleEnableSwitchMap.get(moudule));
    }

}
