package com.dravomex.dynamicpdf.io;

import java.util.ArrayList;
import java.util.List;

/**
 * DocumentResourceList holds the resources a DocumentWriter draws, in the order they are numbered.
 */
public class DocumentResourceList {
	private ArrayList resources;

	/**
	 * Constructs a list for about the given number of resources.
	 * @param expectedSize the number of resources expected.
	 */
	public DocumentResourceList(int expectedSize) {
		this.resources = new ArrayList(expectedSize);
	}

	/**
	 * Returns the resources; the resource at index i is object i + 1.
	 * @return the list of resources.
	 */
	public List getResources() {
		return this.resources;
	}

	/**
	 * Returns the object number the list has reached: that of its last resource.
	 * @return the number of resources in the list.
	 */
	public int getOffset() {
		return this.resources.size();
	}
}
