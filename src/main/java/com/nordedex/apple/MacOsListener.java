package com.nordedex.apple;

import java.io.File;
import java.net.URI;
import java.util.List;

/** Receives the application events that Mac OS sends; see MacOsUtilities.addMacOsListener. */
public interface MacOsListener {
    /** Called when About is chosen in the app menu. */
    void showAbout();

    /** Called when Preferences is chosen in the app menu. */
    void showPreferences();

    /** Called on a quit request; only the first answer from any listener counts. */
    void quit(QuitResponse quitResponse);

    /** Called with the files opened with the app. */
    void openFiles(List<File> files);

    /** Called with the URI opened with the app. */
    void openURI(URI uri);

    /** The answer to a quit request. */
    interface QuitResponse {
        /** Lets the app quit. */
        void performQuit();

        /** Cancels the quit. */
        void cancelQuit();
    }
}
