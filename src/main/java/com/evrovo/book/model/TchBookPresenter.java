/*
 * Connects a BaseView to a BookModel. Book, unit, quantity, choice-list and login-token requests
 * go to the model, and resource queries go to AppManager. Each outcome is relayed to a
 * caller-supplied BaseHttpViewListener, and hideLoading is called on both success and error.
 * Static tables map module id strings to BookModelPermissionItem entries (id, display name,
 * drawable), with separate tables for different screens. One BasePagerItem holds the paging state:
 * resource queries read its page size and index on every call, and its total is set only from the
 * first page.
 */
package com.evrovo.book.model;

import androidx.annotation.Nullable;

import com.evrovo.bean.ChooseInfoData;
import com.evrovo.book.R;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BasePagerItem;
import com.evrovo.framework.bean.BookUnitBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.LoginTokenBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Tch Book表现层
 */
public class TchBookPresenter extends BasePresenter<BookModel,BaseView> {

    /**
     * Shared paging state for queryMyResouce. It is read at call time, so whatever instance
     * setPagerItem last installed decides the page size and index of the next query.
     */
    private BasePagerItem pagerItem=new BasePagerItem();

    /**
     * Filled once at construction from getTchModelItem. That method builds a new HashMap on every
     * call, so edits to this map never reach other presenters or the static lookups.
     */
    Map<String, BookModelPermissionItem> dicModels = null;
    /**
     * The new BookModel is handed to setVM together with the view, and the request methods below
     * work through mModel and mView.
     */
    public TchBookPresenter(BaseView view) {
        setVM(new BookModel(),view);

        dicModels = getTchModelItem();
    }

    /**
     * Looks the id up in a freshly built teacher table and returns that entry's alias name.
     * Otherwise it falls back to the app name. For example, "13" yields the alias of the 课文动画
     * entry. "33" exists only in the class list and getModelItem, not in the teacher table, so it
     * yields the app name. A null id also yields the app name, because HashMap.containsKey(null)
     * is simply false here.
     */
    public static String getModelTitleByModelId(String modelId) {
        Map<String, BookModelPermissionItem> list = getTchModelItem();
        // The default is computed first so any id missing from the table still returns a non-empty
        // title source.
        String title = GloableParams.getBaseConstants().getAppName();
        if (list.containsKey(modelId) == true) {
            BookModelPermissionItem item = list.get(modelId);
            title = item.getAliasName();
        }

        return title;
    }

    /**
     * Builds the teacher module table as a new HashMap on every call, keyed by the same id string
     * passed as each item's first argument. Callers may modify the result freely.
     */
    public static Map<String, BookModelPermissionItem> getTchModelItem() {
        Map<String, BookModelPermissionItem> map = new HashMap<>();

        //课本点读
        map.put("8", new BookModelPermissionItem("8", "课本点读", R.drawable.tch_book_kbdd_icon, false));
        //课文动画
        map.put("13", new BookModelPermissionItem("13", "课文动画", R.drawable.tch_book_kwdh_icon, false));
        //跟读课文
        map.put("20", new BookModelPermissionItem("20", "跟读课文", R.drawable.tch_book_yypc_icon, false));
        //单词听写
        map.put("23", new BookModelPermissionItem("23", "单词听写", R.drawable.tch_book_dctx_icon, false));
        //趣味练习
        map.put("25", new BookModelPermissionItem("25", "趣味练习", R.drawable.tch_book_qwlx_icon, false));
        // "251" repeats the name and icon of "25", so both ids resolve to the same label and
        // drawable.
        map.put("251", new BookModelPermissionItem("251", "趣味练习", R.drawable.tch_book_qwlx_icon, false));
        //听力训练
        map.put("26", new BookModelPermissionItem("26", "听力训练", R.drawable.tch_book_tlxl_icon, false));
        //基础训练
        map.put("31", new BookModelPermissionItem("31", "基础训练", R.drawable.tch_book_jcxl_icon, false));
        //听课文
        map.put("32", new BookModelPermissionItem("32", "听课文", R.drawable.tch_book_tkw_icon, false));
        //巧记单词
        map.put("46", new BookModelPermissionItem("46", "巧记单词", R.drawable.tch_book_qjdc_icon, false));
        //课文配音
        map.put("47", new BookModelPermissionItem("47", "课文配音", R.drawable.tch_book_kwpy_icon, false));
        //假期生活答案
        map.put("48", new BookModelPermissionItem("48", "假期生活答案", R.drawable.tch_book_sjda_icon, false));
        //假期生活听力
        map.put("49", new BookModelPermissionItem("49", "假期生活听力", R.drawable.tch_book_sjtl_icon, false));
        //复习回顾
        map.put("50", new BookModelPermissionItem("50", "复习回顾", R.drawable.tch_book_fxhg_icon, false));
        //单元测试
        map.put("51", new BookModelPermissionItem("51", "单元测试", R.drawable.tch_book_dycs_icon, false));

        //字词听写
        map.put("67", new BookModelPermissionItem("67", "字词听写", R.drawable.tch_book_ywtx_icon, false));
        //课本点读
        map.put("68", new BookModelPermissionItem("68", "课本点读", R.drawable.tch_book_ywdd_icon, false));

        //背诵
        map.put("71", new BookModelPermissionItem("71", "课文背诵", R.drawable.book_kwbs_icon, false));
        // "147" reuses the drawable of "71" under a different name, so the icon alone cannot tell
        // these two modules apart.
        map.put("147", new BookModelPermissionItem("147", "课文点读", R.drawable.book_kwbs_icon, false));

        //基础训练
        map.put("108", new BookModelPermissionItem("108", "基础训练", R.drawable.tch_book_jcxl_icon, false));
        //形近字辨析
        map.put("110", new BookModelPermissionItem("110", "形近字辨析", R.drawable.tch_book_jcxl_icon, false));
        //听力专项
        map.put("113", new BookModelPermissionItem("113", "听力专项", R.drawable.book_tlzx_icon, false));
        //单元测试卷
        map.put("114", new BookModelPermissionItem("114", "单元测试卷", R.drawable.book_dycs_icon2, false));

        // The map has no defined iteration order, so any screen that needs a stable order must
        // sort the entries itself.
        return map;
    }

