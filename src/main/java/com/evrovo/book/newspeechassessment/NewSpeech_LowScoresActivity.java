/*
 * Shows a fixed list of six tips for getting a better score, each with a caption and an icon, in a
 * vertical list. initData builds the beans in display order and hands them to the nested adapter,
 * which binds each bean's name and drawable to a row. The finish button only closes the screen,
 * and nothing else is loaded.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.book.bean.NewSpeechSettingBean;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewSpeech_LowScoresActivity extends BaseActivity<SpeechPresenter> {
    MyRecyclerView myRecyclerView;
    public static Intent newIntent(Context context) {
        return new Intent(context, NewSpeech_LowScoresActivity.class);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_lowscores_activity;
    }

    @Override
    protected void initView() {
        myRecyclerView=(MyRecyclerView) $(R.id.recyclerview);
        $(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Order of adds below is the order shown: microphone uncovered, careful imitation, wait
        // for the record button, quiet surroundings, not too soft, read right once.
        List<NewSpeechSettingBean> list=new ArrayList<>();
        NewSpeechSettingBean bean1=new NewSpeechSettingBean();
        bean1.setName("不遮挡麦克风");
        bean1.setRes(R.drawable.newspeech_settng_score1);
        NewSpeechSettingBean bean2=new NewSpeechSettingBean();
        bean2.setName("认真模仿每个单词的读音");
        bean2.setRes(R.drawable.newspeech_settng_score2);
        NewSpeechSettingBean bean3=new NewSpeechSettingBean();
        bean3.setName("录音按钮变化再开始录音");
        bean3.setRes(R.drawable.newspeech_settng_score3);
        NewSpeechSettingBean bean4=new NewSpeechSettingBean();
        bean4.setName("周围环境要安静");
        bean4.setRes(R.drawable.newspeech_settng_score4);
        NewSpeechSettingBean bean5=new NewSpeechSettingBean();
        bean5.setName("声音不宜太小");
        bean5.setRes(R.drawable.newspeech_settng_score5);
        NewSpeechSettingBean bean6=new NewSpeechSettingBean();
        bean6.setName("一次读对不重复");
        bean6.setRes(R.drawable.newspeech_settng_score6);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        list.add(bean6);
        // The layout manager is set before the adapter, so the list is laid out vertically as soon
        // as it has data.
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        NewSpeech_LowScoresAdapter adapter=new NewSpeech_LowScoresAdapter(this,list);
        myRecyclerView.setAdapter(adapter);
    }
    /**
     * Being a static nested class, the adapter holds no reference to the enclosing activity.
     */
    public static class NewSpeech_LowScoresAdapter extends MRecyclerAdapter<NewSpeechSettingBean> {
        public NewSpeech_LowScoresAdapter(Context context, List<NewSpeechSettingBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, NewSpeechSettingBean mData) {
            holder.getTextView(R.id.tv_name).setText(mData.getName());
            // getRes holds a drawable resource id, which is passed to the loader rather than a URL
            // or path.
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,holder.getImageView(R.id.iv_icon),mData.getRes());
        }

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.newspeech_item_lowscores;
        }
    }
}
