/*
 * Looks up strings in Android string-array resources, either by index or by finding a key in one
 * array and returning the string at the same position in a parallel array. Indexes past the end
 * are pulled back to the last entry instead of throwing.
 */
package com.teldebex.bigu.common;

import android.content.Context;

import cn.daoyibigu.R;

public class ArrayResourceUtil {
    public static String getArrayItem(Context ctx, int idx, int arrRid) {
        String arr[] = ctx.getResources().getStringArray(arrRid);
        // Clamps into the range 0 to length-1: on a 5-item array, idx 7 returns item 4 and idx -2
        // returns item 0.
        idx = Math.max(0, Math.min(arr.length - 1, idx));
        return arr[idx];
    }

    public static String getProvinceName(Context ctx, String code) {
        String codes[] = ctx.getResources().getStringArray(R.array.province_code);
        String names[] = ctx.getResources().getStringArray(R.array.province_name);
        // unknown codes fall back to entry 18
        int index = 18;
        for(int i = 0; i < codes.length; i++) {
            if (code.equals(codes[i])) {
                index = i;
                break;
            }
        }
        // If names has fewer than 19 entries, the fallback index 18 is capped to the last name.
        index = Math.min(names.length - 1, index);
        return names[index];
    }

    public static String findArrayEntry(Context ctx, String key, int keyArrRid, int valArrRid, int dftIdx) {
        String keyArr[] = ctx.getResources().getStringArray(keyArrRid);
        String valArr[] = ctx.getResources().getStringArray(valArrRid);
        // A null or unmatched key keeps dftIdx; only the upper end is clamped, so a negative
        // dftIdx still throws.
        int idx = dftIdx;
        if (key != null) {
            for (int i = 0, size = keyArr.length; i < size; i++) {
                if (key.equals(keyArr[i])) {
                    idx = i;
                    break;
                }
            }
        }
        idx = Math.min(valArr.length - 1, idx);
        return valArr[idx];
    }

    /**
     * This is the inverse of findArrayEntry, matching against the value array and returning the
     * key. Unlike findArrayEntry, val must be non-null.
     */
    public static String findReverseEntry(Context ctx, String val, int keyArrRid, int valArrRid, int dftIdx) {
        String keyArr[] = ctx.getResources().getStringArray(keyArrRid);
        String valArr[] = ctx.getResources().getStringArray(valArrRid);
        int idx = dftIdx;
        for(int i = 0, size = valArr.length; i < size; i++) {
            if (val.equals(valArr[i])) {
                idx = i;
                break;
            }
        }
        idx = Math.min(keyArr.length - 1, idx);
        return keyArr[idx];
    }
}
