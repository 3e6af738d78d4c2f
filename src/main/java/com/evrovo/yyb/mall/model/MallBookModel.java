/*
 * Fetches one page of books for the mall list through HttpUtil's mallGetBooks request, with the
 * given filters, page size and page index, and hands the parsed result to an OnMallBookListener.
 */
package com.evrovo.yyb.mall.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

public class MallBookModel extends BaseModel {

    /**
     * 获取一学商城图书
     * @param type
     * @param subject
     * @param sortType
     * @param keyword
     * @param grade
     * @param pageSize
     * @param pageIndex
     */
    public void getMallBookList(String type,String subject,String sortType,String keyword,String grade,int pageSize,int pageIndex,final OnMallBookListener callback){
        BaseModel.OnBaseLoadSuccessData success = new BaseModel.OnBaseLoadSuccessData() {
            // Only the JSON path delivers data; loadData is left empty.
            @Override
            public void loadData(BaseCallModelItem app) {
            }
            @Override
            public void loadJsonData(JSONObject jsonObject,JSONObject data) {
                // The response's count and totalPage are read as ints and its list field is parsed
                // as an array of MallBookItem; all three then go to callback.getMallBookList in
                // that order.
                int count=jsonObject.getIntValue("count");
                int totalPage = jsonObject.getIntValue("totalPage");
                List<MallBookItem> list = JSON.parseArray(jsonObject.getString("list"),MallBookItem.class);
                callback.getMallBookList(count,totalPage,list);
            }
        };
        // The listener is also passed to getBaseHttpCallback, alongside the success handler above.
        HttpUtil.createReq().mallGetBooks(type,subject,sortType,keyword,grade,pageSize,pageIndex).enqueue(getBaseHttpCallback(true,callback,success));
    }

    public interface OnMallBookListener extends BaseModelListener{
        void getMallBookList(int count,int totalPage,List<MallBookItem> list);
    }
}
