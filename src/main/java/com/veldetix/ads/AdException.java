/*
 * A deprecated checked exception that carries an integer type along with its message. Callers
 * either pass both directly or pass an AFExceptionCode, from which the message and the type are
 * both taken.
 */
package com.veldetix.ads;

import com.veldetix.sdk.etc.AFExceptionCode;

/**
 * <font size="3"><b>(Deprecated)</b></font>
 * @deprecated AdFrescaの例外を表すクラス。Java標準Exceptionを継承する。<br>
 * main:{@link com.veldetix.sdk.VeldeTix}<br>
 * main:{@link com.veldetix.sdk.AFException}<br>
 */
@Deprecated
public class AdException extends Exception {
	private static final long serialVersionUID = 1L;
	
	//members
	private int type;
	
	/*************************
	 * constructor
	 *************************/
	
	// メッセージを保持する場合に使う
	public AdException(int type, String message) {
		super(message);
		this.type = type;
	}
	
	// コードを保持する場合に使う
	public AdException(AFExceptionCode code, Object... args) {
		// The code builds the message from the varargs, and the type comes from the same code, so
		// both describe one error code.
		super(code.getMessage(args));
		this.type = code.getType();
	}
	
	// JAVA標準のExceptionを扱う場合に使う
	public AdException(Exception e) {
		// Delegates to the code constructor with UNKNOWN_ERROR and no arguments, so the message
		// and type are those of UNKNOWN_ERROR whatever exception is passed.
		this(AFExceptionCode.UNKNOWN_ERROR);
	}
	
	/*************************
	 * getter
	 *************************/
	
	public int getType() {
		return type;
	}
	
}
