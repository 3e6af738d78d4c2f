/*
 * Shows a cancelable form that collects a participant's name, phone, school, region, address,
 * English teacher and guide phone, checks them and submits them through DubbingShowPresenter.
 * showDialog puts the entry id, the dubbing info and both scores into the fragment arguments and
 * stores the callback in a static field. initViewsAndEvents reads the id and dubbing info back and
 * wires the clicks. onClick sends the bottom button to checkFormInfo and the region label to
 * RegionDialog, whose result becomes the label text that checkFormInfo later reads. A TRUE server
 * reply notifies the callback and closes the dialog; an error shows its message and closes it too.
 */
package com.evrovo.activities.dubbing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbing.model.DubbingShowPresenter;
import com.evrovo.activities.dubbing.model.bean.DubbingSubmitItem;
import com.evrovo.activities.dubbingshow.dialog.RegionDialog;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

import java.util.List;

public class TakePartInfoDialog extends BaseDialogFragment<DubbingShowPresenter>
{
	
	private EditText			editName, editPhone, editSchoolName, editAddrs, editTeacher, editGuidePhone;
	
	private String				name, phone, schoolName, addrs;
	
	private TextView			tvRegion;
	
	private String				region;
	
	private String				province, city, district;
	
	private String				mProvinceCode, mCityCode, mCountyCode;
	
	private String				id_2;
	
	private LocalBroadcastManager	localBroadcastManager;
	
	private String				dubbingInfo;
	
	/**
	 * Static, so every instance shares it. Each call to showDialog replaces it, and it is cleared
	 * when the dialog is destroyed other than for a configuration change.
	 */
	private static TakePartInfoListener sTakePartInfoListener;
	
	/**
	 * The four values travel in the arguments Bundle and are read back later, while the callback
	 * goes into the static field, which every open instance reads at success time.
	 */
	public static void showDialog(Activity activity, String id, String dubbingInfo, int machineScore, String totalScore, TakePartInfoListener sTakePartInfoListener)
	{
		TakePartInfoDialog dialog = new TakePartInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("dubbingInfo", dubbingInfo);
		bundle.putInt("machineScore", machineScore);
		bundle.putString("totalScore", totalScore);
		dialog.setArguments(bundle);
		TakePartInfoDialog.sTakePartInfoListener=sTakePartInfoListener;
		dialog.showDialog(activity, dialog);
	}
	
	@Override
	protected int getContentViewLayoutID()
	{
		return R.layout.activi_item_takepart_info;
	}
	
	@Override
	public boolean isCancelable()
	{
		return true;
	}
	
	@Override
	protected void initViewsAndEvents(View rootView)
	{
		// A new presenter is made each time the views are set up; the arguments are expected to
		// have been set by showDialog.
		mPresenter = new DubbingShowPresenter(this);
		id_2 = this.getArguments().getString("id");
		dubbingInfo = this.getArguments().getString("dubbingInfo");
		
		editName = getEditText(R.id.edit_name);
		editPhone = getEditText(R.id.edit_phone);
		editSchoolName = getEditText(R.id.edit_schoolName);
		editAddrs = getEditText(R.id.edit_addrs);
		editTeacher = getEditText(R.id.edit_teacher);
		editGuidePhone = getEditText(R.id.edit_guidePhone);
		tvRegion = getTextView(R.id.tv_choose_region);
		tvRegion.setOnClickListener(this);
		
		getButton(R.id.bottom_btn).setOnClickListener(this);
		
		localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
		
		initData();
	}
	
	private void initData()
	{
	
	}
	
	/**
	 * Checks fields in a fixed order and stops at the first failure after one toast, so each tap
	 * shows at most one message. Name, phone, school, region and address are required; the teacher
	 * field is only checked for emoji and the guide phone is not checked at all.
	 */
	private void checkFormInfo()
	{
		name = editName.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			Utils.showShortToast("请输入姓名");
			return;
		}
		if(Utils.containsEmoji(name)){
			Utils.showShortToast("姓名中不能包含表情等特殊符号！");
			return;
		}
		phone = editPhone.getText().toString().trim();
		if (TextUtils.isEmpty(phone))
		{
			Utils.showShortToast("请输入手机号码");
			return;
		}
		// Only the length is tested: an 11-character entry passes, 10 characters fail, and longer
		// entries also pass.
		if (phone.length() < 11)
		{
			Utils.showShortToast("请输入正确的手机号码");
			return;
		}
		
