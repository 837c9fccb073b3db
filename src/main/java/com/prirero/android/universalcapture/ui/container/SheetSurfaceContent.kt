/*
 * Draws the sheet surface from the current session with the pair's content and background colors,
 * converted to colors. Navigating up from the surface goes through the fragment's nav controller.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.navigation.fragment.NavHostFragment
import o.Anchor
import o.ColorConverter
import o.ColorPair
import o.Composer
import o.Provider
import o.SheetSurface

private class SheetSurfaceContent(
    private val colors: ColorPair,
    private val anchorProvider: Provider<Anchor>,
    private val fragment: UniversalCaptureFragment,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        spacing: Int,
    ) {
        // Only commits when bit 0x2 of spacing is set, bits 0x1 and 0x8 are clear, and the
        // composer is enabled. With spacing 2 and an enabled composer it commits; with spacing 3
        // it renders.
        if ((spacing and 0xb) != 2 || !composer.isEnabled()) {
            SheetSurface.render(
                sessionOf(anchorProvider).surface,
                content = colors.contentColor.let(ColorConverter::toColor),
                background = colors.backgroundColor.let(ColorConverter::toColor),
                onNavigateUp = {
                    NavHostFragment.findNavController(fragment).navigateUp()
                },
                composer = composer,
            )
        } else {
            composer.commit()
        }
    }
}
