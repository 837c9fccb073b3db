/*
 * Carries a dialog result that can be passed through a Parcel. Each new instance gets a random
 * UUID, so two unhandled results are never equal. markHandled keeps the UUID and sets handled to
 * true. The fields are written and read back in the same order: UUID first, then handled.
 */
package com.prirero.android.ui.videocall

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Stores result data for dialogs.
 */
data class DialogResult(
    private val uuid: UUID,
    /** Set to `true` once the result was handled. */
    val handled: Boolean
) : Parcelable {

    /**
     * A fresh result is unhandled and has a new random UUID.
     */
    constructor() : this(UUID.randomUUID(), false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(uuid)
        // The Boolean is stored as 1 or 0, and createFromParcel reads any non-zero int as true.
        parcel.writeInt(if (handled) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {

        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<DialogResult> = DialogResultCreator()

        /** Marks the result as "handled", e.g. after consuming it. */
        @JvmStatic
        fun markHandled(result: DialogResult) = DialogResult(result.uuid, true)
    }

    class DialogResultCreator : Parcelable.Creator<DialogResult> {

        @Suppress("WRONG_NULLABILITY_FOR_JAVA_OVERRIDE")
        override fun createFromParcel(parcel: Parcel): DialogResult {
            return DialogResult(
                uuid = parcel.readSerializable() as UUID,
                handled = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DialogResult?> = arrayOfNulls(size)
    }
}
