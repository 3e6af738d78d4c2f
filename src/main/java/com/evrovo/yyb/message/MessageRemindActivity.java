/*
 * Displays one reminder whose title, time, remark and task list all arrive as Intent extras built
 * by newIntent. initView fills the header texts. initData then parses the objData JSON into the
 * task list and attaches an adapter whose start button opens the matching homework screen.
 */
package com.evrovo.yyb.message;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkHomeActivity;
import com.evrovo.yyb.clazz.student.homework2.StuHomeworkListActivity;
import com.evrovo.yyb.message.model.MessageRemindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习提醒 (message type 76): the reminder's title, time and remark, and the tasks in objData (unit
 * practice plan, class homework, word or speaking mine clearing), each with a start button.
 */
public class MessageRemindActivity extends BaseActivity {

    private List<MessageRemindBean> mList = new ArrayList<>();

    /**
     * objData is parsed as a JSON array of MessageRemindBean; the other three extras are shown as
     * text.
     */
    public static Intent newIntent(Context context, String name, String createTime, String remark, String objData) {
        Intent intent = new Intent(context, MessageRemindActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("createTime", createTime);
        intent.putExtra("remark", remark);
        intent.putExtra("objData", objData);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_remind;
    }

    @Override
    protected void initView() {
        setToolBarTitle(TextTools.toString(getIntent().getStringExtra("name")));
        getTextView(R.id.tv_remind_time).setText(TextTools.toString(getIntent().getStringExtra("createTime")));
        getTextView(R.id.tv_remind_remark).setText(TextTools.toString(getIntent().getStringExtra("remark")));
    }

    @Override
    protected void initData() {
        try {
            // A null parse result is skipped, and any Throwable is only printed. In either case
            // mList stays empty and the screen still opens with no tasks.
            List<MessageRemindBean> list = JSON.parseArray(getIntent().getStringExtra("objData"), MessageRemindBean.class);
            if (list != null) {
                mList.addAll(list);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = getRecyclerView(R.id.remind_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mList itself, so the list has to be filled before this point;
        // nothing here refreshes it later.
        recyclerView.setAdapter(new MessageRemindAdapter(this, mList, (position, child) -> {
            // Drops a position outside the list instead of letting mList.get throw.
            if (position < 0 || position >= mList.size()) {
                return;
            }
            MessageRemindBean bean = mList.get(position);
            // 班级作业 goes to the class's homework list; the other tasks live on the homework home.
            if ("2".equals(bean.getType()) && !TextTools.isEmpty(bean.getHks())) {
                // Only the first entry of hks supplies the class id. For example, a type "2" task
                // whose hks names two classes opens the first class's list.
                startActivity(StuHomeworkListActivity.newIntent(this, bean.getHks().get(0).getClazzId()));
            } else {
                startActivity(StuHomeworkHomeActivity.newIntent(this));
            }
        }));
    }
}
