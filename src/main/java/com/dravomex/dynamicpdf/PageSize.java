package com.dravomex.dynamicpdf;

/**
 * PageSize defines the standard sizes of a page; sizes are in points, portrait.
 */
public final class PageSize {
	/** A3: 842 x 1191. */
	public static final PageSize A3 = new PageSize(0);
	/** A4: 595 x 842. */
	public static final PageSize A4 = new PageSize(1);
	/** A5: 420 x 595. */
	public static final PageSize A5 = new PageSize(2);
	/** A6: 298 x 420. */
	public static final PageSize A6 = new PageSize(3);
	/** B3: 1032 x 1460. */
	public static final PageSize B3 = new PageSize(4);
	/** B4: 709 x 1001. */
	public static final PageSize B4 = new PageSize(5);
	/** B5: 499 x 709. */
	public static final PageSize B5 = new PageSize(6);
	/** B5 JIS: 516 x 729. */
	public static final PageSize B5_JIS = new PageSize(7);
	/** Double Postcard: 419 x 567. */
	public static final PageSize DOUBLE_POSTCARD = new PageSize(8);
	/** Envelope 10: 297 x 684. */
	public static final PageSize ENVELOPE_10 = new PageSize(9);
	/** Envelope DL: 312 x 624. */
	public static final PageSize ENVELOPE_DL = new PageSize(10);
	/** Envelope C5: 459 x 649. */
	public static final PageSize ENVELOPE_C5 = new PageSize(11);
	/** Envelope B5: 499 x 709. */
	public static final PageSize ENVELOPE_B5 = new PageSize(12);
	/** Envelope Monarch: 279 x 540. */
	public static final PageSize ENVELOPE_MONARCH = new PageSize(13);
	/** Executive: 522 x 756. */
	public static final PageSize EXECUTIVE = new PageSize(14);
	/** Legal: 612 x 1008. */
	public static final PageSize LEGAL = new PageSize(15);
	/** Folio: 595 x 935. */
	public static final PageSize FOLIO = new PageSize(16);
	/** Letter: 612 x 792. */
	public static final PageSize LETTER = new PageSize(17);
	/** Postcard: 284 x 419. */
	public static final PageSize POSTCARD = new PageSize(18);
	/** PRC 16K: 414 x 610. */
	public static final PageSize PRC_16K = new PageSize(19);
	/** PRC 32K: 275 x 428. */
	public static final PageSize PRC_32K = new PageSize(20);
	/** Quarto: 610 x 780. */
	public static final PageSize QUARTO = new PageSize(21);
	/** Statement: 396 x 612. */
	public static final PageSize STATEMENT = new PageSize(22);
	/** Tabloid: 792 x 1224. */
	public static final PageSize TABLOID = new PageSize(23);

	private int value;

	private PageSize(int value) {
		this.value = value;
	}

	/**
	 * Returns the value of the page size.
	 * @return the value, from 0 to 23.
	 */
	public int getValue() {
		return this.value;
	}
}
