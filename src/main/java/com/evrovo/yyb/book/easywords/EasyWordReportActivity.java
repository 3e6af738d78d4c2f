/*
 * Looks up the views of the activity_report_easy_word layout into fields and makes the activity
 * the click handler for its two buttons. onClick tells those buttons apart by view id.
 */
package com.evrovo.yyb.book.easywords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;

public class EasyWordReportActivity extends BaseActivity{

    private TextView timeView;
    private TextView statusView;
    private ImageView statusIcon;
    private TextView holdView;
    private MRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_easy_word;
    }

    @Override
    protected void initView() {
        timeView = getTextView(R.id.tv_time);
        statusView = getTextView(R.id.tv_status);
        statusIcon = getImageView(R.id.iv_status);
        holdView = getTextView(R.id.tv_hold);
        recyclerView = getMRecyclerView(R.id.recyclerview);

        // Passing this works because the activity receives these clicks through its own onClick
        // override below.
        getButton(R.id.btn_again).setOnClickListener(this);
        getButton(R.id.btn_strong).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_again:{

                break;
            }
            case R.id.btn_strong:{

                break;
            }
        }
    }

    @Override
    protected void initData() {

    }
}
