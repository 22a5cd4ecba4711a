/*
 * Runs a command line as a process and returns a reader over its standard output through an Rx
 * Single. Callers use the single shared companion's runCommand. startProcess closes the child's
 * stdin so it gets end-of-input at once. drainAndClose empties stderr on a daemon thread so that
 * stream cannot fill up and stall the process. The caller owns the returned reader and its
 * closing.
 */
package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import app.rx.RxExtensionsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ShellCommands {
    /**
     * The only instance; the marker argument just selects the public constructor.
     */
    public static final ShellCommandsCompanion shared = new ShellCommandsCompanion((DefaultConstructorMarker) null);

    public static final class ShellCommandsCompanion {
        public ShellCommandsCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * exec(String) splits the command on whitespace with no shell quoting. Only stdout is
         * wrapped; stderr is drained and discarded on a background thread.
         */
        private static final BufferedReader startProcess(String command) {
            try {
                Process process = Runtime.getRuntime().exec(command);
                process.getOutputStream().close();
                drainAndClose(process.getErrorStream());
                return new BufferedReader(new InputStreamReader(process.getInputStream()));
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        /**
         * startProcess runs inside the callable handed to fromCallableOnBackground, so errors from
         * exec surface through the returned Single.
         */
        public final Single runCommand(String command) {
            Intrinsics.checkNotNullParameter(command, "command");
            return RxExtensionsKt.fromCallableOnBackground(() -> {
                return startProcess(command);
            });
        }

        private ShellCommandsCompanion() {
        }

        private static void drainAndClose(InputStream stream) {
            // Reads and discards 4096-byte chunks until end of stream. Try-with-resources closes
            // the stream, and an IOException ends the drain quietly.
            Thread drain = new Thread(() -> {
                try (InputStream s = stream) {
                    byte[] buffer = new byte[4096];
                    while (s.read(buffer) != -1) {
                    }
                } catch (IOException ignored) {
                }
            });
            // Marked daemon so a process that never closes stderr does not keep the JVM alive.
            drain.setDaemon(true);
            drain.start();
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
