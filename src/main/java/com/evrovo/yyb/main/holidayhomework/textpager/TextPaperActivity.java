/*
 * Shows the final test paper web page for the current user in a WebView created at runtime and
 * lets the user share the paper's PDF. The page calls switchPage through the "yyb" JavaScript
 * bridge to report the current paper's title and file URL. switchPage sets the toolbar title and
 * shows the export menu item only when a URL exists, and the export item passes that title and URL
 * to ShareDialog. The WebView resumes about one second after the activity resumes, pauses in
 * onPause and is removed and destroyed in onDestroy.
 */
package com.evrovo.yyb.main.holidayhomework.textpager;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.yyb.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.ui.BaseActivity;

/**
 * 试卷详情
 * 
 */

public class TextPaperActivity extends BaseActivity{
	
	private ImageView backButton;
	
	private LinearLayout webContainer;

	private WebView webView;
	/**
	 * Delays webView.onResume. onPause cancels it so a pending timer cannot resume the WebView
	 * after the activity has paused.
	 */
	private CountDownTimer mResumeTimer;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_web_view;
	}
	

	/**
	 * 试卷文件地址
	 */
	private String fileUrl;

	/**
	 * Kept so switchPage can toggle item 0. It stays null until onCreateOptionsMenu runs, which is
	 * why switchPage checks it.
	 */
	private Menu optionsMenu;
	
	/**
	 * Default title, replaced by switchPage and used as the share dialog title.
	 */
	private String title = "期末试卷";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_textpager, menu);
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_item_export) {
			// Without a URL from the page there is nothing to share, so only a toast is shown.
			if(!TextUtils.isEmpty(fileUrl)){
				ShareDialog dialog = ShareDialog.newDialog(title,"期末测试卷pdf下载", fileUrl, "");
				dialog.showDialog(TextPaperActivity.this, dialog);
			}else{
				showToast("未找到文件地址");
			}
			
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initView() {
		setToolBarTitle(title);
		backButton = (ImageView) findViewById(R.id.img_back);
		webContainer = getLinearLayout(R.id.web_view_main);

		// Created in code and added to the container so onDestroy can detach and destroy it.
		webView = new WebView(this);
		webContainer.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		try {
			webView.getSettings().setJavaScriptEnabled(true);
			// Returning true consumes long presses, so the WebView's default long-press handling
			// does not run.
			webView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			webView.getSettings().setAllowFileAccess(true);
			// Exposes this activity's @JavascriptInterface methods to page scripts as window.yyb;
			// switchPage is the only one here.
			webView.addJavascriptInterface(this, "yyb");
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			webView.getSettings().setAppCacheEnabled(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setDatabaseEnabled(false);
			((LinearLayout) findViewById(R.id.web_view_main)).setLayerType(View.LAYER_TYPE_HARDWARE, null);
			webView.clearCache(true);
			webView.clearHistory();
			webView.clearFormData();
			getCacheDir().delete();
		} catch (Exception e) {

		}
	}

	@Override
	protected void initData() {
		
		// The current user id fills the %1$s placeholder of the page URL.
		webView.loadUrl(String.format("http://res.learning.example/spread/activity/extpager/index.html?type=0&userId=%1$s", GloableParams.getCurrUserId()));
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// A single one-second countdown. onFinish checks webView because onDestroy sets it to
		// null, and it skips a finishing activity.
		mResumeTimer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (webView != null && !isFinishing()) {
					webView.onResume();
				}
			}
		}.start();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		if (mResumeTimer != null) {
			mResumeTimer.cancel();
		}
		// Pairs with the delayed webView.onResume started in onResume.
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Detaches the WebView before destroying it so the container no longer holds it.
			webContainer.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	
	@JavascriptInterface
	public void switchPage(final String title, final String url) {
		// Bridge calls arrive on a WebView background thread, so the fields, menu and toolbar are
		// updated on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fileUrl = url;
				TextPaperActivity.this.title = title;
				if (optionsMenu != null) {
					// The export item is visible only while the page has reported a non-empty file
					// URL.
					optionsMenu.getItem(0).setVisible(!TextUtils.isEmpty(url));
				}
				setToolBarTitle(title);
			}
		});
	}

}
