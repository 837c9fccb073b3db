/*
 * Provides a bitmap cache that never serves reads and forwards each written bitmap, with its size,
 * to a BitmapStore. Its companion also holds a Compose bottom bar for typing and sending either a
 * question or a word-cloud answer. The bar takes translated labels and colours from composition
 * locals and displays the text held in an InteractionInputState. It reports edits and sends
 * through callbacks; of that state it writes only the focus flag. Word-cloud mode, read from
 * pollState.isWordCloud, changes which send callback runs, caps input length, can disable input
 * once answers run out, and replaces the anonymous checkbox row with a character counter.
 */
package o

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.ColorUtils
import coil.memory.MemoryCache
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.reraa17.R

/**
 * A [BitmapCache] that keeps no bitmaps of its own and hands every entry to its [delegate].
 */
internal class PassThroughBitmapCache(
    private val delegate: BitmapStore
) : BitmapCache {

    /**
     * Every lookup misses, whatever was put before, so reads never return a bitmap from this
     * object; stored entries are reachable only through the delegate.
     */
    override fun get(key: MemoryCache.Key): MemoryCache.Value? = null

    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        // The byte size handed on comes from bitmapByteCount and is worked out here, once per put.
        delegate.put(key, bitmap, extras, bitmapByteCount(bitmap))
    }

    /**
     * Nothing is held here, so there is nothing to release at any trim level.
     */
    override fun trimMemory(level: Int) {}

    companion object {

        /**
         * Each accepted edit goes to onTakePhotoClick, a word-cloud submission goes to
         * onInputClick, and a question goes to sendQuestion with the anonymous flag. isAnonymous
         * only decides whether an empty field keeps a blank slot where the send button would be.
         */
        @Composable
        @JvmStatic
        fun BottomInteractionBar(
            modifier: Modifier = Modifier.fillMaxWidth(),
            pollState: InteractionInputState,
            responseState: WordCloudResponses? = null,
            sendQuestion: (question: String, withoutName: Boolean) -> Unit,
            onTakePhotoClick: (name: String) -> Unit,
            onInputClick: (name: String) -> Unit,
            hasTheme: Boolean,
            isAnonymous: Boolean,
            isAudienceQuestion: Boolean = false
        ) {
            val translator = LocalTranslator.current
            val colors = LocalLiveStreamColors.current
            // These labels are remembered without keys, so each is translated once while the bar
            // stays in the composition and is not refreshed if the translator changes.
            val placeholderText = remember { translator.translate("qna.input.hint") }
            val buttonText = remember { translator.translate("live-stream.polling.wordcloud.input_placeholder") }
            val senderText = remember { translator.translate("live-stream.polling.wordcloud.title") }
            val anonymousText = remember { translator.translate("qna.input.anonymous") }
            val sendText = "Send question button"
            // Saveable, so the anonymous choice survives recreation of the screen; only the
            // question branch of the send button reads it.
            val sendAnonymously = rememberSaveable { mutableStateOf(false) }
            // A null responseState or null settings falls back to a 30-character limit, both in
            // the edit filter and in the counter label.
            val wordCloudSettings = derivedStateOf { responseState?.settings }

            // The bar uses the first background colour, while the text field uses the second, so
            // the field stands out against the bar.
            Surface(
                modifier = modifier,
                shape = MaterialTheme.shapes.medium,
                color = colors.backgrounds[0],
                contentColor = Color.Unspecified,
                elevation = 8.dp
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // In word cloud mode input stays enabled only while the answer limit is not reached
                        val enabled = if (pollState.isWordCloud.value) {
                            // Submitted and pending answers count alike. For example, 2 answers
                            // plus 1 pending against maxAnswers 3 gives 3 < 3, which disables
                            // input. With no responseState the count is 0 against a default of 1
                            // and isClosed is not true, so input stays enabled.
                            val answerCount = (responseState?.answers?.size ?: 0) +
                                (responseState?.pendingAnswers?.size ?: 0)
                            answerCount < (responseState?.maxAnswers ?: 1) && responseState?.isClosed != true
                        } else {
                            true
                        }
                        // Its onFocusChanged modifier writes pollState.isFocused, which later
                        // decides whether the anonymous checkbox row is shown.
                        TextField(
                            value = pollState.text.value,
                            onValueChange = { newText ->
                                val maxLength = wordCloudSettings.value?.maxLength ?: 30
                                if (!pollState.isWordCloud.value || newText.length <= maxLength) {
                                    // With the default limit of 30, typing a 31st character in
                                    // word-cloud mode skips this call. The field shows
                                    // pollState.text rather than local state, so the rejected edit
                                    // simply does not appear. Outside word-cloud mode every edit
                                    // is passed on.
                                    onTakePhotoClick(newText)
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .onFocusChanged { pollState.isFocused.value = it.isFocused },
                            enabled = enabled,
                            placeholder = {
                                Text(
                                    text = if (pollState.isWordCloud.value) buttonText else placeholderText,
                                    color = colors.foregrounds[0]
                                )
                            },
                            singleLine = true,
                            shape = RoundedCornerShape(100),
                            colors = TextFieldDefaults.textFieldColors(
                                textColor = colors.foregrounds[0],
                                backgroundColor = disabledAwareColor(
                                    colors.backgrounds[1],
                                    enabled,
                                    LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark
                                ),
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                        // Width set to the text field's minimum height plus a 1:1 aspect ratio
                        // makes a square that matches the field's height.
                        val sendButtonModifier = Modifier
                            .width(TextFieldDefaults.MinHeight)
                            .align(Alignment.CenterVertically)
                            .aspectRatio(1f)
                        // The button appears only when there is text. An empty field shows a
                        // same-sized Spacer when isAnonymous is true; otherwise there is no slot,
                        // and the weighted field takes the full row.
                        if (pollState.text.value.isNotEmpty()) {
                            Button(
                                onClick = {
                                    if (pollState.isWordCloud.value) {
                                        // Word-cloud answers go out without the anonymous flag,
                                        // since the checkbox row is never shown in that mode.
                                        onInputClick(pollState.text.value)
                                    } else {
                                        // The flag is read at click time, so toggling the checkbox
                                        // just before sending takes effect.
                                        sendQuestion(pollState.text.value, sendAnonymously.value)
                                    }
                                },
                                modifier = sendButtonModifier,
                                enabled = enabled,
                                shape = RoundedCornerShape(100),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = colors.accent,
                                    contentColor = colors.onAccent
                                )
                            ) {
                                Icon(imageVector = Icons.Filled.Send, contentDescription = sendText)
                            }
                        } else if (isAnonymous) {
                            // Reserves the button's square so the field keeps the same width
                            // whether or not text is entered.
                            Spacer(modifier = sendButtonModifier)
                        }
                    }
                    // The checkbox row needs a theme, a question context (an audience question or
                    // a focused field) and non-word-cloud mode. Losing focus therefore hides it
                    // unless isAudienceQuestion is set.
                    if (hasTheme && (isAudienceQuestion || pollState.isFocused.value) && !pollState.isWordCloud.value) {
                        Row(modifier = Modifier.fillMaxWidth().height(40.dp)) {
                            Checkbox(
                                checked = sendAnonymously.value,
                                onCheckedChange = { sendAnonymously.value = it },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = colors.foregrounds[0],
                                    uncheckedColor = colors.foregrounds[0],
                                    checkmarkColor = Color(0xFFFCFCFC)
                                )
                            )
                            Text(
                                text = anonymousText,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = colors.foregrounds[0]
                            )
                        }
                    }
                    // The word-cloud footer takes the place of the checkbox row, since both
                    // conditions test isWordCloud in opposite ways.
                    if (pollState.isWordCloud.value) {
                        Row(
                            modifier = Modifier.fillMaxWidth().height(40.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.word_cloud_icon),
                                contentDescription = null,
                                tint = colors.accent
                            )
                            Text(
                                text = senderText,
                                modifier = Modifier
                                    .padding(horizontal = 8.dp, vertical = 0.dp)
                                    .align(Alignment.CenterVertically)
                                    .weight(1f),
                                color = colors.accent,
                                fontSize = 12.sp
                            )
                            // Counts raw characters against the same limit the edit filter uses,
                            // for example "12/30" with default settings.
                            val charCountLabel =
                                "${pollState.text.value.length}/${wordCloudSettings.value?.maxLength ?: 30}"
                            Text(
                                text = charCountLabel,
                                color = colors.foregrounds[0],
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }

        /**
         * Returns [color] unchanged when enabled, otherwise blends it 60% towards black in dark mode
         * and towards white in light mode.
         */
        @JvmStatic
        fun disabledAwareColor(color: Color, enabled: Boolean, isDark: Boolean): Color {
            // An enabled field keeps its colour untouched, with no blending cost.
            if (enabled) {
                return color
            }
            // Dimming moves toward the background extreme of the current appearance: black when
            // dark, white when light.
            val target = if (isDark) Color.Black else Color.White
            // Each channel becomes 0.4 of the original plus 0.6 of the target. For example, a red
            // value of 100 blended toward white's 255 gives 40 + 153 = 193.
            return Color(ColorUtils.blendARGB(color.toArgb(), target.toArgb(), 0.6f))
        }
    }
}
