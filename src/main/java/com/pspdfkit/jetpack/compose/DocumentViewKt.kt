/*
 * Hosts a PDF UI fragment inside Jetpack Compose and keeps its page index in sync with a saveable
 * DocumentState. The Uri overload builds a default activity configuration, remembers a
 * DocumentState across recreation and delegates to the state overload. That overload builds the
 * fragment per document and configuration, commits it into a FragmentContainerView, pushes the
 * state's page index on each update and, once the fragment is started, emits its page changes back
 * into the state.
 */
package com.pspdfkit.jetpack.compose

import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commitNow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStarted

import com.pspdfkit.R
import com.pspdfkit.configuration.activity.PdfActivityConfiguration
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.listeners.SimpleDocumentListener
import com.pspdfkit.ui.PdfFragment

import kotlinx.coroutines.launch

import o.DocumentState
import o.PdfUiFragmentBuilder

@Composable
public fun DocumentView(uri: Uri, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val configuration = PdfActivityConfiguration.Builder(context).build()
    // Keyed on uri and configuration, so a changed key runs init again instead of restoring the
    // saved state.
    val documentState = rememberSaveable(
        uri, configuration,
        saver = DocumentState.Saver,
        init = { DocumentState(uri, configuration) }
    )

    DocumentView(documentState, modifier)
}

/**
 * Adapts the fragment's document listener to a single callback that receives the new page index.
 */
internal fun PdfFragment.addDocumentListener(onPageAppearanceChanged: (Int) -> Unit) {
    addDocumentListener(object : SimpleDocumentListener() {
        override fun onPageChanged(document: PdfDocument, pageIndex: Int) {
            onPageAppearanceChanged(pageIndex)
        }
    })
}

/**
 * Renders the PDF document described by [state] into the composition.
 *
 * The composable must be hosted by a `FragmentActivity`, otherwise a [NonFragmentActivityException]
 * is thrown. The page index held by [DocumentState.pageIndex] is applied to the shown fragment, and
 * page changes of the fragment are emitted back into [DocumentState.pageIndex].
 */
@Composable
public fun DocumentView(state: DocumentState, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // A FragmentActivity is required because the fragment is committed through its
    // supportFragmentManager.
    val activity = context as? FragmentActivity ?: throw NonFragmentActivityException()
    val uri = state.document
    val configuration = state.configuration

    // A change of document or configuration builds a new fragment, which restarts the
    // LaunchedEffect below and commits it.
    val fragment = remember(uri, configuration) {
        PdfUiFragmentBuilder.fromUri(activity, state.document)
            .configuration(state.configuration)
            .build()
    }
    AndroidView(
        factory = {
            FragmentContainerView(it).apply {
                // This id must match the container id used by the replace call below.
                id = R.id.pspdf__compose_fragment_container
            }
        },
        modifier = modifier,
        update = {
            it.apply {
                // Before the effect commits the fragment it has not reached CREATED, so the page
                // index is not applied yet.
                if (fragment.lifecycle.currentState >= Lifecycle.State.CREATED) {
                    fragment.setPageIndex(state.pageIndex.value.toInt())
                }
            }
        }
    )

    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(fragment) {
        // commitNow attaches the fragment synchronously, before withStarted waits on its
        // lifecycle.
        activity.supportFragmentManager.commitNow {
            replace(R.id.pspdf__compose_fragment_container, fragment)
        }

        fragment.withStarted {
            fragment.requirePdfFragment().addDocumentListener {
                // The listener callback cannot suspend, so the emission is launched in the
                // composition's scope, which is cancelled when this composable leaves.
                with(coroutineScope) {
                    launch {
                        state.pageIndex.emit(it)
                    }
                }
            }
        }
    }
}
