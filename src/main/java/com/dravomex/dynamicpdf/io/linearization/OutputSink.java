package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.io.Buffer;

/**
 *  OutputSink is the buffer a BitWriter is flushed into; its bytes go out as the data of a stream.
 */
class OutputSink extends Buffer {
    private static final int CHUNK_SIZE = 1024;

    BufferSegment toSegment() {
        return new BufferSegment(this, 0, size(), CHUNK_SIZE, (size()+CHUNK_SIZE-1)/CHUNK_SIZE, size());
    }
}
