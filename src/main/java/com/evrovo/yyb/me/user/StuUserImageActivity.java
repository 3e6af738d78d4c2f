/*
 * Lets a student browse avatar pages in a pager and pick one, keeping the header image, tab
 * styling and activity result in step with the choice. initView binds views and creates the
 * presenter. initData then builds three or four page fragments, and their order in mFragment fixes
 * each page index, so the index behind a tab depends on whether stuUserImageFragment2 exists.
 * changeStatus is the shared step that moves the pager, can push the current photo into that page
 * and restyles the tabs. The photo field is shared by changeStatus, initData and refreshData, and
 * a local broadcast re-runs refreshData until onDestroy unregisters it.
 */
package com.evrovo.yyb.me.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.NoScrollViewPager2;
import com.evrovo.yyb.R;
import com.evrovo.yyb.me.user.bean.HeadInfoBean;
import com.evrovo.yyb.me.user.dialog.OpenGifDialog;
import com.evrovo.yyb.me.user.presenter.UserImagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员用户头像
 */
public class StuUserImageActivity extends BaseActivity<UserImagePresenter> {

    /**
     * Builds the launch intent. initData reads the position extra at its very end, where only 1
     * and 2 move the pager and 0, the default, keeps the page chosen by membership.
     */
    public static Intent newIntent(Context context,int position) {
        Intent intent = new Intent(context, StuUserImageActivity.class);
        intent.putExtra("position",position);
        return intent;
    }

    private LinearLayout llContainer;
    private NoScrollViewPager2 mViewPager;
    private TextView tvRemarks;
    private TextView tvFirst;
    private TextView tvSecond;
    private TextView tvThird;
    private TextView tvFour;
    private View view1;
    private View view2;
    private TextView tvBuy;
    private StuUserImageFragment stuUserImageFragment1;
    private StuUserImageFragment stuUserImageFragment2;
    private StuUserImageFragment stuUserImageFragment3;
    private StuGloryFragment stuUserImageFragment4;
    /**
     * Page list handed to the adapter, whose order is the page index. With stuUserImageFragment2
     * present, pages 0 to 3 are fragments 1, 2, 3 and 4; without it, pages 0 to 2 are fragments 1,
     * 3 and 4.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Current user's photo, with the OSS test address removed whenever it is non-empty. It is
     * passed to new fragments, to the presenter in refreshData and to fragment refreshData calls.
     */
    private String photo = "";
    /**
     * Kept so onDestroy can unregister the same receiver instance that initData registered.
     */
    private BroadcastReceiver userImageReceiver;

    @Override
    protected void initView() {
        setToolBarTitle("用户头像");
        mViewPager = $(R.id.view_pager);
        llContainer = getLinearLayout(R.id.ll_container);
        tvRemarks = getTextView(R.id.tv_remarks);
        tvFirst = getTextView(R.id.tv_first);
        tvFirst.setOnClickListener(this);
        tvSecond = getTextView(R.id.tv_second);
        // tvSecond is only forced visible and only given a click listener when isAiZhi() is false.
        // initData later decides from this visibility whether to create stuUserImageFragment2, so
        // initView must run first.
        if(!GloableParams.isAiZhi()){
            tvSecond.setVisibility(View.VISIBLE);
            tvSecond.setOnClickListener(this);
        }
        tvThird = getTextView(R.id.tv_third);
        tvThird.setOnClickListener(this);
        tvFour = getTextView(R.id.tv_four);
        tvFour.setOnClickListener(this);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        // The presenter must exist before initData calls refreshData.
        mPresenter = new UserImagePresenter(this);
        tvBuy = getTextView(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first:
                changeStatus("1",0,true);
                break;
            case R.id.tv_second:
                changeStatus("2",1,true);
                break;
            case R.id.tv_third:
                // Without stuUserImageFragment2 every later page shifts down by one, so the third
                // tab maps to page 1 instead of 2. The same shift applies to the fourth tab below,
                // page 2 instead of 3.
                if(stuUserImageFragment2 == null){
                    mViewPager.setCurrentItem(1);
                    changeStatus("3",1,true);
                }else{
                    mViewPager.setCurrentItem(2);
                    changeStatus("3",2,true);
                }
                break;
            case R.id.tv_four:
                if(stuUserImageFragment2 == null){
                    mViewPager.setCurrentItem(2);
                    changeStatus("4",2,true);
                }else{
                    mViewPager.setCurrentItem(3);
                    changeStatus("4",3,true);
                }
                break;
            case R.id.tv_buy:
                // Request code 0 is not checked on return; onActivityResult reacts to result code
                // 76 from any request.
                startActivityForResult(MyUserImageActivity.newIntent(this),0);
                break;
            default:
                break;
        }
    }

