/*
 * Builds a vertical list of consent rows from LegalRequirement data, each row a tinted checkbox
 * followed by a label, and keeps every requirement's isAccepted flag in step with its checkbox.
 * createPrireRoPolicyView drives the work: for each requirement it builds a row, then the
 * checkbox, then the text, which needs that checkbox so a tap on the label can toggle it. The
 * label is a Mustache template whose {{link}} placeholder is filled with the link label, and the
 * first match of that label is then made a clickable span. Clicking the span opens a PDF screen or
 * a PolicyDialog through openPolicyLink, and the checkbox tint is read from the theme once, when
 * the object is built.
 */
package com.prirero.android.legalrequirements

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity as HostActivity
import androidx.navigation.Navigation
import app.MustacheHelper
import com.prirero.android.PrireRoActivity
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.pdf.loading.PDFDocument
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import java.util.ArrayList
import o.ErrorReporter

/**
 * The listener is notified after every checked change on any row, once the matching requirement's
 * isAccepted has been updated.
 */
class PrireRoPolicyCreator(val activity: HostActivity,
                          private val prireRoPolicyCheckBoxListener: PrireRoPolicyCheckBoxListener) {
    /**
     * All four outer margins start at 0, so createPolicyLayout adds no margin around the whole
     * list unless these values are changed.
     */
    private var PRIRERO_POLICY_TOP_MARGIN_DP = 0
    private var PRIRERO_POLICY_BOTTOM_MARGIN_DP = 0
    private var PRIRERO_POLICY_LEFT_MARGIN_DP = 0
    private var PRIRERO_POLICY_RIGHT_MARGIN_DP = 0
    private val PRIRERO_POLICY_TEXT_COLOR = "#FF4A4A4A"
    private val PRIRERO_POLICY_TEXT_SIZE_SP = 12f
    private val PRIRERO_POLICY_LINK_COLOR = "#000000"
    /**
     * The filled and border colors are used only when checkBoxColor is null; any theme or resource
     * color replaces both of them.
     */
    private val PRIRERO_POLICY_FILLED_CHECKBOX_COLOR = "#fb4f15"
    private val PRIRERO_POLICY_BORDER_CHECKBOX_COLOR = "#FF9B9B9B"

    /**
     * Dp values are turned into pixels with the system display density and cut off to an Int; for
     * example, 5 dp at a density of 2.75 gives 13 px.
     */
    private val PRIRERO_POLICY_ROW_TOP_MARGIN_DP = 5
    private val PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP = 5

    private val themeHelper = ThemeHelper.getInstance()

    /**
     * This initializer runs before the init block below, because Kotlin runs property initializers
     * and init blocks in the order they are declared; the resource color is therefore in place
     * before initCheckBoxColor may replace it.
     */
    private var checkBoxColor: Int? = defaultCheckBoxColor()
        set(value) {
            field = value
        }

    /**
     * Any exception from reading the theme is reported and swallowed, so checkBoxColor keeps the
     * resource default.
     */
    private fun initCheckBoxColor() {
        try {
            // path() is used instead of get(), so a missing button or background_color key does
            // not throw here; parseColorOrDefault is passed the resource color as its fallback.
            val checkBoxColorText = ThemeHelper.getInstance().requireTheme().activationScreens.path("button").path("background_color").asText()
            checkBoxColor = themeHelper.parseColorOrDefault(checkBoxColorText, defaultCheckBoxColor())
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    private fun defaultCheckBoxColor() =
            ContextCompat.getColor(activity, R.color.policy_checkbox)

    init {
        initCheckBoxColor()
    }

    /**
     * Rows are added in list order, so an empty list returns an empty vertical layout. With three
     * requirements, only pos 2 is the last row and gets the larger bottom margin.
     */
    fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        val prireRoPolicyLayout = createPolicyLayout()
        for ((pos, privacyPolicyData) in legalRequirements.withIndex()) {
            val isLastRow = legalRequirements.size - 1 == pos
            val rowLayout = createPolicyRowLayout(isLastRow)
            val checkBox = createPolicyCheckbox(privacyPolicyData, this.checkBoxColor)
            rowLayout.addView(checkBox)
            rowLayout.addView(createPolicyText(privacyPolicyData, checkBox))
            prireRoPolicyLayout.addView(rowLayout)
        }
        return prireRoPolicyLayout
    }

    private fun createPolicyLayout(): LinearLayout {
        val prireRoPolicyLayout = LinearLayout(activity)
        prireRoPolicyLayout.orientation = LinearLayout.VERTICAL
        prireRoPolicyLayout.id = R.id.spp_main_layout
        val privacyPolicyLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        privacyPolicyLayoutParams.setMargins(
                (PRIRERO_POLICY_LEFT_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_RIGHT_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_BOTTOM_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt())
        prireRoPolicyLayout.layoutParams = privacyPolicyLayoutParams

        return prireRoPolicyLayout
    }

    private fun createPolicyRowLayout(isLastRow: Boolean): LinearLayout {
        val rowLayout = LinearLayout(activity)
        rowLayout.orientation = LinearLayout.HORIZONTAL
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isLastRow) {
            // The last row gets a 16 dp bottom margin in place of the usual 5 dp, which leaves
            // space below the whole list.
            layoutParams.setMargins(0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(), 0, (16 * Resources.getSystem().displayMetrics.density).toInt())
        } else {
            layoutParams.setMargins(0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(), 0, (PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt())
        }
        rowLayout.layoutParams = layoutParams

        return rowLayout
    }

    private fun createPolicyCheckbox(legalRequirement: LegalRequirement, checkBoxColor: Int?): CheckBox {
        val checkBox = CheckBox(activity)
        checkBox.id = R.id.spp_checkbox
        checkBox.buttonTintList = privacyCheckboxColor(checkBoxColor)
        checkBox.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        )
        checkBox.gravity = Gravity.CENTER_VERTICAL
        // This listener also fires when the label's click handler toggles the box in code. The
        // model is updated before the callback, so the listener reads the new isAccepted value.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            legalRequirement.isAccepted = isChecked
            prireRoPolicyCheckBoxListener.onPolicyCheckBoxClicked()
        }
        return checkBox
    }

    private fun privacyCheckboxColor(checkBoxColor: Int?): ColorStateList {
        // ColorStateList takes the first spec that matches the view's state, so the disabled state
        // is checked first. Without a theme color, the enabled unchecked and disabled states use
        // the border color, and only the enabled checked state uses the filled color.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )
        val colors = if (checkBoxColor != null)
            intArrayOf(checkBoxColor, checkBoxColor, checkBoxColor)
        else
            intArrayOf(Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                    Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                    Color.parseColor(PRIRERO_POLICY_FILLED_CHECKBOX_COLOR)
            )
        return ColorStateList(states, colors)
    }

    private fun createPolicyText(legalRequirement: LegalRequirement, checkBox: CheckBox): TextView {
        val textView = TextView(activity)
        textView.id = R.id.spp_text_view
        textView.setPadding(
                (5 * Resources.getSystem().displayMetrics.density).toInt(),
                (0 * Resources.getSystem().displayMetrics.density).toInt(),
                (5 * Resources.getSystem().displayMetrics.density).toInt(),
                0)
        textView.setTextColor(Color.parseColor(PRIRERO_POLICY_TEXT_COLOR))
        textView.setLinkTextColor(Color.parseColor(PRIRERO_POLICY_LINK_COLOR))
        textView.textSize = PRIRERO_POLICY_TEXT_SIZE_SP
        // Triple braces make Mustache insert the link label without HTML escaping. A label such as
        // "Terms & Conditions" therefore stays as written and does not become "&amp;", which lets
        // indexOf in makeLinkEventually find it in the rendered text.
        val linkTemplate = preventMustacheTemplateHtmlEncoding(legalRequirement.label)
        val policyText = fillTemplateWithLinkValue(linkTemplate, legalRequirement.linkLabel)
        textView.text = policyText
        // The content description is the rendered plain string, so screen readers hear the full
        // sentence, link text included.
        textView.contentDescription = policyText // for a11y
        val privacyPolicyLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        privacyPolicyLayoutParams.gravity = Gravity.FILL
        textView.layoutParams = privacyPolicyLayoutParams
        textView.isClickable = true
        // A tap on the label outside the link span flips the checkbox, which in turn runs the
        // checkbox's change listener.
        textView.setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
        textView.movementMethod = LinkMovementMethod.getInstance()
        makeTextClickable(textView, legalRequirement)
        return textView
    }

    private fun preventMustacheTemplateHtmlEncoding(mustacheTemplate: String) =
            mustacheTemplate.replace("{{link}}", "{{{link}}}")

    private fun fillTemplateWithLinkValue(linkTemplate: String, linkName: String) =
            MustacheHelper.render(linkTemplate, RenderValues(hashMapOf("link" to linkName)))

    private fun makeTextClickable(textView: TextView, legalRequirement: LegalRequirement) {
        val prireRoClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyLink(legalRequirement)
            }
        }
        makeLinkEventually(textView, legalRequirement.linkLabel, prireRoClickableSpan)
    }

    private fun makeLinkEventually(textView: TextView, link: String, span: ClickableSpan) {
        val spannableString = SpannableString(textView.text)
        val startIndexOfLink = textView.text.toString().indexOf(link)
        if (startIndexOfLink == -1) return
        spannableString.setSpan(span, startIndexOfLink, startIndexOfLink + link.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        // The text is set as SPANNABLE so the ClickableSpan stays attached and LinkMovementMethod
        // can send taps to it.
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    fun openPolicyLink(legalRequirement: LegalRequirement) {
        // The check is case-sensitive, so a null link or one ending in ".PDF" goes to the dialog
        // branch.
        if (legalRequirement.link?.endsWith(".pdf") == true) {
            val activity = activity
            // For PDF links nothing happens if the host is not a PrireRoActivity.
            if (activity is PrireRoActivity) {
                // Navigates to the PDF loading destination with a bundle that carries the
                // requirement's id, link and text. Other hosts get no PDF navigation.
                Navigation.findNavController(activity, R.id.main_constraint_layout).navigate(
                        R.id.fragment_pdf_loading,
                        LoadPdfFragment.newBundleWithNavDoc(null,
                                PDFDocument(legalRequirement.id, legalRequirement.link,
                                        legalRequirement.text)),
                        null, null)
            }
        } else {
            openPolicyDialog(legalRequirement.linkLabel,
                    legalRequirement.text,
                    legalRequirement.link)
        }
    }

    interface PrireRoPolicyCheckBoxListener {
        /**
         * The default empty body lets implementers skip the callback.
         */
        fun onPolicyCheckBoxClicked() {}
    }

    /**
     * Each call builds a new PolicyDialog, passes title, text and URL as string arguments, and
     * shows it through the host's support fragment manager under the tag "policy_dialog".
     */
    private fun openPolicyDialog(dialogTitle: String, dialogText: String, dialogUrl: String) {
        val dialog = PolicyDialog()
        val args = Bundle()
        args.putString("title_policy_arg", dialogTitle)
        args.putString("text_policy_arg", dialogText)
        args.putString("url_policy_arg", dialogUrl)
        dialog.arguments = args
        dialog.show(activity.supportFragmentManager, "policy_dialog")
    }
}
