package com.dravomex.dynamicpdf;

/**
 * GeneratorException is thrown when a document cannot be generated as asked.
 */
public class GeneratorException extends RuntimeException {

	/**
	 * Constructs a GeneratorException with the given message.
	 * @param message the message of the exception.
	 */
	public GeneratorException(String message) {
		super(message);
	}
}
