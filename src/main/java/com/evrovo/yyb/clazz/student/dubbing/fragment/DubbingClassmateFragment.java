/*
 * Shows a class's members for a dubbing cooperation invite in one of two modes: not invited, with
 * row checkboxes, a select-all box, a batch invite button and a per-row invite button, or invited,
 * which only lists members. The host activity fills the list through onRefreshView, which replaces
 * it, and addData, which appends to it, and both report the member count back to the activity.
 * Invites go through DubbingPresenter.sendCooperateInviteUserIds. When a success tagged
 * "D_SEND_COOPERATER_INVITE" arrives, the invited rows are removed here and appended to the
 * activity's invited fragment. mInviteSuccMemberIdList links the send to that callback, so it must
 * hold the IDs of the request just sent.
 */
package com.evrovo.yyb.clazz.student.dubbing.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.dubbing.DubbingInviteClassmatesActivity;
import com.evrovo.yyb.clazz.student.dubbing.model.bean.DubbingViewBean;
import com.evrovo.yyb.clazz.student.dubbing.presenter.DubbingPresenter;
import com.evrovo.yyb.clazz.student.dubbing.view.DubbingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请同学界面
 */
public class DubbingClassmateFragment extends BaseFragment<DubbingPresenter> implements DubbingView<DubbingViewBean> {

    //班级成员类型
    private int mClassmatetType;
    //未邀请的类型 标记
    public static final int CLASSMATE_TYPE_NOT_INVITED = 1,
            //已邀请的类型 标记
            CLASSMATE_TYPE_INVITED = 2;

    //班级列表
    private MRecyclerView mClassmateRecyclerView;
    /**
     * Stays null until the first refresh with a non-empty list, so every handler checks it before
     * use.
     */
    private ClassmateAdapter mClassmateAdapter;

    //选择全部
    private CheckBox mSelectAllCheckBox;
    private Button mInviteBtn;
    /**
     * Mirrors the select-all checkbox. It is reset to false on each refresh and flipped by hand in
     * the click listener rather than read back from the checkbox.
     */
    private boolean isSelectAll = false;

    /**
     * Copied from the arguments and passed unchanged to each invite request. mClazzId is also
     * overwritten by every onRefreshView call.
     */
    private String mDubbingId, mDubbingResId, mInitiatorDubbingId, mCooperateType,
            mVideoName, mClazzId;
    /**
     * User IDs of the latest invite request, rebuilt before each send. onSuccess reads it to pick
     * which rows move to the invited list.
     */
    private List<String> mInviteSuccMemberIdList;

