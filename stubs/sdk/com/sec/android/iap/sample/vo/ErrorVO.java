package com.sec.android.iap.sample.vo;

/**
 * Stand-in for Samsung IAP's error value: a code (0 is success) with its texts.
 */
public class ErrorVO {
	private final int errorCode;
	private final String errorString;
	private final String extraString;

	public ErrorVO(int errorCode, String errorString, String extraString) {
		this.errorCode = errorCode;
		this.errorString = errorString;
		this.extraString = extraString;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public String getExtraString() {
		return extraString;
	}
}
