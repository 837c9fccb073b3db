/*
 * Shows a PDF from a content URI inside the PDF library's PdfFragment and adds its own toolbar,
 * thumbnail bar, thumbnail grid, search view and annotation toolbars. A caller first builds the
 * fragment arguments with newBundleWithPdfFileUriAndNavDoc. onCreate runs five reflective state
 * checks, each reusing a cached result within a time window, and then creates the presenter and
 * sets the document source. onViewCreated adds the overlay views, the lifecycle callbacks forward
 * to the presenter, and the presenter gets this fragment as its view and drives the show, hide and
 * bind methods. The static configuration is written at bundle time and again in onCreate, and the
 * setXDocument methods read it.
 */
package com.prirero.android.pdf.showpdf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OneShotPreDrawListener;
import androidx.navigation.fragment.NavHostFragment;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageFitMode;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.configuration.page.PageScrollDirection;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.internal.ik;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.PdfThumbnailBar;
import com.pspdfkit.ui.PdfThumbnailGrid;
import com.pspdfkit.ui.inspector.PropertyInspectorCoordinatorLayout;
import com.pspdfkit.ui.inspector.annotation.AnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.annotation.AnnotationEditingInspectorController;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationEditingInspectorController;
import com.pspdfkit.ui.search.PdfSearchViewModular;
import com.pspdfkit.ui.search.SearchResultHighlighter;
import com.pspdfkit.ui.special_mode.controller.AnnotationCreationController;
import com.pspdfkit.ui.special_mode.controller.AnnotationEditingController;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar;
import com.pspdfkit.ui.toolbar.AnnotationEditingToolbar;
import com.pspdfkit.ui.toolbar.TextSelectionToolbar;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.pspdfkit.utils.PdfUtils;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.reraa17.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.PdfViewerContract;
import app.PdfViewerPresenter;
import app.QnAClickListener;
import guard.ChecksumMismatch;
import guard.CipherState;
import o.AnnotateButtonClickListener;
import o.ClassResolver;
import o.GridClickListener;
import o.PdfToolbar;
import o.SearchClickListener;
import o.ShareClickListener;
import o.ToolbarActions;
import o.TrHelper;

/**
 * Serves as both the PDF fragment and the view side of PdfViewerContract, and as the listener for
 * the toolbar button actions routed back from PdfToolbar.
 */
public class ShowPdfFragment extends PdfFragment implements PdfViewerContract.PdfView, ToolbarActions.Listener {

    /**
     * Bundle key for the document Uri; onCreate reads it back into pdfFileUri, so both sides must
     * use this same constant.
     */
    static final String PDF_FILE_URI_ARG = "pdf_file_uri_arg";
    /**
     * Bundle key for the serialized NavDoc; onCreate casts the stored value to DocumentNavDoc when
     * it builds the presenter.
     */
    static final String NAV_DOCUMENT_ARG = "nav_document_arg";
    /**
     * Bundle key under which the built PdfConfiguration is stored; onCreate reads it back into the
     * static pspdfConfiguration.
     */
    static final String PSPDFKIT_CONFIGURATION_ARG = "PSPDFKit.Configuration";
    /**
     * Bundle key that newBundleWithPdfFileUriAndNavDoc fills with a null string list.
     */
    static final String PSPDFKIT_CONTENT_SIGNATURES_ARG = "PSPDFKit.ContentSignatures";
    static final String PSPDFKIT_P_ARG = "";
    /**
     * Static, so every instance shares one configuration and the last writer wins: both
     * newBundleWithPdfFileUriAndNavDoc and onCreate assign it, and the thumbnail bar, grid and
     * search view read whichever value was written last.
     */
    private static PdfConfiguration pspdfConfiguration;

    // Encoded data used to rebuild the names looked up by the integrity checks.
    public static final byte[] TABLE_NAME_DATA = {};
    /**
     * Not read by any of the name decoders shown here.
     */
    public static final int TABLE_NAME_SEED = 255;
    public static final byte[] MEMBER_NAME_DATA = new byte[]{};
    /**
     * Combined with masks such as 0x2e and 0x174 to form seed arguments for decodeMemberName in
     * the checks in onCreate.
     */
    public static final int MEMBER_NAME_SEED = 216;
    /**
     * Byte table read only by decodeName, which rebuilds the class and method names used to
     * compute this fragment's identity value in the checks.
     */
    private static byte[] nameData = new byte[]{};
    /**
     * Masked with 0xf7 to form the offset argument passed to decodeName.
     */
    public static final int NAME_SEED = 44;
    /**
     * Masked key for decryptString; each entry is XORed with a 64-bit constant and cast to int, so
     * only the low 32 bits of that constant take effect.
     */
    private static int[] stringKey = new int[]{};

    private AnnotationEditingToolbar annotationEditingToolbar;
    private AnnotationCreationToolbar annotationCreationToolbar;
    private TextSelectionToolbar textSelectionToolbar;
    private PdfThumbnailBar pspdfThumbnailBar;
    private PdfSearchViewModular pspdfSearchViewModular;
    private PdfThumbnailGrid pspdfThumbnailGrid;
    /**
     * The presenter, created in onCreate; the lifecycle callbacks, the back handler and the
     * toolbar click callbacks all forward to it, so it must exist before onStart runs.
     */
    private PdfViewerContract.ViewUpdatePredicate userActionsListener;
    private ToolbarCoordinatorLayout toolbarCoordinatorLayout;
    private AnnotationCreationInspectorController annotationCreationInspectorController;
    private AnnotationEditingInspectorController annotationEditingInspectorController;
    /**
     * Created only by addToolbar(); the enable and disable methods for the buttons dereference it,
     * so they need addToolbar() to have run first.
     */
    private PdfToolbar pdfToolbar;
    /**
     * Custom action bar view holding the five buttons; removeToolbar detaches it from whatever
     * parent the action bar gave it.
     */
    private View actionBarButtonView;
    /**
     * Read from the arguments in onCreate; it feeds the document source and is attached again as
     * the share stream in showShareView.
     */
    private Uri pdfFileUri;
    /**
     * Draws search hits on the pages; it is added as a drawable provider in addSearchView and
     * removed in onDestroyView.
     */
    private SearchResultHighlighter highlighter;
    /**
     * Read only when an annotation creation controller is bound, so changing it has no effect
     * until the next bind.
     */
    private boolean isTextHighlightEnabled;

    /**
     * Last title asked for, kept so that onCreateOptionsMenu can apply it again after the menu is
     * rebuilt.
     */
    private String toolbarTitle;
    /**
     * Toolbar inflated in addToolbar(View); addSearchView measures its height, so it has to exist
     * before the search view is added.
     */
    private Toolbar toolbar;

    /**
     * Builds the arguments for a new instance: a horizontal, single-page, fit-to-screen
     * configuration where only highlight and note annotations can be edited, plus the Uri, the nav
     * doc and a fullscreen flag. It also stores the configuration in the static field as a side
     * effect.
     */
    public static Bundle newBundleWithPdfFileUriAndNavDoc(Uri uri, NavDoc navDoc) {
        // make configuration
        PdfConfiguration.Builder pspdfConfigBuilder = new PdfConfiguration.Builder();
        // Pages are laid out side by side and turned by horizontal swipes.
        PageScrollDirection scrollDirection = PageScrollDirection.HORIZONTAL;
        ik.a(scrollDirection, "orientation");
        pspdfConfigBuilder.scrollDirection = scrollDirection;
        pspdfConfigBuilder.read = false;
        pspdfConfigBuilder.RatingCompat = true;
        // One page is shown at a time rather than spreads.
        PageLayoutMode layoutMode = PageLayoutMode.SINGLE;
        ik.a(layoutMode, "mode");
        pspdfConfigBuilder.layoutMode = layoutMode;
        // Each page is scaled to fit the screen.
        PageFitMode fitMode = PageFitMode.FIT_TO_SCREEN;
        ik.a(fitMode, "mode");
        pspdfConfigBuilder.fitMode = fitMode;
        pspdfConfigBuilder.RemoteActionCompatParcelizer = false;
        // Only these two annotation types end up in the editable list given to the builder.
        List<AnnotationType> editableAnnotationTypes = Arrays.asList(AnnotationType.HIGHLIGHT, AnnotationType.NOTE);
        if (editableAnnotationTypes == null) {
            pspdfConfigBuilder.editableAnnotationTypes = new ArrayList<>();
        } else {
            pspdfConfigBuilder.editableAnnotationTypes = editableAnnotationTypes;
        }
        // Building freezes the builder settings into an immutable configuration; the same object
        // goes into the bundle below.
        pspdfConfiguration = pspdfConfigBuilder.build();

        // bundle it
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(PSPDFKIT_P_ARG, null);
        // Stored under the content signatures key with a null value.
        bundle.putStringArrayList(PSPDFKIT_CONTENT_SIGNATURES_ARG, null);
        // onCreate later replaces the static configuration with this parceled copy.
        bundle.putParcelable(PSPDFKIT_CONFIGURATION_ARG, pspdfConfiguration);
        // The NavDoc is stored as Serializable, so whatever type is passed here must survive
        // serialization and must be a DocumentNavDoc for the cast in onCreate to succeed.
        bundle.putSerializable(NAV_DOCUMENT_ARG, navDoc);
        // Read back in onCreate as pdfFileUri.
        bundle.putParcelable(PDF_FILE_URI_ARG, uri);
        // Fullscreen is true only when a nav doc is given and it reports fullscreen; a null nav
        // doc yields false.
        bundle.putBoolean("fullscreen", navDoc != null && navDoc.isFullscreen());
        return bundle;
    }