    /**
     * Returns an ordered list rather than a map, so the 33-then-39 insertion order is kept.
     * Neither id is in getTchModelItem, so getModelTitleByModelId gives the app name for both,
     * while getModelItem does contain them.
     */
    public static List<BookModelPermissionItem> getTchClassModelItem() {
        List<BookModelPermissionItem> classModels = new ArrayList<>();
        classModels.add(new BookModelPermissionItem("33", "布置练习", R.drawable.tch_bzzy_item, false));
        classModels.add(new BookModelPermissionItem("39", "布置记录", R.drawable.tch_jczy_item, false));
        return classModels;
    }

    /**
     * A broader module table built as a Hashtable, so put and get with a null key throw
     * NullPointerException instead of returning null. It adds ids the teacher table lacks (27, 29,
     * 33–40, 101–106) and omits some the teacher table has (251, 67, 68, 71 and others). Shared
     * ids can carry a different drawable: "31" uses tch_book_tlda_icon here but tch_book_jcxl_icon
     * in the teacher table, and "48" and "49" differ too.
     */
    public static Map<String, BookModelPermissionItem> getModelItem() {

        Map<String, BookModelPermissionItem> map = new Hashtable<>();

        //课本点读
        map.put("8", new BookModelPermissionItem("8", "课本点读", R.drawable.tch_book_kbdd_icon, false));
        //课文动画
        map.put("13", new BookModelPermissionItem("13", "课文动画", R.drawable.tch_book_kwdh_icon, false));
        //跟读课文
        map.put("20", new BookModelPermissionItem("20", "跟读课文", R.drawable.tch_book_yypc_icon, false));
        //单词听写
        map.put("23", new BookModelPermissionItem("23", "单词听写", R.drawable.tch_book_dctx_icon, false));
        //趣味练习
        map.put("25", new BookModelPermissionItem("25", "趣味练习", R.drawable.tch_book_qwlx_icon, false));
        //听力训练
        map.put("26", new BookModelPermissionItem("26", "听力训练", R.drawable.tch_book_tlxl_icon, false));
        //课外阅读
        map.put("27", new BookModelPermissionItem("27", "课外阅读", R.drawable.book_kwyd_icon, false));
        //微课堂
        map.put("29", new BookModelPermissionItem("29", "微课堂", R.drawable.book_wkt_icon,false));
        //基础训练
        map.put("31", new BookModelPermissionItem("31", "基础训练", R.drawable.tch_book_tlda_icon, false));
        //听课文
        map.put("32", new BookModelPermissionItem("32", "听课文", R.drawable.tch_book_tkw_icon, false));
        //布置练习
        map.put("33", new BookModelPermissionItem("33", "布置练习", R.drawable.tch_bzzy_item, false));
        //我的练习
        map.put("34", new BookModelPermissionItem("34", "我的练习", R.drawable.book_wdzy_icon, false));
        //班级管理
        map.put("35", new BookModelPermissionItem("35", "班级管理", R.drawable.bok_bjgl_icon, false));
        //布置记录
        map.put("39", new BookModelPermissionItem("39", "布置记录", R.drawable.tch_jczy_item, false));
        //我的班级
        map.put("37", new BookModelPermissionItem("37", "我的班级", R.drawable.book_wdbj_icon, false));
        //错题本
        map.put("40", new BookModelPermissionItem("40", "错题本", R.drawable.book_ctb_icon, false));
        //巧记单词
        map.put("46", new BookModelPermissionItem("46", "巧记单词", R.drawable.tch_book_qjdc_icon, false));
        //课文配音
        map.put("47", new BookModelPermissionItem("47", "课文配音", R.drawable.tch_book_kwpy_icon, false));
        //假期生活答案
        map.put("48", new BookModelPermissionItem("48", "假期生活答案", R.drawable.book_hjshda_icon, false));
        //假期生活听力
        map.put("49", new BookModelPermissionItem("49", "假期生活听力", R.drawable.tch_book_sjsh_icon, false));
        //复习回顾
        map.put("50", new BookModelPermissionItem("50", "复习回顾", R.drawable.tch_book_fxhg_icon, false));
        //单元测试
        map.put("51", new BookModelPermissionItem("51", "单元测试", R.drawable.tch_book_dycs_icon, false));

        //口语训练
        map.put("101", new BookModelPermissionItem("101", "口语训练", R.drawable.book_kyxl_icon, false));
        //扮演角色
        map.put("102", new BookModelPermissionItem("102", "扮演角色", R.drawable.book_jsby_icon, false));
        //课本点读
        map.put("103", new BookModelPermissionItem("103", "课本点读", R.drawable.book_kbdd_icon, false));
        //课文动画
        map.put("104", new BookModelPermissionItem("104", "课文动画", R.drawable.book_kwdh_icon, false));
        //同步听
        map.put("105", new BookModelPermissionItem("105", "同步听", R.drawable.book_tbt_icon, false));
        //语音评测
        map.put("106", new BookModelPermissionItem("106", "语音评测", R.drawable.book_yypc_icon, false));

        // A new Hashtable is built on each call, so callers get an independent copy.
        return map;
    }

