/*
 * Returns the current screen orientation from the context's resource configuration.
 */
package de.evvono.util;

import android.content.Context;

public class NavigationState {
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