    /**
     * Runs the five checks before super.onCreate, so a failed check stops creation before the PDF
     * fragment sets anything up. After the checks it builds the presenter from the arguments and
     * sets the custom document source.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        // The single outer try routes every throwable, checked ones included, through sneakyThrow,
        // so reflective exceptions leave onCreate unchanged and undeclared.
        try {
            // Runtime integrity checks: each compares a stored result with a fresh one and fails on mismatch.
            long cpuTime = android.os.Process.getElapsedCpuTime();
            // The length of the decrypted class name depends on the sign of the process CPU time.
            int timeClassLength = 23 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
            Object[] timeClassOut = new Object[1];
            decryptString(timeClassLength, new int[]{}, timeClassOut);
            String timeClassName = (String) timeClassOut[0];
            // The time class and method names decrypted here are reused by every check to read the
            // current time through reflection.
            int timeMethodLength = TextUtils.getCapsMode("", 0, 0) + 15;
            Object[] timeMethodOut = new Object[1];
            decryptString(timeMethodLength, new int[]{}, timeMethodOut);
            String timeMethodName = (String) timeMethodOut[0];

            // Either loaded from the cached field or freshly computed and cached; either way the
            // comparison after firstCheck reads it.
            Object[] firstState;
            // The labeled blocks replace a method call: leaving firstCheck means a fresh cached
            // state was found, and leaving refreshFirst means the state must be recomputed.
            firstCheck: {
                // Any exit from this block falls through to the recompute path below it.
                refreshFirst: {
                    try {
                        int classIndex = Color.alpha(0) + 68;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class stateClass = (Class) ClassResolver.resolve(classIndex,
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                3 - View.MeasureSpec.makeMeasureSpec(0, 0));
                        // The field name is rebuilt from MEMBER_NAME_DATA at run time, so it has
                        // to match the field declared on the resolved class.
                        byte nameSeed = (byte) -MEMBER_NAME_DATA[102];
                        // Reads the timestamp of the last check from a static long field, so the
                        // time is shared by every instance in the process.
                        long lastCheck = stateClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -MEMBER_NAME_DATA[6])).getLong(null);
                        // A stored value of -1 means no check has run yet, so the state is
                        // recomputed.
                        if (lastCheck == -1L) {
                            break refreshFirst;
                        }
                        // The cached state counts as fresh for 1887 time units; for example, with
                        // a last check at 5000 it is reused up to 6887, and at 6888 the sum 6887
                        // is below the current time, so it is recomputed.
                        if (lastCheck + 1887L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break refreshFirst;
                        }
                    } catch (Exception e) {
                        // Any reflective failure while reading the timestamp turns into a bare
                        // RuntimeException with no cause or message.
                        throw new RuntimeException();
                    }
                    // Reached only when the timestamp is fresh; the cached state array is read
                    // from a static field on the resolved class.
                    int cachedIndex = ExpandableListView.getPackedPositionChild(0L) + 69;
                    char cachedKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    // The cast assumes the field holds an Object[] of two int arrays, which is the
                    // shape the recompute path stores below.
                    firstState = (Object[]) ((Class) ClassResolver.resolve(cachedIndex, cachedKey,
                            4 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)))
                            .getField(decodeMemberName((byte) 53, (byte) (MEMBER_NAME_SEED & 0x2e), (byte) MEMBER_NAME_DATA[108])).get(null);
                    // Skips the recompute path and goes straight to the comparison.
                    break firstCheck;
                }
                // Recompute path: a checker object is built with its no-argument constructor and
                // handed to a static check method.
                Object checker;
                try {
                    int checkerIndex = 196 - AndroidCharacter.getMirror('0');
                    char checkerKey = (char) View.combineMeasuredStates(0, 0);
                    long cpuTimeNow = android.os.Process.getElapsedCpuTime();
                    // Reflection wraps exceptions thrown by the constructor, so the catch below
                    // rethrows the cause to surface the original failure.
                    checker = ((Class) ClassResolver.resolve(checkerIndex, checkerKey,
                            20 - (cpuTimeNow < 0L ? -1 : cpuTimeNow == 0L ? 0 : 1)))
                            .getDeclaredConstructor((Class[]) null).newInstance((Object[]) null);
                } catch (Throwable e) {
                    // The cause is rethrown when present; this unwraps InvocationTargetException
                    // as well as any other throwable that carries a cause.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Result of the static check method; it becomes the expected value of the state
                // array.
                int checkResult;
                try {
                    Object[] checkArgs = {checker};
                    long realtime = SystemClock.elapsedRealtime();
                    // Both the class and the parameter type of the check method are resolved
                    // through ClassResolver from computed indexes and keys.
                    Class checkClass = (Class) ClassResolver.resolve(69 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1),
                            (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            3 - ExpandableListView.getPackedPositionType(0L));
                    byte nameSeed = (byte) MEMBER_NAME_DATA[9];
                    // Calls the check statically (a null receiver) with the checker as its only
                    // argument, and unboxes the returned Integer.
                    checkResult = (Integer) checkClass.getMethod(decodeMemberName((byte) 30, nameSeed, (byte) (nameSeed | 0x1b)),
                            (Class) ClassResolver.resolve(70 - TextUtils.lastIndexOf("", '0'),
                                    (char) (1383 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
                                    View.resolveSize(0, 0) + 35)).invoke(null, checkArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The actual slot is set to 0 and the expected slot to the result, so the check
                // passes only when the check method returned 0; a result of 5 compares 0 with 5
                // and fails.
                firstState = new Object[]{new int[1], new int[1]};
                ((int[]) firstState[0])[0] = 0;
                ((int[]) firstState[1])[0] = checkResult;
                ((Class) ClassResolver.resolve(68 - KeyEvent.keyCodeFromString(""),
                        (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3))
                        .getField(decodeMemberName((byte) 53, (byte) (MEMBER_NAME_SEED & 0x2e), (byte) MEMBER_NAME_DATA[108])).set(null, firstState);
                // Storing the current time after the state means later checks within the window
                // reuse the state just computed.
                long now;
                try {
                    // Reads the current time through the decrypted class and method, the same
                    // source used for the freshness test above.
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = now;
                Class timeClass = (Class) ClassResolver.resolve((KeyEvent.getMaxKeyCode() >> 16) + 68,
                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), ImageFormat.getBitsPerPixel(0) + 4);
                byte[] nameData = MEMBER_NAME_DATA;
                byte nameSeed = (byte) -nameData[102];
                // Writes the timestamp to the same field that the freshness test reads, which
                // restarts the window.
                timeClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -nameData[6])).set(null, checkTime);
            }
            // Slot 1 holds the expected value and slot 0 the actual value in every state array
            // handled here.
            int firstExpected = ((int[]) firstState[1])[0];
            int firstActual = ((int[]) firstState[0])[0];
            // On a mismatch onCreate does not return normally, so the fragment is never set up.
            if (firstActual != firstExpected) {
                // A ChecksumMismatch is built from the two values and a code, and the instance is
                // not kept.
                new ChecksumMismatch(firstActual, firstExpected, 4096);
                // Unboxing the null Integer throws NullPointerException while the arguments are
                // evaluated, before Toast.makeText runs.
                Toast.makeText(null, firstActual + ((Integer) null).intValue(), 1).show();
            }

            // Same pattern as the first check, but the check method also needs the application
            // context and an identity value for this fragment.
            secondCheck: {
                Object[] secondState;
                // Leaving cachedSecond means a fresh state was read from the cache.
                cachedSecond: {
                    // Any exit from this block forces a recompute.
                    refreshSecond: {
                        try {
                            int classIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 106;
                            double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            // Timestamp for this check, held in its own static field on a class
                            // resolved from a different index range than the first check.
                            long lastCheck = ((Class) ClassResolver.resolve(classIndex,
                                    (char) (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1),
                                    25 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)))
                                    .getField(decodeMemberName((byte) (MEMBER_NAME_SEED & 0x174), (byte) MEMBER_NAME_DATA[11], (byte) -MEMBER_NAME_DATA[34])).getLong(null);
                            // -1 marks a check that has never run.
                            if (lastCheck == -1L) {
                                break refreshSecond;
                            }
                            // Window of 1975 time units; a last check at 1000 stays valid until
                            // the current time passes 2975.
                            if (lastCheck + 1975L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break refreshSecond;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // Fresh path: the cached state array is read from a static field.
                        int cachedIndex = 106 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class cachedClass = (Class) ClassResolver.resolve(cachedIndex,
                                (char) ((realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1) - 1),
                                24 - Drawable.resolveOpacity(0, 0));
                        byte nameSeed = (byte) MEMBER_NAME_DATA[9];
                        // The field name is rebuilt with MEMBER_NAME_DATA[9] as the seed, so it
                        // has to line up with the name the store at the end of this block uses.
                        secondState = (Object[]) cachedClass.getField(decodeMemberName((byte) 30, nameSeed, (byte) (nameSeed | 0x1b))).get(null);
                        // The state is fresh, so the recompute is skipped.
                        break cachedSecond;
                    }
                    // The class and method that supply a Context are decrypted by name and called
                    // statically.
                    int contextClassLength = View.MeasureSpec.getMode(0) + 26;
                    Object[] contextClassOut = new Object[1];
                    decryptString(contextClassLength, new int[]{}, contextClassOut);
                    // Class.forName throws if the decrypted name does not resolve, and that
                    // propagates out of onCreate.
                    Class<?> contextHolder = Class.forName((String) contextClassOut[0]);
                    int contextMethodLength = 18 - Gravity.getAbsoluteGravity(0, 0);
                    Object[] contextMethodOut = new Object[1];
                    decryptString(contextMethodLength, new int[]{}, contextMethodOut);
                    // The static method is invoked with no arguments and its result is cast to
                    // Context.
                    Context context = (Context) contextHolder.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                    // Switching to the application context avoids holding a shorter-lived context
                    // in the check.
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // Without a context the whole check is skipped, with no comparison and no
                    // timestamp update.
                    if (context == null) {
                        break secondCheck;
                    }
                    // Identity value of this fragment, produced by a static method that takes an
                    // Object; the class and method names come from decodeName.
                    int identity;
                    try {
                        // This fragment is the only argument, so the value depends on this
                        // instance.
                        Object[] hashArgs = {this};
                        byte offsetArg = (byte) (NAME_SEED & 0xf7);
                        byte lengthArg = (byte) nameData[9];
                        byte valueArg = (byte) nameData[25];
                        Object[] hashClassOut = new Object[1];
                        decodeName(offsetArg, lengthArg, valueArg, hashClassOut);
                        Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                        byte methodArg = (byte) nameData[9];
                        Object[] hashMethodOut = new Object[1];
                        decodeName(21, methodArg, (byte) methodArg, hashMethodOut);
                        // The method is looked up with a single Object parameter and its Integer
                        // result is unboxed.
                        identity = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, hashArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Arguments are the context and the identity, in that order, matching the
                    // Context and int parameter types in the lookup.
                    try {
                        Object[] checkArgs = new Object[2];
                        checkArgs[1] = identity;
                        checkArgs[0] = context;
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        // The static method returns the state array directly instead of a single
                        // int.
                        secondState = (Object[]) ((Class) ClassResolver.resolve((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 106,
                                (char) View.resolveSizeAndState(0, 0, 0),
                                View.resolveSizeAndState(0, 0, 0) + 24))
                                .getMethod(decodeMemberName((byte) 53, (byte) (MEMBER_NAME_SEED & 0x2e), (byte) MEMBER_NAME_DATA[108]), Context.class,
                                        int.class).invoke(null, checkArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Caches the new state in the static field that the fresh path reads.
                    Class stateClass = (Class) ClassResolver.resolve(106 - (KeyEvent.getMaxKeyCode() >> 16),
                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            24 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                    byte nameSeed = (byte) MEMBER_NAME_DATA[9];
                    // The cached state has to be stored before the timestamp, so a fresh timestamp
                    // never points at an older state.
                    stateClass.getField(decodeMemberName((byte) 30, nameSeed, (byte) (nameSeed | 0x1b))).set(null, secondState);
                    // Reads the current time for the new timestamp.
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = now;
                    // Resolves the class that holds this check's timestamp field.
                    int timeIndex = 106 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    float minVolume = AudioTrack.getMinVolume();
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Class timeClass = (Class) ClassResolver.resolve(timeIndex,
                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                            (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 23);
                    byte timeSeed = (byte) (MEMBER_NAME_SEED & 0x174);
                    byte[] timeNameData = MEMBER_NAME_DATA;
                    // Restarts this check's freshness window.
                    timeClass.getField(decodeMemberName(timeSeed, (byte) timeNameData[11], (byte) -timeNameData[34])).set(null, checkTime);
                }
                // Expected value in slot 1, actual in slot 0.
                int secondExpected = ((int[]) secondState[1])[0];
                int secondActual = ((int[]) secondState[0])[0];
                // A mismatch throws a RuntimeException whose message is the actual value.
                if (secondActual != secondExpected) {
                    new ChecksumMismatch(secondActual, secondExpected, 512);
                    // Leaves through the outer catch and sneakyThrow unchanged.
                    throw new RuntimeException(String.valueOf(secondActual));
                }
            }

            // Same flow as the second check with a window of 1871 time units and a different
            // failure path.
            thirdCheck: {
                Object[] thirdState;
                cachedThird: {
                    refreshThird: {
                        try {
                            // The class index depends on the sign of the thread CPU time.
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class stateClass = (Class) ClassResolver.resolve((threadTime < -1L ? -1
                                    : threadTime == -1L ? 0 : 1) + 105,
                                    (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    android.os.Process.getGidForName("") + 25);
                            byte nameSeed = (byte) -MEMBER_NAME_DATA[102];
                            long lastCheck = stateClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -MEMBER_NAME_DATA[6])).getLong(null);
                            // -1 means no previous run.
                            if (lastCheck == -1L) {
                                break refreshThird;
                            }
                            // Window example: a last check at 200 stays valid until the current
                            // time passes 2071.
                            if (lastCheck + 1871L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break refreshThird;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class cachedClass = (Class) ClassResolver.resolve(105 - android.os.Process.getGidForName(""),
                                (char) KeyEvent.getDeadChar(0, 0), ExpandableListView.getPackedPositionChild(0L) + 25);
                        byte[] nameData = MEMBER_NAME_DATA;
                        // Fresh path: reads the cached state array.
                        thirdState = (Object[]) cachedClass.getField(decodeMemberName((byte) 83, (byte) -nameData[62], (byte) nameData[9])).get(null);
                        break cachedThird;
                    }
                    // Recompute path: decrypts the names of the context holder class and method.
                    int contextClassLength = Gravity.getAbsoluteGravity(0, 0) + 26;
                    Object[] contextClassOut = new Object[1];
                    decryptString(contextClassLength, new int[]{}, contextClassOut);
                    Class<?> contextHolder = Class.forName((String) contextClassOut[0]);
                    int contextMethodLength = KeyEvent.normalizeMetaState(0) + 18;
                    Object[] contextMethodOut = new Object[1];
                    decryptString(contextMethodLength, new int[]{}, contextMethodOut);
                    Context context = (Context) contextHolder.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // A null context skips this check entirely.
                    if (context == null) {
                        break thirdCheck;
                    }
                    // Same identity computation as in the second check, applied to this fragment.
                    int identity;
                    try {
                        Object[] hashArgs = {this};
                        byte offsetArg = (byte) (NAME_SEED & 0xf7);
                        byte lengthArg = (byte) nameData[9];
                        byte valueArg = (byte) nameData[25];
                        Object[] hashClassOut = new Object[1];
                        decodeName(offsetArg, lengthArg, valueArg, hashClassOut);
                        Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                        byte methodArg = (byte) nameData[9];
                        Object[] hashMethodOut = new Object[1];
                        decodeName(21, methodArg, (byte) methodArg, hashMethodOut);
                        identity = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, hashArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Calls the static check with the context and the identity and receives the
                    // state array.
                    try {
                        Object[] checkArgs = new Object[2];
                        checkArgs[1] = identity;
                        checkArgs[0] = context;
                        int checkIndex = 106 - Color.red(0);
                        float complexValue = TypedValue.complexToFloat(0);
                        thirdState = (Object[]) ((Class) ClassResolver.resolve(checkIndex,
                                (char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 24))
                                .getMethod(decodeMemberName((byte) (MEMBER_NAME_SEED & 0x174), (byte) MEMBER_NAME_DATA[11], (byte) -MEMBER_NAME_DATA[34]), Context.class,
                                        int.class).invoke(null, checkArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Resolves the class holding the cached state for this check.
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    long uptime = SystemClock.uptimeMillis();
                    Class stateClass = (Class) ClassResolver.resolve((scrollFriction > 0.0F ? 1
                            : scrollFriction == 0.0F ? 0 : -1) + 105,
                            (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                            23 - TextUtils.indexOf("", '0'));
                    byte[] nameData = MEMBER_NAME_DATA;
                    // Stores the new state before the timestamp.
                    stateClass.getField(decodeMemberName((byte) 83, (byte) -nameData[62], (byte) nameData[9])).set(null, thirdState);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = now;
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class timeClass = (Class) ClassResolver.resolve(107
                            - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                            (char) (-1 - android.os.Process.getGidForName("")),
                            23 - ExpandableListView.getPackedPositionChild(0L));
                    byte[] timeNameData = MEMBER_NAME_DATA;
                    byte nameSeed = (byte) -timeNameData[102];
                    // Writes the time of this check to restart its window.
                    timeClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -timeNameData[6])).set(null, checkTime);
                }
                // Expected in slot 1, actual in slot 0.
                int thirdExpected = ((int[]) thirdState[1])[0];
                int thirdActual = ((int[]) thirdState[0])[0];
                // On a mismatch every path throws: a negative actual gives
                // NegativeArraySizeException, and 0 or a positive value ends in an index of -1.
                if (thirdActual != thirdExpected) {
                    new ChecksumMismatch(thirdActual, thirdExpected, 4);
                    // For actual 3 this builds a three-element array.
                    int[] trap = new int[thirdActual];
                    // For actual 3, lastIndex is 2; for actual 0 it is -1 and the store below
                    // throws at once.
                    int lastIndex = thirdActual - 1;
                    trap[lastIndex] = 1;
                    // The product of two consecutive integers is even, so the index is always -1;
                    // for 3 it is 3*2%2-1 = -1, which throws ArrayIndexOutOfBoundsException before
                    // the Toast call.
                    Toast.makeText(null, trap[thirdActual * lastIndex % 2 - 1], 1).show();
                }
            }

            // Read after fourthCheck whether it came from the cache or was recomputed.
            Object[] fourthState;
            // Unlike the second and third checks, this one takes only the identity value and needs
            // no context.
            fourthCheck: {
                // The timestamp field name seed is kept across both paths, so the timestamp store
                // at the end uses the same name that was read here.
                byte timeSeed;
                refreshFourth: {
                    try {
                        float length = PointF.length(0.0F, 0.0F);
                        int classIndex = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 106;
                        char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        double quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class stateClass = (Class) ClassResolver.resolve(classIndex, classKey,
                                24 - (quartSec > 0.0 ? 1 : quartSec == 0.0 ? 0 : -1));
                        // Fixed seed for the timestamp field name of this check.
                        timeSeed = (byte) 53;
                        // Reads the last run time for this check.
                        long lastCheck = stateClass.getField(decodeMemberName(timeSeed, (byte) (MEMBER_NAME_SEED & 0x2e), (byte) MEMBER_NAME_DATA[108])).getLong(null);
                        if (lastCheck == -1L) {
                            break refreshFourth;
                        }
                        // Window of 2018 time units; a last check at 0 stays valid up to 2018.
                        if (lastCheck + 2018L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                            break refreshFourth;
                        }
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Class cachedClass = (Class) ClassResolver.resolve(ExpandableListView.getPackedPositionChild(0L) + 107,
                            (char) (ViewConfiguration.getEdgeSlop() >> 16),
                            24 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                    byte[] nameData = MEMBER_NAME_DATA;
                    byte nameSeed = (byte) nameData[9];
                    // Fresh path reads the cached state array.
                    fourthState = (Object[]) cachedClass.getField(decodeMemberName(nameSeed, (byte) nameSeed, (byte) -nameData[106])).get(null);
                    break fourthCheck;
                }
                // Recompute path: identity value of this fragment from the decoded static method.
                int identity;
                try {
                    Object[] hashArgs = {this};
                    byte offsetArg = (byte) (NAME_SEED & 0xf7);
                    byte lengthArg = (byte) nameData[9];
                    byte valueArg = (byte) nameData[25];
                    Object[] hashClassOut = new Object[1];
                    decodeName(offsetArg, lengthArg, valueArg, hashClassOut);
                    Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                    byte methodArg = (byte) nameData[9];
                    Object[] hashMethodOut = new Object[1];
                    decodeName(21, methodArg, (byte) methodArg, hashMethodOut);
                    identity = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, hashArgs)).intValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    // The only argument is the identity, matching the single int parameter in the
                    // lookup.
                    Object[] checkArgs = {identity};
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class checkClass = (Class) ClassResolver.resolve((realtimeNanos < 0L ? -1
                            : realtimeNanos == 0L ? 0 : 1) + 105, (char) TextUtils.indexOf("", "", 0),
                            24 - View.combineMeasuredStates(0, 0));
                    byte nameSeed = (byte) MEMBER_NAME_DATA[9];
                    // The static method returns the state array.
                    fourthState = (Object[]) checkClass.getMethod(decodeMemberName((byte) 30, nameSeed, (byte) (nameSeed | 0x1b)), int.class).invoke(null, checkArgs);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long uptime = SystemClock.uptimeMillis();
                // Resolves the class that caches this check's state.
                Class stateClass = (Class) ClassResolver.resolve((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 105,
                        (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 24);
                byte[] nameData = MEMBER_NAME_DATA;
                byte nameSeed = (byte) nameData[9];
                // Caches the state before the timestamp is written.
                stateClass.getField(decodeMemberName(nameSeed, (byte) nameSeed, (byte) -nameData[106])).set(null, fourthState);
                long now;
                try {
                    now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                Long checkTime = now;
                ((Class) ClassResolver.resolve((ViewConfiguration.getScrollDefaultDelay() >> 16) + 106,
                        (char) View.MeasureSpec.getMode(0), TextUtils.indexOf("", '0', 0, 0) + 25))
                        .getField(decodeMemberName(timeSeed, (byte) (MEMBER_NAME_SEED & 0x2e), (byte) MEMBER_NAME_DATA[108])).set(null, checkTime);
            }
            // Expected in slot 1, actual in slot 0.
            int fourthExpected = ((int[]) fourthState[1])[0];
            int fourthActual = ((int[]) fourthState[0])[0];
            // On a mismatch every path throws.
            if (fourthActual != fourthExpected) {
                // Expects a third slot holding a String; a shorter array or another type throws
                // here.
                new ArrayList<>().add((String) fourthState[2]);
                // (actual-1)*actual is even, so the modulus is 0 and the division throws
                // ArithmeticException; for actual 5, 4*5 is 20, 20%2 is 0, and 5/0 throws.
                Toast.makeText(null, fourthActual / ((fourthActual - 1) * fourthActual % 2), 0).show();
            }

            // The last check passes the context, the identity and the constant 4 to a method whose
            // class and method names come from decodeTableName.
            fifthCheck: {
                Object[] fifthState;
                cachedFifth: {
                    // Seed for the timestamp field name, shared by the read and the final store.
                    byte timeSeed;
                    refreshFifth: {
                        try {
                            Class stateClass = (Class) ClassResolver.resolve(130
                                    - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (char) (10748 - TextUtils.getCapsMode("", 0, 0)),
                                    View.combineMeasuredStates(0, 0) + 18);
                            // Fixed seed for this check's timestamp field name.
                            timeSeed = (byte) 83;
                            long lastCheck = stateClass.getField(decodeMemberName(timeSeed, (byte) -MEMBER_NAME_DATA[62], (byte) MEMBER_NAME_DATA[9])).getLong(null);
                            if (lastCheck == -1L) {
                                break refreshFifth;
                            }
                            // Window of 1906 time units.
                            if (lastCheck + 1906L < ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue()) {
                                break refreshFifth;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        Class cachedClass = (Class) ClassResolver.resolve(TextUtils.indexOf("", '0', 0, 0) + 131,
                                (char) (10748 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                                MotionEvent.axisFromString("") + 19);
                        byte[] nameData = MEMBER_NAME_DATA;
                        byte nameSeed = (byte) -nameData[102];
                        // Fresh path reads the cached state array.
                        fifthState = (Object[]) cachedClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -nameData[6])).get(null);
                        break cachedFifth;
                    }
                    // Recompute path: decrypts the context holder class and method names.
                    int contextClassLength = Gravity.getAbsoluteGravity(0, 0) + 26;
                    Object[] contextClassOut = new Object[1];
                    decryptString(contextClassLength, new int[]{}, contextClassOut);
                    Class<?> contextHolder = Class.forName((String) contextClassOut[0]);
                    int contextMethodLength = 18 - (ViewConfiguration.getScrollBarSize() >> 8);
                    Object[] contextMethodOut = new Object[1];
                    decryptString(contextMethodLength, new int[]{}, contextMethodOut);
                    Context context = (Context) contextHolder.getMethod((String) contextMethodOut[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    // A null context skips this check entirely.
                    if (context == null) {
                        break fifthCheck;
                    }
                    int identity;
                    try {
                        Object[] hashArgs = {this};
                        byte offsetArg = (byte) (NAME_SEED & 0xf7);
                        byte lengthArg = (byte) nameData[9];
                        byte valueArg = (byte) nameData[25];
                        Object[] hashClassOut = new Object[1];
                        decodeName(offsetArg, lengthArg, valueArg, hashClassOut);
                        Class<?> hashClass = Class.forName((String) hashClassOut[0]);
                        byte methodArg = (byte) nameData[9];
                        Object[] hashMethodOut = new Object[1];
                        decodeName(21, methodArg, (byte) methodArg, hashMethodOut);
                        identity = ((Integer) hashClass.getMethod((String) hashMethodOut[0], Object.class).invoke(null, hashArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        // Three arguments in order: context, identity, and the constant 4.
                        Object[] checkArgs = new Object[3];
                        checkArgs[2] = 4;
                        checkArgs[1] = identity;
                        checkArgs[0] = context;
                        // decodeTableName gets the same value for all three seeds here; only
                        // TABLE_NAME_DATA[19] - 1 differs from the method name seed below.
                        byte classSeed = (byte) (TABLE_NAME_DATA[19] - 1);
                        byte classArg = (byte) classSeed;
                        // The check class is loaded by name rather than through ClassResolver.
                        Class<?> checkClass = Class.forName(decodeTableName(classSeed, classArg, (byte) classArg));
                        byte methodSeed = (byte) TABLE_NAME_DATA[19];
                        byte methodArg = (byte) methodSeed;
                        // The method name uses TABLE_NAME_DATA[19] itself as its seed, one more
                        // than the class seed.
                        String methodName = decodeTableName(methodSeed, methodArg, (byte) methodArg);
                        Class[] paramTypes = new Class[3];
                        // The first parameter type is a class named by decodeName; the other two
                        // are int.
                        byte offsetArg = (byte) nameData[7];
                        byte lengthArg = (byte) nameData[25];
                        byte valueArg = (byte) -nameData[32];
                        Object[] paramClassOut = new Object[1];
                        decodeName(offsetArg, lengthArg, valueArg, paramClassOut);
                        // The first parameter type has to resolve, or Class.forName throws.
                        paramTypes[0] = Class.forName((String) paramClassOut[0]);
                        paramTypes[1] = int.class;
                        paramTypes[2] = int.class;
                        // The lookup needs exact parameter types, so the decoded class has to
                        // match the declared first parameter.
                        fifthState = (Object[]) checkClass.getMethod(methodName, paramTypes).invoke(null, checkArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Resolves the class that caches this check's state.
                    int stateIndex = 130 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    char stateKey = (char) (10748 - (android.os.Process.myTid() >> 22));
                    long uptime = SystemClock.uptimeMillis();
                    Class stateClass = (Class) ClassResolver.resolve(stateIndex, stateKey,
                            19 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                    byte[] nameData = MEMBER_NAME_DATA;
                    byte nameSeed = (byte) -nameData[102];
                    // Caches the new state.
                    stateClass.getField(decodeMemberName(nameSeed, (byte) (nameSeed | 0x14), (byte) -nameData[6])).set(null, fifthState);
                    long now;
                    try {
                        now = ((Long) Class.forName(timeClassName).getDeclaredMethod(timeMethodName).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long checkTime = now;
                    Class timeClass = (Class) ClassResolver.resolve(ExpandableListView.getPackedPositionChild(0L) + 131,
                            (char) (10748 - View.getDefaultSize(0, 0)), Gravity.getAbsoluteGravity(0, 0) + 18);
                    byte[] timeNameData = MEMBER_NAME_DATA;
                    // Restarts this check's freshness window.
                    timeClass.getField(decodeMemberName(timeSeed, (byte) -timeNameData[62], (byte) timeNameData[9])).set(null, checkTime);
                }
                // Expected in slot 1, actual in slot 0.
                int fifthExpected = ((int[]) fifthState[1])[0];
                int fifthActual = ((int[]) fifthState[0])[0];
                // On a mismatch two report values are produced from the state first, and then the
                // same array trap as the third check throws.
                if (fifthActual != fifthExpected) {
                    // Collects the two report results; the list is not used after the trap.
                    List<Object> reports = new ArrayList<>();
                    Object firstReport;
                    try {
                        Object[] reportArgs = {fifthState};
                        // Calls a static method taking Object[] with the whole state array as its
                        // single argument.
                        firstReport = ((Class) ClassResolver.resolve(ExpandableListView.getPackedPositionGroup(0L) + 1155,
                                (char) (52714 - TextUtils.indexOf("", "", 0, 0)),
                                (android.os.Process.myPid() >> 22) + 48))
                                .getMethod("RemoteActionCompatParcelizer", Object[].class).invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The first report is added before the second call, so a failure in the second
                    // still leaves the first in the list.
                    reports.add(firstReport);
                    Object secondReport;
                    try {
                        Object[] reportArgs = {fifthState};
                        long realtime = SystemClock.elapsedRealtime();
                        secondReport = ((Class) ClassResolver.resolve((realtime < 0L ? -1
                                : realtime == 0L ? 0 : 1) + 1154, (char) (View.resolveSize(0, 0) + 52714),
                                47 - TextUtils.indexOf("", '0', 0, 0)))
                                .getMethod("IconCompatParcelizer", Object[].class).invoke(null, reportArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Adds the second report result.
                    reports.add(secondReport);
                    // A negative actual throws NegativeArraySizeException here.
                    int[] trap = new int[fifthActual];
                    int lastIndex = fifthActual - 1;
                    trap[lastIndex] = 1;
                    // The index is actual*(actual-1)%2-1, always -1, so an
                    // ArrayIndexOutOfBoundsException ends onCreate.
                    Toast.makeText(null, trap[fifthActual * lastIndex % 2 - 1], 1).show();
                }
            }

            // Reached only once all five checks pass or are skipped; the PDF fragment's own setup
            // runs only after that.
            super.onCreate(savedInstanceState);
            // The cast to DocumentNavDoc throws if the bundle holds another NavDoc type; a null
            // value passes through as null.
            userActionsListener = new PdfViewerPresenter(this, (DocumentNavDoc) getArguments().getSerializable(NAV_DOCUMENT_ARG));
            // The Uri must be present for the data provider below.
            pdfFileUri = getArguments().getParcelable(PDF_FILE_URI_ARG);
            // Overwrites the shared static configuration with this instance's copy.
            pspdfConfiguration = getArguments().getParcelable(PSPDFKIT_CONFIGURATION_ARG);
            // The document is read through the content resolver from the Uri, so the caller must
            // pass a Uri the app can open.
            setCustomPdfSource(new DocumentSource(
                    new ContentResolverDataProvider(pdfFileUri)));
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw tells the compiler the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers the back handler once the activity exists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tying the callback to the view lifecycle owner removes it when the view is destroyed, so
        // an old view never handles back.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override public final void handleOnBackPressed() {
                // The presenter gets the first chance to consume back, for example to close an
                // overlay; only when it returns false does navigation go up.
                if (!userActionsListener.onBackPressed()) {
                    NavHostFragment.findNavController(ShowPdfFragment.this).navigateUp();
                }
            }
        });
    }

    /**
     * Adds overlays to the fragment's root view, which is cast to ViewGroup and given FrameLayout
     * params, in an order that sets stacking: the views added later draw on top.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The thumbnail bar goes first so that later overlays cover it.
        addBottomThumbnailBar(view);
        addThumbnailGrid(view);
        addToolbarCoordinator(view);
        // The toolbar must exist before addSearchView, which measures its height.
        addToolbar(view);
        // The search view is added last, so it draws above the other overlays when shown.
        addSearchView(view);

        // Sets the platform light background color on the root view.
        view.setBackgroundColor(getResources().getColor(android.R.color.background_light));
        // Needed for onCreateOptionsMenu to be called on this fragment.
        setHasOptionsMenu(true); // tell android we want to override the pspdfkit menu for this fragment
    }

    /**
     * Creates the top toolbar, colors it from the theme and installs it as the activity's support
     * action bar, which is what the show, hide and title methods act on.
     */
    private void addToolbar(View view) {
        // Inflated with a null parent, so the FrameLayout params below are the ones that count.
        toolbar = (Toolbar) getLayoutInflater().inflate(R.layout.toolbar, null);
        toolbar.setId(R.id.fragment_toolbar_id);
        // Reads navigation_bar.background_color from the default theme; the text is empty when the
        // path is missing.
        String toolbarColor = ThemeHelper.getInstance().requireTheme().getDefault().path("navigation_bar").path("background_color").asText();
        // parseColorOrNull gives null for text it cannot parse as a color.
        Number color = ThemeHelper.getInstance().parseColorOrNull(toolbarColor);
        // Without a parsed color the toolbar keeps the background from its layout.
        if (color != null) toolbar.setBackgroundColor(color.intValue());

        FrameLayout.LayoutParams pspdfToolbarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the toolbar to the top of the root view; setSupportActionBar then needs the host
        // activity to be a PrireRoActivity.
        pspdfToolbarLayoutParams.gravity = Gravity.TOP;

        ((ViewGroup) view).addView(toolbar, pspdfToolbarLayoutParams);
        ((PrireRoActivity) requireActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Adds the page thumbnail strip along the bottom edge.
     */
    private void addBottomThumbnailBar(View view) {
        pspdfThumbnailBar = new PdfThumbnailBar(requireContext());
        pspdfThumbnailBar.setId(R.id.pspdf_thumbnailbar_id);

        FrameLayout.LayoutParams pspdfThumbnailBarLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pspdfThumbnailBarLayoutParams.gravity = Gravity.BOTTOM;

        // Tapping a thumbnail turns the document to that page.
        pspdfThumbnailBar.setOnPageChangedListener((bar, pageIndex) -> setPageIndex(pageIndex));
        getResources();
        // ARGB 0x60000000 is black at alpha 0x60, about 38% opaque, so the page shows through the
        // bar.
        pspdfThumbnailBar.setBackgroundColor(0x60000000);
        ((ViewGroup) view).addView(pspdfThumbnailBar, pspdfThumbnailBarLayoutParams);

        // The bar needs document events to follow the current page; onDestroyView removes this
        // listener again.
        registerDocumentListener(pspdfThumbnailBar.getDocumentListener());
    }

    /**
     * Adds a full-size search overlay, hidden at first, and wires its results to the highlighter
     * and to page scrolling.
     */
    private void addSearchView(View view) {
        highlighter = new SearchResultHighlighter(requireContext());
        // The highlighter draws on the pages only after it is registered as a drawable provider.
        addDrawableProvider(highlighter);
        pspdfSearchViewModular = new PdfSearchViewModular(requireContext());
        pspdfSearchViewModular.setId(R.id.pspdf_searchview_modular_id);
        // GONE keeps the hidden search view out of layout until showSearchView.
        pspdfSearchViewModular.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pspdfSearchViewModular.setLayoutParams(layoutParams);

        /* Make sure that the SearchView is under the Toolbar by applying a proper top margin,
         * but leave everything below unobstructed.
         */
        OneShotPreDrawListener.add(toolbar, () -> {
            // On the toolbar's first pre-draw its height is known, and it is copied into the
            // search view's top margin.
            final FrameLayout.LayoutParams toolbarLP = (FrameLayout.LayoutParams) pspdfSearchViewModular.getLayoutParams();
            // The margin keeps the search view below the toolbar while it still fills the rest of
            // the screen.
            toolbarLP.topMargin = toolbar.getMeasuredHeight();
        });

        ((ViewGroup) view).addView(pspdfSearchViewModular);
        // Lets the search view follow document events; onDestroyView removes it.
        registerDocumentListener(pspdfSearchViewModular);
        // Connects search events to the highlighter and to scrolling.
        pspdfSearchViewModular.setSearchViewListener(new PdfSearchViewModular.Listener() {
            @Override public final void onSearchCleared() {
                highlighter.clearResults();
            }
            // The selection is passed to the highlighter even when it is null.
            @Override public final void onSearchResultSelected(SearchResult searchResult) {
                highlighter.setSelectedResult(searchResult);
                // A null result updates only the highlighter and does not scroll.
                if (searchResult != null) {
                    // Scrolls over 250 ms to the union of the hit's rectangles on its page.
                    scrollTo(PdfUtils.createPdfRectUnion(searchResult.textBlock.pageRects), searchResult.pageIndex, 250L, false);
                }
            }
            // Results arrive in batches and each batch is appended to the highlights.
            @Override public final void onMoreSearchResults(List<SearchResult> results) {
                highlighter.addResults(results);
            }
        });
    }

    /**
     * Adds the full-screen thumbnail grid, invisible until showGridView.
     */
    private void addThumbnailGrid(View view) {
        pspdfThumbnailGrid = new PdfThumbnailGrid(requireContext());
        pspdfThumbnailGrid.setId(R.id.pspdf_thumbnail_grid_id);
        pspdfThumbnailGrid.setClipToPadding(false);
        // 0 is the platform's left-to-right layout direction, fixing the grid order regardless of
        // locale.
        pspdfThumbnailGrid.setLayoutDirection(0);

        FrameLayout.LayoutParams pspdfThumbnailGridLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // INVISIBLE, unlike GONE, still lays the grid out, so show does not need a new layout
        // pass.
        pspdfThumbnailGrid.setVisibility(View.INVISIBLE);
        ((ViewGroup) view).addView(pspdfThumbnailGrid, pspdfThumbnailGridLayoutParams);

        // The grid follows document events; onDestroyView removes it.
        registerDocumentListener(pspdfThumbnailGrid);
        // Picking a page jumps there and closes the grid.
        pspdfThumbnailGrid.setOnPageClickListener((grid, pageIndex) -> {
            setPageIndex(pageIndex);
            grid.hide();
        });
    }

    /**
     * Builds the host for contextual toolbars and the annotation inspector overlay.
     */
    private void addToolbarCoordinator(View view) {
        FrameLayout container = new FrameLayout(requireContext());
        container.setId(R.id.pspdf_toolbar_coordinator_container_id);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The coordinator is what displays whichever contextual toolbar a bind method chooses.
        toolbarCoordinatorLayout = new ToolbarCoordinatorLayout(requireContext());
        container.addView(toolbarCoordinatorLayout);
        ((ViewGroup) view).addView(container, layoutParams);

        // The three toolbars are not added here; the bind methods show them through the
        // coordinator.
        annotationCreationToolbar = new AnnotationCreationToolbar(requireContext());
        textSelectionToolbar = new TextSelectionToolbar(requireContext());
        annotationEditingToolbar = new AnnotationEditingToolbar(requireContext());

        // One inspector overlay is shared by both inspector controllers below.
        PropertyInspectorCoordinatorLayout annotationOverlay = new PropertyInspectorCoordinatorLayout(requireContext());
        // Elevation 16 draws the inspector above views with lower elevation.
        annotationOverlay.setElevation(16f);
        ((ViewGroup) view).addView(annotationOverlay);

        // Both controllers are built from the same context and overlay.
        annotationEditingInspectorController = new DefaultAnnotationEditingInspectorController(requireContext(), annotationOverlay);
        annotationCreationInspectorController = new DefaultAnnotationCreationInspectorController(requireContext(), annotationOverlay);
    }

    /**
     * The presenter sets up the view after the PDF fragment has started.
     */
    @Override public void onStart() {
        super.onStart();
        userActionsListener.setupView();
    }

    /**
     * Restores what onPause saved and hid.
     */
    @Override public void onResume() {
        super.onResume();
        userActionsListener.restoreViews();
    }

    /**
     * The presenter saves and hides view state; onResume restores it.
     */
    @Override public void onPause() {
        super.onPause();
        userActionsListener.rememberAndHideViews();
    }

    /**
     * Resets the view at stop, after the PDF fragment's own onStop.
     */
    @Override public void onStop() {
        super.onStop();
        userActionsListener.resetView();
    }

    // The views added in onViewCreated are made again with the next view, so the old ones stop
    // listening to the document here.
    @Override public void onDestroyView() {
        // Uses the same listener object that was registered, so the removal matches.
        unregisterDocumentListener(pspdfThumbnailBar.getDocumentListener());
        unregisterDocumentListener(pspdfThumbnailGrid);
        unregisterDocumentListener(pspdfSearchViewModular);
        removeDrawableProvider(highlighter);
        super.onDestroyView();
    }

    /**
     * Replaces the PDF fragment's menu with an empty one and keeps the custom action bar title.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes every item that super added.
        menu.clear();
        // Applies the cached title again, since it may have been set before the menu existed.
        setToolbarTitle(toolbarTitle);
    }

    /**
     * Reports false when the fragment has no activity.
     */
    @Override public boolean isToolbarVisible() {
        return getActivity() != null && ((PrireRoActivity) getActivity()).getSupportActionBar().isShowing();
    }

    /**
     * Nothing happens when the fragment is detached.
     */
    @Override public void showToolbar() {
        if (getActivity() != null) ((PrireRoActivity) getActivity()).getSupportActionBar().show();
    }

    @Override public void hideToolbar() {
        if (getActivity() != null) ((PrireRoActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override public boolean isThumbnailBarVisible() {
        return pspdfThumbnailBar.getVisibility() == View.VISIBLE;
    }

    @Override public void showThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.VISIBLE);
    }

    @Override public void hideThumbnailBar() {
        pspdfThumbnailBar.setVisibility(View.GONE);
    }

    /**
     * Fills the action bar with a custom view of five buttons and binds each one to a listener
     * that holds the shared PdfToolbar.
     */
    @Override public void addToolbar() {
        // Nothing happens without an activity or an action bar, and pdfToolbar stays as it was.
        if (getActivity() == null) return;
        ActionBar actionBar = ((PrireRoActivity) getActivity()).getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // PdfToolbar receives this fragment, so the button listeners can call back into it.
        pdfToolbar = new PdfToolbar(this);
        View customNavView = getActivity().getLayoutInflater().inflate(R.layout.doc_actionbar, null);
        pdfToolbar.searchButton = customNavView.findViewById(R.id.searchButton);
        pdfToolbar.gridButton = customNavView.findViewById(R.id.gridButton);
        pdfToolbar.annotateButton = customNavView.findViewById(R.id.annotateButton);
        pdfToolbar.qaButton = customNavView.findViewById(R.id.qaButton);
        pdfToolbar.shareButton = customNavView.findViewById(R.id.shareButton);
        // Each click listener wraps the same PdfToolbar instance.
        pdfToolbar.searchButton.setOnClickListener(new SearchClickListener(pdfToolbar));
        pdfToolbar.gridButton.setOnClickListener(new GridClickListener(pdfToolbar));
        pdfToolbar.annotateButton.setOnClickListener(new AnnotateButtonClickListener(pdfToolbar));
        pdfToolbar.qaButton.setOnClickListener(new QnAClickListener(pdfToolbar));
        pdfToolbar.shareButton.setOnClickListener(new ShareClickListener(pdfToolbar));

        // Kept so that removeToolbar can detach it later.
        actionBarButtonView = customNavView;
        // A second call creates a new PdfToolbar and sets a new custom view.
        actionBar.setCustomView(actionBarButtonView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches the custom button view; once it has no parent, later calls do nothing.
     */
    @Override public void removeToolbar() {
        if (actionBarButtonView != null && actionBarButtonView.getParent() != null) {
            ((ViewGroup) actionBarButtonView.getParent()).removeView(actionBarButtonView);
        }
    }

    /**
     * Stores the title even when detached, so onCreateOptionsMenu can apply it later.
     */
    @Override public void setToolbarTitle(String title) {
        this.toolbarTitle = title;
        if (getActivity() == null) return;
        ActionBar actionBar = ((PrireRoActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle(title);
    }

    /**
     * Needs pdfToolbar from addToolbar().
     */
    @Override public void enableGrid() {pdfToolbar.gridButton.setVisibility(View.VISIBLE);}

    @Override public void disableGrid() {pdfToolbar.gridButton.setVisibility(View.GONE);}

    @Override public void enableSearch() {pdfToolbar.searchButton.setVisibility(View.VISIBLE);}

    @Override public void disableSearch() {pdfToolbar.searchButton.setVisibility(View.GONE);}

    @Override public void enableSharing() {pdfToolbar.shareButton.setVisibility(View.VISIBLE);}

    @Override public void disableSharing() {pdfToolbar.shareButton.setVisibility(View.GONE);}

    @Override public void enableEdit() {pdfToolbar.annotateButton.setVisibility(View.VISIBLE);}

    @Override public void disableEdit() {pdfToolbar.annotateButton.setVisibility(View.GONE);}

    /**
     * Only sets the flag; the highlight button changes on the next
     * bindAnnotationCreationController.
     */
    @Override public void enableTextHighlight() {
        isTextHighlightEnabled = true;
    }

    @Override public void disableTextHighlight() {
        isTextHighlightEnabled = false;
    }

    /**
     * Shows the question button; needs pdfToolbar from addToolbar().
     */
    public void enableQnA() {pdfToolbar.qaButton.setVisibility(View.VISIBLE);}

    @Override public void disableQnA() {pdfToolbar.qaButton.setVisibility(View.GONE);}

    /**
     * Asks the grid itself rather than checking its View visibility.
     */
    @Override public boolean isGridViewVisible() {
        return pspdfThumbnailGrid.isDisplayed();
    }

    @Override public void showGridView() {
        pspdfThumbnailGrid.show();
    }

    @Override public void hideGridView() {
        pspdfThumbnailGrid.hide();
    }

    @Override public boolean isSearchViewVisible() {
        return pspdfSearchViewModular.isDisplayed();
    }

    @Override public void showSearchView() {
        pspdfSearchViewModular.show();
    }

    @Override public void hideSearchView() {
        pspdfSearchViewModular.hide();
    }

    /**
     * True whenever the coordinator shows any contextual toolbar, which includes the editing and
     * text selection toolbars.
     */
    @Override public boolean isCreationViewVisible() {
        return toolbarCoordinatorLayout.isDisplayingContextualToolbar();
    }

    /**
     * Enters the PDF fragment's annotation creation mode.
     */
    @Override public void showCreationView() {
        enterAnnotationCreationMode();
    }

    /**
     * Leaves whichever mode is active, not only creation.
     */
    @Override public void hideCreationView() {
        exitCurrentlyActiveMode();
    }

    /**
     * Opens a chooser to send the PDF, with the given path as subject and text.
     */
    @Override public void showShareView(String path) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, path);
        shareIntent.putExtra(Intent.EXTRA_TEXT, path);
        // Shares the document's Uri rather than the path string.
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfFileUri);
        shareIntent.setType("application/pdf");
        // Grants read access on the Uri to the app the user picks.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (getActivity() != null) {
            // Started from the activity, so the result comes back to the activity's
            // onActivityResult with this request code.
            getActivity().startActivityForResult(
                    Intent.createChooser(shareIntent, TrHelper.getInstance().translate("general.share_using")), 27083);
        }
    }

    @Override public void showToastMessage(String toastMessage) {
        Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets the system pick the orientation; nothing happens when detached.
     */
    @Override public void setOrientationUnspecified() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override public void setOrientationPortraitMode() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Binds the controller to the inspector and the creation toolbar, shows the toolbar, then
     * applies the highlight setting.
     */
    @Override public void bindAnnotationCreationController(AnnotationCreationController annotationCreationController) {
        if (annotationCreationInspectorController != null) annotationCreationInspectorController.bindController(annotationCreationController);
        // The toolbar is bound only when both it and the coordinator exist.
        if (annotationCreationToolbar != null && toolbarCoordinatorLayout != null) {
            annotationCreationToolbar.bindController(annotationCreationController);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationCreationToolbar, true);
        }
        // Runs after binding, so the highlight item can be found in the toolbar.
        enableOrDisableTextHighlight();
    }

    /**
     * Shows or hides the highlight item in the creation toolbar according to
     * isTextHighlightEnabled.
     */
    private void enableOrDisableTextHighlight() {
        // Needs annotationCreationToolbar to be non-null.
        View highlightButton = annotationCreationToolbar.findViewById(R.id.pspdf__annotation_creation_toolbar_item_highlight);
        // If the toolbar has no such item, nothing changes.
        if (highlightButton != null) {
            if (this.isTextHighlightEnabled) {
                highlightButton.setVisibility(View.VISIBLE);
            } else {
                highlightButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the shown toolbar before unbinding, so it is not left on screen without a
     * controller.
     */
    @Override public void unbindAnnotationCreationController() {
        // The true flag asks for an animated removal, matching the animated display in the bind
        // methods.
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationCreationToolbar.unbindController();
        annotationCreationInspectorController.unbindController();
    }

    /**
     * Binds editing to the inspector and the toolbar and shows it, mirroring the creation binding
     * but without the highlight step.
     */
    @Override public void bindAnnotationEditingController(AnnotationEditingController annotationEditingController) {
        if (annotationEditingInspectorController != null) annotationEditingInspectorController.bindController(annotationEditingController);
        if (annotationEditingToolbar != null && toolbarCoordinatorLayout != null) {
            annotationEditingToolbar.bindController(annotationEditingController);
            toolbarCoordinatorLayout.displayContextualToolbar(annotationEditingToolbar, true);
        }
    }

    /**
     * Removes the toolbar, then unbinds the toolbar and the inspector.
     */
    @Override public void unbindAnnotationEditingController() {
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        annotationEditingToolbar.unbindController();
        annotationEditingInspectorController.unbindController();
    }

    /**
     * Text selection has a toolbar only, with no inspector.
     */
    @Override public void bindTextSelectionController(TextSelectionController textSelectionController) {
        if (textSelectionToolbar != null && toolbarCoordinatorLayout != null) {
            textSelectionToolbar.bindController(textSelectionController);
            toolbarCoordinatorLayout.displayContextualToolbar(textSelectionToolbar, true);
        }
    }

    /**
     * Removes the toolbar, then unbinds its controller.
     */
    @Override public void unbindTextSelectionController() {
        toolbarCoordinatorLayout.removeContextualToolbar(true);
        textSelectionToolbar.unbindController();
    }

    /**
     * Uses the static configuration, which holds whichever configuration was written last.
     */
    @Override public void setThumbnailBarDocument(PdfDocument document) {
        pspdfThumbnailBar.setDocument(document, pspdfConfiguration);
    }

    @Override public void setModularSearchViewDocument(PdfDocument document) {
        pspdfSearchViewModular.setDocument(document, pspdfConfiguration);
    }

    @Override public void setThumbnailGridDocument(PdfDocument document) {
        pspdfThumbnailGrid.setDocument(document, pspdfConfiguration);
    }

    /**
     * Forwards to the PDF fragment's listener list, which addBottomThumbnailBar, addSearchView and
     * addThumbnailGrid also use.
     */
    @Override public void registerDocumentListener(DocumentListener listener) {
        addDocumentListener(listener);
    }

    @Override public void unregisterDocumentListener(DocumentListener listener) {
        removeDocumentListener(listener);
    }

    /**
     * Forwards the presenter's listener to the PDF fragment.
     */
    @Override public void registerAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        addOnAnnotationCreationModeChangeListener(listener);
    }

    @Override public void unregisterAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        removeOnAnnotationCreationModeChangeListener(listener);
    }

    @Override public void registerAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        addOnAnnotationEditingModeChangeListener(listener);
    }

    @Override public void unregisterAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        removeOnAnnotationEditingModeChangeListener(listener);
    }

    @Override
    public void registerTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) {
        addOnTextSelectionModeChangeListener(listener);
    }

    @Override
    public void unregisterTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) {
        removeOnTextSelectionModeChangeListener(listener);
    }

