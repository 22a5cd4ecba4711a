package com.fenvolia.common;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

import app.rx.RxExtensionsKt;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class ShellCommands {
    public static final ShellCommandsCompanion shared = new ShellCommandsCompanion((DefaultConstructorMarker) null);

    public static final class ShellCommandsCompanion {
        public ShellCommandsCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * exec(String) splits the command on whitespace with no shell quoting. Only stdout is
         * wrapped; stderr is not read.
         */
        private static final BufferedReader startProcess(String command) {
            try {
                Process process = Runtime.getRuntime().exec(command);
                return new BufferedReader(new InputStreamReader(process.getInputStream()));
            } catch (Throwable error) {
                throw sneakyThrow(error);
            }
        }

        /**
         * The process is started inside the callable passed to fromCallableOnBackground, not at
         * this call.
         */
        public final Single runCommand(String command) {
            Intrinsics.checkNotNullParameter(command, "command");
            return RxExtensionsKt.fromCallableOnBackground(() -> {
                return startProcess(command);
            });
        }

        private ShellCommandsCompanion() {
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
