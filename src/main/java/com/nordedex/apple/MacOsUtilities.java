package com.nordedex.apple;

import com.apple.eawt.Application;
import com.apple.eawt.FullScreenUtilities;

import java.awt.Window;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.awt.desktop.QuitStrategy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities to use when running on Mac OS X.
 * The methods in this class will cause this class to be loaded, which currently only works on Mac OS.
 * Thus, you should be careful that this is only loaded on Mac OS.
 */
public class MacOsUtilities {
    private MacOsUtilities() {
    }

    private static final List<MacOsListener> listeners = new ArrayList<MacOsListener>();
    private static final Application application = Application.getApplication();

    // only apple computers can load this class
    static {
        // Throwing here fails class initialisation, so no handlers get registered and later uses
        // of this class fail as well.
        if (!System.getProperty("os.name").startsWith("Mac OS")) {
            throw new IllegalStateException("MacOsUtilities can only be called on Mac OS. os.name=" + System.getProperty("os.name"));
        }
    }

    static {
        application.setAboutHandler(new AboutHandler() {
            @Override
            public void handleAbout(AboutEvent aboutEvent) {
                // Listeners are called on a snapshot taken under the lock, so a listener may add
                // or remove listeners during the callback, and the lock is not held while listener
                // code runs.
                for (MacOsListener listener : getListenersCopy()) {
                    listener.showAbout();
                }
            }
        });

        application.setPreferencesHandler(new PreferencesHandler() {
            @Override
            public void handlePreferences(PreferencesEvent preferencesEvent) {
                for (MacOsListener listener : getListenersCopy()) {
                    listener.showPreferences();
                }
            }
        });

        application.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS);

        application.setQuitHandler(new QuitHandler() {
            @Override
            public void handleQuitRequestWith(QuitEvent quitEvent, final QuitResponse quitResponse) {
                // forwards only the first answer given by any listener
                MacOsListener.QuitResponse listenerResponse = new MacOsListener.QuitResponse() {
                    private AtomicBoolean messageReceived = new AtomicBoolean(false);
                    @Override
                    public void performQuit() {
                        // Only the first answer from any listener reaches the system; any later
                        // performQuit or cancelQuit call is ignored, so listeners cannot both quit
                        // and cancel.
                        if(!messageReceived.getAndSet(true)) {
                            quitResponse.performQuit();
                        }
                    }

                    @Override
                    public void cancelQuit() {
                        if(!messageReceived.getAndSet(true)) {
                            quitResponse.cancelQuit();
                        }
                    }
                };
                for (MacOsListener listener : getListenersCopy()) {
                    listener.quit(listenerResponse);
                }
            }
        });

        application.setOpenFileHandler(new OpenFilesHandler() {
            @Override
            public void openFiles(OpenFilesEvent openFilesEvent) {
                for (MacOsListener listener : getListenersCopy()) {
                    listener.openFiles(openFilesEvent.getFiles());
                }
            }
        });

        application.setOpenURIHandler(new OpenURIHandler() {
            @Override
            public void openURI(OpenURIEvent openURIEvent) {
                for (MacOsListener listener : getListenersCopy()) {
                    listener.openURI(openURIEvent.getURI());
                }
            }
        });

    }

    public static void addMacOsListener(MacOsListener listener) {
        // All access to the list goes through this same lock, including getListenersCopy.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeMacOsListener(MacOsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static final String OS_VERSION_PATTERN = "^(\\d+)\\.(\\d+)";

    /**
     * Calls FullScreenUtilities.setWindowCanFullScreen() if running on 10.7 or later and Java 1.6.0_29 or later.
     * @param window The window to enable full screen support for
     */
    public static void enableFullScreenSupport(Window window) {
        String osVersion = System.getProperty("os.version");
        Matcher m = Pattern.compile(OS_VERSION_PATTERN).matcher(osVersion);
        // If os.version does not start with two dot-separated numbers, full screen support is left
        // unchanged.
        if(m.find()) {
            int majorOSVersion = Integer.parseInt(m.group(1));
            int minorOSVersion = Integer.parseInt(m.group(2));
            // Only the first two numbers of os.version count: "10.6.8" gives 10 and 6 and is
            // skipped, while "10.7.5" and "11.2" both qualify.
            if ((majorOSVersion > 10 || minorOSVersion >= 7) && isJava6Update29OrLater(System.getProperty("java.version"))) {
                FullScreenUtilities.setWindowCanFullScreen(window, true);
            }
        }
    }

    /**
     * Determines if the java version string is 1.6.0_29 or later. Non 1.6 versions (including Java 7) return true.
     * @param version the java version string (i.e. System.getProperty("java.version"))
     * @return false if the version is 1.6 and less than 1.6.0_29, true otherwise
     */
    static boolean isJava6Update29OrLater(String version) {
        if(version == null) {
            return false;
        }

        String java6Prefix = "1.6.0_";
        if(version.startsWith(java6Prefix)) {
            // Everything after the prefix must be a plain integer: "1.6.0_26" gives 26 and returns
            // false, and any non-numeric suffix also returns false.
            String updateString = version.substring(java6Prefix.length(), version.length());
            try {
                int updateVersion = Integer.parseInt(updateString);
                return updateVersion >= 29;
            } catch(NumberFormatException e) {
                return false;
            }
        }
        // Versions without the 1.6.0_ prefix, such as "1.7.0_80" or "17", are treated as recent
        // enough.
        return true;
    }

    private static List<MacOsListener> getListenersCopy() {
        synchronized (listeners) {
            return new ArrayList<MacOsListener>(listeners);
        }
    }
}
