/*
 * Holds one dictation word: its id, spelling, meaning, two audio references and the id of its
 * resource. It is Parcelable so word lists can be passed between screens; the parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.evrovo.book.worddictation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 听写单词: the word (name), its meaning (paraphrase), its audio (audio, audioFile) and its resource.
 */
public class WordDictationItem implements Parcelable {

    /**
     * All six fields are strings, and any of them may be null, since the no-arg constructor leaves
     * them unset and writeString and readString round-trip null.
     */
    private String id;
    private String name;
    private String paraphrase;
    private String audio;
    private String audioFile;
    private String resourceId;

    public WordDictationItem() {
    }

    /**
     * The fields are read in the exact order writeToParcel writes them: id, name, paraphrase,
     * audio, audioFile, resourceId. Reordering only one side would put each value into the wrong
     * field.
     */
    protected WordDictationItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        paraphrase = in.readString();
        audio = in.readString();
        audioFile = in.readString();
        resourceId = in.readString();
    }

    /**
     * flags is not used, because every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(paraphrase);
        dest.writeString(audio);
        dest.writeString(audioFile);
        dest.writeString(resourceId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild items and item arrays when a list is read back from an
     * Intent or Bundle.
     */
    public static final Creator<WordDictationItem> CREATOR = new Creator<WordDictationItem>() {
        @Override
        public WordDictationItem createFromParcel(Parcel in) {
            return new WordDictationItem(in);
        }

        @Override
        public WordDictationItem[] newArray(int size) {
            return new WordDictationItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    /**
     * audio and audioFile are separate fields; each getter returns its own stored value without
     * falling back to the other.
     */
    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
