/*
 * Assembles a homework assignment from chosen module content. A three-column grid offers six fixed
 * modules, and each one opens a picker screen. Picks come back as broadcasts and are stored in
 * unitMap as groups keyed by unit id plus module id. refreshHomeworkList flattens the map into a
 * title row followed by item rows for the lower list. The create button collects the non-title
 * rows and hands them to HomeworkLayoutActivity. The broadcast receiver is registered in initView
 * and unregistered in onDestroy.
 */
package com.evrovo.yyb.book.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evrovo.yyb.R;
import com.evrovo.yyb.book.book.BookInfoItem;
import com.evrovo.yyb.book.book.BookModelItem;
import com.evrovo.yyb.book.download.DownLoadListActivity;
import com.evrovo.yyb.book.homework.adapter.HomeworkAdapter;
import com.evrovo.yyb.book.homework.adapter.ModuleAdapter;
import com.evrovo.yyb.book.homework.model.item.BaseHomeworkItem;
import com.evrovo.yyb.book.homework.model.item.ClickReadHomeworkItem;
import com.evrovo.yyb.book.homework.model.item.GameHomeworkItem;
import com.evrovo.yyb.book.homework.model.item.HomeworkTitleItem;
import com.evrovo.yyb.book.homework.model.item.ListenExerciseHomeworkItem;
import com.evrovo.yyb.book.homework.model.item.SpeechHomeworkItem;
import com.evrovo.yyb.book.homework.model.item.WordDictationHomeworkItem;
import com.evrovo.yyb.book.listenExercise.ListenExerciseListActivity;
import com.evrovo.yyb.book.word.WordDictationListActivity;
import com.evrovo.yyb.framework.adapter.BaseRecyclerAdapter;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.widget.MyRecyclerView;
import com.evrovo.yyb.framework.widget.rview.MyLinearLayoutManager;
import com.evrovo.yyb.message.ConfirmDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置作业
 */
public class HomeworkActivity extends BaseActivity {
    // 横屏标记
    private boolean isHscreen;
    // 课本item
    private BookInfoItem bookItem;
    // 模块
    MyRecyclerView moduleRecyclerView;
    ModuleAdapter moduleAdapter;
    // 作业内容
    MyRecyclerView detailRecyclerView;
    // 作业列表数据
    private List<BaseHomeworkItem> homeworkItems;
    HomeworkAdapter homeworkAdapter;
    private BroadcastReceiver homeworkReceiver;

    /**
     * Holds one group of picked items per unit and module. LinkedHashMap keeps groups in the order
     * they were first added; putting an existing key replaces the group but keeps its place. For
     * example, unit "5" with module "20" gives the key "520".
     */
    Map<String, List<BaseHomeworkItem>> unitMap = new LinkedHashMap<>();

