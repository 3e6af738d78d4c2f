/*
 * Shown when a picture-book trial has ended, it explains that further reading or recording needs
 * an upgrade and sends the user on to it. The wording and the destination both depend on whether
 * the app runs as the teacher app. Teachers are pointed to teacher-level benefits, and other users
 * to the membership page. The type and from_type arguments set in newInstance are read back in
 * initViewsAndEvents, and the source type is kept in mFromType for the click handler.
 */
package com.evrovo.yyb.picturebook.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.Common;
import com.evrovo.yyb.R;

public class PictureBookPermissionTipsFragment extends BaseFragment implements View.OnClickListener {
    private String mFromType;

    public static PictureBookPermissionTipsFragment newInstance(int type, String fromType) {
        PictureBookPermissionTipsFragment fragment = new PictureBookPermissionTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("from_type", fromType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_picturebook_permission_tips;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Without arguments, type stays 0 and mFromType becomes an empty string, which gives the
        // reading wording and the default source code.
        int type = 0;
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            mFromType = getArguments().getString("from_type");
        } else {
            mFromType = "";
        }
        //返回
        view.findViewById(R.id.back_btn).setOnClickListener(this);

        TextView tipsTextView = (TextView) view.findViewById(R.id.tips_textview);

        // Type 1 selects the recording-trial message; any other value, including the default 0,
        // selects the reading-trial message.
        if (type == 1) {
            tipsTextView.setText(GloableParams.isIsTeacherApp() ? "试录结束啦！\n如需继续录制，需要教师拥有LV1~LV3等级" : "试录结束啦！\n如需继续录制，敬请开通会员~\n开通会员，畅学全部学习资源");
        } else {
            tipsTextView.setText(GloableParams.isIsTeacherApp() ? "试读结束啦！\n如需继续阅读，需要教师拥有LV1~LV3等级" : "试读结束啦！\n如需继续阅读，敬请开通会员~\n开通会员，畅学全部学习资源");
        }


        // This stats event is recorded each time the view is built outside the teacher app, not
        // when the button is tapped.
        if (!GloableParams.isIsTeacherApp()) {
            StatsMgr.addClickEvent("english", "397", "绘本馆", "39701", "开通会员弹出页", "3970101", "去开通会员");
        }

        //立即开通
        Button btn = (Button) view.findViewById(R.id.open_permissions_btn);
        btn.setText(GloableParams.isIsTeacherApp() ? "了解教师等级权益" : "去开通会员");
        btn.setOnClickListener(this);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                try {
                    requireActivity().finish();
                } catch (Throwable ex) {
                }
                break;
            case R.id.open_permissions_btn:
                try {
                    // The teacher app opens activity code 113 through BroadcastUtils instead of
                    // the membership page.
                    if (GloableParams.isIsTeacherApp()) {
                        BroadcastUtils.openActivity(getActivity(), 113, null);
                    } else {
                        // The third argument is "3023" only when the fragment was opened with
                        // from_type "activity_ydhdj"; otherwise it is "397", the same as the
                        // second argument.
                        requireContext().startActivity(
                                Common.getMemberActivity(requireActivity(), "397", "activity_ydhdj".equals(mFromType) ? "3023" : "397", Utils.getVipType("english"))
                        );
                    }
                } catch (Throwable ex) {
                }
                break;
        }
    }
}
