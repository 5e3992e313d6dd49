// Stand-in for the GL driver under Robolectric, which has no GPU: it draws nothing. Robolectric's
// own ShadowGLES20 hands out texture, shader and program names; this adds buffer names.
package com.privolix.stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Driver extends ShadowGLES20 {
	private static int bufferCount;

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++) {
			buffers[offset + i] = ++bufferCount;
		}
	}
}
