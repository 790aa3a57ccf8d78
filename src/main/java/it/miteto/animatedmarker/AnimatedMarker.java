/*
 * Shows a map marker as a frame animation cut from one sprite-sheet image resource and positions
 * it over a GoogleMap by translating the view. Callers chain the fluent setters, then call
 * build(), which slices the sheet into bitmaps and hands them to the AnimationDrawable used as the
 * view background. setLocation needs the map set and the view laid out, and goTo then shows the
 * frame chosen by a DirectionEnum. The bmps array and the animation field are shared with
 * subclasses, which may rebuild them.
 */
package it.miteto.animatedmarker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import quaderix.commonmodule.services.LogService;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.miteto.MiteToApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Frame sizes and counts are protected so subclasses can reuse the sliced frames; frameW and
 * frameH are overwritten from the decoded sheet in loadSprite.
 */
public class AnimatedMarker extends AppCompatImageView {

    protected GoogleMap googleMap;
    protected Bitmap[] bmps;
    protected int imageRes;
    protected int frameW = 100;
    protected int frameH = 339;
    protected int countFrames = 4;
    protected int countX = 4;
    protected int countY = 1;
    protected int frameDuration = 200;
    protected int scaleFactor = 1;
    protected LatLng currentLocation;

    protected AnimationDrawable animation = new AnimationDrawable();

    public AnimatedMarker(Context context) {
        super(context);
    }

    public AnimatedMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call after setting imageRes, countX, countY, countFrames and scaleFactor, because loadSprite
     * reads them once; the base marker plays its frames a single time per start.
     */
    public AnimatedMarker build() {
        animation.setOneShot(true);
        loadSprite();
        return this;
    }

    /**
     * Anchors the view's bottom-center on the projected point, so getWidth and getHeight must
     * already be measured; googleMap must be set first or the projection call fails.
     */
    public void setLocation(LatLng location) {
        this.currentLocation = location;
        Point pos = googleMap.getProjection().toScreenLocation(location);
        setTranslationX(pos.x - this.getWidth() / 2);
        setTranslationY(pos.y - this.getHeight());
    }

    /**
     * Loops countFrames times over bmps, so bmps must hold at least that many bitmaps, each shown
     * for frameDuration milliseconds.
     */
    protected void addBitmapsToAnimation() {
        for (int j = 0; j < countFrames; j++) {
            animation.addFrame(new BitmapDrawable(getResources(), bmps[j]), frameDuration);
        }
        setBackground(animation);
    }

    /**
     * Frame width is the sheet width divided by countX and frame height is the whole sheet height;
     * for example a 400x339 sheet with countX 4 gives 100x339 frames, scaled to 200x678 when
     * scaleFactor is 2. If decoding returns null, bmps stays unset and no frames are added.
     */
    protected void loadSprite() {
        Bitmap spriteSheet = BitmapFactory.decodeResource(getResources(), imageRes);
        if (spriteSheet != null) {
            setFrameW(spriteSheet.getWidth() / countX);
            setFrameH(spriteSheet.getHeight());
            bmps = new Bitmap[countFrames];
            int k = 0;
            for (int i = 0; i < countY; i++) {
                for (int j = 0; j < countX; j++) {
                    bmps[k] = Bitmap.createBitmap(spriteSheet, j * frameW, i * frameH, frameW, frameH);
                    bmps[k] = Bitmap.createScaledBitmap(bmps[k], frameW * scaleFactor, frameH * scaleFactor, true);
                    k++;
                    // Stops filling once countFrames bitmaps exist, even if the grid has more
                    // cells; the break leaves only the inner loop.
                    if (k >= countFrames) {
                        break;
                    }
                }
            }
            addBitmapsToAnimation();
        }
    }

    /**
     * The direction value is used directly as a frame index, and the selection is posted so it
     * runs on the view's UI thread.
     */
    public void goTo(DirectionEnum directionEnum) {
        LogService.i(getClass(), "directionEnum: " + directionEnum.name());
        int direction = directionEnum.getDirection();
        post(new Runnable() {
            @Override
            public void run() {
                animation.selectDrawable(direction);
                animation.start();
            }
        });
    }

    /**
     * Returns null when the asset cannot be opened or decoded; the stream is closed in every case
     * where it was opened.
     */
    protected Bitmap getBitmapFromAssets(String name) {
        AssetManager assetManager = MiteToApplication.getContext().getAssets();

        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    public AnimatedMarker setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public AnimatedMarker setFrameW(int frameW) {
        this.frameW = frameW;
        return this;
    }

    public AnimatedMarker setFrameH(int frameH) {
        this.frameH = frameH;
        return this;
    }

    public AnimatedMarker setCountFrames(int countFrames) {
        this.countFrames = countFrames;
        return this;
    }

    public AnimatedMarker setCountX(int countX) {
        this.countX = countX;
        return this;
    }

    public AnimatedMarker setCountY(int countY) {
        this.countY = countY;
        return this;
    }

    public AnimatedMarker setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
        return this;
    }

    public AnimatedMarker setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
        return this;
    }

    public AnimatedMarker setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        return this;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }
}
