/*
 * Shows a level rule table in a dialog fragment. The list of rule beans travels in the arguments
 * bundle, with an optional type code. When the views are built, the type picks which adapter draws
 * the list, and the confirm button closes the dialog.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.adapter.LevelRuleAdapter2;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;

import java.util.ArrayList;
import java.util.List;

public class LevelRuleDialog extends BaseDialogFragment {

    /**
     * The list is passed without a type, so initViewsAndEvents reads type 0 and uses
     * LevelRuleAdapter.
     */
    public static LevelRuleDialog showDialog(Activity activity, List<LevelRuleBean> levelRuleBeans) {
        LevelRuleDialog dialog = new LevelRuleDialog();
        Bundle args = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        args.putParcelableArrayList("ruleBeans", ((ArrayList<? extends Parcelable>) levelRuleBeans));
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    public static LevelRuleDialog showDialog(Activity activity, List<LevelRuleBean> levelRuleBeans, int type) {
        LevelRuleDialog dialog = new LevelRuleDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ruleBeans", ((ArrayList<? extends Parcelable>) levelRuleBeans));
        // Type 0 gives the same result as the two-argument factory; any other value selects
        // LevelRuleAdapter2.
        args.putInt("type", type);
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.level_rule_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        // Reads back the list stored by a factory; the method relies on the arguments having been
        // set, as both factories do.
        List<LevelRuleBean> ruleBeans = getArguments().getParcelableArrayList("ruleBeans");
        // Defaults to 0 when no type was stored, which picks LevelRuleAdapter.
        int type = getArguments().getInt("type", 0);
        MRecyclerView recyclerview = getMRecyclerView(R.id.recyclerview);
        if (type == 0) {
            recyclerview.setAdapter(new LevelRuleAdapter(mActivity, ruleBeans));
        }else {
            recyclerview.setAdapter(new LevelRuleAdapter2(mActivity, ruleBeans));
        }
        // Confirm closes the dialog; outside touches and back can close it too, because
        // setCancelable(true) is set above.
        getTextView(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
        });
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

    @Override
    protected void detoryViewAndThing() {

    }
}
