/*
 * Entry point that keeps a single running copy. It takes an exclusive lock on a file under the
 * user's home folder and probes the loopback server of a running instance. A later launch forwards
 * its first argument to that server and exits, and only a launch with no server to reach starts
 * JavaFX.
 */
package com.valnorex.maght;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javafx.application.Application;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;

@SpringBootApplication
@ConfigurationPropertiesScan
public class ProtocolEditorApplication {

    private static FileChannel lockChannel;
    private static FileLock appLock;

    public static void main(String[] args) {
        var singleInstanceManager = new SingleInstanceManager(arg -> {
        });

        try {
            acquireFileLock();
        } catch (IOException e) {
            // App is already running
            if (args.length == 0 || !singleInstanceManager.isServerRunning()) {
                System.exit(0);
            }
        }

        // For example, a launch with one file path while another instance is listening sends the
        // path over the socket and exits. This exit happens even when this process got the lock.
        if (singleInstanceManager.isServerRunning()) {
            if (args.length > 0) {
                singleInstanceManager.sendArgsToRunningInstance(args[0]);
            }
            System.exit(0);
        }

        Application.launch(FxMainApplication.class, args);
    }

    private static void acquireFileLock() throws IOException {
        var lockPath = getLockFilePath();
        var directory = lockPath.getParent();
        if (!Files.isDirectory(directory)) {
            Files.createDirectory(directory);
        }

        lockChannel = FileChannel.open(lockPath,
            StandardOpenOption.CREATE,
            StandardOpenOption.WRITE);

        // tryLock returns null instead of blocking when another process holds the lock, and that
        // case is turned into an IOException here.
        appLock = lockChannel.tryLock();
        if (appLock == null) {
            throw new IOException("App already running");
        }
    }

    private static Path getLockFilePath() {
        return Paths.get(System.getProperty("user.home"), "AppData\\Local\\QIAsprint Connect Manager Software\\qiasprint.lock");
    }
}
