/*
 * Shows a grid of avatar choices for one membership level and lets the user redeem one with points
 * or apply one already owned. The list comes from the presenter's getheadinfo call, which sends
 * the current level and photo. Level "1" builds a three-column list with StuUserImageAdapter1;
 * every other level builds a two-column list with StuUserImageAdapter2 that can also open
 * CardImageActivity. Each taps opens an ExchangeImageDialog, and a redeem or use request ends in a
 * reload through initData. A reload also follows a local broadcast, refreshData or a successful
 * activity result, and the fields photo, level and headInfoBean carry state between these paths.
 */
package com.evrovo.yyb.me.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.adapter.StuUserImageAdapter1;
import com.evrovo.yyb.me.user.adapter.StuUserImageAdapter2;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.dialog.ExchangeImageDialog;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;

import java.util.List;

/**
 * 学生头像
 */
public class StuUserImageFragment extends BaseFragment<UserImagePresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Compared against "1", "2" and "3" to choose the adapter, the column count and whether a card
     * header is shown.
     */
    private String level;
    /**
     * Current avatar path sent with each getheadinfo request, then replaced after a broadcast, an
     * activity result, refreshData or a successful use.
     */
    private String photo;
    /**
     * Last non-null response; the header click reads its cards, so before the first load that
     * click only shows a toast.
     */
    private HeadInfoBean headInfoBean;
    /**
     * Registered in initViewsAndEvents and unregistered in detoryViewAndThing; it must be the same
     * instance for the unregister to work.
     */
    private BroadcastReceiver receiver;
    /**
     * Set only by newFragment and not stored in the arguments, so an instance made any other way
     * keeps it null, which every caller checks.
     */
    private ShowImageListener showImageListener;

    /**
     * Level and photo go into the arguments bundle and are read back in initViewsAndEvents.
     */
    public static StuUserImageFragment newFragment(String level, String photo, ShowImageListener showImageListener) {
        StuUserImageFragment fragment = new StuUserImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("level", level);
        bundle.putString("photo", photo);
        fragment.setArguments(bundle);
        fragment.showImageListener = showImageListener;
        return fragment;
    }

    public MRecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.stu_user_image_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // The presenter must exist before the first initData call, because initData returns
        // without loading while mPresenter is null.
        mPresenter = new UserImagePresenter(this);

        photo = getArguments().getString("photo");
        level = getArguments().getString("level");

        // Any broadcast with this action replaces photo with its "photo" extra (null if absent)
        // and reloads the list.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.change.user.image");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    photo = intent.getStringExtra("photo");
                    initData();
                }
            }
        };
        LocalBroadcastManager.getInstance( mActivity).registerReceiver(receiver, intentFilter);

        initData();

        // Only levels "2" and "3" get the card banner above the grid.
        if ("2".equals(level) || "3".equals(level)) {
            addHeaderView();
        }
    }

    private void addHeaderView() {
        try {
            // Removing the header at index 0 first keeps repeated calls from stacking more than
            // one banner.
            mRecyclerView.removeHeaderView(0);

            ImageView headerImageView = new ImageView(requireContext());
            headerImageView.setPadding(0, FitUtils.getRealSize(10.0), 0, 0);
            headerImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerImageView.setAdjustViewBounds(true);
            headerImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Level "2" shows the gold card image; level "3" shows the other card image.
            headerImageView.setImageResource("2".equals(level) ? R.drawable.glod_card_ad2 : R.drawable.pt_card_ad);
            headerImageView.setOnClickListener(v -> {
                if (headInfoBean != null && !TextTools.isEmpty(headInfoBean.getCards())) {
                    // An empty id opens the card screen without a preselected avatar; the result
                    // comes back to onActivityResult.
                    Intent intent = CardImageActivity.newIntent(mActivity, headInfoBean.getCards(), "", level);
                    startActivityForResult(intent, 0);
                } else {
                    showToast("暂无卡片数据！");
                }
            });

            mRecyclerView.addHeaderView(headerImageView);
        } catch (Throwable tr) {
            LogUtils.e(tr);
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(String headImage) {
        // Used by the host to push a new avatar path in from outside; the reload is skipped while
        // the presenter is not yet created.
        photo = headImage;
        initData();
    }


    private void initData() {
        if (mPresenter == null) {
            return;
        }

        // On success a fresh adapter and layout manager replace the previous ones, so each reload
        // rebuilds the whole grid from the response.
        mPresenter.getheadinfo(level, photo, new BaseHttpViewListener<HeadInfoBean>() {
            @Override
            public void setSuccess(HeadInfoBean item, List<HeadInfoBean> list, int total, Object... args) {

                if (item != null) {
                    // The response is kept even when the view is gone, so the header click still
                    // sees the newest cards.
                    headInfoBean = item;
                    if (mRecyclerView == null) {
                        return;
                    }

                    if ("1".equals(level)) {
                        // Child ids from this adapter map to actions: 0 applies at once, 1 redeems
                        // with points, 2 confirms applying an owned avatar, and any other id shows
                        // the in-use dialog.
                        StuUserImageAdapter1 adapter = new StuUserImageAdapter1(mActivity, item.getVos(), new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int childsubViewID) {
                                try {
                                    // item is the response captured by this callback and position
                                    // indexes its vos list; a bad index throws and is caught and
                                    // logged below.
                                    String image = item.getVos().get(position).getImage();
                                    String title = item.getVos().get(position).getName();
                                    int point = item.getVos().get(position).getPoint();
                                    String id = item.getVos().get(position).getId();
                                    if (0 == childsubViewID) {
                                        // 立即使用
                                        useHead(id, image, false);
                                    } else if (1 == childsubViewID) {
                                        // 积分兑换
                                        exChangeImage(id, image, title, point);
                                    } else if (2 == childsubViewID) {
                                        // 已经兑换未使用
                                        exChangeUse(id, image, title, point);
                                    } else {
                                        // 使用中
                                        isUsed(image, title, point);
                                    }
                                } catch (Throwable tr) {
                                    LogUtils.e(tr);
                                }
                            }
                        });
                        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                        mRecyclerView.setAdapter(adapter);

                    } else {
                        StuUserImageAdapter2 adapter = new StuUserImageAdapter2(mActivity, item.getVos(), new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int childsubViewID) {
                                try {
                                    String image = item.getVos().get(position).getImage();
                                    String title = item.getVos().get(position).getName();
                                    int point = item.getVos().get(position).getPoint();
                                    String id = item.getVos().get(position).getId();
                                    // Unlike level "1", ids 0 and 3 here open the card screen with
                                    // this avatar's id, so id 3 never reaches isUsed.
                                    if (0 == childsubViewID || 3 == childsubViewID) {
                                        // 看卡片权限
                                        Intent intent = CardImageActivity.newIntent(mActivity, item.getCards(), id, level);
                                        startActivityForResult(intent, 0);
                                    } else if (1 == childsubViewID) {
                                        // 积分兑换
                                        exChangeImage(id, image, title, point);
                                    } else if (2 == childsubViewID) {
                                        // 已经兑换未使用
                                        exChangeUse(id, image, title, point);
                                    } else {
                                        // 使用中
                                        isUsed(image, title, point);
                                    }
                                } catch (Throwable tr) {
                                    LogUtils.e(tr);
                                }
                            }
                        });
                        // A tap on the whole cell decides from the item's own state: has 1 with
                        // used 0 asks to apply it, has 1 with any other used value shows it as in
                        // use, and any other has value offers redemption.
                        adapter.setOnItemClickListener((view, position) -> {

                            try {
                                HeadInfoBean.VosBean vosBean = adapter.getItem(position);
                                String image = vosBean.getImage();
                                String title = vosBean.getName();
                                int point = vosBean.getPoint();
                                String id = vosBean.getId();
                                if (vosBean.getHas() == 1) {
                                    // 已经兑换
                                    if (vosBean.getUsed() == 0) {
                                        // 未使用
                                        exChangeUse(id, image, title, point);
                                    } else {
                                        // 使用中
                                        isUsed(image, title, point);
                                    }
                                } else {
                                    // 未兑换
                                    exChangeImage(id, image, title, point);
                                }
                            } catch (Throwable tr) {
                                LogUtils.e(tr);
                            }
                        });
                        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                        mRecyclerView.setAdapter(adapter);
                    }

                } else {
                    showToast("数据异常！");
                }
            }

            @Override
            public void setError(HttpErrorItem e, Object... args) {
                showToast(e.getMsg());
            }

        });
    }


    // 提示正在使用 dialog
    private void isUsed(String image, String title, int point) {
        // Dialog type "3" has no listener, so it only informs the user and triggers no request.
        ExchangeImageDialog.showDialog(mActivity, image, title, point + "", "3", level, null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            photo = data.getStringExtra("photo");
            if (showImageListener != null) {
                showImageListener.imageUrl(Common.getOssUrl(photo));
            }
            initData();
        }
    }


    // 已经兑换 dialog
    private void exChangeUse(String id, String image, String title, int point) {
        // 已经兑换，未使用弹框
        ExchangeImageDialog.showDialog(mActivity, image, title, point + "", "2", level, new ExchangeImageDialog.OnExchangeListener() {
            @Override
            public void exChange() {
                useHead(id, image, false);
            }
        });
    }

    // 积分兑换 dialog
    private void exChangeImage(String id, String image, String title, int point) {
        // Dialog type "1"; the point check runs only after the user confirms, and missing sign-in
        // point info counts as too few points. For example, 50 user points against a cost of 80
        // gives the toast and sends no request.
        ExchangeImageDialog.showDialog(mActivity, image, title, point + "", "1", level, () -> {
            if (GloableParams.getSignPointInfo() == null || GloableParams.getSignPointInfo().getUserPoint() < point) {
                showToast("积分不足不能兑换");
                return;
            }

            mPresenter.redemptionhead(id, level, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(Boolean event, List<Boolean> eventList, int index, Object... args) {
                    // A successful redemption applies the avatar right away, passing true so the
                    // toast reports an exchange.
                    useHead(id, image, true);

                    Intent intent = new Intent();
                    // This action differs from the one this fragment listens for, so the broadcast
                    // does not trigger this fragment's own receiver.
                    intent.setAction("com.evrovo.redem.user.image");
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);

                }

                @Override
                public void setError(HttpErrorItem e, Object... args) {
                    showToast(e.getMsg());
                }
            });
        });
    }


    // 立即使用
    private void useHead(final String id, final String image, final boolean isFromExchange) {

        mPresenter.usehead(id, 0, "1", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(Boolean is, List<Boolean> eventList, int code, Object... args) {
                // On success the toast, the listener, the global user and the local photo are all
                // updated, and then the list reloads to show the new in-use state.
                showToast(isFromExchange ? "头像兑换成功" : "使用成功！");
                if (showImageListener != null) {
                    // The listener gets image exactly as passed, unlike onActivityResult, which
                    // builds a URL with Common.getOssUrl.
                    showImageListener.imageUrl(image);
                }

                // The changed user object is stored back through setCurrUser so other screens read
                // the new photo.
                User currUser = GloableParams.getCurrUser();
                currUser.setPhoto(image);
                GloableParams.setCurrUser(currUser);

                // Every occurrence of the configured OSS address is removed, so a full URL made of
                // that address plus a path becomes just the path; an empty image leaves photo
                // unchanged.
                if (!TextUtils.isEmpty(image)) {
                    photo = image.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
                }

                initData();
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                showToast(errorItem.getMsg());
            }
        });
    }


    @Override
    protected void detoryViewAndThing() {
        // Unregisters the receiver registered in initViewsAndEvents so the broadcast manager no
        // longer holds this fragment.
        if (receiver != null) {
            LocalBroadcastManager.getInstance( mActivity).unregisterReceiver(receiver);
        }
    }

    /**
     * Receives the address of the avatar just applied; useHead passes the image string unchanged,
     * while onActivityResult passes an OSS URL.
     */
    public interface ShowImageListener {
        void imageUrl(String imageUrl);
    }

}
