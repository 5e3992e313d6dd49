// Stand-in for android.opengl.ETC1's native header reading under Robolectric, whose natives do
// nothing: reads the 16-byte PKM header ("PKM 10", format, padded and real size, big-endian).
package com.privolix.stubs;

import android.opengl.ETC1;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ETC1.class)
public class ShadowETC1 {
	private static int field(Buffer header, int index) {
		ByteBuffer bytes = (ByteBuffer) header;
		return (bytes.get(index) & 0xff) << 8 | (bytes.get(index + 1) & 0xff);
	}

	@Implementation
	protected static boolean isValid(Buffer header) {
		ByteBuffer bytes = (ByteBuffer) header;
		for (int i = 0; i < 6; i++) {
			if (bytes.get(i) != "PKM 10".charAt(i)) {
				return false;
			}
		}
		return field(header, 6) == 0 && field(header, 8) >= field(header, 12)
				&& field(header, 10) >= field(header, 14);
	}

	@Implementation
	protected static int getWidth(Buffer header) {
		return field(header, 12);
	}

	@Implementation
	protected static int getHeight(Buffer header) {
		return field(header, 14);
	}

	@Implementation
	protected static int getEncodedDataSize(int width, int height) {
		return ((width + 3) & ~3) * ((height + 3) & ~3) / 2;
	}
}
