/*
 * A GLSurfaceView whose setRenderer takes only a KRenderer and passes it to the base method.
 */
package com.privolix.mother.mary.app;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class OverGLSurface extends GLSurfaceView {

	public OverGLSurface(Context context) {
		super(context);
	}

	public OverGLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderer(KRenderer renderer) {
		super.setRenderer(renderer);
	}

}
