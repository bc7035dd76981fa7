package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.nio.charset.StandardCharsets;

/**
 * TokenObject is a number, a boolean or null, kept as it is spelled.
 */
class TokenObject extends PdfObject {
	private byte[] token;

	TokenObject(String token) {
		this.token = token.getBytes(StandardCharsets.ISO_8859_1);
	}

	int intValue() {
		return Integer.parseInt(new String(this.token, StandardCharsets.ISO_8859_1));
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeToken(this.token);
	}
}
