/*
 * View contract through which a presenter reports a package's finish rate as an integer.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.view;

import com.evrovo.framework.mvp.BaseView;

public interface IZybMainView extends BaseView {
    void setPackageFinishRate(int finishRate);
}
