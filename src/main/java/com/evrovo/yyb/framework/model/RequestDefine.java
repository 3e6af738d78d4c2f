/*
 * Defines the two HTTP methods and a catalogue of server endpoints, where each enum constant pairs
 * a path with the method used to send it. Paths start with '/' and carry no host, so they are
 * meant to be joined to a base address elsewhere. Enum constants exist once per process, so the
 * setters on eRequestURL change that shared constant for every caller until the process ends.
 */
package com.evrovo.yyb.framework.model;

/**
 * Only a namespace for the two nested enums; it holds no state of its own.
 */
public class RequestDefine {
    /**
     * 请求方式
     */
    public enum eRequestType {
        /**
         * Each eRequestURL constant is built with one of these two values, so a switch over both
         * cases covers every endpoint as declared.
         */
        eRequestTypeGet,
        eRequestTypePost
    }

    /**
     * 请求地址类型，所有的地址在该doc中维护
     *
     */
    public enum eRequestURL {

        //账号 登陆 注册 验证 安全
        eRegister("/register", eRequestType.eRequestTypePost),//注册
        /**
         * Login and registration are POST, while fetching a message code is GET and lives under
         * the systemCheck path rather than a login path.
         */
        eLogin("/login", eRequestType.eRequestTypePost),//登陆
        eAssociatedLogin("/login/AssociatedLogin", eRequestType.eRequestTypePost),//联合登陆
        eLoginSendMsgCode("/systemCheck/sendMsgCode", eRequestType.eRequestTypeGet),//获取验证码
        eChangeLoginPhone("/user/changeLoginPhone", eRequestType.eRequestTypePost),//修改登陆手机号
        eVerifyResetPass("/user/verifyResetPass", eRequestType.eRequestTypePost),//忘记密码重置密码时 验证手机号和短信验证码

        //系统
        eSysUpdate("/systemCheck/checkVersion", eRequestType.eRequestTypeGet),//检测系统新版本
        /**
         * Location updates post to the appDistribution path, so this endpoint can't be found by
         * searching for a location prefix.
         */
        eLocation("/appDistribution/update", eRequestType.eRequestTypePost),//更新定位

        //系统消息
        eSysXiTongXiaoXiList("/appNews/list", eRequestType.eRequestTypeGet),//系统消息列表
        eSysXiTongXiaoXiItem("/appNews/get",eRequestType.eRequestTypeGet),//系统消息详情
        eSysXiTongXiaoXiReplyList("/appNews/getReplyList",eRequestType.eRequestTypeGet),//获取系统消息的回复列表
        eSysXiTongXiaoXiReply("/appNews/addNewsReply",eRequestType.eRequestTypePost),//系统消息添加回复

        //书籍详情相关
        eBookInfoList("/book/get", eRequestType.eRequestTypeGet),//获取书籍最新数据
        /**
         * Adding a hit posts to the userFavorite path, even though it sits in the book details
         * group.
         */
        eBookInfoAddHits("/userFavorite/addHits", eRequestType.eRequestTypePost),//添加关注
        eBookInfoHasNewMessage("/bookTalk/hasNewMessage", eRequestType.eRequestTypeGet),//记事讨论查看

        //双语阅读
        eShuangYuYueDuChapterList("/moduleDoubleRead/chapterList", eRequestType.eRequestTypeGet),//获取双语阅读章节列表
        eShuangYuYueDuDetailList("/moduleDoubleRead/detailList", eRequestType.eRequestTypeGet),//获取双语阅读文字详情
        eShuangYuYueDuWord("/moduleDoubleRead/query", eRequestType.eRequestTypeGet),//查询模块1体的讲解式内容

        //看图配音专区
        eKanTuPeiYinList("/bookDubbing/list", eRequestType.eRequestTypeGet),//获取配音词列表
        /**
         * In the dubbing group, only the upload, add-user, comment and like constants are POST;
         * the rest are GET.
         */
        eGetAllDubbingList("/bookDubbing/getAllDubbingList",eRequestType.eRequestTypeGet), //获取全部展示的看图配音
        eKanTuPeiYinPictureList("/bookDubbing/pictureList", eRequestType.eRequestTypeGet),//获取配音图片列表
        eKanTuPeiYinUserList("/bookDubbing/userList", eRequestType.eRequestTypeGet),//获取配音用户列表
        eKanTuPeiYinUserDubbingAudio("/bookDubbing/getUserDubbingAudio", eRequestType.eRequestTypeGet),//获取用户音频配音文件
        eKanTuPeiYinAudioUpload("/bookDubbing/audioUpload", eRequestType.eRequestTypePost),//上传音频配音文件
        eKanTuPeiYinAddDubbingUser("/bookDubbing/addDubbingUser", eRequestType.eRequestTypePost),//添加配音词用户 用户参与配音
        eKanTuPeiYinEvaluateList("/bookDubbing/evaluateList", eRequestType.eRequestTypeGet),//获取评价列表
        eKanTuPeiYinAddComment("/bookDubbing/addComment", eRequestType.eRequestTypePost),//添加评论
        eKanTuPeiYinAddLikes("/bookDubbing/addLikes", eRequestType.eRequestTypePost),//添加点赞

