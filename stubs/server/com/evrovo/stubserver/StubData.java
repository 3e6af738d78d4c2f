// Stands in for the data of the app's backend (system settings, module switches, advertising positions, grades,
// textbooks): the small data set that StubServer answers from, besides what the app sends.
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
              "thirdAccessKey": {"isAuthentication": 0},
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

    /** Advertisements (AdListBean) by advertising position (positionId). */
    static final String ADS = """
            [
              {"id": "ad1", "positionId": "home", "name": "英语宝", "state": "1", "advType": "1",
               "imageUrl": "stubres/ad1.png", "androidLinkUrl": "", "h5LinkUrl": "", "content": "英语宝"}
            ]
            """;

    /** Grades (id, name) that registration chooses from. */
    static final String GRADES = """
            [
              {"id": "3", "name": "三年级"}, {"id": "4", "name": "四年级"}, {"id": "5", "name": "五年级"},
              {"id": "6", "name": "六年级"}, {"id": "7", "name": "七年级"}
            ]
            """;

    /** Textbooks: versions with their books, units and words. */
    static final String TEXTBOOKS = """
            [
              {"id": "1", "name": "英语（三年级起点）", "subject": "en",
               "books": [
                 {"id": "101", "name": "三年级上册", "gradeId": "3", "versionId": "1", "image": "stubres/book101.png",
                  "units": [
                    {"id": "10101", "name": "Unit 1 Hello!",
                     "words": [{"id": "1", "word": "hello", "mean": "你好", "audio": "stubres/hello.mp3"},
                               {"id": "2", "word": "name", "mean": "名字", "audio": "stubres/name.mp3"}],
                     "sentences": [{"id": "1", "text": "Hello! I'm Mike.", "mean": "你好！我是迈克。"}]},
                    {"id": "10102", "name": "Unit 2 Colours",
                     "words": [{"id": "3", "word": "red", "mean": "红色", "audio": "stubres/red.mp3"}],
                     "sentences": [{"id": "2", "text": "I see red.", "mean": "我看见红色。"}]}
                  ]},
                 {"id": "102", "name": "三年级下册", "gradeId": "3", "versionId": "1", "image": "stubres/book102.png",
                  "units": [
                    {"id": "10201", "name": "Unit 1 Welcome back to school!",
                     "words": [{"id": "4", "word": "school", "mean": "学校", "audio": "stubres/school.mp3"}],
                     "sentences": [{"id": "3", "text": "Welcome back!", "mean": "欢迎回来！"}]}
                  ]}
               ]}
            ]
            """;

    static JSONObject object(String text) {
        return JSON.parseObject(text);
    }

    static JSONArray array(String text) {
        return JSON.parseArray(text);
    }
}
