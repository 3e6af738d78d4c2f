/*
 * Lists the final test papers for one textbook and lets the user switch textbooks. initView
 * restores the book id and title from the "ZYB_BOOK_INFO" preference. initData then either asks
 * TextPagerPresenter to load that book's papers or shows a prompt to choose a book. Tapping the
 * title-right box fetches the English book list through BookPresenter, turns it into spinner items
 * in showBooks and opens a dropdown anchored to the box. Picking a different book saves it to the
 * same preference and runs initData again, and the presenter answers through showPages or
 * showPagesError.
 */
package com.evrovo.yyb.main.holidayhomework.textpager;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemClickListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerDivider;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.adapter.TestPaperHomeworkListAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model.TestPaperListItem;
import com.evrovo.yyb.main.holidayhomework.textpager.model.TextPagerPresenter;
import com.evrovo.yyb.main.holidayhomework.textpager.model.TextPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期末试卷列表界面
 * 
 */

public class TextPagerListActivity extends BaseActivity<TextPagerPresenter> implements TextPagerView{
	
	/**
	 * Loads the book list for the picker; created in initView and created again in onClick if it
	 * is ever null.
	 */
	BookPresenter bookPresenter;
	TestPaperHomeworkListAdapter adapter;
	MRecyclerView recyclerView;
	
	/**
	 * Shows the current book title, or the "选择教材" prompt when no book is stored.
	 */
	TextView titleRightView;
	
	/**
	 * Spinner entries built by showBooks; null until the first successful book list arrives. After
	 * that, clicks reopen the picker from this cached list without another request.
	 */
	private ArrayList<SpinnerItem> spinnerItems;
	//教材Id
	private String bookId;
	//教材名称
	private String bookTitle;
	
	/**
	 * Index of the checked entry in spinnerItems, or -1 when none. Indexes match the book list
	 * order because showBooks adds one item per book in sequence.
	 */
	private int selectedIndex = -1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.textpaper_activity;
	}

	@Override
	protected void initView() {
		setToolBarTitle("期末试卷");
		
		bookPresenter = new BookPresenter(this);
		
		// The preference holds "id,title", as written by the picker: "12,Book A" gives bookId "12"
		// and bookTitle "Book A". A value without a comma throws on index 1 after bookId is
		// already set, so the catch leaves bookTitle null. A title containing a comma keeps only
		// its first part.
		String bookInfo = AppUtils.getStringPreference(TextPagerListActivity.this, "ZYB_BOOK_INFO", "");
		if(!TextUtils.isEmpty(bookInfo)){
			try {
				bookId = bookInfo.split(",")[0];
				bookTitle = bookInfo.split(",")[1];
			} catch (Exception e) {
				
			}
		}

		titleRightView = getTextView(R.id.title_right_tv);
		getView(R.id.title_right_box).setOnClickListener(this);
		
		// initData calls loadPages on mPresenter, so it has to be assigned before initData runs.
		mPresenter = new TextPagerPresenter(this);
		recyclerView = getMRecyclerView(R.id.recyclerview);
		recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_box:
			// Fetches only while no spinner items exist, which includes an earlier fetch that
			// returned an empty list; otherwise the cached items are reused.
			if(spinnerItems==null || spinnerItems.size()<=0){
				if(bookPresenter==null){
					bookPresenter = new BookPresenter(this);
				}
				showLoading();
	    		// Both outcomes hide the loading indicator first; a successful list goes to
	    		// showBooks, which opens the picker.
	    		bookPresenter.getBookListByEnglish(new BaseHttpViewListener<BookInfoItem>() {
					@Override
					public void setSuccess(@Nullable BookInfoItem item, @Nullable List<BookInfoItem> list, int total, Object... params) {
						hideLoading();
						showBooks(list);
					}

					@Override
					public void setError(HttpErrorItem errorItem, Object... params) {
						hideLoading();
						showBookError(errorItem);
					}
				});
			}else{
				showBookSpinner();
			}
			break;
		default:
			break;
		}
	}


	@Override
	protected void initData() {
		// Runs on start and again after each book change, so it both reloads the paper list and
		// resets the title text.
		if(!TextUtils.isEmpty(bookId)){
			mPresenter.loadPages(bookId);
			titleRightView.setText(bookTitle);
		}else{
			recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("请选择教材"));
			titleRightView.setText("选择教材");
			
		}
	}
	
	
	/**
	 * 显示学选教材选项
	 */
	private void showBookSpinner(){
		
		// Builds the box's bounds in window coordinates to position the dropdown. A box at (600,
		// 40) that is 120 by 48 gives left 600, top 40, right 720, bottom 88.
		Rect rect = new Rect();
		int[] location = new int[2];
		getView(R.id.title_right_box).getLocationInWindow(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = rect.left + getView(R.id.title_right_box).getWidth();
		rect.bottom = rect.top + getView(R.id.title_right_box).getHeight();
		SpinnerDialog.showDialog(this, rect, spinnerItems, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem spinnerItem) {
            	// Unchecks the old entry only when a different one is picked, so a single item
            	// stays checked.
            	if(selectedIndex!=-1 && selectedIndex != position){
            		spinnerItems.get(selectedIndex).setChecked(false);
            	}
            	// Picking the book that is already selected does nothing, so the list is not
            	// reloaded.
            	if(selectedIndex != position){
            		spinnerItems.get(position).setChecked(true);
            		selectedIndex = position;
            		bookId = spinnerItems.get(position).getId();
            		bookTitle = spinnerItems.get(position).getTitle();
            		
            		// Saved as "id,title" so initView can split it on the next launch.
            		AppUtils.putStringPreference(TextPagerListActivity.this, "ZYB_BOOK_INFO", bookId+","+spinnerItems.get(position).getTitle());
            		
            		showLoading();
            		initData();
            	}
            }
        });
	}

	@Override
	public void showPages(List<TestPaperListItem> pagerItems) {
		// Each response installs a new layout manager and adapter, replacing the earlier list;
		// item taps are ignored.
		recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
		adapter = new TestPaperHomeworkListAdapter(this, pagerItems);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showPagesError(HttpErrorItem errorItem) {
		// Shows the server's message in the list's error tip.
		recyclerView.showTips(recyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
	}

	public void showBooks(List<BookInfoItem> bookInfoItems) {
		spinnerItems = new ArrayList<>();
		for (int i = 0; i < bookInfoItems.size(); i++) {
			BookInfoItem bookInfoItem = bookInfoItems.get(i);
			// The stored book is matched by id to preselect it; if it is not in the list,
			// selectedIndex keeps its previous value.
			if(!TextUtils.isEmpty(bookId) && bookId.equals(bookInfoItem.getId())){
				spinnerItems.add(new SpinnerItem().setId(bookInfoItem.getId()).setTitle(bookInfoItem.getName()).setChecked(true));
				selectedIndex= i;
			}else{
				spinnerItems.add(new SpinnerItem().setId(bookInfoItem.getId()).setTitle(bookInfoItem.getName()));
			}
		}
		// Opens the picker right away with the freshly built entries.
		showBookSpinner();
	}

	public void showBook(BookInfoItem book) {
		
	}

	public void showBookError(HttpErrorItem errorItem) {
		
	}

}
