/*
 * Variant of the animated marker that loops its frames and turns them to face a direction by
 * rotating the bitmaps themselves. goTo maps the direction to an angle and, only when the angle
 * changes, rotates every stored frame by the difference and rebuilds the animation. setLocation
 * places this view relative to another marker given through setMan, which must be set before the
 * first call.
 */
package it.miteto.animatedmarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.maps.model.LatLng;

public class TriangleAnimatedMarker extends AnimatedMarker {
    private float lastRotation = 0;
    private AnimatedMarker man;

    public TriangleAnimatedMarker(Context context) {
        super(context);
    }

    public TriangleAnimatedMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleAnimatedMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void loadSprite() {
        // The base class builds the animation as one-shot; resetting it afterwards makes this
        // marker repeat its frames.
        super.loadSprite();
        animation.setOneShot(false);
    }

    @Override
    public void goTo(DirectionEnum directionEnum) {
        LogService.i(getClass(), "directionEnum: " + directionEnum.name());
        int direction = directionEnum.getDirection();
        float rotation = 0;
        // Directions 0, 1, 2 and 3 map to 0, 90, 270 and 180 degrees; any other value leaves
        // rotation at 0.
        switch (direction) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 270;
                break;
            case 3:
                rotation = 180;
                break;
        }
        if (lastRotation == -1) {
            lastRotation = rotation;
        }
        if (lastRotation != rotation) {
            // Equals rotation minus lastRotation, written as larger minus smaller with the sign
            // restored below; for example going from 90 to 270 gives 180, and from 270 to 0 gives
            // -270.
            float rotateBy = (rotation > lastRotation ? rotation : lastRotation) - (rotation > lastRotation ? lastRotation : rotation);
            if (rotation < lastRotation) {
                rotateBy = -rotateBy;
            }
            lastRotation = rotation;
            animation.stop();
            animation = new AnimationDrawable();
            // Frames are already turned to lastRotation, so rotating them by the difference brings
            // them to the new absolute angle; the old bitmap is recycled after the rotated copy is
            // made.
            for (int i = 0; i < bmps.length; i++) {
                Bitmap frame = bmps[i];
                Matrix m = new Matrix();
                m.postRotate(rotateBy);
                Bitmap rotatedFrame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), m, true);
                bmps[i] = rotatedFrame;
                frame.recycle();
            }
            addBitmapsToAnimation();
            animation.start();
        }
    }

    @Override
    public void setLocation(LatLng location) {
        this.currentLocation = location;
        Point pos = googleMap.getProjection().toScreenLocation(location);
        setTranslationX(pos.x - this.getWidth() / 2);
        // Horizontally centered on the projected point, but vertically centered on the bottom edge
        // of the man marker rather than on the map point.
        setTranslationY(man.getTranslationY() + man.getHeight() - this.getHeight() / 2);
    }

    public void setMan(AnimatedMarker man) {
        this.man = man;
    }
}
