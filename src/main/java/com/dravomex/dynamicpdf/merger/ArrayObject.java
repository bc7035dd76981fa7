package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * ArrayObject is an array.
 */
public class ArrayObject extends PdfObject {
	private ArrayList items = new ArrayList();

	void add(PdfObject item) {
		this.items.add(item);
	}

	/**
	 * Returns the number of items in the array.
	 * @return the number of items.
	 */
	public int size() {
		return this.items.size();
	}

	/**
	 * Returns the item at the given index.
	 * @param index the index of the item.
	 * @return the item, which may be an indirect reference.
	 */
	public PdfObject get(int index) {
		return (PdfObject) this.items.get(index);
	}

	@Override
	public void draw(DocumentWriter writer) {
		writer.writeArrayOpen();
		for(int i = 0; i < this.items.size(); i++) {
			this.get(i).draw(writer);
		}
		writer.writeArrayClose();
	}
}
