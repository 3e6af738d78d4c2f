/*
 * Shows a theme-reading book page: cover, title, description, chapter and reader counts, and the
 * user's list, pass and listening states, all from one presenter call in loadData. loadData runs
 * on every onResume, so the page refreshes whenever the user comes back from a screen it opened.
 * It keeps the fetched bean in ladderReadBean for the click handlers and saveUserAction. onClick
 * routes taps to adding the book to the list, opening a web purchase page, starting audio playback
 * of the articles, opening the point list, or opening ThemeReadBookDetailActivity. eventStartTime
 * is stamped in initView and used on destroy to save one study record covering the whole visit.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 主题阅读
 */

public class ThemeReadGuideActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Passed to setResult after the book is added to the list successfully.
     */
    public static final int JOIN_BOOK_SUCCESS = 770;
    private String id;
    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvBookCount;
    private TextView tvReadCount;
    private TextView tvAddBook;
    private ImageView ivImageAdd;
    /**
     * Stays null until loadData succeeds with a non-null item. The buy branch and saveUserAction
     * return early while it is null, and the description branch falls back to empty strings.
     */
    private LadderReadBean ladderReadBean;
    private String authorName;
    private TextView tvStatus;
    private String bookUrl;
    private TextView tvListenStatus;

    //开始用户行为记录
    private long eventStartTime;

    /**
     * Only the id is passed; everything else on the page is fetched by loadData.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, ThemeReadGuideActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("主题阅读");
        mPresenter = new ChinesePresenter(this);
        id = getIntent().getStringExtra("id");
        ivImage = getImageView(R.id.iv_icon);
        FitUtils.setWidthAndHeight($(R.id.cardview), 90.0, 120.0);
        tvTitle = getTextView(R.id.tv_title);
        tvDesc = getTextView(R.id.tv_desc);
        tvDesc.setOnClickListener(this);
        tvBookCount = getTextView(R.id.tv_book_count);
        tvReadCount = getTextView(R.id.tv_read_count);
        getLinearLayout(R.id.ll_add_book).setOnClickListener(this);
        tvAddBook = getTextView(R.id.tv_add_book);
        ivImageAdd = getImageView(R.id.iv_image_add);

        // When isAiZhi() is true the buy row is hidden and gets no listener, so the ll_buy_book
        // case in onClick cannot fire.
        if (GloableParams.isAiZhi()) {
            ViewUtils.setVisibility(getLinearLayout(R.id.ll_buy_book), View.GONE);
        } else {
            getLinearLayout(R.id.ll_buy_book).setOnClickListener(this);
        }

        getLinearLayout(R.id.ll_guide_read).setOnClickListener(this);
        getLinearLayout(R.id.ll_high_read).setOnClickListener(this);

        tvListenStatus = getTextView(R.id.tv_listen_status);
        tvStatus = getTextView(R.id.tv_status);
        // Taken once per activity instance, so the saved record spans from view setup to destroy.
        eventStartTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData is empty; loading here instead also refreshes list, pass and listening states
        // after returning from the playback or point-list screens.
        loadData();
    }

    private void loadData() {
        mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {
            @Override
            public void setSuccess(@Nullable LadderReadBean item, @Nullable List<LadderReadBean> items, int totalCount, Object... items2) {
                // A null item shows an error dialog whose only button closes the screen.
                if (item != null) {
                    ladderReadBean = item;
                    ImageLoaderUtil.getBitmap(ThemeReadGuideActivity.this, ivImage, ladderReadBean.getImgUrl());
                    tvTitle.setText(ladderReadBean.getName());
                    tvDesc.setText(ladderReadBean.getDescribes());
                    tvBookCount.setText(ladderReadBean.getChapterNum() + "篇");
                    authorName = ladderReadBean.getAuthorName();
                    bookUrl = ladderReadBean.getBookUrl();
                    // Exactly 10000 stays in the else branch as "10000人在阅读". Example: 12345
                    // becomes 1.2345, is formatted with "#.0" to "1.2", and shows as "1.2万人在阅读".
                    if (ladderReadBean.getReadNum() > 10000) {
                        double number = ladderReadBean.getReadNum() / 10000.0;
                        // Locale.US fixes the decimal separator to '.', which Double.valueOf needs
                        // to parse the formatted text.
                        DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                        Double mNum = Double.valueOf(decimalFormat.format(number));
                        String text = mNum + "";
                        tvReadCount.setText(text + "万人在阅读");
                    } else {
                        tvReadCount.setText(ladderReadBean.getReadNum() + "人在阅读");
                    }

                    // "0" means not in the list, "1" in the list but not passed, and "2" in the
                    // list and passed, shown in grey. Any other value leaves these views
                    // unchanged.
                    switch (ladderReadBean.getReadState()) {
                        case "0":
                            tvAddBook.setText("加入书单");
                            ivImageAdd.setImageResource(R.drawable.theme_read_list_add);
                            tvStatus.setText("未通过");
                            break;
                        case "1":
                            tvAddBook.setText("已在书单");
                            ivImageAdd.setImageResource(R.drawable.theme_read_list_already);
                            tvStatus.setText("未通过");
                            break;
                        case "2":
                            tvAddBook.setText("已在书单");
                            ivImageAdd.setImageResource(R.drawable.theme_read_list_already);
                            tvStatus.setText("已通过");
                            tvStatus.setTextColor(ContextCompat.getColor(ThemeReadGuideActivity.this, R.color.textGray));
                            break;
                    }

                    // Only "1" shows 已听 in grey; any other value, including null, shows 未听.
                    if ("1".equals(ladderReadBean.getReadArticleState())) {
                        tvListenStatus.setText("已听");
                        tvListenStatus.setTextColor(ContextCompat.getColor(ThemeReadGuideActivity.this, R.color.textGray));
                    } else {
                        tvListenStatus.setText("未听");
                    }

                } else {
                    AlertDialog.showDialog(ThemeReadGuideActivity.this, "", "数据异常！", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... items) {
                ConfirmDialog.showDialog(ThemeReadGuideActivity.this, "", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        loadData();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_book:
                // The label doubles as state: adding is sent only while it reads 加入书单, which
                // loadData sets for readState "0".
                if ("加入书单".equals(tvAddBook.getText().toString())) {
                    showLoading();
                    mPresenter.saveladderreaduser(id, "2", 1, 20, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int totalCount, Object... items2) {
                            hideLoading();
                            showToast("加入书单成功");
                            setResult(JOIN_BOOK_SUCCESS);
                            // The label is switched at once, and loadData then refetches the
                            // server's state.
                            tvAddBook.setText("已在书单");
                            ivImageAdd.setImageResource(R.drawable.theme_read_list_already);
                            loadData();
                        }

                        @Override
                        public void setError(HttpErrorItem error, Object... items) {
                            hideLoading();
                            showToast(error.getMsg());
                        }
                    });
                } else {
                    showToast("已在书单，不能重复加入");
                }
                break;
            case R.id.ll_buy_book:
                //启动内置网页购买整本书
                if (ladderReadBean == null) {
                    break;
                }
                SerializableMap webviewGet = new SerializableMap();
                HashMap<String, String> map = new HashMap<>();
                // The current user id and the bean's commodity id are handed to the web page as
                // parameters.
                map.put("userId", GloableParams.getCurrUserId());
                map.put("id", ladderReadBean.getCommodityId());
                webviewGet.setMap(map);
                startActivity(WebActivity.newIntent(this, "E学商城", "33", false, true, true, false, false,
                        webviewGet, "", "details.html"));

                break;
            case R.id.ll_guide_read:

                showLoading();
                mPresenter.LoadListLadderArticle(id, new BaseHttpViewListener<LadderArticleListBean>() {
                    @Override
                    public void setSuccess(@Nullable LadderArticleListBean item, @Nullable List<LadderArticleListBean> items, int totalCount, Object... items2) {
                        hideLoading();

                        // With no articles the loading indicator is hidden and nothing opens.
                        if (items == null || items.size() == 0) {
                            return;
                        }

                        //过滤掉没有mp3Url的文章
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (TextUtils.isEmpty(items.get(i).getMp3Url())) {
                                items.remove(i);
                            }
                        }

                        int currPlayMp3Num = 0;
                        // The stored id of the last played article is matched against the filtered
                        // list, so the index fits what the player receives. Example: filtered [a,
                        // b, c] with stored id b starts at 1; no match or no stored id starts at
                        // 0.
                        String currPlayId = Utils.getValue(BaseApp.getInstance(), "sync_read_play_record", "");
                        if (!TextUtils.isEmpty(currPlayId)) {
                            //查找之前听到的在哪个文章
                            for (int i = 0; i < items.size(); i++) {
                                if (currPlayId.equals(items.get(i).getId())) {
                                    currPlayMp3Num = i;
                                    break;
                                }
                            }
                        }

                        startActivity(SyncReadPlayActivity.newIntent(ThemeReadGuideActivity.this, items, ladderReadBean, currPlayMp3Num));
                        overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... items) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
                break;
            case R.id.ll_high_read:
                // The title comes from the TextView, so it shows whatever loadData last set there.
                startActivity(ThemeReadPointListActivity.newIntent(ThemeReadGuideActivity.this, id, tvTitle.getText().toString(), authorName, ladderReadBean));
                break;
            case R.id.tv_desc:
                // Before loading, theme and grade are passed as "", which
                // ThemeReadBookDetailActivity treats as empty and skips when setting the grade
                // text.
                startActivity(ThemeReadBookDetailActivity.newIntent(ThemeReadGuideActivity.this, id, tvTitle.getText().toString(), authorName, tvDesc.getText().toString(), ladderReadBean != null ? ladderReadBean.getThemeTypeName() : "", ladderReadBean != null ? ladderReadBean.getGradeName() : ""));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The record is written before the base class tears the activity down.
        saveUserAction();
        super.onDestroy();
    }

    private void saveUserAction() {
        //阅读行为上传
        if (ladderReadBean == null) {
            return;
        }
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("chinese");
        kvBean.setCatalog("4");
        kvBean.setCatalogId("119");
        kvBean.setCatalogName("主题阅读");
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setContentId(ladderReadBean.getId());
        kvBean.setContent(ladderReadBean.getName());
        kvBean.setColumnName("阶梯阅读");
        kvBean.setEn("study");
        // EnTime is the raw epoch milliseconds as text, while BeginTime and EndTime below are
        // formatted dates.
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getCnBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getCnBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getCnBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getCnBookInfoItem().getFascicule());
        }
        // The catch means a call in this block declares ParseException. If one is thrown,
        // saveActionData is skipped and no record is saved.
        try {
            String beginTime = Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss");
            kvBean.setBeginTime(beginTime);
            long currTime = Calendar.getInstance().getTimeInMillis();
            String endTime = Utils.longToString(currTime, "yyyy-MM-dd HH:mm:ss");
            kvBean.setEndTime(endTime);
            // Whole seconds, truncated: a visit of 125.9 seconds records "125".
            int studyTime = (int) ((currTime - eventStartTime) / 1000);
            kvBean.setStudyTime(studyTime + "");
            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_read_guide_activity;
    }

}
