package com.evrovo.framework.ui;

import com.evrovo.framework.mvp.BasePresenter;

/**
 * BaseActivity for screens that have no presenter of their own.
 */
public abstract class BaseActivity2 extends BaseActivity<BasePresenter> {
}
