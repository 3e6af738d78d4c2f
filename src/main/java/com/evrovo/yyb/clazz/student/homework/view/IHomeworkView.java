/*
 * Screen callbacks for homework submission: upload progress with a 0–100 percentage, submit
 * success or failure, and the challenge detail list.
 */
package com.evrovo.yyb.clazz.student.homework.view;

import com.evrovo.framework.mvp.BaseView;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkSpeechShowItem;

import java.util.List;

public interface IHomeworkView extends BaseView {

    void fileUploadProgress(String filepath, int currsize, int maxsize, int pros);

    void submitHomework(boolean submit);

    void setChallengeDetail(List<HomeworkSpeechShowItem> arrayList);

    void submitHomeworkFailed(String msg);
}
