/*
 * Adapts a ViewGroup's overlay to GroupOverlay, passing each view and drawable add or remove
 * straight to the platform overlay.
 */
package transition.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewGroupOverlayWrapper implements GroupOverlay {
	private final ViewGroupOverlay overlay;

	/**
	 * The overlay is fetched once here, and every later call uses that same instance.
	 */
	ViewGroupOverlayWrapper(ViewGroup group) {
		this.overlay = group.getOverlay();
	}

	@Override
	public void addView(View view) {
		overlay.add(view);
	}

	@Override
	public void addDrawable(Drawable drawable) {
		overlay.add(drawable);
	}

	@Override
	public void removeView(View view) {
		overlay.remove(view);
	}

	@Override
	public void removeDrawable(Drawable drawable) {
		overlay.remove(drawable);
	}
}
