/*
 * Lists the comments on one user's dubbing of a picture book, page by page, and lets the current
 * user add a comment with a star rating. initView reads the two items from the intent and sets up
 * the list, the scroll paging and the send button, and initData starts the first load.
 * loadComments requests the page held in pageIndex, adds it to the comments list that the adapter
 * reads, and then moves pageIndex on. The loading flag lets only one page request run at a time. A
 * successful send sets the result to OK and reloads from page one, so the new comment appears.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinEvaluateListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinEvaluateListModel;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on one user's dubbing of a picture book: the list, page by page, and a star-rated
 * comment to add. After a comment is added the caller gets RESULT_OK with its own "position".
 */
public class DubbingCommentsActivity extends BaseActivity {

    /**
     * Both items come from the launching intent, and every request below needs them; loadComments
     * does nothing while either is null.
     */
    private KanTuPeiYinListItem listItem;
    private KanTuPeiYinUserItem userItem;
    private KanTuPeiYinEvaluateListModel listModel;
    private final List<KanTuPeiYinEvaluateListItem> comments = new ArrayList<>();
    private CommentAdapter adapter;
    /**
     * The next page to request, counting from 1. It goes up only after a page arrives, so a failed
     * page is asked for again on the next scroll to the end.
     */
    private int pageIndex = 1;
    /**
     * True while a page request is running. The scroll listener can fire many times at the list's
     * end, and this flag stops those calls from sending the same page twice.
     */
    private boolean loading;

    private TextView emptyView;
    private RatingBar ratingBar;
    private EditText contentView;

    /**
     * listItem goes in as a Parcelable and userItem is read back with getSerializableExtra, so
     * each must be read the way it was put. "position" is never read here; it goes back to the
     * caller inside the result intent after a send.
     */
    public static Intent newInstance(Context context, KanTuPeiYinListItem listItem, KanTuPeiYinUserItem userItem, int position) {
        Intent intent = new Intent(context, DubbingCommentsActivity.class);
        intent.putExtra("listItem", listItem);
        intent.putExtra("userItem", userItem);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_comments;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        listItem = getIntent().getParcelableExtra("listItem");
        userItem = (KanTuPeiYinUserItem) getIntent().getSerializableExtra("userItem");
        setToolBarTitle("评论");
        listModel = new KanTuPeiYinEvaluateListModel(this);
        emptyView = findViewById(R.id.tv_empty);
        ratingBar = findViewById(R.id.comment_ratingbar);
        contentView = findViewById(R.id.comment_edittext);
        RecyclerView recyclerView = findViewById(R.id.comment_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // The next page loads when the list reaches its end and more pages are left.
                if (!view.canScrollVertically(1) && pageIndex <= listModel.totalPageSize) {
                    loadComments();
                }
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadComments();
    }

    /**
     * Does nothing while a request is running or the intent lacks either item. With page size 10
     * and pageIndex 2, it asks for the second block of 10 comments for this book and dubbing user.
     */
    private void loadComments() {
        if (loading || listItem == null || userItem == null) {
            return;
        }
        loading = true;
        HttpUtil.createReq()
                .getEvaluateList(GloableParams.getCurrUserId(), userItem.getUserId(), listItem.getId(), listModel.pageSize, pageIndex)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem<org.json.JSONObject> data) throws JSONException {
                        loading = false;
                        // Page 1 replaces the list instead of adding to it, so the reload after a
                        // send does not show every comment twice.
                        if (pageIndex == 1) {
                            comments.clear();
                        }
                        comments.addAll(listModel.pickListItem(data.obj));
                        pageIndex++;
                        adapter.notifyDataSetChanged();
                        // The empty view is updated only after a load succeeds, so it stays hidden
                        // until the first response.
                        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onMyError(String error) {
                        // Every failure path also clears loading; without this, loadComments would
                        // return early from then on and no further page would load.
                        loading = false;
                        showToast(error);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem<org.json.JSONObject> item) {
                        loading = false;
                        showToast(item.msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send) {
            sendComment();
        }
    }

    /**
     * Only an empty string is rejected here; the text is sent untrimmed.
     */
    private void sendComment() {
        String content = contentView.getText().toString();
        if (content.length() == 0) {
            showToast("请输入您的评论~");
            return;
        }
        showLoading();
        // The float rating is cast to int before it is sent, so 3.5 stars goes as "3" and 0 stars
        // as "0".
        HttpUtil.createReq()
                .addComment(GloableParams.getCurrUserId(), userItem.getUserId(), listItem.getId(), "" + (int) ratingBar.getRating(), content)
                .enqueue(new HttpCallback<org.json.JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem<org.json.JSONObject> data) {
                        hideLoading();
                        contentView.setText("");
                        // The launching intent is returned as the result data, which is how the
                        // caller gets back the "position" it passed in.
                        setResult(Activity.RESULT_OK, getIntent());
                        // Going back to page 1 makes loadComments clear the list and fetch it
                        // again, which picks up the new comment.
                        pageIndex = 1;
                        loadComments();
                    }

                    @Override
                    public void onMyError(String error) {
                        hideLoading();
                        showToast(error);
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem<org.json.JSONObject> item) {
                        hideLoading();
                        showToast(item.msg);
                    }
                });
    }

    /**
     * Binds rows straight from the activity's comments list; each row looks up its views by id
     * every time it is bound, and showing the star value is left out.
     */
    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dubbing_comment, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            KanTuPeiYinEvaluateListItem item = comments.get(position);
            View view = holder.itemView;
            ImageLoaderUtil.getUserBitmap(DubbingCommentsActivity.this, view.findViewById(R.id.avatar_imageview), item.getUserPhoto());
            ((TextView) view.findViewById(R.id.name_textview)).setText(item.getUserName());
            ((TextView) view.findViewById(R.id.date_textview)).setText(item.getCreateDate());
            ((TextView) view.findViewById(R.id.comment_textview)).setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
