/*
 * A short confirmation dialog with no arguments that closes itself one second after its views are
 * set up, using a delayed task on a Handler.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ExpressSubmitSuccessDialog extends BaseDialogFragment {

    /**
     * The no-argument constructor binds the Handler to the looper of the thread that builds the
     * fragment.
     */
    private final Handler mDismissHandler = new Handler();

    public static ExpressSubmitSuccessDialog showDialog(Activity activity )
    {
        ExpressSubmitSuccessDialog successDialog = new ExpressSubmitSuccessDialog();
        successDialog.showDialog(activity,successDialog);
        successDialog.setUserVisibleHint(true);
        return successDialog ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.express_submit_success_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        mDismissHandler.postDelayed(new Runnable(){
            public void run() {
                // dismissAllowingStateLoss lets the timer fire even after the activity has saved
                // its state, without throwing IllegalStateException.
                ExpressSubmitSuccessDialog.this.dismissAllowingStateLoss();
            }
        }, 1000);
    }

    @Override
    protected void detoryViewAndThing() {
        // A null token removes every pending callback and message, so the delayed dismiss cannot
        // run after teardown.
        mDismissHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

}
