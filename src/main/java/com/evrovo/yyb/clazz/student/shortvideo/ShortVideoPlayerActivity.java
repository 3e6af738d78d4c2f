/*
 * A swipe-back player screen that receives a list of short videos and a start position. It drops
 * entries whose isWechat flag is "1" and finds where the chosen video lands in the filtered list.
 * It then hands the list and that index to ShortVideoPlayerFragment, along with source, pageNo and
 * the keyword. Back presses go to the fragment first.
 */
package com.evrovo.yyb.clazz.student.shortvideo;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.widget.swipeback.SwipeBackActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.fragment.ShortVideoPlayerFragment;
import com.evrovo.yyb.clazz.student.shortvideo.model.bean.ShortVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPlayerActivity extends SwipeBackActivity{

    /**
     * Kept so onBackPressed can consult the fragment; null until initView runs.
     */
    private ShortVideoPlayerFragment mShortVideoFragment;

    /**
     * 启动
     */
    public static Intent newIntent(Context context,List<ShortVideoInfo> shortVideoList,int pos,int source, int pageNo){
        // Same as the full overload, with a null keyword.
        return newIntent(context,shortVideoList,pos,source,pageNo,null);
    }

    /**
     * 启动
     */
    public static Intent newIntent(Context context, List<ShortVideoInfo> shortVideoList, int pos, int source, int pageNo, String keywork) {
        Intent intent = new Intent(context, ShortVideoPlayerActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("video_info_list",(ArrayList<ShortVideoInfo>) shortVideoList);
        intent.putExtra("pos",pos);
        intent.putExtra("source",source);
        intent.putExtra("pageNo",pageNo);
        intent.putExtra("keywork",keywork);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_player;
    }

    @Override
    protected void initView() {
        // pos indexes the unfiltered list the caller passed in.
        int pos=getIntent().getIntExtra("pos",0);
        ArrayList<ShortVideoInfo> voiceList=getIntent().getParcelableArrayListExtra("video_info_list");

        ArrayList<ShortVideoInfo> finalVideoList = new ArrayList<>();

        int currentIndex = 0;
        ShortVideoInfo selectedVideo = null;
        // 收集选中选项
        for (int i = 0; i < voiceList.size(); i++) {
            // isWechat 为 "1" 的视频不添加到列表
            ShortVideoInfo info = voiceList.get(i);
            // Filtering does not affect selection: the entry at pos is still recorded below, even
            // when it is left out of the list.
            if(!"1".equals(info.getIsWechat())) {
                finalVideoList.add(info);
            }

            if (pos == i) {
                selectedVideo = info;
            }
        }

        // 查询选中位置
        for (int i = 0; i < finalVideoList.size(); i++) {

            // Matches by id because indexes shift after filtering. With [A, B(isWechat "1"), C]
            // and pos 2, C moves to index 1. If the selected video was itself filtered out,
            // nothing matches and currentIndex stays 0. With duplicate ids, the first match wins.
            if(selectedVideo != null && selectedVideo.getId().equals(finalVideoList.get(i).getId())) {
                currentIndex = i;
                break;
            }
        }

        // source and pageNo default to 1 when the extras are absent; the keyword may be null.
        mShortVideoFragment=ShortVideoPlayerFragment.newInstance(getIntent().getIntExtra("source",1),getIntent().getIntExtra("pageNo",1),getIntent().getStringExtra("keywork"),finalVideoList,currentIndex);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_containerview,mShortVideoFragment).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getBarColor() {
        return R.color.black;
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the press; otherwise the normal back handling
        // runs.
        if(mShortVideoFragment!=null&&mShortVideoFragment.onBackPressed()){
            return;
        }else {
            super.onBackPressed();
        }
    }
}
