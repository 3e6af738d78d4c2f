/*
 * Handles the question request for one breakthrough level and opens KnowAndGramActivity with the
 * returned question list. It reads the activity, unit id and module info from the enclosing
 * EnSyncStudyBreakThroughLevelListener. Both outcomes hide the loading indicator first.
 */
package com.evrovo.yyb.module.syncstudy.presenter;

import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.KnowAndGramActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.utils.LogUtils;

import java.util.List;

class EnSyncStudyLevelQuestionListener implements BaseHttpViewListener<QuestionItem> {
    final EnSyncStudyBreakThroughLevelListener parent;
    final BreakThroughLevelBean breakThroughLevelBean;

    EnSyncStudyLevelQuestionListener(final EnSyncStudyBreakThroughLevelListener parent, final BreakThroughLevelBean breakThroughLevelBean) {
        this.parent = parent;
        this.breakThroughLevelBean = breakThroughLevelBean;
    }
    
    @Override
    public void setSuccess(final QuestionItem questionItem, final List<QuestionItem> list, final int status, final Object... customParam) {
        try {
            this.parent.activity.hideLoading();
            // Records the unit id, level id and module resource id joined by commas before the
            // screen starts; for example, unit 3, level 12 and resource 7 give "3,12,7".
            GloableParams.setStudyCompleteInfo(this.parent.unitId + "," + this.breakThroughLevelBean.getId() + "," + this.parent.moduleInfo.getResourceId());
            this.parent.activity.startActivity(KnowAndGramActivity.newIntent(this.parent.activity, "", "", list, false, null, null, null, false, false, this.breakThroughLevelBean.getName(), true, this.breakThroughLevelBean, this.parent.unitId, this.parent.moduleInfo.getResourceId()));
        }
        catch (Throwable t) {
            // Any failure here, such as a null field on the parent, is only logged, so no screen
            // opens and no message is shown.
            LogUtils.e(t);
        }
    }
    
    @Override
    public void setError(final HttpErrorItem httpErrorItem, final Object... customParam) {
        try {
            this.parent.activity.hideLoading();
            this.parent.activity.showToast(httpErrorItem.getMsg());
        }
        catch (Throwable t) {
            LogUtils.e(t);
        }
    }
}
