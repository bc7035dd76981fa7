package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * CopiedObject is an object read from an existing PDF, drawn into a new document as an object of its own.
 */
public class CopiedObject extends Resource {
	private PdfObject value;

	/**
	 * Constructs a copy of the given object.
	 * @param value the object read from the file.
	 */
	public CopiedObject(PdfObject value) {
		this.value = value;
	}

	/**
	 * Draws the copy as an object of its own.
	 * @param writer DocumentWriter instance of the new document.
	 */
	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		this.value.draw(writer);
		writer.writeEndObject();
	}
}
