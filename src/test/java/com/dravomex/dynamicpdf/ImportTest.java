/*
 * Builds a small PDF by hand, loads its JavaScript name tree into a Document that may already hold
 * scripts of its own, and checks the merged list and the drawn output. Each test runs source()
 * into load(), which reads the catalog's tree through a resolver, while withScripts() supplies the
 * own names that imported ones must not clash with. The tests cover renaming on a clash, adds
 * after a load, a tree left unread, and a round trip through a file this library wrote.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// A root with /Kids, two leaves with /Limits and /Names, indirect actions, a hex string name.
	private PdfDocument source() throws IOException {
		// Entry i becomes object i+1 in the file, so 3 0 R is the tree root and objects 5 and 6
		// are its two leaves.
		String[] objects = {
			"<< /Type /Catalog /Pages 2 0 R /Names << /JavaScript 3 0 R >> >>",
			"<< /Type /Pages /Kids [ 4 0 R ] /Count 1 >>",
			"<< /Kids [ 5 0 R 6 0 R ] >>",
			"<< /Type /Page /Parent 2 0 R /MediaBox [ 0 0 200 200 ] >>",
			"<< /Limits [ (a) (b) ] /Names [ (a) 7 0 R (b) 8 0 R ] >>",
			"<< /Limits [ <63> <63> ] /Names [ <63> 9 0 R ] >>",
			"<< /S /JavaScript /JS (one\\(\\)\\\\ \\101) >>",
			"<< /S /JavaScript /JS (two) >>",
			"<< /S /JavaScript /JS (three) >>" };
		StringBuffer pdf = new StringBuffer("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for(int i = 0; i < objects.length; i++) {
			// The offset is taken before the header is appended, so each xref entry points at the
			// start of its obj line.
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		// The subsection covers object 0, kept free, plus the nine objects, which is also the
		// trailer's /Size of 10.
		pdf.append("xref\n0 10\n0000000000 65535 f \n");
		for(int i = 0; i < objects.length; i++) {
			pdf.append(String.format("%010d 00000 n \n", offsets[i]));
		}
		pdf.append("trailer\n<< /Size 10 /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		File file = folder.newFile();
		Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		return new PdfDocument(file.getPath());
	}

	private static Document load(Document document, PdfDocument pdf) {
		ObjectResolver resolver = pdf.getReader().getInput().createResolver();
		document.getJavaScripts().loadFrom(pdf.getJavaScriptTree(resolver), resolver);
		resolver.close();
		return document;
	}

	private static Document withScripts(String... names) {
		Document document = new Document();
		document.addPage(new Page(new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT)));
		for(int i = 0; i < names.length; i++) {
			document.getJavaScripts().add(new DocumentJavaScript(names[i], "own()"));
		}
		return document;
	}

	@Test
	public void importedScriptsJoinTheDocumentsOwn() throws IOException {
		DocumentJavaScriptList list = load(withScripts("a"), source()).getJavaScripts();
		assertEquals(4, list.getSize());
		// The own a keeps index 0, so the imported a is renamed a2 and follows it; with b and c
		// that makes four.
		assertEquals("a2", list.getDocumentJavaScript(1).getName());
		assertTrue(list.containsName("c"));
		assertEquals("b", list.getDocumentJavaScript("b").getName());
		String pdf = DocumentTest.draw(load(withScripts("a"), source()), false);
		assertTrue(pdf.contains("<< /Names [ (a) 5 0 R (a2) 6 0 R (b) 7 0 R (c) 8 0 R ] >>"));
		// The octal escape \101 of the source comes back as a plain A, while the other escapes are
		// kept.
		assertTrue(DocumentTest.object(pdf, 6).contains("/S /JavaScript /JS (one\\(\\)\\\\ A)"));
		assertTrue(DocumentTest.object(pdf, 8).contains("/JS (three)"));
	}

	@Test
	public void aClashingNameTakesTheFirstFreeSuffix() throws IOException {
		DocumentJavaScriptList list = load(withScripts("a", "a2"), source()).getJavaScripts();
		// a2 already belongs to an own script, so the imported a moves on to a3, placed after the
		// two own ones.
		assertEquals("a3", list.getDocumentJavaScript(2).getName());
	}

	@Test
	public void aLazyLoadIsReadBeforeAnAdd() throws IOException {
		DocumentJavaScriptList list = load(withScripts(), source()).getJavaScripts();
		try {
			// b exists only in the loaded tree, so this add can throw only if the list reads that
			// tree first.
			list.add(new DocumentJavaScript("b", "again"));
			throw new AssertionError("a name of the loaded tree was added again");
		}
		catch(GeneratorException e) {
			list.add(new DocumentJavaScript("d", "four()"));
		}
		assertEquals(4, list.getSize());
	}

	@Test
	public void aTreeNeverReadIsDrawnAsItWas() throws IOException {
		String pdf = DocumentTest.draw(load(withScripts(), source()), false);
		// Nothing read or added scripts, so the tree keeps its /Kids and its object numbers, and
		// the second leaf is written with literal strings.
		assertTrue(DocumentTest.object(pdf, 3).contains("<< /Kids [ 5 0 R 6 0 R ] >>"));
		assertTrue(DocumentTest.object(pdf, 6).contains("<< /Limits [ (c) (c) ] /Names [ (c) 9 0 R ] >>"));
		assertTrue(DocumentTest.object(pdf, 9).contains("/JS (three)"));
	}

	@Test
	public void theScriptsOfAFileThisLibraryWroteComeBack() throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), DocumentTest.draw(withScripts("x", "y"), true).getBytes(StandardCharsets.ISO_8859_1));
		// The own y meets the file's x and y, so the imported y becomes y2, giving three scripts.
		DocumentJavaScriptList list = load(withScripts("y"), new PdfDocument(file.getPath())).getJavaScripts();
		assertEquals(3, list.getSize());
		assertTrue(list.containsName("x") && list.containsName("y2"));
	}
}
