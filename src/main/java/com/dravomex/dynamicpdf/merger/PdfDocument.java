package com.dravomex.dynamicpdf.merger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * PdfDocument is an existing PDF file, opened to import from it.
 */
public class PdfDocument {
	private PdfReader reader;

	/**
	 * Opens the PDF file at the given path.
	 * @param path the path of the file.
	 * @throws IOException if the file cannot be read.
	 */
	public PdfDocument(String path) throws IOException {
		this.reader = new PdfReader(this, Files.readAllBytes(Paths.get(path)));
	}

	/**
	 * Returns the reader of the file.
	 * @return the PdfReader.
	 */
	public PdfReader getReader() {
		return this.reader;
	}

	/**
	 * Returns the root of the file's JavaScript name tree, the catalog's /Names /JavaScript.
	 * @param resolver a resolver of the file, from getReader().getInput().createResolver().
	 * @return the root of the tree, or null if the file has none.
	 */
	public DictionaryObject getJavaScriptTree(ObjectResolver resolver) {
		String[] path = { "Root", "Names", "JavaScript" };
		PdfObject tree = this.reader.getTrailer();
		for(int i = 0; i < path.length && tree != null; i++) {
			tree = ((DictionaryObject) tree).get(path[i]);
			tree = tree == null ? null : tree.resolve(resolver);
		}
		return (DictionaryObject) tree;
	}
}
