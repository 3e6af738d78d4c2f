/*
 * Builds a storage location for downloaded files and returns the result of FileHelper.crSDFile.
 * The location is made from an optional leading segment, a fixed folder name chosen by download
 * kind, and any extra sub-segments. The eDownLoadFileName constant is the only input that picks
 * the fixed folder: the switch in getSaveDownLoadPathByName maps each constant to its folder
 * string. Null or empty pieces are dropped before the segments are handed on in order. Nothing is
 * kept between calls.
 */
package com.evrovo.framework.download;

import android.text.TextUtils;

import com.evrovo.framework.utils.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; its one method is static and can be called without creating an object.
 */
public class DownLoadFileDefine {

    /**
     * Download kinds. The constant alone decides the fixed folder segment. A constant added here
     * without a matching case in getSaveDownLoadPathByName goes to the default branch, which adds
     * no folder. eWordSearch and eDB both map to "db", so their files share one folder.
     */
    public enum eDownLoadFileName {
        eDownLoadRootPath,  //root目录
        eDownLoadFileZiDongShengJi,  //自动升级
        eDownLoadFileKanTuPeiYin,  //看图配音
        eDownLoadFileHanYuShengZi,  //汉语生字
        eDownLoadFileShuangYuYueDu,  //双语阅读
        eDownLoadFilePeiTaoFuDu,  //配套复读
        eDownLoadFilePeiTaoKeJian,  //配套课件
        eDownLoadFileYanShenSuCai,  //延伸素材
        eDownLoadTuShuDianDu,  //图书点读
        eDownLoadPeiTaoJiaoAn,
        eDownLoadPeiTaoYingYin,
        eDownLoadQuWeiLianXi,
        eDownLoadWeiKeTang,
        eDownLoadYuYinPingCe,
        eDownLoadWord,
        eDownLoadListenExercuse,
        eDownLoadChat,
        eDownLoadGrounding,
        eHeadImage, //头像图片缓存
        eWordSearch,
        eDB, //数据库文件
        eExpand, //类似语文的作业练习生字
        eSentence, //翻译女孩试用
        eHomework, //作业
        eVideo, //语文小视频
        eSpread, //趣味查询--近义词  反义词
        eTercentenary, //三百千
        eMicroclass, //微课
        eDubbingShow, //趣味配音
        eHomeworkSpeech,//作业口语
        eAdv, //广告图片
        wordcourse, //单元配套整套
        wordcourseH5, //单元配套h5
        eSpokenNightHundred, //口语100句
        eCnRecitation, //课文朗读
        photoEdit, //头像编辑框
        pinyinGame, //拼音游戏
        eFunDubbing, //趣味配音
        pictureBook,//绘本
        h5,//通用h5文件
        mentalArithmetic,//口算
        chineseRecite,//语文朗诵
        tcPhonics, //英语自然拼音
        flutterSpeech, //语音评测

    }

