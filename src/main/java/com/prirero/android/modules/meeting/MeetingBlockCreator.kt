/*
 * Fills and styles a meeting block's view: title, location, date, start and end time, a status
 * icon and a row of participant avatars. setupBlockView runs the base setup, then reads
 * blockContent into the fields of MeetingViewHolder. themeBlockView applies text and background
 * styles from blockDirectives separately. Times are epoch seconds converted to milliseconds, and a
 * missing value hides its text view. Avatars go into a new AvatarLayout placed in the right-hand
 * container, and AvatarLoadingListener adds each loaded image or initials.
 */
package com.prirero.android.modules.meeting

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.meeting.data.MeetingContent
import com.prirero.android.modules.meeting.data.MeetingParticipant

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import shared.AvatarLayout
import com.makeramen.roundedimageview.RoundedImageView
import o.ImageLoader
import o.PrireRoApplication
import androidx.core.graphics.drawable.toBitmap

import org.joda.time.DateTime

import com.prirero.reraa17.R

class MeetingBlockCreator : NewBlockCreator<MeetingContent, MeetingBlockCreator.MeetingViewHolder>() {

    override fun setupBlockView(): MeetingBlockCreator = apply {
        super.setupBlockView()
        val context = PrireRoApplication.getInstance()
        viewHolder.titleTextView.text = blockContent.title
        // The circle background is set before updateStatusImage tints it, so each status shows as
        // a tinted circle behind its icon.
        viewHolder.statusImageView.background = context.resources.getDrawable(R.drawable.circle, null)
        // meetingLocation is used only if it is a map; a missing, null, non-string or empty
        // "title" falls back to the plain location, so {"title": ""} shows location.
        val contentLocation = (blockContent.meetingLocation as? Map<String, Any?>)?.getOrDefault("title", "") as? String
        MeetingViewHolder.setTextOrHide(
            text = contentLocation?.takeIf { it.isNotEmpty() } ?: blockContent.location,
            view = viewHolder.locationTextView
        )

        MeetingViewHolder.setTextOrHide(
            text = blockContent.getDateFormatted(),
            view = viewHolder.dateTextView
        )

        MeetingViewHolder.setTextOrHide(
            text = blockContent.getStartAndEndTimeFormatted(),
            view = viewHolder.timeTextView
        )

        // Matching ignores case, so "Maybe" gives MAYBE, and any unrecognized string gives
        // UNKNOWN.
        val statusType = MeetingStatusType.fromApiValue(blockContent.status)
        updateStatusImage(statusType)

        // A fresh AvatarLayout is built on every setup and replaces whatever the container held,
        // so rebinding does not stack avatar rows.
        addParticipantsAvatar(
            avatarLayout = AvatarLayout(context),
            participantList = blockContent.participants
        )
    }

    // The first argument is a color resource id used as the background tint
    fun updateStatusImage(meetingStatusType: MeetingStatusType) = when (meetingStatusType) {
        MeetingStatusType.YES -> setBackgroundTintAndImageDrawable(2131099798, R.drawable.ic_check)
        MeetingStatusType.NO -> setBackgroundTintAndImageDrawable(2131100043, R.drawable.ic_cross)
        // MAYBE and UNKNOWN pass the same tint and icon, so an unrecognized status looks the same
        // as maybe.
        MeetingStatusType.MAYBE -> setBackgroundTintAndImageDrawable(2131099796, R.drawable.ic_question_mark)
        MeetingStatusType.UNKNOWN -> setBackgroundTintAndImageDrawable(2131099796, R.drawable.ic_question_mark)
    }

    /**
     * Returns null when startTime is zero or negative, which hides the date view; 1,000 seconds
     * becomes 1,000,000 ms, printed in the default locale's long date style.
     */
    fun MeetingContent.getDateFormatted(): String? = takeIf { it.startTime > 0 }?.let {
        val date = Date(TimeUnit.SECONDS.toMillis(it.startTime))
        SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(date)
    }

    /**
     * Both times must be positive, otherwise the result is null and the time view is hidden; hours
     * are 24-hour in the default time zone, so 9:05 and 14:30 give "09:05 - 14:30".
     */
    fun MeetingContent.getStartAndEndTimeFormatted(): String? = takeIf { it.startTime > 0 && it.endTime > 0 }?.let {
        val start = DateTime(TimeUnit.SECONDS.toMillis(it.startTime))
        val end = DateTime(TimeUnit.SECONDS.toMillis(it.endTime))
        "${start.hourOfDay.formatTime(start.minuteOfHour)} - ${end.hourOfDay.formatTime(end.minuteOfHour)}"
    }

    /**
     * The receiver is the hour and the argument the minutes, each padded to two digits:
     * 7.formatTime(3) is "07:03".
     */
    fun Int.formatTime(minutes: Int): String = "%02d:%02d".format(this, minutes)

    fun setBackgroundTintAndImageDrawable(backgroundColor: Int, drawableRes: Int) {
        PrireRoApplication.getInstance().let { context ->
            viewHolder.statusImageView?.backgroundTintList = ColorStateList.valueOf(context.resources.getColor(backgroundColor))
            viewHolder.statusImageView?.setImageDrawable(context.resources.getDrawable(drawableRes, null))
        }
    }

