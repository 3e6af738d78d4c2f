/*
 * Handles the result of a level query for one unit and module, and picks the next step from how
 * many levels came back: a toast for none, a direct question request for one, and a level
 * selection screen for more. The four fields are captured at construction and supply the activity
 * for UI calls, plus the names and ids passed on to the next step.
 */
package com.evrovo.yyb.module.syncstudy.presenter;

import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.knowledge.SelectExerciseActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleInfo;

import java.util.List;

class EnSyncStudyBreakThroughLevelListener implements BaseHttpViewListener<BreakThroughLevelBean> {
    final BaseActivity activity;
    final String unitName;
    final EnSyncStudyModuleInfo moduleInfo;
    final String unitId;

    EnSyncStudyBreakThroughLevelListener(final BaseActivity activity, final String unitName, final EnSyncStudyModuleInfo moduleInfo, final String unitId) {
        this.activity = activity;
        this.unitName = unitName;
        this.moduleInfo = moduleInfo;
        this.unitId = unitId;
    }
    
    @Override
    public void setSuccess(final BreakThroughLevelBean breakThroughLevelBean, final List<BreakThroughLevelBean> list, final int status, final Object... customParam) {
        // An empty level list ends here with loading hidden and nothing launched.
        if (TextTools.isEmpty(list)) {
            this.activity.hideLoading();
            this.activity.showToast("\u8bf7\u914d\u7f6e\u6863\u4f4d\u4fe1\u606f\uff01");
        }
        else if (list.size() == 1) {
            // With exactly one level, the selection screen is skipped; the level gets the unit
            // name and is used at once.
            final BreakThroughLevelBean breakThroughLevelBean2 = list.get(0);
            breakThroughLevelBean2.setUnitName(this.unitName);
            // The level's unit id is set to the module resource id, not to unitId.
            breakThroughLevelBean2.setUnitId(this.moduleInfo.getResourceId());
            // Loading is not hidden in this branch. The question request goes through the shared
            // static sModulePresenter, and EnSyncStudyLevelQuestionListener receives this listener
            // and the level so it can continue.
            EnSyncStudyPresenter.sModulePresenter.queryapplevelquestion(breakThroughLevelBean2.getId(), String.valueOf(breakThroughLevelBean2.getQuestionNum()), new EnSyncStudyLevelQuestionListener(this, breakThroughLevelBean2));
        }
        else {
            // Two or more levels open the selection screen. Any Throwable from hiding loading or
            // launching is logged and swallowed.
            try {
                this.activity.hideLoading();
                // Passes the module resource id twice and unitId once, alongside fixed literal
                // arguments.
                this.activity.startActivity(SelectExerciseActivity.newIntent(this.activity, list, this.unitName, this.moduleInfo.getResourceId(), "113", "", "", "", "", 0, "", this.unitId, this.moduleInfo.getResourceId()));
            }
            catch (Throwable t) {
                LogUtils.e(t);
            }
        }
    }
    
    @Override
    public void setError(final HttpErrorItem httpErrorItem, final Object... customParam) {
        // Hides loading and shows the server message. A null error, or a failing UI call, is
        // logged rather than thrown.
        try {
            this.activity.hideLoading();
            this.activity.showToast(httpErrorItem.getMsg());
        }
        catch (Throwable t) {
            LogUtils.e(t);
        }
    }
}
