package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's purchase updates offset: where the next updates start.
 */
public final class Offset {
	public static final Offset BEGINNING = new Offset("BEGINNING");
	private final String offset;

	private Offset(String offset) {
		this.offset = offset;
	}

	public static Offset fromString(String offset) {
		return BEGINNING.offset.equals(offset) ? BEGINNING : new Offset(offset);
	}

	@Override
	public String toString() {
		return offset;
	}
}
