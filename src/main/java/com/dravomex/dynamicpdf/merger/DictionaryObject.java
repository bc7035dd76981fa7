package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * DictionaryObject is a dictionary: a linked list of entries.
 */
public class DictionaryObject extends PdfObject {
	private PdfDocument owner;
	private DictionaryEntry first = null;
	private DictionaryEntry last = null;

	DictionaryObject(PdfDocument owner) {
		this.owner = owner;
	}

	void add(NameObject key, PdfObject value) {
		DictionaryEntry entry = new DictionaryEntry(key, value);
		if(this.last == null) {
			this.first = entry;
		}
		else {
			this.last.next = entry;
		}
		this.last = entry;
	}

	PdfObject get(String key) {
		for(DictionaryEntry entry = this.first; entry != null; entry = entry.getNext()) {
			if(entry.getKey().is(key)) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Returns the document the dictionary was read from.
	 * @return the PdfDocument.
	 */
	public PdfDocument getOwner() {
		return this.owner;
	}

	/**
	 * Returns the first entry of the dictionary.
	 * @return the first entry, or null if the dictionary is empty.
	 */
	public DictionaryEntry getFirstEntry() {
		return this.first;
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeDictionaryOpen();
		for(DictionaryEntry entry = this.first; entry != null; entry = entry.getNext()) {
			entry.getKey().draw(writer);
			entry.getValue().draw(writer);
		}
		writer.writeDictionaryClose();
	}
}
