/*
 * Drives paging for the book list: refresh starts again at page 1 and loadNext moves forward, and
 * each requests 20 books from MallBookModel with the caller's filters. Results and failures come
 * back through onMallBookListener, which hides the loading indicator and passes a page or an error
 * on to the view.
 */
package com.evrovo.yyb.mall.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 一学商城
 */

public class MallBookPresenter extends BasePresenter<MallBookModel,IMallBookView> {
    /**
     * Page the next request asks for; the view is given this field's value at the time the
     * response arrives.
     */
    private int pageIndex = 1;
    /**
     * Total page count, updated only by responses that arrive while pageIndex is 1.
     */
    private int mTotalPage = 1;
    public MallBookPresenter(IMallBookView view){
        setVM(new MallBookModel(),view);
    }

    private void loadMallBookList(String type,String subject,String sortType,String keyword,String grade){
        mModel.getMallBookList(type,subject,sortType,keyword,grade,20,pageIndex,onMallBookListener);
    }

    private MallBookModel.OnMallBookListener onMallBookListener = new MallBookModel.OnMallBookListener() {
        @Override
        public void getMallBookList(int count, int totalPage,List<MallBookItem> list) {
            mView.hideLoading();
            // A null list is replaced with an empty one, so the view never receives null.
            if (list == null) list = new ArrayList<MallBookItem>();
            if (pageIndex == 1){
                mTotalPage = totalPage;
            }
            mView.setMallBookList(pageIndex,mTotalPage,list);
        }

        @Override
        public void onSuccess(String successMsg) {
            mView.hideLoading();
        }

        @Override
        public void onFailed(String failedMsg) {
            mView.hideLoading();
            // A plain failure message is wrapped as an error item with code 1.
            mView.setMallBookError(new HttpErrorItem(1,"",failedMsg));
        }

        @Override
        public void onError(HttpErrorItem errorItem) {
            mView.hideLoading();
            mView.setMallBookError(errorItem);
        }
    };
    /**
     * 获取一学商城
     */
    public void refreshMallBookList(String type,String subject,String sortType,String keyword,String grade){
        pageIndex = 1;
        loadMallBookList(type,subject,sortType,keyword,grade);
    }
    /**
     * 加载更多一学商城
     */
    public void loadNextMallBookList(String type,String subject,String sortType,String keyword,String grade){
        // Example with mTotalPage 3: pageIndex 3 becomes 4 and page 4 is requested; from 4 it
        // would become 5 but is capped back to 4, so calls past the end keep requesting the page
        // after the last.
        pageIndex += 1;
        if (pageIndex > mTotalPage){
            pageIndex = mTotalPage + 1;
        }
        loadMallBookList(type,subject,sortType,keyword,grade);
    }

}
