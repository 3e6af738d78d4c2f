/*
 * View contract the speech presenter calls back into, for errors, the loaded evaluation items and
 * the file id returned after a recording upload.
 */
package com.evrovo.book.speechassessment.model;

import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;

import java.util.List;

public interface ISpeechView extends BaseView {
    void setError(HttpErrorItem error);

    void setOduleDetails(List<SpeechEvaluationDetailItem> list);

    void uploadRecordSuccess(String fildId);
}
