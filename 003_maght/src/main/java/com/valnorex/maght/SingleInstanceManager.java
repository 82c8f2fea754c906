/*
 * Lets instances of the app talk over TCP on the loopback address at a fixed port. The first
 * instance runs a server whose daemon thread accepts one connection at a time, reads a single line
 * and passes any non-blank line to the callback on the JavaFX thread. A later instance uses the
 * client methods to test for that server or to send it a file path.
 */
package com.valnorex.maght;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

import javafx.application.Platform;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

@Slf4j
public class SingleInstanceManager {

    private static final int PORT = 34567;
    private static final String LOCALHOST = "127.0.0.1";
    private final static int SERVER_BACKLOG = 50;

    private final Consumer<String> onFileOpenRequest;

    private ServerSocket serverSocket;

    public SingleInstanceManager(Consumer<String> onFileOpenRequest) {
        this.onFileOpenRequest = onFileOpenRequest;
    }

    public boolean isServerRunning() {
        // Any successful connection counts as a running server. The listener then reads end of
        // stream, which is null, so this probe triggers no callback.
        try (var socket = new Socket(LOCALHOST, PORT)) {
            return true;
        } catch (Exception e) {
            log.error("Failed to connect to server on port {}: {}", PORT, e.getMessage(), e);
            return false;
        }
    }

    public boolean startServer() {
        try {
            serverSocket = new ServerSocket(PORT, SERVER_BACKLOG, InetAddress.getByName(LOCALHOST));
            startListenerThread();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void startListenerThread() {
        Thread listenerThread = new Thread(() -> {
            try {
                // The loop ends once stop closes the socket: accept then throws, the closed check
                // keeps that from being logged, and this test fails.
                while (!serverSocket.isClosed()) {
                    try (var socket = serverSocket.accept();
                         var in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
                        String filePath = in.readLine();
                        if (StringUtils.hasText(filePath)) {
                            // The consumer runs on the JavaFX application thread rather than on
                            // this listener thread.
                            Platform.runLater(() -> onFileOpenRequest.accept(filePath));
                        }
                    } catch (Exception connectionException) {
                        if (!serverSocket.isClosed()) {
                            log.warn("Failed to read file-open request", connectionException);
                        }
                    }
                }
            } catch (Exception exception) {
                log.error("Error in SingleInstanceManager listener", exception);
            }
        });

        // Because this is a daemon thread, the JVM can exit without stopping it.
        listenerThread.setDaemon(true);
        listenerThread.start();
    }

    public boolean sendArgsToRunningInstance(String argument) {
        try (var socket = new Socket(LOCALHOST, PORT);
             var out = new PrintWriter(socket.getOutputStream(), true)) {
            out.println(argument);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Exception exception) {
            log.warn("Failed to close server socket", exception);
        }
    }
}
