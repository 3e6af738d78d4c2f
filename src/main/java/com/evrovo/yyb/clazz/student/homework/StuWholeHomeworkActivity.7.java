package com.evrovo.yyb.clazz.student.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.readquestion.bean.DisCourseBean;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.AdvItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.database.SQLQuestionFinishInfo;
import com.evrovo.framework.database.SQLSpeechResultInfo;
import com.evrovo.framework.database.bean.QuestionFinishInfo;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.OssUploadItem;
import com.evrovo.homework.HomeworkListenerUtils;
import com.evrovo.homework.HomeworkSubmitBean;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.homework.bean.HomeworkSubmitItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.TchCheckCustomHomeworkActivity;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.bean.HomeworkQuestionBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView, IMicroClassView {
	@Override
	protected int getLayoutId() {
		return R.layout.stu_whole_homework_activity;
	}

	HomeworkListItem mHomeworkListItem;
	ZybPackageItem mZybPackageItem;

	StuWholeHomeworkAdapter mAdapter;

	MicroClassPresenter microClassPresenter;

	private ShareDialog mShareDialog;
	private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;

	private List<String> skipColumnList;



	private void showHomeworkDetails(HomeworkListItem item){

		if("english".equals(item.getSubjectType())){
			getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
			ImageLoaderUtil.getBitmap(this,getImageView(R.id.iv_subject),R.drawable.ic_subject_english);
		}else if("chinese".equals(item.getSubjectType())){
			getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
			ImageLoaderUtil.getBitmap(this,getImageView(R.id.iv_subject),R.drawable.ic_subject_chinese);
		}else if("math".equals(item.getSubjectType())){
			getImageView(R.id.iv_subject).setVisibility(View.VISIBLE);
			ImageLoaderUtil.getBitmap(this,getImageView(R.id.iv_subject),R.drawable.ic_subject_math);
		}else{
			getImageView(R.id.iv_subject).setVisibility(View.GONE);
		}

		//完成时间
		if(!Common.isTeacherOrVip() && item.getFinishTime()!=0){
			getLinearLayout(R.id.ll_finishTime).setVisibility(View.VISIBLE);
			getTextView(R.id.tv_scheduled_time).setText(item.getFinishTime() + "分钟");
		}else {
			getLinearLayout(R.id.ll_finishTime).setVisibility(View.GONE);
		}
		if (Common.isTeacherOrVip()) {
			$(R.id.rl_end_time).setVisibility(View.GONE);
			$(R.id.ll_stu_name).setVisibility(View.VISIBLE);
			// -1 means no completion item. The student number is then left out of the name.
			int buyType = -1;
			if(mStudentHomeworkCompleteItem!=null) {
				buyType = mStudentHomeworkCompleteItem.getStudentNumber();
			}
			if(buyType!=-1) {
				getTextView(R.id.tv_stu_name).setText(item.getStudentName()+"（"+buyType+"）");
			}else {
				getTextView(R.id.tv_stu_name).setText(item.getStudentName());
			}
		}

		getTextView(R.id.title_tv).setText(item.getName());
		getTextView(R.id.classname_tv).setText(item.getClazzName());
		getTextView(R.id.endtime_tv).setText(String.format("%1$s", item.getHomeworkEndTimeTitle()));
	}

	@Override
	protected String[] getNeedPermissions() {
		return new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// A child that still needs the homework submitted returns here without refreshing the
			// list or forwarding the result to the share dialog.
			if (data != null && data.getBooleanExtra("needSubmitHomework", false)) {
				return;
			}
			// The share dialog gets this result once and is then dropped, so a later result is not
			// forwarded to it again.
			if (mShareDialog != null) {
				mShareDialog.onActivityResult(requestCode, resultCode,data);
				mShareDialog = null;
			}
			setResult(RESULT_OK);
			showLoading();
			// Reloads with the global student id, while result 66 reloads with the user id stored
			// on the homework item.
			mPresenter.getDataByStudent(mHomeworkListItem.getId(),mHomeworkListItem.getClazzId(), GloableParams.getStudentId());
		} else if (resultCode == 20) {
			// Sets the mark to 1 on the completion item before finishing.
			getButton(R.id.bottom_btn_comment).setVisibility(View.GONE);
			if (mStudentHomeworkCompleteItem != null) {
				mStudentHomeworkCompleteItem.setMark(1);
			}
			finish();
		} else if (resultCode == TchCheckCustomHomeworkActivity.GOOD_REQUEST_CODE) {
			finish();
		} else if(resultCode == 66){
			if (mHomeworkListItem != null) {
				showLoading();
				mPresenter.getDataByStudent(mHomeworkListItem.getId(),mHomeworkListItem.getClazzId(), mHomeworkListItem.getUserId());
			}
		} else if(resultCode == 30){
			setResult(resultCode);
			// Matches by simple class name, so this activity is included. The index steps back
			// after each kill so that, if the stack list shrinks, the entry moving into slot i is
			// still checked.
			for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i ++) {
				Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
				if (activity.getClass().getSimpleName().equals(StuWholeHomeworkActivity.class.getSimpleName())) {
					ActivityCollector.INSTANCE.killActivity(activity);
					i --;
				}
			}
		} else if(resultCode == 40){
			setResult(resultCode);
			finish();
		}else if(resultCode == 791){//分级分册练习 单个提交
			// The finished item's id is added at most once, and practice continues only when the
			// next module is 73.
			String id = mAdapter.getItem(mCurrentPosition).getZybDetailItem().getId();
			if(!skipColumnList.contains(id))skipColumnList.add(id);
			if("73".equals(getNextModuleId())){
				//下一个是学乐园 继续练习
				doNextHomework();
			}
		}else if(resultCode == 325){//学乐园 单个提交
			doNextHomework();
		}else if(resultCode == 690){//学乐园 单个跳过
			openSkipHomework();
		}else if (resultCode == 956) {//全卷提交
			submitWholeHomework();
		}else if (resultCode == 112) {//全卷跳过
			// The skipped item is recorded at most once before the next item is chosen.
			String id = mAdapter.getItem(mCurrentPosition).getZybDetailItem().getId();
			if(!skipColumnList.contains(id))skipColumnList.add(id);

			int nextPos = getNextHomeworkPosition(mCurrentPosition + 1);
			String nextId = nextPos>=0?mAdapter.getItem(nextPos).getZybDetailItem().getId():"";

			// When the next item is not module 74 or was already skipped, the first module 74 item
			// with status "0" that is not in the skip list is opened. If there is none, nothing
			// opens.
			if(!"74".equals(getNextModuleId()) || skipColumnList.contains(nextId)){
				//在列表中找未跳过的分级分册练习 继续练习
				List<StuHomeworkItem> listData = mAdapter.getListData();
				for (int i = 0; i < listData.size(); i++) {
					ZybDetailItem zybDetailItem = listData.get(i).getZybDetailItem();
					if(zybDetailItem!=null && "74".equals(zybDetailItem.getModuleId())){
						if("0".equals(zybDetailItem.getStatus()) && !skipColumnList.contains(zybDetailItem.getId())){
							mCurrentPosition=i;
							openHomeworkActivity(zybDetailItem,false);
							break;
						}
					}
				}
			}else{
				//下一个是分级分册练习 继续练习
				doNextHomework();
			}
		}
	}


	private boolean isDoingSkip = false;
	private int mCurrentPosition;

	private void submitWholeHomework() {
		// On success the global user action params are cleared and the report opens. This activity
		// finishes, so back does not return to the finished paper.
		mPresenter.submitnomusthk(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getStudentId(), new BaseHttpViewListener<Boolean>() {

			@Override
			public void setSuccess(Boolean t, List<Boolean> list, int status, Object... params) {
				GloableParams.setUserActionParams(null);
				startActivity(StuWholeHomeworkReportActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem, true));
				finish();
			}

			@Override
			public void setError(HttpErrorItem errorItem, Object... params) {
				showToast(errorItem.getMsg());
			}
		});
	}

	private String funChapterPage;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(Event.RefreshFunExerciseSubmitEvent event){
		String data = event.getResult();
		if (!TextUtils.isEmpty(data)) {
			HomeworkSubmitItem submitItem = JSON.parseObject(data, HomeworkSubmitItem.class);
			HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();
			// The comma-separated tf string becomes one list entry per answer.
			homeworkSubmitBean.setTfs(Arrays.asList(submitItem.getTf().split(",")));
			homeworkSubmitBean.setResults(submitItem.getResults());
			homeworkSubmitBean.setRightResults(submitItem.getRightResults());
			homeworkSubmitBean.setModelId("74");
			homeworkSubmitBean.setEveryCostSecond(submitItem.getEveryCostSecond());
			homeworkSubmitBean.setCompletionRate(submitItem.getCompletionRate());
			homeworkSubmitBean.setTfRate(submitItem.getTfRate());
			// This branch sets only the must rate. The other branch sets the nomust rate and the
			// nomust completion rate.
			if ("1".endsWith(funChapterPage)) {
				homeworkSubmitBean.setMustTfRate((int) submitItem.getTfRate());
			} else {
				homeworkSubmitBean.setNomustTfRate((int) submitItem.getTfRate());
				homeworkSubmitBean.setNomustComRate(submitItem.getCompletionRate());
			}

			HomeworkListenerUtils.getInstance().doWholeSubmit(this, homeworkSubmitBean);
		}
	}


	//学乐园 跳过单个
	private void openSkipHomework() {
		// Each skip pass starts with an empty skip list, so items skipped earlier can be offered
		// again.
		skipColumnList.clear();//重新开始跳过时 清空已跳过作业列表
		isDoingSkip = true;
		List<StuHomeworkItem> listData = mAdapter.getListData();
		// Opens the first item with status "0". If none exists, isDoingSkip stays true and nothing
		// opens.
		for (int i = 0; i < listData.size(); i++) {
			ZybDetailItem zybDetailItem = listData.get(i).getZybDetailItem();
			if(zybDetailItem!=null){
				if ("0".equals(zybDetailItem.getStatus())) {
					mCurrentPosition=i;
					openHomeworkActivity(zybDetailItem,false);
					break;
				}
			}
		}
	}

	private void loadAdv(){
		if(mZybPackageItem!=null && !TextUtils.isEmpty(mZybPackageItem.getWeiClassIds())){
			// The presenter is created on first use and reused after that. Nothing loads when the
			// package has no wei class ids.
			if(microClassPresenter==null) microClassPresenter = new MicroClassPresenter(this);
			microClassPresenter.refreshList(mZybPackageItem.getWeiClassIds(), MicroClassPresenter.MICROCLASSTYPE_TINY);
		}
	}

	@Override
	public void setMicroClassList(Integer totalCount, List<MicroClassSeriesListItem> list, int start, int size) {
		if(mAdapter!=null){
			// A null list adds no card. An empty list still appends the card of view type 11 with
			// no entries.
			if(list!=null){
				List<AdvItem> advItems = new ArrayList<>();
				for(int i=0;i<list.size();i++){
					AdvItem advItem = new AdvItem();
					advItem.setResourceId(list.get(i).getId());
					advItem.setTitle(list.get(i).getName());
					advItem.setDescription(list.get(i).getDescrption());
					advItem.setImage(Common.getOssUrl(list.get(i).getImage()));
					advItems.add(advItem);
				}
				mAdapter.add(new StuHomeworkItem().setItemViewType(11).setTitle("推荐微课").setAdvItems(advItems));
			}
		}
	}

	@Override
	public void openZzyDetailActivity(HomeworkListItem homeworkListItem) { }

	@Override
	public void openPublicHomeworkDetailsActivity(HomeworkListItem publicHomeworkItem) { }

	//获取下一个作业模块id
	private String getNextModuleId() {
		// Searches after the current position first, then wraps to the start. Returns "" when no
		// next item exists.
		int pos = getNextHomeworkPosition(mCurrentPosition+1);
		if (pos < 0) pos = getNextHomeworkPosition(0);
		if (pos >= 0) {
			StuHomeworkItem stuHomeworkItem = mAdapter.getItem(pos);
			if(stuHomeworkItem!=null) return stuHomeworkItem.getZybDetailItem().getModuleId();
		}
		return "";
	}

	@Override
	public void setFinishByStudent(List<HomeworkListItem> list) {

	}

	@Override
	public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> list) {

	}

	@Override
	public void setClazzInfo(ClazzInfoBean clazzInfoBean) {

	}

	@Override
	public void setHolidayWorkPackage(List<HomeworkListItem> list, String s) {

	}

	@Override
	public void setHomeworkList(List<HomeworkListItem> list, int tCount, int vipCount, String studentName, List<HomeworkListItem> work) {

	}

	@Override
	public void setSubmitHomework() {

	}

	//加载题目
	private void getQuestionList(ZybDetailItem zybDetailItem){
		showLoading("加载题目...");
		mPresenter.gethomeworkdetaildata(zybDetailItem.getId(),zybDetailItem.getModuleId(), new BaseHttpViewListener<HomeworkQuestionBean>() {
			@Override
			public void setSuccess(@Nullable HomeworkQuestionBean homeworkQuestionBean, @Nullable List<HomeworkQuestionBean> list, int status, Object... params) {
				hideLoading();
				// Loading fails only when the bean is null, or when both the exam list and the
				// question list are null or empty.
				if (homeworkQuestionBean == null || ((homeworkQuestionBean.getExamQuestionList() == null || homeworkQuestionBean.getExamQuestionList().size() <= 0)&&
						(homeworkQuestionBean.getQuestionList() == null || homeworkQuestionBean.getQuestionList().size() <= 0))) {
					showToast("加载失败请重试");
					return;
				}
				// A non-null exam list is always used, even when it is empty, and the question
				// list is then ignored.
				if(homeworkQuestionBean.getExamQuestionList()!=null){
					zybDetailItem.setExamQuestionList(homeworkQuestionBean.getExamQuestionList());
				}else{
					zybDetailItem.setQuestionList(homeworkQuestionBean.getQuestionList());
				}

				// Modules 2225 and 73 need the discourse loaded before the homework opens. If that
				// request fails, only a toast is shown.
				if ("2225".equals(zybDetailItem.getModuleId()) || "73".equals(zybDetailItem.getModuleId())) {
					mPresenter.onehkdiscourse(zybDetailItem.getResourceId(), new BaseHttpViewListener<DisCourseBean>() {
						@Override
						public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable DisCourseBean disCourseBean, @Nullable @org.jetbrains.annotations.Nullable List<DisCourseBean> list, int status, Object... params) {
							zybDetailItem.setDisCourseBean(disCourseBean);
							openHomeworkActivity(zybDetailItem,false);
						}

						@Override
						public void setError(HttpErrorItem errorItem, Object... params) {
							showToast(errorItem.getMsg());
						}
					});
				} else {
					openHomeworkActivity(zybDetailItem,false);
				}
			}

			@Override
			public void setError(HttpErrorItem errorItem, Object... params) {
				hideLoading();
				showToast(errorItem.getMsg());
			}
		});
	}

	//恢复提交
	private SQLQuestionFinishInfo sqlQuestionFinishInfo;
	private void submitHomework(final QuestionFinishInfo hkInfo, ZybDetailItem zybDetailItem){
		ConfirmDialog.showDialog(this, "", "检测到有未提交的作业是否提交？" +
				"如果您未做过这个练习，请选择重做练习！","提交", "重做练习", new ConfirmDialog.OnConfirmListener() {
			@Override
			public boolean doLeftBtn() {
				//提交
				HomeworkSubmitItem submitItem = HomeworkListenerUtils.getInstance().getmSubmitItem();
				HomeworkSubmitBean homeworkSubmitBean = new HomeworkSubmitBean();
				// Each stored field is restored only when its string is non-empty. The results are
				// always parsed.
				if(!TextUtils.isEmpty(hkInfo.getMp3Urls())) homeworkSubmitBean.setUploadUrls((ArrayList<String>)JSON.parseArray(hkInfo.getMp3Urls(),String.class));
				if(!TextUtils.isEmpty(hkInfo.getUploadType())) homeworkSubmitBean.setUploadType(OssUploadItem.valueOf(hkInfo.getUploadType()));
				if(!TextUtils.isEmpty(hkInfo.getSysResults())) homeworkSubmitBean.setRightResults(JSON.parseArray(hkInfo.getSysResults(),String.class));
				if(!TextUtils.isEmpty(hkInfo.getTfs())) homeworkSubmitBean.setTfs(JSON.parseArray(hkInfo.getTfs(),String.class));

				homeworkSubmitBean.setResults(JSON.parseArray(hkInfo.getResults(),String.class));
				if(submitItem!=null){
					// The stored use time becomes the cost in seconds only when a pending submit
					// item exists.
					submitItem.setCostSecond(hkInfo.getUseTime()+"");
				}
				if(!TextUtils.isEmpty(hkInfo.getTfRates())){
					List<String> tfRatelist =  JSON.parseArray(hkInfo.getTfRates(),String.class);
					if(tfRatelist!=null&&tfRatelist.size()>0){
						// Non-numeric or empty entries add nothing but still count in the divisor.
						// For example, "80", "90" and "" give 170 / 3 = 56.666..., which is stored
						// as 56.7.
						double rate = 0;
						for(int i=0;i<tfRatelist.size();i++){
							String item = tfRatelist.get(i);
							if(!TextUtils.isEmpty(item)&&Utils.isAnyNumeric2(item)){
								rate += Double.parseDouble(item);
							}
						}
						// Locale.US keeps the decimal point a dot, so parseDouble can read the
						// formatted text.
						homeworkSubmitBean.setTfRate(Double.parseDouble(String.format(Locale.US,"%.1f",rate/tfRatelist.size())));
					}
				}

				HomeworkListenerUtils.getInstance().homeworkSubmit(StuWholeHomeworkActivity.this, homeworkSubmitBean, submitItem);
				return true;
			}

			@Override
			public boolean doRightBtn() {
				//重做
				if("20".equals(zybDetailItem.getModuleId())||"2000".equals(zybDetailItem.getModuleId())||"47".equals(zybDetailItem.getModuleId())||
						"71".equals(zybDetailItem.getModuleId())||"4711".equals(zybDetailItem.getModuleId())){
					new SQLSpeechResultInfo().delete(hkInfo.getHid());
				}
				// The unsubmitted finish record is deleted before the homework reopens, so this
				// prompt does not appear again for it.
				sqlQuestionFinishInfo.delete(hkInfo.getHid());
				openHomeworkActivity(zybDetailItem,true);
				return true;
			}
		});
	}
}
