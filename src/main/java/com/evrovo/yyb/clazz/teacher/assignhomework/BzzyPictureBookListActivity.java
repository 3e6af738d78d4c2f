/*
 * Shows the picture books for one unit, lets the teacher pick books and the reading or dubbing
 * mode for each, and returns the picks to the calling screen. The intent supplies the request
 * parameters and any earlier picks, and initData rebuilds the running count and time from them.
 * The presenter loads the list, and onRefershView builds a new adapter for each result. The
 * selection lives in two parallel structures, a list of beans and a list of resource ids, which
 * every add and remove updates together before updateContent redraws the summary. Confirming sends
 * the bean list back as the activity result.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.dialog.BzzyPictureBookTypeDialog;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BzzyPictureBookInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.dubbing.BzzyDubbingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName BzzyPictureBookListActivity
 * @Description 绘本列表
 */
public class BzzyPictureBookListActivity extends BaseActivity<BzzyModulePresenter> {

    /**
     * These request fields come from the intent and go unchanged to the presenter; mUnitId and
     * mUnitName are also copied onto each new selection bean.
     */
    private String mBookId;
    private String mUnitConfigId;
    private String mUnitId;
    private String mUnitName;
    private String[] mClazzIds;
    private String mGrade;

    // 绘本列表
    private MRecyclerView mPictureBookRV;
    /**
     * A new adapter replaces this one on every successful load, and the click callbacks read it
     * through this field, so a position always resolves against the list that is currently shown.
     */
    private PictureBookAdapter mAdapter;

    private TextView mContentTV;

    /**
     * The ordered selection handed back on confirm. It is null when the caller passed none, until
     * the first pick is made, and it is matched to mSelectedPictureBookIdList by resource id.
     */
    private ArrayList<BzzyDubbingBean> mSelectedPictureBookInfoList;
    /**
     * Resource ids of the selected books. The adapter uses it for each row's label and
     * updateContent uses it for the count.
     */
    private List<String> mSelectedPictureBookIdList;
    // 已选的预计完成时间（分钟）
    private int mCompleteTime;

    /**
     * The list is cast to ArrayList to put it in the intent, so callers must pass an ArrayList or
     * a null list; any other List type throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookId, String unitConfigId, String unitId, String unitName, String[] clazzIds, String grade,
                                   List<BzzyDubbingBean> selectedPictureBookInfoList) {
        Intent intent = new Intent(context, BzzyPictureBookListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitConfigId", unitConfigId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("clazzIds", clazzIds);
        intent.putExtra("grade", grade);
        intent.putParcelableArrayListExtra("selectedPictureBookInfoList", (ArrayList<? extends Parcelable>) selectedPictureBookInfoList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bzzy_picturebook_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate because the Activity Result API requires
        // registration before the activity starts. A result with no data, or any code other than
        // 1001, is ignored.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent intent = result != null ? result.getData() : null;
            if (intent == null)
                return;
            if (result.getResultCode() != 1001)
                return;

            // A result without ITEM_POS yields -1, which is passed to showSelectedDialog as it is.
            int positoin = intent.getIntExtra("ITEM_POS", -1);
            showSelectedDialog(positoin);
        });
    }

    @Override
    protected void initView() {
        setToolBarTitle("绘本阅读");

        mPictureBookRV = findViewById(R.id.picturebook_rv);
        mPictureBookRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Pull-to-refresh and tapping the tips view both reload the whole list. onLoadMore does
        // nothing because the request takes no page argument.
        mPictureBookRV.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {
                loadPictureBookList();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadPictureBookList();
            }
        });

        mContentTV = findViewById(R.id.content_tv);

        // The current selection goes back under a different key from the one it arrived under,
        // with result code 102. It is null if nothing was passed in and nothing was picked.
        findViewById(R.id.confirm_tv).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectDubbingItems", mSelectedPictureBookInfoList);
            setResult(102, intent);
            finish();
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, so loadPictureBookList checks it for null before using
        // it.
        mPresenter = new BzzyModulePresenter(this);
        mBookId = getIntent().getStringExtra("bookId");
        mUnitConfigId = getIntent().getStringExtra("unitConfigId");
        mUnitId = getIntent().getStringExtra("unitId");
        mUnitName = getIntent().getStringExtra("unitName");
        mClazzIds = getIntent().getStringArrayExtra("clazzIds");
        mGrade = getIntent().getStringExtra("grade");

        mSelectedPictureBookInfoList = getIntent().getParcelableArrayListExtra("selectedPictureBookInfoList");
        // Rebuilds the ids and the total time from the earlier picks and skips beans with no
        // resource id; for example, beans with finish times 12 and 18 give mCompleteTime 30.
        if (!TextTools.isEmpty(mSelectedPictureBookInfoList)) {
            mSelectedPictureBookIdList = new ArrayList<>();
            for (BzzyDubbingBean dubbingBean : mSelectedPictureBookInfoList) {
                if (dubbingBean != null && !TextUtils.isEmpty(dubbingBean.getResourceId())) {
                    mSelectedPictureBookIdList.add(dubbingBean.getResourceId());
                    mCompleteTime += dubbingBean.getFinishTime();
                }
            }
        }
        // The summary is drawn before the request is sent, so earlier picks show at once.
        updateContent();
        loadPictureBookList();
    }

    /**
     * 加载绘本列表
     */
    private void loadPictureBookList() {
        if (mPresenter == null)
            return;

        mPresenter.loadBzzyNewPictureBookList(mBookId, mUnitConfigId, mUnitId, mUnitName, mClazzIds,mGrade, new BaseHttpViewListener<BzzyPictureBookInfo>() {
            @Override
            public void setSuccess(BzzyPictureBookInfo result, List<BzzyPictureBookInfo> item, int i, Object... objects) {
                onRefershView(item, null);
            }

            @Override
            public void setError(HttpErrorItem error, Object... objects) {
                onRefershView(null, error);
            }
        });
    }

