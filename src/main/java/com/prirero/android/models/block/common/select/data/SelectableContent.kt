package com.prirero.android.models.block.common.select.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** One item of a select block's list: the id sent as the block's value and the title shown. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SelectableContent(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("title") val title: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SelectableContent> {
        override fun createFromParcel(parcel: Parcel) =
            SelectableContent(parcel.readString().orEmpty(), parcel.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<SelectableContent>(size)
    }
}
