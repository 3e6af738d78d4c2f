/*
 * Shows a swipeable pager over the image paths passed in through newIntent, keeps the menu item's
 * "n/total" counter in step with the visible page, and opens PhotoEditActivity for the current
 * image. When an edit comes back with a saved path, that path replaces the current entry. Every
 * path that does not start with "http" is then published as this screen's result. The field
 * currentItem is shared by the page listener, the edit button and the result handler, so each of
 * them acts on the page being shown.
 */
package me.nereo.multi_image_selector.photopicker;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evrovo.framework.ui.BaseActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.R;
import me.nereo.multi_image_selector.photopicker.widget.ViewPagerFixed;

public class EditPreviewActivity extends BaseActivity {
	private ViewPagerFixed mViewPager;
	private PhotoPagerAdapter mPagerAdapter;
	private int imageSize;
	private ArrayList<String> paths;
	private ArrayList<String> result;
	private int currentItem = 0;
	private String title;
	private Menu mMenu;

	/**
	 * Each extra key written here is read back in initView. imageSize is added to the result count
	 * and checked against the limit of six in onClick.
	 */
	public static Intent newIntent(Context context, String title, ArrayList<String> list,
								   int position,int imageSize) {
		Intent i = new Intent(context, EditPreviewActivity.class);
		i.putStringArrayListExtra("edit_list", list);
		i.putExtra("title", title);
		i.putExtra("position", position);
		i.putExtra("imageSize", imageSize);
		return i;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sign_menu, menu);
		mMenu=menu;
		if (paths != null && paths.size() > 0) {
			// The int addition runs before the string joins, so currentItem 2 with five paths
			// shows "3/5".
			mMenu.findItem(R.id.menu_item_sign).setTitle(currentItem + 1 + "/" + paths.size());
		}
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_preview;
	}

	@Override
	protected void initView() {
		paths = new ArrayList<>();
		if (getIntent().getStringArrayListExtra("edit_list") != null) {
			paths.addAll(getIntent().getStringArrayListExtra("edit_list"));
		}
		title = getIntent().getStringExtra("title");
		currentItem = getIntent().getIntExtra("position", 0);
		imageSize = getIntent().getIntExtra("imageSize", 0);
		setToolBarTitle(title);
		mViewPager = findViewById(R.id.vp_photos);
		getButton(R.id.btn_edit).setOnClickListener(this);

		mPagerAdapter = new PhotoPagerAdapter(this, paths);
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// 延迟修改mMenu的title
				new CountDownTimer(200, 200) {
					@Override
					public void onTick(long millisUntilFinished) {

					}

					@Override
					public void onFinish() {
						mMenu.findItem(R.id.menu_item_sign).setTitle(position + 1 + "/" + paths.size());
					}
				}.start();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mViewPager.setAdapter(mPagerAdapter);
		// Runs after setAdapter, so the starting position passed in the intent refers to pages
		// that exist.
		mViewPager.setCurrentItem(currentItem);
	}

	@Override
	protected void initData() {
		result = new ArrayList<>();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_edit) {
			// For example, imageSize 4 with two non-http paths in result gives 6, so the editor is
			// refused and the limit toast is shown.
			if (imageSize + result.size() < 6) {
				// Request code 1000 is the one onActivityResult matches.
				startActivityForResult(PhotoEditActivity.newIntent(this, paths.get(currentItem), title), 1000);
			} else {
				showToast("最多批阅6张图片");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("savePath");
			if (!TextUtils.isEmpty(path)) {
				// Replaces the entry in place, so the list keeps its size and order and the
				// counter total stays the same.
				paths.set(currentItem, path);
				mPagerAdapter.notifyDataSetChanged();
				// The result is rebuilt after every successful edit, so leaving the screen at any
				// point returns the latest list.
				setResult();
			}
		}
	}

	private void setResult() {
		result.clear();
		for (int i = 0; i < paths.size(); i++) {
			if (!paths.get(i).startsWith("http")) {
				result.add(paths.get(i));
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("result", result);
		setResult(RESULT_OK, data);
	}
}
