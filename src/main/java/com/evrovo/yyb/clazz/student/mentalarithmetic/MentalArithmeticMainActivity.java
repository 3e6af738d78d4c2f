/*
 * Shows the mental-arithmetic units and chapters for the current math textbook, and lets the
 * student switch textbooks or open the record, wrong-question and membership pages. The book id
 * starts from the global math book. loadData either shows a choose-a-book tip or asks the
 * presenter for units. The presenter answers through onSuccess or onFailure, which build a flat
 * list of unit headers and chapter rows for the adapter. A newly picked book comes back through
 * the activity-result callback, which updates the label and reloads; a "CompleteExercise" event
 * moves the adapter's chapter position, and onDestroy records usage time since onCreate.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.mentalarithmetic.adapter.MAUnitAdapter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAChapterInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitItem;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MentalArithmeticViewBean;
import com.evrovo.yyb.clazz.student.mentalarithmetic.presenter.MentalArithmeticPersenter;
import com.evrovo.yyb.clazz.student.mentalarithmetic.view.MentalArithmeticView;
import com.evrovo.yyb.webpager.WebActivity;
import com.ztzb.flexiblerichtextview.jlatexmath.core.AjLatexMath;

import io.github.melrito.codeview.classifier.CodeProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MentalArithmeticMainActivity extends BaseActivity<MentalArithmeticPersenter> implements View.OnClickListener, MentalArithmeticView<MentalArithmeticViewBean> {


    /**
     * Builds a plain launch intent with no extras; the book to show is read from the global math
     * book in initData, not from the intent.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MentalArithmeticMainActivity.class);
        return intent;
    }


    private MRecyclerView mRecyclerView; //列表
    private MAUnitAdapter mUnitAdapter;
    private TextView mBookVersionTextView;

    /**
     * Id of the book whose units are listed; null or empty means no book is chosen, which loadData
     * turns into a tip instead of a request.
     */
    private String mBookId;
    /**
     * Set in onCreate and passed to the usage-time stats event in onDestroy.
     */
    private long mStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mental_arithmentic_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the LaTeX and code-view libraries with this context.
        AjLatexMath.init(this);
        CodeProcessor.init(this);

        setStatusFontColorDark(true);

        try {
            // Registration lets onMessage receive events; it is paired with the unregister in
            // onDestroy.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }

        // Receives the book picked in SwitchBookActivity under the "book" extra; a missing result
        // or a book with an empty id changes nothing.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            BookInfoItem item = null;
            if (result != null && result.getData() != null) {
                item = result.getData().getParcelableExtra("book");
            }

            if (item != null && !TextUtils.isEmpty(item.getId())) {
                Intent _intent = new Intent();
                _intent.putExtra("book", item);
                // The result code and chosen book are set for the caller before the same-book
                // check, so the caller is told even when the student re-picks the current book.
                setResult(1006, _intent);

                // Re-picking the current book skips both the relabel and the reload.
                if (item.getId().equals(mBookId)) {
                    return;
                }

                mBookId = item.getId();
                if (mBookVersionTextView != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(TextTools.toString(item.getVersionStr()));
                    stringBuilder.append(TextTools.toString(item.getGradeStr()));
                    stringBuilder.append(TextTools.toString(item.getFasciculeStr()));
                    // The label joins the version, grade and volume strings with no separator, so
                    // parts "A", "3" and "B" show as "A3B" after the prefix.
                    mBookVersionTextView.setText(String.format("当前版本：%s", stringBuilder.toString()));
                }

                loadData();
            }
        });

        mStartTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_imageview).setOnClickListener(this);

        findViewById(R.id.exercise_record_textview).setOnClickListener(this);//练习记录

        //错题本
        findViewById(R.id.wrong_topic_textview).setOnClickListener(this);

        mBookVersionTextView = (TextView) findViewById(R.id.book_version_textview);

        //更换版本
        findViewById(R.id.switch_book_textview).setOnClickListener(this);

        //recyclerview
        mRecyclerView = (MRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only the tips callback does any work: tapping the error or empty tip retries loadData.
        // Pull-to-refresh and load-more do nothing.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tips) {
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new MentalArithmeticPersenter(this);
        // Picks up the globally selected math book; with none, mBookId stays null and loadData
        // shows the choose-a-book tip.
        BookInfoItem item = GloableParams.getMathBookInfoItem();
        mBookId = item != null ? item.getId() : null;
        if (mBookVersionTextView != null) {
            if (item != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(TextTools.toString(item.getVersionStr()));
                stringBuilder.append(TextTools.toString(item.getGradeStr()));
                stringBuilder.append(TextTools.toString(item.getFasciculeStr()));
                mBookVersionTextView.setText(String.format("当前版本：%s", stringBuilder.toString()));
            } else {
                mBookVersionTextView.setText("当前版本：");
            }
        }

        loadData();
    }

    /**
     * 列表数据的加载
     */
    private void loadData() {

        // Without a book no request is made; an empty adapter is set together with the tip so the
        // list shows the prompt.
        if (TextUtils.isEmpty(mBookId)) {
            mRecyclerView.setTipsEmpty("请选择教材后再进行操作");
            mRecyclerView.setAdapter(new MAUnitAdapter(this, new ArrayList<>(), "", "", (position, visibility, ext) -> {
                // Visibility 1 smooth-scrolls the given position to the top, and 2 opens the
                // membership web page with tracking parameters that include the book id; other
                // values do nothing.
                switch (visibility) {
                    case 1:
                        try {
                            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
                            smoothScroller.setTargetPosition(position);
                            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                        break;
                    case 2:
                        SerializableMap map = new SerializableMap();
                        HashMap<String, String> param_map = new HashMap<>();
                        param_map.put("moduleConfigId", "1102");//页面标识
                        param_map.put("type", Utils.getVipType("math"));
                        param_map.put("channel", GloableParams.getChannel());
                        param_map.put("promote_group", "1102");
                        param_map.put("promote_plan", mBookId);
                        param_map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                        map.setMap(param_map);
                        startActivity(WebActivity.newIntent(this, "会员中心", "20",
                                false, true, true,
                                false, false, map, "", ""));
                        break;
                }
            }));
            return;
        }

        // Results arrive later through onSuccess or onFailure, tagged "MA_UNIT_RESP".
        mPresenter.loadMAUnitInfoList(mBookId);
    }

    @Override
    public void onSuccess(MentalArithmeticViewBean bean, List<MentalArithmeticViewBean> dataList, Object... flag) {
        // The first flag tags which request answered; responses with another tag, or with no flag,
        // are ignored here.
        String type = flag != null && flag.length > 0 ? TextTools.toString(flag[0]) : null;

        if ("MA_UNIT_RESP".equals(type)) {
            onRefreshView(bean != null ? bean.getUnitResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... flag) {
        String type = flag != null && flag.length > 0 ? TextTools.toString(flag[0]) : null;

        if ("MA_UNIT_RESP".equals(type)) {
            // A failure passes a null response, so onRefreshView takes its error branch.
            onRefreshView(null, error);
        }
    }

    private void onRefreshView(MAUnitResp unitResp, HttpErrorItem error) {
        if (mRecyclerView == null) {
            return;
        }

        // A missing or empty unit list shows the HTTP error when there is one, otherwise the plain
        // empty state.
        if (unitResp == null || TextTools.isEmpty(unitResp.getUnitList())) {
            if (error != null) {
                mRecyclerView.handleHttpError(error);
            } else {
                mRecyclerView.showEmpty();
            }
            return;
        }

        // Flattens the units into one list: a header row for each unit, followed by its chapter
        // rows.
        List<MAUnitItem> dataList = new ArrayList<>();
        // Counts free chapters across all units and is not reset for each unit, so the free quota
        // covers the first chapters of the whole book.
        int index = 0;
        for (MAUnitInfo unit : unitResp.getUnitList()) {
            List<MAChapterInfo> dataList2 = unit != null ? unit.getChapterList() : null;
            // Units that are null or have no chapters are dropped, header included.
            if (TextTools.isEmpty(dataList2)) {
                continue;
            }

            dataList.add(new MAUnitItem(new MAUnitInfo(unit.getId(), unit.getName())));

            for (MAChapterInfo item : dataList2) {
                // Chapters that are null or lack an id are skipped and do not use up the free
                // quota.
                if (item != null && !TextUtils.isEmpty(item.getId())) {
                    // a free count of 0 makes every chapter free; a negative one makes none free
                    boolean isFree = (unitResp.getFreeCount() >= 0 && (unitResp.getFreeCount() == 0 || unitResp.getFreeCount() > index));
                    // With a free count of 2, index goes from 0 to 1 and then to 2 for the first
                    // two chapters; after that, 2 > 2 fails, so every later chapter is locked.
                    if (isFree) {
                        index++;
                    }
                    dataList.add(new MAUnitItem(item, isFree));
                }
            }
        }

        // Kept in a field so onMessage can update it; the response's chapter id and the book id go
        // to the adapter, and the callback handles visibility 1 and 2 the same way as in loadData.
        mUnitAdapter = new MAUnitAdapter(this, dataList, unitResp.getChapterId(), mBookId, (position, visibility, ext) -> {
            switch (visibility) {
                case 1:
                    try {
                        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(getApplicationContext());
                        smoothScroller.setTargetPosition(position);
                        mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                    break;
                case 2:
                    SerializableMap map = new SerializableMap();
                    HashMap<String, String> param_map = new HashMap<>();
                    param_map.put("moduleConfigId", "1102");//页面标识
                    param_map.put("type", Utils.getVipType("math"));
                    if (ext != null && ext.length > 0) {
                        TextTools.toString(ext[0]);
                    }
                    param_map.put("channel", GloableParams.getChannel());
                    param_map.put("promote_group", "1102");
                    param_map.put("promote_plan", mBookId);
                    param_map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");

                    map.setMap(param_map);
                    startActivity(WebActivity.newIntent(this, "会员中心", "20",
                            false, true, true,
                            false, false, map, "", ""));
                    break;
            }
        });

        // Each load sets a new adapter, replacing the whole list.
        mRecyclerView.setAdapter(mUnitAdapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.back_imageview://返回
                finish();
                break;

            case R.id.exercise_record_textview://练习记录
                // The record and wrong-topic pages get the current book id, which is null when no
                // book has been chosen.
                startActivity(MARecordActivity.newIntent(this, mBookId));
                break;

            case R.id.wrong_topic_textview://错题本
                startActivity(MAWrongTopicActivity.newIntent(this, mBookId));
                break;

            case R.id.switch_book_textview: {
                // The picked book comes back through the result callback registered in onCreate.
                if (mActivityLauncher != null) {
                    mActivityLauncher.launch(SwitchBookActivity.newIntent(this, "math"));
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.MentalArithmenticEvent event) {
        // Only "CompleteExercise" events matter, compared ignoring case; before the first
        // successful load mUnitAdapter is null and the event is dropped.
        if ("CompleteExercise".equalsIgnoreCase(event.getType())) {
            if (mUnitAdapter != null) {
                mUnitAdapter.updateChapterPosition(event.getId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }

        // Reports the time used since mStartTime when the screen is destroyed.
        StatsMgr.addUseTimeEvent("math", "1102", "教材同步学", "1102", "数学口算", "", "", mStartTime);
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }
}
