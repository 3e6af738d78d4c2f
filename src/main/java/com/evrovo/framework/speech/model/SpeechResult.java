/*
 * Carries the full result of one speech assessment: overall, pronunciation, integrity and accuracy
 * scores, timing and count values, audio references, and nested fluency, rhythm, info, statics and
 * per-item detail objects. It is filled through setters, passed between Android components as a
 * Parcel, and rendered by toString as an HTML summary for display. The nested objects and lists
 * are held by reference and may be null. toString checks them before use, while the getters hand
 * them back as they are.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpeechResult implements Parcelable {
    private int systime;
    private int pretime;
    private int delaytime;
    private int precision;
    private float rank;

    private String res;
    private int wavetime;
    private int pause;//pause  停顿次数
    private int speed;//speed  语速

    private float integrity;
    private float overall;
    private float pron;
    private float accuracy;
    private String audioUrl;

    /**
     * Exposed only through getRequestId and setRequestId, so accessor-based JSON binding sees this
     * value as requestId, not mRequestId.
     */
    private String mRequestId;

    private String userMp3;

    private List<SpeechStatics> statics;
    private SpeechRhythm rhythm;
    private List<SpeechDetails> details;
    private List<NewSpeechDetails> paragraphDetails;
    private SpeechFluency fluency;
    private SpeechInfo info;

    public SpeechResult() {
    }

    /**
     * Appends the four top-level scores first. Fluency and rhythm blocks follow only when those
     * objects are present, then a tip line chosen by the info tip id, then one indented line per
     * detail entry using that entry's own toString. Timing values, statics and paragraphDetails
     * are not shown.
     */
    @Override
    public String toString() {
        // Builds an HTML fragment, not plain text. Lines end in <br/> and &nbsp; pads the labels,
        // so it only reads correctly where HTML is rendered.
        StringBuffer stringBuffer = new StringBuffer();
        // Scores are appended as raw float text, so a whole score prints as 90.0 and 87.5 stays
        // 87.5.
        stringBuffer.append("总得分：&nbsp;&nbsp;" + overall + "<br/>");
        stringBuffer.append("发音得分：&nbsp;" + pron + "<br/>");
        stringBuffer.append("完整度得分：" + integrity + "<br/>");
        stringBuffer.append("准确度得分：" + accuracy + "<br/>");
        if (fluency != null) {
            stringBuffer.append("流利度评分：<br/>");
            stringBuffer.append("&nbsp;&nbsp;得分：" + fluency.getOverall() + "<br/>");
            stringBuffer.append("&nbsp;&nbsp;停顿次数：" + fluency.getPause() + "次<br/>");
            stringBuffer.append("&nbsp;&nbsp;语速：" + fluency.getSpeedStr() + "<br/>");
        }
        if (rhythm != null) {
            stringBuffer.append("韵律性评分：<br/>");
            stringBuffer.append("&nbsp;&nbsp;得分：&nbsp;&nbsp;&nbsp;" + rhythm.getOverall() + "<br/>");
            stringBuffer.append("&nbsp;&nbsp;意群得分：&nbsp;" + rhythm.getSense() + "<br/>");
            stringBuffer.append("&nbsp;&nbsp;重音得分：&nbsp;" + rhythm.getStress() + "<br/>");
            stringBuffer.append("&nbsp;&nbsp;升降调得分：" + rhythm.getTone() + "<br/>");
        }
        // Tip ids are grouped into messages. 10000 appends a no-recording prompt. 10001 to 10003
        // share an incomplete-pronunciation prompt. 10004, 10005 and 10008 share a prompt to
        // adjust microphone distance or volume. 10006 asks the user to retry somewhere quieter.
        // Any other id, 10007 included, adds nothing because there is no default branch.
        if (info != null) {
            switch (info.getTipId()) {
                case 10000:
                    stringBuffer.append("<br/>提示：未录音<br/><br/>");
                    break;
                case 10001:
                case 10002:
                case 10003:
                    stringBuffer.append("<br/>提示：发音不完整<br/><br/>");
                    break;
                case 10004:
                case 10005:
                case 10008:
                    stringBuffer.append("<br/>提示：请调整麦克风距离或音量<br/><br/>");
                    break;
                case 10006:
                    stringBuffer.append("<br/>提示：语音不明显，请到安静的地方评测<br/><br/>");
                    break;
            }
        }
        // Each detail line gets two leading non-breaking spaces so it sits indented under the
        // score blocks.
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                stringBuffer.append("&nbsp;&nbsp;" + details.get(i).toString() + "<br/>");
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format. The Parcel constructor must read the same types in
     * the same sequence, including fluency before statics and info last, or every following value
     * is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.systime);
        dest.writeInt(this.pretime);
        dest.writeInt(this.delaytime);
        dest.writeInt(this.precision);
        dest.writeFloat(this.rank);
        dest.writeString(this.res);
        dest.writeInt(this.wavetime);
        dest.writeInt(this.pause);
        dest.writeInt(this.speed);
        dest.writeFloat(this.integrity);
        dest.writeFloat(this.overall);
        dest.writeFloat(this.pron);
        dest.writeFloat(this.accuracy);
        dest.writeString(this.audioUrl);
        dest.writeString(this.mRequestId);
        dest.writeString(this.userMp3);
        // Single nested objects go through writeParcelable, which records their class so the
        // reader can rebuild them with the class loader it supplies. Lists go through
        // writeTypedList, which stores only element data and relies on the reader naming the
        // element CREATOR.
        dest.writeParcelable(this.fluency, flags);
        dest.writeTypedList(this.statics);
        dest.writeParcelable(this.rhythm, flags);
        dest.writeTypedList(this.details);
        dest.writeTypedList(this.paragraphDetails);
        dest.writeParcelable(this.info, flags);
    }

    /**
     * Mirrors writeToParcel line for line; a new field has to be added at the same position in
     * both methods.
     */
    protected SpeechResult(Parcel in) {
        this.systime = in.readInt();
        this.pretime = in.readInt();
        this.delaytime = in.readInt();
        this.precision = in.readInt();
        this.rank = in.readFloat();
        this.res = in.readString();
        this.wavetime = in.readInt();
        this.pause = in.readInt();
        this.speed = in.readInt();
        this.integrity = in.readFloat();
        this.overall = in.readFloat();
        this.pron = in.readFloat();
        this.accuracy = in.readFloat();
        this.audioUrl = in.readString();
        this.mRequestId = in.readString();
        this.userMp3 = in.readString();
        this.fluency = in.readParcelable(SpeechFluency.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList through the given CREATOR, so the restored
        // lists and their elements are new objects in the receiving process.
        this.statics = in.createTypedArrayList(SpeechStatics.CREATOR);
        this.rhythm = in.readParcelable(SpeechRhythm.class.getClassLoader());
        this.details = in.createTypedArrayList(SpeechDetails.CREATOR);
        this.paragraphDetails = in.createTypedArrayList(NewSpeechDetails.CREATOR);
        this.info = in.readParcelable(SpeechInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpeechResult> CREATOR = new Parcelable.Creator<SpeechResult>() {
        @Override
        public SpeechResult createFromParcel(Parcel source) {
            return new SpeechResult(source);
        }

        @Override
        public SpeechResult[] newArray(int size) {
            return new SpeechResult[size];
        }
    };

    public float getAccuracy() {
        return accuracy;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDelaytime() {
        return delaytime;
    }

    public List<SpeechDetails> getDetails() {
        return details;
    }

    public SpeechFluency getFluency() {
        return fluency;
    }

    public SpeechInfo getInfo() {
        return info;
    }

    public float getIntegrity() {
        return integrity;
    }

    public float getOverall() {
        return overall;
    }

    public List<NewSpeechDetails> getParagraphDetails() {
        return paragraphDetails;
    }

    public int getPause() {
        return pause;
    }

    public int getPrecision() {
        return precision;
    }

    public int getPretime() {
        return pretime;
    }

    public float getPron() {
        return pron;
    }

    public float getRank() {
        return rank;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getRes() {
        return res;
    }

    public SpeechRhythm getRhythm() {
        return rhythm;
    }

    public int getSpeed() {
        return speed;
    }

    public List<SpeechStatics> getStatics() {
        return statics;
    }

    public int getSystime() {
        return systime;
    }

    public String getUserMp3() {
        return userMp3;
    }

    public int getWavetime() {
        return wavetime;
    }

    /**
     * This is the only setter that rounds, and it keeps two decimal places. For example, 87.456
     * becomes 8745.6, rounds to 8746, and divides back to 87.46. Values restored from a Parcel
     * bypass this setter and keep whatever was written.
     */
    public void setAccuracy(float accuracy) {
        this.accuracy = Math.round(100 * accuracy) / 100f;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    public void setDetails(List<SpeechDetails> details) {
        this.details = details;
    }

    public void setFluency(SpeechFluency fluency) {
        this.fluency = fluency;
    }

    public void setInfo(SpeechInfo info) {
        this.info = info;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public void setParagraphDetails(List<NewSpeechDetails> paragraphDetails) {
        this.paragraphDetails = paragraphDetails;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setPretime(int pretime) {
        this.pretime = pretime;
    }

    public void setPron(float pron) {
        this.pron = pron;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setRhythm(SpeechRhythm rhythm) {
        this.rhythm = rhythm;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStatics(List<SpeechStatics> statics) {
        this.statics = statics;
    }

    public void setSystime(int systime) {
        this.systime = systime;
    }

    public void setUserMp3(String userMp3) {
        this.userMp3 = userMp3;
    }

    public void setWavetime(int wavetime) {
        this.wavetime = wavetime;
    }
}
