package zyxd.fish.live.base

import com.callenia.baselibrary.base.IPresenter2
import com.callenia.baselibrary.base.IView2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the call presenters (views of type IView2): keeps the attached view in [mView] (null
 * once detached) and the requests' subscriptions, which [detachView] disposes of.
 */
open class BasePresenter2<T : IView2> : IPresenter2<T> {

    var mView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    @Suppress("UNCHECKED_CAST")
    override fun attachView(mRootView: IView2) {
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
