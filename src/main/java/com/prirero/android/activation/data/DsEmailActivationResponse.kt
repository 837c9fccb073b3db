package com.prirero.android.activation.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.ActivationInfo

/**
 * The server's answer to an e-mail activation: the temporary token of the PIN it e-mailed, whether the
 * e-mail has no account yet, and the form fields it still needs (none: the PIN page follows).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class DsEmailActivationResponse(
    @param:JsonProperty("token") val token: String = "",
    @param:JsonProperty("error") val error: String? = null,
    @param:JsonProperty("create_account") val createAccount: Boolean = false,
    @param:JsonProperty("form") val form: HashMap<String, ActivationInfo.Field> = HashMap()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(error)
        dest.writeInt(if (createAccount) 1 else 0)
        dest.writeSerializable(form)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DsEmailActivationResponse> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel) = DsEmailActivationResponse(source.readString() ?: "", source.readString(),
                source.readInt() == 1, source.readSerializable() as HashMap<String, ActivationInfo.Field>)

            override fun newArray(size: Int): Array<DsEmailActivationResponse?> = arrayOfNulls(size)
        }
    }
}
