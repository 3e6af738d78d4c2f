/*
 * Fetches sign-in data through a PointPresenter, stores it globally, and turns its point records
 * into one SignCalendarBean per year and month, with the signed days marked. getSignInfo hides
 * loading and hands the records to getSignCalendarData. That method groups them by a "yyyy-MM"
 * key, and createSignCalendar builds each month bean. The shared java.util.Calendar field is
 * overwritten by every date conversion, and bgColor is read once, in the constructor.
 */
package com.evrovo.yyb.point.sign.calendar.model;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.PointRecordItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.point.model.PointModel;
import com.evrovo.yyb.point.model.PointPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignInfoPresenter extends BasePresenter<PointModel, BaseView> {

    /**
     * Created on the first getSignInfo call and reused by later calls.
     */
    PointPresenter pointPresenter;
    /**
     * Scratch calendar shared by both helper methods; each setTime call replaces what the previous
     * date left in it.
     */
    Calendar calendar;
    int bgColor;

    public SignInfoPresenter(BaseView mView){
        calendar = Calendar.getInstance();
        bgColor = ContextCompat.getColor(BaseApp.getBaseApp(), R.color.subOrange);
        setVM(new PointModel(), mView);
    }

    /**
     * years goes to the point request unchanged, and it is also parsed as "yyyy-MM" when no month
     * bean results.
     */
    public void getSignInfo(String years, BaseHttpViewListener< SignCalendarBean > callback){

        if(pointPresenter == null){
            pointPresenter = new PointPresenter(mView);
        }
        pointPresenter.getSignInfo(years, new BaseHttpViewListener<SignPointInfo>() {
            @Override
            public void setSuccess(@Nullable SignPointInfo item, @Nullable List<SignPointInfo> list, int page, Object... args) {
                mView.hideLoading();
                if(item != null){
                    // The result is stored globally before any beans are built, even when callback
                    // is null.
                    GloableParams.setSignPointInfo(item);
                    if(callback != null) {
                        List<SignCalendarBean> calendarBeans = getSignCalendarData(item.getPointRecordList());
                        // No records, or a parse failure during grouping, still yields one
                        // calendar row for years with no marked days when years parses.
                        if(calendarBeans.isEmpty()) {
                            SignCalendarBean emptyBean = createSignCalendar(years, null);
                            if(emptyBean != null) {
                                calendarBeans.add(emptyBean);
                            }
                        }
                        // Beans are passed as the list argument with a null item, and they come in
                        // HashMap iteration order, not sorted by month.
                        callback.setSuccess(null, calendarBeans, page);
                    }
                } else {
                    if(callback != null) {
                        // A successful response with a null body is turned into an error with code
                        // 0.
                        callback.setError(new HttpErrorItem(0, "", "数据不存在"));
                    }
                }


            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                mView.hideLoading();
                if(callback != null) {
                    callback.setError(error);
                }
            }
        });
    }

    /**
     * 获取 SignCalendarBean 数据
     */
    private List<SignCalendarBean> getSignCalendarData(List<PointRecordItem> pointRecordList){

        // Beans added before an exception are kept and returned, and the method never returns
        // null.
        List< SignCalendarBean > beans = new ArrayList<>();
        try {

            Map<String, List<PointRecordItem>> map = new HashMap<>();

            // A null record list throws inside the try, which ends in the toast and an empty list.
            for(int i = 0; i < pointRecordList.size(); i++){
                String dateStr = pointRecordList.get(i).getSignDate();
                Date date = Utils.stringToDate(dateStr, "yyyy-MM-dd");

                String dateKey = Utils.dateToString(date, "yyyy-MM");

                // A fresh list is used only for a new month key. For example, three records from
                // two months end as two keys, one holding two records.
                List<PointRecordItem> childList = new ArrayList<>();
                if(map.containsKey(dateKey)){
                    childList = map.get(dateKey);
                }

                childList.add(pointRecordList.get(i));
                map.put(dateKey, childList);
            }


            Iterator it = map.keySet().iterator();
            while(it.hasNext()){
                String dateStr = (String) it.next();
                // The key was formatted with "yyyy-MM", so createSignCalendar can parse it back
                // with that same pattern. A null bean means that parse already failed and showed
                // its own toast.
                SignCalendarBean bean = createSignCalendar(dateStr, map.get(dateStr));
                if(bean != null) {
                    beans.add(bean);
                }
            }


        } catch (Exception ex) {
            mView.showToast("数据格式错误");
        }

        return beans;
    }

    /**
     * 创建 SignCalendarBean
     */
    private SignCalendarBean createSignCalendar(String monthStr, List<PointRecordItem> pointRecordList){

        SignCalendarBean bean = new SignCalendarBean();
        try {
            // If pointRecordList is null, as in the fallback from getSignInfo, the bean gets an
            // empty map but still carries the year, month and label.
            Date date = Utils.stringToDate(monthStr, "yyyy-MM");

            calendar.setTime(date);
            bean.setItemViewType(SignCalendarItemType.CALENDAR_ITEM);
            bean.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so 3 becomes 4 here and for each marked day below.
            bean.setMonth(calendar.get(Calendar.MONTH) + 1);

            // The label joins the year, "年", the month and "月".
            bean.setContext(bean.getYear()+"年"+bean.getMonth()+"月");

            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
            if(pointRecordList != null) {
                for (int i = 0; i < pointRecordList.size(); i++) {
                    Date signDate = Utils.stringToDate(pointRecordList.get(i).getSignDate(), "yyyy-MM-dd");
                    calendar.setTime(signDate);
                    // Each sign date becomes a calendar-library day with the scheme "0" and the
                    // orange bgColor used as its mark.
                    com.haibin.calendarview.Calendar temp = new com.haibin.calendarview.Calendar();
                    temp.setYear(calendar.get(Calendar.YEAR));
                    temp.setMonth(calendar.get(Calendar.MONTH) + 1);
                    temp.setDay(calendar.get(Calendar.DATE));
                    temp.setScheme("0");
                    //标记颜色
                    temp.setSchemeColor(bgColor);
                    // Keys come from toString(), so two records on the same day end as a single
                    // entry.
                    map.put(temp.toString(), temp);
                }
            }
            bean.setMap(map);

        }catch (Exception ex){
            // No bean is returned when the month or a sign date cannot be parsed.
            mView.showToast("数据格式错误");
            return null;
        }
        return bean;
    }


}
