/*
 * Builds a new CommentAdapter on every call, so it can serve as a no-argument factory.
 */
package com.belmerex.podfreeca.app.menubroadcast

import com.belmerex.podfreeca.app.adapter.CommentAdapter

internal object FooterAdapterFactory : Function0<CommentAdapter> {
    override fun invoke(): CommentAdapter {
        return CommentAdapter()
    }
}
