/*
 * MySpeech implements Speech by picking one engine in its constructor and passing every interface
 * call to it, plus static helpers that turn scored evaluation results into HTML font markup. The
 * engine is a SingSoundSpeech, a SingSoundCnSpeech, a NativeSingSoundSpeech or a nested MySpeech,
 * and each delegating method returns false, "" or 0, or does nothing, while that engine is null.
 * The colour helpers walk a list of scored details in order and find each detail's text in the
 * part of the source string not yet consumed. They emit the plain text before the match, then the
 * match wrapped in a colour chosen by score, then drop that prefix so later searches start after
 * it. Text left at the end is appended plain or in green, depending on the helper.
 */
package com.evrovo.framework.speech;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.speech.model.NewSpeechDetails;
import com.evrovo.framework.speech.model.SpeechCnDetails;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MySpeech implements Speech {

    /**
     * Set once by a constructor and never reassigned afterwards; every override reads it through a
     * null check.
     */
    private Speech mSpeech;
    public MySpeech(Context context){
        try {
            // The catch branch builds the same SingSoundSpeech again, so if that second attempt
            // also throws, the exception leaves the constructor.
            mSpeech = new SingSoundSpeech(context);
        } catch (Exception e) {
            mSpeech = new SingSoundSpeech(context);
        }
    }

    public MySpeech(Context context,boolean isChinese) {
        if(isChinese){
            // The Chinese engine gets a false second argument; the English engine takes only the
            // context.
            mSpeech = new SingSoundCnSpeech(context, false);
        }else{
            mSpeech = new SingSoundSpeech(context);
        }
    }


    /**
     * 语音评测
     * @param isChinese yes 是中文 false 英文
     */
    public MySpeech(Context context,boolean isChinese,boolean onOffline) {
        // The local NativeSingSoundSpeech is chosen only when onOffline is true, the offline
        // status equals "1", and neither isIsGlodMember nor isIsPtMember is true. Putting the
        // constant first in equals sends a null status to the else branch.
        if(onOffline &&
                "1".equals(GloableParams.getBaseConstants().getSysSet().getOfflineStatus()) && !GloableParams.isIsGlodMember()
                && !GloableParams.isIsPtMember()){
            //增加离线判断
            mSpeech = new NativeSingSoundSpeech(context);
        }else{
            // Otherwise the two-argument constructor picks the engine, so calls go through two
            // MySpeech layers before reaching SingSound code.
            mSpeech = new MySpeech(context, isChinese);
        }
    }


    @Override
    public boolean startEvaluator(int index, String channelName, String words, int voiceType) {

        // With no engine this returns false instead of throwing, the same guard every override
        // below uses.
        return mSpeech == null ? false : mSpeech.startEvaluator(index, channelName, words, voiceType);
    }

    @Override
    public boolean startEvaluator(int index, String channelName, JSONArray words, JSONArray sentences, int voiceType) {
        return mSpeech == null ? false : mSpeech.startEvaluator(index, channelName, words, sentences, voiceType);
    }

    @Override
    public boolean startEvaluator(String channelName, String words, JSONArray words_range, JSONArray sentences, int voiceType) {
        return mSpeech == null ? false : mSpeech.startEvaluator(channelName, words, words_range, sentences, voiceType);
    }

    @Override
    public boolean startWithPCM(String languages) {
        return mSpeech == null ? false : mSpeech.startWithPCM(languages);
    }

    @Override
    public boolean startEvaluator(String words, String refText, String params, int cn, double time) {
        return mSpeech == null ? false : mSpeech.startEvaluator(words, refText, params, cn, time);
    }

    @Override
    public boolean startEvaluator(String words, String refText, String params, int cn) {
        return mSpeech == null ? false : mSpeech.startEvaluator(words, refText, params, cn);
    }

    @Override
    public void stopEvaluator() {
        if(mSpeech != null){
            mSpeech.stopEvaluator();
        }
    }

    @Override
    public boolean isEvaluator() {
        return mSpeech == null ? false : mSpeech.isEvaluator();
    }


    @Override
    public void setSpeechListener(SpeechListener speechInterface) {
        if(mSpeech != null){
            mSpeech.setSpeechListener(speechInterface);
        }
    }

    @Override
    public void setSpeechListener(SpeechCnListener speechInterface) {
        if(mSpeech != null){
            mSpeech.setSpeechListener(speechInterface);
        }
    }

    @Override
    public void setEvaluatorLanguage(int language) {
        if(mSpeech != null){
            mSpeech.setEvaluatorLanguage(language);
        }
    }

    @Override
    public void setEvaluatorCategory(int category) {
        if(mSpeech != null){
            mSpeech.setEvaluatorCategory(category);
        }
    }

    @Override
    public String getEvaluatorPath(String parentDirPath) {
        // With no engine the path is the empty string.
        return mSpeech == null ? "" : mSpeech.getEvaluatorPath(parentDirPath);
    }

    @Override
    public int getAudioType() {
        // With no engine the audio type reads as 0.
        return mSpeech == null ? 0:mSpeech.getAudioType();
    }

    @Override
    public void setAudioType(int audioType) {
        if(mSpeech != null){
            mSpeech.setAudioType(audioType);
        }
    }

    @Override
    public void cancel() {
        if(mSpeech != null){
            mSpeech.cancel();
        }
    }

    @Override
    public void setEvaluatorPath(String evaluatorPath) {
        if(mSpeech != null){
            mSpeech.setEvaluatorPath(evaluatorPath);
        }
    }

    @Override
    public void delete() {
        if(mSpeech != null){
            mSpeech.delete();
        }
    }

    @Override
    public boolean isReady() {
        // Short-circuit && means a null engine gives false without calling isReady.
        return mSpeech != null && mSpeech.isReady();
    }

    /**
     * 创建带颜色的文本
     *
     * @param words   单词
     * @param bean    评测结果
     */
    public static String createColorText(Context context, String words, SpeechResult bean) {

        // Returns "" for empty words or a null result, so callers always get a non-null string.
        if(TextUtils.isEmpty(words) || bean == null){
            return "";
        }

        // With no word-level details, paragraph details, if any, are rendered by createColorText3;
        // otherwise the result is "".
        if(TextTools.isEmpty(bean.getDetails())){
            if(!TextTools.isEmpty(bean.getParagraphDetails())){
                return createColorText3(bean.getParagraphDetails(), words);
            }

            return "";
        }


        StringBuilder sb = new StringBuilder();

        // Each detail is scored green at 70 or above and red below it. A detail whose content is
        // not found in the remaining words adds nothing at all.
        for (int i = 0; i < bean.getDetails().size(); i++) {
            SpeechDetails details = bean.getDetails().get(i);
            String color_word = "";

            if (details.getScore() >= 70) {
                color_word = "<font color='#37CE8D'>" + details.getContent() + "</font>";//绿色
            } else {
                color_word = "<font color='#EB5A5C'>" + details.getContent() + "</font>";//红色
            }

            int index = words.indexOf(details.getContent());
            if(index >= 0){
                //不等于0,先获取头部没有评测的词语
                if(index > 0){
                    try {
                        // Text before a match has no score of its own and is shown green.
                        String w = words.substring(0, index);
                        if(!TextUtils.isEmpty(w)){
                            w = "<font color='#37CE8D'>"+w+"</font>";
                        }
                        sb.append(w);
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                }
                sb.append(color_word);
                // Consuming through the match keeps the details in order, so content that occurs
                // only before the current position is skipped.
                words = words.substring(index + details.getContent().length());
            }
        }

        // Whatever follows the last match is also shown green.
        if (!TextUtils.isEmpty(words)) {
            sb.append("<font color='#37CE8D'>");
            sb.append(words);
            sb.append("</font>");
        }
        return sb.toString();
    }

    public static String createColorText1(Context context, String words, SpeechResult bean) {

        // A null result yields null details, which the emptiness check below turns into "".
        List<SpeechDetails> details = bean != null ? bean.getDetails():null;

        if(TextTools.isEmpty(details) || TextUtils.isEmpty(words)){
            return "";
        }


        //去掉所有的多余的空格
        String tempWord = TextTools.replaceMultipleSpaces(words);
        // Runs of spaces are collapsed first, so splitting on a single space gives one token per
        // word.
        String[] ws = TextTools.splitString(tempWord, " ");

        // Becomes true only when the system settings are absent or isNotHandleYQC is false, there
        // are more tokens than details, and Utils.checkTone accepts the collapsed text.
        boolean isUsedTone = false;

        try {
            SysSetItem sysSetItem = null;
            if(GloableParams.getBaseConstants() != null){
                sysSetItem = GloableParams.getBaseConstants().getSysSet();
            }
            if(sysSetItem == null || !sysSetItem.isNotHandleYQC()){
                if(ws != null && ws.length > details.size()){
                    isUsedTone = Utils.checkTone(tempWord);
                }
            }

            // Rebuilds details so that there is one entry per token. The next unused detail is kept
            // when its content equals the token. Otherwise a filler with score 100 is used. For
            // example, 4 tokens with 3 details gives 4 entries.
            if(isUsedTone){
                //复制所有的元素
                List<SpeechDetails> temps = new ArrayList<SpeechDetails>();
                int next = 0;
                for (int i = 0; i < ws.length; i++) {
                    String wordsV = ws[i];
                    // The pointer next moves only on a match, so a detail that never matches
                    // blocks all later ones. Example: tokens a b c, details a x gives a kept, then
                    // fillers for b and c, three entries.
                    SpeechDetails detailsV = details.size() > next ? details.get(next):null;
                    if(detailsV != null && TextTools.toString(wordsV).equals(detailsV.getContent())){
                        //成功
                        temps.add(detailsV);
                        next++;
                    }else{
                        //未标注音标的字符串直接补齐
                        detailsV = new SpeechDetails();
                        detailsV.setContent(wordsV);
                        detailsV.setScore(100);

                        temps.add(detailsV);
                    }
                }
                details = temps;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }


        // When the token count equals the detail count, the i-th detail colours the i-th token,
        // and the token text is shown, not the detail's content.
        if(!TextTools.isEmpty(details) && ws != null && ws.length == details.size()){
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < details.size(); i++) {
                SpeechDetails d = details.get(i);
                String content = d != null ? d.getContent():"";

                // Tokens are rejoined with one space, so the output uses the collapsed spacing.
                if(sb.length() > 0){
                    sb.append(" ");
                }

                // A detail with no content counts as unevaluated and its token is shown in red.
                if(TextUtils.isEmpty(content)){
                    //没有评测的单词直接用红色
                    sb.append("<font color='#FE3B14'>");
                    sb.append(TextTools.toString(ws[i]));
                    sb.append("</font>");
                }else{
                    // Bands are below 60 red, below 80 dark grey, and green from 80 up.
                    if(d.getScore() < 60){
                        sb.append("<font color='#FE3B14'>");
                    }else if(d.getScore() < 80){
                        sb.append("<font color='#333333'>");
                    }else{
                        sb.append("<font color='#37CE8D'>");
                    }
                    sb.append(TextTools.toString(ws[i]));
                    sb.append("</font>");
                }
            }

            return sb.toString();
        }



        // The fallback when counts differ works like the search in createColorText but with the
        // three bands: empty or unfound contents are skipped, and the text between matches is kept
        // plain.
        String temp = "";
        for (int i = 0; i < details.size(); i++) {
            SpeechDetails d = details.get(i);
            String content = d != null ? d.getContent():"";
            if(TextUtils.isEmpty(content)){
                continue;
            }

            String color_word = "";
            if (d.getScore() < 60) {//less: #FE3B14, mid: #333333, high: #37CE8D
                color_word = "<font color='#FE3B14'>" + content + "</font>";//红色
            } else if (d.getScore() < 80) {
                color_word = "<font color='#333333'>" + content + "</font>";//深灰色
            }else{
                color_word = "<font color='#37CE8D'>" + content + "</font>";//绿色
            }

            // The search runs over the collapsed string, so contents with double spaces will not
            // match.
            int idx = tempWord.indexOf(content);
            if(idx == -1){
                continue;
            }else if(idx > 0){
                try {
                    String word = tempWord.substring(0, idx);
                    // Text between matches is wrapped only when it is exactly "="; any other gap
                    // stays unformatted.
                    if("=".equals(word)){
                        word = "<font color='#37CE8D'>"+word+"</font>";
                    }
                    temp = temp +word;
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            temp = temp + color_word;
            tempWord = tempWord.substring(idx+content.length());
        }

        // The unmatched tail is appended with no colour.
        temp = temp + tempWord;

        return temp;
    }

    /**
     * 创建带颜色的中文文本
     *
     * @param words   单词
     * @param svdtSessRltVo  评测结果
     */
    public static String createColorText(String words, SpeechCnResult svdtSessRltVo) {

        // Unlike the other helpers, this returns the input words unchanged when there are no
        // details.
        if(null == svdtSessRltVo || null == svdtSessRltVo.getDetails() || svdtSessRltVo.getDetails().isEmpty()){
            return words;
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i <svdtSessRltVo.getDetails().size(); i++) {
            SpeechCnDetails details = svdtSessRltVo.getDetails().get(i);
            String color_word = "";
            String w = "";

            // text is preferred over chn_char; if both are empty, w is "".
            if (!TextUtils.isEmpty(details.getText())) {
                w = details.getText();
            } else if(!TextUtils.isEmpty(details.getChn_char())){
                w = details.getChn_char();
            }
            // Only scores below 60 are marked red; higher scores keep their plain text.
            if (details.getScore() < 60) {
                color_word = "<font color='#FE3B14'>" + w + "</font>";
            }else {
                //高于60 不做颜色处理
                color_word = w;
            }


            // An empty w matches at 0 and consumes nothing, but replace on an empty string still
            // yields color_word.
            int index = words.indexOf(w);
            if(index != -1) {
                // Because index is the first occurrence, the prefix holds w only at its end, so
                // the text before it stays plain. Example: "你好吗" with 好=40 gives "你" followed by
                // red "好", leaving "吗".
                sb.append(words.substring(0, index+w.length()).replace(w,color_word));
                words = words.substring(index+w.length());
            }
        }
        sb.append(words);
        return sb.toString();
    }

    /**
     * 创建带颜色的中文文本（只标出分数小于60的字）
     *
     * @param words   单词
     * @param svdtSessRltVo  评测结果
     */
    public static String createColorText2(SpeechCnResult svdtSessRltVo, String words) {

        if(null == svdtSessRltVo || null == svdtSessRltVo.getDetails() || svdtSessRltVo.getDetails().isEmpty()){
            return "";
        }


        StringBuilder sb = new StringBuilder();
        StringBuilder words2 = new StringBuilder();
        words2.append(words);
        // Once any detail has snt_details, the method returns words2 and discards sb, which holds
        // the text of details without them.
        boolean isFlag = false;
        // Offset in words2 where source text not yet searched begins; everything before it is
        // coloured output that was put back.
        int plainStart = 0;

        for (int i = 0; i <svdtSessRltVo.getDetails().size(); i++) {
            SpeechCnDetails details = svdtSessRltVo.getDetails().get(i);

            List<SpeechCnDetails.SntDetailsBean> sntDetails = details.getSnt_details();

            if (null != sntDetails) {
                isFlag = true;
                StringBuilder zhongsb = new StringBuilder();
                for (int j = 0; j < sntDetails.size(); j++) {
                    float zhongscore = sntDetails.get(j).getScore();
                    String text = sntDetails.get(j).getChn_char();

                    // Characters at 60 or above are never searched for, so they stay in words2 as
                    // plain text and end up in the next prefix.
                    if (zhongscore < 60) {
                        String color_word = "<font color='#FE3B14'>" + text + "</font>";
                        if (null != words2 && words2.indexOf(text, plainStart) != -1) {
                            // Example: "天气好" with 天=50, 气=90, 好=40. 天 at 0 adds red 天 and leaves
                            // "气好"; 好 at 1 then adds "气" plus red 好 and leaves "".
                            int zhongindex = words2.indexOf(text, plainStart);
                            zhongsb.append(words2.substring(0, zhongindex)).append(color_word);
                            words2 = new StringBuilder(words2.substring(zhongindex+text.length()));
                            // After a cut, words2 holds only source text, so searching restarts at
                            // 0 until the coloured prefix is put back.
                            plainStart = 0;
                        }
                    }
                }
                // The coloured prefix is put back in front of words2. Later searches in this
                // method start after that prefix, so they run over source text only.
                words2.insert(0,zhongsb);
                // If nothing matched in this detail, zhongsb is empty and the offset stays where
                // it was.
                plainStart += zhongsb.length();
            }else{
                String w = "";
                if (!TextUtils.isEmpty(details.getText())) {
                    w = details.getText();
                } else if(!TextUtils.isEmpty(details.getChn_char())){
                    w = details.getChn_char();
                }

                if (details.getScore() < 60) {
                    w = "<font color='#FE3B14'>" + w + "</font>";
                }
                sb.append(w);
            }
        }
        String colouredWords = words2.toString();
        // The choice depends on whether any detail carried snt_details, not on whether anything
        // was coloured.
        return  isFlag == false ? sb.toString():colouredWords;
    }


    public static String createColorText2(SpeechResult svdtSessRltVo, String words) {

        // Returns "" when there are no paragraph details; a detail with no sentence parts adds
        // nothing.
        if(svdtSessRltVo == null || TextTools.isEmpty(svdtSessRltVo.getParagraphDetails())){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        StringBuilder words2 = new StringBuilder();
        words2.append(words);


        for(NewSpeechDetails details : svdtSessRltVo.getParagraphDetails()){
            if(details != null && !TextTools.isEmpty(details.getSnt_details())){
                StringBuilder sb_txt = new StringBuilder();

                for (NewSpeechDetails.SntDetails sntDetails : details.getSnt_details()) {

                    String trx = sntDetails != null ? sntDetails.getText():null;
                    // The threshold here is 50, not 60, and parts with empty text are ignored.
                    if(sntDetails != null && !TextUtils.isEmpty(trx) && sntDetails.getScore() < 50){
                        String color_word = "<font color='#FE3B14'>" + trx + "</font>";//红色
                        // words2 holds only source text that is not yet consumed, because coloured
                        // output builds up in sb_txt, so the search needs no offset.
                        if (TextTools.toString(words2).contains(trx)) {
                            int zhongindex = words2.indexOf(trx);
                            String matchedPrefix = words2.substring(0, trx.length()+zhongindex) ;
                            sb_txt.append(matchedPrefix.replace(trx,color_word));
                            words2 = new StringBuilder(words2.substring(zhongindex+trx.length()));
                        }
                    }
                }
                sb.append(sb_txt);
            }
        }

        // The source text left after the last low-scoring match is appended plain.
        if(words2.length() > 0){
            sb.append(words2);
        }
        return sb.toString();
    }

     public static String createColorText3(List<NewSpeechDetails> svdtSessRltVo, String words) {
         // Returns "" for a null or empty list, so the caller createColorText passes that through.
         if(svdtSessRltVo == null || svdtSessRltVo.isEmpty()){
             return "";
         }

         StringBuilder sb = new StringBuilder();
         StringBuilder words2 = new StringBuilder();
         words2.append(words);

         for (int i = 0; i <svdtSessRltVo.size(); i++) {
             NewSpeechDetails details = svdtSessRltVo.get(i);

             List<NewSpeechDetails.SntDetails> sntDetails = details.getSnt_details();

             if (null != sntDetails) {
                 StringBuilder zhongsb = new StringBuilder();
                 for (int j = 0; j < sntDetails.size(); j++) {
                     float zhongscore = sntDetails.get(j).getScore();
                     String text = sntDetails.get(j).getText();

                     // Every part found in the remaining text is coloured in one of three bands,
                     // unlike the Chinese helpers, which mark only low scores.
                     if (!TextUtils.isEmpty(text) && words2.toString().contains(text)) {
                         String color_word = "";

                         // Bands are below 60 red, below 80 dark grey, and 80 or above green.
                         if (zhongscore < 60) {
                             color_word = "<font color='#FE3B14'>" + text + "</font>";
                         }else if (zhongscore < 80) {
                             color_word = "<font color='#333333'>" + text + "</font>";
                         }else{
                             color_word = "<font color='#37CE8D'>" + text + "</font>";
                         }

                         int zhongindex = words2.indexOf(text);
                         String matchedPrefix = words2.substring(0, zhongindex+text.length());

                         zhongsb.append(matchedPrefix.replace(text,color_word));
                         words2 = new StringBuilder(words2.substring(zhongindex + text.length()));
                     }
                 }
                 sb.append(zhongsb);
                 try {
                     // Leftover source text is appended only while handling the last entry, and
                     // only when that entry has snt_details.
                     if(i == svdtSessRltVo.size() - 1){
                         sb.append(words2);
                     }
                 } catch (Throwable e) {
                     LogUtils.e(e);
                 }
             }else{
                 // Only getText is read here; an empty text still yields an empty coloured tag.
                 String w = "";
                 if (!TextUtils.isEmpty(details.getText())) {
                     w = details.getText();
                 }

                 // Entries without sentence parts are rendered whole, using the same three bands.
                 if (details.getScore() < 60) {
                     w = "<font color='#FE3B14'>" + w + "</font>";//红色
                 }else if (details.getScore() < 80) {
                     w = "<font color='#333333'>" + w + "</font>";//深灰色
                 }else{
                     w = "<font color='#37CE8D'>" + w + "</font>";//绿色
                 }
                 sb.append(w);
             }
         }

         return sb.toString();
     }

    /**
     * 创建带颜色的中文文本
     *
     * @param words          单词
     * @param svdtSessRltVo  评测结果
     */
    public static String createColorTextNew(SpeechCnResult svdtSessRltVo, String words) {

        // Returns "" when the result or its details are missing or empty.
        if (null == svdtSessRltVo || null == svdtSessRltVo.getDetails() || svdtSessRltVo.getDetails().isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        StringBuilder words2 = new StringBuilder();
        words2.append(words);
        StringBuilder sntSb = new StringBuilder();
        // As in createColorText2, any detail with snt_details makes the sentence path the result
        // and discards sb.
        boolean isFlag = false;

        for (int i = 0; i <svdtSessRltVo.getDetails().size(); i++) {
            SpeechCnDetails details = svdtSessRltVo.getDetails().get(i);

            List<SpeechCnDetails.SntDetailsBean> sntDetails = details.getSnt_details();

            if (null != sntDetails) {
                isFlag = true;
                StringBuilder zhongsb = new StringBuilder();
                for (int j = 0; j < sntDetails.size(); j++) {
                    float zhongscore = sntDetails.get(j).getScore();

                    String text = sntDetails.get(j).getChn_char();


                    //判断有没有被TextTools.trimBlank处理过
                    if(!words2.toString().contains(text)){
                        // If the raw character is not in the remaining text, its trimBlank form is
                        // tried, so source text that was trimmed earlier can still match.
                        text = TextTools.trimBlank(text);
                    }

                    // Only characters below 60 are consumed; the rest stay in words2 and come out
                    // plain in a later prefix or in the tail.
                    if (zhongscore < 60) {
                        String color_word = "<font color='#FE3B14'>" + text + "</font>";
                        if (null != words2 && words2.toString().contains(text)) {
                            // Coloured output goes to zhongsb, not back into words2, so a plain
                            // search from the start of the remaining text is enough.
                            int zhongindex = words2.indexOf(text);
                            String matchedPrefix = words2.substring(0, text.length() + zhongindex);
                            zhongsb.append(matchedPrefix.replace(text, color_word));
                            words2 = new StringBuilder(words2.substring(zhongindex + text.length()));
                        }
                    }
                }
                // Coloured prefixes from every detail with sentence parts build up in order in
                // sntSb.
                sntSb.append(zhongsb);
            } else {
                String w = "";
                if (!TextUtils.isEmpty(details.getText())) {
                    w = details.getText();
                } else if (!TextUtils.isEmpty(details.getChn_char())) {
                    w = details.getChn_char();
                }

                if (details.getScore() < 60) {
                    w = "<font color='#FE3B14'>" + w + "</font>";
                }
                sb.append(w);
            }
        }
        // The unconsumed tail of words2 is appended plain after all coloured prefixes.
        String colouredSentence = sntSb.append(TextTools.toString(words2)).toString();
        return isFlag == false ? sb.toString() : colouredSentence;
    }
}
