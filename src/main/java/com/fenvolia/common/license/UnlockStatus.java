/*
 * An immutable value that pairs an UnlockStatusResult with an optional error message. It is the
 * event type posted on the EventBus for license outcomes, and equality and hashing cover both
 * fields.
 */
package com.fenvolia.common.license;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UnlockStatus {
    @NonNull
    private final UnlockStatusResult status;
    @Nullable
    private final String errorMessage;
    @NonNull
    public static final UnlockStatus.UnlockStatusFactory factory = new UnlockStatus.UnlockStatusFactory((DefaultConstructorMarker) null);

    public UnlockStatus(@NonNull UnlockStatusResult status, @Nullable String errorMessage) {
        Intrinsics.checkNotNullParameter(status, "status");
        this.status = status;
        this.errorMessage = errorMessage;
    }

    @Override
    @NonNull
    public String toString() {
        return "UnlockStatus(status=" + this.status + ", errorMessage=" + this.errorMessage + ")";
    }

    @Override
    public int hashCode() {
        // Combines the two fields with factor 31. A null message adds 0, so a status with no
        // message hashes to 31 times the status hash.
        int result = this.status.hashCode();
        result = result * 31 + (this.errorMessage == null ? 0 : this.errorMessage.hashCode());
        return result;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UnlockStatus)) {
            return false;
        } else {
            UnlockStatus that = (UnlockStatus)other;
            // Enum constants are singletons, so reference comparison is enough. Messages are
            // compared null-safely, with two nulls counting as equal.
            if (this.status != that.status) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorMessage, that.errorMessage);
            }
        }
    }

    public static final class UnlockStatusFactory {
        @NonNull
        public final UnlockStatus createLicensed() {
            // The licensed result is always created without a message.
            return new UnlockStatus(UnlockStatusResult.Licensed, (String)null);
        }

        private UnlockStatusFactory() {
        }

        public UnlockStatusFactory(DefaultConstructorMarker marker) {
            this();
        }

    }
}
