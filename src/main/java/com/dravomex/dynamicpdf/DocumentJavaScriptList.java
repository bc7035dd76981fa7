package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.ArrayObject;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DictionaryObject;
import com.dravomex.dynamicpdf.merger.ObjectResolver;
import com.dravomex.dynamicpdf.merger.StringObject;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The DocumentJavaScriptList class represents a list of JavaScript actions contained in a PDF document.
 * 
 */
public class DocumentJavaScriptList extends Resource {
private static String errorMessage = decodeString(toCharArray(""));
	private static byte[] nameKey = new byte[]{ 'N', 'a', 'm', 'e', 's' };
	private boolean modified = false;
	private ArrayList scripts = null;
	private Hashtable scriptsByName = null;
	private DocumentJavaScript[] sortedScripts = null;
	private DictionaryObject source = null;

	
	DocumentJavaScriptList() {
		
	}

	// Entries come in pairs: a name string followed by the script dictionary.
	private void loadNameEntries(ArrayObject nameEntries, ObjectResolver resolver) {
		int i = 0;
		if(Enums.controlFlag != 0 || i < nameEntries.size()) {
			do {
				StringObject string = (StringObject) nameEntries.get(i++);
				PdfName name = new PdfName(string.getValue()); 
				PdfName uniqueName = name;
				
				// A duplicate name gets the first free numeric suffix, starting at 2.
				if(this.containsPdfName(name)) {
					for(int suffix = 2; this.containsPdfName(uniqueName = name.withSuffix(suffix)); suffix++) ;
				}			
				
				JavaScriptTreeEntry script = new JavaScriptTreeEntry(uniqueName, (DictionaryObject) nameEntries.get(i++).resolve(resolver));
				this.scripts.add(script);
				this.scriptsByName.put(script.getPdfName(), script);
			} while(i < nameEntries.size());
		}
	}

	// Quicksort of the scripts by name.
	private void sortRange(DocumentJavaScript[] array, int lo, int hi) {
		if(hi > lo) {
			DocumentJavaScript middle = array[(lo + hi + 1)/2];
			int j = hi;
			int i = lo;
			while(i <= j) {
				while(i < hi && array[i].isBefore(middle)) {
					i++;
				}
				while(j > lo && middle.isBefore(array[j])) {
					j--;
				}
				if(i <= j) {

					DocumentJavaScript temp = array[i];
					array[i] = array[j];
					array[j] = temp;

					i++;
					j--;
				}
			}

			if(lo < j) {
				sortRange(array, lo, j);
			}

			if(i < hi) {
				sortRange(array, i, hi);
			}
		}
	}
	private void loadTree(DictionaryObject tree, ObjectResolver resolver) {
		int flag = Enums.controlFlag;
		DictionaryEntry entry = tree.getFirstEntry();
		if(flag != 0 || entry != null) {
			do {
				switch(entry.getKey().getHash()) {

				// child nodes of the tree
				case 3053875:
					ArrayObject kids = (ArrayObject) entry.getValue().resolve(resolver);
					for(int k = 0; k < kids.size(); k++) {
						this.loadTree((DictionaryObject) kids.get(k).resolve(resolver), resolver);
					}
					break;

				// array of name entries
				case 243718515:
					this.loadNameEntries((ArrayObject) entry.getValue(), resolver);
					if(flag != 0) {
						this.loadTree((DictionaryObject) entry.getValue().resolve(resolver), resolver);
					}
					break;

				default:
					break;
				}
				entry = entry.getNext();
			} while(entry != null);
		}
	}


	private void sortScripts() {
		int size = this.scripts.size();
		this.sortedScripts = new DocumentJavaScript[size];

		int i = 0;
		if(Enums.controlFlag != 0 || i < size) {
			do {
				this.sortedScripts[i] = (DocumentJavaScript) this.scripts.get(i);
				i++;
			} while(i < size);
		}

		if(this.scripts.size() > 1) {
			this.sortRange(this.sortedScripts, 0, this.sortedScripts.length-1);

		}
	}

	private void ensureLoaded() {
		if(this.scripts == null) {
			this.scripts = new ArrayList();

			if(this.source != null) {
				this.scriptsByName = new Hashtable();

				ObjectResolver resolver = this.source.getOwner().getReader().getInput().createResolver();

				try {
					this.loadTree(this.source, resolver);
				} finally {
					resolver.close();
				}

			}
			this.source = null;	
		}

	}

	private static String decodeString(char[] charArray) {
		for(int i = 0, n = charArray.length; i < n; i++) {
			charArray[i] = (char)((int)charArray[i]^(i%5==0?100:i%5==1?112:i%5==2?29:i%5==3?68:108));
		}

		return new String(charArray).intern();
	}

