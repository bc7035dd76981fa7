package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * DocumentJavaScript defines a named JavaScript stored in the document.
 */
public class DocumentJavaScript {
	private PdfName pdfName;
	private String javaScript;
	
	
	/**
	 * Constructor initializes a new instance of the DocumentJavaScript class.
	 * @param name the name of the JavaScript, used as to set or find JavaScripts in document DocumentJavaScriptList.
	 * @param javaScript JavaScript to be executed when needed.
	 */
	public DocumentJavaScript(String name, String javaScript) {
		this.pdfName = new PdfName(name);
		this.javaScript = javaScript;
	}
	

	DocumentJavaScript(PdfName pdfName) {
		this.pdfName = pdfName;
		this.javaScript = null;
	}
	
	PdfName getPdfName() {
		return this.pdfName;
	}
	
	
	void writeTo(DocumentWriter writer) {
		this.pdfName.write(writer);
		this.drawReference(writer);
	}
	
	boolean isBefore(DocumentJavaScript script) {
		return this.pdfName.isBefore(script.pdfName);
	}
	
	
	/**
	 * Uses the specified DocumentWriter instance to draw this JavaScript where needed.
	 * @param writer DocumentWriter instance that is used to write the JavaScript content.
	 */
	public void drawReference(DocumentWriter writer) {

		writer.writeReferenceUnique(new JavaScriptResource(this.javaScript));

	}
	
	
	/**
	 * Returns the code of the Javascript.
	 * @return the code of the Javascript as a String
	 */
	public String getJavaScript() {
		return this.javaScript;
	}
	
	
	/**
	 * Returns the name of this Javascript used to manipulate JavaScripts through the DocumentJavaScriptList instance.
	 * @return the name of this Javascript
	 */
	public String getName() {
		return this.pdfName.getName();
	}
	
	
	/**
	 * Sets the Javascript code. The JavaScript syntax will not be verified before the PDF is written, so be sure to use valid JavaScript
	 * code.
	 * @param code the code of the Javascript as a String
	 */
	public void setJavaScript(String code) {
		this.javaScript = code;
	}
	
}
