/*
 * Makes the home screen wait on a device authorization check. A flag cached in preferences, if
 * any, is applied to the shared manager and lets the parent load at once. The presenter's
 * verification call then stores the fresh result in both places. With no cached flag, home info
 * loads only after the check answers, whether it succeeds or fails. Leaving the screen resets the
 * manager's flag to false.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.text.TextUtils;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;

import java.util.List;

public class JXWPanListenMainActivity extends PanListenHomeActivity {

    @Override
    protected void initData() {
        String authorizeFlag = Utils.getValue(getApplicationContext(), "JXW_AUTHORIZE_DEVICES_FLAG", "");
        // A cached authorization result lets the home page load right away
        if(!TextUtils.isEmpty(authorizeFlag)) {
            PanListenMgr.getInstance().setJXWAuthorizeDevices("true".equalsIgnoreCase(authorizeFlag));
            super.initData();
        }
        if(mPresenter == null) {
            mPresenter = new PanListenPresenter(this);
        }
        mPresenter.jxwKDXXJVerify(new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean result, List<Boolean> resultList, int totalPage, Object... object) {
                PanListenMgr.getInstance().setJXWAuthorizeDevices(result);
                Utils.putValue(JXWPanListenMainActivity.this.getApplicationContext(), "JXW_AUTHORIZE_DEVICES_FLAG", String.valueOf(result));
                // A cached flag means the parent has already loaded the page, so the home info
                // loads here only on a first run.
                if(TextUtils.isEmpty(authorizeFlag)) {
                    if(mPresenter != null) {
                        mPresenter.loadPanListenHomeInfo();
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... object) {
                // A failed check leaves the cached flag and the manager state unchanged, and still
                // loads the home info.
                if(mPresenter != null) {
                    mPresenter.loadPanListenHomeInfo();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PanListenMgr.getInstance().setJXWAuthorizeDevices(false);
    }
}
