package com.fenvolia.common.viewmodel

/**
 * Outcome of loading a list, published by the repository: the loaded items, or the message of
 * what went wrong.
 */
sealed class LoadResult(val data: Any?, val message: String?) {
    class LoadSuccess(data: Any?) : LoadResult(data, null)
    class LoadError(message: String?) : LoadResult(null, message)
}
