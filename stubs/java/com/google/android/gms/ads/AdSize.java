// Stand-in for com.google.android.gms.ads.AdSize (Google Mobile Ads SDK): not served here; only the
// sizes and the constructor that the project's code uses. The placeholder ad is drawn at this size.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
	/** Fills the width of its container; the stand-in gives it the height of a banner. */
	public static final AdSize FLUID = new AdSize(-1, 50);

	private final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in dp, negative for the full width of the container (read by the stand-in AdManagerAdView). */
	public int getWidth() {
		return width;
	}

	/** Height in dp (read by the stand-in AdManagerAdView). */
	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return (width < 0 ? "fluid" : String.valueOf(width)) + "x" + height;
	}
}
