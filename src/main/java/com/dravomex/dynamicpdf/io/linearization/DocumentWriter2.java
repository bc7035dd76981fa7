package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  DocumentWriter2 writes a document as a linearized PDF file: each object is drawn into the buffer
 *  as a LinearizedObject, the objects are ordered for the first page to come first, and the file is
 *  written with its primary hint stream.
 */
public class DocumentWriter2 extends DocumentWriter {
    private ResourceOffsetList resources;
    private LinearizedObjectList objects = new LinearizedObjectList(16);
    private LinearizedObject current;
    private int bodyStart;
    private String header;
    private Encrypter encrypter = new Encrypter();

    /**
     * Constructs a DocumentWriter2.
     */
    public DocumentWriter2() {
        this(new ResourceOffsetList(64, 0));
    }

    private DocumentWriter2(ResourceOffsetList resources) {
        super(resources);
        this.resources = resources;
    }

    /**
     * Draws a linearized PDF file of the given version whose catalog is root, with every resource it refers to.
     * @param root the document catalog, which becomes object 1.
     * @param version the minor version of the PDF header.
     * @param output the stream the file is written to.
     * @throws IOException if the file cannot be written to output.
     */
    @Override
    public void draw(Resource root, int version, OutputStream output) throws IOException {
        this.header = header(version);
        add(root);
        resources.writeResources(this);
        int count = objects.getCount();
        for (int i = 0; i < count; i++) {
            ResourceType type = ((Resource)resources.getResources().get(i)).getResourceType();
            objects.getObject(i).setFlags((byte)type.getValue());
            objects.getObject(i).setOrder(type == ResourceType.CATALOG ? LinearizationOrder.DOCUMENT_CATALOGORDER : LinearizationOrder.UNASSOCIATED_OBJECTSORDER);
        }
        int pages = 0;
        for (int i = 0; i < count; i++) {
            if (objects.getObject(i).getFlags() == ResourceType.PAGE.getValue()) {
                if (pages++ == 0) {
                    objects.getObject(i).markShared();
                } else {
                    objects.getObject(i).assignOrder(LinearizationOrder.SECOND_PAGEORDER+pages-2);
                }
            }
        }
        ObjectOrdering ordering = objects.createOrdering(this);
        add(ordering);
        resources.writeResources(this);
        ordering.writeTo(output, current);
    }

    /**
     * Begins a linearized object: its number, then its body.
     */
    @Override
    public void writeBeginObject() {
        int number = ++objectCount;
        current = objects.objectAt(number-1);
        current.readFrom(this, number);
        bodyStart = position;
        writeByte((byte)'\n');
    }

    /**
     * Ends the object begun last, which takes its body from the buffer.
     */
    @Override
    public void writeEndObject() {
        current.writeSubObjects(this);
    }

    /**
     * Writes a reference to a resource, drawn once, which the object being drawn holds as a sub-object.
     * @param resource the resource.
     */
    @Override
    public void writeReferenceUnique(Resource resource) {
        int number = add(resource);
        writeReference(number);
        current.getSubObjects().add(objects.objectAt(number-1));
    }

    void writeSegment(BufferSegment segment) {
        current.getSubObjects().add(segment);
    }

    void writeObject(int objNum) {
        write(Integer.toString(objNum));
    }

    byte[] getBuffer() {
        return buffer;
    }

    int getPosition() {
        return position;
    }

    int getBodyStart() {
        return bodyStart;
    }

    String getHeader() {
        return header;
    }

    Encrypter getEncrypter() {
        return encrypter;
    }
}
