package zyxd.fish.live.trakerpoint

/**
 * Settings of [TrackerPoint], set builder-style.
 */
class TrackConfiguration {

    /** One of [UploadCategory]'s values. */
    var uploadCategory: Int = UploadCategory.REAL_TIME.value
        private set

    fun setUploadCategory_2(category: Int): TrackConfiguration {
        uploadCategory = category
        return this
    }
}
