package com.evrovo.framework.mvp;

/**
 * MVP的Presenter基类：持有模型(网络请求等)和视图，子类在构造方法中调用setVM绑定
 *
 * @param <M> 模型
 * @param <V> 视图
 */
public class BasePresenter<M, V> {

    public M mModel;
    public V mView;

    public void setVM(M model, V view) {
        this.mModel = model;
        this.mView = view;
    }
}
