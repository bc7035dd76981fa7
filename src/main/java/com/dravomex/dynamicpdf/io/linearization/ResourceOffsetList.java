package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentResourceList;

/**
 * A list of document resources that writes its resources to a linearization writer
 * and records offsets of the list.
 */
class ResourceOffsetList extends DocumentResourceList {
    private int offsets[];
    private int resourceIndex = 0;
    private int offsetIndex = 0;

    ResourceOffsetList(int expectedSize, int offsetCount) {
        super(expectedSize);
        offsets = new int[offsetCount];
    }

    /**
     * Writes every resource not yet written, each preceded by its type byte, followed by a zero byte.
     */
    void writeResources(DocumentWriter2 writer) {
        while (resourceIndex<getResources().size()) {
            Resource resource = (Resource)getResources().get(resourceIndex);
            writer.writeByte((byte)resource.getResourceType().getValue());
            resource.draw(writer);
            resourceIndex++;
        }
        writer.writeByte((byte)0);
    }

    void recordOffset() {
        offsets[offsetIndex++] = super.getOffset();
    }

}
