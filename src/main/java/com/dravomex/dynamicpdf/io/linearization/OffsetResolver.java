package com.dravomex.dynamicpdf.io.linearization;

/**
 *  Resolves an object number to the object's shared object identifier: its place in the
 *  shared object hint table.
 */
interface OffsetResolver {
    int resolve(int objNum);
}
