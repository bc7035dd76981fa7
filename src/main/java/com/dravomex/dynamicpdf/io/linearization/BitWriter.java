/*
 * Packs values into bytes held in memory, either as bit fields written most significant bit first
 * or as whole big-endian shorts and ints, and copies them to an OutputStream only when flushTo
 * runs. Each write moves on through nextByte, which retires a full buffer into the buffers array
 * and starts a larger one, so getByteCount can total the bytes without joining arrays. Bit writes
 * depend on new buffers being zero-filled: writeOneBit ORs a 1 into the current bit, and
 * advanceBit leaves a 0 by only moving on. Byte writes and flushTo look at bufferPos alone, so
 * flushPartialByte closes a partly filled byte before them.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class BitWriter {
    private static final int INITIAL_BUFFER_SIZE = 64;
    /**
     * Each replacement buffer is this much longer than the one before it, so buffer lengths run
     * 64, 128, 192 bytes, and the first 64 + 128 + 192 = 384 bytes fill three of them.
     */
    private static final int BUFFER_GROWTH = INITIAL_BUFFER_SIZE;
    /**
     * Texts prefixed to GeneratorException messages: index 0 is used by flushTo, 1 by writeBits
     * and 2 by bitLength.
     */
    private static String[] messages = {
        decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))};

    /**
     * Array being filled; its bytes from bufferPos on are still zero from allocation, which the
     * bit writers rely on.
     */
    private byte[] buffer;
    /**
     * Full buffers in the order they were filled; only the first bufferCount slots are in use.
     */
    private byte[][] buffers;
    private int bufferCount;
    /**
     * Index within buffer of the byte being filled.
     */
    private int bufferPos;
    /**
     * Next bit to write within that byte, 0 to 7, counted from the most significant bit.
     */
    private int bitPos;
    /**
     * Sum of the lengths of all retired buffers, so adding bufferPos gives the total written so
     * far.
     */
    private int bytesFlushed;

    /**
     * Only handed back through getOwner; the writer itself does not use it.
     */
    private OutputSink owner;

    BitWriter(OutputSink output) {
        bitPos = bytesFlushed = bufferPos = bufferCount = 0;
        buffer = new byte[INITIAL_BUFFER_SIZE];
        // Room for three retired buffers at first; nextByte triples this array each time it fills.
        buffers = new byte[3][];
        owner = output;
    }

    /**
     * Moves bufferPos on by one; when it reaches the end of buffer, the full array is appended to
     * buffers, its length is added to bytesFlushed and writing resumes at index 0 of a new array
     * 64 bytes longer. The fourth retirement grows buffers from 3 slots to 9, and a later one to
     * 27.
     */
    private void nextByte() {
        bufferPos++;
        if (bufferPos == buffer.length) {
            if (bufferCount == buffers.length) {
                byte newBufs[][] = new byte[buffers.length * 3][];
                System.arraycopy(buffers, 0, newBufs, 0, buffers.length);
                buffers = newBufs;
            }
            bytesFlushed += buffer.length;
            buffers[bufferCount++] = buffer;
            buffer = new byte[buffer.length + BUFFER_GROWTH];
            bufferPos = 0;
        }
    }

    /**
     * Sets the bit at the current bit position and advances to the next bit.
     */
    private void writeOneBit() {
        // Each case ORs in the mask for bit bitPos, 0x80 for bit 0 down to 0x01 for bit 7, and
        // returns when LinearizedObject.sanityChecks is false; only bit 7 ends the byte by
        // resetting bitPos and moving to the next byte.
        switch (bitPos) {
            case 0 :
                buffer[bufferPos] |= 0x80;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 1 :
                buffer[bufferPos] |= 0x40;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 2 :
                buffer[bufferPos] |= 0x20;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 3 :
                buffer[bufferPos] |= 0x10;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 4 :
                buffer[bufferPos] |= 8;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 5 :
                buffer[bufferPos] |= 4;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            case 6 :
                buffer[bufferPos] |= 2;
                bitPos++;
                if (!LinearizedObject.sanityChecks) {
                    return;
                }

            default :
                buffer[bufferPos] |= 1;
                bitPos = 0;
                nextByte();
        }
    }

    /**
     * A 0 bit needs no store because the byte was zero when allocated; after the eighth bit the
     * position moves to the next byte.
     */
    private void advanceBit() {
        bitPos++;
        if (bitPos == 8) {
            bitPos = 0;
            nextByte();
        }
    }

    private static String decodeString(char chars[]) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0 :
                    key = 40;
                    break;

                case 1 :
                    key = 55;
                    break;

                case 2 :
                    key = 87;
                    break;

                case 3 :
                    key = 10;
                    break;

                default :
                    key = 1;
                    break;
            }
            chars[i] = (char)(ch ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] prepareChars(String text) {
        char result[] = text.toCharArray();
        if (result.length == 1) {
            result[0] ^= 1;
        }
        return result;
    }

    /**
     * Bits needed for a value measured from minValue: minValue 10 and maxValue 17 give a
     * difference of 7 and so 3 bits, and equal bounds give 0 bits.
     */
    int bitsForRange(int minValue, int maxValue) {
        return bitLength(maxValue - minValue);
    }

    OutputSink getOwner() {
        return owner;
    }

    void writeInt(int value) {
        // Stores whole bytes, high byte first, at bufferPos and ignores bitPos, so bits already
        // set in a partly written byte are overwritten unless flushPartialByte has run. Example:
        // 0x01020304 yields bytes 01 02 03 04.
        buffer[bufferPos] = (byte)(value >> 24);
        nextByte();
        buffer[bufferPos] = (byte)(value >> 16);
        nextByte();
        buffer[bufferPos] = (byte)(value >> 8);
        nextByte();
        buffer[bufferPos] = (byte)value;
        nextByte();
    }

    void flushTo(OutputStream output) {
        try {
            int i = 0;
            // Retired buffers go out whole in the order they were filled, then only the first
            // bufferPos bytes of the current one, so a byte with bitPos above 0 is left out until
            // flushPartialByte moves past it.
            if (LinearizedObject.sanityChecks || i < bufferCount) {
                do {
                    output.write(buffers[i], 0, buffers[i].length);
                    i++;
                } while (i < bufferCount);
            }
            output.write(buffer, 0, bufferPos);
        } catch (IOException ioex) {
            // The IOException becomes the unchecked GeneratorException, since flushTo declares no
            // checked exceptions.
            throw new GeneratorException(messages[0] + ioex);
        }
    }

    int getByteCount() {
        return bytesFlushed + bufferPos;
    }

    /**
     * Same layout as writeInt with two bytes: 0x1234 gives 12 34, and bits of value above the low
     * 16 are dropped.
     */
    void writeShort(int value) {
        buffer[bufferPos] = (byte)(value >> 8);
        nextByte();
        buffer[bufferPos] = (byte)value;
        nextByte();
    }

    /**
     * Writes value as {@code bitCount} bits, most significant bit first.
     */
    void writeBits(int value, int bitCount) {
        int bitval = 1;
        // bitval becomes the weight of the top bit, 2 to the power bitCount - 1 (bitCount 3 gives
        // 4), since each case breaks when LinearizedObject.sanityChecks is false; bitCount 0
        // writes nothing, and a count outside 0 to 31 reaches default and throws.
        switch (bitCount) {
    	    case 0 :
    	        return;

    	    case 1 :
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 2 :
                bitval = 2;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 3 :
                bitval = 4;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 4 :
                bitval = 8;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 5 :
                bitval = 16;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 6 :
                bitval = 32;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 7 :
                bitval = 64;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 8 :
                bitval = 128;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 9 :
                bitval = 256;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 10 :
                bitval = 512;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 11 :
                bitval = 1024;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 12 :
                bitval = 2048;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 13 :
                bitval = 4096;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 14 :
                bitval = 8192;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 15 :
                bitval = 16384;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 16 :
                bitval = 32768;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 17 :
                bitval = 65536;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 18 :
                bitval = 0x20000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 19 :
                bitval = 0x40000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 20 :
                bitval = 0x80000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 21 :
                bitval = 0x100000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 22 :
                bitval = 0x200000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 23 :
                bitval = 0x400000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 24 :
                bitval = 0x800000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 25 :
                bitval = 0x1000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 26 :
                bitval = 0x2000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 27 :
                bitval = 0x4000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 28 :
                bitval = 0x8000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 29 :
                bitval = 0x10000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 30 :
                bitval = 0x20000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    case 31 :
                bitval = 0x40000000;
                if (!LinearizedObject.sanityChecks) {
                    break;
                }

    	    default :
                throw new GeneratorException(messages[1]);
        }
        // Greedy binary conversion: when value holds bitval, a 1 is written and bitval subtracted,
        // otherwise a 0 is written. Example: value 5 with bitCount 3 gives 5-4=1 (1), 1<2 (0),
        // 1-1=0 (1), so 101. A value of 2 to the power bitCount or more comes out as all ones, and
        // a negative value as all zeros.
        int bitIndex = 0;
        if (LinearizedObject.sanityChecks || bitIndex < bitCount) {
            do {
                int nextValue = value - bitval;
                if (nextValue >= 0) {
                    writeOneBit();
                    if (LinearizedObject.sanityChecks) {
                        advanceBit();
                    }
                } else {
                    nextValue = value;
                    advanceBit();
                }
                bitval /= 2;
                value = nextValue;
                bitIndex++;
            } while (bitIndex < bitCount);
        }
    }

    /**
     * Moves past length whole bytes and leaves them zero, without regard to bitPos; when
     * LinearizedObject.sanityChecks is false, a length of 0 or less moves nothing.
     */
    void skipBytes(int length) {
        int i = 0;
        if (LinearizedObject.sanityChecks || i < length) {
            do {
                nextByte();
            } while (++i < length);
        }
    }

    int bitLength(int value) {
        // Counts the binary digits of value by comparing it with successive powers of two: 1 gives
        // 1, 5 gives 3 and 256 gives 9. Zero and negative values give 0, and everything from 2 to
        // the power 30 up gives 31.
        int result = 1;
        if (value < 1) {
            result = 0;
        } else if (value >= 2) {
            if (value < 4) {
    	        result = 2;
            } else if (value < 8) {
    	        result = 3;
            } else if (value < 16) {
    	        result = 4;
            } else if (value < 32) {
    	        result = 5;
            } else if (value < 64) {
    	        result = 6;
            } else if (value < 128) {
		        result = 7;
            } else if (value < 256) {
		        result = 8;
            } else if (value < 512) {
		        result = 9;
            } else if (value < 1024) {
		        result = 10;
            } else if (value < 2048) {
		        result = 11;
            } else if (value < 4096) {
		        result = 12;
            } else if (value < 8192) {
		        result = 13;
            } else if (value < 16384) {
		        result = 14;
            } else if (value < 32768) {
		        result = 15;
            } else if (value < 65536) {
		        result = 16;
            } else if (value < 0x20000) {
		        result = 17;
            } else if (value < 0x40000) {
		        result = 18;
            } else if (value < 0x80000) {
		        result = 19;
            } else if (value < 0x100000) {
		        result = 20;
            } else if (value < 0x200000) {
		        result = 21;
            } else if (value < 0x400000) {
		        result = 22;
            } else if (value < 0x800000) {
		        result = 23;
            } else if (value < 0x1000000) {
		        result = 24;
            } else if (value < 0x2000000) {
		        result = 25;
            } else if (value < 0x4000000) {
		        result = 26;
            } else if (value < 0x8000000) {
		        result = 27;
            } else if (value < 0x10000000) {
		        result = 28;
            } else if (value < 0x20000000) {
		        result = 29;
            } else if (value < 0x40000000) {
		        result = 30;
            } else {
                if (value > Integer.MAX_VALUE) {
		    throw new GeneratorException(messages[2]);
		}
		result = 31;
	    }
        }
        return result;
    }

    /**
     * Completes a partially written byte, if any, by moving on to the next byte.
     */
    void flushPartialByte() {
        // Nothing is pending when bitPos is 0; otherwise the unwritten low bits of the byte stay
        // 0.
        if (bitPos != 0) {
            bitPos = 0;
            nextByte();
        }
    }

}
