/*
 * Receives translation results from LookUpWordPresenter, which calls it only with non-null data.
 */
package com.evrovo.yyb.main.find.view;

import com.evrovo.yyb.main.find.model.bean.BaiduTranslationBean;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;

import java.util.List;

public interface LookUpWordView {

    void loadDataFromBaidu(BaiduTranslationBean bean);

    void loadDataFormJinShan(JinShanTranslationBean jinShanTranslationBean, List<String> voice);

}
