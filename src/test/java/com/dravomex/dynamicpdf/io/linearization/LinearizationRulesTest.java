/*
 * Checks how linearization orders spread from pages to the objects they refer to, how objects rank
 * against each other, and how BitWriter packs bits and whole values. Each object from object()
 * starts unassociated, and the page methods are then called in page order.
 */
package com.dravomex.dynamicpdf.io.linearization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinearizationRulesTest {

    private static LinearizedObject object(int sequence, LinearizedObject... refers) {
        LinearizedObject object = new LinearizedObject(sequence);
        object.setOrder(LinearizationOrder.UNASSOCIATED_OBJECTSORDER);
        for (int i = 0; i < refers.length; i++) {
            object.getSubObjects().add(refers[i]);
        }
        return object;
    }

    @Test
    public void pagesGiveTheirObjectsOrdersAndSharedOnesAreMarked() {
        LinearizedObject firstOnly = object(3), secondOnly = object(4), firstAndSecond = object(5), secondAndThird = object(6);
        LinearizedObject first = object(0, firstOnly, firstAndSecond);
        LinearizedObject second = object(1, secondOnly, firstAndSecond, secondAndThird);
        LinearizedObject third = object(2, secondAndThird);
        first.markShared();
        // firstAndSecond already holds the first page's order, so second leaves it; secondAndThird
        // takes second's order and, when third reaches it again, becomes shared.
        second.assignOrder(LinearizationOrder.SECOND_PAGEORDER);
        third.assignOrder(LinearizationOrder.SECOND_PAGEORDER+1);
        assertEquals(LinearizationOrder.FIRST_PAGEORDER, firstOnly.getOrder());
        assertEquals(LinearizationOrder.FIRST_PAGEORDER, firstAndSecond.getOrder());
        assertEquals(LinearizationOrder.SECOND_PAGEORDER, secondOnly.getOrder());
        assertEquals(LinearizationOrder.SHARED_OBJECTSORDER, secondAndThird.getOrder());
        // As these asserts expect, the sub count covers only the objects a page took for itself,
        // and countObjects adds the page itself.
        assertEquals(1, second.getSubCount());
        assertEquals(2, second.countObjects());
        assertEquals(0, third.getSubCount());
        assertEquals(1, third.countObjects());
    }

    @Test
    public void objectsSortByOrderThenFlagsThenSequence() {
        LinearizedObject page = object(9), resource = object(1), later = object(2), shared = object(0);
        page.setFlags((byte)1);
        shared.setOrder(LinearizationOrder.SHARED_OBJECTSORDER);
        // With equal orders, the set flag puts page first despite its sequence of 9; resource and
        // later differ only in sequence.
        assertTrue(page.precedes(resource));
        assertTrue(resource.precedes(later));
        assertTrue(shared.precedes(page));
        // precedes is strict, so an object never precedes itself.
        assertFalse(later.precedes(later));
    }

    @Test
    public void bitsArePackedMostSignificantFirst() {
        BitWriter bits = new BitWriter(new OutputSink());
        bits.writeBits(5, 3);
        bits.writeBits(1, 1);
        bits.writeBits(0x1ff, 9);
        // 5 in 3 bits, 1 in 1 bit and nine 1 bits give 1011 1111 1111 1, so the flush pads three
        // zero bits, giving 0xbf and 0xf8.
        bits.flushPartialByte();
        bits.writeShort(0x1234);
        for (int i = 0; i < 20; i++) {
            bits.writeInt(i);
        }
        // Two packed bytes, a two-byte short and twenty four-byte ints: 2 + 2 + 80 = 84.
        assertEquals(84, bits.getByteCount());
        bits.flushTo(bits.getOwner());
        byte packed[] = bits.getOwner().toByteArray();
        assertArrayEquals(new byte[] {(byte)0xbf, (byte)0xf8, 0x12, 0x34}, java.util.Arrays.copyOf(packed, 4));
        // Ints are big-endian, so the last one, 19, fills bytes 80 to 83.
        assertArrayEquals(new byte[] {0, 0, 0, 19}, java.util.Arrays.copyOfRange(packed, 80, 84));
        assertEquals(0, bits.bitLength(0));
        assertEquals(8, bits.bitLength(255));
        assertEquals(9, bits.bitLength(256));
    }
}
