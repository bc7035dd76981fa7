package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Resource is a part of a document that is drawn as an object of its own.
 */
public abstract class Resource {

	/**
	 * Draws the resource as an object of its own.
	 * @param writer DocumentWriter instance the object is written to.
	 */
	public abstract void draw(DocumentWriter writer);

	/**
	 * Returns the type of the resource.
	 * @return ResourceType.OTHER unless the resource is a page or the catalog.
	 */
	public ResourceType getResourceType() {
		return ResourceType.OTHER;
	}
}