    /**
     * Every value travels in the arguments bundle, and initViewsAndEvents reads it back under the
     * same keys, so a key renamed here must be renamed there too.
     */
    public static DubbingClassmateFragment newInstance(int classmateType, String dubbingId,
                                                       String dubbingResId, String initiatorDubbingId,
                                                       String cooperateType, String videoName, String clazzId) {
        DubbingClassmateFragment fragment = new DubbingClassmateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classmate_type", classmateType);
        bundle.putString("dubbing_id", dubbingId);
        bundle.putString("dubbing_res_id", dubbingResId);
        bundle.putString("initiator_dubbing_id", initiatorDubbingId);
        bundle.putString("cooperate_type", cooperateType);
        bundle.putString("video_name", videoName);
        bundle.putString("clazz_id", clazzId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_dubbing_classmate;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter gets this fragment as its view, so results of the requests sent here come
        // back through onSuccess and onFailure.
        mPresenter = new DubbingPresenter(this);
        mClassmatetType = getArguments().getInt("classmate_type");
        mDubbingId = getArguments().getString("dubbing_id", "");
        mDubbingResId = getArguments().getString("dubbing_res_id", "");
        mInitiatorDubbingId = getArguments().getString("initiator_dubbing_id", "");
        mCooperateType = getArguments().getString("cooperate_type", "");
        // The only argument read without an "" default, so the video name can be null when the
        // bundle lacks it.
        mVideoName = getArguments().getString("video_name");
        mClazzId = getArguments().getString("clazz_id", "");

        mClassmateRecyclerView = rootView.findViewById(R.id.classmate_recyclerview);
        String tipsText;
        // The empty text depends on the mode: an empty not-invited list means everyone was
        // invited, and an empty invited list means no one has been invited yet.
        if (mClassmatetType == CLASSMATE_TYPE_NOT_INVITED) {
            tipsText = "  全部邀请成功\n换个班级再邀请吧";
        } else {
            tipsText = "  您还未邀请任何人\n赶紧找同学一起配音吧";
        }
        mClassmateRecyclerView.setTipsEmpty(tipsText);

        // The image size is 310 by 142 design units, scaled to the screen by FitUtils.getRealSize.
        MRecyclerTipsItem emptyTipsItem = new MRecyclerTipsItem().setId(10)
                .setTipsText(tipsText).setImageResourceId(R.drawable.dubbing_invite_empty)
                .setImageWidth(FitUtils.getRealSize(310.0)).setImageHeight(FitUtils.getRealSize(142.0));
        mClassmateRecyclerView.setTipsEmptyItem(emptyTipsItem);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mClassmateRecyclerView.setLayoutManager(layoutManager);
        // Puts a transparent gap of 5 design units between rows.
        MyDecoration dividerItemDecoration = new MyDecoration(mActivity, 1,
                FitUtils.getRealSize(5.0),
                ContextCompat.getColor(mActivity, R.color.transparent));
        mClassmateRecyclerView.addItemDecoration(dividerItemDecoration);

        // Only the not-invited mode wires up the bottom bar. In invited mode mSelectAllCheckBox
        // and mInviteBtn stay null, and childClick relies on that to ignore checkbox events.
        if (mClassmatetType == CLASSMATE_TYPE_NOT_INVITED) {
            rootView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            mSelectAllCheckBox = rootView.findViewById(R.id.select_all_checkbox);
            // Sets the checkbox explicitly from the flipped flag, then copies that state to every
            // non-null row. The flag and the box change even when the list is empty, because the
            // early return comes after them.
            mSelectAllCheckBox.setOnClickListener(v -> {
                isSelectAll = !isSelectAll;
                mSelectAllCheckBox.setChecked(isSelectAll);
                List<NewStudentClassMemberListBean.ListEntity> entityList;
                if (mClassmateAdapter != null) {
                    entityList = mClassmateAdapter.getListData();
                } else {
                    entityList = null;
                }
                if (TextTools.isEmpty(entityList)) {
                    return;
                }
                for (int i = 0; i < entityList.size(); i++) {
                    NewStudentClassMemberListBean.ListEntity entity = entityList.get(i);
                    if (entity != null) {
                        entity.setChecked(isSelectAll);
                        // Rebinds only the changed row, which runs bindData again for it.
                        mClassmateAdapter.notifyItemChanged(i);
                    }
                }
                if (mInviteBtn != null) {
                    // After a select-all toggle the batch button is enabled only when everything
                    // is selected. Clearing all rows disables it.
                    mInviteBtn.setEnabled(isSelectAll);
                }
            });

            mInviteBtn = rootView.findViewById(R.id.invite_btn);
            // Collects the user IDs of the checked rows. For example, with rows 0 and 2 of three
            // checked, two IDs are sent. With none checked it shows a toast and sends nothing.
            mInviteBtn.setOnClickListener(v -> {
                List<NewStudentClassMemberListBean.ListEntity> entityList;
                if (mClassmateAdapter != null) {
                    entityList = mClassmateAdapter.getListData();
                } else {
                    entityList = null;
                }
                mInviteSuccMemberIdList = new ArrayList<>();
                if (!TextTools.isEmpty(entityList)) {
                    for (NewStudentClassMemberListBean.ListEntity entity : entityList) {
                        if (entity != null && entity.isChecked()) {
                            mInviteSuccMemberIdList.add(entity.getUserId());
                        }
                    }
                }
                if (TextTools.isEmpty(mInviteSuccMemberIdList)) {
                    showToast("请选择班级成员");
                    return;
                }

                if (mPresenter != null) {
                    mPresenter.sendCooperateInviteUserIds(mDubbingId, mDubbingResId, mInitiatorDubbingId,
                            mCooperateType, mVideoName, mClazzId, mInviteSuccMemberIdList);
                }
            });
        }
    }

    /**
     * Replaces the list's content. It does nothing until initViewsAndEvents has created the views,
     * so an early call is dropped rather than queued.
     */
    public void onRefreshView(String clazzId, List<NewStudentClassMemberListBean.ListEntity> listEntities) {
        if (mClassmateRecyclerView == null) {
            return;
        }

        mClazzId = clazzId;

        // A null list counts as 0 members in the total shown by the activity.
        if (requireActivity() instanceof DubbingInviteClassmatesActivity) {
            DubbingInviteClassmatesActivity mActivity = (DubbingInviteClassmatesActivity) requireActivity();
            mActivity.updateMemberTotal(mClassmatetType, listEntities != null ? listEntities.size() : 0);
        }

        // The select-all state is cleared for every new list. Each row's own checked flag still
        // comes from its entity.
        isSelectAll = false;
        if (mSelectAllCheckBox != null) {
            mSelectAllCheckBox.setChecked(false);
        }

        // If the first data is empty, only the empty tips are shown and no adapter is created. An
        // adapter, once created, is kept and refilled.
        if (mClassmateAdapter == null && TextTools.isEmpty(listEntities)) {
            if (mClassmateRecyclerView != null) {
                mClassmateRecyclerView.showEmpty();
            }
            return;
        }

        if (mClassmateAdapter == null) {
            // The adapter gets its own copy of the caller's list, so later removals do not touch
            // the list the caller passed in.
            mClassmateAdapter = new ClassmateAdapter(requireContext(), mClassmatetType,
                    new ArrayList<>(listEntities), mRecyclerViewChildClick);
            mClassmateRecyclerView.setAdapter(mClassmateAdapter);
        } else {
            mClassmateAdapter.setListData(listEntities);
            if (TextTools.isEmpty(listEntities)) {
                if (mClassmateRecyclerView != null) {
                    mClassmateRecyclerView.showEmpty();
                }
            } else {
                // Setting the same adapter again makes the RecyclerView rebind all rows for the
                // new data.
                mClassmateRecyclerView.setAdapter(mClassmateAdapter);
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Appends a page of members. Empty input is ignored. Without existing rows it falls back to
     * onRefreshView, which creates the adapter or replaces the list. Any Throwable is caught and
     * dropped, for example the IllegalStateException from requireActivity when the fragment is
     * detached.
     */
    public void addData(String clazzId, List<NewStudentClassMemberListBean.ListEntity> listEntities) {
        if (TextTools.isEmpty(listEntities)) {
            return;
        }
        try {
            if (mClassmateAdapter != null && mClassmateAdapter.getItemCount() > 0) {
                // Inserting at the current count puts the new rows at the end. For example, with 4
                // rows and 2 added they go in at 4, and the reported total becomes 6.
                mClassmateAdapter.addList(mClassmateAdapter.getItemCount(), listEntities);
                if (requireActivity() instanceof DubbingInviteClassmatesActivity) {
                    DubbingInviteClassmatesActivity mActivity = (DubbingInviteClassmatesActivity) requireActivity();
                    int total;
                    if (mClassmateAdapter.getListData() != null) {
                        total = mClassmateAdapter.getListData().size();
                    } else {
                        total = 0;
                    }
                    mActivity.updateMemberTotal(mClassmatetType, total);
                }
            } else {
                onRefreshView(clazzId,  listEntities);
            }
        } catch (Throwable ex) {

        }
    }

    /**
     * The first extra parameter is the request tag. Only the cooperation invite tag is handled
     * here.
     */
    @Override
    public void onSuccess(DubbingViewBean initBean, List<DubbingViewBean> resListBeans, Object... extParams) {
        String type = null;
        if (extParams != null && extParams.length > 0) {
            Object tmp = extParams[0];
            type = TextTools.toString(tmp);
        }
        if ("D_SEND_COOPERATER_INVITE".equalsIgnoreCase(type)) {
            // Acts only when rows exist and IDs were recorded for the request.
            if (mClassmateAdapter != null && mClassmateAdapter.getItemCount() > 0) {
                if (!TextTools.isEmpty(mInviteSuccMemberIdList)) {
                    // The count comes from the IDs sent, so three selected members give "给3人…".
                    showToast(String.format("给%d人发送邀请消息成功", mInviteSuccMemberIdList.size()));
                    List<NewStudentClassMemberListBean.ListEntity> entityList = mClassmateAdapter.getListData();
                    List<NewStudentClassMemberListBean.ListEntity> invitedEntityList = new ArrayList<>();
                    if (!TextTools.isEmpty(entityList)) {
                        // Walks backwards so that remove(i) never shifts a row not yet visited.
                        // This is also why invitedEntityList ends up in reverse order: inviting A,
                        // B and C yields C, B, A.
                        for (int i = entityList.size() - 1; i >= 0; i--) {
                            NewStudentClassMemberListBean.ListEntity basketballPositionBean = entityList.get(i);
                            if (basketballPositionBean != null && mInviteSuccMemberIdList.contains(basketballPositionBean.getUserId())) {
                                invitedEntityList.add(basketballPositionBean);
                                entityList.remove(i);
                            }
                        }
                        // Refreshes with the rows that remain, which updates the activity's total
                        // and clears select-all.
                        onRefreshView(mClazzId, entityList);
                    }
                    if (!TextTools.isEmpty(invitedEntityList)) {
                        if (requireActivity() instanceof DubbingInviteClassmatesActivity) {
                            DubbingInviteClassmatesActivity mActivity = (DubbingInviteClassmatesActivity) requireActivity();
                            // The moved rows go to the invited fragment through addData. If that
                            // fragment has no rows yet, addData falls through to its
                            // onRefreshView.
                            DubbingClassmateFragment classmateFragment = mActivity.getInvitedFragment();
                            if (classmateFragment != null) {
                                classmateFragment.addData(mClazzId, invitedEntityList);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The failure toast uses the presenter's mapped message, or a generic retry text when no error
     * object is given.
     */
    @Override
    public void onFailure(HttpErrorItem error, Object... extParams) {
        String type = null;
        if (extParams != null && extParams.length > 0) {
            Object tmp = extParams[0];
            type = TextTools.toString(tmp);
        }
        if ("D_SEND_COOPERATER_INVITE".equalsIgnoreCase(type)) {
            showToast("发送邀请失败, " + (error != null ? DubbingPresenter.getErrorTipsMsg(error.getMsg()) : "请稍后重试"));
        }
    }

    /**
     * Handles both row events raised by the adapter. Type 1 is a checkbox change and type 2 is a
     * row's own invite button. The position is resolved to an entity first, and unknown rows are
     * ignored.
     */
    private OnBaseRecyclerViewChildClick mRecyclerViewChildClick = new OnBaseRecyclerViewChildClick() {
        @Override
        public void childClick(int position, int type) {
            NewStudentClassMemberListBean.ListEntity entity = null;
            if (mClassmateAdapter != null) {
                entity = mClassmateAdapter.getItem(position);
            }
            if (entity == null) {
                return;
            }
            // Returns at once without a select-all box, which is the invited mode.
            if (type == 1) {
                if (mSelectAllCheckBox == null) {
                    return;
                }
                if (mInviteBtn != null) {
                    // Starts from the select-all state, then corrects the button from the rows
                    // below.
                    mInviteBtn.setEnabled(isSelectAll);
                }
                // A row was checked: if every row is now checked, select-all turns on, and in any
                // case the batch button is enabled.
                if (entity.isChecked()) {
                    boolean allChecked = true;
                    List<NewStudentClassMemberListBean.ListEntity> entities = mClassmateAdapter.getListData();
                    for (NewStudentClassMemberListBean.ListEntity entity1 : entities) {
                        if (!entity1.isChecked()) {
                            allChecked = false;
                            break;
                        }
                    }

                    if (allChecked) {
                        mSelectAllCheckBox.setChecked(true);
                        isSelectAll = true;
                    }
                    if (mInviteBtn != null && !mInviteBtn.isEnabled()) {
                        mInviteBtn.setEnabled(true);
                    }
                } else {
                    // A row was unchecked: select-all turns off, and the button stays enabled only
                    // if another row is still checked. For example, with A checked and B just
                    // unchecked the flag is true and the button stays on.
                    mSelectAllCheckBox.setChecked(false);
                    isSelectAll = false;
                    boolean flag = false;
                    List<NewStudentClassMemberListBean.ListEntity> entities = mClassmateAdapter.getListData();
                    for (NewStudentClassMemberListBean.ListEntity entity1 : entities) {
                        if (entity1.isChecked()) {
                            flag = true;
                            break;
                        }
                    }
                    if (mInviteBtn != null && mInviteBtn.isEnabled() != flag) {
                        mInviteBtn.setEnabled(flag);
                    }
                }
            } else if (type == 2) {
                // A single-row invite replaces the ID list with that one user, so onSuccess moves
                // only this row and any checked rows stay put.
                if (mPresenter != null) {
                    mInviteSuccMemberIdList = new ArrayList<>();
                    mInviteSuccMemberIdList.add(entity.getUserId());
                    mPresenter.sendCooperateInviteUserIds(mDubbingId, mDubbingResId, mInitiatorDubbingId,
                            mCooperateType, mVideoName, mClazzId, mInviteSuccMemberIdList);
                }
            }
        }
    };

    /**
     * Binds the avatar and name for each member. Only in not-invited mode does bindData also show
     * and wire the row checkbox and invite button, forwarding their events to the fragment's
     * childClick.
     */
    private class ClassmateAdapter extends MRecyclerAdapter<NewStudentClassMemberListBean.ListEntity> {

        private OnBaseRecyclerViewChildClick mRecyclerViewChildClick;
        private int mClassmateType;

        public ClassmateAdapter(Context context, int classmateType, List<NewStudentClassMemberListBean.ListEntity> listData,
                                OnBaseRecyclerViewChildClick recyclerViewChildClick) {
            super(context, listData);
            mClassmateType = classmateType;
            mRecyclerViewChildClick = recyclerViewChildClick;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_dubbing_classmate;
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, NewStudentClassMemberListBean.ListEntity item) {
            // The avatar URL is built from the member's photo value through Common.getOssUrl.
            ImageLoaderUtil.getUserBitmap(mContext, holder.getImageView(R.id.avatar_imageview),
                    Common.getOssUrl(item.getPhoto()));

            holder.setText(R.id.name_textview, item.getStudentName());

            if (mClassmateType == CLASSMATE_TYPE_NOT_INVITED) {
                CheckBox selectCheckBox = holder.getCheckBox(R.id.select_checkbox);
                if (selectCheckBox.getVisibility() != View.VISIBLE) {
                    selectCheckBox.setVisibility(View.VISIBLE);
                }

                // The listener is attached before setChecked. When a recycled checkbox's state
                // differs from the item, setChecked fires it during binding, so childClick type 1
                // also runs while rows are rebound.
                selectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.setChecked(isChecked);
                    if (mRecyclerViewChildClick != null) {
                        mRecyclerViewChildClick.childClick(position, 1);
                    }
                });

                selectCheckBox.setChecked(item.isChecked());

                Button inviteButton = holder.getButton(R.id.invite_btn);
                // Only a disabled button is re-enabled and relabelled "去邀请". An enabled button
                // keeps its current text.
                if (!inviteButton.isEnabled()) {
                    inviteButton.setEnabled(true);
                    inviteButton.setText("去邀请");
                }

                // The bind-time position is what childClick passes to getItem to find the member.
                inviteButton.setOnClickListener(v -> {
                    if (mRecyclerViewChildClick != null) {
                        mRecyclerViewChildClick.childClick(position, 2);
                    }
                });
            }
        }
    }
}
