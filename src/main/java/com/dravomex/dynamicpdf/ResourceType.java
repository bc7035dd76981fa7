package com.dravomex.dynamicpdf;

/**
 * ResourceType tells the pages and the catalog of a document from its other resources.
 */
public final class ResourceType {
	/** A page. */
	public static final ResourceType PAGE = new ResourceType(1);
	/** The document catalog. */
	public static final ResourceType CATALOG = new ResourceType(2);
	/** Any other resource. */
	public static final ResourceType OTHER = new ResourceType(3);

	private int value;

	private ResourceType(int value) {
		this.value = value;
	}

	/**
	 * Returns the value of the type, which is never 0.
	 * @return the value of the type.
	 */
	public int getValue() {
		return this.value;
	}
}
