package com.evrovo.yyb.microclass.exercise.view;

import com.evrovo.yyb.microclass.exercise.bean.ArticleExerciceItem;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *
 * 习题界面接口
 */

public interface IExerciseView {
    /**
     * 获取开始答题时间
     */
    Calendar getStartTime();

    /**
     * 提交答案
     */
    void doSubmit();

    /**
     * 再做一次
     */
    void againActivity();

    /**
     * 转到第几页（可能是错题答案解析等）
     */
    void turnPage(int page);

    /**
     * 上传文章作文题信息
     */
    void submitArticleExercise(ArticleExerciceItem item, String[] url);

    /**
     * 选择图片
     * @param requestCode   redCode
     * @param maxNum        最大张数
     */
    void openImageSelector(int requestCode, int maxNum, ArrayList<String> list);
}
