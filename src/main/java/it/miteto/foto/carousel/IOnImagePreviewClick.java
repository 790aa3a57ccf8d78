/*
 * Receives the photo file behind a tapped carousel thumbnail.
 */
package it.miteto.foto.carousel;

import java.io.File;

public interface IOnImagePreviewClick {

    void onClick(File file);

}
