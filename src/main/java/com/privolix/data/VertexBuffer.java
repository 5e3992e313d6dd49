package com.privolix.data;

import static com.privolix.mother.mary.app.Constants.BYTES_PER_FLOAT;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexBuffer {
	private final int bufferId;

	/**
	 * Needs a current GL context on the calling thread.
	 */
	public VertexBuffer(float[] vertexData) {
		// Allocate a buffer.
		final int buffers[] = new int[1];
		GLES20.glGenBuffers(buffers.length, buffers, 0);
		if (buffers[0] == 0) {
			throw new RuntimeException(
					"Could not create a new vertex buffer object.");
		}
		bufferId = buffers[0];
		// Bind to the buffer. Future commands will affect this buffer
		// specifically.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);

		// Transfer data from native memory to the GPU buffer.
		FloatBuffer vertexArray = ByteBuffer
				.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
				.order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
		((Buffer) vertexArray).position(0);
		// Size is in bytes, so 1400 floats upload 5600 bytes.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER,
				vertexArray.capacity() * BYTES_PER_FLOAT, vertexArray,
				GLES20.GL_STATIC_DRAW);
		// IMPORTANT: Unbind from the buffer when we're done with it.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	/**
	 * Offset and stride are in bytes. For the DrawModelNrm layout the normals use offset 12 and
	 * stride 56.
	 */
	public void setVertexAttribPointer(int dataOffset, int attributeLocation,
			int componentCount, int stride) {
		// The pointer records whichever buffer is bound at call time, so the bind must come first.
		// Unbinding afterwards leaves the attribute attached to this buffer.
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, bufferId);
		GLES20.glVertexAttribPointer(attributeLocation, componentCount,
				GLES20.GL_FLOAT, false, stride, dataOffset);
		GLES20.glEnableVertexAttribArray(attributeLocation);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}
}
