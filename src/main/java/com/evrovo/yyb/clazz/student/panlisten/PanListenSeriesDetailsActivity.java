/*
 * Shows the details of one series, identified by an id passed in the intent: a header image, an
 * expandable introduction with a book count, and the list of its compilations. initData checks the
 * id, creates the presenter and asks it for the series. Results come back through onSuccess and
 * onFailure, tagged by their first extra argument as either the series request or a compilation
 * request. A series result goes to onRefreshView, which fills the header and builds the list
 * adapter. Tapping a compilation either opens its detail screen or asks the presenter for its
 * audio, and a successful reply opens the player.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.ExpandTextView;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenCategoryCompilationAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenSeriesInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.List;

public class PanListenSeriesDetailsActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    private ImageView mSeriesImageView;
    private ConstraintLayout mIntroductionLayout;
    private TextView mBookCountTextView;
    private ExpandTextView mIntroductionContentTextView;
    private MRecyclerView mCompilationRecyclerView;
    private PanListenCategoryCompilationAdapter mCompilationAdapter;

    /**
     * The id is stored under "series_id". initData shows a toast and closes the screen if it is
     * missing or empty.
     */
    public static Intent newIntent(Context context, String seriesId) {
        Intent intent = new Intent(context, PanListenSeriesDetailsActivity.class);
        intent.putExtra("series_id", seriesId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_series_details;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener((v) -> finish());
        mSeriesImageView = findViewById(R.id.series_imageview);
        mIntroductionLayout = findViewById(R.id.introduction_layout);
        mBookCountTextView = findViewById(R.id.book_count_textview);
        mIntroductionContentTextView = findViewById(R.id.introduction_content_textview);
        // The introduction collapses to three lines, expands with an animation and puts its
        // collapse suffix on a new line. Both suffixes use the same color resource.
        mIntroductionContentTextView.setMaxLines(3);
        mIntroductionContentTextView.setHasAnimation(true);
        mIntroductionContentTextView.setCloseInNewLine(true);
        mIntroductionContentTextView.setOpenSuffixColor(ContextCompat.getColor(getApplicationContext(),R.color.cfc9003));
        mIntroductionContentTextView.setCloseSuffixColor(ContextCompat.getColor(getApplicationContext(),R.color.cfc9003));
        mCompilationRecyclerView = findViewById(R.id.compilation_recyclerview);
        mCompilationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        String seriesId = getIntent().getStringExtra("series_id");
        if(TextUtils.isEmpty(seriesId)) {
            showToast("系列Id不能为空");
            finish();
            return;
        }
        // The presenter is created only after the id check passes, which is why onFailure and the
        // click handler check mPresenter for null.
        mPresenter = new PanListenPresenter(this);
        mPresenter.loadPanListenSeriesDetails(seriesId);
    }

    @Override
    public void onSuccess(PanListenViewBean obj, List<PanListenViewBean> recObjs, Object... recObjs2) {
        // The first extra argument tells which request this result belongs to. Results with no tag
        // or any other tag are ignored.
        String recString = null;
        if(recObjs2 != null && recObjs2.length > 0) {
            recString = TextTools.toString(recObjs2[0]);
        }
        if("PL_SERIES_DETAILS".equals(recString)) {
            // A null bean or a null series leads to onRefreshView(null, null), which shows the
            // empty state.
            PanListenSeriesInfo seriesInfo = obj != null ? obj.getSeriesInfo() : null;
            onRefreshView(seriesInfo, null);
        }
        else if("PL_COMPILATION_DETAILS".equals(recString)) {
            PanListenCompilationInfo compilationInfo = obj != null ? obj.getCompilationInfo() : null;
            // The compilation's resources become AudioInfo items, each carrying the subject,
            // series id, compilation id, name and cover. A null or empty result gives a toast and
            // no navigation.
            List<AudioInfo> audioInfoList = compilationInfo != null ? PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject(), compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList()) : null;
            if(TextTools.isEmpty(audioInfoList)) {
                showToast("合辑不存在音频");
                return;
            }
            // An optional second extra argument is matched against the AudioInfo ids to choose
            // where playback starts. For example, with ids [a, b, c] and "b", playback starts at
            // position 1; with no match or no argument it starts at 0.
            String subjectId = null;
            if(recObjs2.length > 1) {
                subjectId = TextTools.toString(recObjs2[1]);
            }
            int position = 0;
            if(!TextUtils.isEmpty(subjectId)) {
                for (int i = 0; i < audioInfoList.size(); i++) {
                    AudioInfo info = audioInfoList.get(i);
                    if(info != null && subjectId.equals(info.getId())) {
                        position = i;
                        break;
                    }
                }
            }
            startActivity(PanListenPlayActivity.newIntent(this, audioInfoList, position));
        }
    }

    /**
     * A series failure puts the list into its error state, while a compilation failure only shows
     * a toast through the presenter and leaves the list unchanged.
     */
    @Override
    public void onFailure(HttpErrorItem errorItem, Object... recObjs) {
        String recString = null;
        if(recObjs != null && recObjs.length > 0) {
            recString = TextTools.toString(recObjs[0]);
        }
        if("PL_SERIES_DETAILS".equals(recString)) {
            onRefreshView(null, errorItem);
        }
        else if("PL_COMPILATION_DETAILS".equals(recString)) {
            if(mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    private void onRefreshView(PanListenSeriesInfo seriesInfo, HttpErrorItem errorItem) {
        // Without series data, the list shows the HTTP error if one was given, and otherwise its
        // empty view.
        if(seriesInfo == null) {
            if(errorItem != null) {
                mCompilationRecyclerView.handleHttpError(errorItem);
            } else {
                mCompilationRecyclerView.showEmpty();
            }
            return;
        }
        List<PanListenCompilationInfo> compilationList = seriesInfo.getCompilationVos();

        // The head image path goes through Common.getOssUrl before Glide loads it into the header.
        // Loading is skipped when the series has no head image.
        if(mSeriesImageView != null && !TextUtils.isEmpty(seriesInfo.getHeadImage())) {
            Glide.with(getApplicationContext()).load(Common.getOssUrl(seriesInfo.getHeadImage())).into(mSeriesImageView);
        }
        // The introduction block is made visible only when the remarks are non-empty. The book
        // count counts every list entry, null ones included; for example, 4 entries give "共4本".
        if(mIntroductionLayout != null && !TextUtils.isEmpty(seriesInfo.getRemarks())) {
            mIntroductionLayout.setVisibility(View.VISIBLE);
            if(mBookCountTextView != null) {
                int bookCount = 0;
                if(!TextTools.isEmpty(compilationList)) {
                    bookCount = compilationList.size();
                }
                mBookCountTextView.setText(String.format("共%d本", bookCount));
            }
            if(mIntroductionContentTextView != null) {
                mIntroductionContentTextView.setOriginalText(seriesInfo.getRemarks());
            }
        }

        // An empty compilation list shows the empty state, but the header filled in above stays.
        if(TextTools.isEmpty(compilationList)) {
            mCompilationRecyclerView.showEmpty();
            return;
        }
        // Compilations without their own series id take the series' category id. That value is
        // what the click handler later passes to the detail screen and to the presenter.
        String categoryId = seriesInfo.getCategoryId();
        if(!TextUtils.isEmpty(categoryId)) {
            for (PanListenCompilationInfo compilationInfo : compilationList) {
                if(compilationInfo != null && TextUtils.isEmpty(compilationInfo.getSeriesId())) {
                    compilationInfo.setSeriesId(categoryId);
                }
            }
        }
        // A click looks up the item through the adapter by position, and items with no id are
        // ignored.
        mCompilationAdapter = new PanListenCategoryCompilationAdapter(getApplicationContext(), compilationList, (int position, int clickType) -> {
            PanListenCompilationInfo compilationInfo = null;
            if(mCompilationAdapter != null) {
                compilationInfo = mCompilationAdapter.getItem(position);
            }
            if(compilationInfo == null || TextUtils.isEmpty(compilationInfo.getId())) {
                return;
            }
            // 1: open the compilation, 2: play it directly
            if(clickType == 1) {
                startActivity(PanListenCompilationDetailActivity.newIntent(PanListenSeriesDetailsActivity.this, compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName()));
            }
            else if(clickType == 2) {
                if(mPresenter != null) {
                    // The last resource id is sent along. The reply arrives in onSuccess tagged as
                    // a compilation result.
                    mPresenter.loadPanListenCompilationDetails(compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getLastResourceId());
                }
            }
        });
        mCompilationRecyclerView.setAdapter(mCompilationAdapter);
    }

    /**
     * The floating widget is attached while the activity is started and detached again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FloatingMgr.getInstance().attach(PanListenSeriesDetailsActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(PanListenSeriesDetailsActivity.this);
    }
}
