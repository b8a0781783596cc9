// Stand-in for macOS's own com.apple.eawt.FullScreenUtilities: it keeps each window's flag to read back.
package com.apple.eawt;

import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

public class FullScreenUtilities {
    private static final Map<Window, Boolean> flags = new WeakHashMap<Window, Boolean>();

    /**
     * This only records the flag, whereas on macOS the real method makes the window full-screen
     * capable.
     */
    public static synchronized void setWindowCanFullScreen(Window window, boolean canFullScreen) {
        flags.put(window, canFullScreen);
    }

    public static synchronized boolean getWindowCanFullScreen(Window window) {
        return Boolean.TRUE.equals(flags.get(window));
    }
}
