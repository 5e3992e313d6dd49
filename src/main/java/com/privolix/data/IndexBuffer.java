/*
 * Uploads an array of 16-bit indices into a new GL element array buffer once, at construction, and
 * keeps only its name. The data is staged through a direct buffer in native order. It is sent with
 * GL_STATIC_DRAW, and then the binding is cleared.
 */
package com.privolix.data;

import static com.privolix.mother.mary.app.Constants.BYTES_PER_SHORT;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class IndexBuffer {
	private final int bufferId;

	public IndexBuffer(short[] indexData) {
		final int buffers[] = new int[1];
		GLES20.glGenBuffers(buffers.length, buffers, 0);
		// A returned name of 0 means no buffer object was generated.
		if (buffers[0] == 0) {
			throw new RuntimeException(
					"Could not create a new index buffer object.");
		}
		bufferId = buffers[0];
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferId);

		ShortBuffer indexArray = ByteBuffer.allocateDirect(indexData.length * BYTES_PER_SHORT)
				.order(ByteOrder.nativeOrder()).asShortBuffer().put(indexData);
		((Buffer) indexArray).position(0);

		// The size is in bytes, so 300 indices upload 600 bytes.
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER,
				indexArray.capacity() * BYTES_PER_SHORT, indexArray, GLES20.GL_STATIC_DRAW);

		// Once we have created the VBO, unbind.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}

	/**
	 * Get the vbo id.
	 * 
	 * @return the vbo id.
	 */
	public int getBufferId() {
		return bufferId;
	}
}
