/*
 * Shows the signed-in student's desk-mate pairing in the class space. View setup creates the
 * presenter, draws the user's own avatar and name from the global current user, then requests
 * desk-mate info. The callback switches between an empty-seat state, with a seek button, and a
 * paired state, with my-desk-mate and study-together buttons. A click opens a web page built from
 * the user id, class id and grade id, and sets a flag so that the next onResume reloads the
 * desk-mate info once.
 */
package com.evrovo.yyb.clazz.student.clazz2.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.Clazz2ViewBean;
import com.evrovo.yyb.clazz.student.clazz2.model.bean.ClazzDeskmateInfo;
import com.evrovo.yyb.clazz.student.clazz2.presenter.Clazz2Presenter;
import com.evrovo.yyb.clazz.student.clazz2.view.Clazz2View;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.List;

/**
 * 班级空间-班级同桌Fragment
 */
public class ClassDeskmateFragment extends BaseFragment<Clazz2Presenter> implements Clazz2View<Clazz2ViewBean> {

    private ImageView mMyIv;
    private ImageView mDeskmateIV;
    private ConstraintLayout mEmptyDeskmateTipsLayout;
    private TextView mMyNameTV;
    private TextView mDeskmateNameTV;
    private TextView mSeekDeskmateTV;
    private TextView mMyDeskmateTV;

    private TextView mStudyTogetherTV;//一起学

    /**
     * True only when the current user's sex is "1". The desk-mate callback reads it to pick an
     * avatar variant that differs from the user's own.
     */
    private boolean isMan = false;

    /**
     * Set by onClick and cleared in onResume before reloading, so each return from a web page
     * causes one reload.
     */
    private boolean isRefreshMyDeskmate = false;//从“一起学”、“找同桌”返回时需要刷新同桌数据

    public static ClassDeskmateFragment newFragment(){
        ClassDeskmateFragment fragment = new ClassDeskmateFragment();
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mMyIv = rootView.findViewById(R.id.my_iv);
        mDeskmateIV = rootView.findViewById(R.id.deskmate_iv);
        mEmptyDeskmateTipsLayout = rootView.findViewById(R.id.deskmate_tip_layout);
        mMyNameTV = rootView.findViewById(R.id.my_name_tv);
        mDeskmateNameTV = rootView.findViewById(R.id.deskmate_name_tv);


        mSeekDeskmateTV = rootView.findViewById(R.id.seek_deskmate_tv);
        mSeekDeskmateTV.setOnClickListener(this);

        mMyDeskmateTV = rootView.findViewById(R.id.my_deskmate_tv);
        mMyDeskmateTV.setOnClickListener(this);

        mStudyTogetherTV = rootView.findViewById(R.id.study_together_tv);
        mStudyTogetherTV.setOnClickListener(this);

        initData();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Created here, before the first load, because loadClazzMyDeskmateInfo returns early while
        // the presenter is null.
        mPresenter = new Clazz2Presenter(this);

        User user = GloableParams.getCurrUser();
        // With no current user the sex is empty, so isMan is false and the female avatar is shown.
        String sex = user!=null?user.getSex():"";
        boolean isMan = "1".equals(sex);
        this.isMan = isMan;
        //头像
        if(mMyIv != null){
            mMyIv.setImageResource(isMan?R.mipmap.deskmate_man_one:R.mipmap.deskmate_women_one);
        }
        //我的名称
        TextViewUtils.setText(mMyNameTV,user!=null?user.getNickName():"未设置");

        // The first load runs during view setup, not in onFirstUserVisible, which does nothing.
        loadClazzMyDeskmateInfo();
    }

