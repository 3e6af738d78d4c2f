/*
 * Shows the listening-exercise (module "26") mistake book for the user's current textbook as a
 * list of units with mistake counts. A header shows the book name and version, and tapping it
 * opens a book switcher whose 1002 result swaps the book and reloads. Tapping a unit row fetches
 * that unit's mistaken questions and opens the listening exercise screen with them. A
 * REMOVED_COUNT broadcast then shrinks or removes the row stored in selectedPosition. bookId,
 * adapter and selectedPosition are shared between the click handlers, the network callbacks and
 * the receiver.
 */
package com.evrovo.yyb.book.mistakes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.mistakes.MistakesCollectionUtils;
import com.evrovo.book.mistakes.bean.MistakesUnitItem;
import com.evrovo.choosebook.SwitchBookActivity;
import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.mistakes.adapter.bean.MistakeRecyclerViewListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力训练错题本RecyclerView实现
 */
public class MistakesRecyclerViewListActivity extends BaseActivity {
    private ImageView rightImage;
    private TextView versionView;
    private TextView bookNameView;
    private MRecyclerView recyclerView;
    /**
     * Set only by updateBookInfo and sent with every list and question request; it stays null if
     * no current book exists.
     */
    private String bookId;
    private com.evrovo.yyb.book.mistakes.adapter.MistakeRecyclerViewListAdapter adapter;
    private String bookName;
    private String versionName;
    private BroadcastReceiver removeReceiver;
    /**
     * Adapter index of the last tapped unit row. Because the adapter data starts with a header
     * row, the first unit sits at index 1.
     */
    private int selectedPosition;

    public static Intent createIntent(Context context) {
        return new Intent(context, MistakesRecyclerViewListActivity.class);
    }

    @Override
    protected void initView() {
        setTitle("听力训练错题本");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.listenExercise, "listenExerciseMistakes", "listenExerciseMistakes", "listenExerciseMistakes");

        BookInfoItem currentBook = UserManager.getCurrentBook();
        getLinearLayout(R.id.ll_book).setOnClickListener(this);
        rightImage = getImageView(R.id.list_right_image);
        versionView = getTextView(R.id.tv_version_name);
        bookNameView = getTextView(R.id.tv_book_name);
        // Setting bookId here makes it available to the list request in initData.
        updateBookInfo(currentBook);
        recyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, notifyItemChanged redraws a count change in place without the
        // default change animation.
        recyclerView.setItemAnimator(null);
        ViewUtils.setMargins(recyclerView, 0.0, 5.0, 0.0, 0.0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                // The pull indicator is closed at once and initData reloads in the background;
                // errors are shown through a dialog rather than list tips.
                recyclerView.refreshComplete();
                initData();
            }

