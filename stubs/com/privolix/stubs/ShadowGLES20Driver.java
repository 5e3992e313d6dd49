// Stand-in for the GL driver under Robolectric, which has no GPU: it draws nothing. Robolectric's
// own ShadowGLES20 hands out texture, shader and program names; this adds buffer names and keeps
// the texture names that are not deleted.
package com.privolix.stubs;

import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGLES20Driver extends ShadowGLES20 {
	private static int bufferCount;
	private static final Set<Integer> textures = new HashSet<>();

	public static int liveTextures() {
		return textures.size();
	}

	@Implementation
	protected static void glGenTextures(int n, int[] names, int offset) {
		ShadowGLES20.glGenTextures(n, names, offset);
		for (int i = 0; i < n; i++) {
			textures.add(names[offset + i]);
		}
	}

	@Implementation
	protected static void glDeleteTextures(int n, int[] names, int offset) {
		for (int i = 0; i < n; i++) {
			textures.remove(names[offset + i]);
		}
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		for (int i = 0; i < n; i++) {
			buffers[offset + i] = ++bufferCount;
		}
	}
}
