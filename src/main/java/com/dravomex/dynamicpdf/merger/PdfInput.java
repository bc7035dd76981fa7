/*
 * Parses the objects of a PDF file held in memory. Offsets recorded by the reader map object
 * numbers to byte positions; readObject jumps to one, skips its header, and parse builds names,
 * strings, arrays, dictionaries, references and bare tokens recursively. Every tokenizing and
 * parsing step moves the one shared cursor, position, which PdfReader also sets directly, so reads
 * must not interleave. copyOf caches one CopiedObject per number, apart from the cache each
 * ObjectResolver keeps.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * PdfInput holds the bytes of a PDF file and the offsets of its objects, and parses the objects.
 */
public class PdfInput {
	private PdfDocument owner;
	private byte[] data;
	/**
	 * Object number to the byte offset of its "n g obj" header, filled through setOffset.
	 */
	private Hashtable offsets = new Hashtable();
	/**
	 * One CopiedObject per object number, so every reference to a number draws the same copy.
	 */
	private Hashtable copies = new Hashtable();
	/**
	 * Package-visible so PdfReader can place the cursor before reading cross-reference sections.
	 */
	int position = 0;

	PdfInput(PdfDocument owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	/**
	 * Creates a resolver of the file's indirect references.
	 * @return a new ObjectResolver, to be closed once used.
	 */
	public ObjectResolver createResolver() {
		return new ObjectResolver(this);
	}

	// The newest cross-reference section is read first, and its offsets win.
	void setOffset(int number, int offset) {
		this.offsets.putIfAbsent(Integer.valueOf(number), Integer.valueOf(offset));
	}

	PdfObject readObject(int number) {
		Integer offset = (Integer) this.offsets.get(Integer.valueOf(number));
		// A number with no in-use entry reads as the null token rather than failing.
		if(offset == null) {
			return new TokenObject("null");
		}
		this.position = offset.intValue();
		// The three tokens skipped are the object number, the generation and "obj", so parse
		// starts at the object's value; any stream data after a dictionary is left unread.
		this.nextToken();
		this.nextToken();
		this.nextToken();
		return this.parse();
	}

	CopiedObject copyOf(int number) {
		CopiedObject copy = (CopiedObject) this.copies.get(Integer.valueOf(number));
		if(copy == null) {
			copy = new CopiedObject(this.readObject(number));
			this.copies.put(Integer.valueOf(number), copy);
		}
		return copy;
	}

	private static boolean isSpace(int c) {
		return c == 0 || c == 9 || c == 10 || c == 12 || c == 13 || c == 32;
	}

	private static boolean isRegular(int c) {
		// A token ends at the first white space or delimiter, so "/A/B" parses as two names.
		return !isSpace(c) && "()<>[]{}/%".indexOf(c) < 0;
	}

	private void skipSpace() {
		// A comment runs from % to the end of line and counts as white space; the inner loop stops
		// on the CR or LF, which the outer loop then consumes as space.
		while(this.position < this.data.length && (isSpace(this.data[this.position]) || this.data[this.position] == '%')) {
			if(this.data[this.position] == '%') {
				while(this.position < this.data.length && this.data[this.position] != '\n' && this.data[this.position] != '\r') {
					this.position++;
				}
			}
			else {
				this.position++;
			}
		}
	}

	String nextToken() {
		this.skipSpace();
		int start = this.position;
		// On a delimiter the token is empty and the cursor stays put; parse deals with delimiters
		// before calling here.
		while(this.position < this.data.length && isRegular(this.data[this.position])) {
			this.position++;
		}
		return new String(this.data, start, this.position - start, StandardCharsets.ISO_8859_1);
	}

	private static boolean isInteger(String token) {
		// Only unsigned digit strings count, so "-1" or "1.5" never begin a reference.
		return token.length() > 0 && token.chars().allMatch(Character::isDigit);
	}

	PdfObject parse() {
		this.skipSpace();
		// There is no bounds check here, so an object must begin before the end of the data.
		byte c = this.data[this.position];
		if(c == '/') {
			this.position++;
			return new NameObject(this.nextToken().getBytes(StandardCharsets.ISO_8859_1));
		}
		if(c == '(') {
			return this.parseLiteral();
		}
		if(c == '[') {
			ArrayObject array = new ArrayObject();
			this.position++;
			for(this.skipSpace(); this.data[this.position] != ']'; this.skipSpace()) {
				array.add(this.parse());
			}
			this.position++;
			return array;
		}
		if(c == '<' && this.data[this.position + 1] == '<') {
			DictionaryObject dictionary = new DictionaryObject(this.owner);
			this.position += 2;
			for(this.skipSpace(); this.data[this.position] != '>'; this.skipSpace()) {
				// Java evaluates the arguments left to right, so the key is parsed before its
				// value; a key that is not a name fails the cast.
				dictionary.add((NameObject) this.parse(), this.parse());
			}
			// Skips the closing ">>".
			this.position += 2;
			return dictionary;
		}
		if(c == '<') {
			return this.parseHex();
		}
		String token = this.nextToken();
		int mark = this.position;
		// A reference is "number generation R"; the lookahead runs only after an integer, and the
		// generation is dropped. In "[1 2 3]" the first item reads "2" and then "3", which is not
		// R, so the cursor goes back to mark, just after "1".
		if(isInteger(token) && isInteger(this.nextToken()) && this.nextToken().equals("R")) {
			return new ReferenceObject(this, Integer.parseInt(token));
		}
		this.position = mark;
		return new TokenObject(token);
	}

	private StringObject parseLiteral() {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		// Depth counts unescaped parentheses, so a balanced pair inside the string stays part of
		// it; only the parenthesis that brings depth to zero is left out.
		int depth = 1;
		this.position++;
		while(true) {
			int c = this.data[this.position++] & 0xff;
			if(c == '(') {
				depth++;
			}
			else if(c == ')' && --depth == 0) {
				break;
			}
			else if(c == '\r') {
				// An end of line in a string is a line feed.
				if(this.data[this.position] == '\n') {
					this.position++;
				}
				c = '\n';
			}
			else if(c == '\\') {
				c = this.data[this.position++] & 0xff;
				// For example "\n" gives index 0 and so a line feed; other escaped characters such
				// as \( \) \\ fall through and are written as themselves.
				int escape = "nrtbf".indexOf(c);
				if(escape >= 0) {
					c = "\n\r\t\b\f".charAt(escape);
				}
				else if(c == '\r' || c == '\n') {
					// A backslash at the end of a line continues the string on the next one.
					if(c == '\r' && this.data[this.position] == '\n') {
						this.position++;
					}
					continue;
				}
				else if(c >= '0' && c <= '7') {
					c -= '0';
					// Up to three octal digits: "\101" goes 1, then 1*8+0 = 8, then 8*8+1 = 65.
					for(int i = 0; i < 2 && this.data[this.position] >= '0' && this.data[this.position] <= '7'; i++) {
						c = c * 8 + this.data[this.position++] - '0';
					}
				}
			}
			// ByteArrayOutputStream.write keeps only the low eight bits, so "\777" (511) is
			// written as 255.
			value.write(c);
		}
		return new StringObject(value.toByteArray());
	}

	private StringObject parseHex() {
		ByteArrayOutputStream value = new ByteArrayOutputStream();
		int digits = 0;
		int b = 0;
		// The pre-increment steps past the opening '<' on the first pass.
		while(this.data[++this.position] != '>') {
			// Characters that are not hex digits, white space included, are ignored.
			int digit = Character.digit(this.data[this.position], 16);
			if(digit >= 0) {
				b = b * 16 + digit;
				// Each second digit completes a byte: "<4a6>" writes 0x4a and leaves b at 6.
				if(++digits % 2 == 0) {
					value.write(b);
					b = 0;
				}
			}
		}
		this.position++;
		if(digits % 2 == 1) {
			// An odd final digit counts as followed by 0, so the trailing 6 becomes 0x60.
			value.write(b * 16);
		}
		return new StringObject(value.toByteArray());
	}
}
