/*
 * Room presence data that Moshi maps to JSON keys a through e and that can also cross Android
 * Parcels. writeToParcel writes roomId, onlineCount, maxCount, the optional userIds list and
 * online in a fixed order. Creator.createFromParcel reads them back in that same order, so the two
 * must change together. CREATOR is the static field Android looks up to rebuild the object.
 */
package com.callenia.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class RequestOnlineUserBean(
    @Json(name = "a")
    val roomId: Long,
    @Json(name = "b")
    val onlineCount: Int,
    @Json(name = "c")
    val maxCount: Int,
    @Json(name = "d")
    var userIds: MutableList<Int>?,
    @Json(name = "e")
    val online: Boolean
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeLong(this.roomId)
        dest.writeInt(this.onlineCount)
        dest.writeInt(this.maxCount)
        // Presence flag, then size and elements of the list
        if (this.userIds != null) {
            dest.writeInt(1)
            dest.writeInt(this.userIds!!.size)
            userIds!!.forEach { dest.writeInt(it) }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (this.online) 1 else 0)
    }

    class Creator : Parcelable.Creator<RequestOnlineUserBean> {
        override fun createFromParcel(source: Parcel) = RequestOnlineUserBean(
            source.readLong(),
            source.readInt(),
            source.readInt(),
            if (source.readInt() != 0) {
                val listSize = source.readInt()
                ArrayList<Int>(listSize).apply {
                    for (i in 0 until listSize) {
                        add(source.readInt())
                    }
                }
            } else {
                null
            },
            source.readInt() != 0
        )

        override fun newArray(size: Int) = arrayOfNulls<RequestOnlineUserBean>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
