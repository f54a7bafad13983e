package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's ad request, which asks for no particular ad.
 */
public class AdRequest {

	/**
	 * AdMob's enum also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR; only NO_FILL exists
	 * here.
	 */
	public enum ErrorCode {
		NO_FILL
	}
}
