package com.dravomex.dynamicpdf.io.linearization;

import java.io.OutputStream;

/**
 *  LinearizedSegment is a block of known size that can write itself to a stream.
 */
abstract class LinearizedSegment {
    abstract int getSize();
    abstract void writeTo(OutputStream output);
}
