/*
 * Loads user-related data: the user's own profile, extra user info, whether to show the newbie
 * task, and per-module enable switches. Each method gives an OnBaseLoadSuccessData to a BaseModel
 * callback factory and converts the response item into the type its listener expects.
 * getUserWithOther and checkShowNewbieTask take the user id from GloableParams, while the other
 * two take it as an argument and return early when it is empty.
 */
package com.evrovo.yyb.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.UserOtherInfoBean;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserInfoModel extends BaseModel {


	public interface OnUserInfoListener extends BaseModelListener {

		void getMyInfo(UserItem item);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userId
	 * @param mListener
	 */
	public void getMyInfo(String userId, final OnUserInfoListener mListener) {
		// An empty user id shows a toast and returns without a request or any listener call, so
		// the caller gets no callback.
		if (TextUtils.isEmpty(userId)) {
			Utils.showToast("用户id为空");
			return;
		}
		OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
			@Override
			public void loadData(BaseCallModelItem item) {
				UserItem mUserItem = null;
				// A null response object yields a null UserItem for the listener.
				if (item.obj != null) {
					mUserItem = JSON.parseObject(item.obj, UserItem.class);
				}
				mListener.getMyInfo(mUserItem);
			}

			@Override
			public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

			}
		};

		HttpUtil.createV2Req().newGetMyInfo(userId).enqueue(getBaseHttpCallback2(false, mListener, successData));

	}


	public void getUserWithOther(final BaseHttpModelListener<UserOtherInfoBean> listener) {
		OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
			@Override
			public void loadData(BaseCallModelItem item) {
				UserOtherInfoBean bean = null;
				if (item.obj != null) {
					bean = JSON.parseObject(item.obj, UserOtherInfoBean.class);
				}
				listener.setItem(bean);
			}

			@Override
			public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

			}
		};

		// Unlike getMyInfo, the user id comes from the current global user, and the request goes
		// through createReq rather than createV2Req.
		HttpUtil.createReq().getUserWithOtherInfo(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, successData));
	}

	public void checkShowNewbieTask(final BaseHttpModelListener<Boolean> listener) {
		OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
			@Override
			public void loadData(BaseCallModelItem item) {
				// Only an object equal to the string "1" means show. A null item or any other
				// value gives false.
				if (listener != null) {
					//true显示 false不显示
					listener.setItem(item != null && "1".equals(item.getObj()));
				}
			}

			@Override
			public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

			}
		};

		HttpUtil.createReq().checkShowNewbieTask(GloableParams.getCurrUserId()).enqueue(getBaseHttpCallback3(false, listener, successData));
	}

	public void queryModuleEnableSwitch(String systemCodeType, String userId, BaseHttpModelListener<Map<String, String>> listener) {
		// An empty user id answers null at once and sends no request.
		if (TextUtils.isEmpty(userId)) {
			if (listener != null) {
				listener.setItem(null);
			}
			return;
		}
		OnBaseLoadSuccessData successData = new OnBaseLoadSuccessData() {
			@Override
			public void loadData(BaseCallModelItem item) {
				if (listener == null) {
					return;
				}
				Map<String, String> map = null;
				try {
					JSONArray array = null;
					// A missing or empty object leaves array null, so the listener gets a null
					// map. The text "[]" gives an empty map instead.
					if (item != null && !TextUtils.isEmpty(item.getObj())) {
						array = new JSONArray(item.getObj());
					}
					if (array != null) {
						map = new HashMap<>();
						for (int i = 0; i < array.length(); i++) {

							// Each element is parsed in its own try, so a bad entry is logged and
							// skipped without losing the others. Text that is not a valid array
							// falls to the outer catch, and map stays null.
							try {
								org.json.JSONObject object = array.optJSONObject(i);
								String moduleType = "";
								if (object != null) {
									moduleType = object.optString("moduleType");
								}
								// Entries without a moduleType are dropped. switchStatus "1" maps
								// to the string "true" and anything else to "false", and a
								// repeated moduleType keeps the later value. For example,
								// [{"moduleType":"a","switchStatus":"1"},{"moduleType":"b"}] gives
								// {a=true, b=false}.
								if (!TextUtils.isEmpty(moduleType)) {
									map.put(moduleType, object != null && "1".equals(object.optString("switchStatus")) ? "true" : "false");
								}
							} catch (Throwable e) {
								LogUtils.e(e);
							}
						}
					}
				} catch (Throwable e) {
					LogUtils.e(e);
				}
				// This line is reached even after an exception, so a non-null listener always gets
				// either a map or null.
				listener.setItem(map);
			}

			@Override
			public void loadJsonData(JSONObject jsonObject, JSONObject errorObject) {

			}
		};

		HttpUtil.createReq().queryModuleEnableSwitch(
				systemCodeType,
				userId).enqueue(getBaseHttpCallback3(false, listener, successData));
	}

}
