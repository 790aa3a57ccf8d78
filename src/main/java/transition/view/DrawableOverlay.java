/*
 * Lets a caller add drawables to an overlay and remove them again.
 */
package transition.view;

import android.graphics.drawable.Drawable;

interface DrawableOverlay {
	void addDrawable(Drawable drawable);

	void removeDrawable(Drawable drawable);
}
