/*
 * Reads a file's cross-reference chain while it is constructed. Starting from the offset after the
 * last "startxref", it records each in-use entry through setOffset, parses the trailer that
 * follows each section, and follows /Prev back to older sections until none remains. The first
 * trailer read, the newest, is kept.
 */
package com.dravomex.dynamicpdf.merger;

import java.nio.charset.StandardCharsets;

/**
 * PdfReader reads the cross-reference sections and the trailer of a PDF file.
 */
public class PdfReader {
	private PdfInput input;
	private DictionaryObject trailer = null;

	PdfReader(PdfDocument owner, byte[] data) {
		this.input = new PdfInput(owner, data);
		// Adding 9 steps past the keyword so nextToken reads the offset.
		this.input.position = new String(data, StandardCharsets.ISO_8859_1).lastIndexOf("startxref") + 9;
		int offset = Integer.parseInt(this.input.nextToken());
		while(offset >= 0) {
			this.input.position = offset;
			// Skips the "xref" keyword.
			this.input.nextToken();
			for(String first = this.input.nextToken(); !first.equals("trailer"); first = this.input.nextToken()) {
				int number = Integer.parseInt(first);
				int count = Integer.parseInt(this.input.nextToken());
				for(int i = 0; i < count; i++) {
					int objectOffset = Integer.parseInt(this.input.nextToken());
					// The generation is dropped, and free "f" entries get no offset; subsection "0
					// 3" covers numbers 0, 1 and 2.
					this.input.nextToken();
					if(this.input.nextToken().equals("n")) {
						this.input.setOffset(number + i, objectOffset);
					}
				}
			}
			DictionaryObject section = (DictionaryObject) this.input.parse();
			if(this.trailer == null) {
				this.trailer = section;
			}
			PdfObject previous = section.get("Prev");
			offset = previous == null ? -1 : ((TokenObject) previous).intValue();
		}
	}

	/**
	 * Returns the input the reader reads from.
	 * @return the PdfInput of the file.
	 */
	public PdfInput getInput() {
		return this.input;
	}

	DictionaryObject getTrailer() {
		return this.trailer;
	}
}