	private static char[] toCharArray(String str) {
		char[] charArray = str.toCharArray();
		if(charArray.length == 1) {
			charArray[0] = (char)(charArray[0]^0x6c);
		}
		return charArray;
	}
	public void loadFrom(DictionaryObject tree, ObjectResolver resolver) {
		int flag = Enums.controlFlag;
		if(this.scripts == null) {
			if(this.source == null) {

				this.source = tree;
				if(flag == 0) {
					return;
				}
			}
			this.scripts = new ArrayList();
			this.scriptsByName = new Hashtable();

			ObjectResolver sourceResolver = this.source.getOwner().getReader().getInput().createResolver();

			try {
				this.loadTree(this.source, sourceResolver);
			} finally {
				sourceResolver.close();
			}

			this.loadTree(tree, resolver);
			this.source = null;
			if(flag == 0) {
				return;
			}
		}
		if(this.scriptsByName == null) {
			this.scriptsByName = new Hashtable();	
			if(this.scripts.size() == 1) {
				this.scriptsByName.put((this.getDocumentJavaScript(0)).getPdfName(),this.getDocumentJavaScript(0));
			}


		}

		this.loadTree(tree, resolver);
	}

	
	boolean containsPdfName(PdfName name) {
		if(this.source != null || this.scripts != null) {
			this.ensureLoaded();

			if(this.scripts.size() == 1) {
				return name.equals((this.getDocumentJavaScript(0)).getPdfName());
			}
			else {
				return this.scriptsByName != null && this.scriptsByName.get(name) != null ;
			}
		}
		else {
			return false;
		}
	}
	
	
	
	/**
	 * Adds a DocumentJavaScript to the DocumentJavaScriptList of the document.
	 * @param script DocumentJavaScript to be added to the DocumentJavaScriptList.
	 */
	public void add(DocumentJavaScript script) {
		int flag = Enums.controlFlag;
		
		this.modified = true;

		this.ensureLoaded();

		switch(this.scripts.size()) {

		case 1:

			if(script.getPdfName().equals(this.getDocumentJavaScript(0).getPdfName())) {
				throw new GeneratorException(errorMessage);
			}

			this.scriptsByName = new Hashtable();
			this.scriptsByName.put(this.getDocumentJavaScript(0).getPdfName(),this.getDocumentJavaScript(0));
			this.scripts.add(script);
			
			
			this.scriptsByName.put(script.getPdfName(), script);

			this.sortedScripts = null;

			if(flag == 0) {
				return;
			}
			// fall through

		case 0:

			this.scripts.add(script);

			this.sortedScripts = null;

			if(flag == 0) {
				return;
			}
			// fall through

		default:
			if(this.scriptsByName.containsKey(script.getPdfName())) {
				throw new GeneratorException(errorMessage);
			}
			this.scripts.add(script);
			
			this.scriptsByName.put(script.getPdfName(), script);

			this.sortedScripts = null;
		}
	}
	
	DocumentJavaScript getByPdfName(PdfName name) {

		if(this.source != null || this.scripts != null) {
			this.ensureLoaded();

			if(this.scripts.size() == 1) {
				return name.equals((this.getDocumentJavaScript(0)).getPdfName())?this.getDocumentJavaScript(0) : null;
			}

			else {

				Object obj = this.scriptsByName != null?this.scriptsByName.get(name) : null;

				return obj != null?(DocumentJavaScript) obj : null;
			}

		}
		else {
			return null;
		}

	}
	
	
	
	/**
	 * Indicates whether DocumentJavaScriptList contains a DocumentJavaScript with the specified name.
	 * @param name The name of the DocumentJavaScript to be found in DocumentJavaScriptList.
	 * @return true if the specified name is found; otherwise, false.
	 */
	public boolean containsName(String name) {
		return this.containsPdfName(new PdfName(name));
	}
	
	
	/**
	 * Draws the JavaScript name tree using the given writer.
	 * @param writer DocumentWriter instance to which the JavaScript information gets written
	 */
	@Override
	public void draw(DocumentWriter writer) {
		int flag = Enums.controlFlag;
		if(this.source != null) {
			writer.writeBeginObject();
			this.source.draw(writer);
			writer.writeEndObject();
			if(flag == 0) {
				return;
			}
		}
		
		if(this.scripts == null) {
			writer.writeBeginObject();
			writer.writeDictionaryOpen();
			writer.writeName(nameKey);
			writer.writeArrayOpen();
			writer.writeArrayClose();
			writer.writeDictionaryClose();
			writer.writeEndObject();
			if(flag == 0) {
				return;
			}
		}

		this.sortScripts();


		writer.writeBeginObject();
		writer.writeDictionaryOpen();
		writer.writeName(nameKey);
		writer.writeArrayOpen();

		int i = 0;
		if(flag != 0 || i < this.sortedScripts.length) {
			do {
				this.sortedScripts[i].writeTo(writer);
				i++;
			} while(i < this.sortedScripts.length);
		}

		writer.writeArrayClose();
		writer.writeDictionaryClose();
		writer.writeEndObject();
	}
	

	/**
	 * Returns 3 once a script has been added to the list, otherwise 0.
	 */
	int getVersionFlag() {
		return this.modified?3:0;
	}

	
	/***
	 * Returns the DocumentJavaScript at a given index
	 * @param index int - the index of the DocumentJavaScript
	 * @return The DocumentJavaScript at the given index
	 */
	public DocumentJavaScript getDocumentJavaScript(int index) {
		this.ensureLoaded();
		return (DocumentJavaScript)this.scripts.get(index);
	}

	
	/***
	 * Returns the DocumentJavaScript corresponding to the given name in the name tree
	 * @param name String - the name to retrieve
	 * @return the DocumentJavaScript retrieved
	 */
	public DocumentJavaScript getDocumentJavaScript(String name) {
		return this.getByPdfName(new PdfName(name));
	}

	
	
	/**
	 * Returns the number of javascripts contained in this DocumentJavaScriptList
	 * @return int The number of javascripts in this list
	 */
	public int getSize() {
		this.ensureLoaded();
		return (this.scripts == null)?0:this.scripts.size();
	}
}
