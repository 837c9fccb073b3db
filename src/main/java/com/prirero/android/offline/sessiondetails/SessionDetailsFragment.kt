/*
 * Shows one agenda session's details in a fragment whose whole view is a Compose tree. The
 * companion maps an agenda row into a SessionDetails value. The presenter exposes sessionState.
 * onResume reads its current value to send a view event, while onCreateView collects it so every
 * new state redraws the content. SessionDetailsContent stacks sections for the date chip, title
 * block, registration banner, description and speakers, and shows each one only when its state
 * field is non-null; the description and speakers also need to be non-empty.
 */
package com.prirero.android.offline.sessiondetails

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.viewModels
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.agenda.RegularAgendaRowInfo
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import com.prirero.reraa17.R
import app.LocalContrastModeColors as LocalAppColors
import app.LocalContrastModeHelper as LocalContrastMode
import app.LocalTranslations
import app.SessionDetailsPresenter
import common.HtmlText
import common.SessionDetailsTopBar
import common.TagsRow
import o.EventDispatcher as AnalyticsTracker
import o.AvatarPalette

class SessionDetailsFragment : CoreFragment() {
    companion object {
        const val ARGS_SESSION_DETAILS = "ARGS_SESSION_DETAILS"

        /**
         * Fills SessionDetails by position, so the argument order here must match that
         * constructor's parameter order. Only a RegularAgendaRowInfo supplies inline image titles
         * and tags. Image entries with a null title are dropped, and every other row type gets two
         * empty lists.
         */
        fun BaseAgendaRowInfo.toSessionDetails(color: String): SessionDetails =
            SessionDetails(
                id,
                title,
                color,
                buildString {
                    append(start)
                    // The end time is appended only when present: start "10:00" and end "11:00"
                    // give "10:00 - 11:00", and with no end the text is just "10:00".
                    end?.let { append(" - $it") }
                },
                subtitle,
                isRegistered,
                description,
                (this as? RegularAgendaRowInfo)?.inlineImages?.mapNotNull { it.title }
                    ?: emptyList(),
                (this as? RegularAgendaRowInfo)?.tags ?: emptyList(),
            )
    }

    /**
     * Created lazily on first access and scoped to this fragment; the factory receives the
     * fragment and its arguments bundle, so the state is derived from whatever the fragment was
     * opened with.
     */
    val viewModel: SessionDetailsPresenter by viewModels {
        SessionDetailsPresenter.Factory(this, arguments)
    }

    override fun onResume() {
        super.onResume()
        // Takes a snapshot of the current state rather than collecting it, so a resume before the
        // id is known sends nothing. Each later resume with an id sends another event.
        val agendaRow = viewModel.sessionState.value.id ?: return
        val tracker = AnalyticsTracker.instance
        val event: Event = PrireRoAnalyticsEvent("view", agendaRow, "session")
        // The event goes out only when the dispatcher accepts it; otherwise it is silently
        // dropped.
        if (AnalyticsTracker.isValid(event)) {
            tracker.send(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view, not with the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val primaryColor = LocalAppColors.current.primaryColor
                val secondaryColor = LocalAppColors.current.secondaryColor
                // Dark mode here comes from the contrast-mode appearance; the content below uses
                // LocalAppColors.isDark instead.
                val isDarkMode = LocalContrastMode.current.appearance == ContrastModeHelper.Appearance.Dark
                LocalTranslations.current
                MaterialTheme {
                    // The inner theme starts from the outer theme's colours and overrides only
                    // primary, secondary and isLight.
                    MaterialTheme(
                        colors = MaterialTheme.colors.copy(
                            primary = primaryColor,
                            secondary = secondaryColor,
                            isLight = !isDarkMode,
                        ),
                    ) {
                        // collectAsState recomposes this content each time the presenter emits a
                        // new state.
                        val state by viewModel.sessionState.collectAsState()
                        SessionDetailsContent(state)
                    }
                }
            }
        }
    }

