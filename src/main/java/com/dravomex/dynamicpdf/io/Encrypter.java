package com.dravomex.dynamicpdf.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypter encrypts the strings and streams of one object at a time. This library has no security
 * settings, so the bytes go through unchanged.
 */
public class Encrypter {
	private int objectNumber = -1;

	/**
	 * Starts encrypting for the given object.
	 * @param objectNumber the number of the object.
	 */
	public void reset(int objectNumber) {
		this.objectNumber = objectNumber;
	}

	/**
	 * Writes bytes encrypted for the object last reset.
	 * @param output the stream the bytes are written to.
	 * @param data the bytes.
	 * @param offset the offset of the first byte.
	 * @param length the number of bytes.
	 * @throws IOException if output cannot be written.
	 */
	public void write(OutputStream output, byte[] data, int offset, int length) throws IOException {
		output.write(data, offset, length);
	}
}
