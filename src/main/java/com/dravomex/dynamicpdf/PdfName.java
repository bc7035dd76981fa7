package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.Arrays;

/**
 * PdfName is the name of a DocumentJavaScript: a key of the document's JavaScript name tree.
 */
class PdfName {
	private String name;
	private byte[] bytes;

	PdfName(String name) {
		this.name = name;
		this.bytes = DocumentWriter.encodeText(name);
	}

	String getName() {
		return this.name;
	}

	// A name-tree key is a string.
	void write(DocumentWriter writer) {
		writer.writeString(this.bytes);
	}

	// Name-tree keys are ordered by their bytes, compared unsigned.
	boolean isBefore(PdfName name) {
		return Arrays.compareUnsigned(this.bytes, name.bytes) < 0;
	}

	PdfName withSuffix(int suffix) {
		return new PdfName(this.name + suffix);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PdfName && ((PdfName) obj).name.equals(this.name);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}
}
