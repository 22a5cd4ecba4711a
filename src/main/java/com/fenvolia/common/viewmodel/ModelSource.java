package com.fenvolia.common.viewmodel;

import io.reactivex.Single;

/**
 * A source of a model list.
 */
public interface ModelSource {
    Single get();
}
