/*
 * Draws documents into strings and inspects the text. draw gives the plain or linearized file,
 * object finds an object through the single cross-reference table, and references gathers numbers
 * out of text with regular expressions. One test follows the catalog to the JavaScript name tree
 * and to the page tree. The other checks each value of the linearization dictionary against the
 * bytes of the file, and that a plain draw gives the same bytes after a linearized one.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class DocumentTest {

	static String draw(Document document, boolean linearized) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		if(linearized) {
			document.drawLinearized(output);
		}
		else {
			document.draw(output);
		}
		// ISO-8859-1 turns each byte into one char, so string indexes equal byte offsets, which
		// object and assertLinearized rely on.
		return new String(output.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	// The text of an object of a file with one cross-reference section, found through that section.
	static String object(String pdf, int number) {
		// The first token after the last startxref is the offset of the cross-reference table.
		int xref = Integer.parseInt(pdf.substring(pdf.lastIndexOf("startxref") + 9).trim().split("\\s")[0]);
		// xref + 5 is past "xref" and its newline; indexOf then finds the end of the subsection
		// header, and with 20-byte entries object 3 starts 60 characters after it. This needs one
		// subsection starting at 0.
		int entry = pdf.indexOf('\n', xref + 5) + 1 + 20 * number;
		// The first ten characters of an entry are the offset.
		int offset = Integer.parseInt(pdf.substring(entry, entry + 10));
		assertTrue(pdf.startsWith(number + " 0 obj", offset));
		return pdf.substring(offset, pdf.indexOf("endobj", offset));
	}

	static ArrayList references(String text, String regex) {
		ArrayList found = new ArrayList();
		for(Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) {
			// With two groups each match gives "first=second", such as "alpha=7"; with one group,
			// just that group.
			found.add(m.groupCount() > 1 ? m.group(1) + "=" + m.group(2) : m.group(1));
		}
		return found;
	}

	@Test
	public void theCatalogHoldsTheScriptsSortedAndThePagesTheirSizes() throws IOException {
		Document document = new Document();
		document.addPage(new Page(new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT)));
		document.addPage(new Page(new Dimensions(PageSize.A4, PageOrientation.LANDSCAPE)));
		document.getJavaScripts().add(new DocumentJavaScript("zeta", "app.alert('(1) \\ ');"));
		document.getJavaScripts().add(new DocumentJavaScript("alpha", "var a = 1;"));
		document.getJavaScripts().add(new DocumentJavaScript("mid", "m()"));
		String pdf = draw(document, false);

		assertTrue(pdf.startsWith("%PDF-1.3\n"));
		String catalog = object(pdf, 1);
		// Object 1 is the catalog; its /JavaScript entry refers to the name tree.
		String tree = object(pdf, Integer.parseInt((String) references(catalog, "/JavaScript (\\d+) 0 R").get(0)));
		assertTrue(tree.contains("<< /Names [ "));
		// Each name tree pair is a literal string key, matched here only as word characters,
		// followed by a reference to the script's object.
		ArrayList names = references(tree, "\\((\\w+)\\) (\\d+) 0 R");
		assertEquals(3, names.size());
		// Keys come out sorted although they were added as zeta, alpha, mid; scripts appear as the
		// file writes them, with a backslash before each parenthesis and each backslash doubled.
		String[] expected = { "alpha", "var a = 1;", "mid", "m\\(\\)", "zeta", "app.alert\\('\\(1\\) \\\\ '\\);" };
		for(int i = 0; i < 3; i++) {
			String[] name = ((String) names.get(i)).split("=");
			assertEquals(expected[2 * i], name[0]);
			assertTrue(object(pdf, Integer.parseInt(name[1])).contains("/S /JavaScript /JS (" + expected[2 * i + 1] + ")"));
		}

		// Object 2 is the page tree, and its references are the pages in order.
		ArrayList kids = references(object(pdf, 2), "(\\d+) 0 R");
		assertTrue(object(pdf, Integer.parseInt((String) kids.get(0))).contains("/MediaBox [ 0 0 612 792 ]"));
		assertTrue(object(pdf, Integer.parseInt((String) kids.get(1))).contains("/MediaBox [ 0 0 842 595 ]"));
	}

	// Checks what the linearization dictionary says against the file, whose first page is Letter portrait.
	private static void assertLinearized(String pdf, int pages) {
		// The groups are L the file length, H the offset and length of the hint stream, O the
		// first page's object number, E the end of the first page, N the page count and T the
		// offset of the main cross-reference table.
		Matcher m = Pattern.compile("/Linearized 1 /L (\\d+) /H \\[ (\\d+) (\\d+) \\] /O (\\d+) /E (\\d+) /N (\\d+) /T (\\d+) >>").matcher(pdf);
		assertTrue(m.find());
		int[] v = new int[7];
		for(int i = 0; i < 7; i++) {
			v[i] = Integer.parseInt(m.group(i + 1));
		}
		assertEquals(pdf.length(), v[0]);
		assertTrue(pdf.substring(v[1], v[1] + v[2]).matches("(?s)\\d+ 0 obj\n<< /Length \\d+ /S \\d+ >> stream\n.*endstream\nendobj\n"));
		int firstPage = v[1] + v[2];
		assertTrue(pdf.startsWith(v[3] + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [ 0 0 612 792 ]", firstPage));
		// E must fall just past the first page's "endobj\n", hence the 7.
		assertEquals(pdf.indexOf("endobj\n", firstPage) + 7, v[4]);
		assertEquals(pages, v[5]);
		// T lands on the newline right before the table's first entry.
		assertTrue(pdf.startsWith("\n0000000000 65535 f", v[6]));
		if(pages > 1) {
			// With more pages, the next page object follows at once under the next number.
			assertTrue(pdf.startsWith((v[3] + 1) + " 0 obj\n<< /Type /Page", v[4]));
		}
	}

	@Test
	public void aLinearizedFileSaysWhereItsPartsAre() throws IOException {
		Document document = new Document();
		document.addPage(new Page(new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT)));
		document.addPage(new Page(new Dimensions(PageSize.A4, PageOrientation.LANDSCAPE)));
		document.addPage(new Page(new Dimensions(PageSize.LEGAL, PageOrientation.PORTRAIT)));
		document.getJavaScripts().add(new DocumentJavaScript("b", "b()"));
		document.getJavaScripts().add(new DocumentJavaScript("a", "a()"));
		String plain = draw(document, false);
		assertLinearized(draw(document, true), 3);
		// A linearized draw must not change what a later plain draw produces.
		assertEquals(plain, draw(document, false));
		Document one = new Document();
		one.addPage(new Page(new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT)));
		// A one-page file checks the case with no following page.
		assertLinearized(draw(one, true), 1);
	}
}
