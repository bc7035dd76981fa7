package com.dravomex.dynamicpdf.io.linearization;

/**
 * LinearizationOrder holds the order values that control object placement
 * when generating linearized PDF files.
 */
public class LinearizationOrder {
    /**
     * Order of the first page.
     */
    public static final int FIRST_PAGEORDER = Integer.MAX_VALUE;

    /**
     * Order of the second page.
     */
    public static final int SECOND_PAGEORDER = Integer.MIN_VALUE;

    /**
     * Order of shared objects.
     */
    public static final int SHARED_OBJECTSORDER = Integer.MAX_VALUE-103;

    /**
     * Order of the catalog.
     */
    public static final int DOCUMENT_CATALOGORDER = Integer.MAX_VALUE-1;

    /**
     * Order of objects which are not associated with a document component.
     */
    public static final int UNASSOCIATED_OBJECTSORDER = Integer.MAX_VALUE-2;
}
