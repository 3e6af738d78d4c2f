/*
 * Shows the units passed in by the exercise selector as a single-choice list, with the current
 * unit preselected. Each unit's number is set to how many exercises are already picked for it. The
 * choice lives in unitId and unitName, which each row tap updates. The confirm button returns them
 * as the "unitId" and "unitName" extras with RESULT_OK. The picks map is only read for counts and
 * is not returned.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.AssistantsCharpterAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssistantsCharpterListActivity extends BaseActivity<ModulePresenter> {

    private MRecyclerView mRecyclerView;
    private String unitId, unitName;
    private AssistantsCharpterAdapter mAdapter;
    private ArrayList<ModuleItem> dataList;
    private HashMap<String, List<AssignModuleItem>> map;

    /**
     * The extra keys must match the reads in initView; the unit list travels as a Parcelable list
     * under "list".
     */
    public static Intent newIntent(Context context, String bookName, String selectedUnitId, HashMap<String, List<AssignModuleItem>> map, ArrayList<ModuleItem> dataList) {
        Intent intent = new Intent(context, AssistantsCharpterListActivity.class);
        intent.putExtra("unitId", selectedUnitId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("map", map);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", dataList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistants_charpter_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("选择教辅单元");
        String bookName = getIntent().getStringExtra("bookName");
        unitId = getIntent().getStringExtra("unitId");
        map = (HashMap<String, List<AssignModuleItem>>) getIntent().getSerializableExtra("map");
        dataList = getIntent().getParcelableArrayListExtra("list");

        getTextView(R.id.tv_book_version).setText(MessageFormat.format("当前版本:{0}", bookName));
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        $(R.id.btn_selected).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 处理章节数量、已选定单元
        int pos = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (unitId.equals(dataList.get(i).getId())) {
                pos = i;
                unitName = dataList.get(i).getName();
            }
            if (map != null && map.get(dataList.get(i).getId()) != null) {
                List<AssignModuleItem> list = map.get(dataList.get(i).getId());
                dataList.get(i).setNumber(list.size());
            }
        }

        mAdapter = new AssistantsCharpterAdapter(this, dataList, pos);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A tap moves the highlight and updates the pending choice; nothing is returned
                // until the button is pressed.
                mAdapter.setPos(pos);
                unitId = mAdapter.getItem(pos).getId();
                unitName = mAdapter.getItem(pos).getName();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_selected:
                // An empty unitId leaves no unit to return, so the screen stays open and shows a
                // toast.
                if (TextUtils.isEmpty(unitId)) {
                    showToast("请选择单元");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("unitId", unitId);
                intent.putExtra("unitName", unitName);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
