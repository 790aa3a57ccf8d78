/*
 * Holds captured transition values in four final tables, one each keyed by view, by id, by item id
 * and by name, all created empty with the holder.
 */
package transition.view;

import android.util.SparseArray;

import collection.LongValueArray;
import collection.ValueMap;

class TransitionValuesHolder {
  final ValueMap viewValues = new ValueMap();
  final SparseArray idValues = new SparseArray();
  final LongValueArray itemIdValues = new LongValueArray();
  final ValueMap nameValues = new ValueMap();
}
