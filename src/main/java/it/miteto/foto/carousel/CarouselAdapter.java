/*
 * Shows a location's photo files as small thumbnails in a RecyclerView. Each file is decoded at a
 * tenth of the screen width, and the last few decoded bitmaps are cached by path so scrolling back
 * does not decode them again. An optional callback receives the clicked file. The owner swaps the
 * array with setImages and must then notify the adapter itself.
 */
package it.miteto.foto.carousel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.BoundedList;
import app.helpers.ImageUtils;

import it.miteto.R;

import java.io.File;

public class CarouselAdapter extends RecyclerView.Adapter<CarouselAdapter.CarouselViewHolder> {
    /**
     * Capacity of both caches; queueBitmap and queuePath are appended together in
     * onBindViewHolder, so one index names one image in both.
     */
    static int CACHE_SIZE = 5;
    private File[] images;
    private Activity activity;
    private IOnImagePreviewClick onImagePreviewClick;
    private BoundedList<Bitmap> queueBitmap = new BoundedList<Bitmap>(CACHE_SIZE);
    private BoundedList<String> queuePath = new BoundedList<String>(CACHE_SIZE);
    /**
     * Fallback only; the constructor replaces it with the display width in pixels.
     */
    private int screenWidth = 100;

    /**
     * @param onImagePreviewClick - Optional
     */
    public CarouselAdapter(Activity activity, File[] images, IOnImagePreviewClick onImagePreviewClick) {
        this.activity = activity;
        this.onImagePreviewClick = onImagePreviewClick;
        this.images = images;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
    }

    public void setImages(File[] images) {
        this.images = images;
    }

    @Override
    public CarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.carousel_image_item, parent, false);
        return new CarouselViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarouselViewHolder holder, int position) {
        File image = images[position];
        String path = image.getPath();

        // The lookup is by path, so the same file in a newly loaded array still hits the cache.
        int indexOfCache = queuePath.indexOf(path);
        Bitmap bitmap = null;

        if (indexOfCache > -1) {
            bitmap = queueBitmap.get(indexOfCache);
        } else {
            // A tenth of the screen width is requested for both sides, e.g. a 1080 px wide display
            // requests 108x108.
            int size = screenWidth / 10;
            bitmap = ImageUtils.decodeFileScaled(path, size, size);
            queueBitmap.add(bitmap);
            queuePath.add(path);
        }

        holder.imageView.setImageBitmap(bitmap);

        // With no callback no listener is attached, so thumbnails are not clickable.
        if (onImagePreviewClick != null) {
            holder.imageView.setOnClickListener((v) -> onImagePreviewClick.onClick(image));
        }

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.carousel_image_view);
        }

    }

}
