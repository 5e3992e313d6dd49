/*
 * Builds one GL program from two raw GLSL resources: read turns each into a string, compile makes
 * a shader of it, and the constructor links them and looks up a fixed set of uniform and attribute
 * names once. A compile or link failure is logged and thrown. The setters write uniforms of
 * whichever program is current, so useProgram must come first. The getters hand attribute
 * locations to the bindData methods of the drawn objects.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * One linked program from two raw GLSL resources. Both programs of KRenderer use this class; a
 * uniform or attribute that a program lacks has location -1, which GL ignores.
 */
public class Shaders {
	private static final String TAG = "Shaders";
	private final int program;
	private final int uMVMatrixLocation, uMVPMatrixLocation;
	private final int uColorLocation, uNormalLocation, uOcclusionLocation;
	private final int uLightKeyLocation, uLightRimLocation, uLightColorLocation;
	private final int aPositionLocation, aNormalLocation, aTexCoordLocation,
			aTangentLocation, aBinormalLocation;

	public Shaders(Context context, int vertexRawId, int fragmentRawId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, read(context, vertexRawId)));
		GLES20.glAttachShader(program,
				compile(GLES20.GL_FRAGMENT_SHADER, read(context, fragmentRawId)));
		GLES20.glLinkProgram(program);
		final int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A zero link status is failure; the info log goes both to the log and into the exception.
		if (status[0] == 0) {
			String log = GLES20.glGetProgramInfoLog(program);
			Log.e(TAG, "Linking failed: " + log);
			throw new RuntimeException("Could not link program: " + log);
		}
		// Locations are valid only after a successful link, so the lookups come after the check.
		uMVMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVMatrix");
		uMVPMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
		uColorLocation = GLES20.glGetUniformLocation(program, "u_ColorTexture");
		uNormalLocation = GLES20.glGetUniformLocation(program, "u_NormalTexture");
		uOcclusionLocation = GLES20.glGetUniformLocation(program, "u_OcclusionTexture");
		uLightKeyLocation = GLES20.glGetUniformLocation(program, "u_LightKeyPos");
		uLightRimLocation = GLES20.glGetUniformLocation(program, "u_LightRimPos");
		uLightColorLocation = GLES20.glGetUniformLocation(program, "u_LightColor");
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
		aNormalLocation = GLES20.glGetAttribLocation(program, "a_Normal");
		aTexCoordLocation = GLES20.glGetAttribLocation(program, "a_TexCoord");
		aTangentLocation = GLES20.glGetAttribLocation(program, "a_Tangent");
		aBinormalLocation = GLES20.glGetAttribLocation(program, "a_Binormal");
	}

	private static String read(Context context, int rawId) {
		try (InputStream in = context.getResources().openRawResource(rawId);
				Scanner scanner = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as one token; an empty resource makes next() throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException("Could not read shader " + rawId, e);
		}
	}

	private static int compile(int type, String source) {
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			String log = GLES20.glGetShaderInfoLog(shader);
			Log.e(TAG, "Compiling failed: " + log);
			// The failed shader is deleted before the throw so no shader object stays behind.
			GLES20.glDeleteShader(shader);
			throw new RuntimeException("Could not compile shader: " + log);
		}
		return shader;
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	public void setModelViewMatrix(float[] matrix) {
		// One matrix, not transposed: 16 floats from offset 0 in column-major order, as
		// android.opengl.Matrix builds them.
		GLES20.glUniformMatrix4fv(uMVMatrixLocation, 1, false, matrix, 0);
	}

	public void setModelViewProjMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(uMVPMatrixLocation, 1, false, matrix, 0);
	}

	/** Binds the colour, normal and occlusion maps to texture units 0, 1 and 2. */
	public void setTextures(int color, int normal, int occlusion) {
		// Units 1 and 2 are bound first and colour last, so unit 0 ends as the active unit;
		// reversing the order would leave unit 2 active for any later glBindTexture.
		bind(GLES20.GL_TEXTURE1, normal, uNormalLocation, 1);
		bind(GLES20.GL_TEXTURE2, occlusion, uOcclusionLocation, 2);
		setTextures(color);
	}

	/** Binds one texture to unit 0, which stays the active unit. */
	public void setTextures(int texture) {
		bind(GLES20.GL_TEXTURE0, texture, uColorLocation, 0);
	}

	private static void bind(int unit, int texture, int location, int index) {
		// A sampler uniform takes the unit's index, not the texture name, so unit must equal
		// GL_TEXTURE0 plus index, as it does in both callers.
		GLES20.glActiveTexture(unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(location, index);
	}

	/** Light positions in eye space, 4 floats each; the colour is RGBA. */
	public void setLightPosition(float[] key, float[] rim, float[] color) {
		// Each call uploads one vec4, the first 4 floats of its array.
		GLES20.glUniform4fv(uLightKeyLocation, 1, key, 0);
		GLES20.glUniform4fv(uLightRimLocation, 1, rim, 0);
		GLES20.glUniform4fv(uLightColorLocation, 1, color, 0);
	}

	public int getPositionAttributeLocation() {
		return aPositionLocation;
	}

	public int getNormalAttributeLocation() {
		return aNormalLocation;
	}

	public int getTexCoordAttributeLocation() {
		return aTexCoordLocation;
	}

	public int getTangentAttributeLocation() {
		return aTangentLocation;
	}

	public int getBinormalAttributeLocation() {
		return aBinormalLocation;
	}
}
