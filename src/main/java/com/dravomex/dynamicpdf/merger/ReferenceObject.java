package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * ReferenceObject is an indirect reference to an object of its file.
 */
class ReferenceObject extends PdfObject {
	private PdfInput input;
	private int number;

	ReferenceObject(PdfInput input, int number) {
		this.input = input;
		this.number = number;
	}

	@Override
	public PdfObject resolve(ObjectResolver resolver) {
		return resolver.resolve(this.number);
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeReferenceUnique(this.input.copyOf(this.number));
	}
}
