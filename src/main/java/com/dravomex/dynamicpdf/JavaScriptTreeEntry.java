package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.CopiedObject;
import com.dravomex.dynamicpdf.merger.DictionaryObject;

/**
 * JavaScriptTreeEntry is a DocumentJavaScript read from the JavaScript name tree of an existing PDF.
 */
class JavaScriptTreeEntry extends DocumentJavaScript {
	private DictionaryObject action;

	JavaScriptTreeEntry(PdfName name, DictionaryObject action) {
		super(name);
		this.action = action;
	}

	/**
	 * Draws a reference to a copy of the action dictionary read from the file.
	 * @param writer DocumentWriter instance that is used to write the JavaScript content.
	 */
	@Override
	public void drawReference(DocumentWriter writer) {
		writer.writeReferenceUnique(new CopiedObject(this.action));
	}
}
