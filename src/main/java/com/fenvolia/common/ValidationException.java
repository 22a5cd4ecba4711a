/*
 * Unchecked exception whose only state is its non-null message.
 */
package com.fenvolia.common;

import org.jetbrains.annotations.NotNull;

public final class ValidationException extends RuntimeException {
	public ValidationException(@NotNull String message) {
		super(message);
	}
}
