/*
 * Runs a translation lookup for a word and forwards only non-null results from either of two
 * sources to LookUpWordView. The target language is chosen from the input text, and the failure
 * callbacks leave the view unchanged.
 */
package com.evrovo.yyb.main.find.presenter;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.yyb.main.find.model.LookUpWordModel;
import com.evrovo.yyb.main.find.model.bean.BaiduTranslationBean;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;
import com.evrovo.yyb.main.find.view.LookUpWordView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LookUpWordPresenter extends BasePresenter<LookUpWordModel, LookUpWordView> {

    public LookUpWordPresenter(LookUpWordView view) {
        setVM(new LookUpWordModel(), view);
    }

    public void search(String word) {
        // Text containing Chinese is sent with "en" and any other text with "zh". For example,
        // "苹果" → "en" and "apple" → "zh".
        mModel.search(word, true, isContainChinese(word) ? "en" : "zh", new LookUpWordModel.OnLookUpListener() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onError(HttpErrorItem httpErrorItem) {

            }

            @Override
            public void onSuccess(String msg) {

            }

            @Override
            public void loadDataFormJinShan(JinShanTranslationBean jinShanTranslationBean, List<String> voice) {
                if (jinShanTranslationBean != null)
                    mView.loadDataFormJinShan(jinShanTranslationBean, voice);
            }

            @Override
            public void loadDataFromBaidu(BaiduTranslationBean bean) {
                if (bean != null)
                    mView.loadDataFromBaidu(bean);
            }
        });
    }

    public boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

}