    /**
     * Toolbar button callbacks pass straight to the presenter, which decides what to show.
     */
    @Override public void onSearchClicked() {userActionsListener.toggleSearchView();}

    @Override public void onGridClicked() {userActionsListener.toggleGridView();}

    @Override public void onEditClicked() {userActionsListener.onTextAnnotationRequested();}

    @Override public void onShareClicked() {userActionsListener.onShare();}

    // Decrypts the given blocks with the masked string key and keeps the first length chars.
    private static void decryptString(int length, int[] data, Object[] out) {
        // Holds the two 32-bit halves and the block index while blocks are processed.
        CipherState state = new CipherState();
        char[] block = new char[4];
        // Each pair of ints yields four chars, so the output holds twice as many chars as there
        // are ints.
        char[] result = new char[data.length << 1];
        int[] key = stringKey;
        // The stored key is kept masked and only unmasked on this local copy.
        if (key != null) {
            int keyLength = key.length;
            int[] unmasked = new int[keyLength];
            for (int k = 0; k < keyLength; k++) {
                // The long constant is XORed and then cast to int, so only its low 32 bits matter.
                unmasked[k] = (int) (key[k] ^ 0x37b0d591347c54c2L);
            }
            key = unmasked;
        }
        // Cloned because updateKeys changes the array, and the stored key has to stay the same for
        // later calls.
        int[] roundKeys = (int[]) key.clone();
        state.index = 0;
        // The index steps by 2 ints per block, so data needs an even length or the read of index+1
        // fails.
        while (state.index < data.length) {
            block[0] = (char) (data[state.index] >> 16);
            block[1] = (char) data[state.index];
            block[2] = (char) (data[state.index + 1] >> 16);
            block[3] = (char) data[state.index + 1];
            // Each int is split into two 16-bit chars and joined again, so left and right are the
            // two ints.
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            // The keys advance before every block, so the same block decrypts differently at
            // different positions.
            CipherState.updateKeys(roundKeys);
            // Sixteen rounds: XOR a round key into left, mix the result into right, then swap the
            // halves.
            for (int round = 0; round < 16; round++) {
                state.left ^= roundKeys[round];
                state.right = CipherState.roundFunction(state.left) ^ state.right;
                int swap = state.left;
                state.left = state.right;
                state.right = swap;
            }
            // Undoes the last round's swap.
            int swap = state.left;
            state.left = state.right;
            state.right = swap;
            // Final whitening uses round keys 16 and 17, so the key needs at least 18 entries.
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            // Unsigned shifts split each half into two chars without sign extension.
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            // The keys advance again after each block.
            CipherState.updateKeys(roundKeys);
            // Chars are written at twice the block index, four per block.
            result[state.index << 1] = block[0];
            result[(state.index << 1) + 1] = block[1];
            result[(state.index << 1) + 2] = block[2];
            result[(state.index << 1) + 3] = block[3];
            state.index += 2;
        }
        // Only the first length chars are kept, so length must not exceed twice the number of
        // ints.
        out[0] = new String(result, 0, length);
    }

