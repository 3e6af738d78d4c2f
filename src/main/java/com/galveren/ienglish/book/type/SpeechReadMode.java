/*
 * Lists the speech-read modes, each tied to a fixed int code from 0 to 12 that equals its position
 * in the list, and converts codes back to constants.
 */
package com.galveren.ienglish.book.type;

/** 
 * 语音阅读模式
 */
public enum SpeechReadMode {
	//所有点读
	TRANSLATE (0),
	//播放错误
	ERROR( 1),
	//取消
	DISMISS( 2),
	//翻翻乐
	FLIPP( 3),
	//重复播放
	REPEAT( 4),
	//单一点读
	SINGLE (5),
	//顺序点读
	SERIALREAD( 6),
	//没有点读
	UNNORMAL (7 ),
	//单点重复点读
	REPEATSWITCHSINGLE (8 ),
	//重复顺序点读
	REPEATANDSERIALREAD (9 ),
	//准备重复点读
	WILLREPEAT (10 ),
	//可取消的所有点读
	TRANSLATEDIMSS (11 ),
	//取消不可取消对话框的所有点读
	MEDIAPLAYSTATE (12);
	
	private int value = 0; 	
	
	private SpeechReadMode(int value) {
	    this.value = value;
	}      
	
	/**
	 * Overloads the implicit valueOf(String) by int code; any code outside 0 to 12 maps to
	 * UNNORMAL, so valueOf(99).value() returns 7.
	 */
	public static SpeechReadMode valueOf(int value) {    //手写的从int到enum的转换函数
	    switch (value) {
	    case 0:
	        return TRANSLATE;
	    case 1:
	        return ERROR;
	    case 2:
	        return DISMISS;
	    case 3:
	        return FLIPP;
	    case 4:
	        return REPEAT;
	    case 5:
	        return SINGLE;
	    case 6:
	        return SERIALREAD;
	    case 7:
	        return UNNORMAL;
	    case 8:
	        return REPEATSWITCHSINGLE;
	    case 9:
	        return REPEATANDSERIALREAD;
	    case 10:
	    	return WILLREPEAT;
	    case 11:
	    	return TRANSLATEDIMSS;
	    case 12:
	    	return MEDIAPLAYSTATE;
	    default:
	        return UNNORMAL;
	    }
	}
	
	/**
	 * Returns the code given in the constructor, which valueOf(int) maps back to the same constant
	 * for codes 0 to 12.
	 */
	public int value() {  
	    return this.value;
	}	 
}
