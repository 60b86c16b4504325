package zyxd.fish.live.base

import com.callenia.baselibrary.base.IPresenter
import com.callenia.baselibrary.base.IView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the presenters: keeps the attached view in [mView] (null once detached) and the
 * requests' subscriptions, which [detachView] disposes of so no answer reaches a closed screen.
 */
open class BasePresenter<T : IView> : IPresenter<T> {

    var mView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    override fun attachView(mRootView: IView) {
        this.mView = mRootView as T
    }

    override fun detachView() {
        mView = null
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}