        //单词听写专区
        eDanCiTingXieList("/moduleWord/wordUnitList", eRequestType.eRequestTypeGet),//单词听写单元列表
        eDanCiTingXieWord("/moduleWord/wordDetailList", eRequestType.eRequestTypeGet),//单词听写单语详细

        //读书评论
        eShuYouPingLunList("/bookReview/list", eRequestType.eRequestTypeGet),//获取读书评论列表
        eShuYouPingLunAdd("/bookReview/addComment", eRequestType.eRequestTypePost),//添加读书评论
        eShuYouPingLunIsComment("/bookReview/isComment", eRequestType.eRequestTypeGet),//判断该用户是否添加过评论
        eShuYouPingLunAddParise("/bookReview/addParise", eRequestType.eRequestTypePost),//添加点赞


        //书给的相关接口
        eBookList("/userFavorite/list", eRequestType.eRequestTypeGet),//获取用户管理的书架中的书籍列表
        eBookRemove("/userFavorite/remove", eRequestType.eRequestTypePost),//将书籍从书架列表中移除
        eBookMove("/userFavorite/move", eRequestType.eRequestTypePost),//移动到另一本书架
        /**
         * Shares the /book/get path with eBookInfoList, but they are separate constants, so
         * calling setRequestUrl on one leaves the other unchanged.
         */
        eBookGet("/book/get", eRequestType.eRequestTypeGet),//获取图书对象 图书基础信息

        //试题解析相关
        eShiTiJieXiList("/moduleAnalyze/numList", eRequestType.eRequestTypeGet),//获取试题解析听力列表
        eShiTiJieXiInfo("/moduleAnalyze/queryInfo", eRequestType.eRequestTypeGet),//获取试题解析详情

        // 意见反馈接口
        eFeedbackAdd("/feedback/add", eRequestType.eRequestTypePost),// 意见反馈

        // 汉语生字
        eHanYuShengZiList("/moduleVocab/vocabUnitList", eRequestType.eRequestTypeGet),// 汉语生字单元列表
        eHanYuShengZiDetail("/moduleVocab/vocabDetailList", eRequestType.eRequestTypeGet),// 汉语生字单语详细

        //知识手册
        eZhiShiShouCeList("/moduleInmanual/directoryTree", eRequestType.eRequestTypeGet),// 知识手册目录数结构
        eZhiShiShouCeKnowledge("/inknowledge/get", eRequestType.eRequestTypeGet),// 知识手册知识点

        //校讯通告
        eXiaoXiTongGaoList("/bookMessage/list", eRequestType.eRequestTypeGet),// 校讯通告列表
        eXiaoXiTongGaoReplyList("/bookMessage/getMessageReplyList", eRequestType.eRequestTypeGet),// 校讯通告回复列表
        eXiaoXiTongGaoAddReply("/bookMessage/addMessageReply", eRequestType.eRequestTypePost),// 校讯通告添加回复


        //陪套复读
        ePeiTaoFuDuList("/moduleRepeat/list", eRequestType.eRequestTypeGet),// 配套复读列表
        /**
         * This constant and the later epeiTaoFuDuList both map to /moduleRepeat/list with GET and
         * differ only in the case of one letter, so both produce the same request.
         */
        ePeiTaoFuDuSegmentInfo("/moduleRepeat/getSegmentInfo",eRequestType.eRequestTypeGet),//配套复读段落信息

        //基石讨论
        eJiShiTaoLunList("/bookTalk/list", eRequestType.eRequestTypeGet),// 基石讨论列表
        eJiShiTaoLunAddTalk("/bookTalk/addTalk", eRequestType.eRequestTypePost),// 添加评论
        /**
         * Both discussion additions are POST but hit different paths, so choose the constant by
         * its path rather than by its comment.
         */
        eJiShiTaoLunUploadTalk("/bookTalk/talkUpload", eRequestType.eRequestTypePost),// 添加评论

        // 配套课件
        ePeiTaoKeJianList("/moduleResource/list", eRequestType.eRequestTypeGet),// 配套课件列表

        // 配套英音
        ePeiTaoyingyinList("/moduleVideo/list", eRequestType.eRequestTypeGet),// 配套英音/电影对白列表

