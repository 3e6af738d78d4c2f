/*
 * Wraps the mental-arithmetic HTTP endpoints so presenters get parsed beans instead of raw
 * responses. Each public method builds a request from its arguments, enqueues it asynchronously
 * through getBaseHttpCallback3 with its own OnBaseLoadSuccessData, and passes the parsed result to
 * the caller's BaseHttpModelListener. Single objects go to setItem, arrays go to setListData with
 * 0, and deletes report a Boolean. Query methods pass parameters on the call, while save and
 * delete methods post a fastjson-built JSON body. No state is kept between calls, and every method
 * except saveMAQuestionRecord adds the current user id from GloableParams itself.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAQuestionPrintInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARankingShareInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MARecordResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAReportInfo;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAUnitResp;
import com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean.MAWrongTopicResp;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MentalArithmeticModel extends BaseModel {
	/**
	 * Loads the unit list of one book for the current user; the response's obj string is parsed as
	 * a single MAUnitResp.
	 */
	public void queryMAUnitInfoList(String bookId, BaseHttpModelListener<MAUnitResp> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			// Left empty; every method in this model reads the response only in loadData.
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				// Without a listener the request is still sent, but its result is dropped.
				if (modelListener != null) {
					// A missing obj yields setItem(null), so listeners must accept null; data
					// itself is assumed non-null here, unlike in the save and delete callbacks.
					MAUnitResp item = data.getObj() != null ? JSON.parseObject(data.getObj(), MAUnitResp.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		HttpUtil.createV2Req().queryMAUnitInfoList(bookId, GloableParams.getCurrUserId())
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Loads the questions for one chapter at the given questionGear; the obj string is parsed as a
	 * JSON array of MAQuestionInfo.
	 */
	public void queryMAChapterQuestionList(String chapterId, int questionGear, String bookId, BaseHttpModelListener<MAQuestionInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					List<MAQuestionInfo> array = data.getObj() != null ? JSON.parseArray(data.getObj(), MAQuestionInfo.class) : null;

					// The whole list is delivered in one call with 0 as the second argument; a
					// null list is passed through as is.
					modelListener.setListData(array, 0);
				}
			}
		};

		// questionGear goes out as text, for example 2 becomes "2"; the argument order here
		// differs from the method's own parameter order.
		HttpUtil.createV2Req().queryMAChapterQuestionList(chapterId, String.valueOf(questionGear), GloableParams.getCurrUserId(), bookId)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Fetches one page of chapter records; pageNo and pageSize are forwarded unchecked, so their
	 * base and limits are whatever the server expects.
	 */
	public void queryMAChapterRecordList(String chapterId, int pageNo, int pageSize, BaseHttpModelListener<MARecordResp> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					MARecordResp item = data.getObj() != null ? JSON.parseObject(data.getObj(), MARecordResp.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		HttpUtil.createV2Req().queryMAChapterRecordList(chapterId, GloableParams.getCurrUserId(), pageNo, pageSize)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Every statistic arrives as a caller-formatted string and is sent unchanged; only
	 * questionGear is numeric, and userId comes from the caller rather than GloableParams.
	 */
	public void saveMAQuestionRecord(String bookId, String chapterId, String chapterName, int questionGear, String userId, String userName, String userPhoto, String questionIds, String detail, String isTrue, String studentResult, String trueRate, String trueCount, String failCount, String spendTime, String questionAverage, BaseHttpModelListener<MAReportInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					// This callback also tolerates a null data, giving setItem(null) instead of
					// throwing.
					MAReportInfo item = data != null && data.obj != null ? JSON.parseObject(data.obj, MAReportInfo.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		// 传递 JSON 数据
		JSONObject jsonObject = new JSONObject();

		// Keys must match the server's field names exactly; fastjson by default omits null values
		// when serializing, so a null argument drops its key rather than sending null.
		jsonObject.put("bookId", bookId);
		jsonObject.put("chapterId", chapterId);
		jsonObject.put("chapterName", chapterName);
		jsonObject.put("userId", userId);
		jsonObject.put("userName", userName);
		jsonObject.put("userPhoto", userPhoto);
		jsonObject.put("questionIds", questionIds);
		jsonObject.put("detail", detail);
		jsonObject.put("isTrue", isTrue);
		jsonObject.put("studentResult", studentResult);
		jsonObject.put("trueRate", trueRate);
		jsonObject.put("trueCount", trueCount);
		jsonObject.put("failCount", failCount);
		jsonObject.put("spendTime", spendTime);
		jsonObject.put("questionAverage", questionAverage);
		// Put as an int, so it serializes as a JSON number, for example 3 rather than "3".
		jsonObject.put("questionGear", questionGear);

		// The OkHttp 3 create(MediaType, String) overload encodes the body with the charset named
		// in the media type, here UTF-8.
		RequestBody requestJsonParams =
				RequestBody.create(
						MediaType.parse("application/json; charset=UTF-8"),
						jsonObject.toString());

		HttpUtil.createV2Req().saveMAQuestionRecord(requestJsonParams)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Requests ranking and share data for a chapter; questionGear is passed as an int here, not
	 * converted to text as in queryMAChapterQuestionList.
	 */
	public void queryMARankingShareInfo(String bookId, String chapterId, String shareNum, int questionGear, BaseHttpModelListener<MARankingShareInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					MARankingShareInfo item = data.getObj() != null ? JSON.parseObject(data.getObj(), MARankingShareInfo.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		HttpUtil.createV2Req().queryMARankingShareInfo(bookId, chapterId, shareNum, questionGear, GloableParams.getCurrUserId())
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Loads one practice result by record id, parsed as a single MARecordInfo.
	 */
	public void queryMAChapterResultById(String recordId, BaseHttpModelListener<MARecordInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					MARecordInfo item = data.getObj() != null ? JSON.parseObject(data.getObj(), MARecordInfo.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		HttpUtil.createV2Req().queryMAChapterResultById(recordId, GloableParams.getCurrUserId())
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Deletes chapter records; the listener receives true only when a response arrived and
	 * reported success.
	 */
	public void deleteMAChapterRecord(List<String> ids, BaseHttpModelListener<Boolean> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					// No obj parsing: a null data or a failed flag both become false, so callers
					// cannot tell the two apart.
					modelListener.setItem(data != null && data.isSuccess());
				}
			}
		};

		// 传递 JSON 数据
		JSONObject jsonObject = new JSONObject();

		// The list serializes as a JSON array, for example ["a","b"]; an empty list is sent as [].
		jsonObject.put("ids", ids);
		// Unlike saveMAQuestionRecord, the owner id here is always the current user.
		jsonObject.put("userId", GloableParams.getCurrUserId());

		RequestBody requestJsonParams =
				RequestBody.create(
						MediaType.parse("application/json; charset=UTF-8"),
						jsonObject.toString());

		HttpUtil.createV2Req().deleteMAChapterRecord(requestJsonParams)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Pages through wrong answers for one book and chapter; the server receives user id before
	 * pageNo and pageSize.
	 */
	public void queryMAWrongTopicList(String bookId, String chapterId, int pageNo, int pageSize, BaseHttpModelListener<MAWrongTopicResp> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					MAWrongTopicResp item = data.getObj() != null ? JSON.parseObject(data.getObj(), MAWrongTopicResp.class) : null;

					modelListener.setItem(item);
				}
			}
		};

		HttpUtil.createV2Req().queryMAWrongTopicList(bookId, chapterId, GloableParams.getCurrUserId(), pageNo, pageSize)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Same request and Boolean result shape as deleteMAChapterRecord, but aimed at the wrong-topic
	 * endpoint.
	 */
	public void deleteMAWrongTopicRecord(List<String> ids, BaseHttpModelListener<Boolean> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					modelListener.setItem(data != null && data.isSuccess());
				}
			}
		};

		// 传递 JSON 数据
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("ids", ids);
		jsonObject.put("userId", GloableParams.getCurrUserId());

		RequestBody requestJsonParams =
				RequestBody.create(
						MediaType.parse("application/json; charset=UTF-8"),
						jsonObject.toString());

		HttpUtil.createV2Req().deleteMAWrongTopicRecord(requestJsonParams)
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Loads wrong-answer questions by chapter only, with no book id, returned as a MAQuestionInfo
	 * list like the chapter practice list.
	 */
	public void queryMAWrongTopicQuestionList(String chapterId, BaseHttpModelListener<MAQuestionInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					List<MAQuestionInfo> array = data.getObj() != null ? JSON.parseArray(data.getObj(), MAQuestionInfo.class) : null;

					modelListener.setListData(array, 0);
				}
			}
		};

		HttpUtil.createV2Req().queryMAWrongTopicQuestionList(chapterId, GloableParams.getCurrUserId())
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}

	/**
	 * Loads the printable wrong-question list of a whole book; the obj string is parsed as an
	 * array of MAQuestionPrintInfo.
	 */
	public void queryMAWrongQuestionPrintList(String bookId, BaseHttpModelListener<MAQuestionPrintInfo> modelListener) {

		OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
			@Override
			public void loadJsonData(JSONObject jsonObjectArr, JSONObject jsonObject) {

			}

			@Override
			public void loadData(BaseCallModelItem data) {
				if (modelListener != null) {
					// If obj is null the listener receives a null list, not an empty one.
					List<MAQuestionPrintInfo> array = data.getObj() != null ? JSON.parseArray(data.getObj(), MAQuestionPrintInfo.class) : null;

					modelListener.setListData(array, 0);
				}
			}
		};

		HttpUtil.createV2Req().queryMAWrongQuestionPrintList(bookId, GloableParams.getCurrUserId())
				.enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
	}
}
