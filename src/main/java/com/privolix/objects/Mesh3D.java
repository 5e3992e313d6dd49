/*
 * Loads a model from an XML resource into GL buffers, points five interleaved attributes of a
 * Shaders program at its vertex buffer, and draws it as indexed triangles; bindData goes before
 * draw.
 */
package com.privolix.objects;

import static com.privolix.mother.mary.app.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModelNrm;
import com.privolix.data.VertexBuffer;
import com.privolix.mother.mary.app.R;
import com.privolix.programs.Shaders;

/**
 * The model from R.xml.box in DrawModelNrm's layout. Must be created on the GL thread.
 */
public class Mesh3D {
	/**
	 * Each vertex holds 14 floats, so the byte offsets in bindData step through 3, 3, 2 and 3
	 * floats of 4 bytes each: 0, 12, 24, 32, 44.
	 */
	private static final int STRIDE = (3 + 3 + 2 + 3 + 3) * BYTES_PER_FLOAT;
	private final DrawModelNrm model;

	public Mesh3D(Context context) {
		model = new DrawModelNrm(context.getResources().getXml(R.xml.box));
	}

	public void bindData(Shaders shaders) {
		VertexBuffer vertices = model.getVertexBuffer();
		vertices.setVertexAttribPointer(0, shaders.getPositionAttributeLocation(), 3, STRIDE);
		vertices.setVertexAttribPointer(12, shaders.getNormalAttributeLocation(), 3, STRIDE);
		vertices.setVertexAttribPointer(24, shaders.getTexCoordAttributeLocation(), 2, STRIDE);
		vertices.setVertexAttribPointer(32, shaders.getTangentAttributeLocation(), 3, STRIDE);
		vertices.setVertexAttribPointer(44, shaders.getBinormalAttributeLocation(), 3, STRIDE);
	}

	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, model.getIndexBuffer().getBufferId());
		// Each face is three 16-bit indices, so 12 faces draw 36 indices; the element binding is
		// cleared afterwards so later draws do not read this index buffer.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, model.getFaceCount() * 3,
				GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
}
