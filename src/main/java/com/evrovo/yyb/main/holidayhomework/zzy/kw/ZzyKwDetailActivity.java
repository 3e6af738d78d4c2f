/*
 * Shows one practice set as a paged quiz, with one ZzyKwChoiceQuestionFragment for each question
 * in the detail item's question list, and submits every answer from the last page. The newIntent
 * that takes a submit item opens an answerable session. The other newIntent opens a read-only
 * review, which turns pager scrolling on and hides the prev/next box. Fragments report answered
 * pages through isRespond, and only an answered page enables the next button. On the last page,
 * next calls doSubmit, and the outcome comes back through a HomeworkListener that is registered in
 * initView and removed in onDestroy.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.kw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.homework.HomeworkListener;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.KwQuestionItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;

import java.util.ArrayList;
import java.util.List;

public class ZzyKwDetailActivity  extends BaseActivity implements ZzyKwChoiceQuestionFragment.OnZzyKwChoiceQuestionListener{

    NoScrollViewPager mViewPager;
    Button mPreBtn;
    Button mNextBtn;

    ArrayList<Fragment> fragments = new ArrayList<>();

    private boolean mIsReadonlay = false;//是否只读

    private ZybDetailItem mItem;
    /**
     * Stays null in read-only mode, since that intent carries no submit item; doSubmit is reached
     * only from the next button, whose box is hidden then.
     */
    private HomeworkSubmitItem submitItems;

    /**
     * Leaves "isReadonlay" out, so initView reads the default false and the session is answerable.
     */
    public static Intent newIntent(Context context, HomeworkSubmitItem item, ZybDetailItem detailItem) {
        Intent intent = new Intent(context, ZzyKwDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("submitItems",item);
        bundle.putParcelable("item", detailItem);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Carries no submit item, so this route must stay read-only.
     */
    public static Intent newIntent(Context context, ZybDetailItem item) {
        Intent intent = new Intent(context, ZzyKwDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putBoolean("isReadonlay", true);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.zyb_zzy_kw_detail_activity;
    }

    @Override
    protected void initView() {
        // Paired with removeListener in onDestroy so the shared instance stops calling back once
        // the activity is gone.
        HomeworkListenerUtils.getInstance().addListener(homeworkListener);
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.studentClass, "zzyKwDetail", "zzyKwDetail", "zzyKwDetail");
        submitItems = getIntent().getParcelableExtra("submitItems");
        mItem = getIntent().getParcelableExtra("item");
        mIsReadonlay = getIntent().getBooleanExtra("isReadonlay", false);
        // Expects the detail item and its bkVedio to be present; neither is checked for null here.
        setToolBarTitle(mItem.getBkVedio().getName());
        mViewPager = (NoScrollViewPager) $(R.id.view_pager);
        mPreBtn = getButton(R.id.zyb_kw_detail_pre_btn);
        mNextBtn = getButton(R.id.zyb_kw_detail_next_btn);
        mPreBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // In answer mode, swiping is off, so the only way forward is the next button, which
        // changeBtnState enables only on answered pages.
        mViewPager.setCanScroll(mIsReadonlay);
        $(R.id.zyb_kw_detail_btn_box).setVisibility(mIsReadonlay?View.GONE:View.VISIBLE);
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.zyb_kw_detail_pre_btn){
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
        }else if(view.getId() == R.id.zyb_kw_detail_next_btn){
            // Guards only next, so a quick double tap on the last page does not send two submits.
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }
            // On the last page, for example index 4 of five pages, next submits instead of moving
            // on.
            if(mViewPager.getCurrentItem() == fragments.size()-1){
                doSubmit();
            }else {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
            }
        }
    }

    @Override
    protected void initData() {
        // With a null question list, no fragments or adapter are set up, but button state is still
        // computed below.
        if(mItem.getBkVedio().getQuestionList()!=null){
            fragments = new ArrayList<>(mItem.getBkVedio().getQuestionList().size());
            int totalPage = mItem.getBkVedio().getQuestionList().size();
            for (int i = 0; i < totalPage; i++) {
                // The page number passed on is 1-based, so the question at index 0 of five shows
                // as 1 of 5.
                fragments.add(ZzyKwChoiceQuestionFragment.newFragment(mItem.getBkVedio().getQuestionList().get(i), i + 1, totalPage,mIsReadonlay));
            }
            mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    changeBtnState();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mViewPager.setCurrentItem(0);
        }
        // Runs once for the first page, because the page listener only reports changes of page.
        changeBtnState();
    }

    /**
     * Does nothing in read-only mode because the button box is hidden. Otherwise next is enabled
     * only if the current index is in listRespond, prev is invisible on index 0, and the last
     * index shows the submit label.
     */
    private void changeBtnState(){
        if(!mIsReadonlay){
            int position = mViewPager.getCurrentItem();
            mNextBtn.setEnabled(listRespond.contains(position));
            mPreBtn.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
            mNextBtn.setText(position == fragments.size()-1?"提交练习":"下一题");
        }
    }

    /**
     * Holds zero-based page positions reported as answered, each at most once.
     */
    List<Integer> listRespond = new ArrayList<>();
    @Override
    public void isRespond(int position) {
        if(!listRespond.contains(position)){
            listRespond.add(position);
        }
        changeBtnState();
    }

    /**
     * On success, returns RESULT_OK and closes. On failure, it only hides loading, so the user
     * stays on the last page and can tap next again.
     */
    private HomeworkListener homeworkListener = new HomeworkListener() {
        @Override
        public void doSubmitSuccess(String message) {
            hideLoading();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void doSubmitFail(HttpErrorItem errorItem) {
            hideLoading();
        }
    };

    /**
     * 提交练习结果
     */
    private void doSubmit(){
        HomeworkSubmitBean submitBean;
        // The lists start afresh, so a submit tapped again after a failure does not append the
        // answers twice. Then one entry per question, in question order, goes to results, tfs and
        // rightResults. The same index then refers to the same question in all three lists. A tf
        // value is "1" for a right answer and "0" for a wrong one.
        submitItems.setResults(new ArrayList<String>());
        submitItems.setTfs(new ArrayList<String>());
        submitItems.setRightResults(new ArrayList<String>());
        for (int i = 0; i < mItem.getBkVedio().getQuestionList().size(); i++) {
            KwQuestionItem questionItem = mItem.getBkVedio().getQuestionList().get(i);
            submitItems.addResult(questionItem.getSelectStr());
            submitItems.addTf(questionItem.isRight()?"1":"0");
            submitItems.addRightResults(questionItem.getRightStr());
        }

        // Stores this submit item in the shared instance only when none is stored yet, so an
        // existing one is not replaced.
        if (HomeworkListenerUtils.getInstance().getmSubmitItem() == null) {
            HomeworkListenerUtils.getInstance().setmSubmitItem(submitItems);
        }
        // The bean gets the same three lists just built, so their shared index order is kept.
        submitBean = new HomeworkSubmitBean();
        submitBean.setResults(submitItems.getResults());
        submitBean.setTfs(submitItems.getTfs());
        submitBean.setRightResults(submitItems.getRightResults());
        HomeworkListenerUtils.getInstance().homeworkSubmit(this, submitBean );
    }


    @Override
    protected void onDestroy() {
        HomeworkListenerUtils.getInstance().removeListener(homeworkListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Back and the toolbar home button both end here. In answer mode, a confirm dialog asks first;
     * its right button finishes, and its left button leaves the activity open. Read-only mode
     * finishes at once.
     */
    private void close(){
        //返回退出
        if(!mIsReadonlay){
            ConfirmDialog.showDialog(this, "温馨提示", "你尚未完成练习，确认要退出吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    finish();
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }else {
            finish();
        }
    }
}
