package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.nio.charset.StandardCharsets;

/**
 * NameObject is a name, kept as it is spelled without its slash.
 */
public class NameObject extends PdfObject {
	private byte[] name;

	NameObject(byte[] name) {
		this.name = name;
	}

	/**
	 * Returns the hash of the name: for each character c in turn, hash * 64 + (c - 64).
	 * @return the hash of the name.
	 */
	public int getHash() {
		int hash = 0;
		for(int i = 0; i < this.name.length; i++) {
			hash = hash * 64 + (this.name[i] - 64);
		}
		return hash;
	}

	boolean is(String name) {
		return new String(this.name, StandardCharsets.ISO_8859_1).equals(name);
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeName(this.name);
	}
}
