package com.dravomex.dynamicpdf.merger;

/**
 * DictionaryEntry is a key and its value in a DictionaryObject, linked to the next entry.
 */
public class DictionaryEntry {
	private NameObject key;
	private PdfObject value;
	DictionaryEntry next = null;

	DictionaryEntry(NameObject key, PdfObject value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Returns the key of the entry.
	 * @return the key.
	 */
	public NameObject getKey() {
		return this.key;
	}

	/**
	 * Returns the value of the entry.
	 * @return the value, which may be an indirect reference.
	 */
	public PdfObject getValue() {
		return this.value;
	}

	/**
	 * Returns the next entry of the dictionary.
	 * @return the next entry, or null after the last one.
	 */
	public DictionaryEntry getNext() {
		return this.next;
	}
}
