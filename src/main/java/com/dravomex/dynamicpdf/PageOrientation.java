package com.dravomex.dynamicpdf;

/**
 * PageOrientation defines the orientation of a page.
 */
public final class PageOrientation {
	/** Portrait: the shorter side is the width. */
	public static final PageOrientation PORTRAIT = new PageOrientation(0);
	/** Landscape: the longer side is the width. */
	public static final PageOrientation LANDSCAPE = new PageOrientation(1);

	private int value;

	private PageOrientation(int value) {
		this.value = value;
	}

	/**
	 * Returns the value of the orientation.
	 * @return 0 for portrait, 1 for landscape.
	 */
	public int getValue() {
		return this.value;
	}
}
