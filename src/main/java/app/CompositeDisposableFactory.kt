/*
 * Supplies a new CompositeDisposable per call, used as a lazy initializer.
 */
package app

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable = CompositeDisposable()
}
