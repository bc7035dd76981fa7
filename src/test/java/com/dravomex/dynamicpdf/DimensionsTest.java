/*
 * Checks Dimensions in points: Letter portrait is 612 by 792, A4 landscape is 842 by 595, and a
 * 36-point margin inside Letter leaves 612-72 = 540 by 792-72 = 720.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DimensionsTest {

	@Test
	public void pageSizesInBothOrientationsAndMargins() {
		Dimensions letter = new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT);
		assertEquals(612, letter.getWidth(), 0);
		assertEquals(792, letter.getHeight(), 0);
		Dimensions a4 = new Dimensions(PageSize.A4, PageOrientation.LANDSCAPE);
		assertEquals(842, a4.getWidth(), 0);
		assertEquals(595, a4.getHeight(), 0);
		Dimensions inner = new Dimensions(letter, 36);
		assertEquals(36, inner.getLeft(), 0);
		assertEquals(540, inner.getWidth(), 0);
		assertEquals(720, inner.getHeight(), 0);
	}
}
