/*
 * Lists four book content kinds, each with a fixed int code; valueOf(int) maps a code back to its
 * constant and returns SPEECH for unknown codes.
 */
package com.galveren.ienglish.book.data;

public enum BookType {

	SPEECH(0), //韵文
	VOICE(1), //语音
	BOOK(2),	//课本
	VIDEO(3); //视频

	private int value = 0;

	private BookType(int value) {
		this.value = value;
	}

	public static BookType valueOf(int value) {
		switch (value) {
		case 0:
			return SPEECH;
		case 1:
			return VOICE;
		case 2:
			return BOOK;
		case 3:
			return VIDEO;
		default:
			return SPEECH;
		}
	}

	public int value() {
		return this.value;
	}

}
