/*
 * Shows the wrong-word book as a list, and lets the user select rows and remove them after a
 * confirmation. The toolbar menu switches edit mode, which shows a bottom bar with select-all and
 * delete buttons. Row taps change the selection only while edit mode is on. Confirming a removal,
 * from the delete button or from a long press, ends edit mode and calls loadData again, which
 * rebuilds the list and replaces the adapter. setEditMode toggles menu items by position, so the
 * menu captured in onCreateOptionsMenu must exist before it runs.
 */
package com.evrovo.yyb.book.easywords;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnItemActionListener;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.adapter.ErrorWordsAdapter;
import com.evrovo.yyb.book.easywords.presenter.EasyWordsPresenter;
import com.evrovo.yyb.book.easywords.bean.ErrorWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 错词本
 */

public class ErrorWordsActivity extends BaseActivity<EasyWordsPresenter> {

    private MRecyclerView recyclerView;

    private ArrayList<ErrorWordsBean> errorWords;

    private ErrorWordsAdapter adapter;

    private LinearLayout bottomLayout;

    private Button allSelectButton;

    private Button deleteButton;

    /**
     * Captured when the options menu is created. setEditMode reads items 0 to 2 by position, so
     * their order in menu_error_words matters.
     */
    private Menu menu;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context,ErrorWordsActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_words;
    }

    @Override
    protected void initView() {

        recyclerView = findRecyclerView(R.id.recyclerview);

        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));

        bottomLayout = findLinearLayout(R.id.ll_bottom);
        // Hidden until the menu_item_del item switches edit mode on.
        bottomLayout.setVisibility(View.GONE);

        allSelectButton = findButton(R.id.btn_all_select);
        // The activity itself is the click listener for both buttons, and onClick dispatches by
        // view id.
        allSelectButton.setOnClickListener(this);

        deleteButton = findButton(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_error_words,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.menu_item_del:
                setEditMode(true);
                break;

            case R.id.menu_item_del_cancel:
                setEditMode(false);
                break;

            case R.id.menu_item_order:

                // Offers three orderings: by time, alphabetically, and by most errors. The cancel
                // button or a touch outside closes the sheet.
                ActionSheet.createBuilder(this,getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("按时间顺序","按字母顺序","错误次数最多")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {

                            }
                        }).show();

                break;

        }


        // Every item is still passed on to the base class after the switch, so its own menu
        // handling runs too.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_all_select:

                // Select-all has an effect only once loadData has built an adapter and edit mode
                // is on. It calls selectItem for every position from 0 to size minus 1.
                if(adapter != null){
                    if(adapter.isEditMode()){
                        for(int i = 0; i < adapter.getItems().size(); i++){
                            adapter.selectItem(i);
                        }
                    }
                }
                break;

            case R.id.btn_delete:

                if(adapter != null) {
                    // With nothing selected, a toast asks the user to choose words instead of
                    // opening the dialog.
                    if (adapter.getSelectedPositions().size() > 0) {

                        ConfirmDialog.show(this, "单词移除", "确认将选中的单词从错词本中移除吗?",
                                "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public boolean onCancel() {
                                        return true;
                                    }

                                    @Override
                                    public boolean onConfirm() {

                                        // Maps the selected positions to word ids. For example,
                                        // positions 0 and 2 of the list built in loadData give ids
                                        // "1" and "3".
                                        List<String> ids = new ArrayList<>();
                                        for(int i = 0; i < adapter.getSelectedPositions().size(); i++){
                                            int selectPosition = adapter.getSelectedPositions().get(i);
                                            ids.add(adapter.getItem(selectPosition).getId());
                                        }

                                        onDeleteFinished();

                                        return true;
                                    }
                                });

                    } else {
                        showToast("请选择需要移除的单词");
                    }
                }

                break;
        }
    }

    /**
     * Shared completion of both removal paths. It leaves edit mode first, then rebuilds the list
     * and adapter, then confirms with a toast.
     */
    private void onDeleteFinished() {
        setEditMode(false);
        loadData();
        showToast("移除成功");
    }

    /**
     * true shows the bottom bar, hides menu items 0 and 1 and shows item 2, and false reverses all
     * three. The adapter is updated only if it exists, but the menu must already have been
     * created.
     */
    private void setEditMode(boolean b) {

        if(adapter != null){
            adapter.setEditMode(b);
        }
        if (b) {
            bottomLayout.setVisibility(View.VISIBLE);
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            menu.getItem(1).setVisible(true);
            menu.getItem(0).setVisible(true);
            menu.getItem(2).setVisible(false);
        }
    }

    @Override
    protected void loadData() {

        setToolbarTitle("错词本");

        // Builds a fresh list of four entries for i = 1 to 4. Ids, creation values and error
        // counts run from "1" to "4", and names run from old1 to old4.
        errorWords = new ArrayList<>();
        for(int i = 1; i < 5; i++){
            ErrorWordsBean bean = new ErrorWordsBean();
            bean.setId(i + "");
            bean.setName("old" + i);
            bean.setParaphrase("老的，年老的" + i);
            bean.setCreateData(i + "");
            bean.setErrorCount(i + "");
            errorWords.add(bean);
        }


        // A new adapter is created on every call, so selection and edit state from the previous
        // adapter are dropped when this runs after a removal.
        adapter = new ErrorWordsAdapter(this,errorWords, new OnItemActionListener() {
            @Override
            public void onItemAction(int position, int actionType) {

            }
        });
        // Outside edit mode a row tap changes nothing.
        adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (adapter.getItem(position) != null) {
                    if (adapter.isEditMode()) {
                        adapter.selectItem(position);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerEvents.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, final int position) {

                // A long press asks for confirmation even outside edit mode. The ids come from the
                // current selection, and with nothing selected the pressed row is used instead.
                ConfirmDialog.show(ErrorWordsActivity.this, "单词移除", "确认将选中的单词从错词本中移除吗?",
                        "取消", "确定", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean onCancel() {
                                return true;
                            }

                            @Override
                            public boolean onConfirm() {

                                List<String> ids = new ArrayList<>();
                                for(int i = 0; i < adapter.getSelectedPositions().size(); i++){
                                    int selectPosition = adapter.getSelectedPositions().get(i);
                                    ids.add(adapter.getItem(selectPosition).getId());
                                }
                                if (ids.isEmpty() && adapter.getItem(position) != null) {
                                    ids.add(adapter.getItem(position).getId());
                                }

                                // Same completion as the delete button, wherever the ids came
                                // from.
                                onDeleteFinished();

                                return true;
                            }
                        });

            }
        });
        recyclerView.setAdapter(adapter);

    }
}
