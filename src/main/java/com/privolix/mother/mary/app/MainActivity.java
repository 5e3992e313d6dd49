package com.privolix.mother.mary.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;

/**
 * The launcher screen: one full-screen OverGLSurface drawn by a KRenderer. A drag turns the model.
 */
public class MainActivity extends Activity {
	private OverGLSurface surface;
	private float previousX, previousY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		surface = new OverGLSurface(this);
		surface.setEGLContextClientVersion(2);
		final KRenderer renderer = new KRenderer(this);
		surface.setRenderer(renderer);
		// The renderer lives on the GL thread, so the drag is handed on there.
		surface.setOnTouchListener((view, event) -> {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				final float dx = event.getX() - previousX;
				final float dy = event.getY() - previousY;
				surface.queueEvent(() -> renderer.handleTouchDrag(dx, dy));
			}
			previousX = event.getX();
			previousY = event.getY();
			return true;
		});
		setContentView(surface);
	}

	@Override
	protected void onPause() {
		super.onPause();
		surface.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surface.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.more).setIntent(new Intent(this, MoreActivity.class));
		return true;
	}
}
