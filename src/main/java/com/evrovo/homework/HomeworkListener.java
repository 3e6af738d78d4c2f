/*
 * Callback reporting a homework submission's success with its id, or failure.
 */
package com.evrovo.homework;

import com.evrovo.framework.bean.HttpErrorItem;

/**
 * 作业提交监听
 */

public interface HomeworkListener {
    void doSubmitSuccess(String homeworkId);
    void doSubmitFail(HttpErrorItem errorItem);
}
