/*
 * Shows the current user's head image and a list of redeemed heads, fetched by
 * UserImagePresenter.listmyhead with the current photo. Tapping a row applies that head through
 * usehead. On success it updates the global user's photo and the rows' used flags, sets activity
 * result 76 and sends a local broadcast of the photo. A child click copies the row into a
 * CardsBean and opens CardImageActivity for a result, and an OK result reloads the screen and
 * repeats the result and the broadcast. Toolbar, status bar and backgrounds are restyled by member
 * tier before data loads.
 */
package com.evrovo.yyb.me.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.adapter.MyUserImageAdapter;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户头像
 */
public class MyUserImageActivity extends BaseActivity<UserImagePresenter> {

    private MRecyclerView mRecyclerView;
    private MyUserImageAdapter mAdapter;
    private ImageView userIv;
    private String photo;

    /**
     * The intent carries no extras; all data comes from GloableParams when the screen loads.
     */
    public static android.content.Intent newIntent(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(context, MyUserImageActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_user_image_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("已兑头像");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        View rlBg=getRelativeLayout(R.id.rl_bg);
        View bg1 = $(R.id.view1);
        View bg2 = $(R.id.view2);
        userIv = getImageView(R.id.user_img_iv);

        // The pt tier is checked first, so it wins if both flags are set; with neither flag set
        // the layout's own backgrounds stay.
        if (GloableParams.isIsPtMember()) {
            mToolbar.setBackgroundResource(R.color.color_status2);
            rlBg.setBackgroundResource(R.drawable.user_image_layer3);
            bg1.setBackgroundResource(R.drawable.user_image_pt_bg2);
            bg2.setBackgroundResource(R.drawable.user_image_pt_bg1);
            setStatusBarColor(R.color.color_status2);
        } else if (GloableParams.isIsGlodMember()) {
            mToolbar.setBackgroundResource(R.color.color_status);
            rlBg.setBackgroundResource(R.drawable.user_image_layer2);
            bg1.setBackgroundResource(R.drawable.user_image_gloabl_bg2);
            bg2.setBackgroundResource(R.drawable.user_image_gloabl_bg1);
            setStatusBarColor(R.color.color_status);
        }
        rlBg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The image loads from the photo as stored, before the OSS test address is stripped, while
        // the presenter gets the stripped value; an empty or null photo is passed on unchanged.
        photo = GloableParams.getCurrUser().getPhoto();
        ImageLoaderUtil.getUserBitmap(this, userIv, photo);
        if (!android.text.TextUtils.isEmpty(photo)) {
            photo = photo.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
        }
        // A new presenter is created on every call, including the reload from onActivityResult.
        mPresenter = new UserImagePresenter(this);
        mPresenter.listmyhead(photo,new BaseHttpViewListener<HeadInfoBean.VosBean>() {
            @Override
            public void setSuccess(@Nullable HeadInfoBean.VosBean result, @Nullable List<HeadInfoBean.VosBean> resultList, int buz, Object... data) {

                // With a null or empty list the count text keeps whatever the layout set, yet the
                // adapter is still built with that list.
                if (resultList != null && resultList.size() > 0) {
                    getTextView(R.id.tv_change_userImage).setText("您共兑换了" + resultList.size() + "个头像");
                }
                // The click handlers read the mAdapter field at click time, so they use the
                // adapter assigned by the latest load.
                mAdapter = new MyUserImageAdapter(MyUserImageActivity.this, resultList, new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int result) {
                        // The chosen row is copied into one CardsBean with has set to 1 and
                        // wrapped in a one-item list for CardImageActivity.
                        HeadInfoBean.CardsBean cardsBean = new HeadInfoBean.CardsBean();
                        HeadInfoBean.VosBean vosBean = mAdapter.getItem(position);
                        cardsBean.setCardImage(vosBean.getCardImage());
                        cardsBean.setHas(1);
                        cardsBean.setId(vosBean.getId());
                        cardsBean.setName(vosBean.getName());
                        cardsBean.setPoint(vosBean.getPoint());
                        cardsBean.setUsed(vosBean.getUsed());
                        cardsBean.setImage(vosBean.getImage());
                        List<HeadInfoBean.CardsBean> list=new ArrayList<>();
                        list.add(cardsBean);
                        // Type defaults to "1"; a userLevel containing "v0" gives "2", otherwise
                        // one containing "v1" gives "3", so "v10" gives "3" and "v2" stays "1".
                        String type="1";
                        if(vosBean.getUserLevel().contains("v0")){
                            type="2";
                        }else if(vosBean.getUserLevel().contains("v1")){
                            type="3";
                        }
                        // onActivityResult does not check request code 0; any RESULT_OK with data
                        // is handled.
                        MyUserImageActivity.this.startActivityForResult(CardImageActivity.newIntent(MyUserImageActivity.this,list,"",type),0);
                    }
                });
                mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                        HeadInfoBean.VosBean vosBean = mAdapter.getItem(position);
                        useHead(vosBean.getId(),vosBean.getImage(),vosBean.getHeadType());

                    }
                });

                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... data) {
                showToast(errorInfo.getMsg());
            }
        });
    }

    /**
     * Applies a head through usehead with 0 and the row's head type. On success it shows the
     * image, stores imgs as the global user's photo, sets result 76, strips the OSS test address
     * into photo and broadcasts it, then updates the rows' used flags.
     */
    private void useHead(String id, String imgs, String type) {

        mPresenter.usehead(id, 0,type,new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean result, @Nullable List<Boolean> resultList, int buz, Object... data) {
                showToast("使用成功！");
                ImageLoaderUtil.getUserBitmap(MyUserImageActivity.this, userIv, imgs);
                //更新用户信息
                User user = GloableParams.getCurrUser();
                user.setPhoto(imgs);
                GloableParams.setCurrUser(user);
                MyUserImageActivity.this.setResult(76);
                photo = imgs.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
                sendBd();
                // Rows whose id equals the applied id get used 1 and all others are reset to 0
                // before the redraw.
                List<HeadInfoBean.VosBean> listData = mAdapter.getListData();
                for (int i = 0; i < listData.size(); i++) {
                    if (id.equals(listData.get(i).getId())) {
                        listData.get(i).setUsed(1);
                    } else {
                        listData.get(i).setUsed(0);
                    }
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void setError(HttpErrorItem errorInfo, Object... data) {
                showToast(errorInfo.getMsg());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is handled, whatever the request code.
        if (resultCode == android.app.Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // initData reassigns photo from the current user, so the extra read here is replaced
            // before sendBd runs; the broadcast carries the user's stored photo with the OSS test
            // address removed.
            photo = data.getStringExtra("photo");
            initData();
            MyUserImageActivity.this.setResult(76);
            sendBd();
        }
    }

    /**
     * Sends photo on the local action StuGloryFragment registers for, and that fragment reloads
     * its grid with this value.
     */
    private void sendBd() {
        android.content.Intent intent = new android.content.Intent();
        intent.setAction("com.evrovo.change.user.image");
        intent.putExtra("photo", photo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
