/*
 * Shows a plain list of names under a title. Three public factories build the launch Intent, each
 * going through the private newIntent for the shared extras and then adding its own list or ids.
 * initData gathers names from whichever lists are present in the Intent and shows one row per
 * name.
 */
package com.evrovo.yyb.book.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationListUnitItem;
import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerDivider;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏作业详情: the items of one unit, exercise, course training or speech unit picked in
 * GameHomeworkListActivity, one name per row under the picked name as title.
 */
public class GameHomeworkDetailActivity extends BaseActivity {

    /** A unit of a module with its resources. */
    public static Intent newUnitIntent(Context context, BookInfoItem bookItem, BookModelItem bookModelItem, ArrayList<ModuleItem> resourceList, String unitName, String unitId, int moduleId) {
        // The unit name becomes the screen title; resourceList supplies the rows.
        Intent intent = newIntent(context, bookItem, bookModelItem, unitName, unitId);
        intent.putParcelableArrayListExtra("resourceList", resourceList);
        intent.putExtra("moduleId", moduleId);
        return intent;
    }

    /** One resource (exercise) of a module. */
    public static Intent newResourceIntent(Context context, BookInfoItem bookItem, BookModelItem bookModelItem, String name, String id, int moduleId, boolean isHscreen) {
        // No list extra is added, so this screen shows the title with no rows.
        Intent intent = newIntent(context, bookItem, bookModelItem, name, id);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("isHscreen", isHscreen);
        return intent;
    }

    /** A course training with its questions. */
    public static Intent newCourseTrainIntent(Context context, BookInfoItem bookItem, BookModelItem bookModelItem, ArrayList<ModuleQuestionItem> questionList, String name, String id) {
        // Each question's name becomes a row.
        Intent intent = newIntent(context, bookItem, bookModelItem, name, id);
        intent.putParcelableArrayListExtra("questionList", questionList);
        return intent;
    }

    /**
     * The unitName and unitId keys are used for every kind of item, including exercise and course
     * training names, so the title is always read from "unitName".
     */
    private static Intent newIntent(Context context, BookInfoItem bookItem, BookModelItem bookModelItem, String unitName, String unitId) {
        Intent intent = new Intent(context, GameHomeworkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookItem", bookItem);
        bundle.putParcelable("bookModelItem", bookModelItem);
        bundle.putString("unitName", unitName);
        bundle.putString("unitId", unitId);
        intent.putExtras(bundle);
        return intent;
    }

    private MyRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as the list screen.
        return R.layout.activity_game_homework_list;
    }

    @Override
    protected void initView() {
        recyclerView = getMyRecyclerView(R.id.recyclerview);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        Intent intent = getIntent();
        setToolBarTitle(intent.getStringExtra("unitName"));
        List<String> names = new ArrayList<>();
        // Each of the three lists is optional; a list missing from the Intent adds no rows.
        List<ModuleItem> resources = intent.getParcelableArrayListExtra("resourceList");
        if (resources != null) {
            for (ModuleItem item : resources) {
                names.add(item.getName());
            }
        }
        List<ModuleQuestionItem> questions = intent.getParcelableArrayListExtra("questionList");
        if (questions != null) {
            for (ModuleQuestionItem item : questions) {
                names.add(item.getName());
            }
        }
        // Read as a Serializable and cast without a check, so any caller that adds "listUnit" must
        // put a List of SpeechEvaluationListUnitItem, or the loop fails at run time.
        List<SpeechEvaluationListUnitItem> listUnit = (List<SpeechEvaluationListUnitItem>) intent.getSerializableExtra("listUnit");
        if (listUnit != null) {
            for (SpeechEvaluationListUnitItem item : listUnit) {
                names.add(item.getName());
            }
        }
        // Rows keep the gathering order: resources first, then questions, then speech units. For
        // example, 2 resources and 3 questions give 5 rows.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        recyclerView.setAdapter(new BaseRecyclerAdapter<String>(this, names) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.simple_list_item_2;
            }

            @Override
            public void bindItem(RecyclerViewHolder holder, int position, String name) {
                // Each row only sets the name text; rows do nothing when tapped.
                holder.getTextView(R.id.text1).setText(name);
            }
        });
    }
}
