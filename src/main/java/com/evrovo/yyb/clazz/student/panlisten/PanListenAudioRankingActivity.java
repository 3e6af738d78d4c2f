/*
 * Shows a ranking list of audio resources passed in through the intent, and starts playback when
 * one is tapped. A tapped item that belongs to a compilation triggers a details request, and
 * onSuccess opens the player on that compilation's track list at the tapped track. Other items
 * play from a list built from the whole ranking. The floating widget is attached while the screen
 * is visible.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.floating.FloatingMgr;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.adapter.PanListenAudioRankingAdapter;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenCompilationInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课堂 排行榜
 */
public class PanListenAudioRankingActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    /**
     * Built lazily on the first tap of an item without a compilation, then reused for later taps.
     */
    private List<AudioInfo> mRankingAudioInfoList;

    private MRecyclerView mRankingRecyclerView;
    private PanListenAudioRankingAdapter mRankingAdapter;

    public static Intent newIntent(Context context, List<PanListenAudioResInfo> audioResInfoList) {
        Intent intent = new Intent(context, PanListenAudioRankingActivity.class);
        // The cast needs the caller to pass an ArrayList; any other List type throws a
        // ClassCastException here.
        intent.putParcelableArrayListExtra("audio_res_info_list", (ArrayList<? extends Parcelable>) audioResInfoList);
        return intent;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        mRankingRecyclerView = findViewById(R.id.ranking_recyclerview);
        mRankingRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    protected void initData() {
        mPresenter = new PanListenPresenter(this);
        List<PanListenAudioResInfo> audioResInfoList = getIntent().getParcelableArrayListExtra("audio_res_info_list");
        // A missing or empty extra shows the empty state and leaves the adapter unset, so no item
        // clicks can happen.
        if(TextTools.isEmpty(audioResInfoList)) {
            mRankingRecyclerView.showEmpty();
            return;
        }
        mRankingAdapter = new PanListenAudioRankingAdapter(getApplicationContext(), audioResInfoList);
        mRankingAdapter.setOnItemClickListener((view, position) -> {
            PanListenAudioResInfo audioResInfo = mRankingAdapter!=null?mRankingAdapter.getItem(position):null;
            // Compilation items are resolved through the server so that playback covers the whole
            // compilation; the clicked id goes with the request to pick the start track.
            if(audioResInfo != null && !TextUtils.isEmpty(audioResInfo.getCompilationId())) {
                // 请求专辑详情
                if(mPresenter != null) {
                    mPresenter.loadPanListenCompilationDetails("", audioResInfo.getCompilationId(), audioResInfo.getId());
                }
                return;
            }
            if(TextTools.isEmpty(mRankingAudioInfoList)) {
                String compilationName = audioResInfo!=null?audioResInfo.getCompilationName():"";
                List<PanListenAudioResInfo> resInfoList = mRankingAdapter!=null?mRankingAdapter.getListData():null;
                // The whole ranking is converted under the subject english with the clicked item's
                // compilation name, and the clicked adapter position is then used as the start
                // index in this list.
                mRankingAudioInfoList = PanListenAudioResInfo.toAudioInfo("english", compilationName, resInfoList);
            }
            // If conversion yields nothing, the tap does nothing.
            if(TextTools.isEmpty(mRankingAudioInfoList)) return;
            startActivity(PanListenPlayActivity.newIntent(PanListenAudioRankingActivity.this, mRankingAudioInfoList, position));
        });
        mRankingRecyclerView.setAdapter(mRankingAdapter);
    }

    @Override
    public void onSuccess(PanListenViewBean result, List<PanListenViewBean> resultList, Object... object) {
        // object[0] carries the request code that tells which call this result answers.
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        if("PL_COMPILATION_DETAILS".equalsIgnoreCase(requestCode)) {
            PanListenCompilationInfo compilationInfo = result!=null?result.getCompilationInfo():null;
            List<AudioInfo> audioInfoList = compilationInfo!=null?
                    PanListenAudioResInfo.toAudioInfo(compilationInfo.getSubject(), compilationInfo.getSeriesId(), compilationInfo.getId(), compilationInfo.getName(), compilationInfo.getCoverUrl(), compilationInfo.getList()):null;
            if(TextTools.isEmpty(audioInfoList)) {
                showToast("未找到音频资源");
                return;
            }
            int position = 0;
            // object[1] is read as the clicked audio id. For ids a, b, c and a click on b, the
            // player starts at 1; with no id or no match, it starts at 0.
            String clickAudioId = object.length>1?TextTools.toString(object[1]):null;
            if(!TextUtils.isEmpty(clickAudioId)) {
                for(int i=0; i<audioInfoList.size(); i++) {
                    AudioInfo indexAudio = audioInfoList.get(i);
                    if(indexAudio!=null && clickAudioId.equals(indexAudio.getId())) {
                        position = i;
                        break;
                    }
                }
            }
            startActivity(PanListenPlayActivity.newIntent(PanListenAudioRankingActivity.this, audioInfoList, position));
        }

    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... object) {
        String requestCode = object!=null && object.length > 0?TextTools.toString(object[0]):null;
        // Only compilation detail failures are reported, through the presenter's error toast.
        if("PL_COMPILATION_DETAILS".equalsIgnoreCase(requestCode)) {
            if(mPresenter != null) {
                mPresenter.showHttpErrorToast(errorItem);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on start and detached on stop, so the floating widget follows the visible
        // screen.
        FloatingMgr.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingMgr.getInstance().detach(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_audio_ranking;
    }
}
