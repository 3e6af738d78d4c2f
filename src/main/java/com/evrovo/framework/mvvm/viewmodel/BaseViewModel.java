/*
 * ViewModel tied to the Application. It owns one UIChangeLiveData, created along with the view
 * model and returned by getUC, so pages observe the same loading flag and error text for its whole
 * life.
 */
package com.evrovo.framework.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * MVVM的ViewModel基类：getUC()中的加载状态和错误信息由页面观察
 */
public class BaseViewModel extends AndroidViewModel {

    private final UIChangeLiveData mUC = new UIChangeLiveData();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public UIChangeLiveData getUC() {
        return mUC;
    }

    /**
     * 界面状态：是否在加载、要提示的错误信息
     */
    public static class UIChangeLiveData {
        /**
         * Both start with no value until a subclass sets or posts one.
         */
        private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
        private final MutableLiveData<String> errorInfo = new MutableLiveData<>();

        public MutableLiveData<Boolean> getIsLoading() {
            return isLoading;
        }

        public MutableLiveData<String> getErrorInfo() {
            return errorInfo;
        }
    }
}
