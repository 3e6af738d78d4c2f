/*
 * A static showDialog packs three ints into the arguments and stores the callback in a static
 * field. initViewsAndEvents then chooses the wording from those arguments, and onClick closes the
 * dialog, calling the stored callback only for the sure button. Both ticket states call the same
 * onSureClick, so the caller must tell dubbing apart from buying by itself. Destroying the view
 * clears the callback.
 */
package com.evrovo.activities.dubbingshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * Asks before a dubbing: with tickets left (hasTicket 1) the sure button goes on to dubbing and
 * uses one ticket; without (hasTicket 0) it leads to buying tickets. type 0 is the nationwide
 * dubbing show, type 1 an interest dubbing.
 */
public class EntryDubbingDialog extends BaseDialogFragment {

    /**
     * Static, so each showDialog call replaces the callback of a dialog already open.
     */
    private static CallBalk mCallBalk;

    public interface CallBalk {
        void onSureClick();
    }

    /**
     * dubbingNum is only displayed; hasTicket and type choose the wording and the button label.
     */
    public static void showDialog(Activity activity, int dubbingNum, int hasTicket, int type, CallBalk callBalk) {
        EntryDubbingDialog dialog = new EntryDubbingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("dubbingNum", dubbingNum);
        bundle.putInt("hasTicket", hasTicket);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        mCallBalk = callBalk;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_entry_dubbing;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Clears the window background so that only the layout's own shape shows.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        int dubbingNum = getArguments().getInt("dubbingNum");
        // Any hasTicket value other than 1, not only 0, counts as having no tickets.
        boolean hasTicket = getArguments().getInt("hasTicket") == 1;
        // Any type other than 0 gets the dubbing wording.
        String action = getArguments().getInt("type") == 0 ? "参赛" : "配音";
        getTextView(R.id.tv_ticket_count).setText("剩余配音券：" + dubbingNum + "张");
        if (hasTicket) {
            getTextView(R.id.tv_content).setText(action + "将使用1张配音券，是否继续？");
            getTextView(R.id.btn_sure).setText("确定");
        } else {
            getTextView(R.id.tv_content).setText("配音券不足，无法继续" + action + "，请去购买。");
            getTextView(R.id.btn_sure).setText("去购买");
        }
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only closes; the caller learns nothing of it.
        if (id == R.id.btn_cancel) {
            closeDialog();
        } else if (id == R.id.btn_sure) {
            closeDialog();
            if (mCallBalk != null) {
                mCallBalk.onSureClick();
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the static reference so it does not keep the caller's callback after this view
        // is gone; the next showDialog sets it again.
        mCallBalk = null;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
