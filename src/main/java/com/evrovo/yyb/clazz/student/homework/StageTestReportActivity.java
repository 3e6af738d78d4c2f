/*
 * Shows a student's stage-test report: score, time used, the answer sheet, revision and
 * parent-check status, and recommended content. newIntent packs the results into extras, and
 * initView reads them back and binds the static views. initData then shows the score, may pop a
 * result dialog, and starts three loads: the student's completion info from the server, the
 * answer-sheet list and the recommendation list. The completion info is merged into
 * mHomeworkListItem and kept in mZybPackageItem, which the revision and parent-check click paths
 * depend on. It is reloaded when a child activity returns RESULT_OK or 482.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.LevelRuleBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.RevisionPresenter;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class StageTestReportActivity extends BaseActivity<RevisionPresenter> {

	/**
	 * The two lists are cast to ArrayList, so callers must pass ArrayList instances of Parcelable
	 * items or the cast throws ClassCastException. Every key written here must match the key
	 * initView reads back.
	 */
	public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetBeans, int costTime, int questionCount, int totalScore, String score, HomeworkListItem item, boolean isFromCheckReport, List<QuestionItem> questionList) {
		Intent intent = new Intent(context, StageTestReportActivity.class);
		intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetBeans);
		intent.putParcelableArrayListExtra("questionList", (ArrayList<? extends Parcelable>) questionList);
		intent.putExtra("costTime", costTime);
		intent.putExtra("totalScore", totalScore);
		intent.putExtra("score", score);
		intent.putExtra("questionCount", questionCount);
		intent.putExtra("homeworkListItem", item);
		intent.putExtra("isFromCheckReport", isFromCheckReport);
		return intent;
	}

	public static final int GOTO_QUESTION_POSITION = 160;

	/**
	 * Result code sent back when a selectable answer-sheet cell is tapped; the chosen position
	 * travels in the "position" extra.
	 */
	public static final int SELECT_QUESTION = 565;

	private CircleProgressView circleProgressView;

	private TextView tvCostTime;

	private TextView tvQuestionTotal;

	private TextView tvLevel;

	private TextView tvScore;

	private TextView tvCheck;

	private StaQuestionSheetDilaogAdapter mAdapter;

	private MRecyclerView mRecyclerView1;

	private MRecyclerView mRecyclerView2;

	private StuReportRecAdapter stuReportRecAdapter;

	private LinearLayout llComment;

	private ZzyModel zzyModel;

	private HomeworkListItem mHomeworkListItem;

	/**
	 * Null until the first successful loadUserCompleteInfo response. Until then the tv_check click
	 * does nothing, and the revision buttons fall back to empty date and type strings.
	 */
	private ZybPackageItem mZybPackageItem;

	//答案数据
	private ArrayList<QuestionSheetBean> questionSheetItemList;
	//题目静态数据
	private List<QuestionItem> questionList;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow takes the same exit path as the back key, so the report and the
		// test activity are closed together.
		if (item.getItemId() == android.R.id.home) {
			exit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	private int costTime;

	private int totalScore;

	private String score;

	/**
	 * Starts as an empty string so the regex and numeric check in initData always get a non-null
	 * value, even when the "score" extra is missing.
	 */
	private String useScore = "";

	private int questionCount;

	private boolean isFromCheckReport;

	@Override
	protected int getLayoutId() {
		return R.layout.stu_stage_test_report_activity;
	}

	@Override
	protected void initView() {
		// Reads back the extras under the same keys newIntent writes. Missing numeric extras
		// become 0 and the boolean becomes false.
		costTime = getIntent().getIntExtra("costTime", 0);
		totalScore = getIntent().getIntExtra("totalScore", 0);
		score = getIntent().getStringExtra("score");
		questionCount = getIntent().getIntExtra("questionCount", 0);
		isFromCheckReport = getIntent().getBooleanExtra("isFromCheckReport", false);
		mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
		questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");
		questionList = getIntent().getParcelableArrayListExtra("questionList");

		// mHomeworkListItem is used without a null check here and throughout the class, so the
		// "homeworkListItem" extra is required.
		getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());
		getTextView(R.id.tv_unitname).setText(mHomeworkListItem.getHomeworkName());
		tvCostTime = getTextView(R.id.tv_cost_time);

		TextView tvTotalScore = getTextView(R.id.tv_total_score);
		tvLevel = getTextView(R.id.tv_level);
		tvScore = getTextView(R.id.tv_score);
		tvQuestionTotal = getTextView(R.id.tv_question_total);

		mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
		mRecyclerView1.setNestedScrollingEnabled(false);
		mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
		mRecyclerView2.setNestedScrollingEnabled(false);

		tvTotalScore.setText("总分" + totalScore);

		circleProgressView = $(R.id.circleprogressview);
		circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
		// The maximum is the total score, so initData can set the raw integer score as progress
		// and the ring fills in proportion. For example, 45 of 60 fills three quarters.
		circleProgressView.setMaxProgress(totalScore);

		ImageView ivVipAd = getImageView(R.id.iv_vip_ad);

		// The VIP ad appears only when the user holds neither membership flag; otherwise it is
		// hidden and gets no click listener.
		if (!GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()) {
			ivVipAd.setVisibility(View.VISIBLE);
			ivVipAd.setOnClickListener(this);
		} else {
			ivVipAd.setVisibility(View.GONE);
		}

		if (Common.isTeacherOrVip()) {
			LinearLayout llRecommend = getLinearLayout(R.id.ll_recommend);
			llRecommend.setVisibility(View.GONE);
		}
		llComment = getLinearLayout(R.id.ll_comment);
		llComment.setOnClickListener(this);

		TextView tvLevelRule = getTextView(R.id.tv_level_rule);
		tvLevelRule.setOnClickListener(this);

		tvCheck = getTextView(R.id.tv_check);
		tvCheck.setOnClickListener(this);

		if (GloableParams.isAiZhi()) {
			ViewUtils.setVisibility(getLinearLayout(R.id.ll_parent_subscribe), View.GONE);
		} else {
			getLinearLayout(R.id.ll_parent_subscribe).setOnClickListener(this);
		}

		//讲解视频按钮
		TextView tvVideoExplain = getTextView(R.id.tv_video_explain);
		// The video button is shown only when fileVal is exactly "1". initData uses the same test
		// to decide whether the result dialog offers the video.
		if ("1".equals(mHomeworkListItem.getFileVal())) {
			//有视频
			tvVideoExplain.setOnClickListener(this);
			tvVideoExplain.setVisibility(View.VISIBLE);
		} else {
			tvVideoExplain.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_vip_ad:
				String productId = Utils.getVipType("english");
				BroadcastUtils.openMemberActivity(this, "133", productId);
				break;
			// These three revision entry points share one path. They copy date and type from the
			// package info into the homework item before opening revision, using empty strings
			// while that info is not loaded yet.
			case R.id.tv_go_revision:
			case R.id.again_revision:
			case R.id.ll_complete_revision:
				mHomeworkListItem.setCreateDate(mZybPackageItem != null ? mZybPackageItem.getDateName() : "");
				mHomeworkListItem.setType(mZybPackageItem != null ? mZybPackageItem.getType() + "" : "");
				startActivityForResult(RevisionMainActivity.newIntent(this, mHomeworkListItem), 0);
				break;
			case R.id.ll_comment:
				//查看点评
				ReceivePointDialog.showDialog(this, mHomeworkListItem, () -> {
					SoundPoolUtils.playSpeciesOpen();
					getTextView(R.id.tv_get_gift).setBackgroundResource(R.drawable.btn_gray_round);
					getTextView(R.id.tv_get_gift).setText("已领取奖励");
					mHomeworkListItem.setRePointState("2");
					setResult(RESULT_OK);
				});
				break;
			case R.id.tv_video_explain:
				startActivity(CheckVideoQuestionActivity.newIntent(this, questionList));
				break;
			case R.id.ll_parent_subscribe:
				try {
					// The nested link is URL-encoded so its own query characters don't break the
					// outer applet path. Every Java platform supports "utf-8", so the catch is not
					// expected to run.
					WXHelper.getInstance(this).openApplet("pages/entrance/entrance?source=share&pageName=studyReport&link=" + URLEncoder.encode(Constants.APPLET_CHECK_STUDY, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				StatsMgr.addUserActionEventForBtn("", "10103", "练习报告", "100103", "请家长关注公众号", "100203", "家长订阅");
				break;
			case R.id.tv_check:
				// Ignores the tap until the completion info has arrived, because every branch
				// below reads the package item.
				if (mZybPackageItem == null) {
					return;
				}
				mHomeworkListItem.setCreateDate(mZybPackageItem.getDateName());
				mHomeworkListItem.setType(mZybPackageItem.getType() + "");
				mHomeworkListItem.setReaded(mZybPackageItem.getReaded());

				// Routing rules: readed 0 or consultStatus 2 opens parent check directly. readed 1
				// asks first, with the left button opening parent check and the right one opening
				// revision. readed 2 depends on the revision accuracy rate. The presenter click
				// count is recorded only when consultStatus is 1.
				if (mZybPackageItem.getReaded() == 0 || mZybPackageItem.getConsultStatus() == 2) {
					if (mZybPackageItem.getConsultStatus() == 1) {
						mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
					}
					startActivityForResult(ParentCheckActivity.newIntent(this, mHomeworkListItem, mZybPackageItem), 0);
				} else if (mZybPackageItem.getReaded() == 1) {
					ConfirmDialog.showDialog(this, "温馨提示", "您的孩子有错题待订正，请您督导孩子及时完成。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
						@Override
						public boolean doLeftBtn() {
							if (mZybPackageItem.getConsultStatus() == 1) {
								mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
							}
							startActivityForResult(ParentCheckActivity.newIntent(StageTestReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
							return true;
						}

						@Override
						public boolean doRightBtn() {
							startActivityForResult(RevisionMainActivity.newIntent(StageTestReportActivity.this, mHomeworkListItem), 0);
							return true;
						}
					});
				} else if (mZybPackageItem.getReaded() == 2) {
					String revisionTfRate = mZybPackageItem.getRevisionTfRate();
					if (!TextUtils.isEmpty(revisionTfRate)) {
						// The text before "%" is parsed as the rate. For "100%" that gives 100.0,
						// which goes straight to parent check; "80%" gives 80.0, which shows the
						// redo prompt instead.
						String numStr = revisionTfRate.split("%")[0];
						double rate = Double.parseDouble(numStr);
						if (rate == 100.0) {
							if (mZybPackageItem.getConsultStatus() == 1) {
								mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
							}
							startActivityForResult(ParentCheckActivity.newIntent(this, mHomeworkListItem, mZybPackageItem), 0);
						} else {
							ConfirmDialog.showDialog(this, "温馨提示", "您的孩子还有错题未订正正确，请您督导孩子再次订正。", "暂不处理", "马上去订正", new ConfirmDialog.OnConfirmListener() {
								@Override
								public boolean doLeftBtn() {
									if (mZybPackageItem.getConsultStatus() == 1) {
										mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
									}
									startActivityForResult(ParentCheckActivity.newIntent(StageTestReportActivity.this, mHomeworkListItem, mZybPackageItem), 0);
									return true;
								}

								@Override
								public boolean doRightBtn() {
									startActivityForResult(RevisionMainActivity.newIntent(StageTestReportActivity.this, mHomeworkListItem), 0);
									return true;
								}
							});
						}
					} else {
						if (mZybPackageItem.getConsultStatus() == 1) {
							mPresenter.addconsultmoduleclicknum("100", mZybPackageItem.getSubjectType());
						}
						startActivityForResult(ParentCheckActivity.newIntent(this, mHomeworkListItem, mZybPackageItem), 0);
					}
				}
				break;
			case R.id.tv_level_rule:
				openLevelRule();
				break;
			default:
				break;
		}
	}

	private void exit() {
		// Scans the collector stack and kills every instance of this report or the stage-test
		// screen. The index steps back after each kill so the scan stays correct when removal
		// shrinks the list.
		for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
			Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
			// Compares simple class names, not class objects, so any class with one of these two
			// simple names matches.
			if (activity.getClass().getSimpleName().equals(StageTestReportActivity.class.getSimpleName()) || activity.getClass().getSimpleName().equals(StageTestActivity.class.getSimpleName())) {
				ActivityCollector.INSTANCE.killActivity(activity);
				i--;
			}
		}
	}

	private List<LevelRuleBean> levelRuleBeans;

	private void openLevelRule() {
		// The rule list is fetched only once and then cached, so later taps open the dialog
		// straight away without a network call.
		if (levelRuleBeans == null) {
			showLoading();
			zzyModel.queryscorerank(mHomeworkListItem.getId(), mHomeworkListItem.getResourceId(), new BaseHttpModelListener<LevelRuleBean>() {
				@Override
				public void setItem(LevelRuleBean item) {
				}

				@Override
				public void setListData(List<LevelRuleBean> listData, int dataCount) {
					hideLoading();
					levelRuleBeans = listData;
					// An empty bean is inserted at index 0, ahead of the server rows, before the
					// dialog gets the list. Because the list is cached, this insertion happens
					// only on the first load.
					LevelRuleBean bean = new LevelRuleBean();
					if (levelRuleBeans != null) {
						levelRuleBeans.add(0, bean);
					}
					LevelRuleDialog.showDialog(StageTestReportActivity.this, levelRuleBeans, 1);
				}

				@Override
				public void onError(HttpErrorItem errorItem) {
					hideLoading();
					showToast(errorItem.getMsg());
				}

				@Override
				public void setMsg(String msg) {

				}
			});
		} else {
			LevelRuleDialog.showDialog(StageTestReportActivity.this, levelRuleBeans, 1);
		}
	}

	@Override
	protected void initData() {
		// The model and presenter are created here, not in initView, and both are used later by
		// the loaders and click handlers. So initData must run after initView, whose views and
		// extras it reads.
		zzyModel = new ZzyModel();
		mPresenter = new RevisionPresenter(this);
		tvQuestionTotal.setText("共" + questionCount + "题");

		if (!TextUtils.isEmpty(score)) {
			useScore = score;
		}
		// Only a trailing dot followed by zeros is removed. "85.0" shows as "85分", while "85.50"
		// stays "85.50分".
		tvScore.setText(useScore.replaceAll("\\.0+$", "") + "分");

		double scoreNum = 0.0;
		// A score that is not numeric, including the empty default, counts as 0.0 for the ring and
		// the level.
		if (Utils.isAnyNumeric(useScore)) {
			scoreNum = Double.parseDouble(useScore);
		}

		// The cast drops the fraction, so a score of 72.5 draws as 72 on the ring.
		circleProgressView.setProgress((int) scoreNum);

		double scoreRate = 0;
		// With a zero total the rate stays 0, which avoids dividing by zero and yields level 0.
		if (totalScore != 0) {
			scoreRate = scoreNum / totalScore * 100;
		}

		// Rate bands are below 60 → 0, below 80 → 1, below 100 → 2, otherwise 3. For example, a
		// score of 45 out of 60 gives 0.75 × 100 = 75.0, which is level 1.
		int scoreLevel = scoreRate < 60 ? 0 : (scoreRate < 80 ? 1 : (scoreRate < 100 ? 2 : 3));

		if (!isFromCheckReport) {
			// The result dialog is skipped when the screen was opened from the check report. The
			// video is offered only for video homework whose rate is under 85.
			boolean showVideo = "1".equals(mHomeworkListItem.getFileVal()) && scoreRate < 85;
			StageResultDialog.showDialog(this, scoreLevel, scoreNum, costTime, showVideo,
					() -> startActivity(CheckVideoQuestionActivity.newIntent(this, questionList)));
		}

		// The completion info, answer sheet and recommendations load independently; only the
		// completion-info load fills mZybPackageItem.
		loadUserCompleteInfo();
		showQuestionData();
		showRecommendData();
	}

	private void loadUserCompleteInfo() {
		// A successful response goes to showUserData, and the same loader is reused to refresh
		// after child activities return.
		zzyModel.getDataByStudent2(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getStudentId(), new BaseHttpModelListener<ZybPackageItem>() {
			@Override
			public void setItem(ZybPackageItem item) {
				hideLoading();
				showUserData(item);
			}

			@Override
			public void setListData(List<ZybPackageItem> listData, int dataCount) {

			}

			@Override
			public void onError(HttpErrorItem errorItem) {
				hideLoading();
				showToast(errorItem.getMsg());
			}

			@Override
			public void setMsg(String msg) {

			}
		});
	}

	/**
	 * 界面显示
	 */
	private void showUserData(ZybPackageItem item) {
		// Server fields are merged into mHomeworkListItem first, because the completion time, cost
		// time and comment checks below read from that merged item.
		com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(item, mHomeworkListItem);

		try {
			// longToString declares ParseException; if it fails, the label keeps its layout text
			// and the rest of the method still runs.
			getTextView(R.id.tv_complete_time).setText("完成时间：" + com.evrovo.framework.utils.Utils.longToString(mHomeworkListItem.getCompletionTime(), "yyyy-MM-dd HH:mm"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		tvCostTime.setText("用时" + com.evrovo.framework.utils.Utils.secToTime(mHomeworkListItem.getCostSecond()));

		if (!TextUtils.isEmpty(item.getStudentName())) {
			setToolBarTitle(item.getStudentName() + "的阶段测评报告");
		} else {
			setToolBarTitle("阶段测评报告");
		}

		// Stored here so the tv_check and revision clicks can route on the latest readed and
		// consultStatus values.
		mZybPackageItem = item;

		//显示 我要点评 根据有无点评信息决定
		if (!TextUtils.isEmpty(mHomeworkListItem.getComment()) || mHomeworkListItem.getRePoint() > 0
				|| !TextUtils.isEmpty(mHomeworkListItem.getAudios()) || !TextUtils.isEmpty(mHomeworkListItem.getPics())) {
			llComment.setVisibility(View.VISIBLE);
			TextView tvGetGift = getTextView(R.id.tv_get_gift);
			if ("1".equals(mHomeworkListItem.getRePointState())) {
				tvGetGift.setBackgroundResource(R.drawable.btn_orange_round);
				tvGetGift.setText("限时领奖励");
			} else {
				tvGetGift.setBackgroundResource(R.drawable.btn_gray_round);
				tvGetGift.setText("已领取奖励");
			}
		}

		tvLevel.setText(item.getRankName());

		/**
		 * 使用状态：
		 * 0为默认不使用；
		 * 1为需要家长查阅；
		 * 其他为家长已查阅
		 */
		if (item.getConsultStatus() == 0) {
			//默认 不使用
			tvCheck.setVisibility(View.GONE);
		} else if (item.getConsultStatus() == 1) {
			//需要待查阅
			tvCheck.setVisibility(View.VISIBLE);
			// The repeating scale animation keeps running until onDestroy clears it.
			Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_repeat_anim);
			shakeAnimation.setInterpolator(new LinearInterpolator());
			tvCheck.startAnimation(shakeAnimation);
		} else {
			tvCheck.setVisibility(View.VISIBLE);
			tvCheck.setBackgroundResource(R.color.transparent);
			tvCheck.setText("家长已查阅");
			tvCheck.setTextColor(ContextCompat.getColor(this, R.color.subOrange));
		}

		// readed drives the revision area: 0 hides it, 1 shows the go-revise row, and 2 shows
		// either a completed row or a redo row. Which one depends on whether the parsed rate is
		// exactly 100. Other values leave the layout unchanged.
		switch (item.getReaded()) {
			case 0:
				//0 没有
				getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
				break;
			case 1:
				//1 有待订正
				getLinearLayout(R.id.ll_go_revision).setVisibility(View.VISIBLE);
				getTextView(R.id.tv_go_revision).setOnClickListener(this);
				break;
			case 2:
				// 2 已经看过
				getLinearLayout(R.id.ll_go_revision).setVisibility(View.GONE);
				String revisionTfRate = item.getRevisionTfRate();
				if (!TextUtils.isEmpty(revisionTfRate)) {
					// Same rule as the tv_check click: the text before "%" is parsed, so "100%"
					// counts as fully correct.
					String numStr = revisionTfRate.split("%")[0];
					double rate = Double.parseDouble(numStr);
					if (rate == 100.0) {
						//全对
						getLinearLayout(R.id.ll_complete_revision).setVisibility(View.VISIBLE);
						getLinearLayout(R.id.ll_again_revision).setVisibility(View.GONE);
						getLinearLayout(R.id.ll_complete_revision).setOnClickListener(this);
					} else {
						//不全对
						getLinearLayout(R.id.ll_again_revision).setVisibility(View.VISIBLE);
						getLinearLayout(R.id.again_revision).setOnClickListener(this);
						getTextView(R.id.tv_revision_tf).setText("订正正确率" + revisionTfRate + "。");
					}
				} else {
					getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the repeating animation started for consultStatus 1; the null check covers
		// destruction before initView ran.
		if (tvCheck != null) tvCheck.clearAnimation();
	}

	private void showRecommendData() {
		// A non-empty book id is sent as the grade argument. Only when the id is empty is the
		// book's grade sent, and then as the version argument; with no book info both stay empty.
		BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
		String version = "";
		String grade = "";
		if (bookInfoItem != null) {
			if (!TextUtils.isEmpty(bookInfoItem.getId())) {
				grade = bookInfoItem.getId();
			} else if (!TextUtils.isEmpty(bookInfoItem.getGrade())) {
				version = bookInfoItem.getGrade();
			}
		}
		//推荐模块
		zzyModel.queryrecommendList("english", grade, version, "hk", new BaseHttpModelListener<StuHomeworkRecBean>() {
			@Override
			public void setItem(StuHomeworkRecBean item) {
			}

			@Override
			public void setListData(List<StuHomeworkRecBean> listData, int dataCount) {
				// On tap, an item with an H5 link opens the web-page intent. Otherwise its Android
				// link is tried, and only that second path shows an error toast when no intent can
				// be built.
				stuReportRecAdapter = new StuReportRecAdapter(StageTestReportActivity.this, listData, "", (item, position) -> {
					StuHomeworkRecBean recBean = stuReportRecAdapter.getItem(item);
					BookInfoItem bookInfo = GloableParams.getBookInfoItem();
					String bookId = bookInfo != null ? bookInfo.getId() : "";
					Intent intent;
					if (!TextUtils.isEmpty(recBean.getH5LinkUrl())) {
						intent = BannerPageUtils.adJumpToWebPage(recBean.getH5LinkUrl(), recBean.getParamSet(), StageTestReportActivity.this, bookId, recBean.getVersion(), recBean.getGrade(), recBean.getFascicule());
						if (intent != null) {
							startActivity(intent);
						}
					} else {
						intent = BannerPageUtils.adJumpToActPage(recBean.getAndroidLinkUrl(), StageTestReportActivity.this, bookId, recBean.getName());
						if (intent != null) {
							startActivity(intent);
						} else {
							showToast("错误的类型跳转！");
						}
					}

				});

				mRecyclerView2.setAdapter(stuReportRecAdapter);
			}

			@Override
			public void onError(HttpErrorItem errorItem) {
				showToast(errorItem.getMsg());
			}

			@Override
			public void setMsg(String msg) {

			}
		});
	}

	/**
	 * 答题卡数据
	 */
	private void showQuestionData() {
		// Only cells whose item view type is 1 react to a tap. They return the lambda's second
		// argument as "position" with SELECT_QUESTION, then close the report.
		mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true, (item, viewType) -> {
			int layoutPosition = mAdapter.getItem(item).getItemViewType();
			if (layoutPosition == 1) {
				Intent intent = new Intent();
				intent.putExtra("position", viewType);
				setResult(SELECT_QUESTION, intent);
				finish();
			}
		});
		mRecyclerView1.setAdapter(mAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK just reloads the completion info. Result 482 with data also reloads and shows
		// a thank-you dialog that includes the "count" extra.
		if (resultCode == RESULT_OK) {
			loadUserCompleteInfo();
		} else if (resultCode == 482) {
			//查阅成功回调
			if (data != null) {
				//刷新数据
				loadUserCompleteInfo();
				CheckSuccessDialog.showDialog(StageTestReportActivity.this, "家长您好，这是您第" + data.getStringExtra("count") + "次进行【英语】作业评阅。孩子的进步离不开您的持续关注哦~");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called; closing goes entirely through exit, the same as the toolbar home
		// arrow.
		exit();
	}
}
