package com.prirero.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.activation.ActivationViewModel
import com.prirero.android.databinding.ActivityPrireroBinding
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.intents.ActivationIntent
import com.prirero.android.intents.PrireRoIntent
import com.prirero.android.intents.AccountLoginPasswordRecoveryIntent
import com.prirero.android.activation.accountlogin.resetpassword.ActivationAccountResetPasswordFragment
import androidx.core.os.bundleOf
import com.prirero.android.intents.PrireRoIntent.PrireRoIntentType
import com.prirero.android.intents.ResetAppLockIntent
import com.prirero.reraa17.R
import o.AppLockManager

/**
 * The app's one activity: hosts the navigation graph (in PrireRoNavHostFragment) in the layout that ActivityPrireroBinding binds.
 * A fresh install starts on the graph's start destination (the splash), then goes on to the landing page.
 */
class PrireRoActivity : AppCompatActivity() {

    lateinit var binding: ActivityPrireroBinding

    /** The deep link this activity was last opened with (prirero:// or the app's scheme), if any. */
    var deepLink: PrireRoIntent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPrireroBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val navHost = PrireRoNavHostFragment()
            navHost.arguments = NavHostFragment.create(R.xml.nav_graph).arguments
            supportFragmentManager.beginTransaction()
                .replace(R.id.main_constraint_layout, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
            // the nav host's view fills the layout (a ConstraintLayout child without constraints would wrap its content)
            navHost.viewLifecycleOwnerLiveData.observe(this) { owner ->
                if (owner != null) navHost.requireView().layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            }
            // After the splash, which shows while the login configuration loads: a public app's code installs its event (sync);
            // else, with no event installed, the landing page (the event list sends an empty install there too); an activation
            // link goes to the sync screen instead.
            binding.root.post {
                val activation = ViewModelProvider(this)[ActivationViewModel::class.java]
                activation.activationInfo.value.observe(this, object : Observer<ActivationViewModel.ActivationState> {
                    override fun onChanged(value: ActivationViewModel.ActivationState) {
                        activation.activationInfo.value.removeObserver(this)
                        val popAll = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
                        if (value == ActivationViewModel.ActivationState.ACTIVATE) {
                            navHost.navController.navigate(SyncFragment.syncFragmentDirections(activation.activationCodeResult.value, null, null, SyncParams, null), popAll)
                        } else if (deepLink?.type != PrireRoIntentType.ACTIVATION && deepLink?.type != PrireRoIntentType.PASSWORD_RECOVERY) {
                            navHost.navController.navigate(R.id.to_fragment_landing, null, popAll)
                        }
                    }
                })
            }
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /** Shows or hides the loading spinner over the whole screen (functions showloadingindicator, activateevent). */
    fun showLoadingIndicator(enabled: Boolean) {
        findViewById<View>(R.id.loading_indicator).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** Hides the system bars while a screen shows its content full screen (the full-screen image), or shows them again. */
    fun setFullscreen(fullscreen: Boolean) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        if (fullscreen) controller.hide(WindowInsetsCompat.Type.systemBars()) else controller.show(WindowInsetsCompat.Type.systemBars())
    }

    /** Drops the bottom navigation bar: the sync screen runs without one, and the event's home sets its own. */
    fun removeBottomBar() {
        supportFragmentManager.findFragmentById(R.id.flBottomNavigation)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /** A lock screen closed: the window's keyboard mode, which the lock screens replace, is the default again. */
    fun clearLockState() = window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)

    /** The set-lock screen closed (the lock is set). */
    fun unlock() = clearLockState()

    /** The event list set its own toolbar as the action bar; once it closes, the action bar is let go. */
    fun onEventListClosed() = setSupportActionBar(null)

    private fun handleIntent(intent: Intent?) {
        val link = PrireRoIntent(intent)
        deepLink = if (link.validScheme) link else null
        when (deepLink?.type) {
            PrireRoIntentType.ACTIVATION -> (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
                .navigate(SyncFragment.syncFragmentDirections(ActivationIntent(intent).code, null, null, null, null, true))
            PrireRoIntentType.PASSWORD_RECOVERY -> (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
                .navigate(R.id.fragment_reset_password, bundleOf(ActivationAccountResetPasswordFragment.TOKEN_ARG to AccountLoginPasswordRecoveryIntent(intent).resetPasswordToken))
            PrireRoIntentType.RESET_APP_LOCK -> AppLockManager.getInstance().handleResetIntent(ResetAppLockIntent(intent), supportFragmentManager)
            else -> {}
        }
        // A function's screen, opened while this activity was in the background (UIPrireRoFunction)
        if (intent?.hasExtra("NAV_DIRECTIONS_ID") == true)
            (supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
                .navigate(intent.getIntExtra("NAV_DIRECTIONS_ID", 0), intent.getBundleExtra("NAV_DIRECTIONS_BUNDLE"))
    }
}
