// Stands in for the backend's dubbing and picture-book data: the picture books (with their categories, pages and
// paragraphs) that DubbingRoutes answers from.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class DubbingData {

    private DubbingData() {
    }

    /**
     * Picture-book categories (PictureBookCategoryInfo / BookReadHomeBean.CategoryInfoBean): first level with an
     * empty pId, second level under its first.
     */
    static final String BOOK_CATEGORIES = """
            [{"id": "pc1", "pId": "", "name": "童话故事", "subject": "english"},
             {"id": "pc2", "pId": "", "name": "自然科学", "subject": "english"},
             {"id": "pc11", "pId": "pc1", "name": "动物童话", "subject": "english"},
             {"id": "pc12", "pId": "pc1", "name": "寓言故事", "subject": "english"},
             {"id": "pc21", "pId": "pc2", "name": "天气", "subject": "english"},
             {"id": "pc22", "pId": "pc2", "name": "植物", "subject": "english"}]
            """;

    /**
     * Picture books (PictureBookInfo, KanTuPeiYinListItem): bookReadAuth 2 free to read, 1 members only; limitExempt
     * books stand in the free zone; competition a book of a dubbing competition (its dubbers give their contact first);
     * visitTimes is the count before this server's reads; isTranscribe/isPractise "0"
     * the book has recording/exercises. Each has two pages (PictureBookResInfo) of paragraphs (PictureBookAudioResInfo);
     * a book with exercises has its questions (QuestionItem: choices, rightAnswer the letter of the right option).
     */
    static final String PICTURE_BOOKS = """
            [{"id": "pb1", "dubbingId": "pb1", "bookReadId": "pb1", "name": "The Little Fox", "translateName": "小狐狸",
              "introduction": "A little fox looks for his home.", "grade": "threeGrade", "readDifficulty": "1",
              "firstCategory": "pc1", "firstCategoryName": "童话故事", "secondCategory": "pc11", "secondCategoryName": "动物童话",
              "vocabularyQuantity": 120, "readTime": 5, "bookReadAuth": 2, "limitExempt": true, "visitTimes": 30,
              "isRedeemCode": "0", "commodityPoint": 0, "userCount": 12, "hotspotName": "热门绘本", "screenFormat": "1",
              "isTranscribe": "0", "isPractise": "0", "image1": "stubres/pb1.png",
              "pages": [{"id": "pb1p1", "imageText": "I am a little fox.", "translate": "我是一只小狐狸。"},
                        {"id": "pb1p2", "imageText": "Where is my home?", "translate": "我的家在哪里？"}],
              "questions": [{"id": "pb1q1", "subject": "english", "questionType": "question_type_chiose", "scoreVal": 50,
                             "caption": "Who is the story about?", "title": "The Little Fox", "rightAnswer": "A",
                             "optionList": [{"id": "pb1q1a", "abc": "A", "content": "A little fox", "isRight": true, "index": 0},
                                            {"id": "pb1q1b", "abc": "B", "content": "A big tree", "isRight": false, "index": 1}]},
                            {"id": "pb1q2", "subject": "english", "questionType": "question_type_chiose", "scoreVal": 50,
                             "caption": "What does the fox look for?", "title": "The Little Fox", "rightAnswer": "B",
                             "optionList": [{"id": "pb1q2a", "abc": "A", "content": "His food", "isRight": false, "index": 0},
                                            {"id": "pb1q2b", "abc": "B", "content": "His home", "isRight": true, "index": 1}]}]},
             {"id": "pb2", "dubbingId": "pb2", "bookReadId": "pb2", "name": "Rainy Day", "translateName": "下雨天",
              "introduction": "It rains all day.", "grade": "fourGrade", "readDifficulty": "2",
              "firstCategory": "pc2", "firstCategoryName": "自然科学", "secondCategory": "pc21", "secondCategoryName": "天气",
              "vocabularyQuantity": 80, "readTime": 4, "bookReadAuth": 1, "limitExempt": false, "visitTimes": 20,
              "isRedeemCode": "0", "commodityPoint": 20, "userCount": 5, "hotspotName": "热门绘本", "screenFormat": "1",
              "isTranscribe": "0", "isPractise": "1", "image1": "stubres/pb2.png",
              "pages": [{"id": "pb2p1", "imageText": "It is raining.", "translate": "下雨了。"},
                        {"id": "pb2p2", "imageText": "Take an umbrella.", "translate": "带把伞。"}]},
             {"id": "pb3", "dubbingId": "pb3", "bookReadId": "pb3", "name": "The Big Tree", "translateName": "大树",
              "introduction": "A tree grows in the park.", "grade": "threeGrade", "readDifficulty": "1",
              "firstCategory": "pc2", "firstCategoryName": "自然科学", "secondCategory": "pc22", "secondCategoryName": "植物",
              "vocabularyQuantity": 60, "readTime": 3, "bookReadAuth": 2, "limitExempt": true, "visitTimes": 10,
              "isRedeemCode": "0", "commodityPoint": 0, "userCount": 3, "hotspotName": "热门绘本", "screenFormat": "1",
              "isTranscribe": "0", "isPractise": "1", "image1": "stubres/pb3.png", "competition": true,
              "pages": [{"id": "pb3p1", "imageText": "This is a big tree.", "translate": "这是一棵大树。"},
                        {"id": "pb3p2", "imageText": "Birds sing in the tree.", "translate": "鸟儿在树上唱歌。"}]},
             {"id": "pb4", "dubbingId": "pb4", "bookReadId": "pb4", "name": "The Clever Crow", "translateName": "聪明的乌鸦",
              "introduction": "A crow drinks water from a jar.", "grade": "fourGrade", "readDifficulty": "2",
              "firstCategory": "pc1", "firstCategoryName": "童话故事", "secondCategory": "pc12", "secondCategoryName": "寓言故事",
              "vocabularyQuantity": 90, "readTime": 4, "bookReadAuth": 1, "limitExempt": false, "visitTimes": 15,
              "isRedeemCode": "0", "commodityPoint": 0, "userCount": 2, "hotspotName": "热门绘本", "screenFormat": "1",
              "isTranscribe": "1", "isPractise": "1", "image1": "stubres/pb4.png",
              "pages": [{"id": "pb4p1", "imageText": "The crow is thirsty.", "translate": "乌鸦口渴了。"},
                        {"id": "pb4p2", "imageText": "He drops stones into the jar.", "translate": "他把石子放进瓶子里。"}]}]
            """;

    /**
     * Picture-book series (套书: SeriesInfoBean, PictureBookSeriesInfo, ReadingMaterBean) with their parts (classifyList)
     * and books (a book of DubbingData and its part): isRecommend "1" stands in the hall's 精品系列; isExchange "1" is a
     * series of printed books whose code (redeemCode) opens them, in the hall's 实体书兑换专区.
     */
    static final String BOOK_SERIES = """
            [{"id": "ps1", "name": "Reading Ladder", "translateName": "阅读阶梯", "subject": "english", "grade": "",
              "frontCoverImage": "stubres/ps1.png", "headImage": "stubres/ps1-head.png", "popularize": "从易到难的分级读物",
              "introduction": "Stories from the first steps of reading to longer tales.", "difficultyLevel": "1",
              "isRecommend": "1", "isExchange": "0", "redeemCode": "",
              "classifyList": [{"id": "ps1c1", "name": "Level 1"}, {"id": "ps1c2", "name": "Level 2"}],
              "books": [{"bookReadId": "pb1", "classifyId": "ps1c1"}, {"bookReadId": "pb3", "classifyId": "ps1c1"},
                        {"bookReadId": "pb2", "classifyId": "ps1c2"}]},
             {"id": "ps2", "name": "Rainbow Readers", "translateName": "彩虹读本", "subject": "english", "grade": "",
              "frontCoverImage": "stubres/ps2.png", "headImage": "stubres/ps2-head.png", "popularize": "实体书配套绘本",
              "introduction": "The printed books' stories, opened by the code inside each book.", "difficultyLevel": "2",
              "isRecommend": "0", "isExchange": "1", "redeemCode": "RB2024",
              "classifyList": [],
              "books": [{"bookReadId": "pb4", "classifyId": ""}, {"bookReadId": "pb2", "classifyId": ""}]}]
            """;

    /**
     * Dubbing show contests (ActivityInfoItemBean): a contest (no parentId) and its pieces (each the fun dubbing resource
     * to dub, resourceId); start and end in days from the server's clock; activityType the kind of the activity zone's
     * entry ("0" the dubbing show's page).
     */
    static final String DUBBING_SHOWS = """
            [{"id": "act1", "parentId": "", "title": "全国少儿英语配音秀", "type": "1", "activityType": "0", "activityUrl": "stubres/act1.png",
              "startDay": -1, "endDay": 7, "childrenNum": 3, "initNumber": 100, "grades": "1-3年级,4-6年级,7-9年级"},
             {"id": "act1a", "parentId": "act1", "title": "Peppa at the Park", "type": "2", "activityUrl": "stubres/act1a.png",
              "startDay": -1, "endDay": 3, "initNumber": 40, "resourceId": "d1"},
             {"id": "act1b", "parentId": "act1", "title": "The Lion King", "type": "2", "activityUrl": "stubres/act1b.png",
              "startDay": 3, "endDay": 7, "initNumber": 0, "resourceId": "d2"}]
            """;

    /** The dubbing show's divisions (DivisionBean) and their cities. */
    static final String DUBBING_SHOW_DIVISIONS = """
            [{"province": "北京", "grades": "1-3年级,4-6年级,7-9年级", "cities": "东城区,海淀区"},
             {"province": "上海", "grades": "1-3年级,4-6年级,7-9年级", "cities": "黄浦区,浦东新区"}]
            """;

    /** The anniversary campaign's sentence to record (AnniversaryDubbingItem). */
    static final String BLESSING_SENTENCE = """
            {"id": "zn1", "content": "Happy birthday to you, my dear friend!", "translate": "祝你生日快乐，我亲爱的朋友！",
             "mp3Url": "stubres/zn1.mp3", "mp3Time": 5}
            """;

    /** Blessings other users recorded (AnniversaryRecordItem). */
    static final String BLESSINGS = """
            [{"id": "bl-u1", "userId": "u1", "dubbingId": "zn1", "mp3Url": "stubres/bl1.mp3", "score": 92, "likeCount": 5,
              "listenCount": 12, "puserName": "小明", "createDate": "2018-10-01"},
             {"id": "bl-u2", "userId": "u2", "dubbingId": "zn1", "mp3Url": "stubres/bl2.mp3", "score": 85, "likeCount": 3,
              "listenCount": 7, "puserName": "小红", "createDate": "2018-10-02"}]
            """;

    /** Contests (ContestItemBean) with their grades (GradeItem). */
    static final String CONTESTS = """
            [{"id": "ct1", "title": "英语书写大赛", "content": "英语书写大赛开始报名", "image": "stubres/ct1.png",
              "grades": [{"id": "ct1-3", "title": "三年级组", "image": "stubres/ct1-3.png"},
                         {"id": "ct1-4", "title": "四年级组", "image": "stubres/ct1-4.png"}]}]
            """;

    /** The writing contest's entrants (WritingContestUserItem) per grade. */
    static final String WRITING_ENTRANTS = """
            [{"userId": "w1", "userName": "韩梅梅", "gradeId": "ct1-3", "likesTimes": 8, "shareTimes": 2, "hitTimes": 30,
              "evaluateTimes": 3, "evaluateAvgStar": 4.5, "updateDate": "2018-05-02", "imageFile": "stubres/w1.png"},
             {"userId": "w2", "userName": "李华", "gradeId": "ct1-3", "likesTimes": 5, "shareTimes": 1, "hitTimes": 12,
              "evaluateTimes": 1, "evaluateAvgStar": 4.0, "updateDate": "2018-05-03", "imageFile": "stubres/w2.png"},
             {"userId": "w3", "userName": "王芳", "gradeId": "ct1-4", "likesTimes": 6, "shareTimes": 0, "hitTimes": 9,
              "evaluateTimes": 2, "evaluateAvgStar": 3.5, "updateDate": "2018-05-04", "imageFile": "stubres/w3.png"}]
            """;

    static JSONArray pictureBooks() {
        return JSONArray.parseArray(PICTURE_BOOKS);
    }

    static JSONObject pictureBook(String id) {
        for (Object item : pictureBooks()) {
            if (((JSONObject) item).getString("id").equals(id)) return (JSONObject) item;
        }
        // the story page of a word course's period (its dubbing, WordCourseDubbingDetailsActivity)
        return EnglishExtraRoutes.courseBookRead(id);
    }

    static JSONArray series() {
        return JSONArray.parseArray(BOOK_SERIES);
    }

    static JSONObject series(String id) {
        for (Object item : series()) {
            if (((JSONObject) item).getString("id").equals(id)) return (JSONObject) item;
        }
        return null;
    }

    static JSONArray categories() {
        return JSONArray.parseArray(BOOK_CATEGORIES);
    }
}
