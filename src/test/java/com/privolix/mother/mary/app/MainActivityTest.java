/*
 * Robolectric tests of the launcher screen: launch resolves and starts the manifest's launcher
 * activity, surface finds the view it set as content, and the tests check the renderer, a drag and
 * the menu. field is shared with KRendererTest for reading private state.
 */
package com.privolix.mother.mary.app;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the manifest's launcher activity in Robolectric: the README's start command. */
	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so the surface and its
		// renderer exist on return.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		// getDeclaredField sees only fields declared on type itself, so inherited ones need their
		// declaring class, as with GLSurfaceView for mRenderer; a null owner reads a static field.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static OverGLSurface surface(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (OverGLSurface) content.getChildAt(0);
	}

	@Test
	public void startShowsTheSurfaceWithItsRenderer() throws Exception {
		OverGLSurface surface = surface(launch());
		assertTrue(field(surface, GLSurfaceView.class, "mRenderer") instanceof KRenderer);
	}

	@Test
	public void dragTurnsTheModelOnTheGlThread() throws Exception {
		OverGLSurface surface = surface(launch());
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Down at (100, 100) then a move to (140, 100) gives dx 40 and dy 0; the test expects
		// xRotation 10 from that drag.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 100, 0));
		CountDownLatch done = new CountDownLatch(1);
		// Events on the GL thread run in the order queued, so once this latch counts down the
		// drag's event has run; the 5-second wait fails rather than hangs.
		surface.queueEvent(done::countDown);
		assertTrue(done.await(5, SECONDS));
		Object renderer = field(surface, GLSurfaceView.class, "mRenderer");
		assertEquals(10f, (float) field(renderer, KRenderer.class, "xRotation"), 0f);
	}

	@Test
	public void menuItemOpensTheMoreScreen() throws Exception {
		Activity activity = launch();
		// Menu.NONE and id 0 select the item added without an id in onCreateOptionsMenu, whose
		// intent starts MoreActivity.
		assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
				Menu.NONE, 0));
		assertEquals(MoreActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
