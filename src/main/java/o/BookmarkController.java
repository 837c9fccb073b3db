/*
 * Connects a PdfFragment's current PdfDocument to one BookmarkEvents.Listener and carries out
 * bookmark actions for a bookmark list. The controller registers itself as a document listener on
 * the fragment and as a bookmark listener on the document's bookmark provider. Provider events
 * pass through to the stored listener. When a new document loads, registration moves to that
 * document's provider and the listener receives the fresh list. Clicks navigate the fragment.
 * Renames and sort changes edit the Bookmark under its own lock. Adding a bookmark first runs a
 * reflective state check and then submits the bookmark to the provider, with completion observed
 * on the Android main thread.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.uf;
import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableObserveOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as document listener, bookmark adapter and bookmark listener at once, so one instance is
 * passed to both the fragment and the provider.
 */
public final class BookmarkController implements DocumentListener, BookmarkAdapter, BookmarkEvents.Listener {
    public static final byte[] decodeTableA = {};
    public static final int decodeKeyA;
    public static final byte[] decodeTableB;
    public static final int decodeKeyB;
    private static byte[] decodeTableC;
    public static final int slotCount;
    private static long hashMask;
    /**
     * Holds at most one downstream listener, and each call to addBookmarkListener replaces it; all
     * forwarding methods read it into a local before use.
     */
    private BookmarkEvents.Listener listener;
    private final PdfFragment pdfFragment;
    /**
     * Points to the document whose bookmark provider this controller is registered with, and is
     * null until the fragment has a document.
     */
    private PdfDocument document = null;

    // Decodes an obfuscated string from its characters and key into out[0].
    private static void decodeChars(int key, char[] chars, Object[] out) {
        // Shares the current key and loop index through a DecodeState object so both passes below
        // use the same counters.
        DecodeState state = new DecodeState();
        state.key = key;
        long[] values = new long[chars.length];
        state.index = 0;
        while (state.index < chars.length) {
            // XORs each char with index times key and with a mask taken from hashMask; at index 0
            // the index term is 0, so only the mask applies.
            values[state.index] = chars[state.index] ^ (long) state.index * state.key ^ (hashMask ^ 0x3c25a388b35eb7d3L);
            state.index++;
        }
        char[] decoded = new char[chars.length];
        state.index = 0;
        while (state.index < chars.length) {
            // The narrowing cast keeps the low 16 bits of each long as the result char.
            decoded[state.index] = (char) values[state.index];
            state.index++;
        }
        out[0] = new String(decoded);
    }

    public BookmarkController(PdfFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
        // Captures a document that is already loaded so bookmark calls work before any
        // onDocumentLoaded callback arrives.
        this.document = pdfFragment.getDocument();
        pdfFragment.addDocumentListener(this);
        PdfDocument pdfDocument = this.document;
        if (pdfDocument != null) {
            // Registers with the provider only when a document exists; otherwise registration
            // waits for onDocumentLoaded.
            pdfDocument.getBookmarkProvider().addBookmarkListener(this);
        }
    }

    @Override
    public final void onDocumentLoaded(PdfDocument pdfDocument) {
        List<Bookmark> emptyList;
        PdfDocument previousDocument = this.document;
        if (previousDocument != null) {
            // Unregistering from the previous provider first stops events from the old document
            // reaching the current listener.
            previousDocument.getBookmarkProvider().removeBookmarkListener(this);
        }
        pdfDocument.getBookmarkProvider().addBookmarkListener(this);
        this.document = pdfDocument;
        if (pdfDocument == null) {
            emptyList = Collections.emptyList();
        } else {
            emptyList = pdfDocument.getBookmarkProvider().getBookmarks();
        }
        // Pushes the new document's full list through the normal change path so the listener
        // refreshes at once.
        onBookmarksChanged(emptyList);
    }

