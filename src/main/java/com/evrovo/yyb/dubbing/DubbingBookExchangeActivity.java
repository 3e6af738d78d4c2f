/*
 * Shows one reading series whose books are unlocked with a redeem code: a header with cover, book
 * count and a collapsible introduction, an optional horizontal category strip, and a three-column
 * grid of books. initData starts the series request and registers LiveData observers. The series
 * observer fills the header and then asks for the book list; the list observer builds the grid;
 * the exchange observer marks the redeemed book. Clicking a locked book opens a dialog that either
 * sends the user to a shop or checks the typed code. A correct code triggers the exchange request.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.dubbing.adapter.AllDubbingAdapter1;
import com.evrovo.yyb.dubbing.adapter.DubbingExchangeAdapter;
import com.evrovo.yyb.dubbing.bean.BookReadHomeBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DubbingBookExchangeActivity extends BaseActivity {
    private NewDubbingViewModel newDubbingViewModel;
    private MRecyclerView mRecyclerView1;
    private MRecyclerView mRecyclerView2;
    private String grade;
    /**
     * Stays -1 until a locked book is clicked; the exchange-success observer uses it to find the
     * item to mark, so it must be set before the exchange request is sent.
     */
    private int exchangePosition = -1;
    private DubbingExchangeAdapter dubbingExchangeAdapter;
    private TextView mIntroduceTextView;
    private TextView expandTextView;

    public static Intent newIntent(Context context, String grade, String bookId) {
        Intent intent = new Intent(context, DubbingBookExchangeActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("id", bookId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_exchange_activity;
    }

    @Override
    protected void initView() {
        getImageView(R.id.iv_back).setOnClickListener(view -> finish());
        mRecyclerView1 = getMRecyclerView(R.id.recyclerView1);
        mRecyclerView1.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView2 = getMRecyclerView(R.id.recyclerView2);
        setImageToStatus();
        mIntroduceTextView = getTextView(R.id.tv_introduce);
        expandTextView = getTextView(R.id.tv_expand);
        // The tag stores the expanded state: an empty tag means collapsed, so the click expands to
        // unlimited lines and sets it. Any other value collapses back to three lines and clears
        // it.
        expandTextView.setOnClickListener(view -> {
            if (mIntroduceTextView == null) {
                return;
            }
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
    }

    @Override
    protected void initData() {
        grade = getIntent().getStringExtra("grade");
        String id = getIntent().getStringExtra("id");
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        // The request is started before the observers are attached. LiveData still delivers its
        // latest value to an observer once it becomes active, so a fast response is not lost.
        newDubbingViewModel.getsbookreadseriesexchange(grade, id);
        addDataObserve();
    }

    private void addDataObserve() {
        newDubbingViewModel.getUC().getIsLoading().observe(this, this::loadingStatus);
        // Fills the header and category strip from the series, then loads its books with the
        // series id and an empty category, which matches the "全部" entry's id.
        newDubbingViewModel.getBookExchangeListLiveData().observe(this, sbookReadSeriesBean -> {
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_bg), sbookReadSeriesBean.getHeadImage());
            getTextView(R.id.tv_count).setText(sbookReadSeriesBean.getBookReadNum() + "本");
            String introduction = sbookReadSeriesBean.getIntroduction();
            mIntroduceTextView.setText(introduction);
            // Line count is only known after layout, so a one-shot layout listener clamps long
            // text to three lines and reveals the expand button. It removes itself so later
            // layouts do not undo an expansion.
            mIntroduceTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mIntroduceTextView.getLineCount() > 3) {
                        //如果大于3行 就设置成3行 并且显示展开按钮
                        mIntroduceTextView.setMaxLines(3);
                        expandTextView.setVisibility(View.VISIBLE);
                    }
                    mIntroduceTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // The category strip is shown only when the series has at least one category.
            if (sbookReadSeriesBean.getClassifyList() != null && sbookReadSeriesBean.getClassifyList().size() > 0) {
                mRecyclerView1.setVisibility(View.VISIBLE);
                showClassifyList(sbookReadSeriesBean.getClassifyList(), sbookReadSeriesBean.getId());
            } else {
                mRecyclerView1.setVisibility(View.GONE);
            }
            newDubbingViewModel.getsbookreadserieslist(sbookReadSeriesBean.getId(), "3", grade, "");
        });
        newDubbingViewModel.getBookReadSeriesListLiveData().observe(this, result -> {
            if (result != null && result.size() > 0) {
                // Pads the list with empty beans to a multiple of three so the grid's last row is
                // full. Example: 7 books leave remainder 1, so two are added, giving 9. The list
                // passed in is modified in place.
                int remainder = result.size() % 3;
                if (remainder == 1) {
                    result.add(new BookReadHomeBean.LimitExemptInfoBean());
                    result.add(new BookReadHomeBean.LimitExemptInfoBean());
                } else if (remainder == 2) {
                    result.add(new BookReadHomeBean.LimitExemptInfoBean());
                }
            }
            dubbingExchangeAdapter = new DubbingExchangeAdapter(this, result);
            dubbingExchangeAdapter.setOnItemClickListener((view, position) -> {
                BookReadHomeBean.LimitExemptInfoBean limitExemptInfoBean = dubbingExchangeAdapter.getItem(position);
                // Items without a book id do nothing when clicked.
                if (TextUtils.isEmpty(limitExemptInfoBean.getBookReadId())) {
                    return;
                }
                // Books already exchanged open their details. Otherwise the position is remembered
                // for the success observer and the code dialog opens.
                if (limitExemptInfoBean.isHasExchange()) {
                    startActivity(PictureBookDetailsActivity.newIntent(this, limitExemptInfoBean.getBookReadId()));
                } else {
                    exchangePosition = position;
                    buyDubbing(limitExemptInfoBean.getBookReadId(), limitExemptInfoBean.getRedeemCode());
                }
            });

            // A new adapter and three-column grid are set up each time the list is reloaded, for
            // example after a category change.
            mRecyclerView2.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView2.setAdapter(dubbingExchangeAdapter);
        });
        newDubbingViewModel.getReadExchangeLiveData().observe(this, result -> {
            showToast("兑换成功");
            // Marks the item clicked before the request as exchanged and refreshes only that cell.
            BookReadHomeBean.LimitExemptInfoBean limitExemptInfoBean = dubbingExchangeAdapter.getItem(exchangePosition);
            limitExemptInfoBean.setHasExchange(true);
            dubbingExchangeAdapter.notifyItemChanged(exchangePosition);
        });
    }

    private void buyDubbing(String bookReadId, String code) {
        DubbingRechargeDialog.showDialog(this, new DubbingRechargeDialog.OnEditTextDialogListener() {
            @Override
            public boolean doLeftBtn() {
                // Asks the server which shop to open. A true result opens the web mall with the
                // current user id as a query parameter; false or an error opens
                // MallBookListActivity.
                AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> entityList, int totalNum, Object... args) {
                        if (result) {
                            BroadcastUtils.addPoint(DubbingBookExchangeActivity.this, "access_e_study", "", "");
                            SerializableMap map = new SerializableMap();
                            HashMap<String, String> queryMap = new HashMap<>();
                            queryMap.put("userId", GloableParams.getCurrUserId());
                            map.setMap(queryMap);
                            startActivity(WebActivity.newIntent(DubbingBookExchangeActivity.this, "E学商城", "33", false, true, true, false, false, map, "", ""));
                        } else {
                            startActivity(MallBookListActivity.newIntent(DubbingBookExchangeActivity.this));
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        startActivity(MallBookListActivity.newIntent(DubbingBookExchangeActivity.this));
                    }
                });
                return true;
            }

            @Override
            public boolean doRightBtn(String inputText) {
                // Empty input shows a prompt and returns false. Every other path returns true,
                // whether or not the code matched.
                if (TextUtils.isEmpty(inputText)) {
                    showToast("请输入兑换码");
                    return false;
                }
                // The typed code must equal the item's redeem code exactly, case included. Only a
                // match sends the exchange request.
                boolean access = inputText.equals(code);
                if (access) {
                    newDubbingViewModel.savebookreadreadexchangeinfo(bookReadId);
                } else {
                    showToast("请输入正确的兑换码");
                }
                return true;
            }
        });
    }

    private void showClassifyList(List<BookReadHomeBean.SeriesInfoBean.ClassifyListBean> classifyList, String id) {
        // Builds the strip with a preselected "全部" entry with id "" first, then one entry per
        // category, using its name and bookReadSeriesId.
        List<BookReadHomeBean.CategoryInfoBean> categoryInfoBeanList = new ArrayList<>();
        BookReadHomeBean.CategoryInfoBean totalBean = new BookReadHomeBean.CategoryInfoBean();
        totalBean.setName("全部");
        totalBean.setId("");
        totalBean.setSelect(true);
        categoryInfoBeanList.add(totalBean);
        for (int i = 0; i < classifyList.size(); i++) {
            BookReadHomeBean.CategoryInfoBean categoryInfoBean = new BookReadHomeBean.CategoryInfoBean();
            categoryInfoBean.setName(classifyList.get(i).getName());
            categoryInfoBean.setId(classifyList.get(i).getBookReadSeriesId());
            categoryInfoBeanList.add(categoryInfoBean);
        }
        AllDubbingAdapter1 categoryAdapter = new AllDubbingAdapter1(this, categoryInfoBeanList);
        categoryAdapter.setOnItemClickListener((view, position) -> {
            // Single selection: only the clicked entry stays selected. The book list is then
            // reloaded for that category; position 0 sends "" and repeats the initial unfiltered
            // load.
            for (int j = 0; j < categoryInfoBeanList.size(); j++) {
                categoryInfoBeanList.get(j).setSelect(j == position);
            }
            categoryAdapter.notifyDataSetChanged();
            BookReadHomeBean.CategoryInfoBean categoryInfoBean = categoryAdapter.getItem(position);
            String classifyId = categoryInfoBean.getId();
            newDubbingViewModel.getsbookreadserieslist(id, "3", grade, classifyId);
        });
        mRecyclerView1.setAdapter(categoryAdapter);
    }
}
