package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's answer to an item data request; the game makes none.
 */
public class ItemDataResponse {

	public enum ItemDataRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final String requestId;
	private final ItemDataRequestStatus status;

	ItemDataResponse(String requestId, ItemDataRequestStatus status) {
		this.requestId = requestId;
		this.status = status;
	}

	public String getRequestId() {
		return requestId;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}
}
