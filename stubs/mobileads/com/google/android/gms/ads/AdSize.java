// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize
{
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int mWidth;
	private final int mHeight;

	public AdSize(final int pWidth, final int pHeight)
	{
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth()
	{
		return mWidth;
	}

	public int getHeight()
	{
		return mHeight;
	}
}
