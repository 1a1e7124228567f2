/*
 * Resolves a color resource id to a color value through ContextCompat.
 */
package utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ColorHelper {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
