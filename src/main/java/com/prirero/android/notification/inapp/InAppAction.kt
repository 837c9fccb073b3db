/*
 * Wraps a callback in a Parcelable by writing the lambda into the parcel as a Java-serialized
 * object.
 */
package com.prirero.android.notification.inapp

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

@SuppressLint("ParcelCreator")
class InAppAction(
    val action: () -> Unit = {}
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The lambda must implement Serializable, or this cast throws ClassCastException when the
        // action is parceled.
        parcel.writeSerializable(action as Serializable)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InAppAction> = object : Parcelable.Creator<InAppAction> {
            override fun createFromParcel(source: Parcel): InAppAction {
                // Unchecked cast that restores the lambda written by writeToParcel.
                val action = source.readSerializable() as () -> Unit
                return InAppAction(action)
            }

            override fun newArray(size: Int): Array<InAppAction?> = arrayOfNulls(size)
        }
    }
}
