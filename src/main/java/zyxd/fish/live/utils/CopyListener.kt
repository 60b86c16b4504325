package zyxd.fish.live.utils

/**
 * Copies a text to the clipboard.
 */
interface CopyListener {
    fun copyStr(str: String)
}
