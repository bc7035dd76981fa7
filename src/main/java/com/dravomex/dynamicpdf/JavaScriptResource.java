/*
 * Draws a script's code as an action object whose S entry names JavaScript and whose JS entry
 * holds the code.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * JavaScriptResource is the JavaScript action object of a DocumentJavaScript.
 */
class JavaScriptResource extends Resource {
	private String code;

	JavaScriptResource(String code) {
		this.code = code;
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("S");
		writer.writeName("JavaScript");
		writer.writeName("JS");
		// encodeText switches to UTF-16BE only when a character is above 255, and writeString
		// escapes parentheses and backslashes.
		writer.writeString(DocumentWriter.encodeText(this.code));
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
}