        // 延伸素材
        eYanShenSuCaiList("/moduleResmat/list", eRequestType.eRequestTypeGet),// 延伸素材列表

        // 配套教案
        ePeiTaoJiaoAnList("/moduleResmat/listJa", eRequestType.eRequestTypeGet),// 配套教案列表

        // 图书点读
        eTuShuDianDuList("/moduleListen/list", eRequestType.eRequestTypeGet),// 课文朗读/图书点读列表

        // 配套复读
        epeiTaoFuDuList("/moduleRepeat/list", eRequestType.eRequestTypeGet),// 配套复读列表

        //趣味练习
        eQuWeiLianXiList("/moduleResmat/listQw", eRequestType.eRequestTypeGet),//趣味练习

        //微课堂
        eWeiKeTangList("/moduleVideo/listByMicro", eRequestType.eRequestTypeGet),//微课堂

        //点读相关
        eTuShuDianDuRectInfo("/moduleListen/getRectInfo", eRequestType.eRequestTypeGet),// 图书朗读点读时获取机器识别用到的录音模板信息
        /**
         * Declared GET although named as actions, so a caller that picks the method from
         * getRequestType() will issue a GET for both.
         */
        eSendAllToEmail("/moduleResmat/sendAllToEmail", eRequestType.eRequestTypeGet),// 获取配套课件、配套英音、配套教案的全部文件
        eSendSingleAttch("/moduleResmat/sendSingleAttch", eRequestType.eRequestTypeGet),// 获取配套课件、配套英音、配套教案的单个文件

        //用户
        eUserUploadHeadImage("/user/headUpload", eRequestType.eRequestTypePost),//上传头像
        eUserChangePass("/user/changePass", eRequestType.eRequestTypePost),//修改密码
        eUserChangeEmail("/user/changeEmail", eRequestType.eRequestTypePost),//修改邮箱
        eUserChangeSex("/user/changeSex", eRequestType.eRequestTypePost),//修改性别
        eUserChangePhone("/user/changePhone", eRequestType.eRequestTypePost),//修改手机号码
        eUserChangeName("/user/changeName", eRequestType.eRequestTypePost),//修改姓名
        eUserApplyType("/user/applyType", eRequestType.eRequestTypePost), //申请用户类型
        eUserGetInfoById("/user/get", eRequestType.eRequestTypeGet), //获取用户信息
        eUserGetInfoByName("/user/getPuserByLoginName", eRequestType.eRequestTypeGet),//根据登陆用户名获取用户信息
        eUserResetPasswordEmail("/user/sendResetPasswordEmail", eRequestType.eRequestTypePost),//发送重置密码邮件

        // 听力训练
        eTingLiXunLianList("/moduleOralunit/oralunitList", eRequestType.eRequestTypeGet),// 听力训练单元列表
        eTingLiXunLianDetail("/moduleOralunit/detailList", eRequestType.eRequestTypeGet),// 听力训练语言详细列表

        //支付
        eAlipayAdd("/currencyChange/alipayAdd", eRequestType.eRequestTypePost), //上传订单支付宝信息
        eWXPayAdd("/currencyChange/wxpayAdd", eRequestType.eRequestTypePost), // 上传订单微信信息
        eDeleteByPayNo("/currencyChange/deleteByPayNo", eRequestType.eRequestTypePost), // 支付失败删除订单
        /**
         * The semicolon ends the constant list; each constant above goes through the constructor
         * below once, when the enum is first loaded.
         */
        eGetBuyList("/currencyChange/getBuyList", eRequestType.eRequestTypeGet); //获取购买记录

        /**
         * Enum constructors are implicitly private, so the table above is the only place new
         * endpoints can be added.
         */
        eRequestURL(final String requestUrl, final eRequestType requestType) {
            this.requestUrl = requestUrl;
            this.requestType = requestType;
        }

        /**
         * Not final, so the setters can replace the path or method after loading, and the getters
         * return whatever was last set.
         */
        private String requestUrl;
        private eRequestType requestType;

        public eRequestType getRequestType() {
            return requestType;
        }

        /**
         * Returns the bare path, for example /login for eLogin, so the caller must prepend the
         * base address.
         */
        public String getRequestUrl() {
            return requestUrl;
        }
        /**
         * Changes the method on the single shared constant without synchronization, so every later
         * caller in the process sees the change, and other threads may not see it promptly.
         */
        public void setRequestType(eRequestType requestType) {
            this.requestType = requestType;
        }

        /**
         * Overwrites the path for every user of this constant; nothing restores the declared value
         * short of reloading the class.
         */
        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }
    }
}
