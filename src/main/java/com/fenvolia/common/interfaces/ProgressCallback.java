package com.fenvolia.common.interfaces;

import util.function.BiAction;

/**
 * Told how far a transfer got: the amount done and the total.
 */
public interface ProgressCallback<TProgress, TTotal> extends BiAction<TProgress, TTotal> {
}
