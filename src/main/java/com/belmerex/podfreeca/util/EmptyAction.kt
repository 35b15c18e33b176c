/*
 * RxJava Action that does nothing, used as a no-op completion callback.
 */
package com.belmerex.podfreeca.util

import io.reactivex.functions.Action

/**
 * 空动作
 *
 * */
internal object EmptyAction: Action {
    override fun run() {
        //啥都不做
    }
}
