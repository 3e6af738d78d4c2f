/*
 * A process-wide singleton that broadcasts payment outcomes to every registered PayResultListener.
 * The list is static, so all callers of getInstance share it. The add* methods notify listeners in
 * the order they registered.
 */
package com.evrovo.yyb.pay.model;

import android.content.Context;

import com.evrovo.framework.bean.HttpErrorItem;

import java.util.ArrayList;

public class PayListenerUtils {

    private static PayListenerUtils instance;

    public static synchronized PayListenerUtils getInstance(Context context){
        if(instance==null){
            instance = new PayListenerUtils();
        }
        return instance;
    }

    private PayListenerUtils(){

    }

    /**
     * contains and remove use the listeners' equals, which for anonymous listeners means identity.
     */
    private static final ArrayList<PayResultListener> resultList = new ArrayList<>();

    public void addListener(PayResultListener payResultListener){
        if(!resultList.contains(payResultListener)){
            resultList.add(payResultListener);
        }
    }

    public void removeListener(PayResultListener payResultListener){
        resultList.remove(payResultListener);
    }

    /**
     * The loop runs directly over the shared list, with no copy.
     */
    public void addSuccess(){
        for(PayResultListener listener:resultList){
            listener.onPaySuccess();
        }
    }
    public void addCancel(){
        for(PayResultListener listener:resultList){
            listener.onPayCancel();
        }
    }

    public void addError(HttpErrorItem error) {
        for(PayResultListener listener:resultList){
            listener.onPayError(error);
        }
    }
}
