/*
 * Three server calls, each made through HttpUtil.createV2Req() and queued with a callback built by
 * BaseModel's getBaseHttpCallback2. Each call wraps its result handling in an
 * OnBaseLoadSuccessData and reports back through OnLuckRecordListener. The update call reports
 * only through loadData and leaves loadJsonData empty. The two share-page lookups work the other
 * way round: they read flag, url and version in loadJsonData and leave loadData empty.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model;

import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

public class LuckRecordModel extends BaseModel {

    /**
     * 我的幸运时刻分享
     * @param zyFreeClassId 自由阅读课id
     * @param packageId
     * @param bookId
     * @param translationUrl 读后写URL
     * @param url  幸运时刻URL
     * @param finishBy   完成时间戳
     * @param listener
     */
    public void updateMyLuckRecord(String zyFreeClassId,String packageId,String bookId,String translationUrl,
                                   final String url,String finishBy, final OnLuckRecordListener listener){
        // Only loadData forwards anything, so the listener hears success without any field of the
        // reply being read.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem arg0) {

                listener.luckRecordSuccess();
            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataArray) {
            }
        };
        // The six strings go to the request in the same order they are received here.
        HttpUtil.createV2Req().updateMyLuckRecord(zyFreeClassId,packageId,bookId,translationUrl,url,finishBy)
                .enqueue(this.<BaseCallModelItem> getBaseHttpCallback2(false,listener,successData));
    }


    /**
     * 老师内部分享专用
     * @param listener
     */
    public void getLuckHtmlByTeacher(final OnLuckRecordListener listener){
        // The lookup reports only through loadJsonData; loadData is left empty.
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem arg0) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataArray) {
                // Reads the keys flag, url and version from the reply object and passes them
                // straight to the listener.
                if (jsonObject!=null){
                    listener.getLuckHtml(jsonObject.getBoolean("flag"),jsonObject.getString("url"),jsonObject.getString("version"));
                }else{
                    // With no JSON object the listener still gets one call, with false and two
                    // empty strings, so callers can treat false as the no-page case.
                    listener.getLuckHtml(false,"","");
                }
            }
        };
        // Passes true as the first argument where updateMyLuckRecord passes false.
        HttpUtil.createV2Req().getLuckHtmlByTeacher().enqueue(this.<BaseCallModelItem> getBaseHttpCallback2(true,listener,successData));
    }

    /**
     * 学生内部分享专用
     * @param listener
     */
    public void getLuckHtmlByStudent(final OnLuckRecordListener listener){
        OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem arg0) {

            }

            @Override
            public void loadJsonData(JSONObject jsonObject, JSONObject dataArray) {
                if (jsonObject!=null){
                    listener.getLuckHtml(jsonObject.getBoolean("flag"),jsonObject.getString("url"),jsonObject.getString("version"));
                }else{
                    listener.getLuckHtml(false,"","");
                }
            }
        };
        // This matches getLuckHtmlByTeacher except for the endpoint.
        HttpUtil.createV2Req().getLuckHtmlByStudent().enqueue(this.<BaseCallModelItem> getBaseHttpCallback2(true,listener,successData));
    }

    /**
     * luckRecordSuccess is fired only by updateMyLuckRecord; getLuckHtml is fired by both lookups.
     */
    public interface OnLuckRecordListener extends BaseModelListener{
        void luckRecordSuccess();
        void getLuckHtml(boolean flag,String url,String version);
    }
}
