package com.evrovo.yyb.main.holidayhomework.textpager;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.yyb.AppConfig;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.book.BookInfoItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.widget.rview.BaseRecyclerAdapter.OnItemClickListener;
import com.evrovo.yyb.framework.widget.rview.MRecyclerView;
import com.evrovo.yyb.framework.widget.rview.MyLinearLayoutManager;
import com.evrovo.yyb.framework.widget.rview.RecyclerDivider;
import com.evrovo.yyb.framework.widget.spinner.OnSpinnerItemClickListener;
import com.evrovo.yyb.framework.widget.spinner.SpinnerDialog;
import com.evrovo.yyb.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.main.book.model.BookPresenter;
import com.evrovo.yyb.main.book.model.BookView;
import com.evrovo.yyb.main.holidayhomework.textpager.model.TextPagerItem;
import com.evrovo.yyb.main.holidayhomework.textpager.model.TextPagerPresenter;
import com.evrovo.yyb.main.holidayhomework.textpager.model.TextPagerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 期末试卷列表界面
 * 
 */

public class TextPagerListActivity extends BaseActivity<TextPagerPresenter> implements BookView, TextPagerView{
	
	BookPresenter bookPresenter;
	TextPagerAdapter adapter;
	MRecyclerView recyclerView;
	
	TextView titleRightView;
	
	private ArrayList<SpinnerItem> spinnerItems;
	//教材Id
	private String bookId;
	//教材名称
	private String bookTitle;
	
	private int selectedIndex = -1;
	
	@Override
	protected int getLayoutId() {
		return R.layout.textpaper_activity;
	}

	@Override
	protected void initView() {
		setTitle("期末试卷");
		
		bookPresenter = new BookPresenter(this, AppConfig.getUserSession());
		
		String bookInfo = AppUtils.getString(TextPagerListActivity.this, "ZYB_BOOK_INFO", "");
		if(!TextUtils.isEmpty(bookInfo)){
			try {
				bookId = bookInfo.split(",")[0];
				bookTitle = bookInfo.split(",")[1];
			} catch (Exception e) {
				
			}
		}

		titleRightView = findTextView(R.id.title_right_tv);
		findView(R.id.title_right_box).setOnClickListener(this);
		
		presenter = new TextPagerPresenter(this);
		recyclerView = findRecyclerView(R.id.recyclerview);
		recyclerView.addItemDecoration(new RecyclerDivider(this, 0));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_box:
			if(spinnerItems==null || spinnerItems.size()<=0){
				if(bookPresenter==null){
					bookPresenter = new BookPresenter(this,AppConfig.getUserSession());
				}
				showLoading();
	    		bookPresenter.loadBooks("2");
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
		if(!TextUtils.isEmpty(bookId)){
			presenter.loadPages(bookId);
			titleRightView.setText(bookTitle);
		}else{
			recyclerView.showTip(MRecyclerView.getEmptyTip().setTipsText("请选择教材"));
			titleRightView.setText("选择教材");
			
		}
	}
	
	
	/**
	 * 显示学选教材选项
	 */
	private void showBookSpinner(){
		
		Rect rect = new Rect();
		int[] location = new int[2];
		findView(R.id.title_right_box).getLocationInWindow(location);
		rect.left = location[0];
		rect.top = location[1];
		rect.right = rect.left + findView(R.id.title_right_box).getWidth();
		rect.bottom = rect.top + findView(R.id.title_right_box).getHeight();
		SpinnerDialog.show(this, rect, spinnerItems, new OnSpinnerItemClickListener() {
            @Override
            public void onSpinnerItemClick(int position, SpinnerItem spinnerItem) {
            	if(selectedIndex!=-1){
            		spinnerItems.get(selectedIndex).setChecked(false);
            	}
            	if(selectedIndex != position){
            		spinnerItems.get(position).setChecked(true);
            		selectedIndex = position;
            		bookId = spinnerItems.get(position).getId();
            		bookTitle = spinnerItems.get(position).getTitle();
            		
            		AppUtils.putString(TextPagerListActivity.this, "ZYB_BOOK_INFO", bookId+","+spinnerItems.get(position).getTitle());
            		
            		showLoading();
            		initData();
            	}
            }
        });
	}

	@Override
	public void showPages(List<TextPagerItem> pagerItems) {
		recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
		adapter = new TextPagerAdapter(this, pagerItems);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showPagesError(HttpErrorItem errorItem) {
		recyclerView.showTip(MRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
	}

	@Override
	public void showBooks(List<BookInfoItem> bookInfoItems) {
		spinnerItems = new ArrayList<>();
		for (int i = 0; i < bookInfoItems.size(); i++) {
			BookInfoItem bookInfoItem = bookInfoItems.get(i);
			if(!TextUtils.isEmpty(bookId) && bookId.equals(bookInfoItem.getId())){
				spinnerItems.add(new SpinnerItem().setId(bookInfoItem.getId()).setTitle(bookInfoItem.getName()).setChecked(true));
				selectedIndex= i;
			}else{
				spinnerItems.add(new SpinnerItem().setId(bookInfoItem.getId()).setTitle(bookInfoItem.getName()));
			}
		}
		showBookSpinner();
	}

	@Override
	public void showBook(BookInfoItem book) {
		
	}

	@Override
	public void showBookError(HttpErrorItem errorItem) {
		
	}

}
