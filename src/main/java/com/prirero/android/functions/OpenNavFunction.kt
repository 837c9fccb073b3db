/*
 * Turns a navigation request's parameters into a screen. execute chooses the nav id, handles the
 * offline home directly, and may unwind the back stack to the home fragment. It then merges stored
 * nav settings for that id with the call's own parameters. loadNavDocument converts the merged map
 * into a NavDoc and branches on its type to a PDF loader, a live-session activity, a paginated
 * list or generic directions; every branch except the live session goes through addTopFragment.
 * The companion's decode and methodName rebuild strings at runtime through reflective calls, and
 * execute compares decode's results with the nav id.
 */
package com.prirero.android.functions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.fragments.paginatedlist.PaginatedListNavFrg
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.NavDirectionsType
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.reraa17.R
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.DecodeState
import o.EventRegistry
import o.NavActionRunnable
import o.VitalLogger
import o.ErrorReporter
import shared.LiveActivity
import o.NavActionRunnable.DocDirection

/**
 * Every routing step is open, so a subclass can replace any one of them without changing execute's
 * flow.
 */
open class OpenNavFunction: UIPrireRoFunction() {

	override fun execute(fragment: Fragment) {
		val parameters = parameters

		// An empty or missing "nav_id" falls back to the entry under the empty-string key; if that
		// is empty too, the else branch loads the raw parameters without merging.
		var navId = parameters["nav_id"] as String?
		if (TextUtils.isEmpty(navId)) {
			navId = parameters[""] as String?
		}

		val navDocs = DatadogUserInfoProvider.deserializer.event.allNavs

		// The offline home returns early, before logging, the home check or merging, and never
		// reaches loadNavDocument.
		if (navId == "offline_home") {
			val navController = NavHostFragment.findNavController(fragment)
			navController.navigate(NavActionRunnable.OfflineHomeDirection(), NavActionRunnable.offlineViewReference())
			return
		}

		navId?.let {
			VitalLogger.debug("NavDoc", it)
		}

		if (!TextUtils.isEmpty(navId)) {
			val homeId = arrayOfNulls<Any>(1)
			// The two decode calls differ only in their mask arrays; each result is interned and
			// compared with navId, and a match on either one unwinds the back stack.
			decode(intArrayOf(), false, byteArrayOf(0, 1, 1, 1, 1, 1, 0, 0, 0), homeId)
			var returnsHome = (homeId[0] as String).intern() == navId
			if (!returnsHome) {
				val otherHomeId = arrayOfNulls<Any>(1)
				decode(intArrayOf(), false, byteArrayOf(0, 1, 1, 1, 1, 1, 0, 0), otherHomeId)
				returnsHome = (otherHomeId[0] as String).intern() == navId
			}
			if (returnsHome) {
				// Unwind the back stack to the home screen before opening the document
				val navController = NavHostFragment.findNavController(fragment)
				// With inclusive set to false, fragment_home stays on the stack and only the
				// entries above it are removed.
				navController.popBackStack(R.id.fragment_home, false)
			}

			// Stored settings go in first and the call's parameters second, so the call wins on a
			// shared key; e.g. stored {type: A, title: X} plus {title: Y} gives {type: A, title:
			// Y}. An id with no stored entry uses only the call's parameters.
			val existingParameters = navDocs[navId] as Map<String, Any?>?
			val parametersToPass = HashMap<String, Any?>()
			if (existingParameters != null) {
				parametersToPass.putAll(existingParameters)
			}
			parametersToPass.putAll(parameters)

			loadNavDocument(fragment, parametersToPass)
		} else {
			loadNavDocument(fragment, parameters)
		}
	}

	open fun loadNavDocument(fragment: Fragment, parametersToPass: MutableMap<String, Any?>) {
		// The mapper builds the NavDoc from the map; the casts below require the concrete class it
		// returns to match navDirectionsType.
		val navDoc: NavDoc = ObjectMapperFactory.getMapper().convertValue(
			parametersToPass,
			NavDoc::class.java
		)

		when (navDoc.navDirectionsType) {
			NavDirectionsType.DocumentNav -> {
				showPdfFragment(fragment, navDoc as DocumentNavDoc)
			}
			NavDirectionsType.WebViewNav -> {
				val webViewNavDoc = navDoc as WebViewNavDoc
				// For web views a live stream id takes precedence over a remote data source, and
				// generic directions are used only when both are null.
				if (webViewNavDoc.liveStreamId != null) {
					openLiveSession(fragment, webViewNavDoc)
				} else if (navDoc.remoteDs != null) {
					openPaginatedListFragment(fragment, navDoc)
				} else {
					val destination = getNavDirections(navDoc, mUri.isOffline)
					addTopFragment(fragment, destination)
				}
			}

			// Lists use the paginated screen only when a remote data source is set.
			NavDirectionsType.ListNav -> {
				if (navDoc.remoteDs != null) {
					openPaginatedListFragment(fragment, navDoc)
				} else {
					val destination = getNavDirections(navDoc, mUri.isOffline)
					addTopFragment(fragment, destination)
				}
			}

			else -> {
				val destination = getNavDirections(navDoc, mUri.isOffline)
				addTopFragment(fragment, destination)
			}
		}
	}

