/*
 * Shows a help screen for when recording fails. It has two hint lines, each with a red-highlighted
 * phrase, and a list of phone and security-app specific steps for granting the microphone
 * permission. initView binds the views and builds the styled hints. initData fills seven name and
 * instruction entries with the app's display name and hands them to the nested adapter, which
 * binds each entry into one row. initData uses myRecyclerView, so it relies on initView having
 * already assigned it.
 */
package com.evrovo.book.newspeechassessment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.NewSpeechSettingBean;
import com.evrovo.book.speechassessment.model.SpeechPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class NewSpeech_NotRecordingAcitivty extends BaseActivity<SpeechPresenter> {

    TextView tvText1;
    TextView tvText2;
    MyRecyclerView myRecyclerView;

    NewSpeechNotRecordingAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, NewSpeech_NotRecordingAcitivty.class);
    }

    @Override
    protected void initView() {
        tvText1 = getTextView(R.id.tv_text1);
        tvText2 = getTextView(R.id.tv_text2);
        myRecyclerView = (MyRecyclerView) $(R.id.recyclerview);

        SpannableStringBuilder text1 = new SpannableStringBuilder("出现无法录音的情况，可能是网络不好，" +
                " 可点击“网络不好”查看解决办法。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The span offsets are UTF-16 indexes into the joined literal. The leading space of the
        // second fragment sits at index 18, so index 22 is the opening quote and 28 is the first
        // character after the closing quote. The red span therefore covers the quoted phrase with
        // both quotes. Any edit to this text means recounting both numbers.
        text1.setSpan(colorSpan,22,28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText1.setText(text1);

        SpannableStringBuilder text2 = new SpannableStringBuilder("提示“没有录音权限”可以尝试以下办法：");
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.RED);
        // Offsets 2 to 9 start at the opening quote (index 2) and stop before index 9, which holds
        // the closing quote. That quote is left in the default color.
        text2.setSpan(colorSpan2,2,9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvText2.setText(text2);

    }

    @Override
    protected void initData() {
        List<NewSpeechSettingBean> DataList = new ArrayList<>();
        // The string returned here is substituted for every %s below. An entry with several %s,
        // such as the third-party one with three, passes the same value once per placeholder.
        String show = GloableParams.getShowName(false);

        NewSpeechSettingBean bean = new NewSpeechSettingBean();
        bean.setName("安卓手机通用");
        bean.setContext(String.format("设置-应用管理-%s-权限管理，通话及本"+
                " 地录音中选择允许。",show));

        NewSpeechSettingBean bean1 = new NewSpeechSettingBean();
        bean1.setName("OPPO手机");
        bean1.setContext(String.format("设置-安全服务-个人信息安全-按程序管理-%s-录音，允许%s录音。",show,show));

        NewSpeechSettingBean bean2 = new NewSpeechSettingBean();
        bean2.setName("华为手机");
        bean2.setContext(String.format("设置-权限管理-应用-%s-录音，允许%s录音。",show,show));

        NewSpeechSettingBean bean3 = new NewSpeechSettingBean();
        bean3.setName("VIVO手机");
        bean3.setContext(String.format("i管家-软件管理-软件权限管理-录音-%s，允许%s录音。\n"+
                " 如果上述方法没有解决问题，请尝试在手机中的安全中心或手机管家中，找到权限管理（或应用管理），找到录音权限，并允许%s 录音。",show,show,show));

        NewSpeechSettingBean bean4 = new NewSpeechSettingBean();
        bean4.setName("360卫士");
        bean4.setContext(String.format("软件管理-权限管理，允许%s获取录音。",show));

        NewSpeechSettingBean bean5 = new NewSpeechSettingBean();
        bean5.setName("腾讯手机管家");
        bean5.setContext(String.format("软件管理-软件权限管理，允许%s获取录音。",show));

        NewSpeechSettingBean bean6 = new NewSpeechSettingBean();
        bean6.setName("百度手机卫士");
        bean6.setContext(String.format("发现更多-权限管理，允许%s获取录音。",show));

        // The add order is the display order of the rows, top to bottom.
        DataList.add(bean);
        DataList.add(bean1);
        DataList.add(bean2);
        DataList.add(bean3);
        DataList.add(bean4);
        DataList.add(bean5);
        DataList.add(bean6);

        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        myRecyclerView.setNestedScrollingEnabled(false);

        // The list is built once per initData call and handed to the adapter, which renders
        // exactly these seven rows.
        mAdapter = new NewSpeechNotRecordingAdapter(this,DataList);
        myRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.newspeech_noterecording_activity;
    }

    /**
     * Renders one row per entry with a single layout for every position, putting the entry name in
     * tv_title and the instruction text in tv_content.
     */
    public static class NewSpeechNotRecordingAdapter extends MRecyclerAdapter<NewSpeechSettingBean>{

        public NewSpeechNotRecordingAdapter(Context context,  List<NewSpeechSettingBean> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, NewSpeechSettingBean item) {
            holder.getTextView(R.id.tv_title).setText(item.getName());
            holder.getTextView(R.id.tv_content).setText(item.getContext());
        }

        @Override
        public int getItemLayoutId(int position) {
            return R.layout.newspeech_item_notrecording;
        }

    }

}
