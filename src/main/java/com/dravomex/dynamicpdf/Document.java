package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.linearization.DocumentWriter2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Document is a PDF document: its pages and its JavaScripts.
 */
public class Document {
	// PDF 1.2, the first version with linearized files; JavaScripts raise it.
	private static final int VERSION = 2;
	private ArrayList pages = new ArrayList();
	private DocumentJavaScriptList javaScripts = new DocumentJavaScriptList();

	/**
	 * Adds a page after the pages already added.
	 * @param page the page to add.
	 */
	public void addPage(Page page) {
		this.pages.add(page);
	}

	/**
	 * Returns the JavaScripts of the document.
	 * @return the DocumentJavaScriptList of the document.
	 */
	public DocumentJavaScriptList getJavaScripts() {
		return this.javaScripts;
	}

	/**
	 * Draws the document as a PDF file.
	 * @param output the stream the file is written to.
	 * @throws IOException if the file cannot be written to output.
	 */
	public void draw(OutputStream output) throws IOException {
		this.draw(new DocumentWriter(), output);
	}

	/**
	 * Draws the document as a linearized PDF file, whose first page can be shown before the rest is read.
	 * @param output the stream the file is written to.
	 * @throws IOException if the file cannot be written to output.
	 */
	public void drawLinearized(OutputStream output) throws IOException {
		this.draw(new DocumentWriter2(), output);
	}

	private void draw(DocumentWriter writer, OutputStream output) throws IOException {
		writer.draw(new Catalog(), Math.max(VERSION, this.javaScripts.getVersionFlag()), output);
	}

	private class Catalog extends Resource {
		@Override
		public void draw(DocumentWriter writer) {
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName("Type");
			writer.writeName("Catalog");
			writer.writeName("Pages");
			writer.writeReferenceUnique(new PageTree());
			writer.writeName("Names");
			writer.writeDictionaryOpen();
			writer.writeName("JavaScript");
			writer.writeReferenceUnique(javaScripts);
			writer.writeDictionaryClose();
			writer.writeDictionaryClose();
			writer.writeEndObject();
		}

		@Override
		public ResourceType getResourceType() {
			return ResourceType.CATALOG;
		}
	}

	private class PageTree extends Resource {
		@Override
		public void draw(DocumentWriter writer) {
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName("Type");
			writer.writeName("Pages");
			writer.writeName("Kids");
			writer.writeArrayOpen();
			for(int i = 0; i < pages.size(); i++) {
				writer.writeReferenceUnique((Page) pages.get(i));
			}
			writer.writeArrayClose();
			writer.writeName("Count");
			writer.writeNumber(pages.size());
			writer.writeDictionaryClose();
			writer.writeEndObject();
		}
	}
}
