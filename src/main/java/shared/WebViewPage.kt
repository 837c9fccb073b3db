/*
 * Hosts a shared WebView inside Compose and drives it from the view model's command list. Each
 * time a new list arrives, the LaunchedEffect runs every RunJs, LoadUrl and Reload command against
 * the WebView and then passes that command's id to consume. ShowBreakout is skipped and is not
 * consumed, so it stays in the list for the screen. The AndroidView factory installs a
 * WebViewClient that sends each navigation to the WebView itself, to onOpenUrl or to
 * onRunFunction, and wraps the WebView in a FrameLayout with a fixed id. Every queued LoadUrl also
 * sends the Loaded state's headers.
 */
package shared

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.prirero.reraa17.R
import java.util.UUID

/** What the web page screen asks of its WebView; each queued command has its own id. */
abstract class WebViewCommand(val id: String = UUID.randomUUID().toString()) {
    /**
     * Objects are singletons, so the default id is computed once for each of them: every Reload or
     * ShowBreakout ever queued carries that same id.
     */
    object ShowBreakout : WebViewCommand()
    object Reload : WebViewCommand()
    /**
     * RunJs and LoadUrl draw a fresh random id on each construction, so two identical scripts
     * queued one after the other are still told apart by consume.
     */
    class RunJs(val js: String) : WebViewCommand()
    class LoadUrl(val url: String) : WebViewCommand()
}

/**
 * Loaded carries the page URL, whose host decides which links stay in the WebView, and the headers
 * sent with every queued LoadUrl.
 */
sealed class PageState {
    object Loading : PageState()
    class Loaded(val url: String, val headers: Map<String, String>) : PageState()
}

/**
 * The page's WebView, in the container the eval function looks up (web_view_container). It runs the queued scripts, loads and reloads (the video breakout command is
 * left to the screen); a link to another host opens through [onOpenUrl], any other scheme than
 * http(s) runs as a function URL.
 */
@Composable
fun WebViewPage(
    webView: WebView,
    viewModel: FrontstageViewModel,
    state: PageState.Loaded,
    onOpenUrl: (Uri) -> Unit,
    onRunFunction: (String) -> Unit
) {
    // The list read here is the effect's key: a list that is not equal to the previous one cancels
    // any pass still running and starts another pass over the whole list.
    val commands = viewModel.commands.value
    LaunchedEffect(commands) {
        for (command in commands) {
            // The "javascript:" prefix is stripped because evaluateJavascript takes bare script,
            // so "javascript:run()" is evaluated as "run()".
            when (command) {
                is WebViewCommand.RunJs -> webView.evaluateJavascript(command.js.removePrefix("javascript:"), null)
                is WebViewCommand.LoadUrl -> webView.loadUrl(command.url, state.headers)
                // Reload is matched by equality with the singleton; anything else takes the
                // continue branch, which skips consume.
                WebViewCommand.Reload -> webView.reload()
                else -> continue
            }
            // Only commands that were actually run reach this line, and each is consumed by its
            // own id right after it runs.
            viewModel.consume(command.id)
        }
    }
    // The factory runs when the view is created, so the client below captures the state from that
    // moment, and its URL is the host compared from then on.
    AndroidView(modifier = Modifier.fillMaxSize(), factory = { context ->
        webView.webViewClient = object : WebViewClient() {
            // Returning true keeps the WebView from loading the request; returning false lets it
            // load in place.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // A link with any scheme other than http or https, for example "app:open", is
                // handed over whole as a string and never loaded.
                if (uri.scheme != "http" && uri.scheme != "https") {
                    onRunFunction(uri.toString())
                    return true
                }
                if (uri.host == Uri.parse(state.url).host) return false
                onOpenUrl(uri)
                return true
            }
        }
        FrameLayout(context).apply {
            // The fixed id lets code that only holds the activity find the WebView's container.
            id = R.id.web_view_container
            (webView.parent as? ViewGroup)?.removeView(webView)
            // The WebView is first detached from any earlier parent, because a view may have only
            // one parent and addView throws otherwise; this lets the same WebView move into a
            // container created again later.
            addView(webView)
        }
    })
}

/**
 * A null title shows as empty text, and a null navigateUp leaves out the back button altogether.
 */
@Composable
fun WebViewToolbar(title: String?, navigateUp: (() -> Unit)?, actions: @Composable RowScope.() -> Unit) {
    TopAppBar(
        title = { Text(title.orEmpty()) },
        navigationIcon = navigateUp?.let { { IconButton(onClick = it) { Icon(Icons.Filled.ArrowBack, null) } } },
        actions = actions
    )
}

@Composable
fun LoadingView() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
