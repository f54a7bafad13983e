/*
 * Amazon's own response also has getOffset and isMore for paging; this stub has neither.
 */
package com.amazon.inapp.purchasing;

import java.util.Set;

/**
 * Stand-in for Amazon's answer to a purchase updates request: the receipts of the items the user
 * owns and the SKUs taken back.
 */
public class PurchaseUpdatesResponse {

	public enum PurchaseUpdatesRequestStatus {
		SUCCESSFUL, FAILED
	}

	private final String requestId;
	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final Set<String> revokedSkus;

	PurchaseUpdatesResponse(String requestId, PurchaseUpdatesRequestStatus status, Set<Receipt> receipts,
			Set<String> revokedSkus) {
		this.requestId = requestId;
		this.status = status;
		this.receipts = receipts;
		this.revokedSkus = revokedSkus;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	public Set<Receipt> getReceipts() {
		return receipts;
	}

	public Set<String> getRevokedSkus() {
		return revokedSkus;
	}
}
