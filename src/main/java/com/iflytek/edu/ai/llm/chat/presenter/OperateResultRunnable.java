/*
 * Wraps the delivery of an operation result to the callback of a SelectChatsCallback as an
 * IEDUAIThreadRunnable, so the hand-off runs on whichever thread executes it.
 */
package com.iflytek.edu.ai.llm.chat.presenter;

import com.iflytek.edu.ai.base.thread.IEDUAIThreadRunnable;
import com.iflytek.edu.ai.llm.chat.bean.operate.EDULLMOperateReceiveBean;

/**
 * 操作结果回调 runnable
 */
public final class OperateResultRunnable extends IEDUAIThreadRunnable {

    public final SelectChatsCallback presenter;
    public final EDULLMOperateReceiveBean receiveBean;

    public OperateResultRunnable(SelectChatsCallback presenter, EDULLMOperateReceiveBean receiveBean) {
        this.presenter = presenter;
        this.receiveBean = receiveBean;
    }

    /**
     * Forwards receiveBean unchanged to presenter.callback.onResult.
     */
    @Override
    public void run() {
        this.presenter.callback.onResult(this.receiveBean);
    }
}
