/*
 * Builds a dubbing report screen from the list of dubbed sentences passed in the intent. It shows
 * the time spent, the sentence count and the sentences scoring 90 or more. It also counts detail
 * entries scoring 90 or more, and finds the sentences with the highest speech count. Each group
 * fills its own recycler view, or a hint text when it is empty. The details button forwards the
 * same list to the details screen.
 */
package com.evrovo.activities.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.adapter.NewDubbingReportAdapter;
import com.evrovo.activities.dubbingshow.bean.VideoDubbingItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewDubbingReportActivity extends BaseActivity{

    private MRecyclerView  myRecyclerView;
    private MRecyclerView  myRecyclerViewMore;
    NewDubbingReportAdapter mAdapter;
    NewDubbingReportAdapter mAdapter1;
    List<VideoDubbingItem> listResult;
    List<VideoDubbingItem> listGood;
    List<VideoDubbingItem> listMore;
    /**
     * Milliseconds, as the minute and second arithmetic in initData treats it.
     */
    private long allTime;
    private String mBgAudioPath;
    String openType,unitId;

    public static Intent newIntent(Context context,  List<VideoDubbingItem> listResult,
                                   String mBgAudioPath, long allTime,String unitId,String openType) {
        Intent intent = new Intent(context, NewDubbingReportActivity.class);
        // The cast needs the caller to pass an ArrayList; any other List type throws here.
        intent.putParcelableArrayListExtra("listResult", (ArrayList<? extends Parcelable>) listResult);
        intent.putExtra("allTime",allTime);
        intent.putExtra("unitId",unitId);
        intent.putExtra("mBgAudioPath",mBgAudioPath);
        intent.putExtra("openType",openType);
        return intent;
    }

    @Override
    protected void initView() {
        myRecyclerView = (MRecyclerView) $(R.id.recy);
        myRecyclerViewMore = (MRecyclerView) $(R.id.recy_more);
    }

    @Override
    protected void initData() {
        setToolBarTitle("配音报告");
        listResult = getIntent().getParcelableArrayListExtra("listResult");
        mBgAudioPath = getIntent().getStringExtra("mBgAudioPath");
        allTime = getIntent().getLongExtra("allTime",0);
        unitId = getIntent().getStringExtra("unitId");
        openType = getIntent().getStringExtra("openType");

        // For 125000 ms: a = 125000 % 60000 / 1000 = 5 seconds, and b = 125000 / 60000 = 2
        // minutes.
        int a = (int) ((allTime % (1000 * 60)) / 1000);
        int b = (int) allTime / (1000 * 60);

        getTextView(R.id.tv_alltime).setText("本次配音共耗时"+b+"分"+a+"秒");
        listGood = new ArrayList<>();
        listMore = new ArrayList<>();
        // Counts detail entries scoring 90 or more across all sentences, whereas listGood holds
        // whole sentences whose own score is 90 or more.
        int goodInt = 0;
        // Stays -1 when every adjacent pair has equal speech counts, which includes a one-sentence
        // list.
        int moreInt = -1;
        if(listResult!=null&&listResult.size()>0) {
            for (int i = 0; i < listResult.size(); i++) {
                for (int j = 0; j < listResult.get(i).getMyResult().getDetails().size(); j++) {
                    if (listResult.get(i).getMyResult().getDetails().get(j).getScore() >= 90) {
                        goodInt++;
                    }
                }

                Log.e("initDatainitData", "initData: "+listResult.get(i).getSpeechCount() );

                if (listResult.get(i).getScore()>=90) {
                    listGood.add(listResult.get(i));
                }
                if (i < listResult.size() - 1) {
                    // Each differing neighbour pair selects the larger one. For counts [1,3,2]:
                    // i=0 gives 1, i=1 keeps 1, so moreInt is 1.
                    if (listResult.get(i).getSpeechCount() < listResult.get(i + 1).getSpeechCount()) {

                        moreInt = i + 1;

                    } else if (listResult.get(i).getSpeechCount() > listResult.get(i + 1).getSpeechCount()) {
                        moreInt = i;
                    }
                } else if (listResult.size() > 1 && listResult.get(listResult.size() - 1).getSpeechCount() > listResult.get(listResult.size() - 2).getSpeechCount()) {
                    moreInt = listResult.size() - 1;
                }
            }
            // When counts differ, move the selection to the sentence with the highest count.
            for (int k = 0; moreInt != -1 && k < listResult.size(); k++) {
                if (listResult.get(k).getSpeechCount() > listResult.get(moreInt).getSpeechCount()) {
                    moreInt = k;
                }
            }
        }
        Log.e("initDatainitData", "initData: "+moreInt+"  "+goodInt );
        final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        mAdapter = new NewDubbingReportAdapter(NewDubbingReportActivity.this, listGood);
        layoutManager.setSmoothScrollbarEnabled(true);
        myRecyclerView.setNestedScrollingEnabled(false);
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setLayoutManager(layoutManager);
        myRecyclerView.setAdapter(mAdapter);
        // Good sentences are listed, or the hint is shown in their place.
        if (listGood!=null&&listGood.size()>0){
            myRecyclerView.setVisibility(View.VISIBLE);
            getTextView(R.id.tv_hint2).setVisibility(View.GONE);
        }else {
            myRecyclerView.setVisibility(View.GONE);
            getTextView(R.id.tv_hint2).setVisibility(View.VISIBLE);
        }
        // listResult is used from here on without a null check.
        getTextView(R.id.tv_count).setText(""+listResult.size());

        final MyLinearLayoutManager layoutManager1 = new MyLinearLayoutManager(this);
        layoutManager1.setSmoothScrollbarEnabled(true);
        myRecyclerViewMore.setNestedScrollingEnabled(false);
        myRecyclerViewMore.setHasFixedSize(true);
        myRecyclerViewMore.setLayoutManager(layoutManager1);
        // Every sentence tied with the top count is gathered. For [1,3,3], moreInt is 1 and both
        // sentences with 3 go into listMore.
        if (moreInt != -1){
            for (int i = 0 ; i < listResult.size();i++){
                if (listResult.get(moreInt).getSpeechCount()==listResult.get(i).getSpeechCount()){
                    listMore.add(listResult.get(i));
                }
            }
            mAdapter1 = new NewDubbingReportAdapter(NewDubbingReportActivity.this, listMore);
            myRecyclerViewMore.setAdapter(mAdapter1);
            getTextView(R.id.tv_more).setText(""+listResult.get(moreInt).getSpeechCount());
            getTextView(R.id.tv_hint3).setVisibility(View.GONE);
            getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
        }else if (listResult.size() > 0 && listResult.get(0).getSpeechCount()>1){
            getTextView(R.id.tv_hint3).setVisibility(View.GONE);
            mAdapter1 = new NewDubbingReportAdapter(NewDubbingReportActivity.this, listResult);
            getTextView(R.id.tv_more).setText(""+listResult.get(0).getSpeechCount());
            myRecyclerViewMore.setAdapter(mAdapter1);
            getTextView(R.id.tv_hint3).setVisibility(View.GONE);
            getTextView(R.id.tv_hint1).setVisibility(View.VISIBLE);
        }else {
            getTextView(R.id.tv_more).setText("");
            myRecyclerViewMore.setVisibility(View.GONE);
            getTextView(R.id.tv_hint3).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_hint1).setVisibility(View.GONE);
        }

        if (listGood!=null && listGood.size()>0){
            getTextView(R.id.tv_goodcount).setText(""+listGood.size());
        }else {
            getTextView(R.id.tv_goodcount).setText("0");
        }
        getTextView(R.id.tv_goodword).setText(""+goodInt);
        getTextView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the same list, audio path, unit id and open type;
                // allTime is not passed on.
                startActivity(NewDubbingReportDetailsActivity.newIntent(NewDubbingReportActivity.this,listResult,mBgAudioPath,unitId,openType));
            }
        });
    }

@Override
protected int getLayoutId() {
    return R.layout.newdubbing_report_activity;
}
}
