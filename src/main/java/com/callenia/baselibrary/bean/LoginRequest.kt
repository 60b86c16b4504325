/*
 * Carries a login payload of one Long, one Int and ten nullable strings, which Moshi serializes
 * under the keys in the annotations. It also implements Parcelable by hand: writeToParcel writes
 * every field in one fixed order, and CREATOR rebuilds the object by reading them back in that
 * same order.
 */
package com.callenia.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LoginRequest(
    @Json(name = "a")
    val a: Long,
    @Json(name = "b")
    val b: Int,
    @Json(name = "c")
    var c: String?,
    @Json(name = "d")
    val d: String?,
    @Json(name = "e")
    val e: String?,
    @Json(name = "f")
    val f: String?,
    @Json(name = "g")
    val g: String?,
    @Json(name = "h")
    val h: String?,
    @Json(name = "i")
    val i: String?,
    @Json(name = "j")
    val j: String?,
    @Json(name = "k")
    val k: String?,
    @Json(name = "yd_token")
    val yd_token: String?
) : Parcelable {
    /**
     * Parcel values carry no names, so this write order must match the read order in
     * createFromParcel exactly, or two strings would silently swap values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(a)
        parcel.writeInt(b)
        parcel.writeString(c)
        parcel.writeString(d)
        parcel.writeString(e)
        parcel.writeString(f)
        parcel.writeString(g)
        parcel.writeString(h)
        parcel.writeString(i)
        parcel.writeString(j)
        parcel.writeString(k)
        parcel.writeString(yd_token)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginRequest> {
        /**
         * Values go positionally into the constructor, so the reads follow the order in which the
         * properties are declared.
         */
        override fun createFromParcel(parcel: Parcel): LoginRequest {
            return LoginRequest(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Slots start as null until the platform fills them.
         */
        override fun newArray(size: Int): Array<LoginRequest?> {
            return arrayOfNulls(size)
        }
    }
}
