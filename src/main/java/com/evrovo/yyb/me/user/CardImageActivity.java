/*
 * Shows a swipeable carousel of avatar cards passed in through the intent and lets the user redeem
 * or apply the card on screen. initView reads the list, finds the index of the card whose id
 * equals the cardId extra and picks a theme from the level extra; showImage then starts the Banner
 * at that index. Each page change stores the index in selectPosition and refreshes the counter and
 * action button through showCardInfo. Tapping the button opens an exchange dialog for unowned
 * cards, which checks points before redeeming through the presenter, or a use dialog for owned
 * cards not in use. Both paths end in useHead, which updates the cached user photo and returns the
 * photo path to the caller.
 */
package com.evrovo.yyb.me.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.dialog.ExchangeImageDialog;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示卡片头像
 */
public class CardImageActivity extends BaseActivity<UserImagePresenter> {

    private Banner mBanner;
    /**
     * Cards in carousel order; selectPosition indexes into this list.
     */
    private ArrayList<HeadInfoBean.CardsBean> list;
    /**
     * Index of the shown card; it stays 0 when no card id matches the cardId extra.
     */
    private int selectPosition;
    private TextView tvPoint, tvCount;
    /**
     * A value of "3" selects the purple theme for the status bar, container, button and dialog;
     * any other value uses brown.
     */
    private String level;

    public static Intent newIntent(Context context, List<HeadInfoBean.CardsBean> data, String cardId, String level) {
        Intent intent = new Intent(context, CardImageActivity.class);
        intent.putParcelableArrayListExtra("cardsBeans", (ArrayList) data);
        intent.putExtra("cardId", cardId);
        intent.putExtra("level", level);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_image_activity;
    }

