/*
 * Lays out the objects of a linearized file, builds its primary hint stream and writes the whole
 * file. It is built from the sorted LinearizedObjects of a DocumentWriter2. The constructor
 * rotates them into file order, assigns shared identifiers and provisional offsets, and encodes
 * the hints into an OutputSink. The writer then draws it as the hint stream object. writeTo shifts
 * offsets past the hint stream and writes the header, linearization dictionary, first-page
 * cross-reference section, objects and main section, while resolve serves the page hint encoding.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeMap;

/**
 *  ObjectOrdering places the sorted objects of a linearized file: the catalog, the first page's
 *  section, the other pages, the shared objects and the rest. It draws the primary hint stream
 *  (ISO 32000-1, Annex F) and writes the file.
 */
class ObjectOrdering extends Resource implements OffsetResolver {
    /**
     * Width every linearization dictionary is padded to, so the zero placeholder and the final
     * dictionary have the same length; firstXref depends on this.
     */
    private static final int DICTIONARY_SIZE = 120;
    private DocumentWriter2 writer;
    private LinearizedObject objects[];
    /**
     * Index in objects where the first page's section begins, after the leading catalog-order
     * objects.
     */
    private int firstPage = 0;
    /**
     * Index just past the first page's section; the other pages, shared objects and the rest
     * follow from here.
     */
    private int firstPageEnd;
    private ArrayList pages = new ArrayList();
    /**
     * Maps an object number (getIndex) to its shared object identifier, numbered from 0 in file
     * order.
     */
    private Hashtable sharedIds = new Hashtable();
    private OutputSink hints = new OutputSink();
    /**
     * Byte offset of the shared object hint table inside the hint stream, drawn as its S entry.
     */
    private int sharedTableOffset;
    private String header;
    /**
     * Offset of the first-page cross-reference section, right after the header and linearization
     * dictionary.
     */
    private int firstXref;
    /**
     * Where the hint stream is inserted: the start of the first page's section.
     */
    private int hintOffset = 0;

