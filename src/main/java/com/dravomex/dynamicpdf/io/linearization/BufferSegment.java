/*
 * Emits one stream body for the linearized output: the stream keyword and a newline, then a range
 * of a Buffer written chunk by chunk through an Encrypter, then endstream. The constructor takes
 * only the buffer range and sizes, so setEncrypter must run before writeTo, because encrypter
 * starts null and objectNumber starts at -1. getSize lets layout code count this segment's bytes
 * without writing it.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.Buffer;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  BufferSegment is a segment that writes a range of a buffer through the document's encrypter.
 */
public class BufferSegment extends LinearizedSegment implements EncryptionTarget {
    private static String errorMessage = decodeString(prepareChars(""));
    private static byte[] streamKeyword = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
    private static byte[] endStreamKeyword = {'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    private Buffer buffer;
    /**
     * startOffset, byteCount, chunkSize and chunkCount go unchanged to Buffer.write; dataSize is
     * used only by getSize.
     */
    private int startOffset;
    private int byteCount;
    private int chunkSize;
    private int chunkCount;
    private int dataSize;
    private int objectNumber=-1;
    private Encrypter encrypter = null;

    BufferSegment(Buffer data, int offset, int count, int csize, int ccount, int dsize) {
        buffer=data;
        startOffset=offset;
        byteCount=count;
        chunkSize=csize;
        chunkCount=ccount;
        dataSize=dsize;
    }

	private static String decodeString(char chars[]) {
		int len=chars.length;
		for (int i = 0;len>i;i++) {
			char ch=chars[i];
			int key;
			switch(i%5){
				case 0: key = 97;
					break;
				case 1: key = 118;
					break;
				case 2: key = 2;
					break;
				case 3: key = 24;
					break;
				default: key = 81;
					break;
			} chars[i] = (char)(ch ^ key);
		}
        return new String(chars).intern();
	}

	private static char[] prepareChars(String text) {
		char result[] = text.toCharArray();
		if (result.length == 1) result[0] ^= 0x51;
		return result;
	}

    @Override
    int getSize() {
        // The 16 extra bytes are the 7 of stream plus newline and the 9 of endstream, so dataSize
        // 100 gives 116.
        return dataSize+16;
    }

    @Override
    void writeTo(OutputStream output) {
        try {
            output.write(streamKeyword, 0, streamKeyword.length);
            // The encrypter is reset with this segment's object number before any data passes
            // through it.
            encrypter.reset(objectNumber);
            buffer.write(output, startOffset, byteCount, chunkSize, chunkCount, encrypter);
            output.write(endStreamKeyword, 0, endStreamKeyword.length);
        } catch (IOException ex) {
            // Wrapped as the unchecked GeneratorException because writeTo declares no checked
            // exceptions.
            throw new GeneratorException(errorMessage+ex);
        }
    }

    @Override
    public void setEncrypter(DocumentWriter2 writer, int objIndex) {
        encrypter = writer.getEncrypter();
        objectNumber = objIndex;
    }
}
