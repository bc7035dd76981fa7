package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * PdfObject is an object read from an existing PDF file.
 */
public abstract class PdfObject {

	/**
	 * Returns the object this one stands for: the object an indirect reference points to, else this one.
	 * @param resolver the resolver of the file's indirect references.
	 * @return the object.
	 */
	public PdfObject resolve(ObjectResolver resolver) {
		return this;
	}

	/**
	 * Draws the object into a new document; the objects it refers to are copied as new objects, once each.
	 * @param writer DocumentWriter instance of the new document.
	 */
	public abstract void draw(DocumentWriter writer);
}
