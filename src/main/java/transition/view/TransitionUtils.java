/*
 * Builds a static ImageView snapshot of a view, positioned in the scene root's coordinates, and
 * merges animators. createViewSnapshot builds a matrix from the view's local space to the scene
 * root. It maps the view's bounds through that matrix and gets a bitmap from drawViewToBitmap. It
 * then measures and lays out an ImageView exactly over the mapped bounds.
 */
package transition.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

abstract class TransitionUtils {

  private static final boolean ENABLED = true;
  private static final boolean OVERLAY_SUPPORTED = ENABLED;
  /**
   * Drawing through a Picture is used only on API 28 (P) and later. Older devices draw straight
   * into a software bitmap.
   */
  private static final boolean PICTURE_SUPPORTED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

  static View createViewSnapshot(ViewGroup sceneRoot, View lastView, View nextView) {
    View snapshot; // Desired result

    Matrix matrix = new Matrix();
    // The translation by nextView's negative scroll comes first. The two transforms then carry
    // lastView's local coordinates to global ones and on to sceneRoot's local space.
    matrix.setTranslate(-nextView.getScrollX(), -nextView.getScrollY());
    ViewUtils.transformMatrixToGlobal(lastView, matrix);
    ViewUtils.transformMatrixToLocal(sceneRoot, matrix);

    // It's a view snapshot, so bounds start from (0, 0)
    RectF rect = new RectF(0, 0, lastView.getWidth(), lastView.getHeight());
    // The mapped rectangle becomes the snapshot's position. Its edges are rounded to whole pixels
    // for layout.
    matrix.mapRect(rect);
    int left = Math.round(rect.left);
    int top = Math.round(rect.top);
    int right = Math.round(rect.right);
    int bottom = Math.round(rect.bottom);

    ImageView snapshotView = new ImageView(lastView.getContext());
    snapshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    final Bitmap bitmap = drawViewToBitmap(lastView, matrix, rect, sceneRoot);
    // A null bitmap leaves the ImageView empty, but it is still sized and placed over the mapped
    // bounds.
    if (bitmap != null) {
      snapshotView.setImageBitmap(bitmap);
    }
    snapshotView.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(bottom - top, View.MeasureSpec.EXACTLY));
    snapshotView.layout(left, top, right, bottom);
    snapshot = snapshotView;

    return snapshot;
  }

  /**
   * Returns null when the mapped bounds have no area, or when the view is detached and no attached
   * scene root exists.
   */
  private static Bitmap drawViewToBitmap(View view, Matrix matrix, RectF bounds, ViewGroup sceneRoot) {
    Bitmap bitmap = null;

    int bitmapWidth;
    int bitmapHeight;
    float scale;

    boolean viewNotAttachedForOverlay = false;
    boolean sceneRootNotAttachedForOverlay = false;
    ViewGroup originalViewParent = null; // The original view's parent to restore it later on
    int originalViewPosition = 0; // The original view's position to restore it later on
    if (ENABLED) {
      viewNotAttachedForOverlay = !view.isAttachedToWindow();
      sceneRootNotAttachedForOverlay = sceneRoot == null || !sceneRoot.isAttachedToWindow();
    }

    // A detached view is moved into the scene root's overlay so it can draw. Its parent and index
    // are saved first so it can be put back in the same slot afterwards.
    if (OVERLAY_SUPPORTED && viewNotAttachedForOverlay) {
      if (sceneRootNotAttachedForOverlay) {
        return null;
      }
      originalViewParent = (ViewGroup) view.getParent();
      originalViewPosition = originalViewParent.indexOfChild(view);
      sceneRoot.getOverlay().add(view);
    }

    bitmapWidth = Math.round(bounds.width());
    bitmapHeight = Math.round(bounds.height());

    if (bitmapWidth > 0 && bitmapHeight > 0) {
      // Limit the bitmap to about one million pixels
      scale = Math.min(1, 1048576f / (bitmapWidth * bitmapHeight));
      bitmapWidth = Math.round(bitmapWidth * scale);
      bitmapHeight = Math.round(bitmapHeight * scale);
      // Shifting by the bounds' top-left corner moves the snapshot's origin to (0, 0) before
      // scaling, so the drawing starts at the bitmap's corner.
      matrix.postTranslate(-bounds.left, -bounds.top);
      matrix.postScale(scale, scale);

      if (PICTURE_SUPPORTED) {
        Picture picture = new Picture();
        Canvas pictureCanvas = picture.beginRecording(bitmapWidth, bitmapHeight);
        pictureCanvas.concat(matrix);
        view.draw(pictureCanvas);
        picture.endRecording();
        bitmap = Bitmap.createBitmap(picture);
      } else {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.concat(matrix);
        view.draw(bitmapCanvas);
      }
    }

    // Undoes the temporary overlay move from above, so the view returns to its original parent and
    // position.
    if (OVERLAY_SUPPORTED && viewNotAttachedForOverlay) {
      sceneRoot.getOverlay().remove(view);
      originalViewParent.addView(view, originalViewPosition);
    }

    return bitmap;
  }

  /**
   * @param o1 first animator, or null
   * @param o2 second animator, or null
   * @return the non-null one, or both played together
   */
  static Animator mergeAnimators(Animator o1, Animator o2) {
    // When both animators are null, the result is null.
    if (o1 == null) {
      return o2;
    }
    if (o2 == null) {
      return o1;
    }
    AnimatorSet set = new AnimatorSet();
    set.playTogether(o1, o2);
    return set;
  }
}
