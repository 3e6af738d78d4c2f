/*
 * Exit and retry buttons of the error dialog that QuotationsListener shows. The left one finishes
 * the activity, and the right one reloads the article whose id the article listener holds, reached
 * through the quotations listener's back reference.
 */
package com.evrovo.yyb.main.chinese;

import com.evrovo.framework.dialog.ConfirmDialog;

final class QuotationConfirmListener implements ConfirmDialog.OnConfirmListener {

    final QuotationsListener quotationsListener;

    QuotationConfirmListener(final QuotationsListener quotationsListener) {
        this.quotationsListener = quotationsListener;
    }

    @Override
    public boolean doLeftBtn() {
        quotationsListener.articleListener.activity.finish();
        return true;
    }

    @Override
    public boolean doRightBtn() {
        quotationsListener.articleListener.activity.loadArticleInfo(quotationsListener.articleListener.articleId);
        return true;
    }
}
