/*
 * Shows a three-column grid of glory heads from UserImagePresenter.glorylist, queried with the
 * current photo, or a default image when the list is empty. A row click first plays that head's
 * gif once through ShowImageListener. By its result code it then applies the head, offers an
 * exchange that spends points and applies it, offers a confirm to use, or shows a view-only
 * dialog. Applying a head updates the global user and the listener and reloads the grid, and a
 * local change-image broadcast or an OK activity result also reloads it. The receiver registered
 * in initViewsAndEvents is removed in detoryViewAndThing.
 */
package com.evrovo.yyb.me.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.adapter.StuUserImageAdapter1;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.dialog.ExchangeImageDialog;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;

import java.util.List;

/**
 * 每个人的荣耀
 */
public class StuGloryFragment extends BaseFragment<UserImagePresenter> {


    private MRecyclerView mRecyclerView;
    private String photo;
    private ShowImageListener showImageListener;
    private  String level;

    /**
     * Level and photo travel in the arguments, which initViewsAndEvents reads, so the fragment
     * must be built here; the listener is kept only in a field, hence the null checks before each
     * use.
     */
    public static StuGloryFragment newFragment(String level,String photo, ShowImageListener showImageListener) {
        StuGloryFragment fragment = new StuGloryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("level",level);
        bundle.putString("photo",photo);
        fragment.setArguments(bundle);
        fragment.showImageListener = showImageListener;
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.stu_user_image_fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        //禁止滑动
        mRecyclerView.setNestedScrollingEnabled(false);
        // The presenter must exist before the first initData, which returns early while it is
        // null.
        mPresenter = new UserImagePresenter(this);
        photo = getArguments().getString("photo");
        level= getArguments().getString("level");
        IntentFilter intentFilter = new IntentFilter("com.evrovo.change.user.image");
        // Reloads with the photo from a change-image broadcast, such as the one
        // MyUserImageActivity sends after a head is applied.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                photo= intent.getStringExtra("photo");
                initData();
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);
        initData();
    }

    /**
     * Before initViewsAndEvents has run the presenter is null, so nothing loads and the argument
     * photo later replaces this value.
     */
    public void refreshData(String photo) {
        this.photo = photo;
        initData();
    }

    private BroadcastReceiver receiver;

    private void initData() {
        if(mPresenter==null){
            return;
        }
        mPresenter.glorylist(photo,new BaseHttpViewListener<HeadInfoBean.VosBean>() {
            @Override
            public void setSuccess(HeadInfoBean.VosBean result, List<HeadInfoBean.VosBean> resultList, int buz, Object... data) {

                // When TextTools.isEmpty reports the list empty, the default image shows and the
                // grid hides; the adapter is still built and set below.
                if(TextTools.isEmpty(resultList)){
                    ViewUtils.setVisibility(getImageView(R.id.iv_default),View.VISIBLE);
                    ViewUtils.setVisibility(mRecyclerView,View.GONE);
                }else {
                    ViewUtils.setVisibility(getImageView(R.id.iv_default),View.GONE);
                    ViewUtils.setVisibility(mRecyclerView,View.VISIBLE);
                }

                StuUserImageAdapter1 mAdapter = new StuUserImageAdapter1(mActivity, resultList, true, (position, result1) -> {
                    // A null list still reaches the adapter, so the click handler returns early
                    // for it.
                    if(resultList==null){
                        return;
                    }
                    String url = resultList.get(position).getImage();
                    String name = resultList.get(position).getName();
                    int point = resultList.get(position).getPoint();
                    String id = resultList.get(position).getId();
                    // This key holds comma-joined ids whose gif was already shown, so each gif
                    // plays once. Each id is matched whole, between its commas.
                    String donwGifIds = Utils.getMmkvStringData("stu_glory_image");
                    if (TextUtils.isEmpty(donwGifIds)) {
                        donwGifIds = "";
                    }
                    // Example: stored ",a,b" with id "b" gives ",a,b,", which contains ",b,", so
                    // no gif plays; id "c" plays its gif and stores ",a,b,c"; stored ",ab" with id
                    // "a" does not match. Nothing is recorded while the listener is null, so the
                    // gif stays pending.
                    if (!(donwGifIds + ",").contains("," + id + ",") && showImageListener != null) {
                        showImageListener.showGif(resultList.get(position).getGif(), name);
                        Utils.putMmkvStringData("stu_glory_image", donwGifIds + "," + id);
                    }
                    // Result 0 applies directly, 1 offers an exchange, 2 offers a confirm to use,
                    // and any other value shows the head in a view-only dialog.
                    if (result1 == 0) {
                        useHead(id, url,false);
                    } else if (result1 == 1) {
                        exChangeImage(id, url, name, point);
                    } else if (result1 == 2) {
                        exChangeUse(id, url, name, point);
                    }else{
                        isUsed(url,name,point);
                    }
                });
                // The layout manager and adapter are both replaced on every load.
                mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... data) {
                showToast(errorInfo.getMsg());
            }
        });
    }

    private void isUsed(String image, String name,int point) {
        // Dialog type "3" gets no listener, so it only displays the head, its name and its points.
        ExchangeImageDialog.showDialog(mActivity,image,name,point+"","3",level,null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any RESULT_OK with data is handled regardless of request code; the listener gets the
        // photo through Common.getOssUrl, while useHead passes its image unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            this.photo = data.getStringExtra("photo");
            if(showImageListener!=null){
                showImageListener.imageUrl(Common.getOssUrl(photo));
            }
            initData();
        }
    }

    private void exChangeUse(String id,String image, String name, int point) {
        // Dialog type "2"; confirming applies the head with the plain success message.
        ExchangeImageDialog.showDialog(mActivity,image,name,point+"","2",level,new ExchangeImageDialog.OnExchangeListener() {
            @Override
            public void exChange() {
                useHead(id,image,false);
            }
        });
    }


    private void exChangeImage(String id, String image, String name, int point) {
        // Dialog type "1"; on confirm the user's points from GloableParams must be at least the
        // price, so 50 points against a price of 80 stops with a toast, while 80 against 80 goes
        // on to redemptionhead with this level.
        ExchangeImageDialog.showDialog(mActivity,image,name,point+"","1",level,new ExchangeImageDialog.OnExchangeListener() {
            @Override
            public void exChange() {
                if(GloableParams.getSignPointInfo().getUserPoint()<point){
                    showToast("积分不足不能兑换");
                }else {
                    mPresenter.redemptionhead(id, level, new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int buz, Object... data) {
                            useHead(id,image,true);
                            // The redeem broadcast carries no extras and is sent after useHead is
                            // called, not from its success callback.
                            Intent intent = new Intent();
                            intent.setAction("com.evrovo.redem.user.image");
                            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                        }

                        @Override
                        public void setError(HttpErrorItem errorInfo, Object... data) {
                            showToast(errorInfo.getMsg());
                        }
                    });
                }
            }
        });

    }

    private void useHead(String id, String imgs,boolean isFromExchange) {

        // Applies a head through usehead with 1 and "1"; isFromExchange only picks the success
        // message.
        mPresenter.usehead(id, 1,"1",new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int buz, Object... data) {
                showToast(isFromExchange?"头像兑换成功":"使用成功！");
                if(showImageListener!=null){
                    showImageListener.imageUrl(imgs);
                }
                User user = GloableParams.getCurrUser();
                user.setPhoto(imgs);
                GloableParams.setCurrUser(user);
                // An empty imgs leaves photo as it was, so the reload queries with the previous
                // value.
                if (!TextUtils.isEmpty(imgs)) {
                    photo = imgs.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
                }
                initData();
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... data) {
                showToast(errorInfo.getMsg());
            }
        });

    }

    @Override
    protected void detoryViewAndThing() {
        // Unregisters from the same LocalBroadcastManager used for registration in
        // initViewsAndEvents.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * imageUrl receives the address of a newly applied head; showGif receives a head's gif and
     * name the first time that head is clicked.
     */
    public  interface  ShowImageListener{
        void imageUrl(String url);
        void showGif(String gif,String name);
    }

    /**
     * Exposes the grid, which stays null until initViewsAndEvents runs.
     */
    public MRecyclerView getmRecyclerView() {
        return mRecyclerView;
    }
}
