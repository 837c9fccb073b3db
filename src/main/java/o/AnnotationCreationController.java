/*
 * Shows a property inspector for whichever annotation creation tool is active in a bound
 * PdfFragment. bind() unbinds any previous fragment, stores the new one with a fresh t0, registers
 * this controller and a creation-mode listener with the fragment, then fills and refreshes the
 * inspector; unbind() undoes these steps and hides it. pdfFragment and inspectorController are set
 * together in bind() and cleared together in unbind(), and every inspector update needs both to be
 * present. The listener rebuilds the inspector on mode changes. When creation mode ends, it runs a
 * reflective counter check before hiding.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.pspdfkit.internal.kk;
import com.pspdfkit.internal.s0;
import com.pspdfkit.internal.t0;
import com.pspdfkit.ui.inspector.PropertyInspector;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;

import java.util.List;

public final class AnnotationCreationController extends BaseInspectorController implements AnnotationInspectorController {
    /**
     * Null whenever the controller is unbound, and isBound() reports exactly this.
     */
    private PdfFragment pdfFragment;
    /**
     * Created anew from the fragment on each bind() and set to null in unbind(); updateInspector()
     * and hasInspectorViews() treat null as having nothing to show.
     */
    private t0 inspectorController;
    /**
     * The same instance is added in bind() and removed in unbind(), so the removal always matches
     * the registration.
     */
    private final AnnotationCreationListener.Callback creationListener;
    /**
     * Built once per controller in the constructor and passed to the inspector's read() on every
     * successful update.
     */
    private final PropertyInspector.RemoteActionCompatParcelizer inspectorView;

    public AnnotationCreationController(Context context, InspectorCoordinator coordinator) {
        super(context, coordinator);
        AnnotationCreationController controller = this;
        creationListener = new AnnotationCreationListener.Callback() {
            public static final byte[] nameData = {};
            public static final int nameSeed;
            private static char[] cipherTable;
            private static char encodedGridSize;

            static {
                nameSeed = 109;
                cipherTable = new char[]{};
                encodedGridSize = '\u5def';
            }

            @Override
            public final void onChangeAnnotationCreationMode(PdfFragment fragment) {
                // A tool or variant switch can change which inspector views apply, so the content
                // is rebuilt instead of kept.
                controller.updateInspector();
            }

            @Override
            public final void onExitAnnotationCreationMode(PdfFragment fragment) {
                // Every throwable from the body goes through rethrowUnchecked, so checked
                // exceptions raised by reflection leave this method unchanged without a throws
                // clause.
                try {
                    // Checks the stored counters before hiding the inspector.
                    Object[] counters;
                    // The counters array is filled on one of two paths. Falling through the inner
                    // block reuses the array already stored in a static field. Breaking out of it
                    // builds a new array and stores it.
                    check: {
                        byte nameSizeSeed;
                        byte nameValueSeed;
                        refresh: {
                            try {
                                // complexToFloat(0) is 0, so the sign term is 0 and the id is 68.
                                // Shifting the double-tap timeout right by 16 gives 0 for any
                                // value below 65536, and combineMeasuredStates(0, 0) is 0, so the
                                // lookup is (68, 0, 3).
                                float complexValue = TypedValue.complexToFloat(0);
                                Class stateClass = (Class) ClassTable.lookup((complexValue > 0.0F ? 1
                                        : complexValue == 0.0F ? 0 : -1) + 68,
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        3 - View.combineMeasuredStates(0, 0));
                                // With a size seed of 26, decodeName produces 31 - 26 = 5 bytes;
                                // the value seed is one more than the size seed.
                                nameSizeSeed = (byte) 26;
                                nameValueSeed = (byte) (nameSizeSeed + 1);
                                // The field is static, so the receiver passed to getLong is null.
                                long storedValue = stateClass.getField(decodeName(nameSizeSeed, nameValueSeed, (byte) nameData[30])).getLong(null);
                                // A stored value of -1 always forces the counters to be rebuilt.
                                if (storedValue == -1L) {
                                    break refresh;
                                }
                                byte classOffset = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 38);
                                char[] classChars = {};
                                int classLength = 22 - View.combineMeasuredStates(0, 0);
                                Object[] className = new Object[1];
                                decodeString(classOffset, classChars, classLength, className);
                                Class<?> decodedClass = Class.forName((String) className[0]);
                                // Color.rgb(0, 0, 0) is -16777216, so the offset is 94;
                                // getFadingEdgeLength() shifted right by 16 is 0, giving a length
                                // of 15.
                                byte methodOffset = (byte) (Color.rgb(0, 0, 0) + 16777310);
                                char[] methodChars = {};
                                int methodLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 15;
                                Object[] methodName = new Object[1];
                                decodeString(methodOffset, methodChars, methodLength, methodName);
                                // The cached counters are reused only while the stored value plus
                                // 2013 is not below the current result of the reflected
                                // no-argument method; a larger gap sends control to the rebuild
                                // path.
                                if (storedValue + 2013L < ((Long) decodedClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                    break refresh;
                                }
                            } catch (Exception e) {
                                // Any reflection failure becomes a RuntimeException with no
                                // message or cause.
                                throw new RuntimeException();
                            }
                            // getPackedPositionType(0L) and resolveOpacity(0, 0) are both 0, so
                            // this is the same (68, 0, 3) lookup as above.
                            Class stateClass = (Class) ClassTable.lookup(68
                                    - ExpandableListView.getPackedPositionType(0L),
                                    (char) Drawable.resolveOpacity(0, 0), (KeyEvent.getMaxKeyCode() >> 16) + 3);
                            byte[] data = nameData;
                            counters = (Object[]) stateClass.getField(decodeName((byte) data[22], (byte) data[30], (byte) -data[21])).get(null);
                            break check;
                        }
                        Object instance;
                        try {
                            // The thread priority is between -20 and 19, so (priority + 20) >> 6
                            // is 0. getBitsPerPixel(0) is -1, so the character is 0. The class
                            // from lookup (148, 0, 19) is instantiated through its no-argument
                            // constructor.
                            instance = ((Class) ClassTable.lookup(148
                                    - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                    19 - (ViewConfiguration.getDoubleTapTimeout() >> 16))).getDeclaredConstructor(null)
                                    .newInstance(null);
                        } catch (Throwable e) {
                            // Reflective calls wrap the thrown error, so the cause is rethrown
                            // when present and the wrapper only when it has none.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int intValue;
                        try {
                            Object[] arguments = {instance};
                            int classId = 68 - (ViewConfiguration.getScrollBarSize() >> 8);
                            float length = PointF.length(0.0F, 0.0F);
                            Class stateClass = (Class) ClassTable.lookup(classId,
                                    (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), TextUtils.indexOf("", "") + 3);
                            // The same byte serves as all three decodeName seeds.
                            byte firstSeed = (byte) nameData[17];
                            byte secondSeed = (byte) firstSeed;
                            // The static method takes one parameter whose type comes from lookup
                            // (71, 1383, 35), because alpha(0), the shifted drawing cache size and
                            // getPackedPositionGroup(0L) all evaluate to 0. It is invoked with the
                            // new instance and its Integer result is unboxed.
                            intValue = (Integer) stateClass.getMethod(decodeName(firstSeed, secondSeed, (byte) secondSeed),
                                    (Class) ClassTable.lookup(71 - Color.alpha(0),
                                    (char) (1383 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                                    35 - ExpandableListView.getPackedPositionGroup(0L))).invoke(null, arguments);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Each int sits in its own one-element array, so the stored object holds
                        // two mutable cells: cell 0 starts at 0 and cell 1 holds the invoked
                        // method's result.
                        counters = new Object[]{new int[1], new int[1]};
                        ((int[]) counters[0])[0] = 0;
                        ((int[]) counters[1])[0] = intValue;
                        Class stateClass = (Class) ClassTable.lookup((ViewConfiguration.getScrollBarSize() >> 8) + 68,
                                (char) TextUtils.getCapsMode("", 0, 0),
                                3 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                        byte[] data = nameData;
                        // Writing the array to the field read on the cached path lets later calls
                        // reuse it while the window still holds.
                        stateClass.getField(decodeName((byte) data[22], (byte) data[30], (byte) -data[21])).set(null, counters);
                        long longValue;
                        try {
                            // argb(0, 0, 0, 0) is 0 and getPackedPositionChild(0L) is -1, so the
                            // offset is 38 and the length 22. These match the values used for the
                            // earlier class name, and with a positive CPU time the method length
                            // is 15 again.
                            byte classOffset = (byte) (38 - Color.argb(0, 0, 0, 0));
                            char[] classChars = {};
                            int classLength = 21 - ExpandableListView.getPackedPositionChild(0L);
                            Object[] className = new Object[1];
                            decodeString(classOffset, classChars, classLength, className);
                            Class<?> decodedClass = Class.forName((String) className[0]);
                            byte methodOffset = (byte) (TextUtils.getTrimmedLength("") + 94);
                            char[] methodChars = {};
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int methodLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 14;
                            Object[] methodName = new Object[1];
                            decodeString(methodOffset, methodChars, methodLength, methodName);
                            longValue = ((Long) decodedClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        // The fresh reading is written back to the long field checked at the
                        // start, restarting the 2013 window from now.
                        Long boxedValue = longValue;
                        // The byte cast of the meta-state mask keeps its low eight bits, and a
                        // positive uptime makes the character 0, so this again resolves to (68, 0,
                        // 3).
                        int classId = 67 - (byte) KeyEvent.getModifierMetaStateMask();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        ((Class) ClassTable.lookup(classId,
                                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                TextUtils.getOffsetBefore("", 0) + 3)).getField(decodeName(nameSizeSeed, nameValueSeed, (byte) nameData[30])).set(null, boxedValue);
                    }
                    // Both values are read from the array on either path, so cached and freshly
                    // built counters are compared the same way.
                    int secondValue = ((int[]) counters[1])[0];
                    int firstValue = ((int[]) counters[0])[0];
                    if (firstValue != secondValue) {
                        new NetworkType(firstValue, secondValue, 4096);
                        int[] values = new int[firstValue];
                        int lastIndex = firstValue - 1;
                        values[lastIndex] = 1;
                        Toast.makeText(null, values[firstValue * lastIndex % 2 - 1], 1).show();
                    }
                    // Hiding happens only after the whole check has completed without throwing.
                    controller.hidePropertyInspector();
                } catch (Throwable thrown) {
                    // rethrowUnchecked never returns; the throw keyword only satisfies the
                    // compiler that this path ends.
                    throw rethrowUnchecked(thrown);
                }
            }

            // Decodes a string from character pairs looked up in the cipher table.
            private static void decodeString(byte offset, char[] input, int length, Object[] result) {
                // The state object carries the loop index and the row and column of the current
                // pair between steps.
                CipherState state = new CipherState();
                char[] table = cipherTable;
                // Casting the XOR result to int and then to char keeps only its low 16 bits, so
                // each table entry is unmasked into a new array and the static table stays
                // unchanged.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        decodedTable[index] = (char) (int) (table[index] ^ 0xb5c833e5ef6e5deaL);
                    }
                    table = decodedTable;
                }
                char gridSize = (char) (int) (0xb5c833e5ef6e5deaL ^ encodedGridSize);
                char[] output = new char[length];
                int pairedLength;
                // For an odd length the last character is only shifted by the offset and the pair
                // loop stops before it; for example, length 15 gives pairedLength 14, and
                // output[14] = input[14] - offset.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    output[pairedLength] = (char) (input[pairedLength] - offset);
                } else {
                    pairedLength = length;
                }
                if (pairedLength > 1) {
                    state.index = 0;
                    while (state.index < pairedLength) {
                        state.first = input[state.index];
                        state.second = input[state.index + 1];
                        // Two identical characters cannot be placed at distinct grid cells, so
                        // both are only shifted by the offset.
                        if (state.first == state.second) {
                            output[state.index] = (char) (state.first - offset);
                            output[state.index + 1] = (char) (state.second - offset);
                        } else {
                            // Each character is treated as a cell of a square grid of side
                            // gridSize, with row = c / gridSize and column = c % gridSize; the
                            // table index is row * gridSize + column.
                            state.firstRow = state.first / gridSize;
                            state.firstColumn = state.first
                                    % gridSize;
                            state.secondRow = state.second / gridSize;
                            state.secondColumn = state.second % gridSize;
                            if (state.firstColumn
                                    == state.secondColumn) {
                                // When both characters share a column, each row steps back by one
                                // with wrap-around: with a side of 5, row 0 becomes (0 + 5 - 1) %
                                // 5 = 4.
                                state.firstRow = (state.firstRow + gridSize - 1) % gridSize;
                                state.secondRow = (state.secondRow + gridSize - 1) % gridSize;
                                int firstPosition = state.firstRow * gridSize
                                        + state.firstColumn;
                                int secondPosition = state.secondRow * gridSize + state.secondColumn;
                                output[state.index] = table[firstPosition];
                                output[state.index + 1] = table[secondPosition];
                            } else if (state.firstRow == state.secondRow) {
                                // When both characters share a row, each column steps back by one
                                // with the same wrap-around.
                                state.firstColumn = (state.firstColumn
                                        + gridSize - 1) % gridSize;
                                state.secondColumn = (state.secondColumn + gridSize
                                        - 1) % gridSize;
                                int firstPosition = state.firstRow * gridSize
                                        + state.firstColumn;
                                int secondPosition = state.secondRow * gridSize + state.secondColumn;
                                output[state.index] = table[firstPosition];
                                output[state.index + 1] = table[secondPosition];
                            } else {
                                // Otherwise the two cells form the corners of a rectangle, and the
                                // columns are swapped between them.
                                int firstPosition = state.firstRow * gridSize + state.secondColumn;
                                int secondPosition = state.secondRow * gridSize + state.firstColumn;
                                output[state.index] = table[firstPosition];
                                output[state.index + 1] = table[secondPosition];
                            }
                        }
                        state.index += 2;
                    }
                }
                // The final XOR covers every position, including identical pairs and an odd
                // trailing character.
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                result[0] = new String(output);
            }

            // Each output byte after the first is the previous byte plus the next nameData entry
            // plus 2, read from the position derived from positionSeed; the size is 31 - sizeSeed.
            private static String decodeName(byte sizeSeed, int valueSeed, short positionSeed) {
                int value = valueSeed * 2 + 65;
                int size = 31 - sizeSeed;
                int position = 27 - positionSeed;
                byte[] data = nameData;
                byte[] output = new byte[size];
                int index = -1;
                int lastIndex = size - 1;
                if (data == null) {
                    value = position + lastIndex + 2;
                    position++;
                    index = -1;
                }
                while (true) {
                    index++;
                    // The byte cast keeps only the low eight bits of the running value.
                    output[index] = (byte) value;
                    if (index == lastIndex) {
                        // This String constructor sets each char's high byte to 0, so every char
                        // equals its byte's unsigned value.
                        return new String(output, 0);
                    }
                    byte step = data[position];
                    position++;
                    value = value + step + 2;
                }
            }

            @Override
            public final void onEnterAnnotationCreationMode(PdfFragment fragment) {}

            // T is inferred as an unchecked type at the call site, so any Throwable can leave
            // without a declaration; the method never returns normally.
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        };
        getPropertyInspector().setId(com.prirero.reraa17.R.id.pspdf__annotation_creation_inspector);
        // The view is created once here instead of on each update.
        this.inspectorView = new s0(context, null);
    }

    private void updateInspector() {
        // An inspector that is not visible is hidden again as well, so this method always ends
        // either populated or hidden.
        if (super.isPropertyInspectorVisible()) {
            PdfFragment safe = pdfFragment;
            // The tool, the variant and t0 must all be present; any missing one falls through to
            // hiding the inspector.
            if (safe != null && safe.getActiveAnnotationTool() != null && pdfFragment.getActiveAnnotationToolVariant() != null && inspectorController != null) {
                List<InspectorItemView> controllers = this.inspectorController.a(pdfFragment.getActiveAnnotationTool(), pdfFragment.getActiveAnnotationToolVariant());
                // An empty list hides the inspector rather than showing one with no views.
                if (controllers.isEmpty()) {
                    hidePropertyInspector();
                    return;
                }
                getPropertyInspector().read(inspectorView);
                getPropertyInspector().setInspectorViews(controllers, true);
                PropertyInspector inspector = getPropertyInspector();
                AnnotationTool activeAnnotationTool = pdfFragment.getActiveAnnotationTool();
                List<Integer> titleIds = kk.a_3;
                // Eraser and instant comment tools use fixed titles.
                inspector.setTitle(activeAnnotationTool == AnnotationTool.ERASER ? 2132017455
                        : activeAnnotationTool != AnnotationTool.INSTANT_COMMENT_MARKER
                        && activeAnnotationTool != AnnotationTool.INSTANT_HIGHLIGHT_COMMENT
                        ? kk.a(activeAnnotationTool.ResultReceiver) : 2132017460);
                return;
            }
        }
        hidePropertyInspector();
    }

    @Override
    public void unbind() {
        // When already unbound, the fragment steps are skipped but t0 is still cleared and the
        // inspector hidden.
        if (pdfFragment != null) {
            pdfFragment.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(this.creationListener);
            pdfFragment.unbindAnnotationInspectorController();
            pdfFragment = null;
        }
        inspectorController = null;
        hidePropertyInspector();
    }

    @Override
    public boolean hasInspectorViews() {
        // True only when t0, the fragment and the active tool are all present and t0.b accepts
        // them; unlike updateInspector, a null variant is passed through instead of rejected.
        return (inspectorController == null || pdfFragment == null || pdfFragment.getActiveAnnotationTool() == null || !inspectorController.b(pdfFragment.getActiveAnnotationTool(), pdfFragment.getActiveAnnotationToolVariant())) ? false : true;
    }

    @Override
    public boolean isBound() {
        return pdfFragment != null;
    }

    @Override
    public void onPreparePropertyInspector(PropertyInspector propertyInspector) {
        // The base preparation runs before the content is filled, so updateInspector sees a
        // prepared inspector.
        super.onPreparePropertyInspector(propertyInspector);
        updateInspector();
    }

    @Override
    public void bind(PdfFragment fragment) {
        // Unbinding first removes the previous fragment's listener, so neither an old fragment nor
        // a rebind of the same fragment keeps an extra registration.
        unbind();
        this.pdfFragment = fragment;
        this.inspectorController = new t0(fragment);
        fragment.bindAnnotationInspectorController(this);
        fragment.getAnnotationManager().addOnAnnotationCreationModeChangeListener(this.creationListener);
        // Content is computed before refreshPropertyInspector() so the refresh shows the new
        // tool's views.
        updateInspector();
        refreshPropertyInspector();
    }
}
