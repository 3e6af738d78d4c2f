/*
 * Lists the book modules a teacher may assign as homework and keeps, for each module, the choices
 * that come back as an activity result. initViewsAndEvents builds the list once from the user's
 * allowed module ids. A row click is passed to the host through AssignDetailListener, together
 * with any modules and submit item already chosen. onActivityResult records the returned submit
 * item in submitItems under the module id and updates that row. removeSubmitItem and
 * clearSubmitItems undo this in both the map and the adapter.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtil;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.HomeworkAssignAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.listener.AssignDetailListener;
import com.evrovo.yyb.main.book.model.BookModelHelper;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnHomeworkFragment extends BaseFragment {


    MRecyclerView recyclerView;
    AssignDetailListener pageListener;

    String bookId;

    /**
     * Keyed by the model item's id; stays null until initViewsAndEvents runs, which is why
     * getSubmitCount and the remove and clear methods check for null.
     */
    Map<String,ZybSubmitItem> submitItems;

    HomeworkAssignAdapter adapter;

    public Map<String, ZybSubmitItem> getSubmitItems() {
        return submitItems;
    }

    /**
     * The argument is looked up as a key of submitItems, which onActivityResult fills with model
     * item ids; the row is reset only when the stored item has a non-negative position, but the
     * map entry is removed either way.
     */
    public void removeSubmitItem(String bookId) {
        if (submitItems != null&&submitItems.containsKey(bookId)) {
            ZybSubmitItem zybSubmitItem = submitItems.get(bookId);
            if (zybSubmitItem.getPosition() >= 0 && adapter != null) {
                int position = zybSubmitItem.getPosition();
                adapter.updateItem(position, adapter.getItem(position).setSubmitItem((ZybSubmitItem) null).setModules((List) null));

            }
            submitItems.remove(bookId);
        }

    }

    public void clearSubmitItems() {
        if (submitItems != null) {
            submitItems.clear();
        }
        if (adapter != null) {
            // Every row loses its submit item and modules and is redrawn one by one, including
            // rows that never had a map entry.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.getItem(i).setSubmitItem((ZybSubmitItem) null).setModules((List) null);
                adapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * Fragments should be built here because initViewsAndEvents reads bookId from the arguments
     * bundle, and getArguments is null for a fragment made with the bare constructor.
     */
    public static KnHomeworkFragment newInstance(String bookId) {
        Bundle bundle = new Bundle();
        KnHomeworkFragment fragment = new KnHomeworkFragment();
        bundle.putString("bookId", bookId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement AssignDetailListener the cast fails, pageListener
            // stays null, and row clicks only show a toast.
            pageListener = (AssignDetailListener) context;
        } catch (ClassCastException e) {
            LogUtil.log("没有实现OnClickPageListener");
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);
        bookId = getArguments().getString("bookId");
        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onTipsClick(MRecyclerTipsItem recyclerTipsItem) {

            }
        });
        // Created here rather than at construction, so getSubmitItems returns null before the view
        // is set up.
        submitItems = new HashMap<>();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));
        initData();

    }

    protected void initData() {

        Map<String, BookModelItem> map = BookModelHelper.getModelMap();
        List<HomeworkAssignItem> list = new ArrayList<>();
        // canHomeWorkIds is split on commas, and an id becomes a row only if the module map has
        // it, kept in list order: "a,b,c" with only a and c known gives rows a then c. Tokens are
        // not trimmed, so in "a, c" the second token is " c" and does not match.
        if (!TextUtils.isEmpty(UserSession.getUser().getCanHomeWorkIds())) {
            String[] modelIds = UserSession.getUser().getCanHomeWorkIds().split(",");
            for (int i = 0; i < modelIds.length; i++) {
                if (map.containsKey(modelIds[i])) {
                    BookModelItem bookModelItem = map.get(modelIds[i]);
                    list.add(new HomeworkAssignItem().setName(bookModelItem.getName()).setId(bookModelItem.getId()).setBookModelItem(bookModelItem));
                }
            }
        }

        adapter = new HomeworkAssignAdapter(mActivity, list);
        adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BookModelItem item = adapter.getItem(position).getBookModelItem();
                if (pageListener == null) {
                    showToast("系统异常");
                } else {
                    // Passes the row's current modules and submit item so the listener can show
                    // earlier choices; both are null for a row never chosen or since reset.
                    pageListener.onBookModelClick(position, item, adapter.getItem(position).getModules(), adapter.getItem(position).getSubmitItem());
                }

            }
        });
        recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }


    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with data is used; position defaults to -1 when the extra is
        // absent, and a missing modelItem also drops the result.
        if (data != null && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                BookModelItem modelItem = data.getParcelableExtra("modelItem");
                if (modelItem != null) {
                    ArrayList modules = data.getParcelableArrayListExtra("modules");
                    ZybSubmitItem submitItem = data.getParcelableExtra("item");

                    // Uses the same key that removeSubmitItem later looks up, so a second result
                    // for the same module replaces the first.
                    submitItems.put(modelItem.getId(), submitItem);
                    adapter.updateItem(position, adapter.getItem(position).setModules(modules).setSubmitItem(submitItem));
                }
            }

        }
    }

    public int getSubmitCount() {
        // Zero before the view is built; after that, the number of modules with a recorded entry.
        return submitItems != null ? submitItems.size() : 0;
    }

}
