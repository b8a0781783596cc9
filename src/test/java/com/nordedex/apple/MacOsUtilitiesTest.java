/*
 * Tests MacOsUtilities by calling the handlers held by the Application singleton and comparing a
 * shared call log with the expected order. The two listeners differ only in how they answer a quit
 * request. Registration outlives a single test, so both listeners are removed after each one. The
 * last test loads a separate copy of MacOsUtilities under a different os.name.
 */
package com.nordedex.apple;

import com.apple.eawt.Application;
import com.apple.eawt.FullScreenUtilities;
import org.junit.After;
import org.junit.Test;

import javax.swing.JFrame;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitResponse;
import java.awt.desktop.QuitStrategy;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nordedex.apple.MacOsUtilities.*;
import static org.junit.Assert.*;

public class MacOsUtilitiesTest {
    static {
        System.setProperty("os.name", "Mac OS X");
    }

    private final Application application = Application.getApplication();
    private final List<String> calls = new ArrayList<String>();
    /**
     * a always performs the quit and b always cancels it, so the quit test can tell whose answer
     * reached the system.
     */
    private final MacOsListener a = listener("a", true);
    private final MacOsListener b = listener("b", false);

    /**
     * Each event is logged as the name plus the event, with files in list form, for example a [x,
     * y].
     */
    private MacOsListener listener(final String name, final boolean performQuit) {
        return new MacOsListener() {
            public void showAbout() {
                calls.add(name + " about");
            }

            public void showPreferences() {
                calls.add(name + " preferences");
            }

            public void quit(MacOsListener.QuitResponse quitResponse) {
                calls.add(name + " quit");
                if (performQuit) {
                    quitResponse.performQuit();
                } else {
                    quitResponse.cancelQuit();
                }
            }

            public void openFiles(List<File> files) {
                calls.add(name + " " + files);
            }

            public void openURI(URI uri) {
                calls.add(name + " " + uri);
            }
        };
    }

    /**
     * Without this, listeners added in one test would stay registered and log events in later
     * tests.
     */
    @After
    public void removeListeners() {
        removeMacOsListener(a);
        removeMacOsListener(b);
    }

    @Test
    public void aboutReachesEveryListenerUntilRemoved() {
        addMacOsListener(a);
        addMacOsListener(b);
        application.aboutHandler.handleAbout(new AboutEvent());
        // After the removal only b is called, so the second event adds only b about.
        removeMacOsListener(a);
        application.aboutHandler.handleAbout(new AboutEvent());
        assertEquals(Arrays.asList("a about", "b about", "b about"), calls);
    }

    @Test
    public void preferencesReachEveryListener() {
        addMacOsListener(a);
        addMacOsListener(b);
        application.preferencesHandler.handlePreferences(new PreferencesEvent());
        assertEquals(Arrays.asList("a preferences", "b preferences"), calls);
    }

    @Test
    public void onlyTheFirstQuitAnswerReachesTheSystem() {
        QuitResponse system = new QuitResponse() {
            public void performQuit() {
                calls.add("system performQuit");
            }

            public void cancelQuit() {
                calls.add("system cancelQuit");
            }
        };
        addMacOsListener(a);
        addMacOsListener(b);
        // On the first request a answers performQuit, which reaches the system, and b is still
        // called but its cancelQuit is dropped.
        application.quitHandler.handleQuitRequestWith(new QuitEvent(), system);
        removeMacOsListener(a);
        // Removing and re-adding a puts it behind b, so on the second request b's cancelQuit is
        // passed on and a's performQuit is dropped.
        addMacOsListener(a);
        application.quitHandler.handleQuitRequestWith(new QuitEvent(), system);
        assertEquals(Arrays.asList("a quit", "system performQuit", "b quit",
                "b quit", "system cancelQuit", "a quit"), calls);
        // By this point MacOsUtilities has set the quit strategy on Application to
        // CLOSE_ALL_WINDOWS.
        assertEquals(QuitStrategy.CLOSE_ALL_WINDOWS, application.quitStrategy);
    }

    @Test
    public void openFilesGetsTheEventsFilesInOrder() {
        addMacOsListener(a);
        application.openFileHandler.openFiles(new OpenFilesEvent(Arrays.asList(new File("x"), new File("y")), null));
        assertEquals(Arrays.asList("a [x, y]"), calls);
    }

    @Test
    public void openURIGetsTheEventsURI() {
        addMacOsListener(a);
        application.openURIHandler.openURI(new OpenURIEvent(URI.create("https://example.org/a")));
        assertEquals(Arrays.asList("a https://example.org/a"), calls);
    }

    /**
     * Sets os.version only around enableFullScreenSupport. The finally block restores the value
     * and disposes the frame, so later checks see the original setting.
     */
    private boolean fullScreenWith(String osVersion) {
        String old = System.getProperty("os.version");
        System.setProperty("os.version", osVersion);
        JFrame frame = new JFrame();
        try {
            enableFullScreenSupport(frame);
            return FullScreenUtilities.getWindowCanFullScreen(frame);
        } finally {
            frame.dispose();
            System.setProperty("os.version", old);
        }
    }

    @Test
    public void fullScreenFromMacOs10_7() {
        // Versions from 10.7 on, 11.2 included, allow full screen, while 10.6.8 and a bare 10 do
        // not.
        assertTrue(fullScreenWith("10.7.5"));
        assertTrue(fullScreenWith("11.2"));
        assertFalse(fullScreenWith("10.6.8"));
        assertFalse(fullScreenWith("10"));
    }

    @Test
    public void java6Update29OrLater() {
        assertTrue(isJava6Update29OrLater("1.6.0_29"));
        assertTrue(isJava6Update29OrLater("17"));
        // A build suffix, as in 1.6.0_29-b11, makes the check fail, and so does null, while a
        // plain 17 passes.
        assertFalse(isJava6Update29OrLater("1.6.0_26"));
        assertFalse(isJava6Update29OrLater("1.6.0_29-b11"));
        assertFalse(isJava6Update29OrLater(null));
    }

    @Test
    public void refusesToLoadOffMacOs() throws Exception {
        String osName = System.getProperty("os.name");
        System.setProperty("os.name", "Linux");
        // The loader has no parent, so it loads a fresh copy of MacOsUtilities from its code
        // location and runs the static initialiser again with os.name=Linux, leaving the copy the
        // other tests use untouched.
        URL classes = MacOsUtilities.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            Class.forName(MacOsUtilities.class.getName(), true, new URLClassLoader(new URL[] {classes}, null));
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
            assertTrue(e.getCause().getMessage().endsWith("os.name=Linux"));
        } finally {
            System.setProperty("os.name", osName);
        }
    }
}
