/*
 * Lists the picture books that are free for a limited time. initView builds a collapsing header
 * with a default title and empty-list tips. It also shows a shortcut to the main dubbing page only
 * when the activity was opened with fromType "english_home". initData gets the ViewModel, starts
 * the list query and observes two LiveData streams: one for the loading state and one for the
 * list. Each list emission refills the header texts, the book count and the image, then sets a new
 * adapter whose items open the book's details page.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrovo.framework.adapter.AppBarStateChangeListener;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.adapter.DubbingFreeTimeAdapter;
import com.evrovo.yyb.dubbing.bean.LimitExemptListBean;
import com.evrovo.yyb.dubbing.model.NewDubbingViewModel;
import com.evrovo.yyb.picturebook.PictureBookDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 限免页面
 */
public class DubbingFreeTimeActivity extends BaseActivity {
    private NewDubbingViewModel newDubbingViewModel;
    private MRecyclerView mRecyclerView;
    private ImageView mBackIV,mHeadIV;

    /**
     * fromType controls only whether the shortcut button is shown.
     */
    public static Intent newIntent(Context context,String fromType){
        Intent intent = new Intent(context, DubbingFreeTimeActivity.class);
        intent.putExtra("fromType",fromType);
        return intent;
    }

    @Override
    protected void initView() {
        String fromType = getIntent().getStringExtra("fromType");
        mHeadIV = getImageView(R.id.iv_bg);

        // Placeholder title; it is replaced by the introduction once the list data arrives with
        // its info block.
        getTextView(R.id.tv_title).setText(String.format("%s精选的绘本，限时免费阅读！", GloableParams.getShowName(false)));
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        // Two empty-state settings are applied: a plain text, and a tips item with an image scaled
        // by FitUtils.
        mRecyclerView.setTipsEmpty("暂无限免绘本");
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem().setTipsText("暂无限免绘本")
                .setImageResourceId(R.drawable.dubbing_collect_no_data)
                .setImageWidth(FitUtils.getRealSize(87)).setImageHeight(FitUtils.getRealSize(91)));

        mBackIV = getImageView(R.id.iv_back);
        mBackIV.setOnClickListener(v->{finish();});

        setImageToStatus();
        //设置标题
        mToolbarTitleTv.setText("限免专区");
        ((AppBarLayout)$(R.id.appbarlayout)).addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // When collapsed, the header image is off screen, so the status bar gets dark text
                // and a solid color, and the toolbar appears. In every other state the toolbar is
                // hidden and the status bar goes back to transparent over the image.
                if (state == State.COLLAPSED) {
                    setStatusFontColorDark(true);
                    setStatusBarColor(R.color.dubbing_free_time);
                    com.evrovo.framework.utils.ViewUtils.setVisibility(mToolbar, View.VISIBLE);
                } else {
                    com.evrovo.framework.utils.ViewUtils.setVisibility(mToolbar, View.GONE);
                    setStatusBarColor(R.color.transparent);
                    setImageToStatus();
                }
            }
        });

        View viewById = getTextView(R.id.open_picture_book_tv);
        // TextUtils.equals tolerates null, so an intent without fromType also hides the button.
        com.evrovo.framework.utils.ViewUtils.setVisibility(viewById, !TextUtils.equals("english_home", fromType) ? View.GONE:View.VISIBLE);
        viewById.setOnClickListener(v->{
            startActivity(NewDubbingMainActivity.newIntent(this));
            // finish removes this page, so going back from the main dubbing page does not return
            // here.
            finish();
        });
    }

    @Override
    protected void initData() {
        // The ViewModel is scoped to this activity; observers are added after the query starts,
        // because LiveData delivers the latest value when an observer is registered.
        newDubbingViewModel = new ViewModelProvider(this).get(NewDubbingViewModel.class);
        newDubbingViewModel.querylimitexemptlist();
        addDataObserve();
    }

    /**
     * 加载数据信息
     */
    private void addDataObserve() {
        Observer<Boolean> loadingStatus = this::loadingStatus;
        Observer<LimitExemptListBean> dataLoading = bean -> {
            // A null emission is ignored and leaves the previously shown content in place.
            if (bean==null) return;
            LimitExemptListBean.LimitExemptInfoBean limitExemptInfoBean = bean.getLimitExemptInfo();
            if (limitExemptInfoBean!=null){

                TextViewUtils.setText(getTextView(R.id.tv_title), limitExemptInfoBean.getIntroduction());
                // The expiry date is formatted as year, month and day, wrapped in a font tag, and
                // rendered through fromHtml so that only the date is colored.
                getTextView(R.id.tv_time).setText(Utils.fromHtml("活动时间：即日起至"
                        +"<font color='#FC9003'>"+ TimeUtils.formatTime(limitExemptInfoBean.getExpireDate(), "yyyy年MM月dd日")+"</font>"));

                // An empty head image leaves the header image from the layout unchanged.
                if (!TextUtils.isEmpty(limitExemptInfoBean.getHeadImage())){
                    ImageLoaderUtil.loadPicture(getApplicationContext(), Common.getImgUrl(limitExemptInfoBean.getHeadImage()),mHeadIV);
                }
            }

            // The count comes from the bean's putawayNum, not from the size of the list passed to
            // the adapter.
            getTextView(R.id.tv_count).setText("共"+bean.getPutawayNum()+"本");

            // A new adapter is built for every emission, so the list is rebuilt from scratch each
            // time.
            DubbingFreeTimeAdapter dubbingFreeTimeAdapter = new DubbingFreeTimeAdapter(this,"free",bean.getBookReadInfoVos());
            dubbingFreeTimeAdapter.setOnItemClickListener((view, position) -> {
                // The tapped item is looked up through this emission's adapter, and its bookReadId
                // selects the details page.
                startActivity(PictureBookDetailsActivity.newIntent(this, dubbingFreeTimeAdapter.getItem(position).getBookReadId()));
            });
            mRecyclerView.setAdapter(dubbingFreeTimeAdapter);
        };

        newDubbingViewModel.getUC().getIsLoading().observe(this,loadingStatus);
        newDubbingViewModel.getLimitExemptListLiveData().observe(this,dataLoading);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dubbing_free_time_activity;
    }
}