    /**
     * count picks the colour scheme: "1", "2" and "3" each have a branch, and anything else,
     * including "4", falls to the last one. position is the pager page, and is decides whether a
     * freshly re-read photo is pushed into that page's fragment. In each scheme the selected tab
     * gets textPrimary text while the others get the scheme's accent colour.
     */
    private void changeStatus(String count,int position,boolean is){
        mViewPager.setCurrentItem(position);
        if (is) {
            // Re-reads the photo so a newly chosen avatar is seen. The prefix is stripped so
            // fragments get the same relative form they were created with.
            photo = GloableParams.getCurrUser().getPhoto();
            if (!TextUtils.isEmpty(photo)) {
                photo = photo.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
            }
            // Maps the page index back to its fragment with the same shift as mFragment. For
            // example, without stuUserImageFragment2, position 1 is stuUserImageFragment3 and any
            // position from 2 up is stuUserImageFragment4.
            if(stuUserImageFragment2 == null){
                if(position == 0){
                    stuUserImageFragment1.refreshData(photo);
                }else if(position == 1){
                    stuUserImageFragment3.refreshData(photo);
                }else{
                    stuUserImageFragment4.refreshData(photo);
                }
            }else{
                if(position == 0){
                    stuUserImageFragment1.refreshData(photo);
                }else if(position == 1){
                    stuUserImageFragment2.refreshData(photo);
                }else if(position == 2){
                    stuUserImageFragment3.refreshData(photo);
                }else{
                    stuUserImageFragment4.refreshData(photo);
                }
            }
        }
        // "2" and "3" switch the container, both bars and the status bar to their own drawables
        // and colours. "1" and the fallback share the default drawables and differ only in which
        // tab is highlighted.
        if("2".equals(count)){
            llContainer.setBackgroundResource(R.drawable.user_image_layer5);
            view1.setBackgroundResource(R.drawable.user_image_gloabl_bg2);
            view2.setBackgroundResource(R.drawable.user_image_gloabl_bg1);
            setStatusBarColor(R.color.color_status);
            tvFirst.setTextColor(ContextCompat.getColor(this,R.color.brown2));
            tvFirst.setBackgroundResource(R.drawable.stu_user_image_gloabl_btn1);
            tvSecond.setTextColor(ContextCompat.getColor(this,R.color.textPrimary));
            tvSecond.setBackgroundResource(R.drawable.stu_user_image_gloabl_btn2);
            tvThird.setTextColor(ContextCompat.getColor(this,R.color.brown2));
            tvThird.setBackgroundResource(R.drawable.stu_user_image_gloabl_btn3);
            tvFour.setTextColor(ContextCompat.getColor(this,R.color.brown2));
            tvFour.setBackgroundResource(R.drawable.stu_user_image_gloabl_btn1);
        }else if("3".equals(count)){
            llContainer.setBackgroundResource(R.drawable.user_image_layer6);
            view1.setBackgroundResource(R.drawable.user_image_pt_bg2);
            view2.setBackgroundResource(R.drawable.user_image_pt_bg1);
            setStatusBarColor(R.color.color_status2);
            tvFirst.setTextColor(ContextCompat.getColor(this,R.color.blue3));
            tvFirst.setBackgroundResource(R.drawable.stu_user_image_pt_btn1);
            tvSecond.setTextColor(ContextCompat.getColor(this,R.color.blue3));
            tvSecond.setBackgroundResource(R.drawable.stu_user_image_pt_btn2);
            tvThird.setTextColor(ContextCompat.getColor(this,R.color.textPrimary));
            tvThird.setBackgroundResource(R.drawable.stu_user_image_pt_btn3);
            tvFour.setTextColor(ContextCompat.getColor(this,R.color.blue3));
            tvFour.setBackgroundResource(R.drawable.stu_user_image_pt_btn1);
        }else if("1".equals(count)){
            llContainer.setBackgroundResource(R.drawable.user_image_layer1);
            view1.setBackgroundResource(R.drawable.user_image_bg2);
            view2.setBackgroundResource(R.drawable.user_image_bg1);
            setStatusBarColor(R.color.yybColorPrimary);
            tvFirst.setTextColor(ContextCompat.getColor(this,R.color.textPrimary));
            tvFirst.setBackgroundResource(R.drawable.stu_user_image_btn1);
            tvSecond.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvSecond.setBackgroundResource(R.drawable.stu_user_image_btn2);
            tvThird.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvThird.setBackgroundResource(R.drawable.stu_user_image_btn3);
            tvFour.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvFour.setBackgroundResource(R.drawable.stu_user_image_btn3);
        }else{
            llContainer.setBackgroundResource(R.drawable.user_image_layer1);
            view1.setBackgroundResource(R.drawable.user_image_bg2);
            view2.setBackgroundResource(R.drawable.user_image_bg1);
            setStatusBarColor(R.color.yybColorPrimary);
            tvFirst.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvFirst.setBackgroundResource(R.drawable.stu_user_image_btn3);
            tvSecond.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvSecond.setBackgroundResource(R.drawable.stu_user_image_btn2);
            tvThird.setTextColor(ContextCompat.getColor(this,R.color.green));
            tvThird.setBackgroundResource(R.drawable.stu_user_image_btn3);
            tvFour.setTextColor(ContextCompat.getColor(this,R.color.textPrimary));
            tvFour.setBackgroundResource(R.drawable.stu_user_image_btn1);
        }
    }

