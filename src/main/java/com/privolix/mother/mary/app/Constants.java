/*
 * Byte sizes of float and short, used to size direct buffers.
 */
package com.privolix.mother.mary.app;

public class Constants {
	public static final int BYTES_PER_FLOAT = 4;
	public static final int BYTES_PER_SHORT = 2;
}
