package com.prirero.android.activation.activationpage

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.models.ActivationInfo
import o.ValueSpinnerAdapter

/** A form's text field, found by its id as tag, with the placeholder as hint and the field type's keyboard. */
fun ActivationPageFragment.createTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String): View =
    TextInputLayout(requireContext()).apply {
        tag = id
        hint = placeholder
        addView(TextInputEditText(context).apply {
            inputType = when (fieldType) {
                ActivationInfo.Field.FieldType.Email -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                ActivationInfo.Field.FieldType.Password -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                ActivationInfo.Field.FieldType.Number -> InputType.TYPE_CLASS_NUMBER
                ActivationInfo.Field.FieldType.Phone -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }
        })
    }

/** A form's text field under its label; the field itself is found by its id as tag (the public login's form). */
fun ActivationPageFragment.createTextInputFieldWithLabel(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String): View =
    LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = label })
        val field = createTextInputField(fieldType, id, placeholder) as TextInputLayout
        field.tag = null
        field.editText!!.tag = id
        addView(field)
    }

/** A form's select field: its label over a spinner of the values, found by its id as tag. */
fun ActivationPageFragment.createSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String): View =
    LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        addView(TextView(context).apply { text = label })
        val adapter = ValueSpinnerAdapter(requireActivity(), values)
        activationSpinnerDataAdapters[id] = adapter
        addView(Spinner(context).apply {
            tag = id
            this.adapter = adapter
        })
    }
