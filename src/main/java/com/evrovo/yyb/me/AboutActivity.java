package com.evrovo.yyb.me;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.flutter.FlutterEngineUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.ClipboardHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.util.Calendar;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout useDesc;

	/**
	 * Tap counter and last-tap time are shared by the logo and version listeners, so taps on
	 * either one feed the same sequence.
	 */
	private int mVersionClickNum = 0;
	private long mVersionClickTime = 0;

	private BroadcastReceiver newVersion;
	private ImageView img_checkUpdate;
	private TextView new_update;

	public static Intent newIntent(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	@Override
	protected void initView() {
		setToolBarTitle("关于我们");

		Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.profile, "aboutme", "aboutme", "aboutme");
		
		// A tap within the 200 window of the previous one, as judged by TimeUtils.isTimeOut, adds
		// to the count, and a slower tap restarts it at 1. Example: three quick taps go 1, 2, 3,
		// then the test domain is shown and the count resets to 0.
		findViewById(R.id.settings_about_logo).setOnClickListener(v -> {
			if (TimeUtils.isTimeOut(mVersionClickTime, 200)) {
				mVersionClickTime = TimeUtils.currentTimeMillis();
				mVersionClickNum = 1;
			} else {
				mVersionClickTime = TimeUtils.currentTimeMillis();
				mVersionClickNum++;
				if (mVersionClickNum == 3) {
					Utils.showLongToast("域名:"+ GloableParams.getBaseConstants().getOssTestAddress());
					mVersionClickNum = 0;
				}
			}
		});

		TextView veriosn_show = (TextView) findViewById(R.id.txt_version);
		int pocketModelType = GloableParams.getPocketModelType();
		// The version text is the app info plus the base address, with "-" and the pocket model
		// type appended only when that type is non-zero; for example, type 2 adds "-2".
		veriosn_show.setText(Utils.getReadableAppInfo(this) +
				GloableParams.getBaseConstants().getAddress() +
					(pocketModelType == 0 ? "" : "-" + pocketModelType));
		veriosn_show.setOnClickListener(v -> {
			if (TimeUtils.isTimeOut(mVersionClickTime, 200)) {
				mVersionClickTime = TimeUtils.currentTimeMillis();
				mVersionClickNum = 1;
			} else {
				mVersionClickTime = TimeUtils.currentTimeMillis();
				mVersionClickNum++;
				// Five quick taps turn on develop mode for both the app and the Flutter engine,
				// then copy the current user id to the clipboard and reset the count.
				if (mVersionClickNum == 5) {
					GloableParams.isDevelopModel = true;
					FlutterEngineUtil.setDebugMode(true);
					Utils.showLongToast("已开启开发模式:" + GloableParams.getChannel());
					ClipboardHelper.copyToClipboard(false, TextTools.toString(GloableParams.getCurrUserId()));
					mVersionClickNum = 0;
				}
			}
		});

		LinearLayout check_update = (LinearLayout) findViewById(R.id.checkUpdate);
		check_update.setOnClickListener(this);

		useDesc = (LinearLayout) findViewById(R.id.useDesc);
		LinearLayout disclamerDesc = (LinearLayout) findViewById(R.id.disclaimerDesc);
		useDesc.setOnClickListener(this);
		disclamerDesc.setOnClickListener(this);

		LinearLayout useHide = (LinearLayout) findViewById(R.id.useHide);
		useHide.setOnClickListener(this);

		new_update = (TextView) this.findViewById(R.id.new_update);
		img_checkUpdate = (ImageView) this.findViewById(R.id.img_checkUpdate);

		// If an update is already known when the screen opens, the new-update marker replaces the
		// check icon; the receiver in initData does the same later.
		if (GloableParams.getUpdateItem() != null) {
			new_update.setVisibility(View.VISIBLE);
			img_checkUpdate.setVisibility(View.GONE);
		}

		View clearLayout = findViewById(R.id.clear_app_layout);
		clearLayout.setOnClickListener(this);
		TextView clearTextView = findViewById(R.id.clear_app_textview);
		clearTextView.setText(String.format("还原%s", GloableParams.getShowName(false)));

		// 版权说明
		TextViewUtils.setText(getTextView(R.id.tv_version_name), String.format("示例公司 版权所有\n " +
						"备案号：教APP备4300002号\n ©2016 - %s All Rights Reserved.",
				Utils.dateToString(Calendar.getInstance().getTime(), "yyyy")));
	}

	@Override
	protected void initData() {
		// The action string must match the one checked in onReceive. The receiver goes through
		// LocalBroadcastManager, so only in-process broadcasts reach it.
		IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.me.update");
		newVersion = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.evrovo.yyb.me.update".equals(intent.getAction())) {
					new_update.setVisibility(View.VISIBLE);
					img_checkUpdate.setVisibility(View.GONE);
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(newVersion, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.checkUpdate:
				int curVersion = Utils.getVersionCode(BaseApp.getInstance());
				SysSetItem setItem = GloableParams.getBaseConstants().getSysSet();
				// Without system settings the tap does nothing. The forced check comes first. With
				// current version 10, versionMust 12 gives a forced update. With versionMust 8 and
				// versionNew 11 the update is optional. Otherwise the dialog still opens, marked
				// as no update needed.
				if (setItem != null) {
					UpdateItem updateItem = new UpdateItem();
					updateItem.setDesc(setItem.getAppDesc());
					updateItem.setRemoteurl(setItem.getRemoteUrl());
					updateItem.setPhoneModelData(setItem.getPhoneModelData());
					updateItem.setVersionNum(setItem.getVersionNum());
					if (curVersion < setItem.getVersionMust()) {
						// 必须升级
						updateItem.setMustUpdate(true);
						updateItem.setIsneedupdate(true);
						updateDialog = UpdateDialog.showDialog(this, updateItem, true);
					} else if (curVersion < setItem.getVersionNew()) {
						// 否则升级
						updateItem.setIsneedupdate(true);
						updateItem.setMustUpdate(false);
						updateDialog = UpdateDialog.showDialog(this, updateItem, true);
					} else {
						updateItem.setIsneedupdate(false);
						updateDialog = UpdateDialog.showDialog(this, updateItem, true);
					}
				}
				break;
			case R.id.useDesc:
				String title1 = ((TextView) findViewById(R.id.txt_useDesc)).getText().toString();
				// Each rule row fills COMMON_RULE_ADDRESS with the app id and its own page code,
				// and takes its title from the row's label text.
				String url1 = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4");
				startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), title1, url1, false, true, -1));
				break;
			case R.id.useHide:
				String title2 = "隐私政策";
				String url2 = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8");
				startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), title2, url2, false, true, -1));
				break;
			case R.id.disclaimerDesc:
				String title3 = ((TextView) findViewById(R.id.txt_disclaimerDesc)).getText().toString();
				String url3 = String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "3");
				startActivity(WebViewActivity.newIntent(BaseApp.getInstance(), title3, url3, false, true, -1));
				break;
			case R.id.clear_app_layout:
				ConfirmDialog.showDialog(this,
						String.format("还原%s",  GloableParams.getShowName(false)),
						String.format("确认要清理缓存数据、还原%s默认设置吗？", GloableParams.getShowName(false)),
						new ConfirmDialog.OnConfirmListener() {
				@Override
				public boolean doRightBtn() {
					// clearApplicationUserData wipes this app's data; any Throwable raised here is
					// caught and ignored.
					try {
						ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						if (manager != null) {
							manager.clearApplicationUserData();
						}
					} catch (Throwable e) {
					}
					return true;
				}

				@Override
				public boolean doLeftBtn() {
					return true;
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 9900 is passed on, and only if an update dialog was
		// opened from this screen. Exceptions from the dialog are logged, not thrown.
		if (resultCode == Activity.RESULT_OK && requestCode == 9900) {
			try {
				if (updateDialog != null) {
					updateDialog.onActivityResult(requestCode, resultCode, data);
				}
			} catch (Exception e) {
				LogUtils.e(Log.getStackTraceString(e));
			}
		}
	}
	UpdateDialog updateDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver added in initData; the null check skips this when no receiver
		// was created.
		if (newVersion != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(newVersion);
		}
	}
}
