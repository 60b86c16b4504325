package com.callenia.baselibrary.base

/**
 * The presenter side of an MVP contract. attachView takes any IView (screens pass
 * `this as IView`); the presenter keeps it as its contract's view until detachView.
 */
interface IPresenter<in V : IView> {
    fun attachView(mRootView: IView)
    fun detachView()
}
