package com.dravomex.dynamicpdf;

/**
 * Enums holds the control flag that the generated branches of this package test; it stays 0.
 */
class Enums {
	static int controlFlag = 0;
}
