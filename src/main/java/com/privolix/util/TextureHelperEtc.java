package com.privolix.util;

import android.content.Context;
import android.opengl.ETC1Util;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureHelperEtc {
	private static final String TAG = "TextureHelperEtc";

	/**
	 * Uploads an ETC1 .pkm raw resource as a linearly filtered 2D texture, decoded to RGB 565
	 * where the GPU lacks ETC1. Needs a current GL context; returns the texture name.
	 */
	public static int loadTexture(Context context, int rawId) {
		final int[] textureObjectIds = new int[1];
		GLES20.glGenTextures(1, textureObjectIds, 0);
		if (textureObjectIds[0] == 0) {
			throw new RuntimeException("Could not generate a new texture object.");
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
				GLES20.GL_LINEAR);
		try (InputStream in = context.getResources().openRawResource(rawId)) {
			ETC1Util.loadTexture(GLES20.GL_TEXTURE_2D, 0, 0, GLES20.GL_RGB,
					GLES20.GL_UNSIGNED_SHORT_5_6_5, in);
		} catch (IOException e) {
			Log.e(TAG, "Could not load texture " + rawId, e);
			throw new RuntimeException("Could not load texture " + rawId, e);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return textureObjectIds[0];
	}
}
