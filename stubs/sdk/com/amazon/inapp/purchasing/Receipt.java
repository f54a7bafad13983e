package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's receipt of an item bought.
 */
public class Receipt {

	public enum ItemType {
		CONSUMABLE, ENTITLED, SUBSCRIPTION
	}

	private final String sku;
	private final ItemType itemType;

	public Receipt(String sku, ItemType itemType) {
		this.sku = sku;
		this.itemType = itemType;
	}

	public String getSku() {
		return sku;
	}

	public ItemType getItemType() {
		return itemType;
	}

	/** No subscription is sold here, so there is no period. */
	public Object getSubscriptionPeriod() {
		return null;
	}
}
