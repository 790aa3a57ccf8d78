/*
 * Wires a horizontal RecyclerView to the photos of one location. init lists the matching files
 * from the media directory and hides the view when there are none. Otherwise it creates the
 * CarouselAdapter once, and on later calls swaps its array and notifies it. The lookup helpers
 * answer from the array loaded by the last init, so before init they return null or false.
 */
package it.miteto.foto.carousel;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.miteto.database.ILocationEntity;
import app.helpers.ImageUtils;

import it.miteto.foto.FotoUtility;

import java.io.File;

public class RecycleViewImageCarousel {

    private AppCompatActivity activity;
    private File[] images;
    private ILocationEntity locationEntity;
    private RecyclerView recyclerView;
    private CarouselAdapter adapter;
    private IOnImagePreviewClick onImagePreviewClick;

    public RecycleViewImageCarousel(AppCompatActivity activity, RecyclerView recyclerView, ILocationEntity locationEntity) {
        this(activity, recyclerView, locationEntity, null);
    }


    /**
     * Only the layout manager is set here; nothing is shown until init runs.
     */
    public RecycleViewImageCarousel(AppCompatActivity activity, RecyclerView recyclerView, ILocationEntity locationEntity, IOnImagePreviewClick onImagePreviewClick) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.locationEntity = locationEntity;
        this.onImagePreviewClick = onImagePreviewClick;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Can be called again after photos are added or deleted to refresh the list; the adapter is
     * reused, so its thumbnail cache survives.
     */
    public void init() {
        loadImages();
        if (images != null && images.length > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new CarouselAdapter(activity, images, onImagePreviewClick);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setImages(images);
                adapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadImages() {
        String suffix = FotoUtility.getSuffixImageName(locationEntity);
        // Same suffix filter as FotoUtility.loadImages: for a favorite with id 7, only files whose
        // name ends "_P-7.jpg" are kept.
        images = ImageUtils.getAppMediaDir(activity).listFiles((file) -> suffix.equals(file.getName().split("_")[3].replace(".jpg", "")));
    }

    public File getFirstImage() {
        return hasImages() ? images[0] : null;
    }

    /**
     * Compares the whole file name exactly and returns the first match, or null when nothing
     * matches.
     */
    public File getImage(String name) {
        if (hasImages()) {
            for (File image : images) {
                if (image.getName().equals(name)) {
                    return image;
                }
            }
        }
        return null;
    }

    public boolean hasImage(String name) {
        return getImage(name) != null;
    }

    public boolean hasImages() {
        return images != null && images.length > 0;
    }

}
