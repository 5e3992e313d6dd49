/*
 * Robolectric tests that run KRenderer through GLSurfaceView's callback order on the shadow GL
 * driver and read its private state by reflection with MainActivityTest.field. Options are set
 * through the More screen, and each check then builds a fresh renderer so it sees them; the skybox
 * test checks the static geometry against the renderer's clip planes and culling.
 */
package com.privolix.mother.mary.app;

import static com.privolix.mother.mary.app.MainActivityTest.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.privolix.data.DrawModelNrm;
import com.privolix.objects.Mesh3D;
import com.privolix.objects.Skybox;
import com.privolix.stubs.ShadowGLES20Driver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KRendererTest {

	/** Runs the renderer as GLSurfaceView would on a new surface, up to one frame. */
	private static KRenderer drawn() {
		KRenderer renderer = new KRenderer(RuntimeEnvironment.getApplication());
		// The GL10 and EGLConfig arguments are passed as null; 480 by 800 gives a portrait
		// surface.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		return renderer;
	}

	@Test
	public void drawsAFrameWithTheWholeModel() throws Exception {
		Object mesh = field(drawn(), KRenderer.class, "mesh3D");
		// 12 faces means Mesh3D.draw issues 36 indices.
		assertEquals(12, ((DrawModelNrm) field(mesh, Mesh3D.class, "model")).getFaceCount());
	}

	@Test
	public void changingTheSurfaceAgainKeepsOneSkyTexture() {
		KRenderer renderer = drawn();
		// ShadowGLES20Driver counts textures generated and not yet deleted, so a second
		// onSurfaceChanged must delete any texture it replaces for the count to hold.
		int live = ShadowGLES20Driver.liveTextures();
		renderer.onSurfaceChanged(null, 800, 480);
		assertEquals(live, ShadowGLES20Driver.liveTextures());
	}

	@Test
	public void backgroundChosenOnTheMoreScreenPicksTheLight() throws Exception {
		ListPreference texture = (ListPreference) MoreActivityTest.start().findPreference("texture");
		texture.setValueIndex(1);
		assertEquals("1", PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("texture", null));
		assertArrayEquals(new float[] { 1f, 0.2824f, 0.0549f, 1f },
				(float[]) field(drawn(), KRenderer.class, "mLightColorA"), 0f);
		texture.setValueIndex(0);
		assertArrayEquals(new float[] { 0.65f, 0.65f, 0.65f, 1f },
				(float[]) field(drawn(), KRenderer.class, "mLightColorA"), 0f);
	}

	private static boolean spins() throws Exception {
		KRenderer renderer = drawn();
		// Cloned because the renderer may update this array in place, which would make the
		// comparison always equal.
		float[] before = ((float[]) field(renderer, KRenderer.class, "mModelMatrix")).clone();
		// A second of clock time between frames gives a time-driven spin room to change the model
		// matrix.
		SystemClock.sleep(1000);
		renderer.onDrawFrame(null);
		return !Arrays.equals(before, (float[]) field(renderer, KRenderer.class, "mModelMatrix"));
	}

	@Test
	public void untickingRotateOnTheMoreScreenStopsTheSpin() throws Exception {
		// Opening the More screen first leaves rotate at its default, so the first spins() must
		// see movement before the tap toggles it.
		MoreActivity more = MoreActivityTest.start();
		assertTrue(spins());
		MoreActivityTest.tap(more, "rotate");
		assertFalse(spins());
	}

	/** KRenderer draws the skybox from its centre with near 1, far 400 and back faces culled. */
	@Test
	public void skyboxLiesBetweenTheClipPlanesFacingItsCentre() throws Exception {
		float[] c = (float[]) field(null, Skybox.class, "CORNERS");
		short[] indices = (short[]) field(null, Skybox.class, "INDICES");
		for (int t = 0; t < indices.length; t += 3) {
			float[][] v = new float[3][];
			for (int k = 0; k < 3; k++) {
				// Three floats per corner, so index 6 starts at float 18.
				int i = indices[t + k] * 3;
				v[k] = new float[] { c[i], c[i + 1], c[i + 2] };
				// The largest coordinate above 1 keeps each corner past the near plane along its
				// axis, and the distance below 400 keeps it inside the far plane; each corner is
				// 100 times root 3, about 173, from the centre.
				assertTrue(Math.max(Math.abs(c[i]), Math.max(Math.abs(c[i + 1]), Math.abs(c[i + 2]))) > 1);
				assertTrue(Math.sqrt(c[i] * c[i] + c[i + 1] * c[i + 1] + c[i + 2] * c[i + 2]) < 400);
			}
			float[] a = new float[3], b = new float[3];
			for (int j = 0; j < 3; j++) {
				a[j] = v[1][j] - v[0][j];
				b[j] = v[2][j] - v[0][j];
			}
			float[] n = { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
			// A normal (v1 - v0) x (v2 - v0) pointing at the centre means counter-clockwise seen
			// from inside: for back triangle 0, 1, 3, a = (200, 0, 0), b = (200, 200, 0), n = (0,
			// 0, 40000), and n dot v0 = -4000000.
			assertTrue("triangle " + t / 3, n[0] * v[0][0] + n[1] * v[0][1] + n[2] * v[0][2] < 0);
		}
	}
}
