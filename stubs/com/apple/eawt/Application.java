// Stand-in for macOS's own com.apple.eawt.Application: it keeps what it is given, to be read back.
package com.apple.eawt;

import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.OpenURIHandler;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitStrategy;

public class Application {
    private static final Application application = new Application();

    /**
     * The real Application has no such public fields. Here each setter only stores its handler,
     * null until set, for tests to call directly.
     */
    public AboutHandler aboutHandler;
    public PreferencesHandler preferencesHandler;
    public QuitHandler quitHandler;
    public QuitStrategy quitStrategy;
    public OpenFilesHandler openFileHandler;
    public OpenURIHandler openURIHandler;

    public static Application getApplication() {
        return application;
    }

    public void setAboutHandler(AboutHandler handler) {
        aboutHandler = handler;
    }

    public void setPreferencesHandler(PreferencesHandler handler) {
        preferencesHandler = handler;
    }

    public void setQuitHandler(QuitHandler handler) {
        quitHandler = handler;
    }

    public void setQuitStrategy(QuitStrategy strategy) {
        quitStrategy = strategy;
    }

    public void setOpenFileHandler(OpenFilesHandler handler) {
        openFileHandler = handler;
    }

    public void setOpenURIHandler(OpenURIHandler handler) {
        openURIHandler = handler;
    }
}
