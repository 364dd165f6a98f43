// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: the
// shape of a view's corners.
package com.obvizo.gbuikit.styles;

/**
 * A corner shape: sharp corners, or rounded ones of a radius in dp.
 */
public class GBUIShape
{
	public enum ShapeType
	{
		SHARP,
		ROUNDED
	}

	private final ShapeType mType;
	private final float mRadius;

	public GBUIShape(final ShapeType pType, final float pRadiusDp)
	{
		mType = pType;
		mRadius = pRadiusDp;
	}

	public ShapeType getType()
	{
		return mType;
	}

	/** The corner radius in dp (meaningless for SHARP). */
	public float getRadius()
	{
		return mRadius;
	}
}
