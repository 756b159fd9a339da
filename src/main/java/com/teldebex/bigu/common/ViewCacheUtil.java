package com.teldebex.bigu.common;

import android.util.SparseArray;
import android.view.View;

// Caches found child views in a SparseArray kept as the root view's tag
public class ViewCacheUtil {

    /**
     * A root whose tag holds anything other than a SparseArray makes the cast fail; ids not found
     * are cached as null and looked up again next time.
     */
    public static <T extends View> T findCachedView(View root, int id) {
        SparseArray<View> sa = (SparseArray<View>)root.getTag();
        if (sa == null) {
            sa = new SparseArray<View>();
            root.setTag(sa);
        }
        View v = sa.get(id);
        if (v == null) {
            v = root.findViewById(id);
            sa.put(id, v);
        }
        return (T)v;
    }
}