    ObjectOrdering(DocumentWriter2 writer, LinearizedObject sorted[]) {
        this.writer = writer;
        // The catalog and the first page's section sort last, and come first in the file.
        int split = 0;
        // Counts the objects ordered below the catalog; this assumes at least one object of
        // catalog order or higher exists.
        while (sorted[split].getOrder()<LinearizationOrder.DOCUMENT_CATALOGORDER) {
            split++;
        }
        // E.g. 6 sorted objects with split 4: firstPageEnd is 2 and objects becomes sorted[4],
        // sorted[5], sorted[0..3].
        firstPageEnd = sorted.length-split;
        objects = new LinearizedObject[sorted.length];
        System.arraycopy(sorted, split, objects, 0, firstPageEnd);
        System.arraycopy(sorted, 0, objects, firstPageEnd, split);
        while (objects[firstPage].getOrder() == LinearizationOrder.DOCUMENT_CATALOGORDER) {
            firstPage++;
        }
        // Shared object identifiers: the first page's section, then the shared objects, in file order.
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].getFlags() == ResourceType.PAGE.getValue()) {
                pages.add(objects[i]);
            }
            // Both the first page's objects and shared-order objects get identifiers, so page
            // hints can refer to either.
            if (i>=firstPage && i<firstPageEnd || objects[i].getOrder() == LinearizationOrder.SHARED_OBJECTSORDER) {
                sharedIds.put(Integer.valueOf(objects[i].getIndex()), Integer.valueOf(sharedIds.size()));
            }
        }
        header = writer.getHeader();
        // The placeholder already has the final length because of the padding, so firstXref is
        // exact before the real values are known.
        firstXref = header.length()+dictionary(0, 0, 0, 0).length();
        // Offsets as the hint tables give them: as if there were no hint stream.
        int position = firstXref+xref(true, 0).length();
        // Objects are laid end to end after the first section; /Prev is padded to ten characters,
        // so that section's length does not depend on prev.
        for (int i = 0; i < objects.length; i++) {
            objects[i].setOffset(position);
            position += objects[i].computeLength();
        }
        // This must follow the loop above, where the first page's section gets its offset.
        hintOffset = objects[firstPage].getOffset();
        encodeHints();
    }

    private static int max(int values[]) {
        return Arrays.stream(values).max().getAsInt();
    }

    private static int min(int values[]) {
        return Arrays.stream(values).min().getAsInt();
    }

    /**
     * Writes each value as its difference from base, in the width needed for base through max,
     * then pads to a byte; counts 3, 1, 2 with base 1 become 2, 0, 1.
     */
    private static void writeEntries(BitWriter bits, int values[], int base) {
        int bitCount = bits.bitsForRange(base, max(values));
        for (int i = 0; i < values.length; i++) {
            bits.writeBits(values[i]-base, bitCount);
        }
        bits.flushPartialByte();
    }

    private void encodeHints() {
        BitWriter bits = new BitWriter(hints);
        int counts[] = new int[pages.size()];
        int lengths[] = new int[pages.size()];
        int shared[] = new int[pages.size()];
        LinearizedObject end = objects[firstPageEnd-1];
        counts[0] = firstPageEnd-firstPage;
        // Page 0 covers the whole first page section, from its first object to the end of
        // objects[firstPageEnd-1]; shared[0] stays 0.
        lengths[0] = end.getOffset()+end.getLength()-hintOffset;
        for (int k = 1; k < pages.size(); k++) {
            LinearizedObject page = (LinearizedObject)pages.get(k);
            // Later pages count the page object and its sub-objects, and shared[k] takes the
            // page's countObjects.
            counts[k] = 1+page.getSubCount();
            lengths[k] = page.getLength()+page.getSubLength();
            shared[k] = page.countObjects();
        }
        // Identifiers run from 0 to sharedIds.size()-1, so the largest one fixes their width.
        int idBits = bits.bitLength(sharedIds.size()-1);

        // Page offset hint table: its header, then each item for all pages.
        bits.writeInt(min(counts));
        // The first page's location is given without the hint stream, like every offset in these
        // tables.
        bits.writeInt(hintOffset);
        bits.writeShort(bits.bitsForRange(min(counts), max(counts)));
        bits.writeInt(min(lengths));
        bits.writeShort(bits.bitsForRange(min(lengths), max(lengths)));
        // The content stream offset and length items are zero, with zero widths.
        bits.writeInt(0);
        bits.writeShort(0);
        bits.writeInt(0);
        bits.writeShort(0);
        // Widths of the shared reference count and of the identifier, then 2 numerator bits and
        // denominator 4 for the position of shared references.
        bits.writeShort(bits.bitLength(max(shared)));
        bits.writeShort(idBits);
        bits.writeShort(2);
        bits.writeShort(4);
        writeEntries(bits, counts, min(counts));
        writeEntries(bits, lengths, min(lengths));
        writeEntries(bits, shared, 0);
        // Shared identifiers, then numerators, are written only for pages after the first, each
        // run padded to a whole byte; resolve supplies the identifiers.
        for (int k = 1; k < pages.size(); k++) {
            ((LinearizedObject)pages.get(k)).encodeWithResolver(bits, idBits, this);
        }
        bits.flushPartialByte();
        for (int k = 1; k < pages.size(); k++) {
            ((LinearizedObject)pages.get(k)).encodeTo(bits);
        }
        bits.flushPartialByte();

        // Shared object hint table: one object a group.
        sharedTableOffset = bits.getByteCount();
        // One group per identifier; groups[id] gets that object's length while scanning from
        // firstPage in file order.
        int groups[] = new int[sharedIds.size()];
        LinearizedObject firstShared = null;
        for (int i = firstPage; i < objects.length; i++) {
            Integer id = (Integer)sharedIds.get(Integer.valueOf(objects[i].getIndex()));
            if (id != null) {
                groups[id.intValue()] = objects[i].getLength();
                // The first object with an identifier past the first page's section starts the
                // shared object section.
                if (i>=firstPageEnd && firstShared == null) {
                    firstShared = objects[i];
                }
            }
        }
        bits.writeInt(firstShared == null ? 0 : firstShared.getIndex());
        bits.writeInt(firstShared == null ? 0 : firstShared.getOffset());
        // First-page entries, then all entries, since the first page's objects hold the lowest
        // identifiers.
        bits.writeInt(firstPageEnd-firstPage);
        bits.writeInt(groups.length);
        bits.writeShort(0);
        bits.writeInt(min(groups));
        bits.writeShort(bits.bitsForRange(min(groups), max(groups)));
        writeEntries(bits, groups, min(groups));
        // One zero bit per group: no group carries an MD5 signature.
        for (int i = 0; i < groups.length; i++) {
            bits.writeBits(0, 1);
        }
        bits.flushPartialByte();
        bits.flushTo(bits.getOwner());
    }

    @Override
    public int resolve(int objNum) {
        // Only the numbers put in sharedIds resolve: the first page's objects and the shared
        // objects.
        return ((Integer)sharedIds.get(Integer.valueOf(objNum))).intValue();
    }

    /**
     * Draws the primary hint stream.
     * @param writer the DocumentWriter2 that writes the file.
     */
    @Override
    public void draw(DocumentWriter writer) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName("Length");
        // Length counts the hint bytes and S the offset of the shared object hint table within
        // them.
        writer.writeNumber(hints.size());
        writer.writeName("S");
        writer.writeNumber(sharedTableOffset);
        writer.writeDictionaryClose();
        // The hint bytes join the object as a segment instead of passing through the writer's
        // buffer.
        this.writer.writeSegment(hints.toSegment());
        writer.writeEndObject();
    }

    private String dictionary(int length, int hintLength, int end, int xrefEntry) {
        // /O is the first page object's number and /T comes from writeTo; the constructor passes
        // zeros for every argument.
        String values = "<< /Linearized 1 /L "+length+" /H [ "+hintOffset+" "+hintLength+" ] /O "+((LinearizedObject)pages.get(0)).getIndex()
            +" /E "+end+" /N "+pages.size()+" /T "+xrefEntry+" >>";
        // Numbered after the objects and the hint stream (objects.length+1); padding keeps every
        // version the same length.
        return (objects.length+2)+" 0 obj\n"+String.format("%-"+DICTIONARY_SIZE+"s", values)+"\nendobj\n";
    }

    // The first-page cross-reference section holds the linearization dictionary, the hint stream,
    // the catalog and the first page's section; the main one holds the rest.
    private String xref(boolean first, int prev) {
        TreeMap entries = new TreeMap();
        if (first) {
            entries.put(Integer.valueOf(objects.length+2), Integer.valueOf(header.length()));
            entries.put(Integer.valueOf(objects.length+1), Integer.valueOf(hintOffset));
        } else {
            // Only the main section carries the free entry of object 0.
            entries.put(Integer.valueOf(0), null);
        }
        for (int i = first ? 0 : firstPageEnd; i < (first ? firstPageEnd : objects.length); i++) {
            entries.put(Integer.valueOf(objects[i].getIndex()), Integer.valueOf(objects[i].getOffset()));
        }
        StringBuffer xref = new StringBuffer("xref\n");
        Object numbers[] = entries.keySet().toArray();
        // Groups consecutive numbers into subsections: 1, 2, 3, 7 give "1 3" with three entries,
        // then "7 1".
        for (int i = 0, j; i < numbers.length; i = j) {
            int number = ((Integer)numbers[i]).intValue();
            for (j = i+1; j < numbers.length && ((Integer)numbers[j]).intValue() == number+j-i; j++) ;
            xref.append(number+" "+(j-i)+"\n");
            for (int k = i; k < j; k++) {
                Object offset = entries.get(numbers[k]);
                xref.append(offset == null ? "0000000000 65535 f \n" : String.format("%010d 00000 n \n", offset));
            }
        }
        // /Size counts object 0, the objects, the hint stream and the dictionary; the first
        // trailer's startxref is 0, while the main one points back at firstXref.
        return xref+"trailer\n<< /Size "+(objects.length+3)+(first ? " /Root "+objects[0].getIndex()+" 0 R /Prev "+String.format("%-10d", prev) : "")
            +" >>\nstartxref\n"+(first ? 0 : firstXref)+"\n%%EOF\n";
    }

    void writeTo(OutputStream output, LinearizedObject hint) throws IOException {
        // The hint stream has been drawn by now, so its length is known.
        int hintLength = hint.computeLength();
        hint.setOffset(hintOffset);
        // Everything from the first page's section on moves by the hint stream's length; the
        // catalog objects before it keep their offsets.
        for (int i = firstPage; i < objects.length; i++) {
            objects[i].setOffset(objects[i].getOffset()+hintLength);
        }
        LinearizedObject last = objects[objects.length-1];
        LinearizedObject end = objects[firstPageEnd-1];
        // The main section starts right after the last object, so /L, the file length, is mainXref
        // plus that section's text.
        int mainXref = last.getOffset()+last.getLength();
        String main = xref(false, 0);
        // /T is the offset of the newline before the main section's first entry, the free entry of
        // object 0.
        String start = header+dictionary(mainXref+main.length(), hintLength, end.getOffset()+end.getLength(),
            mainXref+main.indexOf("0000000000 65535 f")-1)+xref(true, mainXref);
        output.write(start.getBytes(StandardCharsets.ISO_8859_1));
        for (int i = 0; i < objects.length; i++) {
            // The hint stream goes between the catalog objects and the first page's section, at
            // hintOffset.
            if (i == firstPage) {
                hint.writeTo(output);
            }
            objects[i].writeTo(output);
        }
        output.write(main.getBytes(StandardCharsets.ISO_8859_1));
    }
}
