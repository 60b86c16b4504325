package com.callenia.baselibrary.base

/**
 * The screen side of an MVP contract: a presenter shows and hides its loading state and reports
 * a failed request (result code, message code and message text).
 */
interface IView {
    fun showLoading()
    fun hideLoading()
    fun showError(code: Int, msgCode: Int, msg: String)
}
