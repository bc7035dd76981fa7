package com.dravomex.dynamicpdf.io.linearization;

/**
 *  LinearizedObjectList holds linearized objects by object number, growing as needed,
 *  and produces a sorted ordering of them.
 */
public class LinearizedObjectList {
    private LinearizedObject objects[];
    private int count = 0;

    LinearizedObjectList(int capacity) {
        objects = new LinearizedObject[capacity*4+10];
    }

    private void sortRange(LinearizedObject srtobjs[], int start, int end) {
        int lowWatermark,
            highWatermark,
            averageIndex;
        LinearizedObject pivot,
            swap;

        if (end>start) {        
            averageIndex=(start+end)/2;
            pivot=srtobjs[averageIndex];
            lowWatermark=start;
            highWatermark=end;
            do {
                while (srtobjs[lowWatermark].precedes(pivot) && lowWatermark<end) {
                    lowWatermark++;
                }
                while (pivot.precedes(srtobjs[highWatermark]) && highWatermark>start) {
                    highWatermark--;
                }
                if (lowWatermark<=highWatermark) {
                    swap=srtobjs[lowWatermark];
                    srtobjs[lowWatermark++] = srtobjs[highWatermark];
                    srtobjs[highWatermark--] = swap;
                }
           } while (lowWatermark<=highWatermark);
            if (start<highWatermark) {
                sortRange(srtobjs, start, highWatermark);
            }
            if (lowWatermark<end) {
                sortRange(srtobjs, lowWatermark, end);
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
        LinearizedObject srtobjs[] = new LinearizedObject[count];
        System.arraycopy(objects, 0, srtobjs, 0, count);
        sortRange(srtobjs, 0, srtobjs.length-1);
        return new ObjectOrdering(writer, srtobjs);
    }

    LinearizedObject objectAt(int index) {
        if (index>=count) {
            count=index+1;
        }
        if (index>=objects.length) {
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
            objects[index] = new LinearizedObject(index);
        }
        return objects[index];
    }

}
