/*
 * Holds a PDF's id, url, name and cacheable flag and carries them through an Android Parcel.
 * writeToParcel and DocumentCreator.createFromParcel must keep the same field order.
 */
package com.prirero.android.pdf.loading

import android.os.Parcel
import android.os.Parcelable

data class PDFDocument @JvmOverloads constructor(
    val id: String,
    val url: String,
    val name: String,
    val cacheable: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(url)
        writeString(name)
        writeInt(if (cacheable) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PDFDocument?> = DocumentCreator()
    }

    class DocumentCreator : Parcelable.Creator<PDFDocument?> {
        override fun createFromParcel(parcel: Parcel): PDFDocument {
            // readString()!! throws NullPointerException if the parcel holds a null string at this
            // position.
            val id: String = parcel.readString()!!
            val url: String = parcel.readString()!!
            val name: String = parcel.readString()!!
            // Any nonzero int reads back as true, so the 1 or 0 written above round-trips exactly.
            val cacheable: Boolean = parcel.readInt() != 0
            return PDFDocument(id, url, name, cacheable)
        }

        override fun newArray(size: Int): Array<PDFDocument?> {
            return arrayOfNulls<PDFDocument?>(size)
        }

    }
}
