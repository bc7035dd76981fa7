package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * DocumentWriter writes a PDF file: its header, the numbered objects of its resources, each drawn
 * after the one that first refers to it, the cross-reference table and the trailer.
 */
public class DocumentWriter {
	protected byte[] buffer = new byte[4096];
	protected int position = 0;
	protected int objectCount = 0;
	private DocumentResourceList resources;
	private Hashtable numbers = new Hashtable();
	private int[] offsets = new int[64];

	/**
	 * Constructs a DocumentWriter.
	 */
	public DocumentWriter() {
		this(new DocumentResourceList(64));
	}

	/**
	 * Constructs a DocumentWriter that draws the resources of the given list.
	 * @param resources the list the resources are added to.
	 */
	protected DocumentWriter(DocumentResourceList resources) {
		this.resources = resources;
	}

	/**
	 * Draws a PDF file of the given version whose catalog is root, with every resource it refers to.
	 * @param root the document catalog, which becomes object 1.
	 * @param version the minor version of the PDF header.
	 * @param output the stream the file is written to.
	 * @throws IOException if the file cannot be written to output.
	 */
	public void draw(Resource root, int version, OutputStream output) throws IOException {
		this.write(header(version));
		this.add(root);
		for(int i = 0; i < this.resources.getResources().size(); i++) {
			((Resource) this.resources.getResources().get(i)).draw(this);
		}
		int xref = this.position;
		this.write("xref\n0 " + (this.objectCount + 1) + "\n0000000000 65535 f \n");
		for(int i = 1; i <= this.objectCount; i++) {
			this.write(String.format("%010d 00000 n \n", this.offsets[i]));
		}
		this.write("trailer\n<< /Size " + (this.objectCount + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		output.write(this.buffer, 0, this.position);
	}

	/**
	 * Returns the header of a PDF file: its version and a comment of bytes above 127.
	 * @param version the minor version of the PDF header.
	 * @return the header.
	 */
	protected static String header(int version) {
		return "%PDF-1." + version + "\n%\u00e2\u00e3\u00cf\u00d3\n";
	}

	/**
	 * Adds a resource to be drawn, unless it is already there.
	 * @param resource the resource.
	 * @return the object number of the resource.
	 */
	protected int add(Resource resource) {
		Integer number = (Integer) this.numbers.get(resource);
		if(number == null) {
			this.resources.getResources().add(resource);
			number = Integer.valueOf(this.resources.getOffset());
			this.numbers.put(resource, number);
		}
		return number.intValue();
	}

	/**
	 * Makes room for count more bytes, so that the buffer is not replaced while they are written.
	 * @param count the number of bytes.
	 */
	public void reserve(int count) {
		if(this.position + count > this.buffer.length) {
			this.buffer = Arrays.copyOf(this.buffer, Math.max(this.buffer.length * 2, this.position + count));
		}
	}

	protected void write(byte[] bytes) {
		this.reserve(bytes.length);
		System.arraycopy(bytes, 0, this.buffer, this.position, bytes.length);
		this.position += bytes.length;
	}

	protected void write(String text) {
		this.write(text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Writes one byte.
	 * @param value the byte.
	 */
	public void writeByte(byte value) {
		this.reserve(1);
		this.buffer[this.position++] = value;
	}

	/**
	 * Begins the object of the resource being drawn, numbered in the order resources are drawn.
	 */
	public void writeBeginObject() {
		int number = ++this.objectCount;
		if(number == this.offsets.length) {
			this.offsets = Arrays.copyOf(this.offsets, number * 2);
		}
		this.offsets[number] = this.position;
		this.write(number + " 0 obj\n");
	}

	/**
	 * Ends the object begun last.
	 */
	public void writeEndObject() {
		this.write("\nendobj\n");
	}

	/**
	 * Opens a dictionary.
	 */
	public void writeDictionaryOpen() {
		this.write("<< ");
	}

	/**
	 * Closes a dictionary.
	 */
	public void writeDictionaryClose() {
		this.write(">> ");
	}

	/**
	 * Opens an array.
	 */
	public void writeArrayOpen() {
		this.write("[ ");
	}

	/**
	 * Closes an array.
	 */
	public void writeArrayClose() {
		this.write("] ");
	}

	/**
	 * Writes a name.
	 * @param name the bytes of the name, without its slash.
	 */
	public void writeName(byte[] name) {
		this.writeByte((byte) '/');
		this.writeToken(name);
	}

	/**
	 * Writes a name.
	 * @param name the name, without its slash.
	 */
	public void writeName(String name) {
		this.writeName(name.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Writes a number, a boolean or null as it is spelled.
	 * @param token the bytes of the token.
	 */
	public void writeToken(byte[] token) {
		this.write(token);
		this.writeByte((byte) ' ');
	}

	/**
	 * Writes a number.
	 * @param value the number.
	 */
	public void writeNumber(float value) {
		this.write((value == (int) value ? String.valueOf((int) value) : String.valueOf(value)) + " ");
	}

	/**
	 * Writes a string, escaping what a literal string needs escaped.
	 * @param value the bytes of the string.
	 */
	public void writeString(byte[] value) {
		this.writeByte((byte) '(');
		for(int i = 0; i < value.length; i++) {
			if(value[i] == '(' || value[i] == ')' || value[i] == '\\') {
				this.writeByte((byte) '\\');
			}
			if(value[i] == '\r') {
				this.write("\\r");
			}
			else {
				this.writeByte(value[i]);
			}
		}
		this.write(") ");
	}

	/**
	 * Returns text as the bytes of a PDF text string: one byte a character where every character
	 * fits in one, else UTF-16BE after its byte order mark.
	 * @param text the text.
	 * @return the bytes of the string.
	 */
	public static byte[] encodeText(String text) {
		for(int i = 0; i < text.length(); i++) {
			if(text.charAt(i) > 255) {
				return ("\ufeff" + text).getBytes(StandardCharsets.UTF_16BE);
			}
		}
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	/**
	 * Writes a reference to an object.
	 * @param number the number of the object.
	 */
	public void writeReference(int number) {
		this.write(number + " 0 R ");
	}

	/**
	 * Writes a reference to a resource, which is drawn as an object of its own once, however often it is referred to.
	 * @param resource the resource.
	 */
	public void writeReferenceUnique(Resource resource) {
		this.writeReference(this.add(resource));
	}
}
