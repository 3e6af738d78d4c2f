/*
 * Hosts ShortVideoMainFragment, passing it the series and video ids carried in the launch intent
 * that newIntent builds.
 */
package com.evrovo.yyb.clazz.student.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.shortvideo.fragment.ShortVideoMainFragment;

public class ShortVideoMainActivity extends BaseActivity{

    /**
     * Either id may be null; the keys SERIES_ID and VIDEO_ID must match the ones read in initView.
     */
    public static Intent newIntent(Context context, String seriesId, String videoId){
        Intent intent=new Intent(context,ShortVideoMainActivity.class);
        intent.putExtra("SERIES_ID",seriesId);
        intent.putExtra("VIDEO_ID",videoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_main;
    }

    @Override
    protected void initView() {
        // Any failure while building or committing the fragment transaction is logged and not
        // rethrown, which leaves the container empty.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, ShortVideoMainFragment.newInstance(getIntent().getStringExtra("SERIES_ID"),getIntent().getStringExtra("VIDEO_ID")));
            ft.commit();
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initData() {

    }

}
