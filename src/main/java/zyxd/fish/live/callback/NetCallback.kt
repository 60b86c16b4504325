package zyxd.fish.live.callback

/**
 * Result of a verification-code or phone request: the request's code and the server's message.
 */
interface NetCallback {
    fun onSuccess(code: Int, msg: String)
    fun onFail(code: Int, msg: String)
}
