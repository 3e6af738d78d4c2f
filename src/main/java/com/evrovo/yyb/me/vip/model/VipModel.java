/*
 * Wraps three asynchronous server calls for teacher VIP features: fetching the user's verification
 * record, listing VIP rights and submitting certificate data. Each method builds an
 * OnBaseLoadSuccessData whose loadData converts the BaseCallModelItem reply and notifies the
 * listener. It then enqueues the request from HttpUtil.createV2Req() with a callback from
 * getBaseHttpCallback. loadJsonData is left empty in all three, so only loadData delivers results.
 */
package com.evrovo.yyb.me.vip.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.me.vip.model.item.MyVIPApplyItem;
import com.evrovo.yyb.me.vip.model.item.VipRightItem;

import java.util.ArrayList;
import java.util.List;

public class VipModel extends BaseModel {

    /**
     * 教师身份审核信息
     *
     * @param modelListener
     */
    public void getMyVipApply(String teacherId, VipListener modelListener) {
        // A missing reply or a missing obj is reported as a null MyVIPApplyItem rather than as an
        // error, so listeners must accept null; otherwise obj is parsed by fastjson into one item.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject result, JSONObject notice) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (modelListener != null) {
                    MyVIPApplyItem vipApplyInfo = null;
                    if (result == null || result.obj == null) {
                        vipApplyInfo = null;
                    } else {
                        vipApplyInfo = JSON.parseObject(result.obj, MyVIPApplyItem.class);
                    }
                    modelListener.loadVipApplyInfo(vipApplyInfo);
                }
            }
        };

        HttpUtil.createV2Req().getMyVIPApply(teacherId).enqueue(
                getBaseHttpCallback(false, modelListener,onBaseLoadSuccessData));

    }



    /**
     * vip权益列表
     *
     * @param modelListener
     */
    public void getVipRight(VipListener modelListener) {
        // A null obj becomes an empty list instead of null, so the listener gets a list it can
        // iterate even when the server sends no data.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject result, JSONObject notice) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                List<VipRightItem> vipRightList;
                if (result.obj != null) {
                    vipRightList = JSON.parseArray(result.obj, VipRightItem.class);
                } else {
                    vipRightList = new ArrayList<>();
                }

                modelListener.loadVipRightList(vipRightList);
            }
        };

        HttpUtil.createV2Req().queryVIPRight().enqueue(
                getBaseHttpCallback(false, modelListener,onBaseLoadSuccessData));

    }


    /**
     * 提交认证信息
     *
     * @param teacherInfoJson
     * @param modelListener
     */
    public void verifyTeacherCertificate(String teacherInfoJson,
                                         BaseModelListener modelListener) {

        // Success needs both a reply and isSuccess(), and onSuccess then receives the fixed string
        // OK. A failed reply reports its msg, and a missing reply reports a fixed unknown-error
        // message.
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadJsonData(JSONObject result, JSONObject notice) {
            }

            @Override
            public void loadData(BaseCallModelItem result) {
                if (modelListener != null) {

                    if (result != null && result.isSuccess()) {
                        modelListener.onSuccess("OK");
                    } else {
                        modelListener.onFailed(result != null ? result.msg : "未知错误");
                    }
                }
            }
        };

        // The JSON string is sent exactly as given; building it is the caller's job.
        HttpUtil.createV2Req().verifyTeacherCertificate(teacherInfoJson).enqueue(
                getBaseHttpCallback(false, modelListener,onBaseLoadSuccessData));
    }



    /**
     * Extends BaseModelListener so the same object can be handed to getBaseHttpCallback;
     * getMyVipApply reports through loadVipApplyInfo and getVipRight through loadVipRightList.
     */
    public interface VipListener extends BaseModelListener{

        void loadVipApplyInfo(MyVIPApplyItem vipApplyItem);

        void loadVipRightList(List<VipRightItem> vipRightList);

    }

}