    @Override
    protected void initView() {
        mBanner = (Banner) $(R.id.banner);
        list = getIntent().getParcelableArrayListExtra("cardsBeans");
        String cardId = getIntent().getStringExtra("cardId");
        // The first match wins; the break keeps a later duplicate id from moving the start
        // position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(cardId)) {
                selectPosition = i;
                break;
            }
        }
        level = getIntent().getStringExtra("level");
        if ("3".equals(level)){
            setStatusBarColor(R.color.purple2);
            getLinearLayout(R.id.ll_container).setBackgroundResource(R.color.purple2);
        }else {
            setStatusBarColor(R.color.brown3);
        }
        getImageView(R.id.iv_back).setOnClickListener(this);
        tvPoint = getTextView(R.id.tv_point);
        tvPoint.setOnClickListener(this);
        tvCount = getTextView(R.id.tv_count);
        showImage();
    }

    @Override
    protected void initData() {
        // mPresenter is assigned only here; the redeem and use calls in onClick and useHead depend
        // on it.
        mPresenter = new UserImagePresenter(this);
    }

    private void showImage() {
        if (list != null && list.size() > 0) {
            mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectPosition = position;
                    showCardInfo();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Auto play is off, so the page changes only when swiped; three neighbouring pages are
            // kept alive, and the carousel opens on selectPosition.
            mBanner.setAutoPlay(false).setOffscreenPageLimit(3).setBannerStyle(0)
                    .setBannerAnimation(Transformer.Scale)
                    .setCurrentPage(selectPosition).setPages(list, new CustomViewHolder())
                    .start();
            // A single card gives nothing to swipe to, so its counter and button are filled in
            // directly here; with more cards the display is updated from onPageSelected.
            if (list.size() == 1) {
                showCardInfo();
            }
        }
    }

    private void showCardInfo() {
        HeadInfoBean.CardsBean cardsBean = list.get(selectPosition);
        // The counter is 1-based: index 2 of five cards reads "3/5".
        tvCount.setText(selectPosition + 1 + "/" + list.size());
        // A has value of 0 means the card is not owned, so the button shows the point price on an
        // orange background. Owned cards get the theme colour and read as exchanged when used is
        // 0, or as in use otherwise.
        if (cardsBean.getHas() == 0) {
            tvPoint.setText(cardsBean.getPoint() + "积分 兑换");
            tvPoint.setBackgroundResource(R.drawable.btn_orange_round_corners6);
        } else {
            if ("3".equals(level)) {
                tvPoint.setBackgroundResource(R.drawable.btn_purple_round_corners1);
            } else {
                tvPoint.setBackgroundResource(R.drawable.btn_brown_round_corners1);
            }
            if (cardsBean.getUsed() == 0) {
                tvPoint.setText("已兑换");
            } else {
                tvPoint.setText("正在使用");
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {//返回
            finish();
        } else if (viewId == R.id.tv_point) {
            HeadInfoBean.CardsBean cardsBean = list.get(selectPosition);
            String image = cardsBean.getImage();
            String name = cardsBean.getName();
            int point = cardsBean.getPoint();
            String id = cardsBean.getId();
            // The dialog mode is "1" for redeeming an unowned card and "2" for applying an owned
            // one; a card already in use opens nothing.
            if (cardsBean.getHas() == 0) {
                ExchangeImageDialog.showDialog(this, image, name, "" + point, "1", level, new ExchangeImageDialog.OnExchangeListener() {
                    @Override
                    public void exChange() {
                        // Redemption goes ahead only when the user's points reach the price: 80
                        // points against a 100-point card is refused, while 100 against 100
                        // proceeds.
                        if (GloableParams.getSignPointInfo().getUserPoint() < point) {
                            showToast("积分不足不能兑换");
                        } else {
                            //兑换头像
                            mPresenter.redemptionhead(id, level,new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> listData, int pages, Object... args) {
                                    // The redeemed card is applied straight away, and the local
                                    // broadcast tells other receivers that a head image was
                                    // redeemed.
                                    useHead(id, image, true);
                                    //通知头像已兑换
                                    Intent intent = new Intent();
                                    intent.setAction("com.evrovo.redem.user.image");
                                    LocalBroadcastManager.getInstance(CardImageActivity.this).sendBroadcast(intent);
                                }

                                @Override
                                public void setError(HttpErrorItem error, Object... args) {
                                    showToast(error.getMsg());
                                }
                            });
                        }
                    }
                });
            } else if (cardsBean.getUsed() == 0) {
                //立即使用
                ExchangeImageDialog.showDialog(this, image, name, "" + point, "2", level, new ExchangeImageDialog.OnExchangeListener() {
                    @Override
                    public void exChange() {
                        useHead(id, image, false);
                    }
                });

            }
        }
    }

    private void useHead(String id, String image, boolean isFromExchange) {
        mPresenter.usehead(id, 0, "1", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> listData, int pages, Object... args) {
                // The same call serves both dialogs; isFromExchange only picks the success
                // message.
                showToast(isFromExchange ? "头像兑换成功" : "使用成功！");
                User currUser = GloableParams.getCurrUser();
                currUser.setPhoto(image);
                GloableParams.setCurrUser(currUser);
                // With an empty image the cached user is still updated, but the screen stays open
                // and no result is set.
                if (!TextUtils.isEmpty(image)) {
                    // The returned photo drops every occurrence of the OSS test address from the
                    // image string, leaving the remainder for the caller.
                    String photo = image.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
                    Intent intent = new Intent();
                    intent.putExtra("photo", photo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                showToast(error.getMsg());
            }
        });

    }

    /**
     * Static, so the holder keeps no reference to the activity. Each page inflates the item
     * layout, sizes the image to 330 by 528 through FitUtils and loads the card image from its OSS
     * URL.
     */
    private static class CustomViewHolder implements BannerViewHolder<HeadInfoBean.CardsBean> {

        @Override
        public View createView(Context context, int position, HeadInfoBean.CardsBean item) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.card_image_item, null);
            ImageView bannerIv = rootView.findViewById(R.id.banner_iv);
            FitUtils.setWidthAndHeight(bannerIv, 330, 528);
            ImageLoaderUtil.getBitmap(context, bannerIv, Common.getOssUrl(item.getCardImage()));
            return rootView;
        }
    }
}
