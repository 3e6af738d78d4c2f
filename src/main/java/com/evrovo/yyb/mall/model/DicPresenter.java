/*
 * Turns DicType constants into their key strings and passes them to DicModel, whose results come
 * back through one shared listener that forwards them to the attached DicView. loadDics and
 * reloadDics differ only in which model method they call. A map result goes to showDicMap and a
 * list result to showDicList, while failures and HTTP errors hide loading and show the message.
 */
package com.evrovo.yyb.mall.model;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class DicPresenter extends BasePresenter<DicModel, DicView> {

    public DicPresenter(DicView dicView) {
        super();
        // attach links a new model and the given view, which the methods below reach as model and
        // view.
        attach(new DicModel(), dicView);
    }

    public void loadDics(DicType[] dics) {
        // Keys keep the order of the given array: eSubject then eGrade gives subject then
        // shop_book_grade.
        String[] keys = new String[dics.length];
        for (int i=0;i<dics.length;i++) {
            keys[i] = dics[i].value;
        }
        model.loadDics(keys, dicListener);
    }
    public void reloadDics(DicType[] dics) {
        String[] keys = new String[dics.length];
        for (int i=0;i<dics.length;i++) {
            keys[i] = dics[i].value;
        }
        model.reloadDics(keys, dicListener);
    }

    /**
     * Unlike the list, failure and HTTP error paths, the map path does not call hideLoading.
     */
    private DicModel.DicListener dicListener = new DicModel.DicListener() {
        @Override
        public void onDicStarted(String message) {
        }

        @Override
        public void onDicMapLoaded(Map<String, List<DicItem>> dicItems) {
            view.showDicMap(dicItems);
        }

        @Override
        public void onDicFailed(String msg) {
            view.hideLoading();
            view.showMessage(msg);
        }

        @Override
        public void onDicListLoaded(List<DicItem> dicItems) {
            view.hideLoading();
            view.showDicList(dicItems);
        }

        @Override
        public void onHttpError(HttpErrorItem item) {
            view.showMessage(item.getMsg());
            view.hideLoading();
        }
    };

    /**
     * 表示字典代号的枚举类
     */
    public enum DicType {
        // 学科
        eSubject("subject", "学科"),
        // 年级
        eGrade("shop_book_grade", "年级"),
        // 版本
        eVersion("shop_book_version", "版本"),
        // 职称
        eJobTitle("professional_title_management", "职称"),
        // 版本
        eVersion2("textbook_edition", "版本"),
        // 类别
        eBookType("book_type", "类别"),
        // 新闻类别
        eNewsType("news_type", "新闻类别"),
        // 年级
        eNewGrade("grade", "年级"),
        // 作业评论
        eHomeworkComment("hk_comment_template", "作业评论模板"),
        // 能力考察
        eInvestigateAbility("investigate_ability", "考察能力");

        /**
         * value is the key sent to the model; text is the Chinese label for that dictionary.
         */
        public String value;
        public String text;

        DicType(String value, String text) {
            this.value = value;
            this.text = text;
        }
    }
}
