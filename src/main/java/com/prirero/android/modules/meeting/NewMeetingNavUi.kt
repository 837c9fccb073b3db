/*
 * Fragment screen for creating or editing a meeting. It binds a form with title, participants,
 * location, date, duration and notes fields, sends every edit and click to a NewMeetingPresenter,
 * and exposes show/hide methods that the presenter calls back to update the views. The calls must
 * run in order: onViewCreated binds the views and builds both adapters, onActivityCreated builds
 * the presenter from those adapters and navDoc, onStart attaches the listeners, and onDestroyView
 * detaches most of them. Colours come from the theme's navigation bar background colour and, when
 * the contrast mode is not Default, from ContrastModeHelper. Location suggestions and alternative
 * timeslots share one container list and one set of show-more controls. The nested DurationItem
 * renders mustache templates into translated values for the duration dialog list.
 */
package com.prirero.android.modules.meeting

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.dialogs.DurationSelectDialog
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import androidx.core.graphics.ColorUtils
import o.AppContextHolder
import o.DatadogUserInfoProvider
import o.SteppedTimePickerDialog
import common.hideKeyboard
import com.google.android.material.card.MaterialCardView
import common.LocationSuggestion
import app.MustacheHelper
import common.NewMeetingPresenter
import common.ParticipantRecipient
import common.Recipient
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import common.TokenRecipient
import o.TrHelper
import o.setOnDebouncedClickListener
import o.textChanges
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Also implements DurationSelectDialog.Listener, so the dialog opened by showDurationDialog
 * reports its choice back through onDurationSelected.
 */
