// Stands in for the data of the app's backend (system settings, module switches, advertising positions, regions,
// schools, textbooks with units): the small data set that StubServer answers from, besides what the app sends.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class StubData {

    private StubData() {
    }

    /** System settings (SysSetItem); systemTime and versionNum are filled in per request. */
    static final String SYS_SET = """
            {
              "id": "1",
              "versionMust": 0,
              "versionNew": 0,
              "versionTips": 0,
              "remoteUrl": "",
              "appDesc": "",
              "serverPhoneList": ["400-000-0000"],
              "serverPublicPicList": [],
              "thirdAccessKey": {"isAuthentication": 0, "ossAccessKeyId": "yyb-upload", "ossAccessKeySecret": "yyb-upload"},
              "obsConfig": {"bucketName": "yyb-files", "accessKey": "yyb-upload", "securityKey": "yyb-upload", "prefixUrl": ""},
              "vipType": "",
              "sparedPic": "",
              "wxCode": "",
              "offlineStatus": "0",
              "havArea": "0",
              "havShareGf": "",
              "domainSwitchType": "0",
              "petStatus": "0",
              "groupBuyStatus": 0,
              "iosVersionFlag": false,
              "schoolFlag": true,
              "shareUrl": "",
              "pocketUrl": "",
              "studentCodes": "",
              "teacherCodes": "",
              "appMenuList": [],
              "enMenuList": [
                {"id": "jc", "name": "教材", "newFlag": "0"},
                {"id": "sp", "name": "视频", "newFlag": "0"},
                {"id": "xq", "name": "兴趣", "newFlag": "0"}
              ],
              "zhMenuList": [
                {"id": "jc", "name": "教材", "newFlag": "0"}
              ]
            }
            """;

    /** Module switches (moduleType, switchStatus "1" = on). */
    static final String MODULE_SWITCHES = """
            [
              {"moduleType": "aibanxue", "switchStatus": "0"},
              {"moduleType": "aivip", "switchStatus": "0"}
            ]
            """;

    /**
     * Advertisements (AdListBean) by advertising position (positionId, as AppBaseConstants.getAdPositionId names
     * them): the splash, the home window, the English tab's banners of its three pages, the maths page's banner
     * (thinking training), the usher ads of the student's homework home and practice list (SyYrbxqAdInfo: a picture
     * peImg, or the texts pe*), the unit sync study's assistant teacher ("unitintg"); userLevels: the membership levels that see it ("none": no membership), absent for all. A
     * link is "jump:<page>,<arguments>" as BannerPageUtils splits it: h5LinkUrl a web page's, androidLinkUrl a screen's.
     */
    static final String ADS = """
            [
              {"id": "ad1", "positionId": "home", "name": "yyb", "state": "1", "advType": "1",
               "imageUrl": "stubres/ad1.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "yyb"},
              {"id": "ad2", "positionId": "splash", "name": "开学季", "state": "1", "advType": "1",
               "imageUrl": "stubres/ad2.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "开学季"},
              {"id": "ad3", "positionId": "home_window", "name": "开通会员", "state": "1", "advType": "1", "userLevels": "none",
               "imageUrl": "stubres/ad3.png", "androidLinkUrl": "", "h5LinkUrl": "jump:mixture,会员中心,20,1", "content": "开通会员，全部课程随心学"},
              {"id": "ad4", "positionId": "english_xx_banner", "name": "自然拼读", "state": "1", "advType": "3",
               "imageUrl": "stubres/ad4.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "自然拼读：26个字母的发音",
               "shareUrl": "", "shareType": "0"},
              {"id": "ad5", "positionId": "english_xx_banner", "name": "单词挑战", "state": "1", "advType": "3",
               "imageUrl": "stubres/ad5.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "单词挑战：每天10个新词",
               "shareUrl": "", "shareType": "0"},
              {"id": "ad6", "positionId": "english_xsc_banner", "name": "小升初冲刺", "state": "1", "advType": "3",
               "imageUrl": "stubres/ad6.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "小升初冲刺：语法专项",
               "shareUrl": "", "shareType": "0"},
              {"id": "ad7", "positionId": "english_cz_banner", "name": "初中听说", "state": "1", "advType": "3",
               "imageUrl": "stubres/ad7.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "初中听说：人机对话",
               "shareUrl": "", "shareType": "0"},
              {"id": "ad8", "positionId": "math_home_banner", "name": "思维训练", "state": "1", "advType": "1",
               "imageUrl": "stubres/ad8.png", "androidLinkUrl": "jump:mathtrainthought", "h5LinkUrl": "", "content": "思维训练"},
              {"id": "ad9", "positionId": "hkhepagecontent", "name": "学情报告", "state": "1", "advType": "1", "userLevels": "none",
               "peHonorific": "亲爱的家长：", "peAttractWriting": "开通会员，每次作业的学情报告一键查看", "peOrganize": "学习顾问",
               "peAttractLabel": "会员专享", "peBn": "去开通", "androidLinkUrl": "", "h5LinkUrl": "jump:mixture,会员中心,20,1", "content": "学情报告"},
              {"id": "ad10", "positionId": "usherhklxlb", "name": "错题精练", "state": "1", "advType": "1", "userLevels": "none",
               "peImg": "stubres/ad10.png", "androidLinkUrl": "", "h5LinkUrl": "jump:mixture,会员中心,20,1", "content": "错题精练"},
              {"id": "ad11", "positionId": "unitintg", "name": "添加助教", "state": "1", "advType": "3",
               "imageUrl": "stubres/ad11.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "添加助教：单元同步学的学习群，老师答疑、每周学习报告",
               "shareUrl": "", "shareType": "0"}
            ]
            """;

    /** Regions (ProviceInfoBean: province, city, county) that registration chooses the school's area from. */
    static final String REGIONS = """
            [
              {"areaCode": "110000", "areaName": "北京市", "areaList": [
                {"areaCode": "110100", "areaName": "北京市", "areaList": [
                  {"areaCode": "110101", "areaName": "东城区"}, {"areaCode": "110102", "areaName": "西城区"}]}]},
              {"areaCode": "310000", "areaName": "上海市", "areaList": [
                {"areaCode": "310100", "areaName": "上海市", "areaList": [
                  {"areaCode": "310101", "areaName": "黄浦区"}]}]}
            ]
            """;

    /**
     * Schools (AlterSchoolBean) with the region names ("area") that they stand in; "其它" stands everywhere;
     * onlyOverallHomework "1": its teachers assign only the whole homework of a unit.
     */
    static final String SCHOOLS = """
            [
              {"id": 1, "schoolName": "东城实验小学", "initials": "D", "isPrimary": "1", "isMiddle": "0", "isSenior": "0",
               "area": "北京市北京市东城区"},
              {"id": 2, "schoolName": "西城第一小学", "initials": "X", "isPrimary": "1", "isMiddle": "0", "isSenior": "0",
               "area": "北京市北京市西城区", "onlyOverallHomework": "1"},
              {"id": 3, "schoolName": "黄浦中学", "initials": "H", "isPrimary": "0", "isMiddle": "1", "isSenior": "0",
               "area": "上海市上海市黄浦区"},
              {"id": 9, "schoolName": "其它", "initials": "Q", "isPrimary": "1", "isMiddle": "1", "isSenior": "1", "area": ""}
            ]
            """;

    /** Textbooks (BookInfoItem): subject, grade, fascicule (up/down) and version; units in StubData.UNITS. */
    static final String BOOKS = """
            [
              {"id": "101", "name": "英语三年级上册", "subject": "english", "subjectStr": "英语", "segment": "primary",
               "grade": "threeGrade", "gradeStr": "三年级", "fascicule": "up", "fasciculeStr": "上册",
               "version": "rjb", "versionStr": "人教版", "image": "stubres/book101.png", "isEnable": true, "isRelease": true},
              {"id": "102", "name": "英语三年级下册", "subject": "english", "subjectStr": "英语", "segment": "primary",
               "grade": "threeGrade", "gradeStr": "三年级", "fascicule": "down", "fasciculeStr": "下册",
               "version": "rjb", "versionStr": "人教版", "image": "stubres/book102.png", "isEnable": true, "isRelease": true},
              {"id": "201", "name": "英语四年级上册", "subject": "english", "subjectStr": "英语", "segment": "primary",
               "grade": "fourGrade", "gradeStr": "四年级", "fascicule": "up", "fasciculeStr": "上册",
               "version": "wyb", "versionStr": "外研版", "image": "stubres/book201.png", "isEnable": true, "isRelease": true},
              {"id": "701", "name": "英语七年级上册", "subject": "english", "subjectStr": "英语", "segment": "junior",
               "grade": "sevenGrade", "gradeStr": "七年级", "fascicule": "up", "fasciculeStr": "上册",
               "version": "rjb", "versionStr": "人教版", "image": "stubres/book701.png", "isEnable": true, "isRelease": true},
              {"id": "301", "name": "语文三年级上册", "subject": "chinese", "subjectStr": "语文", "segment": "primary",
               "grade": "threeGrade", "gradeStr": "三年级", "fascicule": "up", "fasciculeStr": "上册",
               "version": "bbb", "versionStr": "部编版", "image": "stubres/book301.png", "isEnable": true, "isRelease": true},
              {"id": "401", "name": "数学三年级上册", "subject": "math", "subjectStr": "数学", "segment": "primary", "segmentStr": "小学",
               "grade": "threeGrade", "gradeStr": "三年级", "fascicule": "up", "fasciculeStr": "上册",
               "version": "rjb", "versionStr": "人教版", "image": "stubres/book401.png", "isEnable": true, "isRelease": true}
            ]
            """;

    /**
     * Modules (BookModelPermissionItem) that every book's home shows: moduleId as OpenModuleUtil opens it; a module
     * with a userType only for users of that type (1 student: do homework, my class, unit sync exercise; 2 teacher: assign homework,
     * class management, check homework).
     */
    static final String BOOK_MODULES = """
            [
              {"moduleId": "8", "name": "课本点读", "aliasName": "点读", "state": "1", "freeCount": 1, "imgIcon": "stubres/m8.png"},
              {"moduleId": "461", "name": "巧学单词", "aliasName": "单词", "state": "1", "imgIcon": "stubres/m461.png"},
              {"moduleId": "2000", "name": "口语训练", "aliasName": "口语", "state": "1", "imgIcon": "stubres/m2000.png"},
              {"moduleId": "32", "name": "听课文", "aliasName": "听课文", "state": "1", "imgIcon": "stubres/m32.png"},
              {"moduleId": "20", "name": "语音测评", "aliasName": "语音测评", "state": "1", "imgIcon": "stubres/m20.png"},
              {"moduleId": "50", "name": "复习", "aliasName": "复习", "state": "1", "imgIcon": "stubres/m50.png"},
              {"moduleId": "150", "name": "人教点读", "aliasName": "人教点读", "state": "1", "imgIcon": "stubres/m150.png"},
              {"moduleId": "377", "name": "磨耳朵", "aliasName": "磨耳朵", "state": "1", "imgIcon": "stubres/m377.png"},
              {"moduleId": "361", "name": "磨耳精听", "aliasName": "精听", "state": "1", "imgIcon": "stubres/m361.png"},
              {"moduleId": "362", "name": "随身听", "aliasName": "随身听", "state": "1", "imgIcon": "stubres/m362.png"},
              {"moduleId": "34", "name": "做作业", "aliasName": "作业", "state": "1", "imgIcon": "stubres/m34.png", "userType": "1"},
              {"moduleId": "37", "name": "我的班级", "aliasName": "班级", "state": "1", "imgIcon": "stubres/m37.png", "userType": "1"},
              {"moduleId": "520", "name": "单元练习", "aliasName": "练习", "state": "1", "imgIcon": "stubres/m37.png", "userType": "1"},
              {"moduleId": "33", "name": "布置作业", "aliasName": "布置", "state": "1", "imgIcon": "stubres/m33.png", "userType": "2"},
              {"moduleId": "35", "name": "班级管理", "aliasName": "班级", "state": "1", "imgIcon": "stubres/m35.png", "userType": "2"},
              {"moduleId": "39", "name": "检查作业", "aliasName": "检查", "state": "1", "imgIcon": "stubres/m39.png", "userType": "2"}
            ]
            """;

    /**
     * Modules of a Chinese book's home (ExpandChineseFragment), by where the page reads them ("place"): "book" its fixed
     * entries (147 point-reading, 67 dictation), "qjxx" its column (poetry shown apart, then the grid), "index" the
     * entries under the column (118 step reading, jdsd470 classic recitation).
     */
    static final String CN_BOOK_MODULES = """
            [
              {"moduleId": "147", "name": "课文点读", "state": "1", "freeCount": 2, "imgIcon": "stubres/m147.png", "place": "book"},
              {"moduleId": "67", "name": "字词听写", "state": "1", "imgIcon": "stubres/m67.png", "place": "book"},
              {"moduleId": "poetry", "name": "诗词大会", "state": "1", "imgIcon": "stubres/mpoetry.png", "place": "qjxx"},
              {"moduleId": "xxpy", "name": "拼音街", "state": "1", "imgIcon": "stubres/mxxpy.png", "place": "qjxx"},
              {"moduleId": "chineseRiddle", "name": "谜语", "state": "1", "imgIcon": "stubres/mriddle.png", "place": "qjxx"},
              {"moduleId": "ywphrase", "name": "成语宝典", "state": "1", "imgIcon": "stubres/mphrase.png", "place": "qjxx"},
              {"moduleId": "118", "name": "同步阅读", "state": "1", "imgIcon": "stubres/m118.png", "place": "index"},
              {"moduleId": "jdsd470", "name": "经典诵读", "state": "1", "imgIcon": "stubres/mjdsd.png", "place": "index"}
            ]
            """;

    /** Units of the books, with words and sentences (audio and pictures are placeholders). */
    static final String UNITS = """
            [
              {"id": "10101", "bookId": "101", "name": "Unit 1 Hello!",
               "words": [{"id": "1", "word": "hello", "mean": "你好", "audio": "stubres/hello.mp3"},
                         {"id": "2", "word": "name", "mean": "名字", "audio": "stubres/name.mp3"}],
               "sentences": [{"id": "1", "text": "Hello! I'm Mike.", "mean": "你好！我是迈克。"}]},
              {"id": "10102", "bookId": "101", "name": "Unit 2 Colours",
               "words": [{"id": "3", "word": "red", "mean": "红色", "audio": "stubres/red.mp3"}],
               "sentences": [{"id": "2", "text": "I see red.", "mean": "我看见红色。"}]},
              {"id": "10201", "bookId": "102", "name": "Unit 1 Welcome back to school!",
               "words": [{"id": "4", "word": "school", "mean": "学校", "audio": "stubres/school.mp3"},
                         {"id": "5", "word": "teacher", "mean": "老师", "audio": "stubres/teacher.mp3"}],
               "sentences": [{"id": "3", "text": "Welcome back!", "mean": "欢迎回来！"}]},
              {"id": "10202", "bookId": "102", "name": "Unit 2 My family",
               "words": [{"id": "7", "word": "father", "mean": "爸爸", "audio": "stubres/father.mp3"}],
               "sentences": [{"id": "4", "text": "This is my father.", "mean": "这是我爸爸。"}]},
              {"id": "70101", "bookId": "701", "name": "Unit 1 My name's Gina.",
               "words": [{"id": "6", "word": "nice", "mean": "好的", "audio": "stubres/nice.mp3"}],
               "sentences": [{"id": "6", "text": "Nice to meet you!", "mean": "很高兴见到你！"}]}
            ]
            """;

    /** The book modules that the user (null: nobody signed in) sees: those of no userType and those of theirs. */
    static JSONArray bookModules(JSONObject user) {
        JSONArray modules = array(BOOK_MODULES);
        modules.removeIf(m -> ((JSONObject) m).containsKey("userType")
                && (user == null || !((JSONObject) m).getString("userType").equals(user.getString("type"))));
        return modules;
    }

    static JSONObject object(String text) {
        return JSON.parseObject(text);
    }

    static JSONArray array(String text) {
        return JSON.parseArray(text);
    }
}
