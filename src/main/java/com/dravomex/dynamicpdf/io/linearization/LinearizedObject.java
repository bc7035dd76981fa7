/*
 * Holds one object's serialized bytes, located in a DocumentWriter2 buffer by readFrom, along with
 * the sub-objects it contains, a placement order, flags and a sequence number.
 * LinearizedObjectList sorts instances with precedes, which compares order, then flags read as
 * unsigned bytes, then sequence. assignOrder and markShared move an object and its sub-objects
 * between ordering classes, and an order at or above SHARED_OBJECTSORDER makes the object count as
 * an entry of its own in countObjects, encodeTo and encodeWithResolver. writeTo emits the stored
 * bytes, the " 0 obj" keyword, the sub-objects and "\nendobj\n", and computeLength reports the
 * same total.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  LinearizedObject represents an object taking part in linearization, with its data,
 *  order, flags and sub-objects.
 */
public class LinearizedObject {
    private int index = -1;
    /**
     * Starts at 64; precedes reads flags as unsigned, so a negative byte passed to setFlags ranks
     * above 127.
     */
    private byte flags = 64;
    private byte[] data;
    private int dataOffset = 0;
    private int dataLength = 0;

    /**
     * Integer.MIN_VALUE sorts ahead of every other order in precedes until setOrder or assignOrder
     * changes it.
     */
    private int order = Integer.MIN_VALUE;
    private SubObjectList subObjects = new SubObjectList();
    private int offset = 0;
    private int length = 0;
    /**
     * Last tie-breaker in precedes; LinearizedObjectList gives each object its object number here.
     */
    private int sequence;
    public static boolean sanityChecks;
    private static String errorMessage = decodeString(prepareChars(""));

    private static int toUnsigned(byte value) {
        int i = value;
        // Maps a signed byte to 0..255, e.g. -64 becomes 192.
        return i < 0 ? i+256 : i;
    }

	private static String decodeString(char chars[]) {
		int len=chars.length;
		for (int i = 0;len>i;i++) {
			char ch=chars[i];
			int key;
			switch(i%5){
				case 0: key = 43;
					break;
				case 1: key = 56;
					break;
				case 2: key = 20;
					break;
				case 3: key = 81;
					break;
				default: key = 113;
					break;
			} chars[i] = (char)(ch ^ key);
		}
        return new String(chars).intern();
	}

	private static char[] prepareChars(String text) {
		char result[] = text.toCharArray();
		if (result.length == 1) result[0] ^= 0x71;
		return result;
	}
    
    private static byte[] objectKeyword = {' ', '0', ' ', 'o', 'b', 'j'};
    private static byte[] endObjectKeyword = {'\n', 'e', 'n', 'd', 'o', 'b', 'j', '\n'};

    LinearizedObject(int seqNum) {
        sequence=seqNum;
    }

    int getLength() {
        return length;
    }

    void setOffset(int offs) {
        offset = offs;
    }

    void writeSubObjects(DocumentWriter2 writer) {
        subObjects.write(writer, index);
    }

    void readFrom(DocumentWriter2 writer, int objNum) {
        index=objNum;

        // The object's range is recorded from the writer's position after reserve(10) up to its
        // position after writeObject, and data refers to the array getBuffer returns.
        writer.reserve(10);
        data = writer.getBuffer();
        dataOffset = writer.getPosition();

        writer.writeObject(objNum);
        dataLength = writer.getPosition()-dataOffset;
    }

    void encodeTo(BitWriter writer) {
        // Only an object whose order is at or above SHARED_OBJECTSORDER gets a 2-bit zero field of
        // its own ahead of its sub-objects; encodeWithResolver and countObjects use the same test,
        // so entry counts and bit fields line up.
        if (order>=LinearizationOrder.SHARED_OBJECTSORDER) writer.writeBits(0, 2);
        subObjects.encode(writer);
    }

