/*
 * Shows the checkpoints of one unit as a three-column grid in a dialog and opens the word-study
 * screen for the checkpoint the user taps. The static show method packs the book id and the unit's
 * checkpoint list into the arguments. initView reads them back and creates the presenter. loadData
 * then builds the grid, or, when the unit or its child list is missing, shows an alert whose
 * confirm closes this dialog.
 */
package com.evrovo.yyb.book.easywords.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.easywords.WordStudyActivity;
import com.evrovo.yyb.book.easywords.presenter.EasyWordsPresenter;
import com.evrovo.yyb.book.easywords.adapter.CheckpointAdapter;
import com.evrovo.yyb.book.easywords.bean.CheckpointListBean;
import com.evrovo.yyb.book.easywords.bean.ChildCheckPointsBean;

public class EasyWordsDialog extends BaseDialogFragment<EasyWordsPresenter> {


    private CheckpointAdapter checkpointAdapter;
    private CheckpointListBean checkpointListBean;
    private MRecyclerView recyclerView;
    private String bookId;

    public static void show(Activity activity, String bookId, CheckpointListBean checkpointListBean) {
        EasyWordsDialog easy = new EasyWordsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("checkpointListBean", checkpointListBean);
        easy.setArguments(bundle);
        easy.showDialog(activity, easy);
        easy.setUserVisibleHint(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_easy_word;
    }

    @Override
    protected void initView(View rootView) {
        initDialog();
        bookId = getArguments().getString("bookId");
        presenter = new EasyWordsPresenter(this, UserSession.getCurrent());
        setCancelable(true);
        checkpointListBean = getArguments().getParcelable("checkpointListBean");
        findButton(R.id.btn_start).setOnClickListener(this);
        recyclerView = findRecyclerView(R.id.recyclerview);
    }

    private void showCheckpoint() {
        // A null unit and a null child list both count as missing. An empty child list passes this
        // check and gives an empty grid.
        if (checkpointListBean == null || checkpointListBean.getChildCheckPoints() == null) {
            AlertDialog.show(activity,"","关卡不存在",new AlertDialog.OnConfirmListener() {
                @Override
                public boolean onConfirm() {
                    // Confirming the alert closes this dialog too, since it has no checkpoints to
                    // show.
                    dismissDialog();
                    return true;
                }
            });
            return;
        }
        findTextView(R.id.tv_unitname).setText(checkpointListBean.getName());
        setupCheckpointGrid();
    }

    private void setupCheckpointGrid() {
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(grid);

        checkpointAdapter = new CheckpointAdapter(getActivity(), checkpointListBean.getChildCheckPoints());
        checkpointAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (checkpointAdapter.getItem(position) != null) {
                    // Passes the tapped checkpoint, the book id and the unit name to the study
                    // screen, then closes this dialog.
                    startActivity(WordStudyActivity.createIntent(activity, (ChildCheckPointsBean) checkpointAdapter.getItem(position), bookId, checkpointListBean.getName()));
                    dismissDialog();
                }
            }
        });
        recyclerView.setAdapter(checkpointAdapter);
        // Preselects the first checkpoint as soon as the grid is attached.
        checkpointAdapter.selectItem(0);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {
        // Grid setup waits until loadData, after initView has read the arguments and found the
        // RecyclerView.
        showCheckpoint();
    }


    @Override
    protected void onResumeView() {

    }

    @Override
    protected void releaseResources() {
    }
}
