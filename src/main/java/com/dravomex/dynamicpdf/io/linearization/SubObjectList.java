package com.dravomex.dynamicpdf.io.linearization;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 *  SubObjectList holds what a linearized object is made of past its number: the body the writer
 *  drew for it, the stream data that follows the body, and the objects it refers to.
 */
class SubObjectList {
    private ArrayList objects = new ArrayList();
    private ArrayList segments = new ArrayList();
    private byte[] body;
    private int bodyOffset = 0;
    private int bodyLength = 0;

    void add(LinearizedObject object) {
        if (!objects.contains(object)) {
            objects.add(object);
        }
    }

    void add(BufferSegment segment) {
        segments.add(segment);
    }

    private LinearizedObject objectAt(int index) {
        return (LinearizedObject)objects.get(index);
    }

    /**
     * Takes the body the writer has just drawn for object index, and hands the writer's encrypter to its stream data.
     */
    void write(DocumentWriter2 writer, int index) {
        body = writer.getBuffer();
        bodyOffset = writer.getBodyStart();
        bodyLength = writer.getPosition()-bodyOffset;
        for (int i = 0; i < segments.size(); i++) {
            ((BufferSegment)segments.get(i)).setEncrypter(writer, index);
        }
    }

    void writeTo(OutputStream output) throws IOException {
        output.write(body, bodyOffset, bodyLength);
        for (int i = 0; i < segments.size(); i++) {
            ((LinearizedSegment)segments.get(i)).writeTo(output);
        }
    }

    int getSize() {
        int size = bodyLength;
        for (int i = 0; i < segments.size(); i++) {
            size += ((LinearizedSegment)segments.get(i)).getSize();
        }
        return size;
    }

    void encode(BitWriter writer) {
        for (int i = 0; i < objects.size(); i++) {
            objectAt(i).encodeTo(writer);
        }
    }

    void encodeOffsets(BitWriter writer, int objCountBits, OffsetResolver offsets) {
        for (int i = 0; i < objects.size(); i++) {
            objectAt(i).encodeWithResolver(writer, objCountBits, offsets);
        }
    }

    void propagateOrder(int order) {
        for (int i = 0; i < objects.size(); i++) {
            objectAt(i).assignOrder(order);
        }
    }

    void markShared() {
        for (int i = 0; i < objects.size(); i++) {
            objectAt(i).markShared();
        }
    }

    /**
     * Returns the number of objects below this one that belong to its page alone.
     */
    int getCount() {
        int count = 0;
        for (int i = 0; i < objects.size(); i++) {
            if (objectAt(i).getOrder()<LinearizationOrder.SHARED_OBJECTSORDER) {
                count += 1+objectAt(i).getSubCount();
            }
        }
        return count;
    }

    /**
     * Returns the length of the objects that getCount counts.
     */
    int getLength() {
        int length = 0;
        for (int i = 0; i < objects.size(); i++) {
            if (objectAt(i).getOrder()<LinearizationOrder.SHARED_OBJECTSORDER) {
                length += objectAt(i).getLength()+objectAt(i).getSubLength();
            }
        }
        return length;
    }

    /**
     * Returns the number of shared objects below this one.
     */
    int getObjectCount() {
        int count = 0;
        for (int i = 0; i < objects.size(); i++) {
            count += objectAt(i).countObjects();
        }
        return count;
    }
}
