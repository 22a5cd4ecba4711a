/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.ViewModel;

public final class NoOpViewModel extends ViewModel {
}
