/*
 * Groups four AnchoredImage references in named slots that can be filled at construction, one at a
 * time, or together through setAll.
 */
package com.ixnelix.projection;

/**
 * Holds four {@link AnchoredImage} panels.
 *
 * @see AnchoredImage
 */
public class ImageQuad{
	private AnchoredImage first;
	private AnchoredImage second;
	private AnchoredImage third;
	private AnchoredImage fourth;
	/**
	 * Every slot stays null until a setter fills it.
	 */
	ImageQuad(){}

	/**
	 * Stores the arguments by reference in order from first to fourth, with no null check.
	 */
	ImageQuad(AnchoredImage image1,AnchoredImage image2,AnchoredImage image3,AnchoredImage image4)
	{
		this.first = image1;
		this.second = image2;
		this.third = image3;
		this.fourth = image4;
	}

	public void setFirst(AnchoredImage image1) { this.first = image1; }
	public void setSecond(AnchoredImage image2) { this.second = image2; }
	public void setThird(AnchoredImage image3) { this.third = image3; }
	public void setFourth(AnchoredImage image4) { this.fourth = image4; }
	/**
	 * Replaces all four slots at once, in the same order as the four-argument constructor.
	 */
	public void setAll(AnchoredImage image1,AnchoredImage image2,AnchoredImage image3,AnchoredImage image4)
	{
		this.first = image1;
		this.second = image2;
		this.third = image3;
		this.fourth = image4;
	}

	public AnchoredImage getFirst() { return this.first; }
	public AnchoredImage getSecond() { return this.second; }
	public AnchoredImage getThird() { return this.third; }
	public AnchoredImage getFourth() { return this.fourth; }
}
