/*
 * Lists the content of one book module so a teacher can pick homework from it. initData reads the
 * book, the module and the module id from the intent, then asks GameHomeworkListPresenter for the
 * matching list. The presenter answers through one of the show* callbacks. Each callback installs
 * its own adapter on the single recycler view and wires row clicks to GameHomeworkDetailActivity,
 * passing along the book, the module and the chosen row's data. An empty-state text is attached
 * before loading, so it shows until a callback supplies rows.
 */
package com.evrovo.yyb.book.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.yyb.R;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.yyb.book.download.model.DownLoadItem;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.homework.model.item.CourseTrainItem;
import com.evrovo.yyb.book.homework.presenter.GameHomeworkListPresenter;
import com.evrovo.yyb.book.homework.view.GameHomeworkListView;
import com.evrovo.yyb.book.speechevaluation.model.SpeechEvaluationListItem;
import com.evrovo.book.speechassessment.bean.SpeechEvaluationListUnitItem;
import com.evrovo.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerDivider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameHomeworkListActivity extends BaseActivity<GameHomeworkListPresenter> implements GameHomeworkListView {

    /**
     * Read once in initData and reused by every click handler, so each detail screen receives the
     * same book and module as this list.
     */
    private BookInfoItem bookItem;
    private BookModelItem bookModelItem;
    /**
     * Chooses the loader in initData and is forwarded to the unit and resource detail intents; the
     * course-train and speech intents do not carry it.
     */
    private int moduleId;
    private MyRecyclerView recyclerView;
    // 单元模块adapter
    private UnitAdapter unitAdapter;
    // 资源条目
    private DownLoadAdapter downLoadAdapter;
    // 课程训练
    private CourseTrainAdapter courseTrainAdapter;
    // 语音评测
    private SpeechEvaluationAdapter speechAdapter;

    /**
     * The bundle keys "bookItem", "bookModelItem" and "moduleId" must match the ones initData
     * reads back.
     */
    public static Intent newIntent(Context context, BookInfoItem bookItem, BookModelItem bookModelItem, int moduleId) {
        Intent intent = new Intent(context, GameHomeworkListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookItem", bookItem);
        bundle.putParcelable("bookModelItem", bookModelItem);
        bundle.putInt("moduleId", moduleId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_homework_list;
    }

    @Override
    protected void initView() {
        // setEmptyView and every show* callback use this view, so it has to be looked up before
        // they run.
        recyclerView = getMyRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bookItem = intent.getParcelableExtra("bookItem");
        bookModelItem = intent.getParcelableExtra("bookModelItem");
        // A missing extra gives 1, which matches no case below, so nothing is requested and only
        // the empty text shows.
        moduleId = intent.getIntExtra("moduleId", 1);
        // The module name becomes the title, so a launch without a bookModelItem extra cannot get
        // past this line.
        setToolBarTitle(bookModelItem.getName());

        mPresenter = new GameHomeworkListPresenter(this);
        // Passing a null parent places the empty text in the recycler view's own parent, where it
        // shows while the list has no rows.
        setEmptyView(recyclerView, "暂无数据", null);
        // Ids 8 and 32 share the text loader; 13 loads animations, 20 speech evaluation, 25
        // exercises and 38 course training. Any other id loads nothing.
        switch (moduleId) {
            case 8:
            case 32:
                // 听课文
                mPresenter.loadTextList(bookItem.getId());
                break;
            case 13:
                // 课文动画
                mPresenter.loadAnimationList(bookItem.getId());
                break;
            case 20:
                // 语音评测
                mPresenter.loadSpeechEvaluationList(bookItem.getId());
                break;
            case 25:
                // 趣味练习
                mPresenter.loadExerciseList(bookItem.getId());
                break;
            case 38:
                // 课程训练
                mPresenter.loadCourseTrain(bookItem.getId());
                break;

        }
    }

    /**
     * Click handling reads unitList by the clicked position, and the same list backs the adapter,
     * so the positions line up.
     */
    @Override
    public void showUnitList(final List<UnitDownloadListItem> unitList) {
        unitAdapter = new UnitAdapter(this, unitList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(unitAdapter);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        unitAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                UnitDownloadListItem item = unitList.get(position);
                // The unit's resource list is cast to ArrayList because newUnitIntent takes an
                // ArrayList of ModuleItem.
                ArrayList<ModuleItem> downLoadItems = (ArrayList<ModuleItem>) item.getResourceList();
                Intent intent = GameHomeworkDetailActivity.newUnitIntent(GameHomeworkListActivity.this, bookItem, bookModelItem, downLoadItems, item.getUnitName(),item.getUnitId(),moduleId);
                startActivity(intent);
            }
        });
    }

    /**
     * Wired the same way as showUnitList: a click opens the unit detail with the unit name, the
     * unit id and the module id.
     */
    @Override
    public void showModuleUnitList(final List<UnitDownloadListItem> unitList) {
        unitAdapter = new UnitAdapter(this, unitList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(unitAdapter);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        unitAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                UnitDownloadListItem item = unitList.get(position);
                ArrayList<ModuleItem> downLoadItems = (ArrayList<ModuleItem>) item.getResourceList();
                Intent intent = GameHomeworkDetailActivity.newUnitIntent(GameHomeworkListActivity.this, bookItem, bookModelItem, downLoadItems, item.getUnitName(),item.getUnitId(),moduleId);
                startActivity(intent);
            }
        });
    }

    /**
     * Resource rows open the detail through newResourceIntent with the resource name and id, the
     * module id and the item's isHscreen flag.
     */
    @Override
    public void showResourceList(final List<DownLoadItem> itemList) {
        downLoadAdapter = new DownLoadAdapter(this, itemList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(downLoadAdapter);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        downLoadAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                DownLoadItem item = itemList.get(position);
                Intent intent = GameHomeworkDetailActivity.newResourceIntent(GameHomeworkListActivity.this, bookItem, bookModelItem, item.getName(),item.getId(),moduleId,item.isHscreen());
                startActivity(intent);
            }
        });

    }

    /**
     * The rows are the train list inside the one CourseTrainItem. A click passes that entry's
     * question list as a raw ArrayList, with its name and id.
     */
    @Override
    public void showCourseTrain(CourseTrainItem item) {
        final List<CourseTrainItem.CoursetrainListBean> trainList = item.getCoursetrainList();
        courseTrainAdapter = new CourseTrainAdapter(this, trainList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(courseTrainAdapter);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        courseTrainAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                CourseTrainItem.CoursetrainListBean bean = trainList.get(position);
                Intent intent = GameHomeworkDetailActivity.newCourseTrainIntent(GameHomeworkListActivity.this, bookItem, bookModelItem, (ArrayList) bean.getQuestionList(), bean.getName(), bean.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * This intent is built by hand. It carries "unitName", "unitId" and "listUnit" instead of a
     * moduleId, and the detail screen has to read those keys.
     */
    @Override
    public void showSpeechEvaluationList(final ArrayList<SpeechEvaluationListItem> speechList) {
        speechAdapter = new SpeechEvaluationAdapter(this, speechList);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(speechAdapter);
        recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
        speechAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                SpeechEvaluationListItem item = speechList.get(position);
                List<SpeechEvaluationListUnitItem> listUnit = item.getListUnit();
                Intent intent = new Intent(GameHomeworkListActivity.this, GameHomeworkDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bookItem", bookItem);
                bundle.putParcelable("bookModelItem", bookModelItem);
                bundle.putString("unitName", item.getName());
                bundle.putString("unitId",item.getId());
                // The unit list is cast to Serializable, so the list object held by the item must
                // implement it at runtime for the put to succeed.
                bundle.putSerializable("listUnit", (Serializable) listUnit);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * A presenter error only shows a toast. The current adapter and rows are left as they are.
     */
    @Override
    public void showError(String info) {
        showToast(info);
    }

    /**
     * The text view is added to parent, or to the recycler view's parent when parent is null,
     * filling it in both directions. MyRecyclerView then decides when it is visible.
     */
    private void setEmptyView(MyRecyclerView view, String text, ViewGroup parent) {
        TextView empty = new TextView(this);
        empty.setText(text);
        empty.setGravity(Gravity.CENTER);
        ((ViewGroup) (parent != null ? parent : view.getParent())).addView(empty, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setEmptyView(empty);
    }

    /**
     * 单元Adapter
     */
    public class UnitAdapter extends BaseRecyclerAdapter<UnitDownloadListItem> {

        public UnitAdapter(Context context, List<UnitDownloadListItem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // All four adapters use this same row layout and fill only text1 with a name.
            return R.layout.simple_list_item_2;
        }

        @Override
        public void bindItem(RecyclerViewHolder com, int position, UnitDownloadListItem unitDownloadListItem) {
            // A unit row shows the unit name.
            com.getTextView(R.id.text1).setText(unitDownloadListItem.getUnitName());
        }

    }

    /**
     * 资源条目Adapter
     */
    public class DownLoadAdapter extends BaseRecyclerAdapter<DownLoadItem> {

        public DownLoadAdapter(Context context, List<DownLoadItem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.simple_list_item_2;
        }

        @Override
        public void bindItem(RecyclerViewHolder com, int position, DownLoadItem downLoadItem) {
            // A resource row shows the resource name.
            com.getTextView(R.id.text1).setText(downLoadItem.getName());
        }

    }

    /**
     * 课程训练Adapter
     */
    public class CourseTrainAdapter extends BaseRecyclerAdapter<CourseTrainItem.CoursetrainListBean> {

        public CourseTrainAdapter(Context context, List<CourseTrainItem.CoursetrainListBean> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.simple_list_item_2;
        }

        @Override
        public void bindItem(RecyclerViewHolder com, int position, CourseTrainItem.CoursetrainListBean coursetrainListBean) {
            // A course-train row shows the entry name.
            com.getTextView(R.id.text1).setText(coursetrainListBean.getName());
        }

    }

    /**
     * 语音评测Adapter
     */

    public class SpeechEvaluationAdapter extends BaseRecyclerAdapter<SpeechEvaluationListItem>{

        public SpeechEvaluationAdapter(Context context, List<SpeechEvaluationListItem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.simple_list_item_2;
        }

        @Override
        public void bindItem(RecyclerViewHolder com, int position, SpeechEvaluationListItem speechEvaluationListItem) {
            // A speech row shows the evaluation item name.
            com.getTextView(R.id.text1).setText(speechEvaluationListItem.getName());

        }
    }
}
