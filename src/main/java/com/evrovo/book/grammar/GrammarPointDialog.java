/*
 * Shows a cancelable dialog that reports the points earned, with a frame animation that starts on
 * first visibility and is released when the dialog is destroyed.
 */
package com.evrovo.book.grammar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

import java.util.Calendar;

public class GrammarPointDialog extends BaseDialogFragment {
    private FrameAnimation frameAnimation;

    /**
     * Arguments are set before showing, so initViewsAndEvents can read them; the user-visible hint
     * is set after the dialog is shown.
     */
    public static void showDialog(Activity activity, int showPoint, String unitName, String unitId) {
        GrammarPointDialog fragment = new GrammarPointDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("point", showPoint);
        bundle.putString("unitName", unitName);
        bundle.putString("unitId", unitId);
        fragment.setArguments(bundle);
        fragment.showDialog(activity, fragment);
        fragment.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.grammar_point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        $(R.id.btn_confirm).setOnClickListener(v -> {
            closeDialog();
        });

        // A missing "point" argument reads as 0.
        int point = getArguments().getInt("point");
        getArguments().getString("unitName");
        getArguments().getString("unitId");
        getTextView(R.id.tv_point).setText("非常棒哦！获得" + point + "积分！");
    }

    /**
     * Builds one click record with fixed column and content fields plus the given catalog, stamps
     * it with epoch milliseconds as text, and saves it as fastjson.
     */
    private void saveUserAction(String catalogName, String catalogId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("听说练习本(学生端)");
        kvBean.setColumnId("10032");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent("小惊喜领取次数");
        kvBean.setContentId("100069");
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        // The animation is built on first visibility rather than in initViewsAndEvents.
        frameAnimation = new FrameAnimation(getContext(), getImageView(R.id.iv_open_box),
                R.drawable.knowledge_take_prize_anim, false);
    }

    @Override
    protected void detoryViewAndThing() {
        // The null check covers a dialog destroyed before it ever became visible.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
