/*
 * Builds the data that the web page receives through the JS bridge. Each getter fills a new
 * JsBridgeDataBean from global app state in GloableParams and attaches it to the given
 * JsBridgeBean, together with the reply's bridge name. gradeVersionRefresh instead reloads the
 * user from the server, stores it and posts a book-version refresh event. getStatusBarHeightScale
 * derives a scale factor from the status bar height and caches it in a static field. getVersion
 * wraps each optional lookup in its own try block, so one failing lookup still leaves the other
 * fields set.
 */
package com.evrovo.yyb.webpager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.network.YYBDomainMgr;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoModel;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;

import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 同步处理App和Web之间的数据，设置JsBridgeBean对象的data
 */

public class YYBWebApiHelper {

    /**
     * Zero means not yet computed; getStatusBarHeightScale fills it with a value of at least 1 and
     * returns that value from then on.
     */
    private static float          sStatusBarHeightScale;             //状态栏高度比例

    /**
     * 刷新学科册别
     */
    public static void gradeVersionRefresh(JsBridgeBean b) {
        // The bridge argument b is not read; the refresh runs entirely through this user request
        // and its callback.
        UserInfoModel infoModel = new UserInfoModel();
        infoModel.getPuser(new BaseHttpModelListener<User>() {
            @Override
            public void setListData(List<User> list, int numberPages) {

            }

            @Override
            public void setItem(User item) {
                //保存用户信息
                Common.userLogin(BaseApp.getInstance(), JSON.toJSONString(item));
                GloableParams.setCurrUser(item);

                Utils.putValue(BaseApp.getInstance(), "BOOK_ID", "");
                EventBus.getDefault().post(new Event.RefreshBookVersionEvent().setSubject("english"));
            }

            // Errors and messages from the request change nothing, so after a failure the stored
            // user and BOOK_ID stay as they were.
            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 获取用户Id
     */
    public static JsBridgeBean getUserId(JsBridgeBean b) {
        // A null bridge yields null; otherwise the same bean is returned, filled in place.
        if(b == null)
            return null;

        try {
            b.setBridgeName("setUserId");
            User user = GloableParams.getCurrUser();
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setLoginUserId(GloableParams.getCurrUserId());
            // userId, studentId and result below all carry the student id, while loginUserId
            // carries the logged-in user's id.
            dataBean.setUserId(GloableParams.getStudentId());
            dataBean.setStudentId(GloableParams.getStudentId());
            dataBean.setStudentName(Utils.getUTF8XMLString(GloableParams.getStudentName()));
            dataBean.setClazzId(GloableParams.getStudentClazzId());
            dataBean.setClazzName(Utils.getUTF8XMLString(GloableParams.getStudentClazzName()));
            dataBean.setGradeName(Utils.getUTF8XMLString(GloableParams.getStudentGradeName()));
            dataBean.setMemberId(user != null ? user.getMemberCode() : "");
            //result中也返回学生Id
            dataBean.setResult(GloableParams.getStudentId());
            dataBean.setProvinceCity(user != null ? user.getAreaCode() : "");
            // Falls back to threeGrade when there is no current user or when that user has no
            // grade id.
            dataBean.setGrade(user != null && !TextUtils.isEmpty(user.getGradeId())? user.getGradeId() : "threeGrade");
            b.setData(dataBean);
        }catch (Throwable throwable) {
            // An exception is only logged, so the caller may get the bean with its bridge name set
            // but without the new data.
            LogUtils.e(throwable);
        }
        return  b;
    }

    /**
     * 获取当前应用版本
     */
    public static JsBridgeBean getVersion(JsBridgeBean b) {
        if(b == null)
            return b;
        b.setBridgeName("setVersion");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        // result holds the version code as text.
        dataBean.setResult(String.valueOf(Utils.getVersionCode(BaseApp.getInstance())));
        dataBean.setAppId(GloableParams.getAppId());
        dataBean.setAppName(GloableParams.getAppName());
        dataBean.setBrandName(GloableParams.getBrandName());
        //app的图标
        try {
            dataBean.setIconLinkUrl(GloableParams.getBaseConstants().getQQShareImageUrl());
        }catch (Throwable throwable) {
            LogUtils.e(throwable);
        }
        //分享二维码的图标
        try {
            dataBean.setEwmLinkUrl(GloableParams.getBaseConstants().getSysSet().getSparedPic());
        }catch(Throwable throwable) {
            LogUtils.e(throwable);
        }
        //设置第一个客服电话
        SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
        try {
            // The first entry of the server phone list becomes phoneNum; a null setting or an
            // empty list leaves the field unset, and exceptions here are swallowed without
            // logging.
            if (null != sysSet && !TextTools.isEmpty(sysSet.getServerPhoneList())) {
                dataBean.setPhoneNum(sysSet.getServerPhoneList().get(0));
            }
        } catch (Throwable throwable) {
        }
        //设置企业微信二维码
        try {
            dataBean.setQwQRCode(sysSet != null ? sysSet.getWxCode() : "");
        } catch (Throwable throwable) {
        }
        //设备型号
        dataBean.setDeviceModel(GloableParams.getPocketModelType());
        dataBean.setIsLearningMachine(GloableParams.isLearningMachine() ? "1" : "0");
        // vipType is 1 only when the settings exist and report 1; every other case, including
        // missing settings, gives 0.
        dataBean.setVipType(null != sysSet && "1".equals(sysSet.getVipType()) ? "1" : "0");

        //设置各学科权限
        try {
            if(GloableParams.getBaseConstants().getSysSet() != null) {
                List<SysSetItem.AppMenuBean> list = GloableParams.getBaseConstants().getSysSet().getAppMenuList();
                if (!TextTools.isEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each menu entry is matched on a substring of its id: english and chinese
                        // go to their own fields and every other id goes to math. Several
                        // unmatched entries therefore overwrite each other, and the last one wins.
                        if (list.get(i).getId().contains("english")) {
                            dataBean.setEnglish(list.get(i).getUserLevelCode());
                        } else if (list.get(i).getId().contains("chinese")) {
                            dataBean.setChinese(list.get(i).getUserLevelCode());
                        } else {
                            dataBean.setMath(list.get(i).getUserLevelCode());
                        }
                    }
                }
            }
        }catch (Throwable throwable) {
            LogUtils.e(throwable);
        }

        //domain写入data时做urlEncode处理，编码失败则写入原值
        String domain = YYBDomainMgr.getInstance().readApiDomains();
        try {
            // A non-empty domain is URL-encoded as UTF-8 and a null or empty one becomes an empty
            // string; if encoding throws, the raw value is stored.
            dataBean.setYybDomain(!TextUtils.isEmpty(domain) ? URLEncoder.encode(domain, "UTF-8") : "");
        } catch (Throwable throwable) {
            dataBean.setYybDomain(domain);
        }
        b.setData(dataBean);
        return b;
    }

    /**
     * 获取状态栏高度
     */
    public static void getStatusBarHeight(JsBridgeBean b) {
        // Unlike the other getters this one returns nothing and only fills b in place; a null b is
        // ignored.
        if(b == null)
            return;
        b.setBridgeName("setStatusBarHeight");
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        dataBean.setHeight(DeviceUtil.getStatusBarHeight(BaseApp.getInstance()));
        b.setData(dataBean);
    }

    /**
     * 获取状态栏高度比例
     * @return
     */
    public static float getStatusBarHeightScale() {
        // Returns the cached value once it has been computed; a non-positive height leaves the
        // cache at zero, so the lookup runs again on the next call.
        if (sStatusBarHeightScale > 0) {
            return sStatusBarHeightScale;
        }

        int height = DeviceUtil.getStatusBarHeight(BaseApp.getInstance());
        //以54为基准高度，乘以0.7得到比例，最小为1
        if(height > 0) {
            // For example, a height of 108 gives 108 / 54 × 0.7 = 1.4 before retainDecimals1; any
            // result below 1 is raised to 1 by the next check.
            sStatusBarHeightScale = (float)TextTools.retainDecimals1((height / 54.0f)* 0.7f);
            if (sStatusBarHeightScale < 1) {
                sStatusBarHeightScale = 1f;
            }
        }
        return sStatusBarHeightScale;
    }

    /**
     * 获取用户信息
     */
    public static JsBridgeBean getUserInfoFromApp(JsBridgeBean b) {
        // Returns null for a null bridge or when no user is logged in, so the caller gets no reply
        // bean in either case.
        if(b == null)
            return null ;

        //获取基础的用户信息
        User user = GloableParams.getCurrUser();
        if(user == null)
            return  null;

        //获取其他的用户信息
        UserOtherInfoBean otherInfoBean = GloableParams.getOtherInfoBean();

        try {
            b.setBridgeName("setUserInfoFromApp");
            JsBridgeDataBean dataBean = new JsBridgeDataBean();
            dataBean.setId(user.getId());
            dataBean.setName(Utils.getUTF8XMLString(user.getName()));
            dataBean.setLoginName(user.getLoginName());
            dataBean.setNickName(Utils.getUTF8XMLString(user.getNickName()));
            dataBean.setStudentName(Utils.getUTF8XMLString(user.getStudentName()));
            dataBean.setSex(user.getSex());
            dataBean.setPhoto(user.getPhoto());
            // For most fields a non-empty value from otherInfoBean wins and the base user's value
            // is the fallback; areaName, eprovince, ecity, vipBookVersion and the business fields
            // come only from otherInfoBean and are null without it.
            dataBean.setAreaCode(otherInfoBean == null || TextUtils.isEmpty(otherInfoBean.getAreaCode()) ? user.getAreaCode() : otherInfoBean.getAreaCode());
            dataBean.setAreaName(otherInfoBean != null ? otherInfoBean.getAreaName() : null);
            // The base user's school id goes through String.valueOf, so this field is text in both
            // branches.
            dataBean.setSchoolId(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getSchoolId()) ? String.valueOf(user.getSchoolId()) : otherInfoBean.getSchoolId());
            dataBean.setSchoolName(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getSchoolName()) ? user.getSchoolName() : otherInfoBean.getSchoolName());
            dataBean.setGradeId(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getGradeId()) ? user.getGradeId() : otherInfoBean.getGradeId());
            dataBean.setGradeName(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getGradeName()) ? user.getGradeName() : otherInfoBean.getGradeName());
            dataBean.setEnVersion(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getEnVersion()) ? user.getEnVersion() : otherInfoBean.getEnVersion());
            dataBean.setCnVersion(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getCnVersion()) ? user.getCnVersion() : otherInfoBean.getCnVersion());
            dataBean.setMathVersion(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getMathVersion()) ? user.getMathVersion() : otherInfoBean.getMathVersion());
            dataBean.setSegment(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getSegment()) ? user.getSegment() : otherInfoBean.getSegment());
            // Points come from the other info only when they are greater than zero, so a zero
            // there still falls back to the user's points.
            dataBean.setPoint(otherInfoBean== null || otherInfoBean.getPoint() <= 0 ? user.getPoint() : otherInfoBean.getPoint());
            dataBean.setEprovince(otherInfoBean != null ? otherInfoBean.getEprovince() : null);
            dataBean.setEcity(otherInfoBean != null ? otherInfoBean.getEcity() : null);
            dataBean.setEaddress(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getEaddress()) ? user.getAddress() : otherInfoBean.getEaddress());
            dataBean.setMemberId(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getMemberId()) ? user.getMemberCode() : otherInfoBean.getMemberId());
            dataBean.setMemberName(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getMemberName()) ? user.getMemberName() : otherInfoBean.getMemberName());
            dataBean.setOverDate(otherInfoBean== null || TextUtils.isEmpty(otherInfoBean.getOverDate()) ? user.getOverDate() : otherInfoBean.getOverDate());
            dataBean.setVipBookVersion(otherInfoBean != null ? otherInfoBean.getVipBookVersion() : null);
            dataBean.setBusinessId(otherInfoBean != null ? otherInfoBean.getBusinessId() : null);
            dataBean.setBusinessName(otherInfoBean != null ? otherInfoBean.getBusinessName() : null);
            // createDate is an empty string, not null, when there is no other info.
            dataBean.setCreateDate(otherInfoBean != null ? TextTools.toString(otherInfoBean.getCreateDate()) : "");
            b.setData(dataBean);
        }catch (Throwable throwable) {
            // A failure partway through is logged and the bean is still returned, possibly without
            // new data.
            LogUtils.e(throwable);
        }
        return b;
    }
}
