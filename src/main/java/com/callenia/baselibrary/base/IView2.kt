package com.callenia.baselibrary.base

/**
 * The screen side of the call contracts (used with IPresenter2): as IView, plus showError2 for
 * failures that carry only a code and a message.
 */
interface IView2 {
    fun showLoading()
    fun hideLoading()
    fun showError(code: Int, msgCode: Int, msg: String)
    fun showError2(code: Int, msg: String)
}