    /**
     * 更新列表
     */
    private void onRefershView(List<BzzyPictureBookInfo> pictureBookList, HttpErrorItem errorItem) {
        // Stops if the views are not yet bound. Otherwise refreshComplete runs first, so the
        // refresh indicator ends on success, on an empty result and on an error alike.
        if (mPictureBookRV == null)
            return;

        mPictureBookRV.refreshComplete();

        // An empty or null list shows the error tips when there is an error item and the empty
        // view when there is not; tipsClick then reloads.
        if (TextTools.isEmpty(pictureBookList)) {
            if (errorItem != null)
                mPictureBookRV.handleHttpError(errorItem);
            else
                mPictureBookRV.showEmpty();
            return;
        }

        mAdapter = new PictureBookAdapter(getApplicationContext(), pictureBookList, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int type) {
                BzzyPictureBookInfo item = mAdapter != null ? mAdapter.getItem(position) : null;
                if (item == null)
                    return;

                // Type 1 is the only type the adapter sends, from a row's action button, and it
                // toggles the selection.
                if (type == 1) {
                    // 如果已经选择，则移除
                    if (!TextTools.isEmpty(mSelectedPictureBookIdList) && mSelectedPictureBookIdList.contains(item.getResourcesId())) {
                        mSelectedPictureBookIdList.remove(item.getResourcesId());

                        if (!TextTools.isEmpty(mSelectedPictureBookInfoList)) {
                            for (BzzyDubbingBean bean : mSelectedPictureBookInfoList) {
                                if (bean != null && !TextUtils.isEmpty(bean.getResourceId()) && bean.getResourceId().equals(item.getResourcesId())) {
                                    mSelectedPictureBookInfoList.remove(bean);
                                    mCompleteTime -= bean.getFinishTime();
                                    break;
                                }
                            }
                        }

                        // The row is redrawn so its label changes from remove back to select.
                        updateContent();
                        if (mAdapter != null)
                            mAdapter.notifyItemChanged(position);

                    } else {
                        // 没有已选，添加
                        showSelectedDialog(position);
                    }
                }
            }
        });
        // Tapping a row opens the details screen with the row position, which comes back as
        // ITEM_POS in a 1001 result and reopens this dialog.
        mAdapter.setOnItemClickListener(((view, position) -> {
            BzzyPictureBookInfo info = mAdapter != null ? mAdapter.getItem(position) : null;
            if (info != null && !TextUtils.isEmpty(info.getResourcesId())) {
                if (mActivityLauncher != null)
                    mActivityLauncher.launch(BzzyPictureBookDetailsActivity.newIntent(this, mBookId, info.getResourcesId(), position));
            }
        }));
        mPictureBookRV.setAdapter(mAdapter);
    }

    /**
     * 绘本类型选择弹窗
     */
    private void showSelectedDialog(int position) {
        // Looks up the book by position in the current adapter; an out-of-range lookup or a book
        // without a resource id shows a toast and does nothing.
        BzzyPictureBookInfo info = mAdapter != null ? mAdapter.getItem(position) : null;
        if (info == null || TextUtils.isEmpty(info.getResourcesId())) {
            showToast("没获取到绘本信息");
            return;
        }

        // Finds the existing pick for this book, if any, so the dialog's last two flags reflect
        // its earlier modes: a chapter list means read mode and readTimes "1" means dubbing.
        BzzyDubbingBean origin = null;
        if (!TextTools.isEmpty(mSelectedPictureBookInfoList)) {
            for (BzzyDubbingBean bean : mSelectedPictureBookInfoList) {
                if (bean != null && TextTools.toString(info.getResourcesId()).equals(bean.getResourceId())) {
                    origin = bean;
                    break;
                }
            }
        }

        BzzyDubbingBean finalOrigin = origin;
        boolean isEnglishLearningRead = "0".equals(info.getIsPractise());
        boolean isEnglishDubbing = "0".equals(info.getIsTranscribe());
        boolean isAloudRead = finalOrigin != null && !TextUtils.isEmpty(finalOrigin.getChapterNo());
        boolean isDubbing = finalOrigin != null && "1".equals(finalOrigin.getReadTimes());
        BzzyPictureBookTypeDialog.showDialog(this, isEnglishLearningRead, isEnglishDubbing, isAloudRead, isDubbing,
                ((isReadChecked, isDubbingChecked) -> {
                    // If neither option is checked, nothing changes and any earlier pick for this
                    // book stays as it was.
                    if (!isReadChecked && !isDubbingChecked)
                        return;

                    if (mSelectedPictureBookIdList == null)
                        mSelectedPictureBookIdList = new ArrayList<>();
                    if (!mSelectedPictureBookIdList.contains(info.getResourcesId()))
                        mSelectedPictureBookIdList.add(info.getResourcesId());

                    // 如果是配音课，预计完成时间 = 预计学习时长 * 1.5（若配音课时间为0的话），否则 = 配音课预计用时
                    int currentFinishTime = 0;
                    if (isReadChecked)
                        currentFinishTime += (info.getReadTime() + info.getExerciseTime());
                    if (isDubbingChecked)
                        currentFinishTime += (info.getDubbingTime() > 0 ? info.getDubbingTime() : (int) (info.getReadTime() * 1.5f));
                    // The new time is added before the old bean's time is subtracted below, so
                    // re-picking a book that had 20 minutes as 30 minutes raises the total by 10.
                    mCompleteTime += currentFinishTime;

                    BzzyDubbingBean bean = new BzzyDubbingBean();
                    bean.setUnitId(mUnitId);
                    bean.setUnitName(mUnitName);
                    if (isReadChecked)
                        bean.setChapterNo(info.getQnIdsStr());
                    if (isDubbingChecked)
                        bean.setReadTimes("1");
                    bean.setResourceId(info.getResourcesId());
                    bean.setResourceName(info.getName());
                    bean.setImage(info.getImage1());
                    bean.setFinishTime(currentFinishTime);

                    if (mSelectedPictureBookInfoList == null)
                        mSelectedPictureBookInfoList = new ArrayList<>();
                    // 如果已存在，先移除
                    for (int i = mSelectedPictureBookInfoList.size() - 1; i >= 0; i--) {
                        BzzyDubbingBean delBean = mSelectedPictureBookInfoList.get(i);
                        if (delBean != null && TextTools.toString(info.getResourcesId()).equals(delBean.getResourceId())) {
                            mSelectedPictureBookInfoList.remove(i);
                            mCompleteTime -= delBean.getFinishTime();
                        }
                    }
                    // The new bean is appended, so changing the mode of a book moves it to the end
                    // of the returned list.
                    mSelectedPictureBookInfoList.add(bean);

                    updateContent();
                    if (mAdapter != null)
                        mAdapter.notifyItemChanged(position);
                }));
    }

    private void updateContent() {
        // The count comes from the id list. The time shows 0 when it has gone negative or when no
        // ids are selected, so a stale total from removed picks is never displayed.
        TextViewUtils.setTextFromHtml(mContentTV, "已选<font color='#FE3B14'>"
                + (mSelectedPictureBookIdList != null ? mSelectedPictureBookIdList.size() : 0)
                + "</font>本  预计完成时间<font color='#FE3B14'>"
                + (mCompleteTime >= 0 && !TextTools.isEmpty(mSelectedPictureBookIdList) ? mCompleteTime : 0)
                + "</font>分钟");
    }

    /**
     * 绘本列表适配器
     */
    private class PictureBookAdapter extends MRecyclerAdapter<BzzyPictureBookInfo> {

        /**
         * Receives the action-button clicks; the activity's handler reads the item back through
         * mAdapter.
         */
        private OnBaseRecyclerViewChildClick childClick;

        public PictureBookAdapter(Context mContext, List<BzzyPictureBookInfo> mList, OnBaseRecyclerViewChildClick childClick) {
            super(mContext, mList);
            this.childClick = childClick;
        }

        @Override
        public void bindData(RecyclerViewHolder viewHolder, int position, BzzyPictureBookInfo info) {
            Glide.with(mContext)
                    .load(Common.getUserImgUrl(info.getImage1()))
                    .into(viewHolder.getImageView(R.id.cover_iv));

            TextView arrangedMarkTV = viewHolder.getTextView(R.id.arranged_mark_tv);
            // The arranged mark is shown only when getArranged() equals 1.
            ViewUtils.setVisibility(arrangedMarkTV, info.getArranged() == 1 ? View.VISIBLE : View.GONE);

            TextView nameTV = viewHolder.getTextView(R.id.name_tv);
            ViewUtils.setVisibility(nameTV, !TextUtils.isEmpty(info.getName()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(nameTV, info.getName());

            ViewUtils.setVisibility(viewHolder.getTextView(R.id.theme_tv), !TextUtils.isEmpty(info.getTopicName()) ? View.VISIBLE : View.GONE);
            // Each optional line is hidden when its value is empty or not positive, but its text
            // is still set, so a recycled view never keeps an earlier row's text.
            TextViewUtils.setText(viewHolder.getTextView(R.id.theme_tv), String.format("主题：%s", TextTools.toString(info.getTopicName())));

            TextView vocabularyTV = viewHolder.getTextView(R.id.vocabulary_tv);
            ViewUtils.setVisibility(vocabularyTV, info.getVocabularyQuantity() > 0 ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(vocabularyTV, String.format("词汇量：%d", info.getVocabularyQuantity()));

            TextView readDurationTV = viewHolder.getTextView(R.id.read_duration_tv);
            ViewUtils.setVisibility(readDurationTV, info.getReadTime() > 0 ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(readDurationTV, String.format("建议阅读时长：%d分钟", info.getReadTime()));

            TextView difficultyTV = viewHolder.getTextView(R.id.difficulty_tv);
            ViewUtils.setVisibility(difficultyTV, !TextUtils.isEmpty(info.getDifficultyLevelName()) ? View.VISIBLE : View.GONE);
            TextViewUtils.setText(difficultyTV, String.format("难度：%s", TextTools.toString(info.getDifficultyLevelName())));

            TextView actionTV = viewHolder.getTextView(R.id.action_tv);
            // The label and the selected state depend only on the id list, which is why each
            // change to the selection is followed by notifyItemChanged for that row.
            boolean hasSelected = false;
            if (!TextTools.isEmpty(mSelectedPictureBookIdList) && mSelectedPictureBookIdList.contains(info.getResourcesId())) {
                hasSelected = true;
            }
            TextViewUtils.setText(actionTV, hasSelected ? "移除" : "选择");
            actionTV.setSelected(hasSelected);
            // The listener captures the position from the time of binding and reports it with type
            // 1.
            actionTV.setOnClickListener(v -> {
                if (childClick != null)
                    childClick.childClick(position, 1);
            });
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_bzzy_picturebook;
        }
    }

}
