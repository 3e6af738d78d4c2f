/*
 * Contract a listening exercise screen implements so a presenter can check submit and homework
 * mode, submit, play audio and turn pages.
 */
package com.evrovo.book.exercises.model;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.mvp.BaseView;

public interface IListenExerciseView extends BaseView {
    boolean isSubmit();
    boolean isHomework();
    void doSubmit();
    void doSubmitHomework();
    void changeNextBtnState(boolean isPass);
    void doPlayAudio(int id,QuestionItem questionItem,int paperType);
    void pageTurning(int position);

}
