/*
 * Loads and edits a teacher's classes and class groups for the homework flow, sending each call
 * through the framework HttpUtil.createV2Req(). Each method builds an OnBaseLoadSuccessData whose
 * loadData parses the JSON string in BaseCallModelItem.obj and gives the result to a listener. The
 * two class list methods report to a CreateHomeworkModelListener through getBaseHttpCallback2. The
 * group methods use a generic BaseHttpModelListener with getBaseHttpCallback3. getClazzList merges
 * two server lists into one flat list of ClazzListNewBean; the save and delete calls send JSON
 * bodies and report only a success flag.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.framework.server.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CreateHomeworkModel extends BaseModel {

    /**
     * getClazzList is the one extra callback; it is called from both class list methods with the
     * list they build.
     */
    public interface CreateHomeworkModelListener extends BaseModelListener {
        /**
         * 列表回调
         *
         * @param array
         */
        void getClazzList(List<ClazzListNewBean> array);
    }

    /**
     * <h1>获取班级列表数据</h1>
     */
    public void getClazzList(String userId, String studyType, final CreateHomeworkModelListener createHomeworkModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                TeacherSClassList teacherClassList = null;
                // An empty object "{}" is treated like null, so it gives an empty list instead of
                // a parsed TeacherSClassList with no entries.
                if (baseCallModelItem.obj != null && !"{}".equals(baseCallModelItem.obj)) {
                    teacherClassList = JSON.parseObject(baseCallModelItem.obj, TeacherSClassList.class);
                }
                // The result starts empty, so the listener gets an empty list, never null, when
                // there is no data or neither group has entries.
                List<ClazzListNewBean> array = new ArrayList<>();
                if (teacherClassList != null) {
                    //我任教的班级
                    List<ClazzInfoBean> teacherClazzList = teacherClassList.getManaged();
                    //我加入的班级
                    List<ClazzInfoBean> myClazz = teacherClassList.getJoined();
                    // Classes the teacher manages are added first; joined classes follow. For
                    // example, 2 managed and 1 joined give a list of 3 with the joined class last.
                    if (teacherClazzList != null && teacherClazzList.size() > 0) {
                        for (int i = 0; i < teacherClazzList.size(); i++) {
                            ClazzListNewBean classNoListBean01 = new ClazzListNewBean();
                            classNoListBean01.setId(teacherClazzList.get(i).getId());
                            // The count is copied as text, so a count of 25 becomes "25".
                            classNoListBean01.setStudentCount("" + teacherClazzList.get(i).getStudentCount());
                            classNoListBean01.setTeacherName(teacherClazzList.get(i).getTeacherName());
                            classNoListBean01.setGrade(teacherClazzList.get(i).getGrade());
                            classNoListBean01.setSchoolName(teacherClazzList.get(i).getSchoolName());
                            classNoListBean01.setUserId(teacherClazzList.get(i).getUserId());
                            classNoListBean01.setClazzNo(teacherClazzList.get(i).getClazzNo());
                            classNoListBean01.setClazzName(teacherClazzList.get(i).getClazzName());
                            classNoListBean01.setStudentApplyCount("" + teacherClazzList.get(i).getStudentApplyCount());  //学生申请数
                            classNoListBean01.setGradeName(teacherClazzList.get(i).getGradeName());
                            classNoListBean01.setYear(teacherClazzList.get(i).getYear());
                            array.add(classNoListBean01);
                        }
                    }
                    // Joined classes are copied with the same fields as managed ones. A class
                    // listed in both groups appears twice, because no duplicates are removed.
                    if (myClazz != null && myClazz.size() > 0) {
                        for (int i = 0; i < myClazz.size(); i++) {
                            ClazzListNewBean classNoListBean01 = new ClazzListNewBean();
                            classNoListBean01.setId(myClazz.get(i).getId());
                            classNoListBean01.setStudentCount("" + myClazz.get(i).getStudentCount());
                            classNoListBean01.setTeacherName(myClazz.get(i).getTeacherName());
                            classNoListBean01.setGrade(myClazz.get(i).getGrade());
                            classNoListBean01.setYear(myClazz.get(i).getYear());
                            classNoListBean01.setGradeName(myClazz.get(i).getGradeName());
                            classNoListBean01.setSchoolName(myClazz.get(i).getSchoolName());
                            classNoListBean01.setUserId(myClazz.get(i).getUserId());
                            classNoListBean01.setClazzNo(myClazz.get(i).getClazzNo());
                            classNoListBean01.setClazzName(myClazz.get(i).getClazzName());
                            classNoListBean01.setStudentApplyCount("" + myClazz.get(i).getStudentApplyCount());  //学生申请数
                            array.add(classNoListBean01);
                        }
                    }
                }
                // Called once per response after both loops, with the merged list.
                createHomeworkModelListener.getClazzList(array);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // This callback comes from getBaseHttpCallback2 with the CreateHomeworkModelListener, not
        // from getBaseHttpCallback3.
        HttpUtil.createV2Req().queryMyClassByTeacher2(userId, studyType).enqueue(getBaseHttpCallback2(false, createHomeworkModelListener, onBaseLoadSuccessData));
    }

    /**
     * <h1>获取班级列表数据</h1>
     */
    public void findClazzsByUserId(String userId, String studyType, final CreateHomeworkModelListener createHomeworkModelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                List<ClazzListNewBean> list = new ArrayList<>();
                // Here the server already returns the flat list, so it is parsed straight into
                // ClazzListNewBean with no merging. A null obj gives an empty list.
                if (baseCallModelItem.getObj() != null) {
                    list = JSON.parseArray(baseCallModelItem.getObj(), ClazzListNewBean.class);
                }
                createHomeworkModelListener.getClazzList(list);
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // Reports through the same listener method as getClazzList, so a caller can use either
        // method.
        HttpUtil.createV2Req().findClazzsByUserId(userId, studyType).enqueue(getBaseHttpCallback2(false, createHomeworkModelListener, onBaseLoadSuccessData));
    }

    /**
     * 查询班级分组
     */
    public void queryClazzGroupInfo(String clazzId, BaseHttpModelListener<ClazzGroupInfo> modelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // A null item or null obj gives null, not an empty list, so setListData must
                    // accept null.
                    List<ClazzGroupInfo> obj = null;
                    if (baseCallModelItem != null && baseCallModelItem.obj != null) {
                        obj = JSON.parseArray(baseCallModelItem.getObj(), ClazzGroupInfo.class);
                    }
                    modelListener.setListData(obj, 0);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // The current user id comes from GloableParams; the caller passes only the class id.
        HttpUtil.createV2Req().queryClazzGroupInfo(GloableParams.getCurrUserId(), clazzId).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }
    /**
     * <h2>添加修改分组信息</h2>
     */
    public void saveClazzGroupInfo(String clazzId, String id, String groupName, String studyType, List<String> studentIds,
                                   BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // The listener gets the item's isSuccess result, or false when the item is
                    // null.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        JSONObject params = new JSONObject();
        params.put("clazzId", clazzId);
        params.put("id", id);
        params.put("groupName", groupName);
        // The studyType argument is sent under the key "labelType".
        params.put("labelType", studyType);
        params.put("studentIds", studentIds);

        // The body is the JSONObject serialized with toString, so the studentIds list is sent as a
        // JSON array.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createV2Req().saveClazzGroupInfo(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }
    /**
     * <h2>删除分组信息</h2>
     */
    public void delClazzGroupInfo(String clazzId, String id, String userId, BaseHttpModelListener<Boolean> modelListener) {
        BaseModel.OnBaseLoadSuccessData onBaseLoadSuccessData = new BaseModel.OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem baseCallModelItem) {
                if (modelListener != null) {
                    // As in saveClazzGroupInfo, the result is isSuccess, or false when the item is
                    // null.
                    modelListener.setItem(baseCallModelItem != null ? baseCallModelItem.isSuccess() : false);
                }
            }

            @Override
            public void loadJsonData(JSONObject jsonData, JSONObject jsonObject) {

            }
        };
        // The group is found by clazzId and id; the userId is sent in the body, not taken from
        // GloableParams.
        JSONObject params = new JSONObject();
        params.put("clazzId", clazzId);
        params.put("id", id);
        params.put("userId", userId);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), params.toString());
        HttpUtil.createV2Req().delClazzGroupInfo(body).enqueue(getBaseHttpCallback3(false, modelListener, onBaseLoadSuccessData));
    }
}
