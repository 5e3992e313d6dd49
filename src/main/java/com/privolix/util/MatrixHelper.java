package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
	/** A column-major perspective projection, as android.opengl.Matrix makes it. */
	public static void perspectiveM(float[] m, float yFovDegrees, float aspect, float near,
			float far) {
		Matrix.perspectiveM(m, 0, yFovDegrees, aspect, near, far);
	}
}
