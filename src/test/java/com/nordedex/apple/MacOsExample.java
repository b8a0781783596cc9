/*
 * Drives MacOsUtilities by hand from command-line arguments. It opens a frame with full-screen
 * support and prints the flag. It then registers one listener that prints every event and, for
 * each argument in turn, calls the matching handler held by the Application singleton. A quit
 * argument ends the loop, so any arguments after it are never handled.
 */
package com.nordedex.apple;

import com.apple.eawt.Application;
import com.apple.eawt.FullScreenUtilities;

import javax.swing.JFrame;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.QuitEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Hands each argument (about, preferences, quit, files=PATH,..., uri=URI) to MacOsUtilities as macOS would. */
public class MacOsExample {
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        MacOsUtilities.enableFullScreenSupport(frame);
        frame.setVisible(true);
        System.out.println("full screen capable: " + FullScreenUtilities.getWindowCanFullScreen(frame));
        MacOsUtilities.addMacOsListener(new MacOsListener() {
            public void showAbout() {
                System.out.println("about");
            }

            public void showPreferences() {
                System.out.println("preferences");
            }

            // This listener always answers performQuit, so the quit argument prints quit performed
            // once its handler passes the answer on.
            public void quit(QuitResponse quitResponse) {
                quitResponse.performQuit();
            }

            public void openFiles(List<File> files) {
                System.out.println("open files " + files);
            }

            public void openURI(URI uri) {
                System.out.println("open URI " + uri);
            }
        });
        Application application = Application.getApplication();
        for (String arg : args) {
            if (arg.equals("about")) {
                application.aboutHandler.handleAbout(new AboutEvent());
            } else if (arg.equals("preferences")) {
                application.preferencesHandler.handlePreferences(new PreferencesEvent());
            } else if (arg.startsWith("files=")) {
                List<File> files = new ArrayList<File>();
                // substring(6) drops the files= prefix, so files=a.txt,b/c.txt gives the files
                // a.txt and b/c.txt, in that order.
                for (String path : arg.substring(6).split(",")) {
                    files.add(new File(path));
                }
                // The second OpenFilesEvent argument is the search term, left null here.
                application.openFileHandler.openFiles(new OpenFilesEvent(files, null));
            } else if (arg.startsWith("uri=")) {
                // URI.create throws IllegalArgumentException on a malformed URI, which ends the
                // program before System.exit is reached.
                application.openURIHandler.openURI(new OpenURIEvent(URI.create(arg.substring(4))));
            } else if (arg.equals("quit")) {
                application.quitHandler.handleQuitRequestWith(new QuitEvent(), new java.awt.desktop.QuitResponse() {
                    public void performQuit() {
                        System.out.println("quit performed");
                    }

                    public void cancelQuit() {
                        System.out.println("quit cancelled");
                    }
                });
                // Arguments that match no case are skipped without a message, and the break stops
                // the loop at quit.
                break;
            }
        }
        // The visible frame keeps the AWT event thread alive, so without this the program would
        // not end.
        System.exit(0);
    }
}
