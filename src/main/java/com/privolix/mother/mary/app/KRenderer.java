package com.privolix.mother.mary.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Mesh3D;
import com.privolix.objects.Skybox;
import com.privolix.programs.Shaders;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {
	private final static String TAG = "Narasimha";
	private final Context context;
	private Shaders shader3D;
	private Shaders shaderSkybox;
	private Mesh3D mesh3D;
	private Skybox skybox;
	
	/*
	 * matrix to give perspective for view project matrixes
	 */
	private final float[] projectionMatrixTalent = new float[16];
	private final float[] projectionMatrixSkyBox = new float[16];
	private final float[] projectionMatrixParticle = new float[16];
	/*
	 * matrix for view of models
	 */
	private final float[] viewMatrix = new float[16];
	/*
	 * view project matrix for glPosition
	 */
	private final float[] viewProjectionMatrix = new float[16];
	private float xRotation, yRotation;
	private int color, normal, occlusion, skyboxTexture;
	private boolean rotate;
	/*
	 * setting for background
	 */
	private static final String SETTINGS_KEY = "texture";
	private static final String ROTATE = "rotate";
	private static final String PARTICLE = "particle";
	private int bgOption;
	// Our matrices
	private final float[] mModelMatrix = new float[16];
	private final float[] mViewMatrix = new float[16];
	private final float[] mProjectionMatrix = new float[16];
	private final float[] mMVPMatrix = new float[16];

	// Model matrices for the two lights
	private final float[] mLightKeyModelMatrix = new float[16];
	private final float[] mLightRimModelMatrix = new float[16];

	// Point's position in object-space
	private final float[] mLightPosInObjectSpace = new float[] { 0.0f, 0.0f,
			0.0f, 1.0f };
	private final float[] mLightKeyPosInWorldSpace = new float[4];
	private final float[] mLightKeyPosInEyeSpace = new float[4];

	private final float[] mLightRimPosInWorldSpace = new float[4];
	private final float[] mLightRimPosInEyeSpace = new float[4];
	private float[] mLightColorA;

	public KRenderer(Context context) {
		this.context = context;
	}

	/**
	 * Horizontal drags turn four times faster than vertical ones: dx 40 adds 10 degrees. The
	 * vertical angle is clamped to [-90, 90].
	 */
	public void handleTouchDrag(float dx, float dy) {
		xRotation += dx / 4f;
		yRotation += dy / 16f;

		if (yRotation < -90) {
			yRotation = -90;
		} else if (yRotation > 90) {
			yRotation = 90;
		}
	}

	/**
	 * GL objects are created here because a GL context exists only on the renderer thread. They
	 * are created again whenever the context is recreated.
	 */
	@Override
	public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		// Enable depth testing.
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// Use culling to remove back faces.
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		shader3D = new Shaders(context, R.raw.jaganath_vertex_shader_nrm,
				R.raw.jaganath_fragment_shader_nrm);
		shaderSkybox = new Shaders(context, R.raw.skybox_vertex_shader,
				R.raw.skybox_fragment_shader);

		mesh3D = new Mesh3D(context);
		skybox = new Skybox(context);
		// The sky texture went with the old context, so its name is not deleted in this one.
		skyboxTexture = 0;
		color = TextureHelperEtc.loadTexture(context, R.raw.color11);
		occlusion = TextureHelperEtc.loadTexture(context, R.raw.occlusion5);
		normal = TextureHelperEtc.loadTexture(context, R.raw.normals5);

		// Set the view matrix. This matrix can be said to represent the camera
		// position.
		// NOTE: In OpenGL 1, a ModelView matrix is used, which is a combination
		// of a model and
		// view matrix. In OpenGL 2, we can keep track of these matrices
		// separately if we choose.
		Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 5.0f, 12.0f, 0f, 4f, 0f, 0f,
				1f, 0f);
	}

	@Override
	public void onSurfaceChanged(GL10 glUnused, int width, int height) {
		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport(0, 0, width, height);

		// Create a new perspective projection matrix. The height will stay the
		// same
		// while the width will vary as per aspect ratio.
		final float ratio = (float) width / height;
		final float left = -ratio;
		final float right = ratio;
		final float bottom = -1.0f;
		final float top = 1.0f;
		final float near = 1.0f;
		final float far = 20.0f;

		Matrix.frustumM(mProjectionMatrix, 0, left, right, bottom, top, near,
				far);
		MatrixHelper.perspectiveM(projectionMatrixTalent, 55f, ratio, 1f, 400f);
		MatrixHelper.perspectiveM(projectionMatrixParticle, 30f, ratio, 1f, 19f);

		MatrixHelper.perspectiveM(projectionMatrixSkyBox, 45f, ratio, 1f, 400f);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Preferences are read again on every surface change, so new settings take effect when the
		// surface changes.
		rotate = sharedPreferences.getBoolean(ROTATE, true);

		// Stored as a string. Any number other than 1 selects the sky background, and text that is
		// not a number throws NumberFormatException.
		bgOption = Integer.valueOf(PreferenceManager
				.getDefaultSharedPreferences(context).getString(SETTINGS_KEY,
						"0"));

		// The previous sky texture of this context is freed before the new one is loaded.
		GLES20.glDeleteTextures(1, new int[] { skyboxTexture }, 0);
		if (bgOption != 1) {
			skyboxTexture = TextureHelperEtc
					.loadTexture(context, R.raw.blue_sky2);
			mLightColorA = new float[] { 0.65f, 0.65f, 0.65f, 1f };
		} else {
			skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
			// Replaces the 45-degree skybox projection set above with a wider field of view.
			MatrixHelper
					.perspectiveM(projectionMatrixSkyBox, 65f, ratio, 1f, 400f);
			mLightColorA = new float[] { 1f, 0.2824f, 0.0549f, 1f };

		}

	}

	@Override
	public void onDrawFrame(GL10 glUnused) {
		// The mesh is drawn before the skybox, with depth testing on.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		draw3D();
		drawSkybox();
	}

	private void drawJaganath() {
		Matrix.setIdentityM(mLightKeyModelMatrix, 0);
		Matrix.translateM(mLightKeyModelMatrix, 0, -10f, -10f, 10f);
		// w is 1 in the object-space point, so the translation carries it to (-10, -10, 10) in
		// world space.
		Matrix.multiplyMV(mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0,
				mLightPosInObjectSpace, 0);
		// The shader receives light positions in eye space, alongside the modelview matrix.
		Matrix.multiplyMV(mLightKeyPosInEyeSpace, 0, mViewMatrix, 0,
				mLightKeyPosInWorldSpace, 0);

		Matrix.setIdentityM(mLightRimModelMatrix, 0);
		Matrix.translateM(mLightRimModelMatrix, 0, 10f, -10f, -10f);
		Matrix.multiplyMV(mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0,
				mLightPosInObjectSpace, 0);
		Matrix.multiplyMV(mLightRimPosInEyeSpace, 0, mViewMatrix, 0,
				mLightRimPosInWorldSpace, 0);

		// Do a complete (reverse) rotation every 15 seconds.
		long time = (SystemClock.uptimeMillis() % 15000L) * -1;
		float angleInDegrees = time * (360.0f / 15000.0f);

		Matrix.setIdentityM(mModelMatrix, 0);
		// The user drag is applied before the automatic spin; both turn about Y.
		Matrix.rotateM(mModelMatrix, 0, xRotation, 0, 1, 0);

		if (rotate) {
			Matrix.rotateM(mModelMatrix, 0, angleInDegrees, 0, 1, 0);
		}

		// This multiplies the view matrix by the model matrix, and stores
		// the result in the MVP matrix
		// (which currently contains model * view).
		Matrix.multiplyMM(mMVPMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
	}

	private void draw3D() {
		drawJaganath();
		// Pass in the modelview matrix.
		shader3D.useProgram();
		// The modelview must be uploaded before mMVPMatrix is overwritten with projection times
		// modelview.
		shader3D.setModelViewMatrix(mMVPMatrix);

		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalent, 0,
				mMVPMatrix, 0);

		// Pass in the combined matrix.
		shader3D.setModelViewProjMatrix(mMVPMatrix);

		// Pass in the texture information
		shader3D.setTextures(color, normal, occlusion);
		shader3D.setLightPosition(mLightKeyPosInEyeSpace,
				mLightRimPosInEyeSpace, mLightColorA);

		// Draw the mesh.
		mesh3D.bindData(shader3D);
		mesh3D.draw();
	}

	private void drawSkybox() {
		// Do a complete rotation every 150 seconds.
		long time = SystemClock.uptimeMillis() % 150000L;
		// At 37500 ms into the cycle the angle is 90 degrees.
		float angleInDegrees = (360.0f / 150000.0f) * time;

		Matrix.setIdentityM(viewMatrix, 0);

		// Turned opposite to the mesh's drag rotation, so the background moves against the model.
		Matrix.rotateM(viewMatrix, 0, -xRotation, 0, 1, 0);
		Matrix.rotateM(viewMatrix, 0, angleInDegrees, 0, 1, 0);

		Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0,
				viewMatrix, 0);

		// Pass in the view projection matrix.
		shaderSkybox.useProgram();
		shaderSkybox.setModelViewProjMatrix(viewProjectionMatrix);

		shaderSkybox.setTextures(skyboxTexture);

		// Bind the skybox vertices and draw.
		skybox.bindData(shaderSkybox);
		skybox.draw();

	}

}
