/*
 * Tests the document's JavaScript list: lookup by name and by index, refusal of a second script
 * under a name already used, and the byte order of name tree keys.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DocumentJavaScriptListTest {

	@Test
	public void scriptsAreFoundByNameAndIndex() {
		DocumentJavaScriptList list = new Document().getJavaScripts();
		list.add(new DocumentJavaScript("b", "two()"));
		list.add(new DocumentJavaScript("a", "one()"));
		list.add(new DocumentJavaScript("c", "three()"));
		assertEquals(3, list.getSize());
		assertEquals("two()", list.getDocumentJavaScript("b").getJavaScript());
		// Indexes follow the order of adding, not of names: "a", added second, is at index 1.
		assertEquals("a", list.getDocumentJavaScript(1).getName());
		assertTrue(list.containsName("c"));
		assertFalse(list.containsName("d"));
		assertNull(list.getDocumentJavaScript("d"));
	}

	@Test
	public void aSecondScriptOfANameIsRefused() {
		DocumentJavaScriptList list = new Document().getJavaScripts();
		list.add(new DocumentJavaScript("a", "1"));
		assertRefused(list, "a");
		list.add(new DocumentJavaScript("b", "2"));
		assertRefused(list, "b");
		assertEquals(2, list.getSize());
	}

	/**
	 * Passes only if add throws GeneratorException; a normal return from add fails the test.
	 */
	private static void assertRefused(DocumentJavaScriptList list, String name) {
		try {
			list.add(new DocumentJavaScript(name, "again"));
		}
		catch(GeneratorException e) {
			return;
		}
		throw new AssertionError("a second script named " + name + " was added");
	}

	@Test
	public void nameTreeKeysAreOrderedByTheirBytes() {
		// Keys compare by bytes: upper case before lower, a prefix before a longer key, é after z,
		// and a key is never before itself.
		assertTrue(new PdfName("B").isBefore(new PdfName("a")));
		assertTrue(new PdfName("a").isBefore(new PdfName("ab")));
		assertTrue(new PdfName("z").isBefore(new PdfName("\u00e9")));
		assertFalse(new PdfName("a").isBefore(new PdfName("a")));
	}
}