    @Composable
    fun SessionDetailsContent(state: SessionDetailsPresenter.SessionDetailsState) {
        // Used only to pick the not-registered icon variant.
        val isDarkTheme = LocalAppColors.current.isDark
        Column {
            SessionDetailsTopBar()
            // Each colour passes getColor a fixed colour and a contrast-mode slot; the four
            // results are reused by every section below.
            val cardBackgroundColor = LocalAppColors.current
                .getColor(Color(0xFFFFFFFF), ContrastModeColor.Background3, true)
            val accentBackgroundColor = LocalAppColors.current
                .getColor(Color(0xFFF3F3F3), ContrastModeColor.Background1, true)
            val primaryTextColor = LocalAppColors.current
                .getColor(Color(0xFF19191A), ContrastModeColor.Foreground1, true)
            val secondaryTextColor = LocalAppColors.current
                .getColor(Color(0xFF4B4C4E), ContrastModeColor.Foreground2, true)

            Row(modifier = Modifier.background(cardBackgroundColor).padding(16.dp)) {
                // Calendar-like chip: first word on a filled header, last word below it
                Column(
                    modifier = Modifier.border(1.dp, accentBackgroundColor, RoundedCornerShape(4.dp)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The date is split on single spaces: "A B C" shows "A" on the filled header
                    // and "C" below it, dropping middle words. A one-word date shows that word
                    // twice.
                    state.date?.let { date ->
                        Text(
                            text = date.split(" ").first(),
                            modifier = Modifier
                                .background(
                                    accentBackgroundColor,
                                    RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp),
                                )
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = primaryTextColor,
                            fontSize = 12.sp,
                        )
                        Text(
                            text = date.split(" ").last(),
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                            color = primaryTextColor,
                            fontSize = 15.sp,
                        )
                    }
                }
                // Without a title, the whole text column is omitted, including hours, location and
                // tags.
                state.title?.let { title ->
                    Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
                        Text(
                            text = title,
                            color = primaryTextColor,
                            fontSize = 24.sp,
                        )
                        // Hours and location are joined by a bullet character.
                        Text(
                            text = "${state.hours} \u2022 ${state.location}",
                            color = secondaryTextColor,
                            fontSize = 15.sp,
                        )
                        // Tags render only when the list is non-null, but an empty list still
                        // produces an empty TagsRow.
                        state.tags?.let { tags ->
                            TagsRow {
                                // Each tag is shown by its title.
                                tags.forEach { tag -> Text(text = tag.title) }
                            }
                        }
                    }
                }
            }

            // The banner is omitted entirely while registration status is unknown (null).
            state.isUserRegistered?.let { isRegistered ->
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .background(
                            if (isRegistered) {
                                // The registered green is a fixed colour and does not go through
                                // getColor, so contrast mode does not change it.
                                Color(0xFF1F9449)
                            } else {
                                // The not-registered background follows the same getColor path as
                                // the other surface colours.
                                LocalAppColors.current
                                    .getColor(Color(0xFF7D8082), ContrastModeColor.Background3, true)
                            }
                        )
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon has three cases: registered uses one drawable regardless of theme,
                    // and not-registered picks a dark or default variant from isDarkTheme.
                    Image(
                        painter = painterResource(
                            if (isRegistered) {
                                R.drawable.ic_registered_default
                            } else if (isDarkTheme) {
                                R.drawable.ic_not_registered_dark
                            } else {
                                R.drawable.ic_not_registered_default
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp).size(20.dp),
                    )
                    // Label text comes from translation keys; the not-registered key is the
                    // offline variant.
                    Text(
                        text = LocalTranslations.current.translate(
                            if (isRegistered) {
                                "fstg_blocks.session_registrations.registered"
                            } else {
                                "fstg_blocks.session_registrations.not_registered_offline"
                            }
                        ),
                        color = Color.White,
                        fontSize = 14.sp,
                    )
                }
            }

            // The description is rendered as HTML, and a blank-but-non-null description is skipped
            // by the emptiness check.
            state.description?.takeIf { it.isNotEmpty() }?.let { description ->
                Row(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .background(cardBackgroundColor)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    HtmlText(
                        text = description,
                        color = primaryTextColor,
                        fontSize = 15.sp,
                    )
                }
            }

            // The column has no horizontal padding so the LazyRow can scroll edge to edge; the
            // header, divider and row content add their own 16dp insets.
            state.speakers?.takeIf { it.isNotEmpty() }?.let { speakers ->
                Column(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .fillMaxWidth()
                        .background(cardBackgroundColor)
                        .padding(horizontal = 0.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = "Speakers",
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                        color = primaryTextColor,
                        fontSize = 15.sp,
                    )
                    // The divider colour switches between two fixed greys on
                    // LocalAppColors.isDark.
                    Divider(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        color = if (LocalAppColors.current.isDark) Color(0xFF484C51) else Color(0xFFE3E6E8),
                    )
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                        // Each entry is a speaker name string, used both for the avatar and as the
                        // caption.
                        items(speakers) { speaker ->
                            // Each speaker: their initials on their palette colour, the name below.
                            Column(modifier = Modifier.padding(end = 12.dp)) {
                                // Converts 76dp to pixels using the system display density. At
                                // density 2.0 this gives 152 px, matching the 76.dp image so the
                                // bitmap is drawn without rescaling.
                                val side = (Resources.getSystem().displayMetrics.density * 76.0f).toInt()
                                // Keyed on the speaker name, so the bitmap is rebuilt only when
                                // the name changes. The colour comes from the name's hashCode, so
                                // the same name always gets the same colour.
                                val avatar = remember(speaker) {
                                    AvatarPalette.buildAvatar(AvatarPalette.initials(speaker),
                                        AvatarPalette.colorFor(speaker.hashCode())).toBitmap(side, side).asImageBitmap()
                                }
                                // The empty content description gives screen readers no label for
                                // the avatar; the name below it is the readable text.
                                Image(bitmap = avatar, contentDescription = "", modifier = Modifier.size(76.dp))
                                Text(text = speaker, modifier = Modifier.padding(top = 12.dp), color = primaryTextColor, fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
