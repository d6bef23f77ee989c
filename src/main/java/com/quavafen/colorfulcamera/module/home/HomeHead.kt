/*
 * Holds one home header entry (image resource, description, animation path and type code) and
 * makes it Parcelable so it can be passed in a Bundle or Intent.
 */
package com.quavafen.colorfulcamera.module.home

import android.os.Parcel
import android.os.Parcelable

class HomeHead() : Parcelable {

    var resourcesId:Int = 0
    var des:String = ""
    var lottiePath:String = ""
    var type:Int = 0

    /**
     * Fields must be read in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this() {
        resourcesId = parcel.readInt()
        des = parcel.readString()!!
        lottiePath = parcel.readString()!!
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resourcesId)
        parcel.writeString(des)
        parcel.writeString(lottiePath)
        parcel.writeInt(type)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeHead> {
        override fun createFromParcel(parcel: Parcel): HomeHead {
            return HomeHead(parcel)
        }

        override fun newArray(size: Int): Array<HomeHead?> {
            return arrayOfNulls(size)
        }
    }


}
