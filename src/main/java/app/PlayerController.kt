/*
 * Wraps an ExoPlayer for streaming playback: load picks a DASH, HLS or progressive source from the
 * URL, fetches it through an OkHttp-backed data source whose cookie jar can be overridden per URL,
 * and starts playback. Player callbacks are relayed to every registered PlayerListener: first
 * frame, loading changes, subtitle track lists and tagged ID3 JSON metadata. Buffering entries are
 * counted, and play or seek events start a fresh statistics session. A coroutine chain in
 * setTracking reports codec, size, bitrate, buffer count and watch time to the listeners every 30
 * seconds while playing. release tears the player down and flags that the next load must build a
 * new one; two methods also run a reflective table check built on the name-decoding helpers at the
 * end.
 */
package app

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.google.android.exoplayer2.util.Util
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The scope may be null; then setTracking launches nothing and no statistics are ever reported,
 * while playback itself works as usual.
 */
class PlayerController (context:Context,scope: CoroutineScope?,okhttpClient:OkHttpClient) {
    /**
     * Set by load from request headers and cleared by reset; while non-null, requests send only
     * those of these cookies that match the URL, and the client's own jar is not consulted for
     * loading.
     */
    var cookies:List<Cookie>?=null
    private val scopeHolder:CoroutineScope?=scope
    private var jobHolder:Job?=null
    /**
     * A var because load replaces it after release. This initializer runs before listeners, client
     * and sessionId are initialized, which is fine only because the registered callbacks read them
     * later, at event time.
     */
    var player:ExoPlayer=buildPlayer(context)
    var currentUrl:String?=null

    private var statsListener:PlaybackStatsListener?=null
    var isActive:Boolean =false

