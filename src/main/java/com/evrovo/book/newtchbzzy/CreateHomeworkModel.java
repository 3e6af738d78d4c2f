/*
 * Loads a teacher's classes from one of two endpoints and hands the result to the same listener
 * callback as a list of ClazzListNewBean. getClazzList queries by school and teacher, parses a
 * TeacherSClassList and flattens its managed classes, then its joined classes, into one list.
 * findClazzsByUserId parses the response directly as a bean array. Both requests are queued
 * through getBaseHttpCallback2, which also receives the listener.
 */
package com.evrovo.book.newtchbzzy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.bean.book.ClazzListNewBean;
import com.evrovo.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CreateHomeworkModel extends BaseModel {

    public void getClazzList(String schoolId, String teacherId, final CreateHomeworkModelListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                TeacherSClassList teacherSClassList = null;
                // A null body or the literal "{}" counts as no classes: the listener still gets an
                // empty list rather than an error.
                if (callModelItem.obj != null && !"{}".equals(callModelItem.obj)) {
                    teacherSClassList = JSON.parseObject(callModelItem.obj, TeacherSClassList.class);
                }
                List<ClazzListNewBean> newBeanList = new ArrayList<>();
                if (teacherSClassList != null) {
                    // Managed classes are added before joined ones; a class in both lists appears
                    // twice, because nothing removes duplicates.
                    List<ClazzInfoBean> clazzInfoBeans = teacherSClassList.getManaged();
                    List<ClazzInfoBean> classInfoBeans = teacherSClassList.getJoined();
                    if (clazzInfoBeans != null && clazzInfoBeans.size() > 0) {
                        for (int i = 0; i < clazzInfoBeans.size(); i++) {
                            ClazzListNewBean newBean = new ClazzListNewBean();
                            newBean.setId(clazzInfoBeans.get(i).getId());
                            // Counts are stored as strings by concatenation, e.g. 32 becomes "32".
                            newBean.setStudentCount("" + clazzInfoBeans.get(i).getStudentCount());
                            newBean.setTeacherName(clazzInfoBeans.get(i).getTeacherName());
                            newBean.setGrade(clazzInfoBeans.get(i).getGrade());
                            newBean.setSchoolName(clazzInfoBeans.get(i).getSchoolName());
                            newBean.setUserId(clazzInfoBeans.get(i).getUserId());
                            newBean.setClazzNo(clazzInfoBeans.get(i).getClazzNo());
                            newBean.setClazzName(clazzInfoBeans.get(i).getClazzName());
                            newBean.setStudentApplyCount(""
                                    + clazzInfoBeans.get(i).getStudentApplyCount());
                            newBean.setGradeName(clazzInfoBeans.get(i).getGradeName());
                            newBean.setYear(clazzInfoBeans.get(i).getYear());
                            // Only the copied fields are set, so the checked and published flags
                            // keep the bean's defaults.
                            newBeanList.add(newBean);
                        }
                    }
                    if (classInfoBeans != null && classInfoBeans.size() > 0) {
                        for (int j = 0; j < classInfoBeans.size(); j++) {
                            ClazzListNewBean newBean = new ClazzListNewBean();
                            newBean.setId(classInfoBeans.get(j).getId());
                            newBean.setStudentCount("" + classInfoBeans.get(j).getStudentCount());
                            newBean.setTeacherName((classInfoBeans.get(j).getTeacherName()));
                            newBean.setGrade(classInfoBeans.get(j).getGrade());
                            newBean.setYear(classInfoBeans.get(j).getYear());
                            newBean.setGradeName(classInfoBeans.get(j).getGradeName());
                            newBean.setSchoolName(classInfoBeans.get(j).getSchoolName());
                            newBean.setUserId(classInfoBeans.get(j).getUserId());
                            newBean.setClazzNo(classInfoBeans.get(j).getClazzNo());
                            newBean.setClazzName(classInfoBeans.get(j).getClazzName());
                            newBean.setStudentApplyCount("" + classInfoBeans.get(j).getStudentApplyCount());
                            newBeanList.add(newBean);
                        }
                    }
                }
                // Called on every successful load, including the empty case.
                listener.getClazzList(newBeanList);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject originJson) {

            }
        };
        HttpUtil.createReq().queryMyClassByTeacher2(schoolId,
                teacherId).enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    public void findClazzsByUserId(String teaId, final CreateHomeworkModelListener listener) {
        OnBaseLoadSuccessData onBaseLoadSuccessData = new OnBaseLoadSuccessData() {
            @Override
            public void loadData(BaseCallModelItem callModelItem) {
                List<ClazzListNewBean> newBeanList = new ArrayList<>();
                // Unlike getClazzList, the response is already in bean form, so no mapping is
                // needed and the "{}" check is absent.
                if (callModelItem.getObj() != null) {
                    newBeanList = JSON.parseArray(callModelItem.getObj(), ClazzListNewBean.class);
                }
                listener.getClazzList(newBeanList);
            }

            @Override
            public void loadJsonData(JSONObject json, JSONObject originJson) {

            }
        };
        HttpUtil.createReq().findClazzsByUserId(teaId).enqueue(getBaseHttpCallback2(false, listener, onBaseLoadSuccessData));
    }

    /**
     * Extends the base listener, so one object gets both the class list and the base error and
     * status callbacks.
     */
    public interface CreateHomeworkModelListener extends BaseModel.BaseModelListener {
        void getClazzList(List<ClazzListNewBean> clazzList);
    }
}
