/*
 * Shows a two-page ranking screen: page 0 holds the overall ranking and page 1 the class ranking,
 * each a NewSpeechRankingFragment given the book filters from the launching intent. initView reads
 * the extras into fields and sizes the header views, and initData picks the class id and builds
 * the pager. The share menu asks the fragment on screen for the user's rank and builds a share
 * title and a URL from that rank and the same filters. Results from other activities go to the
 * share dialog while it is visible.
 */
package com.evrovo.book.newspeech;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.R;
import com.evrovo.book.easywords.adapter.EasyWordsTotalAndClazzRankingAdapter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;

public class NewSpeechRankingActivity extends BaseActivity<BookPresenter> {

    /**
     * Shown in the header and URL-encoded into the share link.
     */
    private String mBookName;
    /**
     * Stays null for teachers and VIP users, and holds the current user's class id otherwise; it
     * is passed to the class fragment and to the class share link.
     */
    private String mClassId;


    private ImageView ivTotal, ivClazz;

    private ShareDialog shareDialog;



    private ViewPager mViewPager;

    /**
     * Index 0 is the overall fragment and index 1 the class fragment, matching the pager pages;
     * onOptionsItemSelected relies on this order.
     */
    private ArrayList<Fragment> fragments;
    private String version;
    private String grade;
    private String fascicule;

    /**
     * Adds no extras, so the book name, version, grade and fascicule read in initView are all
     * null.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, NewSpeechRankingActivity.class);
        return intent;
    }

    /**
     * The extra keys must match the ones read in initView, or the fields come back null.
     */
    public static Intent newIntent(Context context, String bookName, String bookId, String version, String grade, String fascicule) {
        Intent intent = new Intent(context, NewSpeechRankingActivity.class);
        intent.putExtra("bookName", bookName);
        intent.putExtra("mBookId", bookId);
        intent.putExtra("version", version);
        intent.putExtra("grade", grade);
        intent.putExtra("fascicule", fascicule);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_speech_ranking_activity;
    }

    @Override
    protected void initView() {
        setStatusFontColorDark(true);
        mToolbarTitleTv.setText("排行榜");
        mPresenter = new BookPresenter(this);

        mBookName = getIntent().getStringExtra("bookName");
        getIntent().getStringExtra("mBookId");

        // These filters are passed to both fragments and into the share URL, so they must be read
        // before loadFragment runs.
        version=getIntent().getStringExtra("version");
        grade=getIntent().getStringExtra("grade");
        fascicule=getIntent().getStringExtra("fascicule");
        getTextView(R.id.tv_book_name).setText(mBookName);

        getButton(R.id.btn_to_do).setOnClickListener(this);

        FitUtils.setWidthAndHeight(getButton(R.id.btn_to_do), 129, 27);

        FitUtils.setWidthAndHeight($(R.id.header_left_ll), 233, 156);
        FitUtils.setWidthAndHeight($(R.id.iv_award), 113, 151);
        FitUtils.setMargin($(R.id.iv_award), 1, 1, 30, 7);

        mViewPager = (ViewPager) $(R.id.view_pager);


        getRelativeLayout(R.id.rl_total_ranking).setOnClickListener(this);
        getRelativeLayout(R.id.rl_clazz_ranking).setOnClickListener(this);

        ivTotal=getImageView(R.id.iv_total);
        ivClazz=getImageView(R.id.iv_clazz);


        // Teachers and VIP users see their students' classes on the second tab, so its label
        // changes with the role.
        getTextView(R.id.tv_clazz_ranking).setText(Common.isTeacherOrVip() ? "我的学生" : "班级榜");

    }


    @Override
    protected void initData() {
        fragments = new ArrayList<>();
        // Teachers and VIP users keep a null class id, which makes the class fragment fetch the
        // teacher's own classes instead.
        if (!Common.isTeacherOrVip()) {
            mClassId = GloableParams.getCurrUserClazzId();
        }
        loadFragment();

    }


    /**
     * 加载数据
     */
    private void loadFragment() {
        // An empty class id with the class flag off asks for the overall ranking.
        Fragment mDinoEasyWordGamesFragment = NewSpeechRankingFragment.newInstance("", false,version,grade,fascicule);
        fragments.add(mDinoEasyWordGamesFragment);
        Fragment mCurClassRankingFragment = NewSpeechRankingFragment.newInstance(mClassId, true,version,grade,fascicule);
        EasyWordsTotalAndClazzRankingAdapter adapter = new EasyWordsTotalAndClazzRankingAdapter(getSupportFragmentManager());
        // Added second so it matches pager page 1.
        fragments.add(mCurClassRankingFragment);
        adapter.setsFragments(fragments);
        mViewPager.setAdapter(adapter);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_ranking_share) { //点击分享按钮
            String shareTitle = "";
            int nowRanking = 0;
            String shareUrl = "";
            String shareIcon = "";

            // Page 1 is the class ranking; any other page, including a null pager, falls through
            // to the overall branch.
            if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
                if (this.fragments != null && this.fragments.size() > 1 && this.fragments.get(1) instanceof NewSpeechRankingFragment) {
                    nowRanking = ((NewSpeechRankingFragment) this.fragments.get(1)).getRanking();
                    // getRanking returns 0 while no own ranking has loaded, so any rank that is
                    // not positive uses the "no class rank" title.
                    if (nowRanking > 0)
                        shareTitle = "我在【巧记单词】闯关排行中班级排名第" + nowRanking + "名，你也来试试吧！";
                    else
                        shareTitle = "我在【巧记单词】闯关排行中暂无班级排名，你也来试试吧！";
                } else
                    shareTitle = "我在【巧记单词】闯关排行中暂无班级排名，你也来试试吧！";
                // The "1" argument marks the class ranking in the link, and the book name is
                // URL-encoded before it is formatted in.
                shareUrl = String.format(Constants.EASYWORD_RANKING_URL, "1", GloableParams.getCurrUserId(), mClassId, Utils.getUTF8XMLString(Utils.getUTF8XMLString(mBookName)),version,"english",grade,fascicule);

            } else {
                if (this.fragments != null && this.fragments.size() > 0 && this.fragments.get(0) instanceof NewSpeechRankingFragment) {
                    nowRanking = ((NewSpeechRankingFragment) this.fragments.get(0)).getRanking();
                    if (nowRanking > 0)
                        shareTitle = "我在【巧记单词】闯关排行中总排名第" + nowRanking + "名，你也来试试吧！";
                    else
                        shareTitle = "我在【巧记单词】闯关排行中暂无总排名，你也来试试吧！";
                } else
                    shareTitle = "我在【巧记单词】闯关排行中暂无总排名，你也来试试吧！";
                // Same link as the class branch, with "0" for the overall ranking.
                shareUrl = String.format(Constants.EASYWORD_RANKING_URL, "0", GloableParams.getCurrUserId(), mClassId, Utils.getUTF8XMLString(Utils.getUTF8XMLString(mBookName)),version,"english",grade,fascicule);
            }
            // Kept in a field so onActivityResult can pass results on to it.
            shareDialog = ShareDialog.showDialog(this, "【巧记单词】", shareTitle, shareUrl, shareIcon, 0);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the dialog only while it is shown, and the base class always gets them
        // afterwards.
        if (shareDialog != null && shareDialog.isVisible())
            shareDialog.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


}