    fun addParticipantsAvatar(avatarLayout: AvatarLayout, participantList: List<MeetingParticipant>) {
        participantList.forEach { meetingParticipant ->
            if (meetingParticipant.imageUrl.isBlank()) {
                avatarLayout.setInitials(meetingParticipant.getNameAndLastNameInitials())
            } else {
                ImageLoader.loadImage(
                    meetingParticipant.imageUrl,
                    avatarLayout.context,
                    completionListener = AvatarLoadingListener(avatarLayout, meetingParticipant)
                )
            }
        }
        // Listener callbacks add to this same layout object whether they run before or after it is
        // placed in the container.
        updateParticipantsContainerLayout(avatarLayout)
    }

    fun updateParticipantsContainerLayout(avatarLayout: AvatarLayout) {
        viewHolder.rightLinearLayout?.removeAllViews()
        viewHolder.rightLinearLayout?.addView(avatarLayout)
    }

    /**
     * Gives two letters when both name parts are non-blank, so "ada" and "lovelace" give "AL";
     * otherwise the first letter of fullName, else "?".
     */
    fun MeetingParticipant.getNameAndLastNameInitials(): String = when {
        this.name.isNotBlank() && this.lastName.isNotBlank() -> {
            "${this.name.first().uppercaseChar()}${this.lastName.first().uppercaseChar()}"
        }
        this.fullName.isNotBlank() -> this.fullName.get(0).uppercaseChar().toString()
        else -> "?"
    }

    override fun themeBlockView(): MeetingBlockCreator = apply {
        Themer.applyTextStyle("title", viewHolder.titleTextView, blockDirectives, ContrastModeColor.Foreground1)
        // Bold is added to the typeface the theme set, keeping its family; location, date and time
        // share the "title" style key but are not made bold.
        viewHolder.titleTextView.setTypeface(viewHolder.titleTextView.typeface, Typeface.BOLD)

        Themer.applyTextStyle("title", viewHolder.locationTextView, blockDirectives, ContrastModeColor.Foreground1)

        Themer.applyTextStyle("title", viewHolder.dateTextView, blockDirectives, ContrastModeColor.Foreground1)

        Themer.applyTextStyle("title", viewHolder.timeTextView, blockDirectives, ContrastModeColor.Foreground1)

        Themer.applyViewBackground(viewHolder.blockView, blockDirectives, ContrastModeColor.Background3)
    }

    /**
     * One listener per participant with an image URL: success adds a round avatar or the overflow
     * marker, and failure falls back to a one-letter initial.
     */
    class AvatarLoadingListener(
        private val avatarLayout: AvatarLayout,
        private val participant: MeetingParticipant
    ) : ImageLoader.ImageLoadingListener() {
        override fun onLoadingComplete(resource: Drawable) {
            val resourceBitmap = resource.toBitmap()
            // The count lives on the shared layout and rises before the check, so the fifth
            // successful load (count 5) and every later one show the overflow indicator instead of
            // an image.
            avatarLayout.avatarCount = avatarLayout.avatarCount + 1

            // Past four avatars only the overflow indicator is shown
            if (avatarLayout.avatarCount > 4) avatarLayout.showOverflowIndicator()
            else RoundedImageView(avatarLayout.appContext).apply {
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.CENTER_CROP
                layoutParams = avatarLayout.createLayoutParams()
                cornerRadius = 30f
                borderWidth = 2f
                borderColor = Color.WHITE
                mutateBackground(true)
                setTileModeX(Shader.TileMode.CLAMP)
                setTileModeY(Shader.TileMode.CLAMP)
                setOval(true)
            }.also { border ->
                avatarLayout.lastAvatarId = border.id
                border.setImageBitmap(resourceBitmap)
                avatarLayout.addView(border)
            }
        }

        /**
         * Unlike getNameAndLastNameInitials, this uses only the first character of name without
         * uppercasing it, and "?" when name is empty.
         */
        override fun onLoadingFailed(e: Exception) {
            avatarLayout.setInitials(participant.name.firstOrNull()?.toString() ?: "?")
        }
    }

    /**
     * Each id must exist in the block layout; a missing view fails the non-null field check at
     * construction.
     */
    class MeetingViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val titleTextView: TextView = blockView.findViewById(R.id.titleTextView)
        val locationTextView: TextView = blockView.findViewById(R.id.locationTextView)
        val dateTextView: TextView = blockView.findViewById(R.id.dateTextView)
        val timeTextView: TextView = blockView.findViewById(R.id.timeTextView)
        val statusImageView: ImageView = blockView.findViewById(R.id.statusImageView)
        val rightLinearLayout: LinearLayout = blockView.findViewById(R.id.rightLinearLayout)

        companion object {
            fun setTextOrHide(text: String?, view: TextView) {
                if (text.isNullOrEmpty()) {
                    // INVISIBLE rather than GONE keeps the view's space, so the other lines stay
                    // where they are.
                    view.visibility = View.INVISIBLE
                } else {
                    view.text = text
                    view.visibility = View.VISIBLE
                }
            }
        }
    }
}
