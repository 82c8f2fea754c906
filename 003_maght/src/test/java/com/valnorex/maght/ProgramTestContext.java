/*
 * Holds one Spring context of the whole program, shared by every test class in the JVM. It is
 * created lazily on the first request, with its folder and database properties pointing into a new
 * temporary directory. It also offers helpers for the JavaFX side: starting the toolkit, running
 * work on its thread and waiting for the result, and searching the shown scene graph. Tests call
 * context() or bean() from their own thread and reach UI objects through onFxThread.
 */
package com.valnorex.maght;

import static java.util.concurrent.TimeUnit.SECONDS;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The program's Spring context, built once for all tests the way FxMainApplication builds it,
 * with its folders and databases in a temporary folder.
 */
public final class ProgramTestContext {

    /**
     * Set in the same synchronized block as context, so it is non-null whenever context is.
     */
    private static Path folder;

    private static ConfigurableApplicationContext context;

    private ProgramTestContext() {
    }

    /**
     * Synchronized, so concurrent first callers build only one context; later calls return the
     * cached one.
     */
    public static synchronized ConfigurableApplicationContext context() throws Exception {
        if (context == null) {
            // The toolkit is started before the program's beans are created.
            startFx();
            folder = Files.createTempDirectory("protocol-editor-test");
            context = new SpringApplicationBuilder()
                .sources(ProtocolEditorApplication.class)
                .build()
                .run("--folders.screenshots-path=" + folder.resolve("screenshots"),
                    "--folders.language-package-path=" + folder.resolve("language"),
                    "--protocol.datasource.path=" + folder.resolve("db/protocols"),
                    "--labware.datasource.path=" + folder.resolve("db/labware"));
        }
        return context;
    }

    /**
     * Wraps the checked exception of context(), so callers such as lambdas and the statically
     * imported uses in the job tests need no throws clause.
     */
    public static <T> T bean(final Class<T> type) {
        try {
            return context().getBean(type);
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
    }

    /**
     * The temporary folder that holds the program's folders and databases.
     */
    public static Path folder() throws Exception {
        // Called only so the folder exists before it is returned.
        context();
        return folder;
    }

    public static void startFx() {
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already up, which
            // happens for every caller after the first.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // toolkit already running
        }
    }

    public static void onFxThread(final Runnable runnable) throws Exception {
        onFxThread(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Queues the callable with Platform.runLater and blocks for up to 60 seconds. An exception
     * from the callable comes back from get as an ExecutionException, and a longer wait ends in a
     * TimeoutException. Calling this from the FX thread itself blocks the very thread that must
     * run the task, until the timeout.
     */
    public static <T> T onFxThread(final Callable<T> callable) throws Exception {
        var done = new CompletableFuture<T>();
        Platform.runLater(() -> {
            try {
                done.complete(callable.call());
            } catch (Throwable throwable) {
                done.completeExceptionally(throwable);
            }
        });
        return done.get(60, SECONDS);
    }

    /**
     * The first shown node that matches; hidden nodes, such as screens further back in the main
     * window, are passed over with their children.
     */
    public static Node findShown(final Node node, final Predicate<Node> match) {
        // An invisible node is skipped even when it would match.
        if (!node.isVisible()) {
            return null;
        }
        if (match.test(node)) {
            return node;
        }
        // Depth-first with children in order, so the first match in that order wins.
        if (node instanceof Parent parent) {
            for (var child : parent.getChildrenUnmodifiable()) {
                var found = findShown(child, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