    /**
     * 加载我的同桌数据
     */
    private void loadClazzMyDeskmateInfo(){
        if(mPresenter == null){
            return;
        }
        mPresenter.loadClazzMyDeskmateInfo(new BaseHttpViewListener<ClazzDeskmateInfo>() {
            @Override
            public void setSuccess(@Nullable ClazzDeskmateInfo t, @Nullable List<ClazzDeskmateInfo> tList, int totalPage, Object... objects) {
                // A missing response and a blank desk-mate user id are handled alike and both show
                // the empty-seat state.
                boolean isEmptyDeskmate = t == null || TextUtils.isEmpty(t.getDeskmateUserId());
                // Each of the two button pairs is visible only when the other is gone, so exactly
                // one set of actions is offered.
                ViewUtils.setVisibility(mEmptyDeskmateTipsLayout,isEmptyDeskmate ? View.VISIBLE:View.GONE);
                ViewUtils.setVisibility(mSeekDeskmateTV,isEmptyDeskmate ? View.VISIBLE:View.GONE);
                ViewUtils.setVisibility(mMyDeskmateTV,isEmptyDeskmate ? View.GONE:View.VISIBLE);
                ViewUtils.setVisibility(mStudyTogetherTV,isEmptyDeskmate ? View.GONE:View.VISIBLE);

                // getDeskmateName is called only in the non-empty branch, where t is known to be
                // non-null.
                TextViewUtils.setText(mDeskmateNameTV,isEmptyDeskmate?"？":t.getDeskmateName());
                if(mDeskmateIV != null){
                    if(isEmptyDeskmate){
                        mDeskmateIV.setImageResource(R.mipmap.deskmate_desk);
                    }else {
                        String sex = t.getDeskmateSex();
                        boolean isMan = "1".equals(sex);
                        // The avatar depends on both sexes so the two pictures differ. For
                        // example, if both are male, the user has man_one and the desk-mate gets
                        // man_two. If the user is female and the desk-mate is male, the desk-mate
                        // gets man_one.
                        if(isMan){
                            mDeskmateIV.setImageResource(ClassDeskmateFragment.this.isMan?R.mipmap.deskmate_man_two:R.mipmap.deskmate_man_one);
                        }else {
                            mDeskmateIV.setImageResource(ClassDeskmateFragment.this.isMan?R.mipmap.deskmate_women_one:R.mipmap.deskmate_women_two);
                        }
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem e, Object... objects) {
                // On failure only a toast is shown, and the previous visibility state stays as it
                // was.
                showToast(e.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // Class info is read only when the host is ClazzHomeActivity. Any other host gives null,
        // which stops every click with the add-class toast.
        ClazzInfoBean clazzInfoBean = mActivity instanceof ClazzHomeActivity ? ((ClazzHomeActivity)mActivity).getClazzInfo():null;
        if(clazzInfoBean == null || TextUtils.isEmpty(clazzInfoBean.getId())){
            showToast("请添加班级");
            return;
        }

        // With no current user or an empty grade, "threeGrade" is sent instead.
        String gradeId = GloableParams.getCurrUser()!=null?GloableParams.getCurrUser().getGradeId():"";
        if(TextUtils.isEmpty(gradeId)){
            gradeId = "threeGrade";
        }

        // Both buttons open the same seek page. The flag is set before starting it so that
        // onResume reloads the data after the user returns.
        if(id == R.id.seek_deskmate_tv || id == R.id.my_deskmate_tv){//找同桌、我的同桌
            isRefreshMyDeskmate = true;
            // The URL template receives the user id, the class id and the grade id, in that order.
            startActivity(WebActivity.newIntent(mActivity,"找同桌","",false,true,true,false
                    , String.format(Constants.CLAZZ_DESKMATE_SEEK_DESKMATE_URL, TextTools.toString(GloableParams.getCurrUserId()),clazzInfoBean.getId(),gradeId)));
        }else if (id == R.id.study_together_tv) {//一起学
            isRefreshMyDeskmate = true;
            startActivity(WebActivity.newIntent(mActivity,"一起学","",false,true,true,false
                    , String.format(Constants.CLAZZ_DESKMATE_STUDY_TOGETHER_URL, TextTools.toString(GloableParams.getCurrUserId()),clazzInfoBean.getId(),gradeId)));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag starts false, so resuming without a prior click triggers no load beyond the one
        // made in view setup.
        if(isRefreshMyDeskmate){
            isRefreshMyDeskmate = false;
            loadClazzMyDeskmateInfo();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_clazz_class_deskmate;
    }

    @Override
    public void onSuccess(Clazz2ViewBean t, List<Clazz2ViewBean> lists, Object... objects) {

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... objects) {

    }

    public void onChangeClazz(ClazzInfoBean clazzInfoBean) {

    }
}
