/*
 * Ends a picture-book reading session by telling the user the reading is done and offering a
 * follow-up step chosen by the action type passed to newInstance. initViewsAndEvents reads the
 * book id and action type from the arguments, then sets the message and the button label. It also
 * posts a PictureBookOperateEvent for the book with value 1. Both the back arrow and the action
 * button only finish the host activity.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.yyb.R;
import com.hjq.shape.view.ShapeTextView;

import org.greenrobot.eventbus.EventBus;

public class BzzyPictureBookReadResultFragment extends BaseFragment implements View.OnClickListener {
    private String mPictureBookId;
    private String mActionType;

    public static BzzyPictureBookReadResultFragment newInstance(String pictureBookId, String actionType) {
        BzzyPictureBookReadResultFragment fragment = new BzzyPictureBookReadResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pb_id", pictureBookId);
        bundle.putString("action_type", actionType);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bzzy_picturebook_read_result;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPictureBookId = getArguments().getString("pb_id");
        mActionType = getArguments().getString("action_type");

        view.findViewById(R.id.back_iv).setOnClickListener(this);

        ShapeTextView actionTv = view.findViewById(R.id.action_tv);

        // The match ignores case, so "Dubbing" selects the dubbing wording. A null or unknown
        // action type falls to the plain completion message with a back label.
        if ("exercise".equalsIgnoreCase(mActionType) || "dubbing".equalsIgnoreCase(mActionType)) {
            TextView tv_content = view.findViewById(R.id.content_tv);
            String actionStr = "exercise".equalsIgnoreCase(mActionType) ? "做练习" : "去配音";
            TextViewUtils.setText(tv_content, String.format("恭喜你完成了绘本的阅读，继续去完成“%s”环节吧~", actionStr));

            TextViewUtils.setText(actionTv, "exercise".equalsIgnoreCase(mActionType) ? "开始做练习" : "开始配音");
        } else {
            TextView tv_content = view.findViewById(R.id.content_tv);
            TextViewUtils.setText(tv_content, "恭喜你完成了绘本的阅读");

            TextViewUtils.setText(actionTv, "返回");
        }
        actionTv.setOnClickListener(this);

        // The event is posted each time the view is built, before any button is tapped.
        EventBus.getDefault().post(new Event.PictureBookOperateEvent(mPictureBookId, 1));

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_tv:
            case R.id.back_iv:
                //关闭
                try {
                    getActivity().finish();
                } catch (Throwable ex) {
                }
                break;
        }
    }


    @Override
    protected void detoryViewAndThing() {

    }
}
