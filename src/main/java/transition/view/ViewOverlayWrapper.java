/*
 * Adapts a single view's overlay to DrawableOverlay, passing drawable adds and removes to the
 * overlay fetched once when the wrapper is built.
 */
package transition.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayWrapper implements DrawableOverlay {
	private final ViewOverlay overlay;

	ViewOverlayWrapper(View view) {
		this.overlay = view.getOverlay();
	}

	@Override
	public void addDrawable(Drawable drawable) {
		overlay.add(drawable);
	}

	@Override
	public void removeDrawable(Drawable drawable) {
		overlay.remove(drawable);
	}
}
