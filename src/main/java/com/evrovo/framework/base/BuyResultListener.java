/*
 * Callback given a result code from BuyListenerUtils and its data string.
 */
package com.evrovo.framework.base;

public interface BuyResultListener {
    void buyResult(int type,String data);
}
