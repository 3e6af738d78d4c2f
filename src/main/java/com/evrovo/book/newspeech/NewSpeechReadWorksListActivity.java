/*
 * Shows the read-aloud works for one chapter in three tabs, with a header above them for the
 * current user's own work. initData reads the chapter extras, builds the tab fragments and asks
 * the presenter for the user's own ranking. The presenter answers through onSuccess and onFailure,
 * where objects[0] names the action and selects the branch. Like counts are cached in
 * mWorksLikeNumMap and pushed to every list fragment. Play state comes from an AudioPlayerMgr
 * listener: each audio id starts with a work tag followed by "_", and that tag decides whether the
 * header button or the fragments are updated.
 */
package com.evrovo.book.newspeech;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.book.R;
import com.evrovo.book.newspeech.dialog.NewSpeechHottestRuleDescDialog;
import com.evrovo.book.newspeech.fragment.NewSpeechReadWorksListFragment;
import com.evrovo.book.newspeech.model.bean.NewSpeechRankingInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechReadAnswerInfo;
import com.evrovo.book.newspeech.model.bean.NewSpeechViewBean;
import com.evrovo.book.newspeech.presenter.NewSpeechPresenter;
import com.evrovo.book.newspeech.view.NewSpeechView;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NewSpeechReadWorksListActivity extends BaseActivity<NewSpeechPresenter> implements View.OnClickListener,NewSpeechView<NewSpeechViewBean> {

    private ConstraintLayout mMyWorksLayout; // 我的作品区域
    private ImageView mPersonalBestIV; // 个人最佳
    private TextView mRankingTV; // 排行
    private ImageView mRankingIV; // 排行勋章
    private ImageView mAvatarIV; // 学生头像
    private TextView mNickNameTV; // 学生姓名
    private TextView mTimeTV; // 上传日期
    private TextView mHeatTV; // 热度
    private RatingBar mScopeRB; // 评分星星
    private ImageView mAudioPlayIV; // 试听播放按钮
    private TextView mLikeNumTV; // 点赞数量
    private ImageView mLikeIV; // 点赞图标
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseTabFragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList;
    private ConstraintLayout mShareLayout; // 分享
    private ConstraintLayout mLikeLayout; // 点赞点击区域

    /**
     * Work ids whose play has already been reported while this activity lives, so onCompletion
     * sends each work's play count at most once.
     */
    private List<String> mAddPlayRecordList=new ArrayList<>();

    private NewSpeechRankingInfo mMyRankingInfo; // 我的作品排行信息

    private String mChapterId;
    private String mChapterName;

    /**
     * Tag before the first "_" of the most recently started audio id, for example "MY" for "MY_2";
     * it tells a switch between clips of the same work apart from a new work.
     */
    private String mLastPlayWorkId;
    /**
     * Heat shown in the header. A ranking response sets it only while it is still zero or below,
     * so a positive value from setUserHotNum is not overwritten later.
     */
    private int mMyHotNum; // 我的热度值

    private Handler mHandler= new Handler(Looper.getMainLooper());
    /**
     * Built by onRefreshView from the ranking's JSON vocal list, with ids "MY_" plus the 1-based
     * index of each entry.
     */
    private List<AudioInfo> mMyWorksAudioInfoList;
    /**
     * Like counts keyed by work id. A like-count response adds only ids that are not already
     * present, while a successful like or unlike overwrites its id.
     */
    private Map<String,Integer> mWorksLikeNumMap= new HashMap<String,Integer>();
    /**
     * Id passed to the delayed pause runnable. onAudioPlayer pause posts the runnable, and onStart
     * cancels it when the next clip belongs to the same work, so the icon does not flash to "play"
     * between clips.
     */
    private String mPauseWorkAudioId;
    private Runnable mWorksAudioPauseRunable= new Runnable() {
        @Override
        public void run() {
            onChangePlayState(mPauseWorkAudioId,false);
        }
    };

    /**
     * The extra keys "chapterId" and "chapterName" must match the keys read in initData.
     */
    public static Intent newIntent(Context packageContext,String chapterId,String chapterName){
        Intent intent= new Intent(packageContext,NewSpeechReadWorksListActivity.class);
        intent.putExtra("chapterId",chapterId);
        intent.putExtra("chapterName",chapterName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newspeech_read_works_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mMyWorksLayout= findViewById(R.id.my_works_layout);
        mPersonalBestIV= findViewById(R.id.personal_best_iv);
        mRankingTV= findViewById(R.id.ranking_tv);
        mRankingIV= findViewById(R.id.ranking_iv);
        mAvatarIV= findViewById(R.id.avatar_iv);
        mNickNameTV= findViewById(R.id.nick_name_tv);
        mTimeTV= findViewById(R.id.time_tv);
        mHeatTV= findViewById(R.id.heat_tv);
        mScopeRB= findViewById(R.id.scope_ratingbar);
        mAudioPlayIV= findViewById(R.id.audio_play_iv);
        mAudioPlayIV.setOnClickListener(this);
        mShareLayout= findViewById(R.id.share_layout);
        mShareLayout.setOnClickListener(this);
        mLikeLayout= findViewById(R.id.like_layout);
        mLikeLayout.setOnClickListener(this);
        mLikeNumTV= findViewById(R.id.like_num_tv);
        mLikeIV= findViewById(R.id.like_iv);

        mTabLayout= findViewById(R.id.tab_layout);
        mViewPager= findViewById(R.id.view_pager);
        // 页面切换事件
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // 选项卡切换事件
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }

    @Override
    protected void initData() {
        mPresenter= new NewSpeechPresenter(this);

        // Reads the extras written by newIntent; addFragments below needs mChapterId, so these
        // lines must run first.
        mChapterId= TextTools.toString(getIntent().getStringExtra("chapterId"));
        mChapterName= TextTools.toString(getIntent().getStringExtra("chapterName"));

        addFragments();

        mPresenter.loadNewSpeechReadMyFineResultInfo(mChapterId);

        // Registered here and removed in onDestroy.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mAudioPlayerListener);
    }

    /**
     * 加载指定的作品点赞数
     * @param latestRankingInfoList 作品列表
     */
    public synchronized void loadWorksLikeNum(List<NewSpeechRankingInfo> latestRankingInfoList,final int type){
        // Collects only ids that are non-blank and not yet cached, then requests them in one call.
        // For example, with A, B and C where B is cached, only A and C are requested. The type is
        // forwarded to the presenter, and the like-count branch of onSuccess reads a type from
        // objects[1] and hands it to each fragment.
        if(TextTools.isEmpty(latestRankingInfoList)){
            return;
        }
        List<String> worksIdList = new ArrayList<>();
        for(NewSpeechRankingInfo rankingInfo:latestRankingInfoList){
            if(rankingInfo==null|| TextUtils.isEmpty(rankingInfo.getId())){
                continue;
            }
            if(!mWorksLikeNumMap.containsKey(rankingInfo.getId())){
                worksIdList.add(rankingInfo.getId());
            }
        }
        if(!TextTools.isEmpty(worksIdList)&&mPresenter!=null){
            mPresenter.loadNewSpeechReadWorksLikeNum(mChapterId,worksIdList,type);
        }
    }

    /**
     * 修改播放状态
     * @param audioId
     * @param isPlay
     */
    private void onChangePlayState(String audioId,boolean isPlay){
        if(TextUtils.isEmpty(audioId)){
            return;
        }
        // Ids that start with "MY_" belong to the header's own play button. Every other id is
        // broadcast to all list fragments, and each fragment applies it itself.
        if(audioId.startsWith("MY_")){ //如果是自己的作品记录
            if(mAudioPlayIV!=null){
                mAudioPlayIV.setImageResource(isPlay?R.drawable.icon_yellow_pause:R.drawable.icon_yellow_play);
            }
        }else if(!TextTools.isEmpty(mFragmentList)){
            for (Fragment fragment:mFragmentList){
                if(fragment instanceof NewSpeechReadWorksListFragment){
                    ((NewSpeechReadWorksListFragment)fragment).onChangePlayState(audioId,isPlay);
                }
            }
        }
    }

    /**
     * 添加Fragment
     */
    private void addFragments(){
        // Tab positions are 0 for newest, 1 for hottest and 2 for class or my students, with
        // fragment types 1, 2 and 3. getTabView keys its behaviour off positions 1 and 2, so
        // reordering the tabs means updating it too.
        List<String> names= new ArrayList<>();
        mFragmentList = new ArrayList<>();
        mFragmentList.add(NewSpeechReadWorksListFragment.newInstance(1,mChapterId));
        names.add("最新");

        mFragmentList.add(NewSpeechReadWorksListFragment.newInstance(2,mChapterId));
        names.add("最热");

        mFragmentList.add(NewSpeechReadWorksListFragment.newInstance(3,mChapterId));
        names.add(GloableParams.isIsTeacherApp()?"我的学生":"班级");

        // The title array is built in the same order as mFragmentList, so each title lines up with
        // its page.
        mFragmentAdapter= new BaseTabFragmentAdapter(getSupportFragmentManager(),getApplicationContext(),TextTools.listToStringArray(names));
        mFragmentAdapter.setsFragments(mFragmentList);

        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(0);

        mTabLayout.setupWithViewPager(mViewPager,false);
        //给每一个tab设置view
        for (int i=0; i < mTabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if(tab!=null){
                // Only the current item, position 0, starts styled as selected; the listener below
                // then restyles these same custom views in place.
                tab.setCustomView(getTabView(null,i,i==mViewPager.getCurrentItem()));
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null){
                    getTabView(tab.getCustomView(),tab.getPosition(),true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(tab.getCustomView()!=null){
                    getTabView(tab.getCustomView(),tab.getPosition(),false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /*
  接口调用成功时执行
   */
    @Override
    public void onSuccess(NewSpeechViewBean item, List<NewSpeechViewBean> list, Object... objects) {
        // With null or empty objects, action stays null and no branch runs.
        String action= null;
        if(objects!=null&&objects.length>0){
            action= TextTools.toString(objects[0]);
        }
        if ("READ_RANKING_MY".equals(action)) {
            NewSpeechRankingInfo rankingInfo = null;
            if (item != null) {
                rankingInfo = item.getRankingInfo();
            }
            onRefreshView(rankingInfo,null);
        } else if ("READ_WORKS_LIKE_NUM".equals(action)) {
            // Only ids not already cached are merged, so a count set by a like in this session is
            // not replaced by the loaded value.
            Map<String, Integer> worksLikeNumMap = item.getReadWorksLikeNumMap();
            if(worksLikeNumMap==null||worksLikeNumMap.size()<=0){
                return;
            }
            for(Map.Entry<String,Integer> entry:worksLikeNumMap.entrySet()){
                String id=TextTools.toString(entry.getKey());
                if(TextUtils.isEmpty(id)||mWorksLikeNumMap.containsKey(id)){
                    continue;
                }
                mWorksLikeNumMap.put(id,entry.getValue());
                Objects.toString(entry.getValue());
            }
            if(mLikeNumTV!=null&&mMyRankingInfo!=null&&!TextUtils.isEmpty(mMyRankingInfo.getId())&&mWorksLikeNumMap.containsKey(mMyRankingInfo.getId())){
                int likeNum= mWorksLikeNumMap.get(mMyRankingInfo.getId()); // 获取加载的点赞数
                // A work marked as liked shows at least 1. For example, isLike "1" with a loaded
                // count of 0 displays 1.
                if("1".equals(mMyRankingInfo.getIsLike())&&likeNum<1){ // 如果是点赞状态修改
                    likeNum=1;
                }
                mMyRankingInfo.setLikeNum(likeNum);
                mLikeNumTV.setText(String.valueOf(likeNum));
            }
            if(TextTools.isEmpty(mFragmentList)){
                return;
            }
            // 需刷新的数据型
            int type=0;
            if(objects.length>1){
                String objType= TextTools.toString(objects[1]);
                type= TextTools.toInteger(objType);
            }
            for(Fragment fragment:mFragmentList){
                if(fragment instanceof NewSpeechReadWorksListFragment){
                    ((NewSpeechReadWorksListFragment)fragment).onRefreshLikeNum(mWorksLikeNumMap,type);
                }
            }
        }else if("ADD_READ_WORKS_LIKE".equals(action)){ // 添加/取消点赞一样使用同一个接口
            // Reads objects[1] as the work id, objects[2] as the like flag and objects[3] as the
            // count; any missing entry defaults to "", false or 0.
            String answerId="";// 作品ID
            if(objects.length>1){
                answerId= TextTools.toString(objects[1]);
            }
            boolean isLike=false; // 获取要操作的类型
            if(objects.length>2){
                isLike= TextTools.toBoolean(objects[2]);
            }
            int likeNum=0;
            if(objects.length>3){
                String objLikeNum= TextTools.toString(objects[3]);
                likeNum= TextTools.toInteger(objLikeNum);
            }
            if(!TextUtils.isEmpty(answerId)&&item!=null&&item.isSuccess()){
                // Liking always leaves a count of at least 1, for example 0 becomes 1.
                if(isLike&&likeNum<1){
                    likeNum=1;
                }
                if(mWorksLikeNumMap!=null) {
                    mWorksLikeNumMap.put(answerId, likeNum);
                }
                // 修改我自己的作品点赞数
                if(mMyRankingInfo!=null&&answerId.equals(mMyRankingInfo.getId())){
                    mMyRankingInfo.setIsLike(isLike?"1":"0");
                    mMyRankingInfo.setLikeNum(likeNum);
                    if(mLikeIV!=null){
                        mLikeIV.setImageResource(isLike?R.drawable.like_ok:R.drawable.like_unok);
                    }
                    if(mLikeNumTV!=null){
                        mLikeNumTV.setText(String.valueOf(likeNum));
                    }
                }
                if(!TextTools.isEmpty(mFragmentList)){ // 更新其他列表项
                    for(Fragment fragment:mFragmentList){
                        if(fragment instanceof NewSpeechReadWorksListFragment){
                            ((NewSpeechReadWorksListFragment)fragment).onChangeLikeState(answerId,isLike,likeNum);
                        }
                    }
                }
            }else{
                // Reached when there is no work id or the response is missing or not successful;
                // the message depends on the requested like flag.
                showToast(String.format("%s失败，请稍后重试",isLike?"点赞":"取消点赞"));
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem item, Object... objects) {
        String action= null;
        if(objects!=null&&objects.length>0){
            action= TextTools.toString(objects[0]);
        }
        if ("ZIPIN_RESULT_INFO".equals(action)) {
            onRefreshView(null,item);
        }else if ("ADD_READ_WORKS_LIKE".equals(action)) { // 点赞
            boolean isLike=false;
            if(objects.length>2){
                isLike= TextTools.toBoolean(objects[2]);
            }
            // Uses the server message when it is present, and "未知错误" otherwise.
            showToast(String.format("%s失败，%s",isLike?"点赞":"取消点赞",item!=null&&!TextUtils.isEmpty(item.getMsg())?item.getMsg():"未知错误"));
        }
    }

    /**
     * 刷新我的作品排行榜信息
     */
    private void onRefreshView(NewSpeechRankingInfo rankingInfo,HttpErrorItem item){
        // The stored ranking feeds the like click, the share name, the like-count merge and the
        // share visibility in getTabView.
        if(rankingInfo==null)return;
        mMyRankingInfo= rankingInfo;
        // The header appears only when the ranking carries a user id.
        if(!TextUtils.isEmpty(mMyRankingInfo.getUserId())) {
            mMyWorksLayout.setVisibility(View.VISIBLE);
        }

        if(mPersonalBestIV!=null)mPersonalBestIV.setVisibility(View.VISIBLE);

        // A rank of 0 or below is shown as "1000+". Ranks 1 to 3 set a medal, and any other rank
        // leaves the medal image unchanged.
        if(mRankingTV!=null)mRankingTV.setText(rankingInfo.getRankNo()>0?String.format("%s",rankingInfo.getRankNo()):"1000+");
        if(mRankingIV!=null){
            if (rankingInfo.getRankNo()>0&&rankingInfo.getRankNo() <= 3) {
                if (rankingInfo.getRankNo() == 1) { // 第一名为金色奖牌
                    mRankingIV.setImageResource(R.drawable.medal_first_icon);
                } else if (rankingInfo.getRankNo() == 2) { // 第二名为银色奖牌
                    mRankingIV.setImageResource(R.drawable.medal_second_icon);
                } else { // 第三名为铜色奖牌
                    mRankingIV.setImageResource(R.drawable.medal_third_icon);
                }
            }
        }

        User currUser= GloableParams.getCurrUser();
        // Falls back to the logged-in user's photo, and below to the nickname, when the ranking
        // lacks them.
        String userPhoto= TextTools.toString(TextUtils.isEmpty(rankingInfo.getUserPhoto())&&currUser!=null?currUser.getPhoto():rankingInfo.getUserPhoto());

        if(!TextUtils.isEmpty(userPhoto)&&mAvatarIV!=null){ // 设置头像
            Glide.with(getApplicationContext()).load(Common.getUserImgUrl(userPhoto)).apply(new RequestOptions().placeholder(R.drawable.user_default)).into(mAvatarIV);
        }

        String userName =TextTools.toString(TextUtils.isEmpty(rankingInfo.getUserName())&&currUser!=null?currUser.getNickName():rankingInfo.getUserName());
        // The resolved name is written back so the share click uses it.
        rankingInfo.setUserName(userName);
        if (mNickNameTV != null) {
            mNickNameTV.setText(userName);
        }

        if(mTimeTV!=null){
            mTimeTV.setText(TextTools.toString(rankingInfo.getUploadDate()));
        }

        if (mMyHotNum <= 0) {
            mMyHotNum = rankingInfo.getHotNum();
        }
        if(mHeatTV!=null){
            mHeatTV.setText(String.format("热度 %d",mMyHotNum));
        }
        if(mScopeRB!=null){
            mScopeRB.setRating(NewSpeechPresenter.getScopeStar(rankingInfo.getScore()));
        }
        // This only ever makes sharing visible, for a score of 70 or more outside the teacher app;
        // getTabView hides it again on tab 2.
        if(rankingInfo.getScore()>=70&&mShareLayout!=null && !GloableParams.isIsTeacherApp()){
            mShareLayout.setVisibility(View.VISIBLE);
        }
        if(mLikeNumTV!=null){
            mLikeNumTV.setText(String.valueOf(rankingInfo.getLikeNum()));
        }
        if(mLikeIV!=null){
            mLikeIV.setImageResource("1".equals(rankingInfo.getIsLike())?R.drawable.like_ok:R.drawable.like_unok);
        }
        List<NewSpeechReadAnswerInfo> audioInfoList=null;
        if(!TextUtils.isEmpty(rankingInfo.getMyVocalDTOList())){
            // fastjson parses the string as an array of answer entries.
            audioInfoList= JSON.parseArray(rankingInfo.getMyVocalDTOList(),NewSpeechReadAnswerInfo.class);
        }
        if(!TextTools.isEmpty(audioInfoList)){
            // The list is replaced only when parsing yields entries; otherwise the previous list
            // stays.
            mMyWorksAudioInfoList= new ArrayList<>();
            for(int i=0;i<audioInfoList.size();i++){
                NewSpeechReadAnswerInfo audioInfo=audioInfoList.get(i);
                if(audioInfo==null||TextUtils.isEmpty(audioInfo.getUserMp3()))continue;
                // The index comes from the unfiltered list, so skipped entries leave gaps. For
                // example, if only entries 0 and 2 have audio, the ids are "MY_1" and "MY_3".
                String audioId=String.format("MY_%d",i+1);
                mMyWorksAudioInfoList.add(new AudioInfo(audioId,Common.getOssUrl(audioInfo.getUserMp3())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id= v.getId();
        if(id==R.id.back_iv){
            finish();
        }else if(id==R.id.share_layout){ // 分享
            // Passes the user name or "" when no ranking has loaded.
            NewSpeechPresenter.onShareReadWorks(NewSpeechReadWorksListActivity.this,mChapterId,mChapterName,mMyRankingInfo!=null?mMyRankingInfo.getUserName():"","1");
        }else if(id==R.id.like_layout){ // 点赞点击
            if(mMyRankingInfo!=null){
                // Passes the current state, which onAddWorkLike then inverts.
                onAddWorkLike(mMyRankingInfo.getId(),"1".equals(mMyRankingInfo.getIsLike()),mMyRankingInfo.getLikeNum());
            }
        }else if(id==R.id.audio_play_iv){ // 我的作品播放按钮
            // Acts as a toggle through the "MY" tag.
            onPlayAudio("MY",mMyWorksAudioInfoList);
        }else if(id==R.id.help_iv){ // 热度规则说明
            // This id is a view inside the hottest tab's custom view; its click listener is
            // attached in getTabView.
            NewSpeechHottestRuleDescDialog.showDialog(NewSpeechReadWorksListActivity.this);
        }
    }

    /**
     * 设置热度
     * @param hotNum 热度值
     */
    public void setUserHotNum(int hotNum){
        // Ignores non-positive values and values equal to the one already shown.
        if(hotNum>0&&hotNum!=mMyHotNum){
            mMyHotNum= hotNum;
            if(mHeatTV!=null){
                mHeatTV.setText(String.format("热度 %d",hotNum));
            }
        }
    }

    public void onPlayAudio(String uniqueTag,List<AudioInfo> audioInfoList){
        String playingAudioId= AudioPlayerMgr.getInstance().getPlayingAudioId();
        // For example, with "MY_2" playing and tag "MY", playback pauses. Any other playing id
        // starts the given list instead, or pauses the player when the list is empty.
        if(!TextUtils.isEmpty(uniqueTag)&&!TextUtils.isEmpty(playingAudioId)&&playingAudioId.startsWith(uniqueTag+"_")){ // 暂停指定的音频
            AudioPlayerMgr.getInstance().pause();
        }else {
            if(TextTools.isEmpty(audioInfoList)){
                AudioPlayerMgr.getInstance().pause();
                return;
            }
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList);
        }
    }

    public void onAddWorkLike(String answerId,boolean isLike,int likeNum){
        if(mPresenter!=null){
            // Requests the opposite state with an adjusted count. For example, a liked work with 5
            // likes sends unlike with 4, and an unliked work with 5 likes sends like with 6.
            mPresenter.addNewSpeechReadWorksLike(mChapterId,answerId,!isLike,isLike?likeNum-1:likeNum+1);
        }
    }

    /**
     * 自定义Tab View
     * @param view
     * @return
     */
    private View getTabView(View view,int position,boolean isSelect){
        // A null view inflates a new tab view; otherwise the given custom view is restyled in
        // place.
        if(view==null){
            view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_item_newspeech_read_works_list,null);
        }

        TextView nameTV= view.findViewById(R.id.name_tv);
        nameTV.setTextColor(ContextCompat.getColor(getApplicationContext(),isSelect?R.color.textPrimary:R.color.textGray2));
        nameTV.setTypeface(Typeface.defaultFromStyle(isSelect?Typeface.BOLD:Typeface.NORMAL));
        if(mFragmentAdapter!=null){
            nameTV.setText(mFragmentAdapter.getPageTitle(position));
        }
        view.findViewById(R.id.mark_tv).setVisibility(isSelect?View.VISIBLE:View.INVISIBLE);

        ImageView helpIV= view.findViewById(R.id.help_iv);
        // The help icon gets a listener only on the hottest tab and shows only while that tab is
        // selected.
        if (position == 1) helpIV.setOnClickListener(this);
        helpIV.setVisibility(position == 1&&isSelect?View.VISIBLE:View.GONE);

        // 改变布局状态
        if(isSelect){
            // The header follows the selected tab: rank, medal and heat show only on hottest, and
            // the rating shows on tabs 0 and 2. Unselect calls change nothing here.
            if(mRankingTV!=null)mRankingTV.setVisibility(position==1?View.VISIBLE:View.GONE);
            if(mRankingIV!=null)mRankingIV.setVisibility(mRankingTV.getVisibility());
            if(mHeatTV!=null)mHeatTV.setVisibility(position==1?View.VISIBLE:View.GONE);
            if(mScopeRB!=null)mScopeRB.setVisibility(position==0||position==2?View.VISIBLE:View.GONE);
            // Sharing is hidden in the teacher app, while no ranking has loaded or the score is below 70.
            if(mShareLayout!=null)mShareLayout.setVisibility(position==2||GloableParams.isIsTeacherApp()||mMyRankingInfo==null||!(mMyRankingInfo.getScore()>=70)?View.GONE:View.VISIBLE);
        }
        return view;
    }

    /**
     * 音频播放监听
     */
    private OnAudioPlayerListener mAudioPlayerListener= new OnAudioPlayerListener() {
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            // Audio with no id is ignored.
            if(audioInfo==null||TextUtils.isEmpty(audioInfo.getId()))return;
            try{
                onChangePlayState(audioInfo.getId(),true);

                // If the new clip shares the last work's tag, for example "MY_2" after "MY_1", the
                // pending pause update is cancelled; otherwise this clip's tag becomes the new
                // last work.
                if(!TextUtils.isEmpty(mLastPlayWorkId)&&audioInfo.getId().startsWith(mLastPlayWorkId+"_")){ // 排除上一首的切换播放
                    if(mHandler!=null){
                        mHandler.removeCallbacks(mWorksAudioPauseRunable);
                    }
                }else{
                    mLastPlayWorkId=audioInfo.getId().split("_")[0];
                }
            }catch (Throwable ex){
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if(mHandler!=null){ // 增加延迟，排除从前一首切换到后一首时的闪屏效果
                // Waits 1000 ms before showing the paused icon, so onStart can cancel it when
                // playback moves to the next clip of the same work.
                mPauseWorkAudioId = audioInfo!=null?audioInfo.getId():"";
                mHandler.postDelayed(mWorksAudioPauseRunable,1000);
            }else{
                onChangePlayState(audioInfo!=null?audioInfo.getId():"",false);
            }
        }

        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            String workId="";
            if(audioInfo!=null&&!TextUtils.isEmpty(audioInfo.getId())){
                // The work id is the tag before the first "_". The tag "MY" is mapped to the
                // user's own ranking id, so own plays are recorded under the real work id.
                workId=audioInfo.getId().split("_")[0];
            }
            if(!TextUtils.isEmpty(workId)&&workId.equals("MY")){
                workId=mMyRankingInfo!=null?mMyRankingInfo.getId():"";
            }
            // 新演讲播放完毕后记录播放次数
            if(!TextUtils.isEmpty(workId)&&(TextTools.isEmpty(mAddPlayRecordList)||!mAddPlayRecordList.contains(workId))&&mPresenter!=null){
                if(mAddPlayRecordList==null){
                    mAddPlayRecordList= new ArrayList<>();
                }
                mAddPlayRecordList.add(workId);
                mPresenter.addNewSpeechReadWorksPlay(mChapterId,workId);
            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground.
        AudioPlayerMgr.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAudioPlayerListener!=null){
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mAudioPlayerListener);
        }
        // The listener is removed before the player is torn down, and pending pause updates are
        // removed so none runs after destroy.
        AudioPlayerMgr.getInstance().onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacks(mWorksAudioPauseRunable);
        }
    }

    /**
     * Returns the cache itself rather than a copy, so callers see later updates.
     */
    public Map<String, Integer> getWorksLikeNumMap() {
        return mWorksLikeNumMap;
    }

}