		schoolName = editSchoolName.getText().toString().trim();
		if (TextUtils.isEmpty(schoolName))
		{
			Utils.showShortToast("请输入学校名称");
			return;
		}
		if(Utils.containsEmoji(schoolName)){
			Utils.showShortToast("学校名称中不能包含表情等特殊符号！");
			return;
		}
		// The region is the label's text, which only the RegionDialog callback in onClick sets.
		region = tvRegion.getText().toString().trim();
		if (TextUtils.isEmpty(region))
		{
			Utils.showShortToast("请选择省市区");
			return;
		}

		addrs = editAddrs.getText().toString().trim();
		if (TextUtils.isEmpty(addrs))
		{
			Utils.showShortToast("请输入详细地址");
			return;
		}
		if(Utils.containsEmoji(addrs)){
			Utils.showShortToast("地址中不能包含表情等特殊符号！");
			return;
		}
		
		if(Utils.containsEmoji(editTeacher.getText().toString().trim())){
			Utils.showShortToast("英语老师不能包含表情等特殊符号！");
			return;
		}
		
		DubbingSubmitItem item = new DubbingSubmitItem();
		// Region and detail are joined with no separator, so region text R and detail D are sent
		// as RD.
		item.setAddress(region+addrs);
		item.setDubbingInfo(dubbingInfo);
		item.setGuidePhone(editGuidePhone.getText().toString().trim());
		item.setId(id_2);
		item.setName(name);
		item.setPhone(phone);
		item.setSchool(schoolName);
		item.setTeacher(editTeacher.getText().toString().trim());
		// Scores are read from the arguments at submit time rather than cached in
		// initViewsAndEvents.
		item.setMachineScore(this.getArguments().getInt("machineScore"));
		item.setTotalScore(this.getArguments().getString("totalScore"));
		
		mPresenter.submitStatistics(item, new BaseHttpViewListener<Boolean>()
		{
			
			@Override
			public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> datas, int flag, Object... msgs)
			{
				// Only TRUE counts as success; FALSE or null leaves the dialog open with no
				// message, so the user can tap submit again.
				if(Boolean.TRUE.equals(data)){
					showToast("提交成功");
					if(sTakePartInfoListener!=null){
						sTakePartInfoListener.onSubmitSuccess();
					}
					closeDialog();
				}
			}
			
			@Override
			public void setError(HttpErrorItem errorItem, Object... msgs)
			{
				// Failures close the dialog as well, so a retry means opening it again through
				// showDialog.
				showToast(errorItem.getMsg());
				closeDialog();
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.bottom_btn)
		{
			checkFormInfo();
		}
		else if (id == R.id.tv_choose_region)
		{
			// Passes the three stored codes to RegionDialog; the chosen text replaces whatever the
			// label held.
			RegionDialog.showDialog(mActivity, mProvinceCode,mCityCode,mCountyCode, new RegionDialog.OnRegionListener()
			{
				
				@Override
				public void setProvinceCityCounty(String str)
				{
					tvRegion.setText(str);
				}
			});
		}
	}	

	@Override
	protected void onFirstUserVisible()
	{
	
	}
	
	@Override
	protected void onUserVisible()
	{
	
	}
	
	@Override
	protected void onUserInvisible()
	{
	
	}
	
	@Override
	protected void detoryViewAndThing()
	{
		// A null activity or one not changing configuration means the dialog is really going away,
		// so the static reference is dropped and does not outlive the screen; during a
		// configuration change it is kept for the recreated dialog.
		if (getActivity() == null || !getActivity().isChangingConfigurations())
		{
			sTakePartInfoListener = null;
		}
	}
	
	/**
	 * Called once per successful submit, before the dialog closes.
	 */
	public interface TakePartInfoListener{
		void onSubmitSuccess();
	}
}
