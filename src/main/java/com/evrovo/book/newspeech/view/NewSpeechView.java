package com.evrovo.book.newspeech.view;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * The same type T is used for the single result and for the list elements, so list items always
 * share the result's type.
 */
public interface NewSpeechView<T> extends BaseView {

    /** 成功时回调方法
     * @param data          后台的返回值
     * @param grade_list    数据列表
     * @param objects       额外的参数，方便扩展
     */
    void onSuccess(T data,List<T> grade_list,Object...objects);

    /** 执行失败回调方法
     * @param errorItem     出错详情
     * @param objects       额外的参数，方便扩展
     */
    void onFailure(HttpErrorItem errorItem,Object...objects);
}
