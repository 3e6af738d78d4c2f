/*
 * Asks MistakesModel for a book's per-module mistake counts and forwards the outcome to
 * MistakesView: the decorated list goes to setData and error messages go to onDataError.
 */
package com.evrovo.yyb.book.mistakes.presenter;

import com.evrovo.book.mistakes.bean.MistakesListItem;
import com.evrovo.framework.bean.BaseHttpCallItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.book.mistakes.model.MistakesModel;
import com.evrovo.yyb.book.mistakes.view.MistakesView;
import com.evrovo.yyb.framework.model.BaseModel;

import java.util.List;

public class MistakesPresenter extends BasePresenter<MistakesModel, MistakesView> {

    public MistakesPresenter(MistakesView mistakesView) {
        MistakesModel mistakesModel = new MistakesModel();
        setVM(mistakesModel,mistakesView);
    }


    public void getMistakesModuleAndCount(String bookId) {

        // A new callback is created for each call. setData can receive null when the server
        // response carries no obj.
        mModel.getMistakesModuleAndCount(bookId, new BaseModel.UICallback<List<MistakesListItem>>(){

            @Override
            public void onSuccess(List<MistakesListItem> items) {
                mView.setData(items);
            }

            @Override
            public void onError(String str) {
                // Covers both server failures and transport errors, since MistakesModel reports
                // both through onError.
                mView.onDataError(str);
            }

            @Override
            public void onFailure(BaseHttpCallItem cName) {

            }
        });
    }
}