    @Override
    protected void initData() {
        photo = GloableParams.getCurrUser().getPhoto();
        // The header image is loaded with the full photo URL before the prefix is stripped from
        // the field below.
        ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.user_img_iv),photo);
        if (!TextUtils.isEmpty(photo)) {
            photo = photo.replace(GloableParams.getBaseConstants().getOssTestAddress(), "");
        }
        // Each page listener reloads the header image with the chosen url and sets result code 76.
        // That is the same code onActivityResult forwards, so the caller can tell the avatar
        // changed.
        stuUserImageFragment1 = StuUserImageFragment.newFragment("1", photo, new StuUserImageFragment.ShowImageListener() {
            @Override
            public void imageUrl(String url) {
                ImageLoaderUtil.getUserBitmap(StuUserImageActivity.this, getImageView(R.id.user_img_iv),url);
                setResult(76);
            }
        });
        // stuUserImageFragment2 is created only when tvSecond is visible. Every later null check
        // on it therefore means the second tab is absent.
        if(tvSecond.getVisibility() == View.VISIBLE){
            stuUserImageFragment2 = StuUserImageFragment.newFragment("2", photo, new StuUserImageFragment.ShowImageListener() {
                @Override
                public void imageUrl(String url) {
                    ImageLoaderUtil.getUserBitmap(StuUserImageActivity.this, getImageView(R.id.user_img_iv),url);
                    setResult(76);
                }
            });
        }
        stuUserImageFragment3 = StuUserImageFragment.newFragment("3", photo, new StuUserImageFragment.ShowImageListener() {
            @Override
            public void imageUrl(String url) {
                ImageLoaderUtil.getUserBitmap(StuUserImageActivity.this, getImageView(R.id.user_img_iv),url);
                setResult(76);
            }
        });
        // The fourth page can also ask to show an animated image, which opens in OpenGifDialog
        // with the given title and url.
        stuUserImageFragment4 = StuGloryFragment.newFragment("4", photo, new StuGloryFragment.ShowImageListener() {
            @Override
            public void imageUrl(String url) {
                ImageLoaderUtil.getUserBitmap(StuUserImageActivity.this, getImageView(R.id.user_img_iv),url);
                setResult(76);
            }

            @Override
            public void showGif(String url,String title) {
                OpenGifDialog.showDialog(StuUserImageActivity.this,title,url);
            }
        });
        mFragment.add(stuUserImageFragment1);
        if(stuUserImageFragment2 != null){
            mFragment.add(stuUserImageFragment2);
        }
        mFragment.add(stuUserImageFragment3);
        mFragment.add(stuUserImageFragment4);
        // The adapter gets the list only after every fragment is built, so the page order matches
        // the indices used by onClick and changeStatus.
        BaseTabFragmentAdapter adapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), this, null);
        adapter.setsFragments(mFragment);
        mViewPager.setAdapter(adapter);
        mViewPager.setCanScroll(false);
        // Membership chooses the starting tab without refreshing fragment data, because is is
        // false and the fragments were just created with the current photo. For example, a pt
        // member without stuUserImageFragment2 starts on page 1, which is stuUserImageFragment3. A
        // gold member only moves when the second page exists; otherwise the pager stays on page 0
        // with no styling applied by changeStatus.
        if (GloableParams.isIsPtMember()) {
            tvRemarks.setText("您已是VIP会员，挑个头像展示一下吧~");
            changeStatus("3",stuUserImageFragment2 == null ? 1 : 2,false);
        } else if (GloableParams.isIsGlodMember()) {
            tvRemarks.setText("您已是黄金会员，挑个头像展示一下吧~");
            if(stuUserImageFragment2 != null){
                changeStatus("2",1,false);
            }
        }
        // refreshData decides tvBuy visibility. The receiver below repeats it whenever a local
        // broadcast with this action arrives.
        refreshData();
        IntentFilter filter = new IntentFilter("com.evrovo.redem.user.image");
        LocalBroadcastManager.getInstance(this).registerReceiver(userImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshData();
            }
        }, filter);
        // Runs after the membership block, so a position extra of 1 or 2 overrides the starting
        // page. Without stuUserImageFragment2, position 2 is ignored; 0 and other values are
        // ignored in both cases.
        int position = getIntent().getIntExtra("position",0);
        if(stuUserImageFragment2 == null){
            if(position == 1){
                mViewPager.setCurrentItem(position);
                changeStatus("3",position,false);
            }
        }else{
            if(position == 1){
                mViewPager.setCurrentItem(position);
                changeStatus("2",position,false);
            }else if(position == 2){
                mViewPager.setCurrentItem(position);
                changeStatus("3",position,false);
            }
        }
    }

    /**
     * Asks the presenter for the user's head list using the stripped photo. tvBuy shows when the
     * list is non-empty and hides when it is null or empty, while an error leaves its visibility
     * as it was.
     */
    private void refreshData(){
        mPresenter.listmyhead(photo, new BaseHttpViewListener<HeadInfoBean.VosBean>() {
            @Override
            public void setSuccess(@Nullable HeadInfoBean.VosBean bean, @Nullable List<HeadInfoBean.VosBean> result, int num, Object... obj) {
                if(result != null && result.size() != 0){
                    tvBuy.setVisibility(View.VISIBLE);
                }else{
                    tvBuy.setVisibility(View.GONE);
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards 76 to this activity's own caller and reloads the header from the current user's
        // unstripped photo, so the header shows whatever photo the user now has.
        if(resultCode == 76){
            setResult(76);
            ImageLoaderUtil.getUserBitmap(this, getImageView(R.id.user_img_iv),GloableParams.getCurrUser().getPhoto());
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onDestroy that runs before initData has registered the
        // receiver.
        if (userImageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(userImageReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stu_user_image_activity;
    }
}
