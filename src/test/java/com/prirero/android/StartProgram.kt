package com.prirero.android

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import java.io.File

/**
 * The start command (README "The start"): runs the stand-in server on 127.0.0.1, points the app's
 * base URL at it (system property prirero.baseUrl), launches PrireRoActivity under Robolectric and
 * prints the texts of the visible views (and of a dialog shown over them) after the start and after each action. Actions, separated
 * by ';' (-Dactions=... or one a line in -Dactions.file=...):
 *   tap:<view id name or text>   type:<view id name or hint>=<text>   back
 *   link:<deep link uri>         push:<key>=<value>,<key>=<value>     wait:<milliseconds>
 * (a push value may be JSON, e.g. json_content={...}: a comma ends a value only before "<key>=")
 * A PNG of the screen goes to target/start/screen-N.png; the notifications posted so far are printed too.
 * -Dserver.data=path fills the server's store first: a JSON object of collections, each mapping a key
 * to its value (a text, or JSON kept as its text).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    private lateinit var controller: ActivityController<PrireRoActivity>
    private var step = 0

    @Test
    fun start() {
        StubServer(0).use { server ->
            System.setProperty("prirero.baseUrl", server.baseUrl())
            println("stand-in server: " + server.baseUrl())
            System.getProperty("server.data")?.takeIf { it.isNotBlank() }?.let { path ->
                ObjectMapper().readTree(File(path)).fields().forEach { (collection, entries) ->
                    entries.fields().forEach { (key, value) ->
                        server.store.put(collection, key, if (value.isTextual) value.asText() else value.toString())
                    }
                }
            }
            controller = Robolectric.buildActivity(PrireRoActivity::class.java)
            for (step in listOf("start") + actions()) {
                if (!run(step) { if (step == "start") controller.setup() else act(step) }) break
            }
            println("server requests: " + server.store.requests())
        }
    }

    /** Runs a step and shows the screen; a failure is printed (screen, exception, first app frame) and ends the actions. */
    private fun run(step: String, block: () -> Unit): Boolean {
        val failure = runCatching { block(); show(step) }.exceptionOrNull() ?: return true
        val root = generateSequence(failure) { it.cause }.last()
        val frame = generateSequence(failure) { it.cause }.flatMap { it.stackTrace.asSequence() }
            .firstOrNull { f -> APP_PACKAGES.any { f.className.startsWith(it) } }
        println("== screen reached: ${shownFragment()?.javaClass?.simpleName ?: "-"}")
        println("! $step failed: $root")
        println("  at ${frame ?: root.stackTrace.firstOrNull()}")
        return false
    }

    private fun shownFragment() = controller.get().supportFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.primaryNavigationFragment

    private fun actions(): List<String> {
        val file = System.getProperty("actions.file")
        val text = if (!file.isNullOrBlank()) File(file).readText() else System.getProperty("actions", "")
        return text.split(';', '\n').map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
    }

    private fun act(action: String) {
        val verb = action.substringBefore(':')
        val arg = action.substringAfter(':', "")
        val activity = controller.get()
        when (verb) {
            "tap" -> find(arg)?.performClick() ?: println("! no view '$arg'")
            "type" -> (find(arg.substringBefore('=')) as? EditText)?.setText(arg.substringAfter('='))
                ?: println("! no field '${arg.substringBefore('=')}'")
            "back" -> activity.onBackPressedDispatcher.onBackPressed()
            "link" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(arg)))
            "push" -> push(arg)
            "wait" -> Thread.sleep(arg.toLong())
            else -> println("! unknown action '$action'")
        }
    }

    /** Hands a push message to the messaging service that the manifest declares. */
    private fun push(arg: String) {
        val activity = controller.get()
        val found = activity.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.packageName), 0
        ).firstOrNull() ?: return println("! no push service in the build")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(found.serviceInfo.name) as Class<FirebaseMessagingService>
        val message = RemoteMessage.Builder("start@fcm").apply {
            arg.split(Regex(",(?=[A-Za-z_][\\w.]*=)")).filter { '=' in it }
                .forEach { addData(it.substringBefore('='), it.substringAfter('=')) }
        }.build()
        Robolectric.buildService(type).create().get().onMessageReceived(message)
    }

    private fun find(key: String): View? = visibleViews().firstOrNull { idName(it) == key }
        ?: visibleViews().firstOrNull { it is TextView && (it.text.toString() == key || it.hint?.toString() == key) }

    private fun visibleViews(): List<View> {
        val out = ArrayList<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(controller.get().window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { walk(it.window!!.decorView) }
        return out
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun show(after: String) {
        repeat(5) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val shown = shownFragment()
        println("== screen after: $after: " + (shown?.javaClass?.simpleName ?: "-"))
        for (v in visibleViews()) {
            if (v !is TextView) continue
            val text = v.text?.toString().orEmpty()
            val label = if (text.isEmpty() && v is EditText) "[${v.hint ?: ""}]" else text
            if (label.isNotBlank()) println("  " + (idName(v)?.let { "$it: " } ?: "") + label)
        }
        val notifications = controller.get().getSystemService(NotificationManager::class.java)
        for (n in shadowOf(notifications).allNotifications) {
            println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " +
                n.extras.getCharSequence(Notification.EXTRA_TEXT))
        }
        val decor = controller.get().window.decorView
        if (decor.width > 0 && decor.height > 0) {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val png = File("target/start/screen-${step++}.png")
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (picture: $png)")
        }
    }

    private companion object {
        /** The program's own packages: the first frame in one of them is where the app failed. */
        val APP_PACKAGES = listOf("com.prirero.", "o.", "app.", "common.", "shared.", "core.", "util.", "support.")
    }
}
