package com.dravomex.dynamicpdf.merger;

import java.util.Hashtable;

/**
 * ObjectResolver resolves the indirect references of one file, reading each object once.
 */
public class ObjectResolver {
	private PdfInput input;
	private Hashtable objects = new Hashtable();

	ObjectResolver(PdfInput input) {
		this.input = input;
	}

	PdfObject resolve(int number) {
		PdfObject object = (PdfObject) this.objects.get(Integer.valueOf(number));
		if(object == null) {
			object = this.input.readObject(number);
			this.objects.put(Integer.valueOf(number), object);
		}
		return object;
	}

	/**
	 * Releases the objects read so far.
	 */
	public void close() {
		this.objects.clear();
	}
}
