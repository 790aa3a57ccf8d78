/*
 * Extends a drawable overlay with adding and removing child views.
 */
package transition.view;

import android.view.View;

interface GroupOverlay extends DrawableOverlay {
	void addView(View view);

	void removeView(View view);
}
