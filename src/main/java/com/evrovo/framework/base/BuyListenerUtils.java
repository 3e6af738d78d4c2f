/*
 * Lazily created singleton that keeps a shared list of purchase result listeners. It sends each
 * result to all of them in the order they were registered, using code 1 for success, 0 for cancel
 * and -1 for error.
 */
package com.evrovo.framework.base;

import android.content.Context;

import java.util.ArrayList;

public class BuyListenerUtils {
    private static BuyListenerUtils instance;
    /**
     * Static, so listeners persist across getInstance calls; duplicates are kept out by the
     * equals-based contains check.
     */
    private final static ArrayList<BuyResultListener> resultList = new ArrayList<>();

    private BuyListenerUtils() {
    }

    /**
     * 获取单例
     *
     * @param context 上下文对象
     * @return BuyListenerUtils
     */
    public synchronized static BuyListenerUtils getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null)
            instance = new BuyListenerUtils();
        return instance;
    }

    /**
     * 添加监听
     * @param resultListener
     */
    public void addListener(BuyResultListener resultListener) {
        if (!resultList.contains(resultListener)) {
            resultList.add(resultListener);
        }
    }

    /**
     * 删除监听
     * @param resultListener
     */
    public void removeListener(BuyResultListener resultListener) {
        if (resultList.contains(resultListener)) {
            resultList.remove(resultListener);
        }
    }

    /**
     * 发送成功
     * @param data
     */
    public void addSuccess(String data) {
        for (BuyResultListener aResultList : resultList) {
            aResultList.buyResult(1, data);
        }
    }

    /**
     * 发送取消
     * @param data
     */
    public void addCancel(String data){
        for (BuyResultListener aResultList : resultList){
            aResultList.buyResult(0, data);
        }
    }

    /**
     * 发送报错
     * @param data
     */
    public void addError(String data){
        for (BuyResultListener aResultList : resultList){
            aResultList.buyResult(-1, data);
        }
    }
}