    /**
     * Returns FileHelper.crSDFile applied to the non-empty segments in the order act, folder, then
     * paths from left to right. Null and empty strings are skipped, since TextUtils.isEmpty is
     * true for both. Example: act "u1", eDownLoadWord and paths ("book", "", null, "unit2") give
     * ["u1", "word", "book", "unit2"]. Act null with eDownLoadRootPath and no paths gives an empty
     * array.
     */
    public static String getSaveDownLoadPathByName(String act, eDownLoadFileName fileName, String... paths) {
        String path;
        List<String> pathList = new ArrayList<String>();

        // Switching on a null fileName throws NullPointerException before any segment is built.
        // Each case assigns path once, so it is definitely assigned. Cases with break inside their
        // braces behave the same as those with break after them.
        switch (fileName) {
            // The root kind adds no folder, so the segments hold only act and paths.
            case eDownLoadRootPath: {
                path = "";
            }
            break;
            case eDownLoadFileZiDongShengJi: {
                path = "update";
            }
            break;
            case eDownLoadFileKanTuPeiYin: {
                path = "ktpy";
            }
            break;
            case eDownLoadFileHanYuShengZi: {
                path = "hysz";
            }
            break;
            case eDownLoadFileShuangYuYueDu: {
                path = "syyd";
            }
            break;
            case eDownLoadFilePeiTaoFuDu: {
                path = "ptfd";
            }
            break;
            case eDownLoadFilePeiTaoKeJian: {
                path = "ptkj";
            }
            break;
            case eDownLoadFileYanShenSuCai: {
                path = "yscc";
            }
            break;
            case eDownLoadTuShuDianDu:  //图书点读
            {
                path = "tsdd";
            }
            break;
            case eDownLoadPeiTaoJiaoAn: {
                path = "ptja";
            }
            break;
            case eDownLoadPeiTaoYingYin: {
                path = "ptyy";
            }
            break;
            case eDownLoadQuWeiLianXi: {
                path = "qwlx";
            }
            break;
            case eDownLoadWeiKeTang: {
                path = "wkt";
            }
            break;
            case eDownLoadYuYinPingCe: {
                path = "yypc";
            }
            break;
            case eDownLoadWord:
            {
                path = "word";
            }
            break;
            case eDownLoadListenExercuse:
            {
                path = "listenexercuse";
            }
            break;
            case eDownLoadChat: {
                path = "chat";
            }
            break;
            case eDownLoadGrounding:
            {
                path = "grounding";
            }
            break;
            case eHeadImage: {
                path = "headImage";
            }
            break;
            // Shares "db" with eDB below, so both kinds resolve to the same folder.
            case eWordSearch: {
                path = "db";
            }
            break;
            case eDB: {
                path = "db";
            }
            break;
            case eExpand: {
                path = "expand";
            }
            break;
            case eSentence: {
                path = "sentence";
            }
            break;
            case eHomework: {
                path = "hjzy";
            }
            break;
            case eVideo: {
                path = "mp";
            }
            break;
            case eSpread: {
                path = "spread";
            }
            break;
            case eTercentenary: {
                path = "tercentenary";
            }
            break;
            case eMicroclass: {
                path = "microclass";
            }
            break;
            case eDubbingShow:
            {
                path = "dubbingshow";
            }
            break;
            case eHomeworkSpeech: {
                path = "homeworkspeech";
            }
                break;
            case eAdv: {
                path = "adv";
            }
                break;
            case wordcourse: {
                path = "wordcourse";
            }
                break;
            case wordcourseH5: {
                path = "wordcourseh5";
            }
                break;
            case eSpokenNightHundred: {
                path = "ky900j";
            }
                break;
            case eCnRecitation: {
                path = "recitation";
            }
                break;
            case photoEdit: {
                path = "photoedit";
                break;
            }
            case pinyinGame: {
                path = "pinyinGame";
                break;
            }
            case eFunDubbing: {
                path = "funDubbing";
                break;
            }
            case pictureBook:
            {
                path = "pictureBook";
                break;
            }
            case h5:
            {
                path = "h5";
                break;
            }
            case mentalArithmetic:
            {
                path = "mentalArithmetic";
                break;
            }
            case chineseRecite:
            {
                path = "chineseRecite";
                break;
            }
            case tcPhonics:
            {
                path = "tcPhonics";
                break;
            }
            case flutterSpeech://语音评测
            {
                path = "flutterSpeech";
                break;
            }
            // Reached only by a constant with no case above. The empty path is skipped later, so
            // paths nest directly under act.
            default: {
                path = "";
            }
            break;

        }

        // act is added first so it heads the path; leaving it empty puts the folder segment at the
        // top.
        if (!TextUtils.isEmpty(act)) {
            pathList.add(act);
        }

        if (!TextUtils.isEmpty(path)) {
            pathList.add(path);
        }

        // Extra segments keep their argument order. A blank entry is dropped instead of leaving an
        // empty path part, so ("a", "", "b") nests b directly under a.
        for (int i = 0; i < paths.length; i++) {
            if (!TextUtils.isEmpty(paths[i])) {
                pathList.add(paths[i]);
            }
        }

        // Sized to the list so toArray fills this array in list order instead of allocating
        // another one.
        String[] pathSet = new String[pathList.size()];

        pathList.toArray(pathSet);

        return FileHelper.crSDFile(pathSet);
    }
}
