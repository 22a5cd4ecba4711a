package com.fenvolia.common.viewmodel;

import androidx.lifecycle.E_2;

/**
 * Declares no members; everything comes from its base class.
 */
public final class NoOpViewModel extends E_2 {
}