class NewMeetingNavUi : NavFragment<MeetingNavDoc, NewMeetingPresenter>(R.layout.nav_new_meeting),
    DurationSelectDialog.Listener {

    /**
     * Stays null until onActivityCreated, so reading presenter any earlier (for example from
     * onViewCreated) throws a NullPointerException from the !! in the getter.
     */
    private var _presenter: NewMeetingPresenter? = null

    val presenter: NewMeetingPresenter
        get() = _presenter!!

    /**
     * Captured once when the fragment is constructed; every styling method below reads its
     * appearance to pick between the layout's default colours and the contrast palette.
     */
    private val contrastModeHelper: ContrastModeHelper = (
        DatadogUserInfoProvider.contrastModeHelper
    )

    /**
     * Both adapters are created in onViewCreated and handed to the presenter in onActivityCreated,
     * so the presenter and the views share the same adapter instances.
     */
    private lateinit var recipientAdapter: ArrayAdapter<Recipient>
    private lateinit var durationsAdapter: ArrayAdapter<DurationItem>
    /**
     * All view fields are lateinit and bound in onViewCreated; touching any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var participantsContainerList: LinearLayout
    private lateinit var participantsSearchProgress: ProgressBar
    private lateinit var participantsContainerView: TextInputLayout
    private lateinit var participantsAutoComplete: AppCompatAutoCompleteTextView
    private lateinit var titleTextInput: TextInputLayout
    private lateinit var locationTextInput: TextInputLayout
    private lateinit var dateTextInput: TextInputLayout
    private lateinit var durationTextInput: TextInputLayout
    private lateinit var deleteMeeting: Button
    private lateinit var createButton: Button
    private lateinit var createProgressBar: ProgressBar
    private lateinit var notesTextInput: TextInputLayout
    private lateinit var selectDateButton: Button
    private lateinit var selectDurationButton: Button
    private lateinit var locationsHeaderTv: TextView
    private lateinit var showMoreLocationsTv: TextView
    private lateinit var showMoreChevron: ImageView
    private lateinit var noLocationsErrorTv: TextView
    private lateinit var customLocationLabelTv: TextView
    private lateinit var alternativeTimeslotsLabelTv: TextView
    private lateinit var externalInvitesAllowedLabelTv: TextView
    private lateinit var locationsProgressBar: ProgressBar
    private lateinit var locationsContainerList: LinearLayout
    private lateinit var locationsBg: View

    /**
     * Each watcher is kept in a field so initListeners can remove the previous one before adding a
     * new one. onStart can run several times for the same view, and without the removal every
     * start would stack another watcher, so each keystroke would reach the presenter more than
     * once.
     */
    private var locationTextWatcher: TextWatcher? = null
    private var titleTextWatcher: TextWatcher? = null
    private var notesTextWatcher: TextWatcher? = null
    /**
     * Handle to the debounced participant-search flow. It is cancelled and relaunched in
     * initListeners, and because it runs in the view lifecycle scope it also ends when the view is
     * destroyed.
     */
    private var participantsSearchJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar?.let {
            // Converts 12 dp to pixels with the system density; at a density of 2.75 this gives 33
            // px, and toInt truncates any fraction.
            val paddingRight = (Resources.getSystem().displayMetrics.density * 12f).toInt()
            it.setPadding(
                it.paddingLeft,
                it.paddingTop,
                paddingRight,
                it.paddingBottom
            )
        }

        // Only the Dark appearance gets the dark suggestion row; every other appearance, Default
        // included, uses the light layout.
        val adapterLayout =
            if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Dark) R.layout.card_email_guest_entry_dark else
                R.layout.card_email_guest_entry_light
        recipientAdapter = RecipientAdapter(
            requireContext(), adapterLayout
        )
        // Uses the platform one-line list item, so each duration row shows
        // DurationItem.toString(), which is its rendered title.
        durationsAdapter = ArrayAdapter<DurationItem>(
            requireContext(),
            android.R.layout.simple_list_item_1
        )
        titleTextInput = view.findViewById(R.id.titleTextInputLayout)
        participantsContainerView = view.findViewById(R.id.participantsAutoCompleteContainerLayout)
        participantsAutoComplete = view.findViewById(R.id.participantsAutoCompleteContainerEdit)
        // The autocomplete draws its suggestions from recipientAdapter, whose filter (see
        // RecipientAdapter) never narrows the list.
        participantsAutoComplete.setAdapter(
            recipientAdapter
        )
        locationTextInput = view.findViewById(R.id.locationTextInputLayout)
        dateTextInput = view.findViewById(R.id.dateTextInputLayout)
        durationTextInput = view.findViewById(R.id.durationTextInputLayout)
        notesTextInput = view.findViewById(R.id.notesTextInputLayout)
        createButton = view.findViewById(R.id.createButton)
        createProgressBar = view.findViewById(R.id.createProgressBar)
        deleteMeeting = view.findViewById(R.id.deleteButton)
        selectDateButton = view.findViewById(R.id.selectDateButton)
        selectDurationButton = view.findViewById(R.id.selectDurationButton)
        participantsContainerList = view.findViewById(R.id.participantsContainerList)
        participantsSearchProgress = view.findViewById(R.id.participantsSearchProgress)
        locationsHeaderTv = view.findViewById(R.id.locationsHeaderTv)
        showMoreLocationsTv = view.findViewById(R.id.showMoreLocationsTv)
        showMoreChevron = view.findViewById(R.id.showMoreChevron)
        noLocationsErrorTv = view.findViewById(R.id.noLocationsErrorTv)
        customLocationLabelTv = view.findViewById(R.id.customLocationLabelTv)
        locationsProgressBar = view.findViewById(R.id.locationsProgressBar)
        locationsContainerList = view.findViewById(R.id.locationsContainerList)
        locationsBg = view.findViewById(R.id.locationsBg)
        alternativeTimeslotsLabelTv = view.findViewById(R.id.alternativeTimeslotsLabelTv)
        externalInvitesAllowedLabelTv = view.findViewById(R.id.externalInvitesAllowedLabelTv)

        // The navigation bar background colour from the default theme is the accent used for the
        // create button, the show-more text and the chevron; parseColorOrDefault falls back to
        // white.
        val buttonBackgroundColor = themeHelper.parseColorOrDefault(
            themeHelper.requireTheme().default.path("navigation_bar")
                .path("background_color").asText(),
            Color.WHITE
        )

        // ColorStateList picks the first state set that matches, so the empty set must come last:
        // it matches every state and would otherwise also catch the enabled button. Enabled shows
        // the full colour. Any other state shows the same RGB at alpha 50 of 255 (about 20 %),
        // e.g. 0xFF2196F3 becomes 0x322196F3.
        createButton.backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                IntArray(0)
            ),
            intArrayOf(
                buttonBackgroundColor,
                Color.argb(
                    50,
                    Color.red(buttonBackgroundColor),
                    Color.green(buttonBackgroundColor),
                    Color.blue(buttonBackgroundColor)
                )
            )
        )
        // The button text uses the navigation bar title colour, matching the navigation bar whose
        // background colour it already uses.
        createButton.setTextColor(themeHelper.getNavigationBarTitleColor())

        // The show-more label and the chevron below are tinted with the same navigation bar
        // background colour as the create button.
        showMoreLocationsTv.setTextColor(
            themeHelper.parseColorOrDefault(
                themeHelper.requireTheme().default.path("navigation_bar")
                    .path("background_color").asText(),
                Color.WHITE
            )
        )

        ImageViewCompat.setImageTintList(
            showMoreChevron,
            ColorStateList.valueOf(
                themeHelper.parseColorOrDefault(
                    themeHelper.requireTheme().default.path("navigation_bar")
                        .path("background_color").asText(),
                    Color.WHITE
                )
            )
        )
    }

    /**
     * The presenter is built here rather than in onViewCreated because it needs the adapters and
     * the view created there. initialize runs before the hints and texts are set, and onFormReady
     * runs only once those and the autocomplete threshold are in place. Contrast styling runs
     * last, after the presenter has had a chance to populate the form.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // navDoc and view are inherited from NavFragment; the presenter keeps this fragment to
        // call the show/hide methods below.
        _presenter = NewMeetingPresenter(
            this,
            navDoc,
            view,
            recipientAdapter,
            durationsAdapter
        )
        presenter.initialize()
        setFormHints(trHelper)
        setFormTexts(trHelper)
        setAutoCompleteFieldMinNumOfCharToType()
        presenter.onFormReady()
        this.styleUIForContrastMode()
    }

    /**
     * Using ContrastModeHelper, we now give views and view elements the correct colours (to adapt
     * to the contrast mode)
     */
    private fun styleUIForContrastMode() {
        val textFields = listOf(
            titleTextInput,
            participantsContainerView,
            locationTextInput,
            dateTextInput,
            durationTextInput,
            notesTextInput
        )
        // black at 38 % opacity (Material's hint emphasis)
        val hintColorList = ColorUtils.setAlphaComponent(
            Color.BLACK,
            38 * 255 / 100
        )
        // Both the focused and the unfocused state map to the same colour, so the box outline does
        // not change on focus. The alpha is integer arithmetic: 38 * 255 / 100 = 9690 / 100 = 96
        // (0x60).
        val textInputColorState = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(-android.R.attr.state_focused)
            ),
            intArrayOf(hintColorList, hintColorList)
        )
        // The outline colour is applied in every appearance because it comes before the Default
        // early return.
        textFields.forEach { it.setBoxStrokeColorStateList(textInputColorState) }

        // In Default appearance everything below is skipped, and the layout's own colours stay in
        // place.
        if (contrastModeHelper.appearance === ContrastModeHelper.Appearance.Default) {
            return
        }

        // The scroll container gets the Background3 contrast colour; NullNode is passed as the
        // theme node argument.
        Themer.applyViewBackground(
            requireView().findViewById<View>(R.id.scroller),
            NullNode.getInstance(),
            ContrastModeColor.Background3
        )

        // For every field the start icon and hint use Foreground2, the typed text uses
        // Foreground1, and the edit box uses Background3; fields without an editText only get the
        // icon and hint colours.
        textFields.forEach {
            it.setStartIconTintList(ColorStateList.valueOf(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground2
                )
            ))

            it.hintTextColor = ColorStateList.valueOf(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground2
                )
            )

            it.editText?.setTextColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground1
                )
            )
            it.editText?.setBackgroundColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Background3
                )
            )
        }

        // The location input and the suggestions panel use Background1, which sets that block
        // apart from the Background3 fields around it.
        locationTextInput.setBoxBackgroundColor(
            contrastModeHelper.colorOr(
                ContrastModeColor.Background1
            )
        )
        locationsBg.setBackgroundColor(
            contrastModeHelper.colorOr(
                ContrastModeColor.Background1
            )
        )
        locationsHeaderTv.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
        alternativeTimeslotsLabelTv.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground2))
        customLocationLabelTv.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
    }

    /**
     * GONE rather than INVISIBLE, so the hidden label takes up no space in the form.
     */
    fun showExternalInvitesEnabled(enabled: Boolean) {
        externalInvitesAllowedLabelTv.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    private fun setFormHints(trHelper: TrHelper) {
        // A trailing " *" is appended to each required field's translated hint; the notes hint
        // gets no asterisk.
        titleTextInput.hint = trHelper.translate("newmeeting_nav.title_placeholder") + " *"
        participantsContainerView.hint =
            trHelper.translate("newmeeting_nav.participants_placeholder") + " *"
        locationTextInput.hint = trHelper.translate("newmeeting_nav.location_placeholder") + " *"
        dateTextInput.hint = trHelper.translate("newmeeting_nav.date") + " *"
        durationTextInput.hint = trHelper.translate("newmeeting_nav.duration") + " *"
        notesTextInput.hint = trHelper.translate("newmeeting_nav.notes_placeholder")
    }

    private fun setFormTexts(trHelper: TrHelper) {
        createButton.text = trHelper.translate("general.create")
        deleteMeeting.text = trHelper.translate("newmeeting_nav.delete")
        locationsHeaderTv.text =
            trHelper.translate("newmeeting_nav.booking_title") + " *"
        noLocationsErrorTv.text =
            trHelper.translate("newmeeting_nav.no_locations_available")
        showMoreLocationsTv.text = trHelper.translate("newmeeting_nav.show_more")
        customLocationLabelTv.text =
            trHelper.translate("newmeeting_nav.booking_disclaimer")
        alternativeTimeslotsLabelTv.text =
            trHelper.translate("newmeeting_nav.time_slots_available")
        externalInvitesAllowedLabelTv.text =
            trHelper.translate("newmeeting_nav.external_invitee_suggestion")
    }

    /**
     * With a threshold of 1 the dropdown can appear after the first typed character.
     */
    private fun setAutoCompleteFieldMinNumOfCharToType() {
        participantsAutoComplete.threshold =
            MIN_CHAR_TO_TYPE_TO_FIRE_AUTOCOMPLETE_FETCH
    }

    /**
     * Builds the row, wires its remove icon, then inserts it at the top of the list and clears the
     * typed query.
     */
    fun addRecipientRowView(recipient: Recipient) {
        val newRecipientRowView = createRecipientRowView(recipient)
        addRecipientRowViewListeners(newRecipientRowView, recipient)
        updateAutocompleteField(newRecipientRowView)
    }

    /**
     * The row is inflated against participantsContainerView only for layout parameters
     * (attachToRoot is false); updateAutocompleteField later adds it to participantsContainerList.
     * The when needs no else branch because Recipient has exactly these two subtypes, so adding a
     * new subtype makes this fail to compile until it is handled here. The tag keeps the recipient
     * on the row.
     */
    fun createRecipientRowView(recipient: Recipient): ViewGroup {
        val inflater = LayoutInflater.from(context)
        val newRecipientRowView: ViewGroup = inflater.inflate(
            R.layout.row_recipient,
            participantsContainerView, false
        ) as ViewGroup
        val textView = newRecipientRowView.findViewById<TextView>(R.id.text)
        textView.text = when (recipient) {
            is ParticipantRecipient -> recipient.displayName
            is TokenRecipient -> recipient.item.getToken()
        }
        newRecipientRowView.tag = recipient
        return newRecipientRowView
    }

    fun addRecipientRowViewListeners(
        newRecipientRowView: ViewGroup,
        recipient: Recipient
    ) {
        // The listener captures this exact row and recipient. The presenter forgets the recipient
        // first, then the row leaves the list, so duplicates with equal text still each remove
        // their own row.
        newRecipientRowView.findViewById<View>(R.id.icon).setOnClickListener {
            presenter.removeRecipient(
                recipient
            )
            participantsContainerList.removeView(newRecipientRowView)
        }
    }

    fun updateAutocompleteField(newRecipientRowView: ViewGroup?) {
        // Index 0 puts the newest recipient at the top of the list; clearing the text ends the
        // current query.
        participantsContainerList.addView(newRecipientRowView, 0)
        participantsAutoComplete.setText("")
    }

    /**
     * Only the edit_meeting action gets the presenter's edit parameters merged in; other action
     * keys pass through with whatever the superclass added.
     */
    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)
        if (ROUTE_EDIT_MEETING == actionKey) {
            params as MutableMap
            params.putAll(presenter.getEditMeetingParams())
        }
    }

    /**
     * Listeners are rebuilt on every start; initListeners removes the previous ones first so they
     * are not duplicated.
     */
    override fun onStart() {
        super.onStart()
        initListeners()
    }

    /**
     * Reload requests are ignored on this screen.
     */
    override fun onReloadTriggered() {}

    private fun initListeners() {
        titleTextInput.editText?.removeTextChangedListener(titleTextWatcher)
        titleTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A null Editable becomes an empty string, so the presenter always gets a non-null
            // title.
            override fun afterTextChanged(s: Editable?) {
                presenter.onTitleChanged((s ?: "").toString())
            }
        }
        titleTextInput.editText?.addTextChangedListener(titleTextWatcher)

        locationTextInput.editText?.removeTextChangedListener(locationTextWatcher)
        locationTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                presenter.onLocationChanged(
                    (s ?: "").toString()
                )
            }
        }
        locationTextInput.editText?.addTextChangedListener(locationTextWatcher)

        notesTextInput.editText?.removeTextChangedListener(notesTextWatcher)
        notesTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Notes are written straight into the presenter's notes property instead of going
                // through a callback.
                presenter.notes =
                    (s ?: "").toString()
            }
        }
        notesTextInput.editText?.addTextChangedListener(notesTextWatcher)

        // The previous search job is cancelled before a new one starts. debounce(500) waits for
        // 500 ms without changes: typing "a" and then "ab" within that window sends a single
        // search for "ab". If the field has no editText, the job is null and no search runs.
        participantsSearchJob?.cancel()
        participantsSearchJob = participantsContainerView.editText?.textChanges()
            ?.debounce(500)
            ?.onEach { presenter.searchParticipants(it.toString()) }
            ?.launchIn(viewLifecycleOwner.lifecycleScope)

        // The clicked suggestion is read back from the adapter and cast to Recipient; the !!
        // throws if the AdapterView is null.
        participantsAutoComplete.setOnItemClickListener { adapterView, _, position, _ ->
            presenter.addRecipient(
                adapterView?.getItemAtPosition(
                    position
                )!! as Recipient
            )
        }
        // The buttons use the debounced click helper, so rapid repeat taps do not each fire the
        // action.
        deleteMeeting.setOnDebouncedClickListener {
            showDeleteAlertDialog()
        }
        createButton.setOnDebouncedClickListener {
            presenter.onCreateClicked()
        }
        selectDateButton.setOnDebouncedClickListener {
            presenter.onSelectDateClicked()
        }
        selectDurationButton.setOnDebouncedClickListener {
            presenter.onSelectDurationClicked()
        }
    }

    /**
     * Removes the watchers and click listeners so they do not keep the old views after the view is
     * destroyed; the search job ends with the view lifecycle scope.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        titleTextInput.editText?.removeTextChangedListener(titleTextWatcher)
        locationTextInput.editText?.removeTextChangedListener(locationTextWatcher)
        notesTextInput.editText?.removeTextChangedListener(notesTextWatcher)
        participantsAutoComplete.onItemClickListener = null
        deleteMeeting.setOnClickListener(null)
        createButton.setOnClickListener(null)
        selectDateButton.setOnClickListener(null)
        selectDurationButton.setOnClickListener(null)
    }

    /**
     * The label is translated before display; a null duration reaches the presenter as 0.
     */
    override fun onDurationSelected(duration: Int?, durationText: String?) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
        presenter.onDurationSelected(duration ?: 0)
    }

    fun showDurationText(durationText: String?) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
    }

    /**
     * Hides the keyboard before the superclass stop, while the view is still available.
     */
    override fun onStop() {
        activity.hideKeyboard(view)
        super.onStop()
    }

    /**
     * Formats the timestamp in the device's default time zone, so the text shows local wall-clock
     * time.
     */
    fun showDateAndTime(timestamp: Long) {
        val timestampToShow = DateTimeFormat.forPattern(DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE)
            .print(DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id)))
        dateTextInput.editText?.setText(timestampToShow)
    }

    /**
     * The listener and adapter are set before show, and the dialog is hosted by the child fragment
     * manager under the duration_picker tag.
     */
    fun showDurationDialog(durationsAdapter: ArrayAdapter<DurationItem>) {
        DurationSelectDialog().run {
            setDurationSelectDialogListener(this@NewMeetingNavUi)
            setDurationsAdapter(durationsAdapter)
            show(this@NewMeetingNavUi.childFragmentManager, TAG_DURATION_FRAGMENT)
        }
    }

    /**
     * MaterialDatePicker works in UTC-midnight milliseconds, so local dates are moved into UTC
     * with the same calendar fields. startOfCurrentDay takes the local date and time, keeps those
     * fields in UTC, and truncates to midnight. At 23:30 in UTC-5 the UTC date is already the next
     * day, but the retained fields keep the local date, so today stays selectable. allOf requires
     * both validators to accept a day: the forward one from today and the backward one bounded by
     * endDateTimeMillis.
     */
    fun showDatePickerDialog(initialDateMillis: Long, endDateTimeMillis: Long) {
        val constraintsBuilder = CalendarConstraints.Builder()
        constraintsBuilder.setStart(initialDateMillis)
        constraintsBuilder.setOpenAt(initialDateMillis)
        val startOfCurrentDay = DateTime.now().withZoneRetainFields(DateTimeZone.UTC).withTimeAtStartOfDay().millis
        val minDateValidator = DateValidatorPointForward.from(
            startOfCurrentDay
        )
        val maxDateValidator = DateValidatorPointBackward.before(
            endDateTimeMillis
        )
        val minMaxValidator =
            CompositeDateValidator.allOf(listOf<CalendarConstraints.DateValidator>(minDateValidator, maxDateValidator))
        constraintsBuilder.setValidator(minMaxValidator)

        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
        // The initial selection goes through the same field-retaining conversion, so the picker
        // highlights the local day of initialDateMillis.
        datePickerBuilder.setSelection(DateTime(initialDateMillis).withZoneRetainFields(DateTimeZone.UTC).millis)
        datePickerBuilder.setCalendarConstraints(constraintsBuilder.build())
        datePickerBuilder.setTheme(R.style.MaterialCalendarThemeNeutral)

        val datePicker = datePickerBuilder.build()

        datePicker.addOnPositiveButtonClickListener {
            // The picker returns UTC-midnight milliseconds, so reading them in UTC gives the
            // chosen calendar date with no offset shift; Joda months run from 1 to 12.
            val dateTime = DateTime(it, DateTimeZone.UTC)
            val year = dateTime.year
            val month = dateTime.monthOfYear
            val day = dateTime.dayOfMonth
            presenter.onDateSelected(year, month, day)
        }
        // The picker's own toString is used as its fragment tag.
        datePicker.show(childFragmentManager, datePicker.toString())
    }

    /**
     * Forwards only the chosen hour and minute to the presenter; incrementSize and the 24-hour
     * flag are passed through to SteppedTimePickerDialog unchanged.
     */
    fun showTimePickerDialog(hour: Int, minute: Int, is24HourView: Boolean, incrementSize: Int) {
        SteppedTimePickerDialog(
            requireContext(),
            { _: TimePicker, h: Int, m: Int ->
                presenter.onTimeSelected(h, m)
            },
            hour,
            minute,
            is24HourView,
            incrementSize
        )
            .show()
    }

    fun showNoInternetConnectionDialog() {
        val dialog = NoInternetDialog()
        // The !! throws if activityFragmentManager is null when this is called.
        dialog.show(activityFragmentManager!!, "no_internet_dialog")
    }

    /**
     * The negative button has no listener, so it only dismisses the dialog. Inside presenter.run,
     * names such as navDoc, meetingData, appScriptsExecutor and onDeleteMeetingSuccess are
     * resolved against the presenter first and then against this fragment.
     */
    fun showDeleteAlertDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(trHelper.translate("newmeeting_nav.delete_alert.message"))
            .setNegativeButton(trHelper.translate("general.dismiss"), null)
            .setPositiveButton(
                trHelper.translate
                    ("newmeeting_nav.delete_button")
            ) { _, _ ->
                presenter.run {
                    // Throws if navDoc is null or not a MeetingNavDoc; the action button from its
                    // actions is the script that deletes the meeting.
                    val deleteNavDoc = (navDoc!! as MeetingNavDoc)
                        .getActions().getActionButton()

                    // The meeting id is the only parameter; meetingData!! throws when no meeting
                    // is loaded.
                    val params = HashMap<String, Any>()
                    params[""] = meetingData!!.getMeetingId()

                    // Meeting deletion is done by directly executing the app script
                    deleteNavDoc.params = params

                    // onDeleteMeetingSuccess is passed only as the success callback; no failure
                    // callback is given here.
                    appScriptsExecutor.executeAppScript(
                        deleteNavDoc,
                        onSuccess = { onDeleteMeetingSuccess() }
                    )
                }
            }
            .create()
            .show()
    }

    /**
     * Puts the location section in its loading state: spinner, header, list and background are
     * shown, the custom location input and its label follow customLocationsEnabled, and the
     * timeslot label and error text are hidden.
     */
    fun showLocationSuggestionsLoading(customLocationsEnabled: Boolean) {
        locationsProgressBar.visibility = View.VISIBLE
        locationsHeaderTv.visibility = View.VISIBLE
        locationTextInput.visibility = if (customLocationsEnabled) View.VISIBLE else View.GONE
        customLocationLabelTv.visibility =
            if (customLocationsEnabled) View.VISIBLE else View.GONE
        locationsContainerList.visibility = View.VISIBLE
        locationsBg.visibility = View.VISIBLE
        alternativeTimeslotsLabelTv.visibility = View.GONE
        noLocationsErrorTv.visibility = View.GONE
    }

    /**
     * Rebuilds the list from scratch on every call. The show-more text and chevron are shared with
     * the timeslot view, so their click listeners are replaced here to target locations; after a
     * timeslot call they target timeslots instead.
     */
    fun showLocationSuggestions(
        locations: List<LocationSuggestion>,
        hasShowMore: Boolean,
        allElementsShown: Boolean
    ) {
        locationsContainerList.removeAllViews()
        noLocationsErrorTv.visibility = View.GONE
        locationsProgressBar.visibility = View.GONE
        showMoreLocationsTv.visibility =
            if (hasShowMore) View.VISIBLE else View.GONE
        showMoreChevron.visibility =
            if (hasShowMore) View.VISIBLE else View.GONE
        showMoreLocationsTv.setText(
            trHelper.translate(
                if (!allElementsShown) "newmeeting_nav.show_more" else
                    "newmeeting_nav.show_less"
            )
        )
        // The chevron sits at 0° when every element is shown (paired with the show-less text) and
        // at 180° otherwise.
        showMoreChevron.setRotation(if (allElementsShown) 0f else 180f)
        showMoreLocationsTv.setOnClickListener {
            presenter.onShowMoreLocationsClicked()
        }
        showMoreChevron.setOnClickListener {
            presenter.onShowMoreLocationsClicked()
        }
        locations.map { createLocationRowView(it) }.forEach {
            locationsContainerList.addView(it)
        }

        // Clear the custom location field when one of the suggested locations is selected
        val selectedRow = locations.any { it.isSelected }
        // Clearing the Editable fires the location watcher, so the presenter also receives an
        // empty location string.
        if (selectedRow) {
            locationTextInput.editText
                ?.text?.clear()
        }
    }

    /**
     * Shares the location container and the show-more controls, then switches their click target
     * to timeslots. This method shows the timeslot label; showLocationSuggestionsLoading is the
     * one that hides it again.
     */
    fun showDifferentTimeSlotsSuggestions(
        timeslots: List<String>,
        hasShowMore: Boolean,
        allElementsShown: Boolean
    ) {
        locationsContainerList.removeAllViews()
        alternativeTimeslotsLabelTv.visibility = View.VISIBLE
        noLocationsErrorTv.visibility = View.GONE
        locationsProgressBar.visibility = View.GONE
        showMoreLocationsTv.visibility =
            if (hasShowMore) View.VISIBLE else View.GONE
        showMoreChevron.visibility =
            if (hasShowMore) View.VISIBLE else View.GONE
        showMoreLocationsTv.setText(trHelper.translate(if (!allElementsShown) "newmeeting_nav.show_more" else "newmeeting_nav.show_less"))
        showMoreChevron.setRotation(if (allElementsShown) 0f else 180f)
        showMoreLocationsTv.setOnClickListener {
            presenter.onShowMoreTimeslotsClicked()
        }
        showMoreChevron.setOnClickListener {
            presenter.onShowMoreTimeslotsClicked()
        }
        timeslots.map { createTimeslotRowView(it) }.forEach {
            locationsContainerList.addView(it)
        }
    }

    /**
     * Each timeslot is a plain TextView with 8 dp of top and bottom padding (converted with the
     * system density) and 14 sp text; in a non-Default appearance it uses Foreground1.
     */
    private fun createTimeslotRowView(timeslot: String): TextView {
        val textView = TextView(context)
        textView.setPadding(
            0, (Resources.getSystem().displayMetrics.density * 8f).toInt(), 0,
            (Resources.getSystem().displayMetrics.density * 8f).toInt()
        )
        textView.setTextColor(
            if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default)
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground1
                )
            else
                Color.parseColor("")
        )
        textView.text = timeslot
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        return textView
    }

    /**
     * The card is inflated against the list for layout parameters and then added by the caller.
     * Tapping anywhere on the card reports this location to the presenter, which is expected to
     * call showLocationSuggestions again with the new selection.
     */
    private fun createLocationRowView(location: LocationSuggestion): ViewGroup {
        val originalInflater = LayoutInflater.from(context)
        val newLocationRowView: ViewGroup = originalInflater.inflate(
            R.layout.card_suggested_meeting_location,
            locationsContainerList, false
        ) as ViewGroup
        newLocationRowView.setOnClickListener {
            presenter.onLocationSelected(location)
        }
        val locationCardView =
            newLocationRowView.findViewById<MaterialCardView>(R.id.locationCardView)
        val locationNameTv = newLocationRowView.findViewById<TextView>(R.id.locationNameTv)
        val locationCapacityTv = newLocationRowView.findViewById<TextView>(R.id.locationCapacityTv)
        val locationDetailsTv = newLocationRowView.findViewById<TextView>(R.id.locationDetailsTv)
        // A selected card's outline takes the navigation bar background colour from the theme, the
        // same accent as the create button.
        locationCardView.setStrokeColor(
            if (location.isSelected) {
                val helper = ThemeHelper.getInstance()
                helper.parseColorOrDefault(
                    helper.requireTheme()
                        .default
                        .path("navigation_bar")
                        .path("background_color")
                        .asText(),
                    Color.WHITE
                )
            } else Color.parseColor("")
        )
        locationNameTv.text = location.name
        val capacityString = String.format(
            "",
            location.capacity,
            trHelper.translate("newmeeting_nav.capacity")
        )
        locationCapacityTv.text = capacityString
        locationDetailsTv.text = location.details

        // Change the colors for the location UI components
        if (contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
            locationCardView.setCardBackgroundColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Background3
                )
            )
            locationNameTv.setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
            locationCapacityTv.setTextColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground2
                )
            )
            locationDetailsTv.setTextColor(
                contrastModeHelper.colorOr(
                    ContrastModeColor.Foreground2
                )
            )
        }
        return newLocationRowView
    }

    /**
     * When no locations are set up at all, the whole section is hidden, the error text stays
     * hidden, and the location box loses the Background1 fill so the field sits on the form
     * background. Otherwise the list is emptied and the no-locations error is shown.
     */
    fun showNoLocationsAvailable(hasNoLocationsSetUp: Boolean) {
        showMoreLocationsTv.visibility = View.GONE
        showMoreChevron.visibility = View.GONE
        locationsProgressBar.visibility = View.GONE
        locationsContainerList.removeAllViews()

        noLocationsErrorTv.visibility =
            if (hasNoLocationsSetUp) View.GONE else View.VISIBLE
        if (hasNoLocationsSetUp) {
            listOf(locationsBg, locationsHeaderTv, customLocationLabelTv).forEach {
                it.visibility = View.GONE
            }
            locationTextInput.setBoxBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun showToastMessage(message: String?) {
        Toast.makeText(AppContextHolder.get(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Enabling switches the button to the full-colour entry of the tint built in onViewCreated;
     * disabling switches it to the alpha-50 entry.
     */
    fun enableCreateMeetingButton(buttonBackgroundColor: Int) {
        createButton.isEnabled = true
    }

    fun disableCreateMeetingButton() {
        createButton.isEnabled = false
    }

    fun showCreateButton() {
        createButton.visibility = View.VISIBLE
    }

    fun hideCreateButton() {
        createButton.visibility = View.GONE
    }

    fun showCreateProgressBar() {
        createProgressBar.visibility = View.VISIBLE
    }

    fun hideCreateProgressBar() {
        createProgressBar.visibility = View.GONE
    }

    fun showDeleteButton() {
        deleteMeeting.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        deleteMeeting.visibility = View.GONE
    }

    /**
     * Opens the suggestion popup for the current adapter contents, even if nothing new was typed.
     */
    fun showDropDown() {
        participantsAutoComplete.showDropDown()
    }

    /**
     * After onStart these setText calls fire the title and location watchers, so the presenter
     * receives the same text back through onTitleChanged or onLocationChanged; notes land in
     * presenter.notes.
     */
    fun showTitleText(titleText: String?) {
        titleTextInput.editText?.setText(titleText)
    }

    fun showLocationText(locationText: String?) {
        locationTextInput.editText?.setText(locationText)
    }

    fun showNotesText(notesText: String?) {
        notesTextInput.editText?.setText(notesText)
    }

    /**
     * This spinner is separate from the create-button spinner and the locations spinner.
     */
    fun showLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.VISIBLE
    }

    fun hideLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.GONE
    }

    /** Adapter for the participants autocomplete suggestions */
    internal inner class RecipientAdapter(context: Context, resource: Int) :
        ArrayAdapter<Recipient>(
            context,
            resource, R.id.text
        ) {
        /**
         * The filter never narrows anything: performFiltering only reports the adapter's current
         * item count, and publishResults redraws the list. Typing therefore leaves the list the
         * presenter supplied unchanged instead of matching against toString.
         */
        private val recipientFilter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                results.count = count
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                notifyDataSetChanged()
            }
        }

        override fun getFilter(): Filter {
            return recipientFilter
        }
    }

    /**
     * Class to use as an adapter item for our drop-down duration list
     */
    class DurationItem private constructor(
        original: Map<String, Any>,
        mustacheTemplates: Map<String, Any>,
        values: MutableMap<String, Any>
    ) {

        /**
         * Kept only for equality and hashing; values holds the rendered output.
         */
        private val original: Map<String, Any>
        private val mustacheTemplates: Map<String, Any>

        val values: MutableMap<String, Any>

        /**
         * The public constructor starts with an empty HashMap, which init then fills with one
         * entry per template key.
         */
        constructor(map: Map<String, Any>, map1: Map<String, Any>) : this(
            map,
            map1,
            HashMap<String, Any>()
        )

        /**
         * Every template is rendered against RenderValues built from the original map, the result
         * is translated, and it is stored in values under the same key; for a "title" template
         * this fills values["title"], which toString shows. A template value that is not a String
         * throws ClassCastException here.
         */
        init {
            this.original = original
            this.mustacheTemplates = mustacheTemplates
            this.values = values
            val renderValues = RenderValues(this.original)

            this.mustacheTemplates.forEach {
                val renderedMustacheString = MustacheHelper.render(
                    this.mustacheTemplates[it.key] as String,
                    renderValues
                )
                val renderedValue = TrHelper.getInstance()
                    .translate(renderedMustacheString)
                this.values[it.key] = renderedValue
            }
        }

        /**
         * The duration list shows this text, so an item without a rendered title shows an empty
         * row.
         */
        override fun toString(): String {
            return values["title"] as? String ?: ""
        }

        /**
         * Two items are equal only when the original map, the templates and the rendered values
         * all match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DurationItem) {
                return false
            }
            if (original != other.original) {
                return false
            }
            if (mustacheTemplates != other.mustacheTemplates) {
                return false
            }
            return if (values != other.values) {
                false
            } else {
                true
            }
        }

        /**
         * Combines the same three maps with the usual 31 multiplier, keeping it consistent with
         * equals.
         */
        override fun hashCode(): Int {
            var result = original.hashCode()
            result = 31 * result + mustacheTemplates.hashCode()
            result = 31 * result + values.hashCode()
            return result
        }
    }

    companion object {
        const val DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE: String = ""

        // Minimum of characters that user has to type in the textfield to start getting search suggestions
        private const val MIN_CHAR_TO_TYPE_TO_FIRE_AUTOCOMPLETE_FETCH: Int = 1

        private val SEARCH_DELAY_MILLIS =
            TimeUnit.SECONDS.toMillis(1)

        /**
         * Fragment tag for the duration dialog in the child fragment manager.
         */
        private const val TAG_DURATION_FRAGMENT = "duration_picker"
        /**
         * Action key that makes addParamsToNavigationAction merge in the presenter's edit
         * parameters.
         */
        private const val ROUTE_EDIT_MEETING = "edit_meeting"
    }
}
