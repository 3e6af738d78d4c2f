/*
 * Shows the title and author of the article to play for one book and opens the full player when
 * the play button is tapped. The article list and book arrive through the arguments, and articles
 * with no audio URL are dropped once the view is set up. onResume chooses the article whose id
 * matches the id saved under "sync_read_play_record", otherwise keeping the current position. The
 * same list, book and position are then handed to SyncReadPlayActivity.
 */
package com.evrovo.yyb.main.chinese;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;

import java.util.ArrayList;
import java.util.List;

public class SyncReadPlayFragment extends BaseFragment {

    private TextView tvTitle;
    private TextView tvAuthor;

    private LadderReadBean ladderReadBean;
    private ArrayList<LadderArticleListBean> listData;// 当前书的文章列表
    /**
     * Index into the filtered listData of the article shown; it keeps its earlier value (0 at
     * first) when no saved id matches.
     */
    private int position;

    public static SyncReadPlayFragment newFragment(List<LadderArticleListBean> listData, LadderReadBean ladderReadBean) {
        SyncReadPlayFragment fragment = new SyncReadPlayFragment();
        Bundle data = new Bundle();
        // The cast requires listData to be an ArrayList of Parcelable items.
        data.putParcelableArrayList("listData", (ArrayList<? extends Parcelable>) listData);
        data.putParcelable("item", ladderReadBean);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        listData = getArguments().getParcelableArrayList("listData");
        ladderReadBean = getArguments().getParcelable("item");
        // Returns before the views are looked up; onResume checks the same empty case before it
        // touches them.
        if (listData == null || listData.size() == 0) {
            AlertDialog.showDialog(mActivity, "", "数据不存在！");
            return;
        }
        // 删除没有音频的文章
        for (int i = listData.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(listData.get(i).getMp3Url())) {
                listData.remove(i);
            }
        }
        tvTitle = getTextView(R.id.tv_title);
        tvAuthor = getTextView(R.id.tv_author);
        getImageView(R.id.iv_play_pause).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also stops here when every article was dropped for lacking audio.
        if (listData == null || listData.isEmpty()) {
            return;
        }
        // The saved id chooses which article to show; an empty value skips the search.
        String playId = Utils.getValue(BaseApp.getInstance(), "sync_read_play_record", "");
        if (!TextUtils.isEmpty(playId)) {
            for (int i = 0; i < listData.size(); i++) {
                if (playId.equals(listData.get(i).getId())) {
                    position = i;
                    break;
                }
            }
        }
        // position is within range here because the list is non-empty and a match only sets
        // indices from this same list.
        LadderArticleListBean ladderArticleListBean = listData.get(position);
        loadInfo(ladderArticleListBean);
    }

    private void loadInfo(LadderArticleListBean ladderArticleListBean) {
        tvTitle.setText(ladderArticleListBean.getName());
        // The author comes from the book, not from the article.
        tvAuthor.setText(ladderReadBean.getAuthorName());
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play_pause) {
            // Passes the already filtered list, so the player's index refers to the same entries.
            startActivity(SyncReadPlayActivity.newIntent(mActivity, listData, ladderReadBean, position));
            mActivity.overridePendingTransition(R.anim.activity_slide_in_from_bottom_with_fade_in, R.anim.activity_fade_out);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_play_fragment;
    }

}
