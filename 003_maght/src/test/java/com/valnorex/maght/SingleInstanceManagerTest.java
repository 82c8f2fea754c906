/*
 * Checks that a second SingleInstanceManager finds the running one and hands it a file path over a
 * local socket. It also checks that a connection reset by the peer leaves the running listener
 * working.
 */
package com.valnorex.maght;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.assertj.core.api.Assertions.assertThat;

import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class SingleInstanceManagerTest {

    @Test
    void secondInstanceHandsItsFileToTheRunningOne() throws Exception {
        ProgramTestContext.startFx();
        var received = new CompletableFuture<String>();
        // The running instance completes the future with whatever path it receives.
        var running = new SingleInstanceManager(received::complete);
        var second = new SingleInstanceManager(path -> {
        });
        assertThat(running.startServer()).isTrue();
        try {
            assertThat(second.isServerRunning()).isTrue();
            // A connection that is reset instead of closed must not end the listener.
            try (var reset = new Socket(InetAddress.getLoopbackAddress(), 34567)) {
                // A zero linger time makes close send a TCP reset instead of a normal close.
                reset.setSoLinger(true, 0);
            }
            assertThat(second.sendArgsToRunningInstance("/data/protocol.qspp")).isTrue();
            assertThat(received.get(10, SECONDS)).isEqualTo("/data/protocol.qspp");
        } finally {
            // Stopped in finally, so the port is freed for later tests even when an assertion
            // fails.
            running.stop();
        }
    }
}
