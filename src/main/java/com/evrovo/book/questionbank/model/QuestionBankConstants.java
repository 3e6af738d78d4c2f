/*
 * String constants for the question bank, grouped in nested interfaces by question type and
 * sub-type. Fields in an interface are implicitly public, static and final, so each value is a
 * compile-time constant that can be referenced without an instance. Some groups reuse the same
 * string values, such as multi, radio and judge in ChoiceType and CompositeType. Equal strings
 * compare equal with equals() whichever group they come from.
 */
package com.evrovo.book.questionbank.model;

public class QuestionBankConstants {



    /**
     * The top-level kinds of question. The nested groups below name finer types within some of
     * these kinds.
     */
    public interface QuestionType{

        /**
         * 选择题
         */
        String question_type_chiose = "question_type_chiose";

        /**
         * 选择错误题
         */
        String question_type_chiose_error = "question_type_chiose_error";

        /**
         * 图形，物体对称类
         */
        String question_type_cartoon = "question_type_cartoon";

        /**
         * 阅读理解 - 听力
         */
        String question_type_con = "question_type_con";

        /**
         * 匹配
         */
        String question_type_match = "question_type_match";

        /**
         * 填空题
         */
        String question_type_fill = "question_type_fill";

        /**
         * 表达类
         */
        String question_type_express = "question_type_express";

        /**
         * 口语测试类
         */
        String question_type_spoken_test = "question_type_spoken_test";

        /**
         * 写作类
         */
        String question_type_write = "question_type_write";

        /**
         * 开放类
         */
        String question_type_open = "question_type_open";

        /**
         * 拖拽排序类
         */
        String question_type_drag_sort = "question_type_drag";

        /**
         * h5
         */
        String question_type_h5 = "question_type_h5";

        /**
         * 问答题
         */
        String question_type_ask_answer = "question_type_ask_answer";

        /**
         *  资料筛选题 - 书单
         */
        String question_type_material_select = "question_type_material_select";
    }

    /**
     * 表达类的四种类型
     */
    public interface ExpressType{
        /**
         * 数学题目类型
         */
        String EXPRESS_RB = "express_rb";

        /**
         * 写作只有文字类型
         */
        String EXPRESS_WRITE = "express_write";

        /**
         * 写作只有文字类型和图片类型
         */
        String EXPRESS_WRITING = "express_writing";

        /**
         * 问答
         */
        String EXPRESS_QA = "express_qa";
    }

    /**
     * 口语测试类型
     */
    public interface SpokenTestType{
        /**
         * 朗读
         */
        String READ = "read";

        /**
         * 大声读
         */
        String ALOUD = "aloud";

        /**
         * 背诵
         */
        String RECITE = "recite";

        /***------------------------以下是对话题目类型---------------------**/
        String DIALOG = "dialog";

        /**
         * 对话分类
         */
        String DIALOG_KTBD = "rjktbd";
        /**
         * Listed under the dialogue category comment together with DIALOG_KTBD, so all three share
         * the rj prefix.
         */
        String DIALOG_DWLD = "rjdwld";
        /**
         * Last of the three dialogue sub-types; DIALOG itself is the plain dialogue value.
         */
        String DIALOG_QJFY = "rjqjfy";

    }


    /**
     * 问答题
     */
    public interface AskAnswerType{
        /**
         * The only value in its group, so this group has a single state.
         */
        String ASKANSWER = "ask_answer";
    }

    /**
     * 资料筛选题 - 题单题的状态
     */
    public interface MaterialSelectType{
        /**
         * The only value in its group. It is a separate string from question_type_material_select
         * in QuestionType.
         */
        String MATERIALSELECT = "material_select";
    }

    /**
     * 写作题
     */
    public interface WriteType{
        /**
         * Differs from question_type_write in QuestionType. A caller must pick the group that
         * matches the field it is reading.
         */
        String WRITE = "write";
    }

    /**
     * 填空题
     */
    public interface FillType{

        /**
         * 听给出单词手写
         */
        String SPELLWORD = "spell_word";

        /**
         * 听句子选出正确的II句子
         */
        String SELECTSENTENCE = "select_sentence";

        /**
         * 排列单词成为句子
         */
        String SORTWORD = "sort_word";

        /**
         * 通过图和单词排列句子
         */
        String WORDSENTENCE = "word_sentence";

        /**
         * 通过句子排序
         */
        String SORTSENTENCE = "sort_sentence";

        /**
         * 听力选择单词
         */
        String SELECTWORD = "select_word";

        /**
         * 图文排序
         */
        String SORTIMAGE = "sort_image";

        /**
         * 题目显示单词和汉字，手写单词
         */
        String HANDWRITTEN = "hand_written";

        /**
         * 新增类型
         */
        String NEWWORDSELECT = "word_sel_tk";
        /**
         * This value and the three below sit under the same heading as NEWWORDSELECT. They all end
         * in _tk, unlike the older fill values above.
         */
        String NEWWORDINPUT = "word_input_tk";
        String NEWSENTENCESELECT = "sentence_sel_tk";
        String NEWSENTENCEINPUT = "sentence_input_tk";
    }


    /**
     * 小题做题状态类型
     */
    public interface ChoiceType{
        /**
         * Shares its string with CompositeType.MULTI, so the two constants are interchangeable in
         * comparisons.
         */
        String MULTI = "multi";
        /**
         * Same string as CompositeType.JUDGE.
         */
        String JUDGE = "judge";
        /**
         * 含单选
         */
        String RADIO = "radio";
    }

    /**
     * 错题巩固选择题
     */
    public interface ChoiceErrorType{
        /**
         * 选择错误题
         */
        String CHOICEERROR = "choice_error";
    }

    /**
     * 小题做题状态类型
     */
    public interface ComposeType{

        /**
         * The fill and judge entries below use an express_ prefix, yet they are distinct from
         * every ExpressType value.
         */
        String CON_SELECT = "con_select";
        /***
         * 填空
         */
        String CON_FILL = "express_fill";

        /***
         * 判断
         */
        String CON_JUDGE = "express_judge";

    }

    /**
     * 小题做题状态类型
     */
    public interface CompositeType{

        /**
         * 多选
         */
        String MULTI = "multi";

        /**
         * 单选
         */
        String RADIO = "radio";

        /**
         * 判断
         */
        String JUDGE = "judge";

        /**
         * 选择填空
         */
        String SELOPFILL = "selOpfillType";


        /**
         * 问答填空
         */
        String QAOPFILL = "qaOpfillType";

        /**
         * 填空
         */
        String FILLOP = "fillOpType";

    }

    /**
     * 小题做题状态类型
     */
    public interface MathType{

        /**
         * 分类
         */
        String CLASSIFIC = "classific";

        /**
         * 普通题目
         */
        String NORMAL = "normal";

    }

    /**
     * 存储小题的得分
     */
    public interface UserAnswerScoreType{
        /**
         * The only constant in this group; its string value is the same as the constant's name in
         * lower case.
         */
        String USER_ANSWER_SCORE = "user_answer_score";
    }
}
