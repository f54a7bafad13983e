package com.google.ads;

/**
 * Stand-in for the legacy AdMob SDK's ad, which is not rebuilt here: what the listener is told about.
 */
public interface Ad {
}
