/*
 * Stores LinearizedObject instances in an array indexed by object number, creating each on its
 * first request through objectAt and doubling the array as needed. count is one past the highest
 * index requested so far. createOrdering copies slots 0 to count-1, sorts the copy with
 * LinearizedObject.precedes, and hands it to an ObjectOrdering, leaving the stored array in
 * object-number order.
 */
package com.dravomex.dynamicpdf.io.linearization;

/**
 *  LinearizedObjectList holds linearized objects by object number, growing as needed,
 *  and produces a sorted ordering of them.
 */
public class LinearizedObjectList {
    private LinearizedObject objects[];
    private int count = 0;

    LinearizedObjectList(int capacity) {
        // Starting size is four times capacity plus ten, e.g. capacity 25 gives 110 slots.
        objects = new LinearizedObject[capacity*4+10];
    }

    private void sortRange(LinearizedObject sortedObjects[], int start, int end) {
        int lowWatermark,
            highWatermark,
            averageIndex;
        LinearizedObject pivot,
            swap;

        if (end>start) {        
            // Partitions around the middle element: the low scan stops at an element that does not
            // precede the pivot, the high scan at one the pivot does not precede, and each such
            // pair is swapped until the scans cross. Each side is then sorted recursively, and
            // ranges of one element or none return at once.
            averageIndex=(start+end)/2;
            pivot=sortedObjects[averageIndex];
            lowWatermark=start;
            highWatermark=end;
            do {
                while (sortedObjects[lowWatermark].precedes(pivot) && lowWatermark<end) {
                    lowWatermark++;
                }
                while (pivot.precedes(sortedObjects[highWatermark]) && highWatermark>start) {
                    highWatermark--;
                }
                if (lowWatermark<=highWatermark) {
                    swap=sortedObjects[lowWatermark];
                    sortedObjects[lowWatermark++] = sortedObjects[highWatermark];
                    sortedObjects[highWatermark--] = swap;
                }
           } while (lowWatermark<=highWatermark);
            if (start<highWatermark) {
                sortRange(sortedObjects, start, highWatermark);
            }
            if (lowWatermark<end) {
                sortRange(sortedObjects, lowWatermark, end);
            }
        }
    }

    int getCount() {
        return count;
    }

    public LinearizedObject getObject(int index) {
        return objects[index];
    }

    ObjectOrdering createOrdering(DocumentWriter2 writer) {
        LinearizedObject sortedObjects[] = new LinearizedObject[count];
        System.arraycopy(objects, 0, sortedObjects, 0, count);
        // An empty list passes end -1, which sortRange handles as an empty range.
        sortRange(sortedObjects, 0, sortedObjects.length-1);
        return new ObjectOrdering(writer, sortedObjects);
    }

    LinearizedObject objectAt(int index) {
        // count grows even when the caller only reads the object, so any index requested falls
        // inside the range createOrdering copies.
        if (index>=count) {
            count=index+1;
        }
        if (index>=objects.length) {
            // Doubles from the current length until the index fits: a length of 110 and index 500
            // go 220, 440, then 880, while index 150 stops at 220.
            int newLen=objects.length*2;
            if (LinearizedObject.sanityChecks || index>=newLen) {
                do {
                    newLen*=2;
                } while (index>=newLen);
            }

            LinearizedObject newobjs[] = new LinearizedObject[newLen];
            System.arraycopy(objects, 0, newobjs, 0, objects.length);
            objects=newobjs;
        }
        if (objects[index]==null) {
            // The object number doubles as the sequence that breaks ties in precedes.
            objects[index] = new LinearizedObject(index);
        }
        return objects[index];
    }

}