    void encodeWithResolver(BitWriter writer, int objCountBits, OffsetResolver offsets) {
        // Writes the value resolved for this object's number, using objCountBits bits.
        if (order>=LinearizationOrder.SHARED_OBJECTSORDER) writer.writeBits(offsets.resolve(index), objCountBits);
        subObjects.encodeOffsets(writer, objCountBits, offsets);
    }

    void writeTo(OutputStream output) {
        try {
            writeData(output);
            output.write(objectKeyword, 0, objectKeyword.length);
            subObjects.writeTo(output);
            output.write(endObjectKeyword, 0, endObjectKeyword.length);
        } catch (IOException ioex) {
            // IOException is wrapped as the unchecked GeneratorException because writeTo declares
            // no checked exceptions.
            throw new GeneratorException(errorMessage+ioex);
        }
    }

    void copyData(byte out[], int offset) {
        System.arraycopy(data, dataOffset, out, offset, dataLength);
    }

    /**
     * Strict ordering: order decides first, then unsigned flags, then sequence. Example: two
     * objects with order 5 and flags 64, sequences 3 and 7, give true one way and false the other;
     * an object compared with itself gives false.
     */
    boolean precedes(LinearizedObject next) {
        boolean result = true;
        if (order<next.order) {
            result=true;
        } else if (order>next.order) {
            result=false;
        } else if (toUnsigned(flags)==toUnsigned(next.flags)) {
            if (sequence<next.sequence) {
                result=true;
            } else {
                result=false;
            }
        } else if (toUnsigned(flags)<toUnsigned(next.flags)) {
            result=true;
        } else {
            result=false;
        }
        return result;
    }

    int getIndex() {
        return index;
    }

    public void setFlags(byte newFlags) {
        flags=newFlags;
    }

    /**
     * An order of Integer.MAX_VALUE, set by markShared, is left unchanged, and so are the
     * sub-objects. An order above SHARED_OBJECTSORDER, such as DOCUMENT_CATALOGORDER, takes
     * newOrder. An order below it that differs from newOrder is raised to SHARED_OBJECTSORDER:
     * order 3 with newOrder 7 becomes shared, while order 3 with newOrder 3 stays 3, and the
     * starting Integer.MIN_VALUE also becomes shared. Sub-objects receive newOrder itself.
     */
    void assignOrder(int newOrder) {
        if (order!=Integer.MAX_VALUE) {
            if (order>LinearizationOrder.SHARED_OBJECTSORDER) {
                order = newOrder;
            }
            if (order < LinearizationOrder.SHARED_OBJECTSORDER && order != newOrder) {
                order = LinearizationOrder.SHARED_OBJECTSORDER;
            }
            subObjects.propagateOrder(newOrder);
        }
    }

    void writeData(OutputStream output) {
        try {
            output.write(data, dataOffset, dataLength);
        } catch (IOException ioex) {
            throw new GeneratorException(errorMessage+ioex);
        }
    }

    int getOffset() {
        return offset;
    }

    void setOrder(int newOrder) {
        order=newOrder;
    }

    int computeLength() {
        // 14 covers the 6 bytes of " 0 obj" and the 8 of "\nendobj\n"; the result is stored for
        // getLength.
        length = dataLength + 14 + subObjects.getSize();
        return length;
    }

    int getDataLength() {
        return dataLength;
    }

    int getSubCount() {
        return subObjects.getCount();
    }

    int countObjects() {
        int result=subObjects.getObjectCount();
        if (order>=LinearizationOrder.SHARED_OBJECTSORDER) {
            result++;
        }
        return result;
    }

    int getSubLength() {
        return subObjects.getLength();
    }

    void markShared() {
        // Integer.MAX_VALUE makes later assignOrder calls leave this object and its sub-objects
        // alone.
        order = Integer.MAX_VALUE;
        subObjects.markShared();
    }

    int getOrder() {
        return order;
    }

    public byte getFlags() {
        return flags;
    }

    SubObjectList getSubObjects() {
        return subObjects;
    }

}
