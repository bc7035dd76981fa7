package com.dravomex.dynamicpdf.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffer holds the bytes written to it, such as the data of a stream, and writes ranges of them out.
 */
public class Buffer extends ByteArrayOutputStream {

	/**
	 * Writes count bytes from start through the encrypter, in chunkCount chunks of at most chunkSize bytes.
	 * @param output the stream the bytes are written to.
	 * @param start the offset of the first byte.
	 * @param count the number of bytes.
	 * @param chunkSize the largest number of bytes handed to the encrypter at once.
	 * @param chunkCount the number of chunks.
	 * @param encrypter the encrypter of the object the bytes belong to.
	 * @throws IOException if output cannot be written.
	 */
	public void write(OutputStream output, int start, int count, int chunkSize, int chunkCount, Encrypter encrypter) throws IOException {
		for(int i = 0; i < chunkCount; i++) {
			encrypter.write(output, this.buf, start + i * chunkSize, Math.min(chunkSize, count - i * chunkSize));
		}
	}
}
