/*
 * Shows a screen for a blocked user and lets the viewer unblock them, built with Compose inside a
 * ComposeView that the fragment returns as its view. onCreateView wraps BlockedUserContent in a
 * Scaffold whose top bar colors come from the theme's navigation bar settings and whose background
 * follows the contrast-mode appearance. Tapping the button runs unblockUser, which shows a
 * confirmation dialog. Confirming runs unblockUserConfirmed, which passes the view model's userId
 * to its unblockUser and then leaves the screen.
 */
package com.prirero.android.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.reraa17.R
import app.BlockedUserViewModel
import app.LocalContrastModeColors
import app.LocalContrastModeHelper
import app.LocalTranslations
import app.NavigationTopBar

class BlockedUserFragment : CoreFragment() {

    /**
     * Created lazily on first access and scoped to this fragment. The factory receives the
     * fragment and its arguments bundle, which is null if no arguments were set.
     */
    private val viewModel: BlockedUserViewModel by viewModels { BlockedUserViewModel.Factory(this, arguments) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it ends
            // with the fragment's view rather than with the fragment, which can outlive its view
            // while on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Chooses only the Scaffold background here; BlockedUserContent reads the
                // appearance again for its own colors.
                val isDark = LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark

                MaterialTheme {
                    Scaffold(
                        topBar = {
                            // -1 (white) is the fallback when the theme has no navigation bar color
                            NavigationTopBar(
                                "",
                                Color(themeHelper.parseColorOrDefault(themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(), -1)),
                                Color(themeHelper.getNavigationBarTitleColor())
                            ) {
                                // The back action finds the nav controller from this ComposeView
                                // and pops one destination.
                                this@apply.findNavController().popBackStack()
                            }
                        },
                        backgroundColor = if (isDark) Color.Black else Color.White
                    ) {
                        BlockedUserContent(viewModel)
                    }
                }
            }
        }
    }

    @Composable
    fun BlockedUserContent(viewModel: BlockedUserViewModel) {
        val colors = LocalContrastModeColors.current
        val isDark = LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark
        val translations = LocalTranslations.current

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.getColor(Color.White, ContrastModeColor.Background3, false)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_blocked_user),
                contentDescription = "blocked user icon",
                modifier = Modifier
                    .padding(top = 63.dp)
                    .size(32.dp)
            )
            Text(
                text = translations.translate("block_user.blocked_screen.title"),
                modifier = Modifier.padding(start = 57.dp, top = 16.dp, end = 57.dp),
                color = if (isDark) Color.White else Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = translations.translate("block_user.blocked_screen.message"),
                modifier = Modifier.padding(start = 57.dp, end = 57.dp, bottom = 16.dp),
                color = Color(0xFF7D8082),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // The button reuses the top bar's colors, so it matches the navigation bar. A missing
            // or unparsable background color falls back to -1, which is white as an ARGB int.
            Button(
                onClick = {
                    unblockUser(viewModel)
                },
                modifier = Modifier.padding(bottom = 63.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color(themeHelper.parseColorOrDefault(themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(), -1)),
                    contentColor = Color(themeHelper.getNavigationBarTitleColor())
                )
            ) {
                // The label color is set explicitly to the same title color that is given as the
                // button's contentColor.
                Text(
                    text = translations.translate("block_user.blocked_screen.button_unblock"),
                    modifier = Modifier,
                    color = Color(themeHelper.getNavigationBarTitleColor()),
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    private fun unblockUser(viewModel: BlockedUserViewModel) {
        // If the fragment is no longer attached to an activity, the tap does nothing and no dialog
        // appears.
        val activity = activity ?: return
        AlertDialog.Builder(activity).apply {
            setTitle(trHelper.translate("block_user.unblock_modal.title"))
            setMessage(trHelper.translate("block_user.unblock_modal.message"))
            setPositiveButton(trHelper.translate("block_user.unblock_modal.button_confirm")) { _, _ ->
                unblockUserConfirmed(viewModel)
            }
            // The cancel listener is empty because AlertDialog closes itself when any of its
            // buttons is clicked.
            setNegativeButton(trHelper.translate("block_user.unblock_modal.button_cancel")) { _, _ ->
            }

        }.create().show()
    }

    private fun unblockUserConfirmed(viewModel: BlockedUserViewModel) {
        // With a null userId no unblock request is made, but the screen still closes.
        viewModel.userId?.let {
            viewModel.unblockUser(it)
        }
        // Pops right after calling the view model without waiting for a result, so the screen
        // closes whether or not the unblock succeeds.
        findNavController().popBackStack()
    }
}
