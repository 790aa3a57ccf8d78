/*
 * Names, finds and deletes the photos tied to a saved location, all kept in the app media
 * directory. The owning entity is encoded in each file name, so listing a location's photos is
 * just a filter on names, with no separate index.
 */
package it.miteto.foto;

import android.content.Context;

import app.helpers.ImageUtils;

import it.miteto.database.ILocationEntity;
import it.miteto.database.entities.PreferitoEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FotoUtility {

  /**
   * Uses exact class equality, so only PreferitoEntity gets "P-" and every other entity,
   * subclasses included, gets "H-": id 7 gives "P-7" or "H-7".
   */
  public static String getSuffixImageName(ILocationEntity locationEntity) {
    String id = String.valueOf(locationEntity.getId());

    if (locationEntity.getClass().equals(PreferitoEntity.class)) {
      id = "P-" + id;
    } else {
      id = "H-" + id;
    }

    return id;
  }

  public static String createImageName(ILocationEntity locationEntity) {
    // Milliseconds in the timestamp keep two photos of the same location taken in one second from
    // getting the same name.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date());
    return "IMG_" + timeStamp + "_" + getSuffixImageName(locationEntity) + ".jpg";
  }

  public static File[] loadImages(Context activity, ILocationEntity locationEntity) {
    String suffix = getSuffixImageName(locationEntity);
    return ImageUtils.getAppMediaDir(activity)
        .listFiles(file -> suffix.equals(extractSuffixImageName(file)));
  }

  public static String extractSuffixImageName(File file) {
    // The fourth piece after splitting on "_" is the suffix: "IMG_<date>_<time.ms>_P-7.jpg" gives
    // "P-7". Every file in the folder needs at least three underscores, or the index throws
    // ArrayIndexOutOfBoundsException.
    return file.getName().split("_")[3].replace(".jpg", "");
  }


  public static void cancellaFotoAssociate(Context activity, ILocationEntity locationEntity) {
    File[] images = loadImages(activity, locationEntity);
    for (File image : images) {
      image.delete();
    }
  }

}