	open fun getNavDirections(navDoc: NavDoc, isOffline: Boolean): NavDirections {
		// Default destination for types without a dedicated screen, built from the NavDoc, mUri's
		// offline flag and true.
		return DocDirection(navDoc, mUri.isOffline, true)
	}

	open fun showPdfFragment(fragment: Fragment, navDoc: DocumentNavDoc) {
		val args = LoadPdfFragment.newBundleWithNavDoc(navDoc)
		// An anonymous NavDirections lets the PDF-loading fragment go through the same
		// addTopFragment path as the other destinations.
		addTopFragment(fragment, object : NavDirections {
			override val actionId: Int
				get() = R.id.fragment_pdf_loading
			override val arguments: Bundle
				get() = args
		})
	}

	open fun logError(message: String, t: Throwable) {
		// Reports t to ErrorReporter with the message attached.
		ErrorReporter.report(t, message)
	}

	open fun setPrireRoUri(prireRoUri: EventRegistry) {
		super.setUri(prireRoUri)
	}

	open fun openLiveSession(fragment: Fragment, navDoc: WebViewNavDoc) {
		val activity = fragment.requireActivity()
		try {
			// Starts a separate activity instead of adding a fragment; any exception from building
			// or starting the intent is reported and navigation then does nothing.
			activity.startActivity(LiveActivity.createIntent(activity, navDoc))
		} catch (e: Exception) {
			ErrorReporter.report(e)
		}
	}

	open fun openPaginatedListFragment(fragment: Fragment, navDoc: NavDoc) {
		// Same pattern as showPdfFragment, using the paginated-list action and arguments derived
		// from navDoc.
		val args = PaginatedListNavFrg.bundleFromNavDoc(navDoc)
		addTopFragment(fragment, object: NavDirections {
			override val arguments: Bundle
				get() = args
			override val actionId: Int
				get() = R.id.to_fragment_paginated_list
		})
	}

