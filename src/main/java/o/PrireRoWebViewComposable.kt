/*
 * Hosts a shared PrireRoWebView inside Compose. It reattaches the view from any previous parent,
 * configures it from WebViewParams, and routes URL requests and JS messages through WebViewScope
 * and the given callbacks. Each update applies only the first event in scope.events and marks it
 * handled. A lifecycle observer pauses and resumes the view with its host, and runs teardown on
 * destroy.
 */
package o

import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun PrireRoWebViewComposable(
    webView: PrireRoWebView,
    modifier: Modifier = Modifier,
    scope: WebViewScope,
    params: WebViewParams,
    onUrlRequested: (Uri) -> Unit,
    onMessage: (String) -> Unit
) {
    AndroidView(
        factory = {
            // Remove the WebView from its previous parent, if any
            webView.parent?.let { parent ->
                if (parent is ViewGroup) {
                    // A View can have only one parent, so handing it to the new AndroidView
                    // container while it is still attached elsewhere would fail.
                    parent.removeView(webView)
                }
            }

            // Load the initial URL only when nothing has been loaded yet
            if (webView.url.isNullOrEmpty()) {
                // A reused view keeps its current page. Only a view with no URL yet loads
                // params.url with params.headers.
                webView.loadUrlWithHeaders(params.url, params.headers)
            }

            // Set layout parameters for Compose
            webView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            webView.isActive = true
            webView.onResume()

            webView.onLoadJs = params.navDoc.onLoadJs
            webView.willAppearJs = params.navDoc.willAppearJs
            webView.didAppearJs = params.navDoc.didAppearJs

            webView.settings.javaScriptEnabled = true

            if (webView.hasPendingLoad()) {
                webView.forceRefresh()
            }

            webView.setOnUrlRequestedListener(object : PrireRoWebView.UrlRequestListener {
                override fun onJsMessage(message: String) = onMessage(message)
                // scope.shouldOverride decides whether the WebView loads each requested URI
                // itself, and it also receives onUrlRequested.
                override fun shouldLoadUrl(uri: Uri): Boolean = scope.shouldOverride(uri, onUrlRequested)
            })

            webView
        },
        modifier = modifier
            .horizontalInsetsPadding()
            .padding(top = 12.dp),
        update = { webView ->
            // Only handle one event per update
            val latestEvent = scope.events.firstOrNull()
            latestEvent?.let { event ->
                when (event) {
                    is WebViewEvent.Reload -> {
                        // Each handled event is reported to scope.markHandled by its id right
                        // after it is applied.
                        webView.reload()
                        scope.markHandled(event.id)
                    }

                    is WebViewEvent.RunJs -> {
                        webView.evaluateJs(event.script)
                        scope.markHandled(event.id)
                    }

                    is WebViewEvent.LoadUrl -> {
                        webView.loadUrl(event.url)
                        scope.markHandled(event.id)
                    }

                    // Noop is never passed to markHandled.
                    WebViewEvent.Noop -> {
                        // No need to perform any action for Noop
                    }
                }
            }
        }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the lifecycle owner, so a new owner disposes the old observer and
    // registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val observer =
            androidx.lifecycle.LifecycleEventObserver { _, event ->
                when (event) {
                    androidx.lifecycle.Lifecycle.Event.ON_RESUME -> {
                        webView.isActive = true
                        webView.onResume()
                    }
                    androidx.lifecycle.Lifecycle.Event.ON_PAUSE -> {
                        webView.isActive = false
                        webView.onPause()
                    }
                    androidx.lifecycle.Lifecycle.Event.ON_DESTROY -> {
                        // Disappear scripts run before the listeners are cleared and the view is
                        // destroyed, while the page still exists.
                        params.navDoc.willDisappearJs?.let(webView::evaluateJs)
                        params.navDoc.didDisappearJs?.let(webView::evaluateJs)
                        // Clearing the listeners stops the destroyed view from holding callbacks
                        // captured from this composition.
                        webView.setProgressListener(null)
                        webView.setOnUrlRequestedListener(null)
                        webView.removeAllViews()
                        webView.destroy()
                    }
                    else -> {}
                }
            }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // After dispose, ON_DESTROY no longer reaches this observer, so the teardown above
            // runs only if destroy arrives while the observer is still registered.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
