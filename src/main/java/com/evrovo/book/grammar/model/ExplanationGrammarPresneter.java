/*
 * Presenter that joins a BaseView to an ExplanationGrammaarModel; the constructor installs both
 * through setVM, and every method then reaches the model as mModel. Each public method calls the
 * model method of the same name and maps the model-listener callbacks onto the view listener's
 * setSuccess and setError calls. Callbacks a request does not use are left empty.
 */
package com.evrovo.book.grammar.model;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.grammar.bean.ExplanationGrammarListBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public class ExplanationGrammarPresneter extends BasePresenter<ExplanationGrammaarModel, BaseView> {
    public ExplanationGrammarPresneter(BaseView view){
        setVM(new ExplanationGrammaarModel(), view);
    }


    public void findappgrammarresourceslist(String id,final BaseHttpViewListener<ExplanationGrammarListBean> listener){
        mModel.findappgrammarresourceslist(id, new BaseHttpModelListener<ExplanationGrammarListBean>() {
            @Override
            public void setItem(ExplanationGrammarListBean item) {
                // A single item goes in setSuccess's first slot, with a null list and a count of
                // zero.
                listener.setSuccess(item,null,0);
            }

            @Override
            public void setListData(List<ExplanationGrammarListBean> list, int totalCount) {

            }

            // Messages for this request are not passed on, so the view hears only about success
            // and errors.
            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }


    public void queryappgrammarrequestion(String columnId, final BaseHttpViewListener<QuestionItem> listener) {
        mModel.queryappgrammarrequestion(columnId, new BaseHttpModelListener<QuestionItem>() {
            @Override
            public void setItem(QuestionItem item) {

            }

            @Override
            public void setListData(List<QuestionItem> list, int totalCount) {
                // The reverse of the item case: a null item, then the parsed list and its count,
                // which the model sets to the list size.
                listener.setSuccess(null, list, totalCount);
            }

            @Override
            public void onError(HttpErrorItem error) {
                listener.setError(error);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Takes no view listener and leaves every model callback empty, so the caller never learns of
     * success, errors or messages for this request.
     */
    public void addGrammarUserNum(String id){
        mModel.addGrammarUserNum(id, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {

            }

            @Override
            public void setListData(List<Boolean> list, int totalCount) {

            }

            @Override
            public void onError(HttpErrorItem error) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
}
