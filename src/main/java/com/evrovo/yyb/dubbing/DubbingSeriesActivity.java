/*
 * Shows one series: a collapsing header with a cover image, a book count and an introduction, then
 * a row of category filters and a three-column grid of books. initData reads the series id from
 * the launch intent, asks the view model for the series and registers the observers. The series
 * observer fills the header, builds the filter row and requests the first book list. The list
 * observer rebuilds the grid each time a list arrives, so picking a filter, which requests a new
 * list, replaces the grid. Tapping a book either opens its details or first redeems its code
 * through a presenter that is created when first needed.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.AllDubbingAdapter1;
import com.evrovo.yyb.dubbing.adapter.DubbingSeriesAdapter;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.picturebook.model.bean.PictureBookViewBean;
import com.evrovo.yyb.picturebook.presenter.PictureBookPresenter;
import com.evrovo.yyb.picturebook.view.PictureBookView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class DubbingSeriesActivity extends BaseActivity implements PictureBookView<PictureBookViewBean> {
    /**
     * The extra key "seriesId" must match the key initData reads, or the series request gets a
     * null id.
     */
    public static Intent newIntent(Context context, String seriesId) {
        Intent intent = new Intent(context, DubbingSeriesActivity.class);
        intent.putExtra("seriesId", seriesId);
        return intent;
    }


    private MRecyclerView mRecyclerView1, mRecyclerView2;

    private TextView mIntroduceTextView, expandTextView;
    /**
     * Nothing in the shown code reassigns this, so every list request sends the empty string as
     * the grade.
     */
    private String grade = "";
    /**
     * Filled by the series observer; it stays null until the series arrives and is shown only
     * while the app bar is fully collapsed.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_series_activity;
    }

    @Override
    protected void initView() {
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        mRecyclerView1 = getMRecyclerView(R.id.recyclerView1);
        mRecyclerView1.setLayoutManager(new MyLinearLayoutManager(this, MyLinearLayoutManager.HORIZONTAL, false));
        mRecyclerView2 = getMRecyclerView(R.id.recyclerView2);

        mIntroduceTextView = getTextView(R.id.tv_introduce);
        expandTextView = getTextView(R.id.tv_expand);
        // The button's tag is the expanded flag: an empty tag means collapsed, so the first tap
        // sets "true" and lifts the line limit, and the next tap clears the tag and restores the
        // three-line limit used by the layout listener.
        expandTextView.setOnClickListener(v -> {
            if (mIntroduceTextView == null) return;
            if (TextUtils.isEmpty(TextTools.toString(expandTextView.getTag()))) {
                expandTextView.setTag("true");
                mIntroduceTextView.setMaxLines(Integer.MAX_VALUE);
                expandTextView.setText("收起");
            } else {
                expandTextView.setTag(null);
                mIntroduceTextView.setMaxLines(3);
                expandTextView.setText("展开");
            }
        });

        mToolbarTitleTv.setText("");
        AppBarLayout appBarLayout = (AppBarLayout) $(R.id.appbarlayout);
        // Only the fully collapsed state shows the toolbar with its title over a white status bar
        // with dark icons; the expanded and in-between states both hide the toolbar, clear the
        // title and put the image back behind the status bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mToolbar.setVisibility(View.GONE);
                    mToolbarTitleTv.setText("");
                    setImageToStatus();

                } else if (state == State.COLLAPSED) {
                    setStatusFontColorDark(true);
                    setStatusBarColor(R.color.white);
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbarTitleTv.setText(title);
                    mToolbarTitleTv.setTextColor(ContextCompat.getColor(DubbingSeriesActivity.this, R.color.textGray2));
                } else {
                    mToolbar.setVisibility(View.GONE);
                    setImageToStatus();
                    mToolbarTitleTv.setText("");
                }
            }
        });

        // Applies the image-behind-status-bar look at start, before any offset callback has fired.
        setImageToStatus();
        setToolbarCustomTheme();
    }

    @Override
    protected void setToolbarCustomTheme() {
        // Swaps the up indicator for the grey back icon; nothing changes if the drawable or the
        // action bar is missing.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_grey);
        if (drawable != null && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    private NewDubbingViewModel newDubbingViewModel;

    @Override
    protected void initData() {
        String seriesId = getIntent().getStringExtra("seriesId");
        // The observers are added after the request, but LiveData hands its latest value to an
        // observer once it becomes active, so an early result is not lost.
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        newDubbingViewModel.getsbookreadseries(seriesId);
        addDataObserve();
    }

    private void addDataObserve() {
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);

        newDubbingViewModel.getBookReadSeriesLiveData().observe(this, data -> {
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_bg), data.getHeadImage());
            getTextView(R.id.tv_count).setText(data.getBookReadNum() + "本");
            String introduceText = data.getIntroduction();
            title = data.getName();

            mIntroduceTextView.setText(introduceText);
            // Collapse long introductions to three lines and offer the expand button
            mIntroduceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The line count is only known after layout, hence the listener. It removes
                    // itself after the first pass so a later layout, such as one caused by
                    // expanding, does not clamp the text again. For example, a five-line
                    // introduction is cut to three lines and the button is shown, while a two-line
                    // one is left as it is.
                    int x = mIntroduceTextView.getLineCount();
                    if (x > 3) {
                        mIntroduceTextView.setMaxLines(3);
                        expandTextView.setVisibility(View.VISIBLE);
                    }
                    mIntroduceTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The filter row is shown only when the series has at least one category.
            if (data.getClassifyList() != null && data.getClassifyList().size() > 0) {
                mRecyclerView1.setVisibility(View.VISIBLE);
                showClassifyList(data.getClassifyList(), data.getId());
            } else {
                mRecyclerView1.setVisibility(View.GONE);
            }
            // The first list request sends an empty category id, the same id the preselected "全部"
            // entry carries, so the initial grid matches the selected filter.
            newDubbingViewModel.getsbookreadserieslist(data.getId(), "3", grade, "");
        });

        newDubbingViewModel.getBookReadSeriesListLiveData().observe(this, data -> {
            // Pad with empty items so the last grid row is full
            if (data != null && data.size() > 0) {
                // For example, 7 books give 7 % 3 = 1, so two blank beans are added to make 9, and
                // 8 books get one blank. The list from the LiveData is changed in place.
                int lastCount = data.size() % 3;
                if(lastCount==1){
                    data.add(new BookReadHomeBean.LimitExemptInfoBean());
                    data.add(new BookReadHomeBean.LimitExemptInfoBean());
                }else if (lastCount==2){
                    data.add(new BookReadHomeBean.LimitExemptInfoBean());
                }
            }
            // A new adapter is built for every emission; a null list is passed to it unpadded.
            DubbingSeriesAdapter adapter = new DubbingSeriesAdapter(this, data);
            adapter.setOnItemClickListener((v, pos) -> {
                BookReadHomeBean.LimitExemptInfoBean bean = adapter.getItem(pos);
                // Items without a book id, which can include the padding cells, ignore taps.
                String bookId = bean != null ? bean.getBookReadId() : "";
                if (TextUtils.isEmpty(bookId)) return;
                // The details screen opens directly when the auth value is "2", when there is no
                // redeem code or when the code was already exchanged; otherwise the book is
                // redeemed first.
                if("2".equals(bean.getBookReadAuth()) || TextUtils.isEmpty(bean.getRedeemCode()) || bean.isHasExchange()){
                    startActivity(PictureBookDetailsActivity.newIntent(this, bookId));
                }else {
                    if(mPictureBookPresenter==null){
                        mPictureBookPresenter = new PictureBookPresenter(this);
                    }
                    mPictureBookPresenter.buyPictureBook(this, bookId, bean.getRedeemCode(),customObject -> {
                        Utils.showToast("兑换成功");
                        // Marking the bean as exchanged means the next tap goes straight to the
                        // details screen, and only that cell is redrawn.
                        bean.setHasExchange(true);
                        adapter.notifyItemChanged(pos);
                    });
                }
            });
            // The span of 3 matches the modulus used for padding, which is what fills the last
            // row.
            mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView2.setAdapter(adapter);
        });
    }


    /**
     * Builds the filter list with a leading "全部" entry that has an empty id and is preselected,
     * then one entry per category in the given order, so each adapter position is one more than
     * its index in data.
     */
    private void showClassifyList(List<BookReadHomeBean.SeriesInfoBean.ClassifyListBean> data, String seriesId) {
        List<BookReadHomeBean.CategoryInfoBean> list = new ArrayList<>();
        BookReadHomeBean.CategoryInfoBean info = new BookReadHomeBean.CategoryInfoBean();
        info.setName("全部");
        info.setId("");
        info.setSelect(true);
        list.add(info);
        for (int i = 0; i < data.size(); i++) {
            BookReadHomeBean.CategoryInfoBean bean = new BookReadHomeBean.CategoryInfoBean();
            bean.setName(data.get(i).getName());
            bean.setId(data.get(i).getId());
            list.add(bean);
        }
        AllDubbingAdapter1 adapter = new AllDubbingAdapter1(this, list);
        adapter.setOnItemClickListener((v, pos) -> {
            // Keeps exactly one entry selected, then requests the list for that category; choosing
            // "全部" sends an empty id, as in the first load.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(i == pos);
            }
            adapter.notifyDataSetChanged();
            String classifyId = adapter.getItem(pos).getId();
            newDubbingViewModel.getsbookreadserieslist(seriesId, "3", grade, classifyId);
        });
        mRecyclerView1.setAdapter(adapter);
    }


    /**
     * Both presenter callbacks are empty; a redemption result is handled by the callback passed to
     * buyPictureBook.
     */
    @Override
    public void onSuccess(PictureBookViewBean data, List<PictureBookViewBean> resultList, Object... args) {
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... args) {

    }

    /**
     * Stays null until the first tap that needs a redemption, then the same presenter is reused.
     */
    private PictureBookPresenter mPictureBookPresenter;
}
