package com.callenia.baselibrary.base

/**
 * The presenter side of the call contracts, for views of type IView2. attachView takes any
 * IView2 (screens pass `this as IView2`); the presenter keeps it until detachView.
 */
interface IPresenter2<in V : IView2> {
    fun attachView(mRootView: IView2)
    fun detachView()
}
