/*
 * Starts the given command as a child process and blocks until it exits, returning its exit code.
 */
package com.valnorex.maght.core.runtime;

import java.io.IOException;

import org.springframework.stereotype.Component;

/**
 * Runs a system command and waits until it ends.
 */
@Component
public class RuntimeCommandExecutor {

    public int execute(final String[] command) throws IOException {
        // inheritIO connects the child's standard input, output and error to this JVM's, so its
        // output goes to the application's console and is not buffered here. start() throws
        // IOException if the process cannot be launched.
        Process process = new ProcessBuilder(command).inheritIO().start();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the wait is reported as an IOException that
            // names the command.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while waiting for " + String.join(" ", command), e);
        }
    }
}