    /**
     * isAgainPublishHomework is read only in onNewIntent, where true wipes the current picks.
     */
    public static Intent newIntent(Context context, BookInfoItem bookItem, boolean isAgainPublishHomework) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bookItem", bookItem);
        bundle.putBoolean("isAgainPublishHomework",isAgainPublishHomework);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homework_activity;
    }

    @Override
    protected void initView() {
        bookItem = getIntent().getParcelableExtra("bookItem");
        // Without a book id the screen closes before the views or the receiver are set up, so
        // homeworkReceiver stays null and onDestroy skips unregistering it.
        if (bookItem == null || bookItem.getId() == null) {
            showToast("请重新切换一下课本！");
            finish();
        } else {
            setToolbarTitle("布置作业");
            moduleRecyclerView = getRecyclerView(R.id.homework_module);
            detailRecyclerView = getRecyclerView(R.id.homework_details);
            getView(R.id.homework_create_btn ).setOnClickListener(this);

            // Three columns, so the six fixed modules fill two rows.
            moduleRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            detailRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            // The "nothing chosen yet" text lives inside homework_box and shows while the detail
            // list has no rows.
            setEmptyView(detailRecyclerView, "暂未选择作业", getViewGroup(R.id.homework_box));

            // Each action carries the picked content under "item". The single-item actions replace
            // the whole group for that unit and module with a one-item list, so re-picking the
            // same unit and module overwrites the earlier choice.
            homeworkReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    if ("RECEIVER_Add_CLICKREAD_HOMEWORK".equals(intent.getAction())) {

                        ClickReadHomeworkItem item = intent.getParcelableExtra("item");
                        List<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                        // Only click-read broadcasts update this flag. It keeps false until one
                        // arrives.
                        isHscreen = intent.getBooleanExtra("isHscreen", false);
                        homeworkItems.add(item);
                        unitMap.put(item.getUnitId()+item.getMoudleId(), homeworkItems);
                        refreshHomeworkList();

                    }
                    if ("RECEIVER_Add_SPEECH_HOMEWORK".equals(intent.getAction())) {

                        SpeechHomeworkItem item = intent.getParcelableExtra("item");
                        List<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                        homeworkItems.add(item);
                        unitMap.put(item.getUnitId()+item.getMoudleId(), homeworkItems);
                        refreshHomeworkList();
                    }
                    if ("RECEIVER_Add_WORD_DICTATION".equals(intent.getAction())) {

                        WordDictationHomeworkItem item = intent.getParcelableExtra("item");
                        List<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                        homeworkItems.add(item);
                        unitMap.put(item.getUnitId()+item.getMoudleId(), homeworkItems);
                        refreshHomeworkList();

                    }
                    if ("RECEIVER_Add_LISTEN_EXERCISE".equals(intent.getAction())) {

                        ListenExerciseHomeworkItem item = intent.getParcelableExtra("item");
                        List<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                        homeworkItems.add(item);
                        unitMap.put(item.getUnitId()+item.getMoudleId(), homeworkItems);
                        refreshHomeworkList();
                    }
                    if ("RECEIVER_Add_GAME".equals(intent.getAction())) {

                        // Every item is added to one shared list, and each item puts that same
                        // list object under its own unit-plus-module key. So every key touched
                        // here maps to a list holding all items of this broadcast.
                        ArrayList<GameHomeworkItem> items = intent.getParcelableArrayListExtra("item");
                        List<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                        for (GameHomeworkItem item : items) {
                            homeworkItems.add(item);
                            unitMap.put(item.getUnitId()+item.getMoudleId(), homeworkItems);
                        }
                        refreshHomeworkList();
                    }
                }
            };
            IntentFilter itFilter = new IntentFilter();
            itFilter.addAction("RECEIVER_Add_CLICKREAD_HOMEWORK");
            itFilter.addAction("RECEIVER_Add_SPEECH_HOMEWORK");
            itFilter.addAction("RECEIVER_Add_WORD_DICTATION");
            itFilter.addAction("RECEIVER_Add_LISTEN_EXERCISE");
            itFilter.addAction("RECEIVER_Add_GAME");
            // The receiver stays registered for the activity's lifetime and is removed in
            // onDestroy.
            registerReceiver(homeworkReceiver, itFilter);
        }
    }

    @Override
    protected void initData() {

        // The module ids are numeric strings; the click handler parses them and openModule
        // switches on the result.
        List<BookModelItem> data = new ArrayList<BookModelItem>();
        data.add(new BookModelItem("20", "语音评测", R.drawable.module_20, false));
        data.add(new BookModelItem("23", "单词听写", R.drawable.module_19, false));
        data.add(new BookModelItem("26", "听力训练", R.drawable.module_26, false));
        data.add(new BookModelItem("25", "趣味练习", R.drawable.module_25, false));
        data.add(new BookModelItem("13", "课文动画", R.drawable.module_13, false));
        data.add(new BookModelItem("32", "听课文", R.drawable.module_32, false));
        moduleAdapter = new ModuleAdapter(this, data);
        moduleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View miv, int position) {
                BookModelItem item = moduleAdapter.getItem(position);
                // parseInt succeeds for all six ids listed above.
                int moduleType = Integer.parseInt(item.getId());
                openModule(position, item, moduleType);
            }
        });
        moduleRecyclerView.setAdapter(moduleAdapter);

        // Runs with an empty map so that homeworkAdapter exists before the create button or
        // onNewIntent touches it.
        refreshHomeworkList();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.homework_create_btn :
                // 过滤出有效数据
                ArrayList<BaseHomeworkItem> homeworkItems = new ArrayList<BaseHomeworkItem>();
                BaseHomeworkItem item;
                // Title rows are only headings, so they are skipped. The remaining rows keep their
                // on-screen order.
                for (int x = 0; x < homeworkAdapter.getItemCount(); x++) {
                    item = homeworkAdapter.getItem(x);
                    if (!(item instanceof HomeworkTitleItem))
                        homeworkItems.add(item);
                }
                // When nothing is picked, a toast asks the user to choose a module, and the layout
                // screen is not opened.
                if (homeworkItems == null || homeworkItems.size() == 0) {
                    showToast("请先选择模块，布置作业");
                    return;
                }
                startActivity(HomeworkLayoutActivity.newIntent(this, homeworkItems, bookItem));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is read directly, without setIntent, so getIntent still returns the
        // original launch intent.
        boolean isAgainPublish = intent.getBooleanExtra("isAgainPublishHomework",false);
        if (isAgainPublish){

            // Clearing the map as well as the list makes the next refresh start empty, instead of
            // rebuilding the old picks.
            homeworkItems.clear();
            unitMap.clear();
            homeworkAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 刷新
     */
    public void refreshHomeworkList() {
        // A new list and adapter are built on every refresh. With groups A:[x,y] and B:[z], the
        // rows are title(x), x, y, title(z), z; each title takes its unit and name from the
        // group's first item.
        homeworkItems = new ArrayList<BaseHomeworkItem>();

        if (!unitMap.isEmpty()) {

            for (String key : unitMap.keySet()) {

                // 一个布置作业单元对应的条目
                List<BaseHomeworkItem> itemsByUnit = unitMap.get(key);

                for (int i = 0; i < itemsByUnit.size(); i++) {

                    // 单元内部item
                    BaseHomeworkItem unitItem = itemsByUnit.get(i);

                    if (i == 0) {

                        HomeworkTitleItem titleItem = new HomeworkTitleItem(bookItem.getId(), unitItem.getUnitId(), bookItem.getName(), unitItem.getUnitName(), unitItem.getName());
                        homeworkItems.add(titleItem);
                    }

                    homeworkItems.add(unitItem);
                }


            }
        }
        homeworkAdapter = new HomeworkAdapter(this, homeworkItems);
        // Long-pressing a title row does nothing. For an item row, confirming removes the whole
        // group stored under that item's unit-plus-module key and rebuilds the list.
        homeworkAdapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                final BaseHomeworkItem item = homeworkAdapter.getItem(position);
                if (!(item instanceof HomeworkTitleItem))
                    ConfirmDialog.show(HomeworkActivity.this, "提示", "是否确认删除当前作业？", "取消", "确认", new ConfirmDialog.ButtonClickListener() {

                        @Override
                        public boolean onLeftClick() {
                            // Cancel leaves unitMap untouched.
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {

                            List<BaseHomeworkItem> removeItems = unitMap.get(item.getUnitId()+item.getMoudleId());
                            unitMap.remove(item.getUnitId()+item.getMoudleId());
                            refreshHomeworkList();
                            return true;
                        }
                    });
            }
        });
        detailRecyclerView.setAdapter(homeworkAdapter);
    }

    /**
     * Maps a module id to the screen that picks its content. Ids 8, 13, 20, 25, 32 and 38 go to
     * GameHomeworkListActivity; 23, 26 and 27 go to their own list screens, each opened with a
     * trailing true flag.
     */
    private void openModule(int position, BookModelItem moduleItem, int mudlue) {
        Intent intent = null;
        switch (mudlue) {
            case 8:
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;
            case 13:// 课文动画
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;
            case 20:// 语音评测
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;
            case 23:// 单词听写
                intent = WordDictationListActivity.newIntent(this, bookItem.getId(), moduleItem.getName(), "23", bookItem,true);
                break;
            case 25:// 趣味练习
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;
            case 26:// 听力训练
                intent = ListenExerciseListActivity.newIntent(this, bookItem,String.valueOf(mudlue),bookItem.getId(), moduleItem.getName(),true);
                break;
            case 27:
                intent = DownLoadListActivity.newIntent(this, bookItem,moduleItem,true);
                break;
            case 32:// 听课文
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;
            case 38:
                intent = GameHomeworkListActivity.newIntent(this, bookItem, moduleItem, mudlue);
                break;

        }
        // 调整到相应的模块
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish() in initView, where no receiver was registered.
        if (homeworkReceiver != null)
            unregisterReceiver(homeworkReceiver);
    }
}