            public void onTop() {
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
            }
        });


    }

    /**
     * A null book leaves the previous name, version and id in place and re-applies them to the
     * views, so a missing result never blanks a header already shown.
     */
    public void updateBookInfo(BookInfoItem book) {
        if (book != null) {
            bookId = book.getId();
            // The version text is cut out of the name so it shows only in the version view.
            // replace matches it as plain text; for example, name "Grade 3 PEP" with
            // version "PEP" leaves "Grade 3 ".
            bookName = book.getName().replace(book.getVersionStr(), "");
            versionName = book.getVersionStr();
        }
        versionView.setText(versionName);
        bookNameView.setText(bookName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mistakes_recyclerview_list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_book: //切换教材
                openBookSwitcher();
                break;
            default:
                break;
        }
    }

    private void openBookSwitcher() {
        // The switcher is asked for the "english" subject; its answer comes back with result code
        // 1002 and a "book" extra.
        Intent intent = SwitchBookActivity.newIntent(this, "english");
        startActivityForResult(intent, 0);
    }

    @Override
    protected void initData() {
        //注册广播
        if (null == removeReceiver) {
            // The receiver is created and registered only once, even though initData reruns on
            // refresh, retry and results, so there is never more than one registration to undo.
            removeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("REMOVED_COUNT".equals(action)) {
                        boolean isRemoveOneList = intent.getBooleanExtra("isRemoveOneList", false);
                        // When the whole unit's mistakes are gone, the sender sets isRemoveOneList
                        // and the row is dropped instead of having its count lowered.
                        if (isRemoveOneList) {
                            if (adapter != null) {
                                adapter.removeItem(selectedPosition);
                            }
                        } else {
                            int removeCounts = intent.getIntExtra("removeCounts", 0);
                            // The bounds check skips the update when the list was rebuilt with
                            // fewer rows than the stored index.
                            if (adapter != null && selectedPosition >= 0 && adapter.getItemCount() > selectedPosition) {
                                MistakesUnitItem item = adapter.getItem(selectedPosition).getMistakesUnitItems();
                                // The count is stored as a decimal string, for example "4" with
                                // removeCounts 1 becomes "3"; in this branch the row stays even at
                                // "0".
                                item.setCount(String.valueOf(Integer.parseInt(item.getCount()) - removeCounts));
                                adapter.notifyItemChanged(selectedPosition);
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("REMOVED_COUNT");
            registerReceiver(removeReceiver, filter);
        }

        MistakesCollectionUtils.getInstance().getMistakesChepList(bookId, UserManager.getUserId(), "26", new BaseHttpViewListener<MistakesUnitItem>() {
            @Override
            public void setSuccess(MistakesUnitItem item, List<MistakesUnitItem> listData, int requestId, Object... ext) {
                List<MistakeRecyclerViewListItem> mistakeData = new ArrayList<>();
                // An empty or null response gives an adapter with no rows at all, with no header
                // or footer.
                if (listData != null && !listData.isEmpty()) {
                    // Rows are a type -3 header, one type 1 row per unit, then a type -4 footer; 3
                    // units give 5 rows with units at indexes 1 to 3.
                    mistakeData.add(new MistakeRecyclerViewListItem().setItemViewType(-3));
                    for (int i = 0; i < listData.size(); i++) {
                        mistakeData.add(new MistakeRecyclerViewListItem().setItemViewType(1)
                                .setType(0).setMistakesUnitItems(listData.get(i)));
                    }
                    mistakeData.add(new MistakeRecyclerViewListItem().setItemViewType(-4));
                }

                // Each load builds a new adapter, but selectedPosition keeps its old value until
                // the next tap.
                adapter = new com.evrovo.yyb.book.mistakes.adapter.MistakeRecyclerViewListAdapter(MistakesRecyclerViewListActivity.this,
                        mistakeData);
                adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (adapter.getItem(position) == null) return;
                        //只有单元才响应点击事件
                        if (adapter.getItemViewType(position) == 1) {
                            selectedPosition = position;//记录点击位置，收到广播时刷新该项

                            MistakesUnitItem unit = adapter.getItem(selectedPosition).getMistakesUnitItems();
                            if (unit != null) {
                                String unitId = unit.getId();
                                loadQuestions(bookId, unitId);
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... ext) {
                // "Retry" reruns the whole load, and the receiver check keeps it from registering
                // a second time.
                ConfirmDialog.showDialog(MistakesRecyclerViewListActivity.this, "加载错题失败", errorItem.getMsg(),
                        "取消", "重试", new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public boolean onRightClick() {
                                initData();
                                return true;
                            }

                            @Override
                            public boolean onLeftClick() {
                                return true;
                            }
                        });
            }
        });
    }

    /**
     * 加载单元错题
     */
    private void loadQuestions(String bookId, final String unitId) {
        // Both callbacks call hideLoading before doing anything else, so the indicator is closed
        // on success and on failure.
        showLoading();
        MistakesCollectionUtils.getInstance().getExerciseMistakesList(false, UserManager.getUserId(), "26", bookId, unitId,
                new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(QuestionItem item, List<QuestionItem> listData, int requestId, Object... ext) {
                        hideLoading();
                        // The exercise opens with the bookId field current at the time of success
                        // and the fetched questions; its RESULT_OK return reloads this list.
                        Intent intent = ListenExerciseActivity.newIntent(MistakesRecyclerViewListActivity.this,
                                MistakesRecyclerViewListActivity.this.bookId, unitId, listData, false, null,
                                null, null, false, true, false);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... ext) {
                        hideLoading();
                        ConfirmDialog.showDialog(MistakesRecyclerViewListActivity.this, "获取错题本失败", errorItem.getMsg(),
                                "取消", "重试", new ConfirmDialog.ConfirmCallback() {
                                    @Override
                                    public boolean onRightClick() {
                                        // Retry repeats the request with the same book and unit
                                        // that failed.
                                        loadQuestions(bookId, unitId);
                                        return true;
                                    }

                                    @Override
                                    public boolean onLeftClick() {
                                        return true;
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        //注销广播
        if (removeReceiver != null) {
            // Unregistering here balances the single registration made in initData.
            unregisterReceiver(removeReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initData();
        } else if (resultCode == 1002) {//切换分册返回
            if (data != null) {
                BookInfoItem book = data.getParcelableExtra("book");
                updateBookInfo(book);
                recyclerView.refreshComplete();
                initData();
            }
        }
    }
}
