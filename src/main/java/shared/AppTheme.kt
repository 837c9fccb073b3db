package shared

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import o.DatadogUserInfoProvider

/** The event's look for Compose screens: contrast mode on or not, its primary (navigation bar) and secondary (bar title) colour. */
data class AppTheme(val isContrastMode: Boolean, val primaryColor: Color, val secondaryColor: Color)

val LocalAppTheme = staticCompositionLocalOf { AppTheme(false, Color.White, Color.Black) }

/** The app's traditional (navigation bar coloured) theme around a Compose screen. */
@Composable
fun AppThemeTraditional(content: @Composable () -> Unit) {
    val themeHelper = ThemeHelper.getInstance()
    val appTheme = AppTheme(
        DatadogUserInfoProvider.contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default,
        Color(themeHelper.getNavigationBarBackgroundColor()),
        Color(themeHelper.getNavigationBarTitleColor())
    )
    MaterialTheme {
        CompositionLocalProvider(LocalAppTheme provides appTheme, content = content)
    }
}
