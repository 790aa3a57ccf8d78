/*
 * Cursor adapter that builds each row by inflating a layout resource id. Normal views and
 * drop-down views both inflate the same layout given to the constructor. Binding the cursor data
 * is left to subclasses.
 */
package ui.cursor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class InflatingCursorAdapter extends BaseCursorAdapter {
  private int viewLayout;
  private int dropDownLayout;
  private LayoutInflater inflater;
  public InflatingCursorAdapter(Context context, int viewLayout, Cursor c, boolean autoRequery) {
    super(context, c, autoRequery);
    this.viewLayout = viewLayout;
    this.dropDownLayout = viewLayout;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Passing the parent with attachToRoot false applies the parent's layout params without
    // attaching the view, so the caller can attach it.
    return inflater.inflate(viewLayout, parent, false);
  }

  @Override
  public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
    return inflater.inflate(dropDownLayout, parent, false);
  }
}
