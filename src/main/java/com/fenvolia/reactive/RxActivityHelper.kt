@file:JvmName("RxActivityHelper")

package com.fenvolia.reactive

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Starts an ActivityBlankRx, runs block on the main thread with it as receiver and emits what the
 * Single that block returns emits. The activity is finished once that Single ends or is disposed.
 */
fun <T> getWithActivity(block: ActivityBlankRx.() -> Single<T>): Single<T> =
    ActivityBlankRx.start()
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { activity ->
            Single.defer { activity.block() }
                .doFinally { activity.finishWhenDone() }
        }
