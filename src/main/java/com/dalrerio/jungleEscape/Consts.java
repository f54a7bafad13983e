/*
 * Maps the billing service's integer codes to enums by position, so the declaration order must not
 * change.
 */
package com.dalrerio.jungleEscape;

/**
 * The answers of Google Play's in-app billing, in the order of the codes the store sends.
 */
public class Consts {

	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			// Example: 0 gives RESULT_OK and 6 gives RESULT_ERROR; an index outside 0 to 6 throws
			// ArrayIndexOutOfBoundsException.
			return values()[index];
		}
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		public static PurchaseState valueOf(int index) {
			return values()[index];
		}
	}
}