    /**
     * The module table for the assignment screen, again a new Hashtable per call. Ids are not
     * consistent across tables: "40" means 影视片段 here but 错题本 in getModelItem. A title or icon must
     * therefore be looked up in the table that belongs to the calling screen.
     */
    public static Map<String, BookModelPermissionItem> getBzzyModelItem() {
        Map<String, BookModelPermissionItem> map = new Hashtable<>();

        //课本点读
        map.put("8", new BookModelPermissionItem("8", "课本点读", R.drawable.kbdd_module_icon, false));
        //课文动画
        map.put("13", new BookModelPermissionItem("13", "课文动画", R.drawable.kwdh_module_icon, false));
        //跟读课文
        map.put("20", new BookModelPermissionItem("20", "跟读课文", R.drawable.yypc_module_icon, false));
        //单词听写
        map.put("23", new BookModelPermissionItem("23", "单词听写", R.drawable.dctx_module_icon, false));
        //趣味练习
        map.put("25", new BookModelPermissionItem("25", "趣味练习", R.drawable.qwlx_module_icon, false));
        // As in the teacher table, "251" duplicates "25" here.
        map.put("251", new BookModelPermissionItem("251", "趣味练习", R.drawable.qwlx_module_icon, false));
        //听力训练
        map.put("26", new BookModelPermissionItem("26", "听力训练", R.drawable.tlxl_module_icon, false));
        //微课堂
        map.put("29", new BookModelPermissionItem("29", "微课堂", R.drawable.module_29,false));
        //基础训练
        map.put("31", new BookModelPermissionItem("31", "基础训练", R.drawable.jcxl_module_icon, false));
        //听课文
        map.put("32", new BookModelPermissionItem("32", "听课文", R.drawable.tkw_module_icon, false));

        // Ids 40–42 exist only in this table with these meanings and use the icon_bzzy_ drawables
        // rather than the _module_icon set.
        map.put("40", new BookModelPermissionItem("40", "影视片段", R.drawable.icon_bzzy_kwdh, false));
        map.put("41", new BookModelPermissionItem("41", "自定义练习", R.drawable.icon_bzzy_qwlx, false));
        map.put("42", new BookModelPermissionItem("42", "配套试卷", R.drawable.icon_bzzy_tlxl, false));

        map.put("47", new BookModelPermissionItem("47", "课文配音", R.drawable.kwpy_module_icon, false));
        // "24" and "52"–"56" all share kwpy_module_icon with "47", so those modules show the same
        // icon and differ only by name.
        map.put("24", new BookModelPermissionItem("24", "双语阅读", R.drawable.kwpy_module_icon, false));
        map.put("52", new BookModelPermissionItem("52", "绘本阅读", R.drawable.kwpy_module_icon, false));
        map.put("53", new BookModelPermissionItem("53", "开放作业", R.drawable.kwpy_module_icon, false));
        map.put("54", new BookModelPermissionItem("54", "电影片段", R.drawable.kwpy_module_icon, false));
        map.put("55", new BookModelPermissionItem("55", "综合预习", R.drawable.kwpy_module_icon, false));
        map.put("56", new BookModelPermissionItem("56", "综合复习", R.drawable.kwpy_module_icon, false));

        //口语训练
        map.put("101", new BookModelPermissionItem("101", "口语训练", R.drawable.kouyu_test, false));
        //扮演角色
        map.put("102", new BookModelPermissionItem("102", "扮演角色", R.drawable.jc_juese, false));
        //课本点读
        map.put("103", new BookModelPermissionItem("103", "课本点读", R.drawable.icon_bzzy_kbdd, false));
        //课文动画
        map.put("104", new BookModelPermissionItem("104", "课文动画", R.drawable.icon_bzzy_kwdh, false));
        //同步听
        map.put("105", new BookModelPermissionItem("105", "同步听", R.drawable.module_tbt, false));
        //语音评测
        map.put("106", new BookModelPermissionItem("106", "语音评测", R.drawable.icon_bzzy_yypc, false));
        return map;
    }

