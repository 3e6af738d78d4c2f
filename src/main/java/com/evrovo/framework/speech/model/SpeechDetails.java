/*
 * Describes one evaluated unit of spoken text: its content, timing and score, reference and score
 * pairs for stress, sense, tone and liaison, phoneme and stress lists, and audio locations.
 * fastjson fills it from JSON, and the Parcelable code copies it between components. toString
 * turns the score, fluency and phonemes into marked-up HTML lines for display. The parcel order
 * differs from the declaration order, so the Parcel constructor and writeToParcel must be kept in
 * step with each other, not with the field list.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SpeechDetails implements Parcelable {

    /**
     * Maps the JSON key "char" onto content, because char is a reserved word in Java and cannot be
     * a field name.
     */
    @JSONField(name = "char")
    private String content; //内容
    private int score; //得分
    private int dur; //时长
    private int start; //开始时长
    private int end; //结束时长
    private int stressscore; //重音得分
    private int stressref; //重音参考值
    private int senseref; //语义参考值
    private int sensescore; //语义得分
    private int tonescore; //声调得分
    private int toneref; //声调参考值
    private int liaisonref; //连读参考值
    private int liaisonscore; //连读得分
    private int dp_type; //错误类型 0=正常，1=漏读，2=重复读
    private int is_pause; //是否单词间停顿
    private String phonetic; //发音
    private List<SpeechPhone> phone; //音位
    private List<SpeechStress> stress; //重音
    private String mp3Url;
    private String downUrl;
    /**
     * -1 means fluency was not supplied. toString prints the fluency line only when the value is
     * zero or more, and the -1 survives parcelling because the field is always written.
     */
    private float fluency = -1;

    public SpeechDetails() {
    }

    protected SpeechDetails(Parcel in) {
        // Reading starts with score and then fluency, mirroring writeToParcel; content comes
        // eighth, after stressref.
        score = in.readInt();
        fluency = in.readFloat();
        dur = in.readInt();
        start = in.readInt();
        end = in.readInt();
        stressscore = in.readInt();
        stressref = in.readInt();
        content = in.readString();
        senseref = in.readInt();
        sensescore = in.readInt();
        tonescore = in.readInt();
        toneref = in.readInt();
        liaisonref = in.readInt();
        liaisonscore = in.readInt();
        dp_type = in.readInt();
        is_pause = in.readInt();

        // Both lists are rebuilt through the CREATORs of SpeechPhone and SpeechStress; a null list
        // reads back as null.
        phone = in.createTypedArrayList(SpeechPhone.CREATOR);
        stress = in.createTypedArrayList(SpeechStress.CREATOR);
        mp3Url = in.readString();
        // phonetic is read after mp3Url, not in declaration order, because writeToParcel writes it
        // there.
        phonetic = in.readString();
        downUrl = in.readString();
    }

    public static final Parcelable.Creator<SpeechDetails> CREATOR = new Parcelable.Creator<SpeechDetails>() {
        @Override
        public SpeechDetails createFromParcel(Parcel in) {
            return new SpeechDetails(in);
        }

        @Override
        public SpeechDetails[] newArray(int size) {
            return new SpeechDetails[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getDp_type() {
        return dp_type;
    }

    public int getDur() {
        return dur;
    }

    public int getEnd() {
        return end;
    }

    public float getFluency() {
        return fluency;
    }

    public int getIs_pause() {
        return is_pause;
    }

    public int getLiaisonref() {
        return liaisonref;
    }

    public int getLiaisonscore() {
        return liaisonscore;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public List<SpeechPhone> getPhone() {
        return phone;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public int getScore() {
        return score;
    }

    public int getSenseref() {
        return senseref;
    }

    public int getSensescore() {
        return sensescore;
    }

    public int getStart() {
        return start;
    }

    public List<SpeechStress> getStress() {
        return stress;
    }

    public int getStressref() {
        return stressref;
    }

    public int getStressscore() {
        return stressscore;
    }

    public int getToneref() {
        return toneref;
    }

    public int getTonescore() {
        return tonescore;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setDp_type(int dp_type) {
        this.dp_type = dp_type;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setFluency(float fluency) {
        this.fluency = fluency;
    }

    public void setIs_pause(int is_pause) {
        this.is_pause = is_pause;
    }

    public void setLiaisonref(int liaisonref) {
        this.liaisonref = liaisonref;
    }

    public void setLiaisonscore(int liaisonscore) {
        this.liaisonscore = liaisonscore;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public void setPhone(List<SpeechPhone> phone) {
        this.phone = phone;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSenseref(int senseref) {
        this.senseref = senseref;
    }

    public void setSensescore(int sensescore) {
        this.sensescore = sensescore;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStress(List<SpeechStress> stress) {
        this.stress = stress;
    }

    public void setStressref(int stressref) {
        this.stressref = stressref;
    }

    public void setStressscore(int stressscore) {
        this.stressscore = stressscore;
    }

    public void setToneref(int toneref) {
        this.toneref = toneref;
    }

    public void setTonescore(int tonescore) {
        this.tonescore = tonescore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeFloat(fluency);
        dest.writeInt(dur);
        dest.writeInt(start);
        dest.writeInt(end);
        dest.writeInt(stressscore);
        dest.writeInt(stressref);
        dest.writeString(content);
        dest.writeInt(senseref);
        dest.writeInt(sensescore);
        dest.writeInt(tonescore);
        dest.writeInt(toneref);
        dest.writeInt(liaisonref);
        dest.writeInt(liaisonscore);
        dest.writeInt(dp_type);
        dest.writeInt(is_pause);
        dest.writeTypedList(phone);
        dest.writeTypedList(stress);
        dest.writeString(mp3Url);
        dest.writeString(phonetic);
        dest.writeString(downUrl);
    }

    /**
     * Builds HTML lines from the record: a heading with the content and an error tag, the total
     * score, the fluency score when it is set, and one line per phoneme.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();

        // dp_type 0 gives a single space, 1 gives the missed-reading tag and 2 gives the
        // repeated-reading tag. Any other value keeps the empty string, so nothing follows the
        // content.
        String war = "";
        switch (dp_type) {
            case 0:
                war = " ";
                break;
            case 1:
                war = " [漏读] ";
                break;
            case 2:
                war = " [重复读] ";
                break;
        }

        // Scores above 70 use the first colour, and 70 or below use the second. For example, score
        // 85, content "cat" and dp_type 1 give "【单词】<font color='#37CE8D'>cat [漏读] </font><br/>";
        // a null content prints as "null".
        if (score > 70) {
            stringBuffer.append("【单词】<font color='#37CE8D'>" + content + war + "</font><br/>");
        } else {
            stringBuffer.append("【单词】<font color='#EB5A5C'>" + content + war + "</font><br/>");
        }
        stringBuffer.append("&nbsp;&nbsp;总得分：&nbsp;&nbsp;" + score + "<br/>");
        // With the default fluency of -1 this line is skipped, while a fluency of 0 is still
        // printed.
        if(fluency>=0) {
            stringBuffer.append("&nbsp;&nbsp;流利度得分：" + fluency + "<br/>");
        }
        // Each phoneme is rendered by SpeechPhone.toString and indented with two non-breaking
        // spaces; a null or empty list adds nothing.
        if(phone!=null&&!phone.isEmpty()) {
            for (int i = 0; i < phone.size(); i++) {
                stringBuffer.append("&nbsp;&nbsp;" + phone.get(i).toString() + "<br/>");
            }
        }

        return stringBuffer.toString();
    }
}
