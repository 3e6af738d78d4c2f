// Stands in for the iFlytek MSC SDK (com.iflytek.cloud.EvaluatorResult): the evaluation result XML.
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String mResult;

    public EvaluatorResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
