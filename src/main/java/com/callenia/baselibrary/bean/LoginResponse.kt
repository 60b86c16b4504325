/*
 * Holds the login reply, decoded by Moshi from the JSON keys named in each @Json, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the properties in declaration
 * order, and createFromParcel reads them back in that same order into the constructor. The two
 * lists must stay aligned: adding, removing or reordering a property means editing both, or later
 * values land in the wrong slots.
 */
package com.callenia.baselibrary.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LoginResponse(
    @Json(name = "a") val  a: Long,
    @Json(name = "b") val  b: String?,
    @Json(name = "c") val  c: String?,
    @Json(name = "d") val  d: String?,
    @Json(name = "e") val  e: String?,
    @Json(name = "f") val  f: Int,
    @Json(name = "g") val  g: Int,
    @Json(name = "h") val  h: Int,
    @Json(name = "i") val  i: Int,
    @Json(name = "j") val  j: String?,
    @Json(name = "k") val  k: Int,
    @Json(name = "l") val  l: Int,
    @Json(name = "m") val  m: Int,
    @Json(name = "n") val  n: String?,
    @Json(name = "o") val  o: String?,
    @Json(name = "bucket") val  bucket: String?,
    @Json(name = "endpoint") val  endpoint: String?,
    @Json(name = "authTag") val  authTag: Int,
    @Json(name = "authUrl") val  authUrl: String?,
    @Json(name = "rgTime") val  rgTime: Long,
    @Json(name = "checkCheatSwitch") val  checkCheatSwitch: Boolean,
    @Json(name = "teenModel") val  teenModel: Boolean,
    @Json(name = "reviewAccount") val  reviewAccount: Boolean,
    @Json(name = "serverAPI") val  serverAPI: String
) : Parcelable
{
    // Returning 0 declares that no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each write has a matching read at the same position in createFromParcel. A Long takes
        // more room than an Int, so a type mismatch shifts every later field.
        parcel.writeLong(a)
        parcel.writeString(b)
        parcel.writeString(c)
        parcel.writeString(d)
        parcel.writeString(e)
        parcel.writeInt(f)
        parcel.writeInt(g)
        parcel.writeInt(h)
        parcel.writeInt(i)
        parcel.writeString(j)
        parcel.writeInt(k)
        parcel.writeInt(l)
        parcel.writeInt(m)
        parcel.writeString(n)
        parcel.writeString(o)
        parcel.writeString(bucket)
        parcel.writeString(endpoint)
        parcel.writeInt(authTag)
        parcel.writeString(authUrl)
        parcel.writeLong(rgTime)
        // Each flag is written as an Int, 1 for true and 0 for false. createFromParcel turns it
        // back with != 0, so any non-zero value reads as true.
        parcel.writeInt(if (checkCheatSwitch) 1 else 0)
        parcel.writeInt(if (teenModel) 1 else 0)
        parcel.writeInt(if (reviewAccount) 1 else 0)
        // serverAPI is the only non-nullable String, so createFromParcel asserts its read with !!.
        parcel.writeString(serverAPI)
    }

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse {
            return LoginResponse(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        /**
         * Builds a typed array of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<LoginResponse?> {
            return arrayOfNulls(size)
        }
    }
}