    /**
     * 获取课本信息
     */
    public void getBook(String bookId, final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        // No showLoading is called here, only hideLoading on each outcome. Success forwards the
        // single item with a null list and a count of 0. setListData and setMsg are left empty, so
        // a list-shaped or message-only reply never reaches the caller.
        mModel.getBook(bookId, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem bookInfoItem) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(bookInfoItem,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setListData(List<BookInfoItem> list, int allRecordCount) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Turns the version and name filters into arrays before calling AppManager. A null list
     * becomes a zero-length array, so AppManager always receives non-null arrays for these two.
     * For example, version ["a","b"] gives a length-2 array, and null gives length 0. types,
     * createdAt and orderType pass through unchanged, including null.
     */
    public void queryMyResouce(String[] types, String createdAt, List<String> version, List<String> itemName,String orderType, final BaseHttpViewListener<MyResourceItem> baseHttpViewListener){
        String[] versionStrS = null;
        String[] itemNameStrS = null;
        if (version!=null){
            versionStrS = version.toArray(new String[version.size()]);
        }else {
            versionStrS = new String[0];
        }
        if (itemName!=null){
            itemNameStrS = itemName.toArray(new String[itemName.size()]);
        }else {
            itemNameStrS = new String[0];
        }
        // Page size and index come from pagerItem at this moment. To load the next page, the
        // caller must advance the index on pagerItem before calling again.
        AppManager.getInstance().queryMyResouce(types, createdAt, versionStrS, itemNameStrS, orderType,pagerItem.getPageSize(),
                pagerItem.getPageIndex(), new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(@Nullable MyResourceItem item, @Nullable List<MyResourceItem> list, int allRecordCount, Object... objects) {
                        mView.hideLoading();
                        // 总数只在第一页时记录
                        if (pagerItem.getPageIndex() == 1){
                            pagerItem.setTotal(allRecordCount);
                        }
                        // Only the list and count are forwarded and the single item is dropped.
                        // Unlike getBookList, a null list is passed on as null.
                        baseHttpViewListener.setSuccess(null,list,allRecordCount);
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... objects) {
                        mView.hideLoading();
                        baseHttpViewListener.setError(errorItem);
                    }
                });
    }
    /**
     * 获取语文全部课本
     */
    public void getBookListByChinese(final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        // Empty strings for version, grade and tag fetch every Chinese book. The three shortcuts
        // below differ only in subject and tag.
        getBookList("", "", "", "chinese", baseHttpViewListener);
    }

    /**
     * 获取数学全部课本
     */
    public void getBookListByMath(final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        getBookList("", "", "", "math", baseHttpViewListener);
    }

    /**
     * 获取英语全部课本
     */
    public void getBookListByEnglish(final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        getBookList("", "", "", "english", baseHttpViewListener);
    }

    /**
     * 获取英语巧学单词全部课本
     */
    public void getBookListByEasyWord(final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        // Adds the qiaoxuedanci tag to restrict the English list to books for that word-learning
        // module.
        getBookList("", "", "qiaoxuedanci", "english", baseHttpViewListener);
    }

    /**
     * Shows loading before the request, and each outcome hides it again. A null list is replaced
     * with an empty list so callers can iterate without a null check. The server's record count is
     * not passed on, and callers always receive 0.
     */
    public void getBookList(String version, String grade, String tag, String subject, final BaseHttpViewListener<BookInfoItem> baseHttpViewListener) {
        mView.showLoading();
        mModel.getBookList(version, grade, tag, subject, new BaseHttpModelListener<BookInfoItem>() {
            @Override
            public void setItem(BookInfoItem bookInfoItem) {
            }

            @Override
            public void setListData(List<BookInfoItem> list, int allRecordCount) {
                mView.hideLoading();
                if (list == null)
                    list = new ArrayList<>();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * Asks getBookList2 with two empty filters for choice data. The list is forwarded as received,
     * so unlike getBookList it may reach the caller as null. The count is again reported as 0.
     */
    public void getChooseListData(final BaseHttpViewListener<ChooseInfoData> baseHttpViewListener) {
        mView.showLoading();
        mModel.getBookList2( "", "", new BaseHttpModelListener<ChooseInfoData>() {
            @Override
            public void setItem(ChooseInfoData bookInfoItem) {
            }

            @Override
            public void setListData(List<ChooseInfoData> list, int allRecordCount) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * 使用账户密码获取LoginToken
     * @param account 账户
     * @param password 密码
     */
    public void getLoginToken(String account,String password,final BaseHttpViewListener<LoginTokenBean> beanBaseHttpViewListener){
        // Credentials go to the model exactly as given. Success hands back the token bean alone,
        // with a null list. This method never calls showLoading, so any spinner must be started by
        // the caller.
        mModel.getLoginToken(account, password, new BaseHttpModelListener<LoginTokenBean>() {
            @Override
            public void setItem(LoginTokenBean bean) {
                mView.hideLoading();
                beanBaseHttpViewListener.setSuccess(bean,null,0);
            }

            @Override
            public void setListData(List<LoginTokenBean> list, int allRecordCount) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                beanBaseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }
    /**
     * 使用手机号和验证码获取LoginToken
     * @param mobile 手机号
     * @param vcode 验证码
     */
    public void getLoginTokenForMoblie(String mobile,String vcode,final BaseHttpViewListener<LoginTokenBean> beanBaseHttpViewListener){
        // Behaves like getLoginToken, but authenticates with a mobile number and verification code
        // instead of account and password.
        mModel.getLoginTokenForMoblie(mobile, vcode, new BaseHttpModelListener<LoginTokenBean>() {
            @Override
            public void setItem(LoginTokenBean bean) {
                mView.hideLoading();
                beanBaseHttpViewListener.setSuccess(bean,null,0);
            }

            @Override
            public void setListData(List<LoginTokenBean> list, int allRecordCount) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                beanBaseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Unit modules arrive through setListData. A null list becomes an empty one, and the count is
     * forwarded as 0. setItem does nothing, so a single-object reply is silently discarded and no
     * callback fires.
     */
    public void getbookunitmodule(String bookID, final BaseHttpViewListener<BookUnitBean> baseHttpViewListener){
        mModel.getbookunitmodule(bookID, new BaseHttpModelListener<BookUnitBean>() {
            @Override
            public void setItem(BookUnitBean bean) {

            }

            @Override
            public void setListData(List<BookUnitBean> list, int allRecordCount) {
                mView.hideLoading();
                if (list == null)
                    list = new ArrayList<>();
                baseHttpViewListener.setSuccess(null,list,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * 按课本ID查询数量
     *
     * @param bookId                 课本ID
     * @param baseHttpViewListener   回调接口
     */
    public void findBookQuantity(String bookId, final BaseHttpViewListener<Integer> baseHttpViewListener){
        // The quantity arrives as one Integer through setItem and is forwarded unchanged as the
        // success item. A list-shaped reply is ignored.
        mModel.findBookQuantity(bookId, new BaseHttpModelListener<Integer>() {
            @Override
            public void setItem(Integer response) {
                mView.hideLoading();
                baseHttpViewListener.setSuccess(response,null,0);
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                mView.hideLoading();
                baseHttpViewListener.setError(errorItem);
            }

            @Override
            public void setListData(List<Integer> list, int allRecordCount) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });
    }

    /**
     * Returns the live object rather than a copy, so changing its index or size through this
     * reference affects the next queryMyResouce call.
     */
    public BasePagerItem getPagerItem() {
        return pagerItem;
    }

    /**
     * Swaps in a different paging object. Its existing index, size and total are used from the
     * next query on.
     */
    public void setPagerItem(BasePagerItem bean){
        this.pagerItem = bean;
    }
}