    // Rebuilds a member name from MEMBER_NAME_DATA.
    private static String decodeMemberName(short offset, short start, byte length) {
        // The data is read from index 87 - offset onward.
        int index = 87 - offset;
        byte[] data = MEMBER_NAME_DATA;
        // The output is always four bytes longer than the length argument; a length of 2 gives 6
        // bytes.
        int size = length + 4;
        // The first byte is start + 65.
        int value = start + 65;
        byte[] bytes = new byte[size];
        int current = size - 1;
        int pos = 0;
        done: {
            int step;
            int end;
            if (data == null) {
                step = index;
                end = current;
            } else {
                // The first byte is written before any table byte is read.
                bytes[pos] = (byte) value;
                if (pos == current) {
                    break done;
                }
                pos++;
                step = data[index];
                end = current;
                current = value;
            }
            while (true) {
                index++;
                // Each following byte is the previous value minus the table byte plus 2.
                current = current + -step + 2;
                bytes[pos] = (byte) current;
                // Stops after writing the last position.
                if (pos == end) {
                    break;
                }
                pos++;
                step = data[index];
            }
        }
        // This String constructor sets each char to the byte taken as unsigned with a high byte of
        // 0, so the output is Latin-1.
        return new String(bytes, 0);
    }

    // Rebuilds a name from TABLE_NAME_DATA.
    private static String decodeTableName(short valueSeed, int indexSeed, short lengthSeed) {
        // The start index is derived from indexSeed and steps by 19 per unit; a seed of 1 gives 3,
        // and reading begins one past it.
        int index = 22 - indexSeed * 19;
        // The length drops by 5 per unit of lengthSeed; a seed of 2 gives 15.
        int length = 25 - lengthSeed * 5;
        byte[] data = TABLE_NAME_DATA;
        // The first character is 111 - 38 * valueSeed; a seed of 1 gives 73.
        int value = 111 - valueSeed * 38;
        byte[] bytes = new byte[length];
        int pos = 0;
        if (data == null) {
            value = value + length - 4;
        }
        while (true) {
            // The index moves ahead before the table read below, so the first byte read is at
            // index + 1.
            index++;
            int next = pos + 1;
            bytes[pos] = (byte) value;
            // Returns once length bytes have been written.
            if (next == length) {
                return new String(bytes, 0);
            }
            // Each next value adds the table byte and subtracts 4.
            value = value + data[index] - 4;
            pos = next;
        }
    }

    // Rebuilds a name from nameData.
    private static void decodeName(int offset, short lengthSeed, int valueSeed, Object[] out) {
        // Reading starts at offset + 5, because the index moves ahead before each table read.
        int index = offset + 4;
        // The length drops by 7 per unit of lengthSeed; a seed of 1 gives 16.
        int length = 23 - lengthSeed * 7;
        byte[] data = nameData;
        // The first byte is 106 - valueSeed.
        int value = 106 - valueSeed;
        byte[] bytes = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (data == null) {
            value = index - value - 4;
        }
        while (true) {
            pos++;
            bytes[pos] = (byte) value;
            index++;
            // The result goes into out[0] once the last position is written.
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            // Each next value subtracts the table byte and 4.
            value = value - data[index] - 4;
        }
    }

    @Override public void onQnAClicked() {}

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the original throwable is thrown as
        // is, checked ones included, without a throws clause on the caller.
        throw (T) thrown;
    }
}
