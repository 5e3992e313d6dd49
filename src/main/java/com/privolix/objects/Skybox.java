package com.privolix.objects;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.programs.Shaders;

/**
 * A cube round the viewer, 100 from the centre to each face, so it lies between the near plane 1
 * and the far plane 400. Its triangles turn counter-clockwise seen from inside, so culling keeps
 * them. Must be created on the GL thread.
 */
public class Skybox {
	private static final float[] CORNERS = {
			-100, -100, -100, 100, -100, -100, -100, 100, -100, 100, 100, -100,
			-100, -100, 100, 100, -100, 100, -100, 100, 100, 100, 100, 100 };
	private static final short[] INDICES = {
			0, 2, 6, 0, 6, 4, // left
			1, 7, 3, 1, 5, 7, // right
			0, 5, 1, 0, 4, 5, // bottom
			2, 3, 7, 2, 7, 6, // top
			0, 1, 3, 0, 3, 2, // back
			4, 7, 5, 4, 6, 7 }; // front
	private final VertexBuffer vertexBuffer = new VertexBuffer(CORNERS);
	private final IndexBuffer indexBuffer = new IndexBuffer(INDICES);

	public Skybox(Context context) {
	}

	public void bindData(Shaders shaders) {
		vertexBuffer.setVertexAttribPointer(0, shaders.getPositionAttributeLocation(), 3, 0);
	}

	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, INDICES.length, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
