/*
 * Loads the grouped extension content for one category and the current user, then turns the
 * model's flat list of group rows into typed rows for the view. getExpandList sends the category's
 * type string and the user id to the model, along with one shared listener. That listener hides
 * loading, then gives the view either the built row list or an error. The builder collects every
 * "father" row into one category item. Each other row becomes either a title/content/divider
 * triple or a single row, depending on its moduleId. Last, a header title, the shared category
 * item and a divider are placed in front.
 */
package com.evrovo.yyb.main.expand.model;

import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.main.model.ListTitleItem;

import java.util.ArrayList;
import java.util.List;

public class ExpandPresenter extends BasePresenter<ExpandModel,IExpandView> {


    /**拓展种类 数据类型*/
    public enum ExpandType{
        /**小学英语*/
        eExpand("1"),
        /**学生素养*/
        eLiteracy("2");
        /**
         * Sent to the model as the category id. getExpandCategoryList also compares it with
         * eExpand's value to pick the header view type and title.
         */
        private String type;

        ExpandType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public ExpandPresenter(IExpandView iExpandView){
        setVM(new ExpandModel(),iExpandView);
    }

    /**
     * Only starts the request. The result arrives in onExpandModelListener, together with the type
     * string needed to build the header.
     */
    public void getExpandList(ExpandType expandTypeItem){
        mModel.getExpandList(expandTypeItem.getType(), GloableParams.getCurrUserId(),onExpandModelListener);
    }

    /**
     * One listener serves every request. Each data or failure callback hides loading before it
     * touches the view.
     */
    private ExpandModel.OnExpandModelListener onExpandModelListener = new ExpandModel.OnExpandModelListener() {
        @Override
        public void getExpandList(String expandType, List<ExpandGroupItem> groupItems) {
            mView.hideLoading();
            // A null list is treated as empty, so the view still gets the three header rows:
            // title, category item and divider.
            if(groupItems==null){
                groupItems = new ArrayList<>();
            }
            mView.setExpandList(getExpandCategoryList(expandType,groupItems));
        }

        @Override
        public void onSuccess(String itemId) {

        }

        @Override
        public void onFailed(String message) {
            mView.hideLoading();
            // A plain failure message is wrapped into an HttpErrorItem with code 1 and an empty
            // second field, so the view handles a single error type.
            mView.setError(new HttpErrorItem(1,"",message));
        }

        @Override
        public void onError(HttpErrorItem httpErrorItem) {
            mView.hideLoading();
            mView.setError(httpErrorItem);
        }
    };

    /**
     * 获得扩展种类和其子分类列表
     */
    private List<ExpandCategoryItem> getExpandCategoryList(String typeId, List<ExpandGroupItem> modelList){

        // Rows for non-father groups are appended in input order. The three header rows are
        // inserted at index 0 after the loop.
        List<ExpandCategoryItem> lists = new ArrayList<>();
        // A single category item gathers all father rows, wherever they occur in the input. It is
        // placed at index 1 of the result, even when it collected nothing.
        ExpandCategoryItem oldCatrgoryItem = new ExpandCategoryItem();
        for(int i=0;i < modelList.size();i++){
            ExpandGroupItem item = modelList.get(i);
            String moduleId = item.getModuleId();
            // Father rows are copied into ExpandItems and added to the shared item's list, which
            // is created on first use.
            if(item.isFather()){
                List<ExpandItem> expandItems = oldCatrgoryItem.getExpandItemList();
                if(expandItems==null){
                    expandItems = new ArrayList<>();
                }
                ExpandItem expandItem = new ExpandItem();
                expandItem.setId(item.getId());
                expandItem.setModuleId(item.getModuleId());
                expandItem.setName(item.getName());
                expandItem.setBgkImg(item.getBgkImg());
                expandItem.setThumbImg(item.getThumbImg());
                expandItems.add(expandItem);
                oldCatrgoryItem.setExpandItemList(expandItems);
            }else {
                // An empty moduleId gives a title row (type 1, id i, right text "更多") that carries
                // the group's own item, then a details row (type 3) with the group's module list,
                // then a divider (type -1).
                if(TextUtils.isEmpty(moduleId)){
                    ListTitleItem titleItem = new ListTitleItem()
                            .setId(i)
                            .setTitle(item.getName())
                            .setRightText("更多");
                    ExpandItem expandItem1 = new ExpandItem();
                    expandItem1.setId(item.getId());
                    expandItem1.setModuleId(item.getModuleId());
                    expandItem1.setName(item.getName());
                    expandItem1.setBgkImg(item.getBgkImg());
                    expandItem1.setThumbImg(item.getThumbImg());
                    ExpandCategoryItem item1 = new ExpandCategoryItem()
                            .setItemViewType(1)
                            .setListTitleItem(titleItem)
                            .setExpandItem(expandItem1);
                    ExpandCategoryItem item2 = new ExpandCategoryItem()
                            .setItemViewType(3)
                            .setExpandDetailsItems(item.getModuleIist());
                    ExpandCategoryItem item3 = new ExpandCategoryItem()
                            .setItemViewType(-1);
                    lists.add(item1);
                    lists.add(item2);
                    lists.add(item3);
                }else if(TextUtils.equals(moduleId,"-1")){
                    ExpandCategoryItem item1 = new ExpandCategoryItem();
                    item1.setId(i);
                    item1.setItemViewType(-2);
                    ExpandItem expandItem2 = new ExpandItem();
                    expandItem2.setId(item.getId());
                    expandItem2.setId(item.getId());
                    expandItem2.setModuleId(item.getModuleId());
                    expandItem2.setName(item.getName());
                    expandItem2.setBgkImg(item.getBgkImg());
                    expandItem2.setThumbImg(item.getThumbImg());
                    item1.setExpandItem(expandItem2);
                    lists.add(item1);
                }else if(TextUtils.equals(moduleId.toLowerCase(),"h")){
                    ListTitleItem titleItem = new ListTitleItem()
                            .setId(i)
                            .setTitle(item.getName())
                            .setRightText("更多");
                    ExpandItem expandItem1 = new ExpandItem();
                    expandItem1.setId(item.getId());
                    expandItem1.setModuleId(item.getModuleId());
                    expandItem1.setName(item.getName());
                    expandItem1.setBgkImg(item.getBgkImg());
                    expandItem1.setThumbImg(item.getThumbImg());
                    ExpandCategoryItem item1 = new ExpandCategoryItem()
                            .setItemViewType(1)
                            .setListTitleItem(titleItem)
                            .setExpandItem(expandItem1);
                    ExpandCategoryItem item2 = new ExpandCategoryItem()
                            .setItemViewType(4)
                            .setExpandDetailsItems(item.getModuleIist());
                    ExpandCategoryItem item3 = new ExpandCategoryItem()
                            .setItemViewType(-1);
                    lists.add(item1);
                    lists.add(item2);
                    lists.add(item3);
                }
            }
        }
        //添加底部分割线
        lists.add(0,new ExpandCategoryItem().setItemViewType(-1));
        // Type id "1" makes the shared category item view type 2; any other id makes it 6.
        lists.add(0,oldCatrgoryItem.setItemViewType(typeId.equals(ExpandType.eExpand.getType())
                ? 2:6));
        // The header title follows the same test: "小学英语" for "1", otherwise "学生素养".
        ListTitleItem titleItem1 = new ListTitleItem().setTitle(typeId.equals(ExpandType.eExpand.getType())
                ?"小学英语":"学生素养");
        lists.add(0,new ExpandCategoryItem().setItemViewType(1)
                .setListTitleItem(titleItem1));
        return lists;
    }
}