    /**
     * Set by release; the next load then builds a fresh player and reloads the source even when
     * the URL is unchanged.
     */
    private var reloadPending:Boolean=false
    /**
     * Counts entries into STATE_BUFFERING since the last report. Example: two stalls after a
     * report make the next report send 2 and reset the count to 0; load also zeroes it.
     */
    private val bufferCounter=AtomicInteger(0)
    private val client = okhttpClient
        .newBuilder()
        .cookieJar(object : CookieJar {
            // cookies given with the current url take the place of the client's own jar
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                return cookies?.filter { it.matches(url) } ?: okhttpClient.cookieJar.loadForRequest(url)
            }
            // Responses are always stored in the given client's jar, even while per-URL cookies
            // override what is sent.
            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                okhttpClient.cookieJar.saveFromResponse(url, cookies);
            }
        })
        .build()

    /**
     * DefaultDataSource routes http(s) reads through the OkHttp factory built on the client above
     * and handles local schemes such as file or content URIs itself.
     */
    private val dataSourceFactory = DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(client)
                .setUserAgent(Util.getUserAgent(context, "Harbor")))

    /**
     * Insertion order is kept and duplicates are ignored, so each callback reaches every listener
     * once, in registration order.
     */
    val listeners: MutableSet<PlayerListener> = LinkedHashSet()

    private  var debugHelper:DebugTextViewHelper?=null

    private fun buildPlayer(context:Context):ExoPlayer{

        val pl= ExoPlayer
            .Builder(context)
            .build()
        pl.addListener(object : Player.Listener {
            override fun onRenderedFirstFrame() {
                super.onRenderedFirstFrame()
                listeners.forEach {
                    it.onRenderedFirstFrame()
                }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
                super.onIsLoadingChanged(isLoading)
                listeners.forEach{
                    it.onLoadingChanged(isLoading)
                }
            }

            // Only transitions into buffering are counted, so the initial buffering after prepare
            // counts as one entry, like any later stall.
            override fun onPlaybackStateChanged(state: Int) {
               super.onPlaybackStateChanged(state)
               if(state==Player.STATE_BUFFERING){
                   bufferCounter.incrementAndGet()
               }

            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                // Each start of playback begins a new session id and an immediate report, which
                // then continues every 30 seconds.
                if(isPlaying){
                    startNewSession()
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
                // Only seeks start a new session; automatic transitions between items or loops do
                // not.
                if(Player.DISCONTINUITY_REASON_SEEK==reason) {
                    startNewSession()
                }
            }

            override fun onMetadata(metadata: Metadata) {
                super.onMetadata(metadata)
                try {
                    // Each text frame's value is parsed as a JSON object, and the whole map goes
                    // to the listeners only when its tag_id equals the expected tag; other frame
                    // types are skipped.
                    for (i in 0 until metadata.length()) {
                        val type = metadata[i]
                            if (type is TextInformationFrame) {
                                val om= JsonSupport.objectMapper
                                val t=type.value
                                val map = om.readValue(t, object : TypeReference<Map<String, Any>>() {})
                                if ("harbor_metadata" == map["tag_id"]) {
                                    listeners.forEach { it.onMetaData(map) }
                                }
                            }
                    }
                } catch (e: Exception) {
                    // frames that are not valid JSON end the scan silently
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                val cause = error.cause
                // Once playback falls behind the live window, seeking to the default position (the
                // live edge for a live stream) and preparing again resumes playback instead of
                // staying in the error state.
                if (cause is BehindLiveWindowException) {
                    pl.seekToDefaultPosition();
                    pl.prepare();
                }
            }


            override fun onTracksChanged(tracks: Tracks) {
                  super.onTracksChanged(tracks)
                  // Keeps text groups that have at least one format whose first format carries a
                  // label or a language. Example: an English subtitle group with a language code
                  // but no label is kept, and a group with neither is dropped.
                  val tracks= tracks.groups
                      .filter {
                          C.TRACK_TYPE_TEXT==it.type
                          && it.length>0
                          && ( it.getMediaTrackGroup().getFormat(0).label!=null||it.getMediaTrackGroup().getFormat(0).language!=null)
                      }
                      .map {
                          val f=it.getMediaTrackGroup().getFormat(0)
                          // The id is the hash of the TrackGroup; selectSubtitleTrack finds the
                          // group again by the same hash, so an id only works while that group is
                          // still in currentTracks.
                          val id=it.mediaTrackGroup.hashCode()
                          SubtitleTrack(id,f.label,f.language,it.isSelected);
                      }
                listeners.forEach {
                    it.onSubtitlesTracksInfoChanged(tracks)
                }

            }

            // integrity check: compares two values of a table that is cached for a while or rebuilt by reflection
            override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
                // Reads a stored stamp; if it is set and still within a fixed window of the
                // current clock value, the stored table is reused. Otherwise the table is rebuilt
                // from the application context and a hash of this listener, and it is stored with
                // a fresh stamp before the first two entries are compared.
                val table: Array<Any?>
                var cached = false
                try {
                    val holder = ClassResolver.resolve(105 - TextUtils.lastIndexOf("", '0', 0),
                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                        24 - View.MeasureSpec.makeMeasureSpec(0, 0)) as Class<*>
                    val stamp = holder.getField(decodeListenerName(listenerKeyTable[14].toShort(), listenerKeyTable[6],
                        listenerKeyTable[18].toInt())).getLong(null)
                    // A stamp of -1 means nothing is stored yet, so cached stays false and the
                    // table is rebuilt.
                    if (stamp != -1L) {
                        val length = PointF.length(0.0f, 0.0f)
                        val classOut = arrayOfNulls<Any>(1)
                        decodeCipher((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 22, intArrayOf(), classOut)
                        val clock = Class.forName(classOut[0] as String)
                        val methodOut = arrayOfNulls<Any>(1)
                        decodeCipher(16 - SystemClock.elapsedRealtime().compareTo(0L), intArrayOf(), methodOut)
                        cached = stamp + 2028L >= clock.getDeclaredMethod(methodOut[0] as String).invoke(null) as Long
                    }
                } catch (e: Exception) {
                    // Any reflective failure while reading the stamp becomes a bare
                    // RuntimeException, and the original cause is dropped.
                    throw RuntimeException()
                }
                if (cached) {
                    val holder = ClassResolver.resolve(106 - (KeyEvent.getMaxKeyCode() shr 16),
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
                        25 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)) as Class<*>
                    table = holder.getField(decodeListenerName(listenerKeyTable[6].toShort(), listenerKeyTable[8],
                        listenerKeyTable[15].toInt())).get(null) as Array<Any?>
                } else {
                    // The rebuild branch obtains the application context through a reflective
                    // static call; without one, the check is skipped and the callback just calls
                    // super.
                    val classOut = arrayOfNulls<Any>(1)
                    decodeCipher(26 - View.resolveSize(0, 0), intArrayOf(), classOut)
                    val appHolder = Class.forName(classOut[0] as String)
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeCipher(ImageFormat.getBitsPerPixel(0) + 19, intArrayOf(), methodOut)
                    val context = (appHolder.getMethod(methodOut[0] as String).invoke(null) as Context?)?.applicationContext
                    if (context == null) {
                        super.onAvailableCommandsChanged(availableCommands)
                        return
                    }
                    // A static hash method is called with this listener object;
                    // InvocationTargetException wrappers are unwrapped so that the underlying
                    // error is thrown.
                    val code = try {
                        val key = (listenerNameTable[5] - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeListenerTable(key.toInt(), key.toShort(), key, nameOut)
                        val hasher = Class.forName(nameOut[0] as String)
                        val methodNameOut = arrayOfNulls<Any>(1)
                        decodeListenerTable((listenerNameTable[5] - 1).toByte().toInt(), listenerNameTable[5].toShort(),
                            listenerNameTable[5], methodNameOut)
                        hasher.getMethod(methodNameOut[0] as String, Any::class.java).invoke(null, this) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table comes from a static method that takes the context and the hash
                    // code; errors are unwrapped the same way.
                    table = try {
                        val minVolume = AudioTrack.getMinVolume()
                        (ClassResolver.resolve((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 106,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            TextUtils.indexOf("", '0') + 25) as Class<*>)
                            .getMethod(decodeListenerName(listenerKeyTable[58].toShort(), listenerKeyTable[59], 26),
                                Context::class.java, Int::class.javaPrimitiveType)
                            .invoke(null, context, code) as Array<Any?>
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val maxVolume = AudioTrack.getMaxVolume()
                    val tableHolder = ClassResolver.resolve((ViewConfiguration.getTapTimeout() shr 16) + 106,
                        (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 23) as Class<*>
                    // The table is stored before the stamp, so if reading the clock fails, the new
                    // table stays stored next to the old stamp.
                    tableHolder.getField(decodeListenerName(listenerKeyTable[6].toShort(), listenerKeyTable[8],
                        listenerKeyTable[15].toInt())).set(null, table)
                    val now = try {
                        val clockOut = arrayOfNulls<Any>(1)
                        decodeCipher(TextUtils.indexOf("", '0', 0) + 23, intArrayOf(), clockOut)
                        val clock = Class.forName(clockOut[0] as String)
                        val scale = TypedValue.complexToFloat(0)
                        val clockMethodOut = arrayOfNulls<Any>(1)
                        decodeCipher((if (scale > 0.0f) 1 else if (scale == 0.0f) 0 else -1) + 15, intArrayOf(), clockMethodOut)
                        clock.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
                    } catch (e: Exception) {
                        throw RuntimeException()
                    }
                    val stampHolder = ClassResolver.resolve((Process.myPid() shr 22) + 106,
                        TextUtils.indexOf("", "").toChar(), TextUtils.indexOf("", "", 0, 0) + 24) as Class<*>
                    stampHolder.getField(decodeListenerName(listenerKeyTable[14].toShort(), listenerKeyTable[6],
                        listenerKeyTable[18].toInt())).set(null, now)
                }
                // The first int of each of the first two entries is compared. On a mismatch, a
                // NetworkType is constructed and the forced unwrap of null throws
                // NullPointerException before the Toast is built.
                val expected = (table[1] as IntArray)[0]
                val actual = (table[0] as IntArray)[0]
                if (actual != expected) {
                    NetworkType(actual, expected, 512)
                    Toast.makeText(null, actual + (null as Int?)!!, 1).show()
                }
                // super is reached only when the values match or when the check was skipped for
                // lack of a context.
                super.onAvailableCommandsChanged(availableCommands)
            }
        });
         return pl
    }

    fun setMuted(muted:Boolean){
        // Volume 0 mutes without pausing; listeners are told in every case, even if the state did
        // not change.
        player.volume= if(muted) 0f else 1f
        listeners.forEach{
            it.onMutedStateChanged(muted)
        }
    }
    fun setRepeatOne( b:Boolean){
        player.repeatMode=if(b) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * Runs the same kind of stamp and table check as onAvailableCommandsChanged, with its own
     * window and tables, before applying the subtitle override.
     */
    fun selectSubtitleTrack(f:SubtitleTrack){
        // integrity check: compares two values of a table that is cached for a while or rebuilt by reflection
        run check@{
            val table: Array<Any?>
            var cached = false
            try {
                val holder = ClassResolver.resolve(TextUtils.lastIndexOf("", '0') + 131,
                    (10748 - Color.red(0)).toChar(), 18 - View.resolveSizeAndState(0, 0, 0)) as Class<*>
                val key = (keyTableA[5] - 1).toByte()
                val stamp = holder.getField(decodeNameC(key.toShort(), key.toInt(), (key - 1).toByte().toShort())).getLong(null)
                if (stamp != -1L) {
                    val classOut = arrayOfNulls<Any>(1)
                    decodeChars(View.resolveSize(0, 0), charArrayOf(), classOut)
                    val clock = Class.forName(classOut[0] as String)
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeChars(TextUtils.indexOf("", "", 0, 0), charArrayOf(), methodOut)
                    cached = stamp + 1991L >= clock.getDeclaredMethod(methodOut[0] as String).invoke(null) as Long
                }
            } catch (e: Exception) {
                throw RuntimeException()
            }
            if (cached) {
                val holder = ClassResolver.resolve(130 - Drawable.resolveOpacity(0, 0),
                    (View.MeasureSpec.getSize(0) + 10748).toChar(),
                    ExpandableListView.getPackedPositionType(0L) + 18) as Class<*>
                table = holder.getField(decodeNameC(0, 0, 1)).get(null) as Array<Any?>
            } else {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val classOut = arrayOfNulls<Any>(1)
                decodeChars(if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1, charArrayOf(), classOut)
                val appHolder = Class.forName(classOut[0] as String)
                val methodOut = arrayOfNulls<Any>(1)
                decodeChars(View.resolveSizeAndState(0, 0, 0), charArrayOf(), methodOut)
                // A missing context leaves only the check block; the track selection below still
                // runs.
                val context = (appHolder.getMethod(methodOut[0] as String).invoke(null) as Context?)?.applicationContext
                    ?: return@check
                val code = try {
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeTail(keyTableTail[25], keyTableTail[25].toInt(), keyTableTail[32], nameOut)
                    val hasher = Class.forName(nameOut[0] as String)
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeTail(keyTableTail[25], keyTableTail[31].toInt(), (keyTableTail[31].toInt() and 0x38).toByte(),
                        methodNameOut)
                    hasher.getMethod(methodNameOut[0] as String, Any::class.java).invoke(null, this@PlayerController) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                table = try {
                    val target = Class.forName(decodeNameF(26, keyTableD[64], keyTableD[18].toInt()))
                    val methodName = decodeNameF(keyTableD[6].toInt(), keyTableD[18], keyTableD[64].toInt())
                    val paramOut = arrayOfNulls<Any>(1)
                    decodeTail(keyTableTail[7], (keyTableTail[7].toInt() or 0x24).toByte().toInt(), keyTableTail[25], paramOut)
                    target.getMethod(methodName, Class.forName(paramOut[0] as String), Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType).invoke(null, context, code, 4) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val tableHolder = ClassResolver.resolve(129 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ExpandableListView.getPackedPositionType(0L) + 10748).toChar(),
                    18 - (ViewConfiguration.getLongPressTimeout() shr 16)) as Class<*>
                tableHolder.getField(decodeNameC(0, 0, 1)).set(null, table)
                val now = try {
                    val nanos = SystemClock.elapsedRealtimeNanos()
                    val clockOut = arrayOfNulls<Any>(1)
                    decodeChars(1 - nanos.compareTo(0L), charArrayOf(), clockOut)
                    val clock = Class.forName(clockOut[0] as String)
                    val clockMethodOut = arrayOfNulls<Any>(1)
                    decodeChars(TextUtils.getOffsetAfter("", 0), charArrayOf(), clockMethodOut)
                    clock.getDeclaredMethod(clockMethodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampHolder = ClassResolver.resolve(131 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                    (Process.getElapsedCpuTime().compareTo(0L) + 10747).toChar(),
                    18 - View.resolveSize(0, 0)) as Class<*>
                val key = (keyTableA[5] - 1).toByte()
                stampHolder.getField(decodeNameC(key.toShort(), key.toInt(), (key - 1).toByte().toShort())).set(null, now)
            }
            val expected = (table[1] as IntArray)[0]
            val actual = (table[0] as IntArray)[0]
            // On a mismatch, the table is passed to two reflective static methods and their
            // results are collected, and then the forced unwrap of null throws
            // NullPointerException.
            if (actual != expected) {
                val results = ArrayList<Any?>()
                results.add(try {
                    (ClassResolver.resolve(Gravity.getAbsoluteGravity(0, 0) + 1155,
                        (TextUtils.indexOf("", "", 0, 0) + 52714).toChar(),
                        48 - (ViewConfiguration.getDoubleTapTimeout() shr 16)) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, table as Any)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                })
                results.add(try {
                    (ClassResolver.resolve(ExpandableListView.getPackedPositionChild(0L) + 1156,
                        (52714 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                        48 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>)
                        .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, table as Any)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                })
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }
        // Finds the current group whose hash equals the track id and overrides text selection to
        // its first track; if no group matches, the selection is left unchanged.
        player.currentTracks.groups.firstOrNull {
            it.getMediaTrackGroup().hashCode()==f.id
        }?.let {
            player.trackSelectionParameters=player.trackSelectionParameters.buildUpon().setOverrideForType(TrackSelectionOverride(it.mediaTrackGroup, 0)).build()
        }
    }

    fun pause(){
        player.playWhenReady=false
    }
    fun play(){
        player.playWhenReady=true
    }

    fun isLive():Boolean {
        // Dynamic items, such as a DASH manifest that is still being updated, count as live even
        // when not flagged live.
        return player.isCurrentMediaItemLive|| player.isCurrentMediaItemDynamic
    }

    fun reset() {

        // Clearing the URL and cookies makes the next load treat any URL as new and send the
        // client's own cookies again.
        currentUrl=null
        cookies=null
        release()
    }

    /**
     * The order matters: the stats job and listener are detached before player.release(), and
     * reloadPending makes the next load replace the released player, which cannot be prepared
     * again.
     */
    fun release(){
        jobHolder?.cancel()
        if(statsListener !=null)
            player.removeAnalyticsListener(statsListener!!)
        statsListener =null
        isActive=false
        reloadPending=true
        debugHelper?.stop()
        debugHelper=null
        player.release()
    }
    fun stopTracking(){
        setTracking(false)
    }

    fun startNewSession(){
        // A new random id groups the following reports; setTracking(true) reports at once if
        // playback is running.
        sessionId.set(UUID.randomUUID().toString())
        setTracking(true)
    }

    // reports playback statistics to the listeners, at once or after 30 seconds
    private fun setTracking(b:Boolean){

        // Cancels any pending report so that only one report chain runs at a time.
        jobHolder?.cancel();
        jobHolder= scopeHolder?.launch {

            // With false the report waits 30 seconds; with true it runs immediately.
            if(!b) delay(30*1000L)

            // If playback has stopped, no report is sent and no next one is scheduled; the chain
            // resumes on the next play, seek or load.
            if(player.isPlaying){
                player.videoFormat?.let {
                    // Uses the video format's container type, or, for HLS, the container type of
                    // the master-playlist variant that matches the current media playlist.
                    val mime=it.containerMimeType ?: onManifestChanged(player.currentManifest)
                    val mime1= player.currentManifest.manifestBaseUri() ?: ""
                    val uri1= Uri.parse(mime1)
                    // Takes the text before the first dot of the last path segment. Example:
                    // .../live/index.m3u8 gives "index"; with no usable segment, the video format
                    // id is used.
                    val name= uri1.lastPathSegment?.let { segment ->
                        val s=segment.split(".")
                        s.firstOrNull() ?: it.id
                    } ?: it.id
                    val audioFormat = player.audioFormat
                    // Video and audio codecs are joined by a comma, e.g. "avc1.64001f,mp4a.40.2";
                    // if there is no audio format, only the video codecs are sent.
                    val audio= if(audioFormat!=null) "${it.codecs},${audioFormat.codecs}" else it.codecs
                    val bitrate= it.bitrate
                    val size="${it.width}x${it.height}"
                    // Reads and zeroes the counter in one atomic step, so a buffering entry that
                    // arrives during the report is counted in the next one.
                    val buffer = bufferCounter.getAndSet(0)

                    listeners.forEach {la->
                       la.sendStatistics(
                           sessionId.get(),name,currentUrl,mime,audio,size,bitrate,buffer,if(isLive()){
                               (statsListener?.combinedPlaybackStats?.totalPlayTimeMs?:0L)/1000
                           }else{
                                player.currentPosition/1000
                                  } ,  mime1
                       )
                    }
                }
                // Schedules the next report after 30 seconds. Cancelling the finishing job inside
                // setTracking does not stop the new one, which is launched from the scope and not
                // as a child.
                stopTracking()
            }
        }
    }

    /**
     * Replaced by load and startNewSession and read by the report coroutine; atomic because the
     * coroutine may run on another thread.
     */
    private val sessionId:AtomicReference<String> = AtomicReference(UUID.randomUUID().toString())

    companion object {

        // A null URL, or one whose path does not parse, gives false.
        @JvmStatic fun isSupportedPath(url: String?): Boolean {
            val p = Uri.parse(url ?: return false).path
            return p != null && (p.endsWith("")||p.endsWith("") ||p.endsWith(""))
        }

    }

    /**
     * Only HLS manifests yield a result: the media playlist's base URI is matched against the
     * master playlist's variant URLs, and the matching variant's container type is returned, or
     * null when none matches.
     */
    fun onManifestChanged(mf: Any?):String? {


        if (mf is HlsManifest) {
            val hlsMediaPlaylist = mf.mediaPlaylist
            val playlist = mf.masterPlaylist
            val crt = Uri.parse(hlsMediaPlaylist.baseUri)
            val st = playlist.variants.firstOrNull { crt == it.url }

            if (st != null) {
                return st.format?.containerMimeType
            }
        }
        return null


    }
        fun load(url:String,start:Long?=null,headers: Map<String, String>?=null){


        // Keeps history so that combinedPlaybackStats can be read by setTracking; the event
        // callback itself does nothing.
        statsListener=PlaybackStatsListener(true){ event, playbackStats ->


        }

        player.addAnalyticsListener(statsListener!!)
        val crt= UUID.randomUUID().toString()
        sessionId.set(crt)

        // Starts a new session and reports at once only if the current player is already playing;
        // otherwise the report waits for onIsPlayingChanged.
        setTracking(true)

        bufferCounter.set(0)
        // A new URL, or a player released since the last load, needs a new media source; the same
        // URL on a live player only seeks and resumes.
        if(url!=currentUrl||reloadPending){
            if(reloadPending){
                // Built from the stored context, because the released player cannot be reused.
                player=buildPlayer(contextHolder)
                reloadPending=false
            }
            this.currentUrl=url


            val u= Uri.parse(url)

            if( !headers.isNullOrEmpty() ){

                    // Each header becomes a name=value cookie scoped to the URL. Example:
                    // {"token": "abc"} gives cookie token=abc for that host; invalid pairs parse
                    // to null and are dropped, and a URL that is not http(s) makes toHttpUrl
                    // throw.
                    cookies= headers.map { "${it.key}=${it.value}". let {
                        Cookie.parse(u.toString().toHttpUrl(), it)
                        }
                }.filterNotNull()

                // An empty list is turned into null so that the jar falls back to the client's own
                // cookies.
                if(cookies?.isEmpty() == true) cookies=null
            }
            // The type is inferred from the URI alone; Smooth Streaming and any type other than
            // DASH, HLS or progressive throw IllegalStateException before the player is touched.
            val ms: MediaSource = when (val type = Util.inferContentType(u, null)) {
                C.CONTENT_TYPE_SS ->throw IllegalStateException("Unsupported type: $type")
                C.CONTENT_TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(
                        MediaItem.fromUri(u))
                C.CONTENT_TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                        MediaItem.fromUri(u))
                C.CONTENT_TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(u))
                else -> {
                    throw IllegalStateException("Unsupported type: $type")
                }
            }
            player.setMediaSource(ms);
            player.prepare();
            // The start position is in milliseconds and is applied after prepare, so playback
            // begins there instead of at the default position.
            if(start!=null){
                player.seekTo(start)
            }
            player.playWhenReady=true;
        }else{
            if(start!=null){
                player.seekTo(start)
            }
            player.playWhenReady=true;
        }


    }


    /**
     * Initialized after all other properties; read only by load, when a released player must be
     * rebuilt.
     */
    private val contextHolder:Context=context

}
const val keyLengthC: Int = 153
val keyTableD = byteArrayOf(
)
// decodes a name from keyTableD
private fun decodeNameF(int: Int,int1:Byte,int2:Int):String {
    // Starts the running value at 99 - 17*int2 and the index at int+4. Each later byte adds the
    // next table entry plus 3, wrapping to a byte, and the output length is 15*int1 + 28 read as
    // ISO-8859-1.
    var off1 = int+4
    var offVar = 99 - 17 * int2

    val result = ByteArray(15 * int1 + 28)

    var i = 0
    while (true) {
        result[i] = offVar.toByte()
        if (i == result.size - 1) break
        off1++
        i++
        offVar += keyTableD[off1]+3
    }
    return String(result, Charsets.ISO_8859_1);
}
const val keyLengthE: Int = 139
val keyTableA = byteArrayOf(
)
const val keyLengthB: Int = 144
private var keyTableTail = byteArrayOf(
)
// decodes a name from keyTableA
private fun decodeNameC(int: Short,int1:Int,int2:Short):String {
    // Starts the running value at 114 + 5*int2 and reads from index 7 - 3*int1; each later byte
    // subtracts the table entry plus 2, and the length is 5 - int.
    var off1 = 7-3*int1
    var offVar = 114+5*int2

    val result = ByteArray(5-int)

    var i = 0
    while (true) {
        result[i] = offVar.toByte()
        if (i == result.size - 1) break
        i++
        offVar -= keyTableA[off1]+2
        off1++
    }
    return String(result, Charsets.ISO_8859_1);
}
/**
 * XORed with a fixed mask to form the key that decodeChars uses for every character.
 */
private var seedKey = 187756920798871199L

// decodes a name from keyTableTail into out[0]
private fun decodeTail(count: Byte, offset: Int, seed: Byte, out: Array<Any?>) {
    // Starts at value seed + 97 and index 40 - offset; each later byte adds the next table entry
    // minus 4, and count*7 + 16 bytes are written to out[0] as ISO-8859-1.
    var index = 40 - offset
    var value = seed + 97
    val result = ByteArray(count * 7 + 16)
    val last = result.size - 1
    var i = 0
    while (true) {
        result[i] = value.toByte()
        if (i == last) {
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        index++
        i++
        value = value + keyTableTail[index] - 4
    }
}

// decodes the first count characters of data into out[0], keyed by seedKey
private fun decodeChars(count: Int, data: CharArray, out: Array<Any?>) {
    // The first four chars of the prepared array act as the key: each later char is XORed with key
    // char position % 4 and with its offset times the masked seed, and out[0] skips those four
    // chars.
    val state = StringCipher()
    val chars = StringCipher.prepare(seedKey xor 0x7be7a6d9b6d46151L, data, count)
    state.position = 4
    while (state.position < chars.size) {
        state.offset = state.position - 4
        chars[state.position] = (chars[state.position].code.toLong() xor chars[state.position % 4].code.toLong()
                xor (state.offset * (seedKey xor 0x7be7a6d9b6d46151L))).toInt().toChar()
        state.position++
    }
    out[0] = String(chars, 4, chars.size - 4)
}

val listenerKeyTable = byteArrayOf(
)
const val listenerKeyLength: Int = 50
private var listenerNameTable = byteArrayOf(
)
const val listenerKeyCount: Int = 97
private var listenerCipherKey = intArrayOf(
)

// 16-round Feistel decoding of data with listenerCipherKey; keeps the first count characters in out[0]
private fun decodeCipher(count: Int, data: IntArray, out: Array<Any?>) {
    // Each pair of ints is split into four 16-bit chars forming two 32-bit halves. After 16 rounds
    // that XOR in a key and mix through roundFunction, the last swap is undone, keys 16 and 17 are
    // XORed in, and the halves are written back as four chars; mixKeys runs before and after each
    // block.
    val state = BlockCipherState()
    val block = CharArray(4)
    val result = CharArray(data.size * 2)
    val source = listenerCipherKey
    val unmasked = IntArray(source.size) { (source[it].toLong() xor 0x37b0d591347c54c2L).toInt() }
    val keys = unmasked.clone()
    state.index = 0
    while (state.index < data.size) {
        block[0] = (data[state.index] shr 16).toChar()
        block[1] = data[state.index].toChar()
        block[2] = (data[state.index + 1] shr 16).toChar()
        block[3] = data[state.index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        BlockCipherState.mixKeys(keys)
        for (round in 0 until 16) {
            state.left = state.left xor keys[round]
            state.right = BlockCipherState.roundFunction(state.left) xor state.right
            val swap = state.left
            state.left = state.right
            state.right = swap
        }
        val swap = state.left
        state.left = state.right
        state.right = swap
        state.right = state.right xor keys[16]
        state.left = state.left xor keys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        BlockCipherState.mixKeys(keys)
        result[state.index * 2] = block[0]
        result[state.index * 2 + 1] = block[1]
        result[state.index * 2 + 2] = block[2]
        result[state.index * 2 + 3] = block[3]
        state.index += 2
    }
    out[0] = String(result, 0, count)
}

// decodes a name from listenerKeyTable
private fun decodeListenerName(count: Short, seed: Byte, offset: Int): String {
    // Starts at value 82 - seed and pre-increments the index from offset+4 before each step; each
    // later byte subtracts the table entry and adds 2, giving 31 - count bytes.
    var index = offset + 4
    var value = 82 - seed
    val result = ByteArray(31 - count)
    var i = 0
    while (true) {
        index++
        result[i] = value.toByte()
        if (i + 1 == result.size) break
        value = value - listenerKeyTable[index] + 2
        i++
    }
    return String(result, Charsets.ISO_8859_1)
}

// decodes a name from listenerNameTable into out[0]
private fun decodeListenerTable(count: Int, offset: Short, seed: Byte, out: Array<Any?>) {
    // Starts at value 106 - seed and index 18 - offset*15; each later byte subtracts the next
    // table entry and adds 2, giving 16 - count*2 bytes in out[0].
    var index = 18 - offset * 15
    var value = 106 - seed
    val result = ByteArray(16 - count * 2)
    val last = result.size - 1
    var i = 0
    while (true) {
        result[i] = value.toByte()
        if (i == last) {
            out[0] = String(result, Charsets.ISO_8859_1)
            return
        }
        index++
        i++
        value = value - listenerNameTable[index] + 2
    }
}

/**
 * Gives the HLS media playlist's base URI and null for any other manifest; setTracking sends it as
 * the reported URL and derives the stream name from it, using "" when null.
 */
fun Any?.manifestBaseUri(): String? {
    return if (this is HlsManifest) {
        this.mediaPlaylist.baseUri
    } else {
        null
    }
}
