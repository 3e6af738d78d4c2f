/*
 * Shows one class member's profile (avatar, name with login, VIP badges, points, and optionally
 * class and student number) from Intent extras, plus a paged list of their posts loaded through
 * Clazz2Presenter. Presenter results come back through onSuccess and onFailure, tagged by a string
 * in param[0], and onRefreshView turns each page into a refresh, append, empty or error state.
 * Adapter row callbacks like, open, play audio, open a web page or delete a post. Student number
 * edits go through a dialog and ClassPresenter, while number changes and new likes are returned to
 * the caller with setResult. Audio player callbacks move a playing-row highlight, with a
 * main-thread Handler delaying the reset.
 */
package com.evrovo.yyb.clazz.student.clazz2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.adapter.ClazzMemberDynamicsAdapter;
import com.evrovo.yyb.clazz.student.clazz2.dialog.ClazzTipsDialog;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDynamicsInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.clazz.teacher.dialog.SetNumEditTextDialog;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级成员详情页
 * 备注：包含 个人信息 和 动态信息
 */
public class ClazzStudentDetailsActivity extends BaseActivity<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    /**
     * Class and user ids read from the Intent; mUserId must be non-empty or no posts are ever
     * requested.
     */
    private String mClazzId;
    private String mUserId;
    private String mUserName;

    private ImageView mAvatarIV;
    private TextView mNickNameTV;
    private ImageView mVipMarkIV;
    private ImageView mVipIV;
    private TextView mIntegralTV;

    private MRecyclerView mDynamicsRV;
    private ClazzMemberDynamicsAdapter mDynamicsAdapter;

    /**
     * Ids of posts liked on this screen, kept for the whole visit so each result intent carries
     * every like so far, not just the latest.
     */
    private ArrayList<String> mLikeDynamicsIdList;
    private String clazzInfo;
    private ClassPresenter classPresenter;
    private TextView tvNumber;
    private TextView setNumber;
    /**
     * Current student number shown on screen, with -1 meaning not set; the set button reads this
     * field so a second edit starts from the last saved value.
     */
    private int mNumber = -1;

    /**
     * Builds the launch Intent without studentType, so initData leaves the class and student
     * number views as the layout defines them and the set button gets no listener.
     */
    public static Intent newIntent(Context context, String clazzId, String userId, String userName, String userPhoto, int userPoint, String loginName, String memberId) {
        Intent intent = new Intent(context, ClazzStudentDetailsActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPhoto", userPhoto);
        intent.putExtra("userPoint", userPoint);
        intent.putExtra("loginName", loginName);
        intent.putExtra("memberId", memberId);
        return intent;
    }

    /**
     * Full launch Intent; a non-empty studentType turns on the class and number rows, and number
     * -1 means no student number yet.
     */
    public static Intent newIntent(Context context, String clazzId, String userId, String userName, String userPhoto, int userPoint, String loginName,
                                   String memberId, String studentType, int number, String clazzInfo) {
        Intent intent = new Intent(context, ClazzStudentDetailsActivity.class);
        intent.putExtra("clazzId", clazzId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPhoto", userPhoto);
        intent.putExtra("userPoint", userPoint);
        intent.putExtra("loginName", loginName);
        intent.putExtra("memberId", memberId);
        intent.putExtra("studentType", studentType);
        intent.putExtra("studentNumber", number);
        intent.putExtra("clazzInfo", clazzInfo);
        return intent;
    }

    @Override
    protected int getBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_student_details;
    }

    @Override
    protected void initView() {
        // Pull-to-refresh reloads the first page, while load-more and a tap on the empty or error
        // tip both request with isRefresh false; onRefreshView still builds the adapter if none
        // exists yet.
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        mAvatarIV = findViewById(R.id.avatar_iv);
        mNickNameTV = findViewById(R.id.nick_name_tv);
        mVipMarkIV = findViewById(R.id.vip_mark_iv);
        mVipIV = findViewById(R.id.vip_iv);
        mIntegralTV = findViewById(R.id.integral_tv);

        mDynamicsRV = findViewById(R.id.dynamics_rv);
        mDynamicsRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mDynamicsRV.setPullRefreshEnabled(true);
        mDynamicsRV.setLoadingMoreEnabled(true);

        mDynamicsRV.setTipsEmpty("TA还没有任何动态");

        final MRecyclerTipsItem emptyTipsItem = new MRecyclerTipsItem()
                .setTipsText("TA还没有任何动态")
                .setImageResourceId(R.drawable.clazz_dynamics_empty)
                .setImageWidth(FitUtils.getRealSize(205.0))
                .setImageHeight(FitUtils.getRealSize(144.0));

        mDynamicsRV.setTipsEmptyItem(emptyTipsItem);

        // Thin divider between rows, sized through FitUtils so it scales with the screen.
        final MyDecoration linearSpace = new MyDecoration(getApplicationContext(), 0, FitUtils.getRealSize(0.5), ContextCompat.getColor(getApplicationContext(), R.color.gray9));
        mDynamicsRV.addItemDecoration(linearSpace);

        mDynamicsRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadStudentDynamicInfo(true);
            }

            @Override
            public void onLoadMore() {
                loadStudentDynamicInfo(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                loadStudentDynamicInfo(false);
            }
        });

    }

    @Override
    protected void initData() {
        // The presenter must exist before loadStudentDynamicInfo runs, since that method returns
        // early while mPresenter is null.
        mPresenter = new Clazz2Presenter(this);

        mClazzId = getIntent().getStringExtra("clazzId");
        mUserId = getIntent().getStringExtra("userId");
        mUserName = TextTools.toString(getIntent().getStringExtra("userName"));
        final String userPhoto = getIntent().getStringExtra("userPhoto");
        final int userPoint = getIntent().getIntExtra("userPoint", 0);
        final String loginName = TextTools.toString(getIntent().getStringExtra("loginName"));
        final String memberId = TextTools.toString(getIntent().getStringExtra("memberId"));
        final String studentType = TextTools.toString(getIntent().getStringExtra("studentType"));
        clazzInfo = TextTools.toString(getIntent().getStringExtra("clazzInfo"));


        final TextView mClazzTv = getTextView(R.id.clazz_tv);
        tvNumber = getTextView(R.id.number_tv);
        setNumber = getTextView(R.id.set_btn);
        // Missing extra defaults to -1, which showNumberInfo renders as not set.
        final int number = getIntent().getIntExtra("studentNumber", -1);
        // Only the full newIntent supplies studentType; with it, the number and class rows are
        // shown, and type "2" hides the edit button while still displaying the number.
        if (!TextUtils.isEmpty(studentType)) {
            tvNumber.setVisibility(View.VISIBLE);
            mClazzTv.setVisibility(View.VISIBLE);
            setNumber.setVisibility("2".equals(studentType) ? View.GONE : View.VISIBLE);
            // The listener passes mNumber, read at click time, so it uses the number most recently
            // shown rather than the launch value.
            setNumber.setOnClickListener(v -> {
                changeNumber(mNumber);
            });
            showNumberInfo(number);
            String clazzInfo = "班级：" + this.clazzInfo;
            mClazzTv.setText(clazzInfo);
        }


        if (!TextUtils.isEmpty(userPhoto) && mAvatarIV != null) {
            Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userPhoto)).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(mAvatarIV);
        }

        if (mNickNameTV != null) {
            // Shows name followed by login in brackets, e.g. name "Tom" and login "t01" give
            // "Tom(t01)"; TextTools.toString on both extras is used so the text is never built
            // from a raw null.
            mNickNameTV.setText(mUserName + "(" + loginName + ")");
        }

        // Only these two member ids get badges: "az_student_v1" picks the platinum crown and card,
        // "az_student_v0" the golden ones; any other value leaves both image views untouched by
        // this code.
        if ("az_student_v0".equals(memberId) || "az_student_v1".equals(memberId)) {
            if (mVipMarkIV != null) {
                mVipMarkIV.setImageResource("az_student_v1".equals(memberId) ? R.drawable.clazz_platinum_crown_icon : R.drawable.clazz_golden_crown_icon);
                mVipMarkIV.setVisibility(View.VISIBLE);
            }

            if (mVipIV != null) {
                mVipIV.setImageResource("az_student_v1".equals(memberId) ? R.drawable.clazz_student_platinum_vip : R.drawable.clazz_student_golden_vip);
                mVipIV.setVisibility(View.VISIBLE);
            }
        }

        if (mIntegralTV != null) {
            mIntegralTV.setText("积分：" + userPoint);
        }

        // First page is requested as a refresh so onRefreshView builds the adapter.
        loadStudentDynamicInfo(true);

        // Registered here and removed in onDestroy; the listener is shared with the app-wide
        // AudioPlayerMgr instance.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
    }

    /**
     * Stores the number and updates both labels: -1 gives "学号：未设置" with button "设置学号", while 12
     * gives "学号：12" with button "修改学号".
     */
    private void showNumberInfo(int number) {
        mNumber = number;
        if (number == -1) {
            setNumber.setText("设置学号");
            String number_tv = "学号：未设置";
            tvNumber.setText(number_tv);
        } else {
            setNumber.setText("修改学号");
            String number_tv = "学号：" + number;
            tvNumber.setText(number_tv);
        }
    }

    /**
     * Opens the edit dialog whose title depends on whether a number exists. Returning true from
     * either button is passed back to SetNumEditTextDialog as the handler's result.
     */
    private void changeNumber(int number) {
        String title = number != -1 ? "修改学号" : "设置学号";
        String content = "当前班级：" + clazzInfo;
        SetNumEditTextDialog.showDialog(this, title, content, 0, 2, false, new SetNumEditTextDialog.OnEditTextDialogListener() {
            @Override
            public boolean doRightBtn(String edit, String edit2) {
                // With an existing number, an unchanged entry only shows a toast. Otherwise the
                // request is sent with isSetNumber true, which here marks the modify path.
                if (number != -1) {
                    if (String.valueOf(number).equals(edit)) {
                        showToast("学号未修改");
                    } else {
                        updateNumber(edit, true);
                    }
                } else {
                    // With no number yet, an empty entry is refused before any request is made.
                    if (TextUtils.isEmpty(edit)) {
                        showToast("学号设置为空");
                    } else {
                        updateNumber(edit, false);
                    }
                }
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    /**
     * Sends the new number to the server; stuNumber is -1 when edit is empty, and the text is
     * parsed with Integer.parseInt. ClassPresenter is created once, on the first save.
     */
    private void updateNumber(String edit, boolean isSetNumber) {
        int stuNumber = !TextUtils.isEmpty(edit) ? Integer.parseInt(edit) : -1;
        if (classPresenter == null) {
            classPresenter = new ClassPresenter(this);
        }
        classPresenter.upclazzstudentnum(mUserId, mClazzId, stuNumber, "1", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int code, Object... param) {
                // On success the shown number is parsed again from edit. On the modify path, empty
                // text leaves number at -1, so the screen reverts to not set.
                int number = -1;
                if (isSetNumber) {
                    if (TextUtils.isEmpty(edit)) {
                        showToast("学号设置为空");
                    } else {
                        number = Integer.parseInt(edit);
                        showToast("学号修改成功！");
                    }
                } else {
                    number = Integer.parseInt(edit);
                    showToast("学号设置成功！");
                }
                showNumberInfo(number);

                //  返回 班级学号
                Intent resultIntent = new Intent();
                // The caller receives stuNumber, the value that was sent. A later setResult from a
                // like replaces this intent, so only the last result reaches the caller.
                resultIntent.putExtra("studentNumber", stuNumber);
                setResult(RESULT_OK, resultIntent);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... params) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 加载 学员动态 信息
     *
     * @param isRefresh 是否刷新（true-刷新；false-加载更多。）
     */
    public void loadStudentDynamicInfo(boolean isRefresh) {
        // Silently skipped when there is no presenter or user id, so a refresh gesture then gets
        // no response here.
        if (mPresenter == null || TextUtils.isEmpty(mUserId)) return;
        mPresenter.loadClazzStudentDynamic(isRefresh, mClazzId, mUserId);
    }

    @Override
    public void onSuccess(Clazz2ViewBean result, List<Clazz2ViewBean> resultList, Object... param) {
        // param[0] names which request this result belongs to; the remaining params differ by
        // request.
        final String from = (param != null && param.length > 0) ? TextTools.toString(param[0]) : null;
        if ("STUDENT_DYNAMICS_LIST".equals(from)) {  // 获取 学员动态 列表信息
            // For the list request, param[1] is the refresh flag and param[2] is passed on as
            // hasMore; either one defaults to false when absent.
            final boolean isRefresh = param.length > 1 ? TextTools.toBoolean(param[1]) : false;
            final boolean responseIsNull = param.length > 2 ? TextTools.toBoolean(param[2]) : false;
            final List<ClazzDynamicsInfo> dynamicsList = result != null ? result.getDynamicsInfoList() : null; // 动态列表
            onRefreshView(isRefresh, responseIsNull, dynamicsList, null);

        } else if ("ADD_DYNAMICS_LIKE".equals(from)) {  // 给动态点赞
            // The presenter echoes back the row position it was given in addClazzDynamicLike, so
            // the liked post is found again by position; -1 or an out-of-range value yields no
            // item and the method returns.
            final int itemPos = param.length > 1 ? TextTools.toInteger(TextTools.toString(param[1])) : -1; // 列表位置
            final ClazzDynamicsInfo likeDynamicsInfo = mDynamicsAdapter != null ? mDynamicsAdapter.getItem(itemPos) : null; // 指定动态信息
            if (likeDynamicsInfo == null) return;

            // A post already marked "1" is left alone, so a repeated success cannot count one like
            // twice. Otherwise the count goes up locally (e.g. 4 becomes 5) without reloading the
            // list.
            if (!"1".equals(likeDynamicsInfo.getIsLike())) {
                likeDynamicsInfo.setIsLike("1");
                likeDynamicsInfo.setLikeNum(likeDynamicsInfo.getLikeNum() + 1);
                mDynamicsAdapter.notifyItemChanged(itemPos);

                if (mLikeDynamicsIdList == null) {
                    mLikeDynamicsIdList = new ArrayList<>();
                }

                // The same post id is added only once on this screen, because of the "1" check
                // above.
                mLikeDynamicsIdList.add(likeDynamicsInfo.getId());

                final Intent result2 = new Intent();
                result2.putStringArrayListExtra("likeDynamicsIds", mLikeDynamicsIdList);
                setResult(RESULT_OK, result2);
            }

        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... param) {
        // Failure params follow the same layout as onSuccess, so list failures reach onRefreshView
        // with no data and the error item.
        final String from = (param != null && param.length > 0) ? TextTools.toString(param[0]) : null;
        if ("STUDENT_DYNAMICS_LIST".equals(from)) {  // 获取 学员动态 列表信息
            final boolean isRefresh = param.length > 1 ? TextTools.toBoolean(param[1]) : false;
            final boolean responseIsNull = param.length > 2 ? TextTools.toBoolean(param[2]) : false;
            final List<ClazzDynamicsInfo> dynamicsList = null; // 动态列表
            onRefreshView(isRefresh, responseIsNull, dynamicsList, errorItem);

        } else if ("ADD_DYNAMICS_LIKE".equals(from)) {  // 给动态点赞
            // Falls back to a fixed message when the error item or its message is missing.
            final String msg = (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg()))
                    ? errorItem.getMsg() : "点赞失败, 请稍后再试";
            showToast(msg);
        }
    }

    /**
     * 刷新 列表 视图
     *
     * @param isRefresh     是否刷新（true-刷新；false-加载更多。）
     * @param hasMore       是否还有下一页（true-还有下一页；false-已到最后一页）
     * @param dynamicInfos  学员动态列表
     * @param httpErrorItem 错误信息（若不等于null，则刷新ui为显示错误状态。）
     */
    private void onRefreshView(boolean isRefresh, boolean hasMore, List<ClazzDynamicsInfo> dynamicInfos, HttpErrorItem httpErrorItem) {
        // The refresh or load-more spinner is stopped first, on every path, so an empty or failed
        // page does not leave it spinning.
        if (mDynamicsRV == null) return;

        mDynamicsRV.refreshComplete();
        mDynamicsRV.setShowNoMore(!hasMore);
        mDynamicsRV.setHasMore(hasMore);

        // Empty page: during load-more with rows already shown, the rows stay and only an error
        // toast appears. On refresh, or with no rows, the list switches to the error view when an
        // error exists, otherwise to the empty tip.
        if (TextTools.isEmpty(dynamicInfos)) {
            if (!isRefresh && mDynamicsAdapter != null && !TextTools.isEmpty(mDynamicsAdapter.getListData())) {
                if (httpErrorItem != null && !TextUtils.isEmpty(httpErrorItem.getMsg())) {
                    showToast(httpErrorItem.getMsg());
                }
            } else {
                if (httpErrorItem != null) {
                    mDynamicsRV.handleHttpError(httpErrorItem);
                } else {
                    mDynamicsRV.showEmpty();
                }
            }
            return;
        }

        // Load-more appends after the current rows, e.g. 10 rows plus a page of 5 are inserted
        // from position 10.
        if (!isRefresh && mDynamicsAdapter != null) {
            mDynamicsAdapter.addList(mDynamicsAdapter.getItemCount(), dynamicInfos);

        } else {
            // Refresh, or a first page arriving through load-more, either creates the adapter with
            // its row-action callback or replaces all rows. The adapter is then set again in both
            // cases.
            if (mDynamicsAdapter == null) {
                mDynamicsAdapter = new ClazzMemberDynamicsAdapter(getApplicationContext(), mUserName, dynamicInfos, (itemPos, type, params) -> {
                    // Callback positions are resolved against the adapter's current data; a
                    // position that no longer maps to an item is ignored.
                    final ClazzDynamicsInfo dynamicsInfo = mDynamicsAdapter != null ? mDynamicsAdapter.getItem(itemPos) : null;
                    if (dynamicsInfo == null) return;

                    if (type == 2) { // 点赞
                        if (mPresenter != null) {
                            mPresenter.addClazzDynamicLike(dynamicsInfo.getId(), mUserId, itemPos);
                        }

                    } else if (type == 3) { // 查看该动态【详情页】
                        Clazz2Presenter.jumpDynamicDetails(ClazzStudentDetailsActivity.this, dynamicsInfo);

                    } else if (type == 4) { // 语音播放
                        // Builds a playlist from the post's audio urls, skipping empty ones but
                        // keeping each url's original index in its id, so urls at indexes 0 and 2
                        // of three give two entries with ids built from 0 and 2.
                        final List<String> audioUrlList = dynamicsInfo.getAudioUrlList(); // 语音列表
                        if (TextTools.isEmpty(audioUrlList)) return;

                        List<AudioInfo> audioInfoList = new ArrayList<>();
                        for (int i = 0; i < audioUrlList.size(); i++) {
                            String audioUrl = TextTools.toString(audioUrlList.get(i));
                            if (!TextUtils.isEmpty(audioUrl)) {
                                // Each entry carries the row position so the player listener can
                                // highlight that row while it plays.
                                audioInfoList.add(new AudioInfo(ClazzMemberDynamicsAdapter.createAudioId(dynamicsInfo.getId(), i), Common.getOssUrl(audioUrl))
                                        .setItemPos(itemPos));
                            }
                        }

                        if (!TextTools.isEmpty(audioInfoList)) {
                            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList);
                        }

                    } else if (type == 5) { // 伴学服务
                        // The service url arrives as the first extra param; without it nothing
                        // opens.
                        final String serviceUrl = (params != null && params.length > 0) ? TextTools.toString(params[0]) : null;
                        if (TextUtils.isEmpty(serviceUrl)) return;

                        startActivity(WebActivity.newIntent(ClazzStudentDetailsActivity.this,
                                "伴学服务", "", false, true, true, false, serviceUrl));

                    } else if (type == 6) { // 删除动态
                        // Deletion runs only after the dialog's confirm button; the row is removed
                        // only when the server reports success.
                        ClazzTipsDialog.showDialog(ClazzStudentDetailsActivity.this, "确定删除该动态吗?",
                                "取消", "确定", () -> mPresenter.deleteClazzDynamicInfo(dynamicsInfo.getId(), "2", new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int code, Object... param) {
                                        if (mDynamicsAdapter != null) {
                                            try {
                                                // The row is looked up again by its item, since the list
                                                // may have been refreshed before the server answered.
                                                // Errors from delete are logged, not thrown.
                                                List<ClazzDynamicsInfo> currentList = mDynamicsAdapter.getListData();
                                                int currentPos = currentList != null ? currentList.indexOf(dynamicsInfo) : -1;
                                                if (currentPos >= 0) {
                                                    mDynamicsAdapter.delete(currentPos);
                                                }
                                            } catch (Throwable e) {
                                                LogUtils.e(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... params) {
                                        // The error item may be null here, so a fixed text
                                        // replaces its message.
                                        ClazzStudentDetailsActivity.this.showToast(errorItem != null ? errorItem.getMsg() : "未知错误");
                                    }
                                }));
                    }
                });

            } else {
                mDynamicsAdapter.setListData(dynamicInfos);
            }

            mDynamicsRV.setAdapter(mDynamicsAdapter);
        }
    }


    /**
     * Main-thread handler used only to delay clearing the playing highlight.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAudioPlayerListener mAudioPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            // Only audio whose id starts with "DYNAMICS_" moves the highlight; any pending reset
            // is cancelled so moving to the next clip keeps a row highlighted.
            if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getId()) && audioInfo.getId().startsWith("DYNAMICS_")) {
                if (mDynamicsAdapter != null) {
                    mDynamicsAdapter.setPlayingItemPos(mDynamicsRV, audioInfo.getItemPos());
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(mAudioPauseRunable);
                }
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            // Clearing is delayed 1000 ms and any earlier pending reset is dropped first, so a
            // pause followed within a second by the next clip's onStart never clears the
            // highlight.
            if (mHandler != null) {
                mHandler.removeCallbacks(mAudioPauseRunable);
                mHandler.postDelayed(mAudioPauseRunable, 1000);
            }
        }
    };
    /**
     * Resets the adapter's playing row to -1, meaning no row is highlighted.
     */
    public Runnable mAudioPauseRunable = new Runnable() {
        @Override
        public void run() {
            if (mDynamicsAdapter != null) {
                mDynamicsAdapter.setPlayingItemPos(mDynamicsRV, -1);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Audio stops whenever the screen leaves the foreground.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending resets and the listener are removed before the player is torn down, so no
        // callback reaches this activity after it is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAudioPauseRunable);
        }
        if (mAudioPlayerListener != null) {
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        AudioPlayerMgr.getInstance().onDestroy();
    }
}
