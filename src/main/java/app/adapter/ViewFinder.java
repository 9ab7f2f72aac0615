/*
 * Looks up a child view by id and caches it in a SparseArray stored in the parent view's tag, so
 * repeated binds of a recycled row skip findViewById.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    public static <T extends View> T findView(View view, int id){
        @SuppressWarnings("unchecked")
        SparseArray<View> array = (SparseArray<View>) view.getTag();
        if (array == null) {
            array = new SparseArray<View>();
            view.setTag(array);
        }
        View v = array.get(id);
        if (v == null) {
            v = view.findViewById(id);
            array.put(id, v);
        }
        return (T) v;
    }

}
