import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.DocumentJavaScript;
import com.dravomex.dynamicpdf.DocumentJavaScriptList;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.merger.DictionaryObject;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.PdfDocument;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Makes a document of two pages and two scripts, imports the scripts of a PDF if one is named,
 * prints the names of the scripts and draws the document plain and linearized.
 * Arguments: plain.pdf linearized.pdf [import.pdf]
 */
public class Example {
	public static void main(String[] args) throws Exception {
		Document document = new Document();
		document.addPage(new Page(new Dimensions(PageSize.LETTER, PageOrientation.PORTRAIT)));
		document.addPage(new Page(new Dimensions(PageSize.A4, PageOrientation.LANDSCAPE)));
		DocumentJavaScriptList scripts = document.getJavaScripts();
		scripts.add(new DocumentJavaScript("greet", "app.alert('Hello (from dynamicpdf)');"));
		scripts.add(new DocumentJavaScript("count", "var pages = this.numPages;"));
		if(args.length > 2) {
			PdfDocument pdf = new PdfDocument(args[2]);
			ObjectResolver resolver = pdf.getReader().getInput().createResolver();
			DictionaryObject tree = pdf.getJavaScriptTree(resolver);
			if(tree != null) {
				scripts.loadFrom(tree, resolver);
			}
			resolver.close();
		}
		for(int i = 0; i < scripts.getSize(); i++) {
			System.out.println(scripts.getDocumentJavaScript(i).getName());
		}
		try(OutputStream output = new FileOutputStream(args[0])) {
			document.draw(output);
		}
		try(OutputStream output = new FileOutputStream(args[1])) {
			document.drawLinearized(output);
		}
	}
}
