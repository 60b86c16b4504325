package zyxd.fish.live.trakerpoint

/**
 * When tracked points are handed on: REAL_TIME as each one is recorded.
 */
enum class UploadCategory(val value: Int) {
    REAL_TIME(1)
}