	companion object {
		@JvmField
		val methodNameBytes = byteArrayOf()
		/**
		 * Source characters for decode, each passed through a reflective char-to-char call before
		 * a slice is taken.
		 */
		private var encodedChars: CharArray? = charArrayOf()

		// Decodes an obfuscated string and stores it in out[0]
		private fun decode(key: IntArray, reverse: Boolean, mask: ByteArray?, out: Array<Any?>) {
			// holder carries the mask loop's index, and that loop never increments it directly:
			// the reflective call at the end of each step receives holder and must advance it.
			val holder = DecodeState()
			// key must hold four ints: the slice start, the slice length, a per-character
			// subtraction and a rotation count.
			val start = key[0]
			val length = key[1]
			val shift = key[2]
			val rotation = key[3]
			var chars = encodedChars
			if (chars != null) {
				val size = chars.size
				val decoded = CharArray(size)
				var i = 0
				while (i < size) {
					val c = chars[i]
					val value = try {
						val args = arrayOf<Any?>(c.code)
						val type = ClassResolver.resolve(
							Drawable.resolveOpacity(0, 0) + 787,
							Drawable.resolveOpacity(0, 0).toChar(),
							TextUtils.indexOf("", "", 0, 0) + 3
						) as Class<*>
						val b: Byte = 1
						val b1 = (b - 1).toByte()
						type.getMethod(methodName(b.toInt(), b1, b1), Int::class.javaPrimitiveType)
							.invoke(null, *args) as Char
					} catch (e: Throwable) {
						// The reflective wrapper exception is unwrapped, so the invoked method's
						// own exception reaches the caller.
						val cause = e.cause
						if (cause != null) {
							throw cause
						}
						throw e
					}
					decoded[i] = value
					i++
				}
				chars = decoded
			}
			var result = CharArray(length)
			// Only the slice [start, start+length) is kept; e.g. start 2 and length 3 copy
			// characters 2, 3 and 4.
			System.arraycopy(chars, start, result, 0, length)
			if (mask != null) {
				val masked = CharArray(length)
				holder.index = 0
				var previous = '\u0000'
				while (holder.index < length) {
					if (mask[holder.index].toInt() == 1) {
						val position = holder.index
						val current = result[holder.index]
						val value = try {
							val args = arrayOfNulls<Any>(2)
							args[1] = previous.code
							args[0] = current.code
							val type = ClassResolver.resolve(
								743 - TextUtils.getTrimmedLength(""),
								(ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
								3 - Drawable.resolveOpacity(0, 0)
							) as Class<*>
							val b = methodNameBytes.size.toByte()
							val b1 = (b - 4).toByte()
							type.getMethod(
								methodName(b.toInt(), b1, b1),
								Int::class.javaPrimitiveType,
								Int::class.javaPrimitiveType
							).invoke(null, *args) as Char
						} catch (e: Throwable) {
							val cause = e.cause
							if (cause != null) {
								throw cause
							}
							throw e
						}
						masked[position] = value
					} else {
						val position = holder.index
						val current = result[holder.index]
						val value = try {
							val args = arrayOfNulls<Any>(2)
							args[1] = previous.code
							args[0] = current.code
							val mirrored = AndroidCharacter.getMirror('0').code + 324
							val charKey = (7255 - Color.red(0)).toChar()
							val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
							val type = ClassResolver.resolve(
								mirrored,
								charKey,
								2 - (if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1)
							) as Class<*>
							val b: Byte = 3
							val b1 = (b - 3).toByte()
							type.getMethod(
								methodName(b.toInt(), b1, b1),
								Int::class.javaPrimitiveType,
								Int::class.javaPrimitiveType
							).invoke(null, *args) as Char
						} catch (e: Throwable) {
							val cause = e.cause
							if (cause != null) {
								throw cause
							}
							throw e
						}
						masked[position] = value
					}
					// The character just produced becomes the second argument for the next
					// position.
					previous = masked[holder.index]
					try {
						val args = arrayOfNulls<Any>(2)
						args[1] = holder
						args[0] = holder
						val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
						val type = ClassResolver.resolve(
							(if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 821,
							(34861 - View.MeasureSpec.getMode(0)).toChar(),
							TextUtils.indexOf("", '0') + 4
						) as Class<*>
						val b: Byte = 0
						val b1 = b
						type.getMethod(methodName(b.toInt(), b1, b1), Any::class.java, Any::class.java)
							.invoke(null, *args)
					} catch (e: Throwable) {
						val cause = e.cause
						if (cause != null) {
							throw cause
						}
						throw e
					}
				}
				result = masked
			}
			// Rotates left by rotation places; e.g. length 5 and rotation 2 turn abcde into cdeab.
			// rotation must not exceed length.
			if (rotation > 0) {
				val copy = CharArray(length)
				System.arraycopy(result, 0, copy, 0, length)
				val split = length - rotation
				System.arraycopy(copy, 0, result, split, rotation)
				System.arraycopy(copy, rotation, result, 0, split)
			}
			// Reversal runs after rotation, so changing the order of these steps changes the
			// output.
			if (reverse) {
				val reversed = CharArray(length)
				holder.index = 0
				while (holder.index < length) {
					reversed[holder.index] = result[length - holder.index - 1]
					holder.index = holder.index + 1
				}
				result = reversed
			}
			// Subtracts key[2] from each character code last, e.g. a shift of 1 turns 'b' into
			// 'a'; a shift of zero or less leaves the characters unchanged.
			if (shift > 0) {
				holder.index = 0
				while (holder.index < length) {
					result[holder.index] = result[holder.index] - key[2]
					holder.index++
				}
			}
			out[0] = String(result)
		}

		// Builds the name of the reflectively invoked decoding method
		private fun methodName(seed: Int, offset: Byte, halfLength: Byte): String {
			// Builds a name of 2*halfLength+1 characters. The first code is 122 - seed, and each
			// later code subtracts the table byte at an index that starts at 4 - 4*offset and
			// moves up by one per step.
			val bytes: ByteArray? = methodNameBytes
			var index = 4 - offset * 4
			val length = halfLength * 2 + 1
			var value = 122 - seed
			val name = ByteArray(length)
			var position = -1
			val last = length - 1
			if (bytes == null) {
				value = -value + last
				index++
				position = -1
			}
			while (true) {
				position++
				name[position] = value.toByte()
				if (position == last) {
					// This String constructor makes each byte a char with a zero high byte.
					return java.lang.String(name, 0).toString()
				}
				value = -bytes!![index] + value
				index++
			}
		}
	}
}
