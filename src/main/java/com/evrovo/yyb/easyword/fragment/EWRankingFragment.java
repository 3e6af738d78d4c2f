/*
 * Shows a word-practice leaderboard in a recycler list, either the overall ranking or one class's
 * ranking, chosen by the type passed to newInstance. initViewsAndEvents creates the presenter,
 * reads the type and starts the loads. The presenter answers through onSuccess and onFailure, and
 * the string tag in args[0] picks the branch that handles each result. Ranking data goes through
 * onRefreshView, which builds a new adapter each time, with the user's own entry first and a
 * filler item last. A successful like is posted on EventBus under a qiaoxueId_userId key, the same
 * key format that onChangeLikeStatus matches on. For a teacher, the class-list response fills the
 * spinner items that showClazzDialog uses to switch classes.
 */
package com.evrovo.yyb.easyword.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.SpaceItemDecoration;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.easyword.EWRankingActivity;
import com.evrovo.yyb.easyword.adapter.EWRankingAdapter;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingInfo;
import com.evrovo.yyb.easyword.model.bean.EasyWordRankingResp;
import com.evrovo.yyb.easyword.model.bean.EasyWordViewBean;
import com.evrovo.yyb.easyword.presenter.EasyWordPresenter;
import com.evrovo.yyb.easyword.view.EasyWordView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EWRankingFragment extends BaseFragment<EasyWordPresenter> implements EasyWordView<EasyWordViewBean> {

    //总排行榜
    public static final int LEADERBOARD_TYPE_TOTAL = 1;
    //班级排行榜
    public static final int LEADERBOARD_TYPE_CLASS = 2;
    //排行榜
    private MRecyclerView mRecyclerView;
    /**
     * Stays null until a non-empty result arrives, and is replaced on every refresh; the click
     * handler, onChangeLikeStatus and getQiaoxueId all read through it.
     */
    private EWRankingAdapter mAdapter;
    //排行榜类型
    private int mType;
    private ConstraintLayout mClazzLayout;
    private TextView mClassNameTextView;

    //弹出的班级列表
    private List<SpinnerItem> mSpinnerClazzInfoList;
    /**
     * The class whose ranking was last requested; the spinner check marks and the class-name
     * lookup compare against it.
     */
    private String mCurrClazzId;

    /**
     * Stores the type under "type", which initViewsAndEvents reads back; any value other than
     * LEADERBOARD_TYPE_CLASS takes the overall branch and loads with a null class id.
     */
    public static EWRankingFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        EWRankingFragment fragment = new EWRankingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ew_ranking;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new EasyWordPresenter(this);

        // Relies on the fragment being created through newInstance so that the arguments bundle
        // exists.
        mType = getArguments().getInt("type");
        mClazzLayout = view.findViewById(R.id.clazz_layout);

        mRecyclerView = view.findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged in onChangeLikeStatus redraws a row without a
        // change animation.
        mRecyclerView.setItemAnimator(null);
        // 7 dp between rows, converted to pixels for the decoration.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dip2px(getContext(), 7)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        if (mType == LEADERBOARD_TYPE_CLASS) {
            //班级排行榜
            mClazzLayout.setVisibility(View.VISIBLE);
            mClassNameTextView = view.findViewById(R.id.class_name_textview);
            //班级ID和名称
            mCurrClazzId = TextTools.toString(GloableParams.getCurrUserClazzId());

            // Only the teacher app shows the arrow, makes the class row clickable and fetches the
            // class list; other users keep their own class fixed.
            if (GloableParams.isIsTeacherApp()) {
                //班级
                view.findViewById(R.id.right_arrow_imageview).setVisibility(View.VISIBLE);
                mClazzLayout.setOnClickListener(v ->showClazzDialog());
                //获取老师教授班级列表
                if(mPresenter!=null){
                    // The answer arrives in onSuccess under the CLAZZ_LIST tag and fills
                    // mSpinnerClazzInfoList.
                    mPresenter.loadCurrTeacherClazz();
                }
            }

            // Loads at once with the user's class name; the CLAZZ_LIST branch may later replace
            // the label with grade plus class name.
            loadRankingInfoForClazz(mCurrClazzId, GloableParams.getCurrUserClazzName());
        }else if (mPresenter != null) {
            //总排行榜
            mPresenter.loadEasyWordRanking(mType, null);
        }
    }

    //加载班级排行榜
    private void loadRankingInfoForClazz(String clazzId, String clazzName) {
        // The id is stored before the request so that later dialog checks and the class-list
        // lookup refer to the class being shown.
        mCurrClazzId = clazzId;
        if (mClassNameTextView != null) {
            mClassNameTextView.setText(String.format("当前班级  %s", clazzName));
        }

        if (mPresenter != null) {
            mPresenter.loadEasyWordRanking(mType, clazzId);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onSuccess(EasyWordViewBean viewBean, List<EasyWordViewBean> list, Object... args) {
        // Results with a missing or unknown tag fall through every branch and are ignored.
        String tag = null;
        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        // This tag is compared case-sensitively, while the other tags use equalsIgnoreCase.
        if ("EW_RANKING".equals(tag)) {
            //排行榜数据
            onRefreshView(viewBean.getRankingResp(), null);

        } else if ("EW_RANKING_LIKE".equalsIgnoreCase(tag)) {
            //点赞
            if (viewBean != null && viewBean.isSuccess()) {
                // For likes, args[1] holds the new praise state and args[2] holds the row position
                // as a string; position stays -1 when it is absent.
                boolean currPraise = false;
                EasyWordRankingInfo rankingInfo = null;
                if (args.length > 1) {
                    currPraise = TextTools.toBoolean(args[1]);
                }

                //点赞的具体位置
                int position = -1;
                if (args.length > 2) {
                    String positionStr = TextTools.toString(args[2]);
                    position = TextTools.toInteger(positionStr);
                }

                if (mAdapter != null) {
                    rankingInfo = mAdapter.getItem(position);
                }

                if (rankingInfo != null) {
                    // The count sent is the row's current praise plus or minus one, so a like on a
                    // row with 5 sends 6; the list itself is not changed here.
                    EventBus.getDefault().post(new Event.EasyWordEvent(rankingInfo.getQiaoxueId() + "_" + rankingInfo.getUserId()
                            , currPraise ? "AddLike" : "CancelLike"
                            , rankingInfo.getPraise() + (currPraise ? 1 : -1)));
                }
            } else {
                // This branch only covers a response that came back without success; transport
                // errors go to onFailure.
                showToast("点赞操作失败, 请稍后重试.");
            }
        } else if ("CLAZZ_LIST".equalsIgnoreCase(tag)) {
            List<ClazzInfoBean> clazzInfoBeanList = null;
            if (viewBean != null) {
                clazzInfoBeanList = viewBean.getClazzInfoList();
            }

            // An empty or null list leaves any earlier spinner items in place.
            if (!TextTools.isEmpty(clazzInfoBeanList)) {
                mSpinnerClazzInfoList = new ArrayList<>();
                String currClazzName = null;
                for (ClazzInfoBean infoBean : clazzInfoBeanList) {
                    // Entries without an id are skipped, so they never appear in the dialog.
                    if (infoBean == null || TextUtils.isEmpty(infoBean.getId())) {
                        continue;
                    }

                    // If the current class is not in the list, currClazzName stays null and the
                    // label keeps its earlier text.
                    if (infoBean.getId().equalsIgnoreCase(mCurrClazzId)) {
                        currClazzName = String.format("%s%s", infoBean.getGradeName(), infoBean.getClazzName());
                    }

                    mSpinnerClazzInfoList.add(new SpinnerItem().setId(infoBean.getId())
                            .setTitle(String.format("%s%s", infoBean.getGradeName(), infoBean.getClazzName())));
                }

                if (mClassNameTextView != null && !TextUtils.isEmpty(currClazzName)) {
                    mClassNameTextView.setText(String.format("当前班级  %s", currClazzName));
                }
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... args) {
        String tag = null;
        if (args != null && args.length > 0) {
            tag = TextTools.toString(args[0]);
        }

        // Passing null data with the error lets onRefreshView show the error state when there are
        // no rows.
        if ("EW_RANKING".equals(tag)) {
            //排行榜数据
            onRefreshView(null, errorItem);
        } else if ("EW_RANKING_LIKE".equalsIgnoreCase(tag)) {
            //点赞
            if (mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    /**
     * 刷新排行榜界面
     *
     * @param clazzInfo 排行榜数据
     */
    private void onRefreshView(EasyWordRankingResp clazzInfo, HttpErrorItem errorItem) {
        // Guards against results that arrive before the views are set up.
        if (mRecyclerView == null) {
            return;
        }

        // Ends the refresh indicator on both success and failure.
        mRecyclerView.refreshComplete();
        List<EasyWordRankingInfo> rankingList = null;
        if (clazzInfo != null) {
            rankingList = clazzInfo.getRankingList();
        }

        //加入个人显示 getQiaoxueRanking个人信息
       EasyWordRankingInfo qiaoxueRankingInfo = null;
        if (clazzInfo != null) {
            qiaoxueRankingInfo = clazzInfo.getQiaoxueRanking();
        }

        // The user's own entry goes first with item type 1, and a type-2 filler is added last; for
        // 3 server rows the adapter gets 5 items: own entry, the 3 rows, then the filler.
        if (qiaoxueRankingInfo != null) {
            if (rankingList == null) {
                rankingList = new ArrayList<>();
            }

            User user = GloableParams.getCurrUser();
            //加入自己
            qiaoxueRankingInfo.setItemType(1);
            // Missing photo and name are filled from the logged-in user.
            if (user != null && TextUtils.isEmpty(qiaoxueRankingInfo.getPhoto())) {
                qiaoxueRankingInfo.setPhoto(user.getPhoto());
            }
            if (user != null && TextUtils.isEmpty(qiaoxueRankingInfo.getUserName())) {
                qiaoxueRankingInfo.setUserName(user.getName());
            }
            rankingList.add(0, qiaoxueRankingInfo);
            //显示分享按钮
            if(getActivity() instanceof EWRankingActivity){
                ((EWRankingActivity)getActivity()).showShareBtn();
            }
        }

        // The error or empty view appears only when there is nothing to list; the user's own entry
        // alone counts as a row.
        if (TextTools.isEmpty(rankingList)) {
            if (errorItem != null) {
                mRecyclerView.handleHttpError(errorItem);
            } else {
                mRecyclerView.showEmpty();
            }
        } else {
            //列表末尾追加一项
            EasyWordRankingInfo emptyInfo = new EasyWordRankingInfo();
            emptyInfo.setItemType(2);
            rankingList.add(emptyInfo);

            // clazzInfo cannot be null here, because a non-empty list can only come from it.
            mAdapter = new EWRankingAdapter(getContext(),clazzInfo.getRankDrop(), rankingList, mViewChildClick);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    //点击事件
    private OnBaseRecyclerViewChildClick mViewChildClick = (position, viewType) -> {
        //列表点击事件
        EasyWordRankingInfo rankingInfo = null;
        // Reads the row from the adapter that is current when the tap happens.
        if (mAdapter != null) {
            rankingInfo = mAdapter.getItem(position);
        }

        if (rankingInfo == null) {
            return;
        }

        // Only a tap of view type 1 on a row not yet praised sends a request, so the third
        // argument is always true and a tap can only like, never unlike; position is passed so the
        // response can find the row.
        if (viewType == 1 && mPresenter != null && !"1".equalsIgnoreCase(rankingInfo.getIsPraise())) {
            //点赞
            mPresenter.updateEasyWordRankingLike(rankingInfo.getUserId()
                    , rankingInfo.getQiaoxueId(), !"1".equalsIgnoreCase(rankingInfo.getIsPraise())
                    , position);
        }
    };


    //选择班级的对话框
    private void showClazzDialog() {
        // Empty when the user is not a teacher or the class list has not loaded yet.
        if (TextTools.isEmpty(mSpinnerClazzInfoList)) {
            showToast("暂无其它班级数据");
            return;
        }

        for (SpinnerItem item : mSpinnerClazzInfoList) {
            if (item == null) {
                continue;
            }

            // Marks only the item whose id matches the current class, ignoring case.
            item.setChecked(!TextUtils.isEmpty(item.getId()) && item.getId().equalsIgnoreCase(mCurrClazzId));
        }

        // Anchors the dialog to the class row in window coordinates, moved down by 10 scaled
        // units.
        Rect rect = new Rect();
        int[] location = new int[2];
        mClazzLayout.getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1] + FitUtils.getRealSize(10.0);
        rect.right = rect.left + mClazzLayout.getWidth();
        rect.bottom = rect.top + mClazzLayout.getHeight();

        SpinnerDialog.showDialog(getActivity(), rect
                , FitUtils.getRealSize(150.0)
                , 0
                , mSpinnerClazzInfoList
                , new OnSpinnerListener() {
                    @Override
                    public void getValue(int position, SpinnerItem item) {
                        String id = TextTools.toString(item.getId());
                        // Choosing the class already shown does nothing.
                        if (id.equals(mCurrClazzId)) {
                            return;
                        }

                        // The item title, grade plus class name, becomes the new label.
                        loadRankingInfoForClazz(id, item.getTitle());
                    }
                });
    }

    /**
     * 更新列表中对应条目的点赞状态和点赞数：key = qiaoxueId +"_"+userId
     *
     * @param key    qiaoxueId +"_"+userId
     * @param value  点赞数
     * @param isLike 是否已点赞
     */
    public void onChangeLikeStatus(String key, int value, boolean isLike) {
        // A blank key or an empty list makes the call a no-op.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        List<EasyWordRankingInfo> rankingInfoList = null;
        if (mAdapter != null) {
            rankingInfoList = mAdapter.getListData();
        }

        if (TextTools.isEmpty(rankingInfoList)) {
            return;
        }

        //已点赞时点赞数至少为1
        if (isLike && value < 1) {
            // Clamps the count: a like never shows fewer than 1, and an unlike never goes below 0,
            // so an unlike arriving with -1 becomes 0.
            value = 1;
        }

        if (value < 0) {
            value = 0;
        }

        for (int i = 0; i < rankingInfoList.size(); i++) {
            EasyWordRankingInfo rankingInfo = rankingInfoList.get(i);
            if (rankingInfo == null) {
                continue;
            }

            // Every row with the key is updated, so the same person appearing both as the own
            // entry and in the ranking changes in both places.
            if (key.equalsIgnoreCase(rankingInfo.getQiaoxueId() + "_" + rankingInfo.getUserId())) {
                //更新点赞状态和点赞数
                rankingInfo.setIsPraise(isLike ? "1" : "0");
                rankingInfo.setPraise(value);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 获取列表首项的qiaoxueId
     */
    public String getQiaoxueId() {
        // Item 0 is the user's own entry when the server returned one, otherwise the top-ranked
        // row.
        EasyWordRankingInfo rankingInfo = null;
        if (mAdapter != null) {
            rankingInfo = mAdapter.getItem(0);
        }
        if(rankingInfo != null){
            return rankingInfo.getQiaoxueId();
        }
        return null;
    }
}
