/*
 * Consumer that drops every Throwable, so stream errors are silently ignored.
 */
package com.belmerex.podfreeca.util

import io.reactivex.functions.Consumer

/**
 * 错误忽略消费者
 *
 * */
internal object ErrorIgnoringConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        //不作任何处理
    }
}
