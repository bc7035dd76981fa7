package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * Page is a blank page of a document.
 */
public class Page extends Resource {
	private Dimensions dimensions;

	/**
	 * Constructs a blank page of the given dimensions.
	 * @param dimensions the dimensions of the page; its media box is their width by their height.
	 */
	public Page(Dimensions dimensions) {
		this.dimensions = dimensions;
	}

	/**
	 * Draws the page object.
	 * @param writer DocumentWriter instance the page is written to.
	 */
	@Override
	public void draw(DocumentWriter writer) {
		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName("Type");
		writer.writeName("Page");
		writer.writeName("Parent");
		// The page tree is object 2: the catalog refers to it first.
		writer.writeReference(2);
		writer.writeName("MediaBox");
		writer.writeArrayOpen();
		writer.writeNumber(0);
		writer.writeNumber(0);
		writer.writeNumber(this.dimensions.getWidth());
		writer.writeNumber(this.dimensions.getHeight());
		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}

	/**
	 * Returns ResourceType.PAGE.
	 * @return ResourceType.PAGE
	 */
	@Override
	public ResourceType getResourceType() {
		return ResourceType.PAGE;
	}
}
