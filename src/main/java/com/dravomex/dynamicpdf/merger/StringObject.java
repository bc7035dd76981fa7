package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.nio.charset.StandardCharsets;

/**
 * StringObject is a string, literal or hexadecimal, kept as its bytes.
 */
public class StringObject extends PdfObject {
	private byte[] value;

	StringObject(byte[] value) {
		this.value = value;
	}

	/**
	 * Returns the string as text: UTF-16BE after a byte order mark, else one character a byte.
	 * @return the text of the string.
	 */
	public String getValue() {
		if(this.value.length > 1 && this.value[0] == (byte) 0xfe && this.value[1] == (byte) 0xff) {
			return new String(this.value, 2, this.value.length - 2, StandardCharsets.UTF_16BE);
		}
		return new String(this.value, StandardCharsets.ISO_8859_1);
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeString(this.value);
	}
}