    // Decodes an obfuscated string from decodeTableA.
    private static String decodeFromTableB(short start, short lengthKey, byte seed) {
        int index = start + 4;
        byte[] table = decodeTableA;
        int value = seed * 15 + 99;
        // Sets the output size, for example lengthKey 1 gives 73 - 69 = 4 bytes; lengthKey 2 or
        // more gives a negative size, and the array creation throws NegativeArraySizeException.
        int length = 73 - lengthKey * 69;
        byte[] result = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            value = index + value;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // Writes the running value before reading the next delta, so seed 0 makes the first
            // byte 99, and the first delta comes from table[start + 5] after the increment.
            result[position] = (byte) value;
            int next = position + 1;
            index++;
            if (position == last) {
                // The hibyte constructor sets each char's high byte to 0, so every char falls in 0
                // to 255.
                return new String(result, 0);
            }
            value += table[index];
            position = next;
        }
    }

    @Override
    public final void onDocumentLoadFailed(Throwable th) {
    }

    @Override
    public final boolean onDocumentSave(PdfDocument pdfDocument, DocumentSaveOptions saveOptions) {
        // Returns true without looking at the document or the options.
        return true;
    }

    @Override
    public final void onDocumentSaveCancelled(PdfDocument pdfDocument) {
    }

    @Override
    public final void onDocumentSaveFailed(PdfDocument pdfDocument, Throwable th) {
    }

    @Override
    public final void onDocumentSaved(PdfDocument pdfDocument) {
    }

    @Override
    public final void onPageChanged(PdfDocument pdfDocument, int i) {
    }

    @Override
    public final boolean onPageClick(PdfDocument pdfDocument, int i, MotionEvent motionEvent, PointF pointF, PageClickTarget clickTarget) {
        // Returning false leaves the click unconsumed for other handlers.
        return false;
    }

    @Override
    public final void onPageUpdated(PdfDocument pdfDocument, int i) {
    }

    @Override
    public final void onDocumentZoomed(PdfDocument pdfDocument, int i, float f) {
    }

    @Override
    public final boolean onDocumentClick() {
        return false;
    }

    @Override
    public final void onBookmarkAdded(Bookmark bookmark) {
        // Copies the field into a local so a listener cleared between the check and the call
        // cannot cause a null dereference.
        BookmarkEvents.Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onBookmarkAdded(bookmark);
        }
    }

    @Override
    public final void onBookmarksChanged(List<Bookmark> list) {
        BookmarkEvents.Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onBookmarksChanged(list);
        }
    }

    @Override
    public final List<Bookmark> getBookmarks() {
        PdfDocument pdfDocument = this.document;
        if (pdfDocument == null) {
            return Collections.emptyList();
        }
        return pdfDocument.getBookmarkProvider().getBookmarks();
    }

    @Override
    public final void onBookmarkClicked(Bookmark bookmark) {
        Number pageIndex = bookmark.pageIndex;
        // Bookmarks without a page index are ignored, so no navigation happens.
        if (pageIndex == null) {
            return;
        }
        uf.c().a("tap_bookmark_in_bookmark_list").a(bookmark).a();
        // Brackets the page change in begin and end calls; true is passed as the second argument
        // of setPageIndex.
        this.pdfFragment.beginNavigation();
        this.pdfFragment.setPageIndex(pageIndex.intValue(), true);
        this.pdfFragment.endNavigation();
    }

    @Override
    public final boolean canAddBookmark() {
        // Reads the document and page from the fragment itself, while the bookmark list below
        // comes from the stored document field.
        PdfDocument document = this.pdfFragment.getDocument();
        int pageIndex = this.pdfFragment.getPageIndex();
        // A missing document or a negative page index means nothing can be added.
        if (document != null && pageIndex >= 0) {
            if (this.pdfFragment.getConfiguration() != null
                    && !this.pdfFragment.getConfiguration().allowsMultipleBookmarksPerPage()) {
                PdfDocument pdfDocument = this.document;
                List<Bookmark> emptyList = pdfDocument == null ? Collections.emptyList() : pdfDocument.getBookmarkProvider().getBookmarks();
                for (Bookmark bookmark : emptyList) {
                    // For example, when multiple bookmarks per page are disallowed and a bookmark
                    // already points at page 3 while page 3 is shown, the method returns false.
                    if (bookmark.pageIndex != null && bookmark.pageIndex.intValue() == pageIndex) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void addBookmark() {
        try {
            // Reflective state check; a mismatch ends in a deliberate crash.
            checkDone: {
                Object[] checkState;
                stateReady: {
                    byte timeNameA;
                    byte timeNameB;
                    byte timeNameC;
                    refreshState: {
                        try {
                            // Resolves the class that holds the stored check time through
                            // ClassResolver; the same three-part key form is used again for the
                            // cache field later.
                            int stateClassKey = 130 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class stateClass = (Class) ClassResolver.resolve(stateClassKey,
                                    (char) ((degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1) + 10748),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 18);
                            timeNameA = (byte) 0;
                            timeNameB = (byte) (timeNameA + 1);
                            timeNameC = (byte) (timeNameB - 1);
                            long lastCheckTime = stateClass.getField(decodeFromTableA(timeNameA, timeNameB, timeNameC)).getLong(null);
                            // A stored time of -1 means no earlier result exists, so control jumps
                            // to the refresh block below.
                            if (lastCheckTime == -1L) {
                                break refreshState;
                            }
                            int clockClassKey = 63277 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            char[] clockClassChars = {};
                            Object[] clockClassName = new Object[1];
                            decodeChars(clockClassKey, clockClassChars, clockClassName);
                            Class<?> clockClass = Class.forName((String) clockClassName[0]);
                            int clockMethodKey = TextUtils.getOffsetAfter("", 0) + 61091;
                            char[] clockMethodChars = {};
                            Object[] clockMethodName = new Object[1];
                            decodeChars(clockMethodKey, clockMethodChars, clockMethodName);
                            // Reuses the cached result only while the stored time plus 1882 is not
                            // below the current reading of the reflectively called clock;
                            // otherwise it refreshes.
                            if (lastCheckTime + 1882L < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue()) {
                                break refreshState;
                            }
                        } catch (Exception e) {
                            // Any reflection failure in the freshness test becomes a
                            // RuntimeException, which stops the whole method.
                            throw new RuntimeException();
                        }
                        // Color.red(0) is 0, so the key is 130; the char sign term is 1 for any
                        // non-negative thread time, giving 10748.
                        int cachedClassKey = Color.red(0) + 130;
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        Class cachedClass = (Class) ClassResolver.resolve(cachedClassKey,
                                (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)
                                + 10747), View.MeasureSpec.makeMeasureSpec(0, 0) + 18);
                        byte stateNameA = (byte) (decodeTableB[5] - 1);
                        byte stateNameB = (byte) (stateNameA - 1);
                        // Loads the cached Object[] and skips the refresh by leaving stateReady
                        // with checkState set.
                        checkState = (Object[]) cachedClass.getField(decodeFromTableA(stateNameA, stateNameB, (byte) (stateNameB + 1))).get(null);
                        break stateReady;
                    }
                    int holderClassKey = 48371 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    char[] holderClassChars = {};
                    Object[] holderClassName = new Object[1];
                    decodeChars(holderClassKey, holderClassChars, holderClassName);
                    Class<?> holderClass = Class.forName((String) holderClassName[0]);
                    int holderMethodKey = View.resolveSizeAndState(0, 0, 0) + 32497;
                    char[] holderMethodChars = {};
                    Object[] holderMethodName = new Object[1];
                    decodeChars(holderMethodKey, holderMethodChars, holderMethodName);
                    // Gets a Context from a reflectively called static method; the application
                    // context is taken when one is returned.
                    Context context = (Context) holderClass.getMethod((String) holderMethodName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        // With no Context the whole check is skipped and the method goes straight
                        // to adding the bookmark.
                        break checkDone;
                    }
                    int lookupValue;
                    try {
                        Object[] lookupArgs = {this};
                        byte lookupClassA = (byte) decodeTableC[9];
                        byte lookupClassB = (byte) decodeTableC[25];
                        Object[] lookupClassName = new Object[1];
                        decodeFromTableC(lookupClassA, (byte) (lookupClassA | 0x24), lookupClassB, lookupClassName);
                        Class<?> lookupClass = Class.forName((String) lookupClassName[0]);
                        byte lookupMethodA = (byte) decodeTableC[9];
                        byte lookupMethodB = (byte) -decodeTableC[35];
                        byte lookupMethodC = (byte) decodeTableC[9];
                        Object[] lookupMethodName = new Object[1];
                        decodeFromTableC(lookupMethodA, lookupMethodB, lookupMethodC, lookupMethodName);
                        // Passes this controller to a reflectively named static method and keeps
                        // its Integer result as input to the next step.
                        lookupValue = ((Integer) lookupClass.getMethod((String) lookupMethodName[0], Object.class).invoke(null, lookupArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            // Rethrows the cause so an exception thrown inside the invoked method
                            // surfaces unwrapped rather than as InvocationTargetException.
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] computeArgs = new Object[3];
                        // Fills the arguments in reverse order to match the (Context, int, int)
                        // signature built below: the Context, the looked-up int and the constant
                        // 4.
                        computeArgs[2] = 4;
                        computeArgs[1] = lookupValue;
                        computeArgs[0] = context;
                        byte computeClassA = (byte) decodeTableA[69];
                        byte computeClassB = (byte) decodeTableA[57];
                        Class<?> computeClass = Class.forName(decodeFromTableB(computeClassA, computeClassB, (byte) computeClassB));
                        byte computeMethodA = (byte) decodeTableA[68];
                        byte computeMethodB = (byte) decodeTableA[59];
                        String computeMethodName = decodeFromTableB(computeMethodA, computeMethodB, (byte) computeMethodB);
                        Class[] parameterTypes = new Class[3];
                        byte contextTypeA = (byte) decodeTableC[25];
                        byte contextTypeB = (byte) -decodeTableC[32];
                        Object[] contextTypeName = new Object[1];
                        decodeFromTableC(contextTypeA, (byte) contextTypeA, contextTypeB, contextTypeName);
                        parameterTypes[0] = Class.forName((String) contextTypeName[0]);
                        parameterTypes[1] = int.class;
                        parameterTypes[2] = int.class;
                        // Stores the fresh result array in checkState, which the comparison after
                        // the labelled blocks reads.
                        checkState = (Object[]) computeClass.getMethod(computeMethodName, parameterTypes).invoke(null, computeArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Class cacheClass = (Class) ClassResolver.resolve(130
                            - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                            (char) (TextUtils.indexOf("", '0') + 10749), 18 - TextUtils.indexOf("", "", 0, 0));
                    byte stateNameA = (byte) (decodeTableB[5] - 1);
                    byte stateNameB = (byte) (stateNameA - 1);
                    // Writes the fresh result into the same static field that the cached path
                    // reads, so later calls within the time window can reuse it.
                    cacheClass.getField(decodeFromTableA(stateNameA, stateNameB, (byte) (stateNameB + 1))).set(null, checkState);
                    long currentTime;
                    try {
                        int clockClassKey = 63277 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        char[] clockClassChars = {};
                        Object[] clockClassName = new Object[1];
                        decodeChars(clockClassKey, clockClassChars, clockClassName);
                        Class<?> clockClass = Class.forName((String) clockClassName[0]);
                        int clockMethodKey = 61091 - Color.blue(0);
                        char[] clockMethodChars = {};
                        Object[] clockMethodName = new Object[1];
                        decodeChars(clockMethodKey, clockMethodChars, clockMethodName);
                        // Takes a new clock reading; a reflection failure again becomes a
                        // RuntimeException.
                        currentTime = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = currentTime;
                    int timeClassKey = 130 - View.combineMeasuredStates(0, 0);
                    long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                    ((Class) ClassResolver.resolve(timeClassKey,
                            (char) (10749 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)),
                            ExpandableListView.getPackedPositionGroup(0L) + 18)).getField(decodeFromTableA(timeNameA, timeNameB, timeNameC)).set(null, checkTime);
                }
                // checkState must hold int arrays at indices 0 and 1; only their first elements
                // are compared.
                int expected = ((int[]) checkState[1])[0];
                int actual = ((int[]) checkState[0])[0];
                if (actual != expected) {
                    List results = new ArrayList<>();
                    Object firstResult;
                    try {
                        Object[] resultArgs = {checkState};
                        int resultClassKey = 1154 - TextUtils.indexOf("", '0');
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        // On a mismatch, two reflectively named static methods each receive
                        // checkState, and their results are collected in a local list.
                        firstResult = ((Class) ClassResolver.resolve(resultClassKey,
                                (char) (52714 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)),
                                48 - Gravity.getAbsoluteGravity(0, 0)))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, resultArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(firstResult);
                    Object secondResult;
                    try {
                        Object[] resultArgs = {checkState};
                        secondResult = ((Class) ClassResolver.resolve(1155 - KeyEvent.keyCodeFromString(""),
                                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 52714),
                                48 - Color.red(0))).getMethod("IconCompatParcelizer", Object[].class).invoke(null, resultArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    results.add(secondResult);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            // Adds a bookmark for the page currently shown, and only when a document and a
            // non-negative page index exist.
            int pageIndex = this.pdfFragment.getPageIndex();
            if (this.document != null && pageIndex >= 0) {
                Bookmark bookmark = new Bookmark(pageIndex);
                // The provider returns the pending add operation, and nothing happens until it is
                // subscribed below.
                Workers workers = this.document.getBookmarkProvider().addBookmark(bookmark);
                PdfBookmark pdfBookmark = AndroidSchedulers.mainThread();
                Identifier.requireNonNull(pdfBookmark, "scheduler is null");
                // Wraps the add in CompletableObserveOn with the main-thread scheduler so the
                // observer is called on the main thread; the observer receives both this
                // controller and the new bookmark.
                CompletableHooks.wrap(new CompletableObserveOn(workers, pdfBookmark)).subscribe(new AddBookmarkObserver(this, bookmark));
            }
        } catch (Throwable thrown) {
            // Passes every Throwable, checked ones included, out of a method that declares none.
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean removeBookmark(Bookmark bookmark) {
        PdfDocument pdfDocument = this.document;
        // With no document the short-circuit returns false, and no event is sent through uf.c().
        boolean z = pdfDocument != null && pdfDocument.getBookmarkProvider().removeBookmark(bookmark);
        if (z) {
            uf.c().a("remove_bookmark").a(bookmark).a();
        }
        return z;
    }

    @Override
    public final void addBookmarkListener(BookmarkEvents.Listener bookmarkListener) {
        ik.a(bookmarkListener, "listener");
        // Replaces any earlier listener, because only one is kept.
        this.listener = bookmarkListener;
        PdfDocument pdfDocument = this.document;
        if (pdfDocument != null) {
            // Registers with the provider and the fragment again on each call, so a controller
            // that was removed earlier receives events again.
            pdfDocument.getBookmarkProvider().addBookmarkListener(this);
        }
        this.pdfFragment.addDocumentListener(this);
    }

    @Override
    public final void removeBookmarkListener(BookmarkEvents.Listener bookmarkListener) {
        ik.a(bookmarkListener, "listener");
        // Clears the listener whatever argument is given, since the argument goes only to ik.a.
        this.listener = null;
        PdfDocument pdfDocument = this.document;
        if (pdfDocument != null) {
            pdfDocument.getBookmarkProvider().removeBookmarkListener(this);
        }
        // Also leaves the fragment, so later document loads no longer reach this controller until
        // a listener is added again.
        this.pdfFragment.removeDocumentListener(this);
    }

    @Override
    public final void renameBookmark(Bookmark bookmark, String str) {
        // Locking on the bookmark keeps the compare, set and modified flag together while other
        // threads read or edit the same bookmark.
        synchronized (bookmark) {
            // TextUtils.equals treats two nulls as equal, so renaming a nameless bookmark to null
            // changes nothing.
            if (!TextUtils.equals(bookmark.name, str)) {
                bookmark.name = str;
                bookmark.modified = true;
                Bookmark.ChangeListener changeListener = bookmark.changeListener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        }
        // Runs outside the condition, so the rename event is sent even when the name was already
        // the same.
        uf.c().a("rename_bookmark").a(bookmark).a();
    }

    @Override
    public final void setBookmarkSortKey(Bookmark bookmark, int position) {
        synchronized (bookmark) {
            Number currentKey = bookmark.sortKey;
            // A null sort key always counts as a change; with a key of 2 and position 2, nothing
            // is marked or notified.
            if (currentKey == null || currentKey.intValue() != position) {
                bookmark.sortKey = position;
                bookmark.modified = true;
                Bookmark.ChangeListener changeListener = bookmark.changeListener;
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        }
        // As with renaming, this event is sent whether or not the key changed.
        uf.c().a("sort_bookmark").a(bookmark).a();
    }

    // Decodes an obfuscated string from decodeTableB.
    private static String decodeFromTableA(short start, int seed, short lengthKey) {
        // Sets the output length to lengthKey plus 4, so lengthKey 0 gives 4 bytes; the starting
        // index is start times 3 plus 4.
        int length = lengthKey + 4;
        int index = start * 3 + 4;
        // Sets the first byte, so seed 1 gives 119 - 5 = 114.
        int value = 119 - seed * 5;
        byte[] table = decodeTableB;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            index++;
            value = length + -value - 2;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                return new String(result, 0);
            }
            // Reads the delta at the current index before advancing, unlike decodeFromTableB, so
            // the first delta comes from start * 3 + 4.
            byte delta = table[index];
            index++;
            // Each following byte is the previous value minus the delta minus 2, and the byte cast
            // wraps any overflow.
            value = value + -delta - 2;
            position = next;
        }
    }

    // Decodes an obfuscated string from decodeTableC into out[0].
    private static void decodeFromTableC(byte lengthKey, int start, int seed, Object[] out) {
        byte[] table = decodeTableC;
        // Sets the output length, for example lengthKey 2 gives 23 - 14 = 9 bytes; lengthKey 4 or
        // more gives a negative size and throws NegativeArraySizeException.
        int length = 23 - lengthKey * 7;
        int index = start + 4;
        // Sets the first byte to 106 minus seed; each later byte subtracts the delta and a further
        // 4.
        int value = 106 - seed;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            value = index++ + -value - 4;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            result[position] = (byte) value;
            if (next == length) {
                // Returns the result through out[0] instead of a return value, matching how
                // decodeChars reports its result.
                out[0] = new String(result, 0);
                return;
            }
            byte delta = table[index];
            index++;
            value = value + -delta - 4;
            position = next;
        }
    }

    static {
        // Assigns the static final fields declared without initializers; decodeTableC and hashMask
        // are non-final and set here as well.
        decodeKeyA = 121;
        decodeTableB = new byte[]{};
        decodeKeyB = 144;
        decodeTableC = new byte[]{};
        slotCount = 95;
        // Supplies the mask that decodeChars mixes into every char.
        hashMask = -1869005108234882733L;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
        // declared RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
