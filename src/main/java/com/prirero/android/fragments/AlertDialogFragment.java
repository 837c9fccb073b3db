/*
 * Dialog fragment built from a title, a message and up to three button descriptions, each a map
 * with a "title" template and a "target" action. onCreateDialog maps list entries 0, 1 and 2 to
 * the negative, neutral and positive buttons. Without a list it shows one neutral button with
 * mSingleButtonText, or a translated dismiss button. ButtonClickListener uses the same index
 * mapping to find the clicked entry, turns its target into a PrireRoFunction through
 * EventRegistry, runs it against the parent nav fragment when one is set, and then dismisses the
 * dialog. Title, message and button setters take effect only if called before onCreateDialog runs.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.ClassResolver;
import o.EventRegistry;
import o.DecodeState;
import o.TrHelper;
import o.NetworkType;
import app.MustacheHelper;
import o.VitalLogger;

public class AlertDialogFragment extends DialogFragment {

    final protected static String TAG = AlertDialogFragment.class.getSimpleName();

    // Encoded character table used by decodeString
    private static char[] encodedChars;
    // Encoded byte table used by decodeName
    public static final byte[] NAME_DATA = {};
    public static final int NAME_SEED = 157;

    static {
        // Fills the table that decodeString reads once, at class load, before any decode call can
        // run.
        initEncodedChars();
    }

    /**
     * When true the dialog cannot be cancelled (see setBeforeStart), and string targets are parsed
     * by EventRegistry in before-start mode.
     */
    protected boolean mBeforeStart;
    /**
     * Button descriptions: index 0 is negative, 1 neutral and 2 positive. Entries beyond the third
     * are ignored.
     */
    protected List<Map<String,Object>> mButtons;
    protected String mMessage;
    protected String mSingleButtonText;
    protected String mTitle;

    /**
     * Values used to render string button targets in the click listener. Titles are rendered
     * against a fresh empty RenderValues in onCreateDialog instead.
     */
    protected RenderValues mMappings = new RenderValues();
    /**
     * Receives the executed button function; when null, the dialog fragment itself is passed.
     */
    private Fragment parentNavFragment;

    public AlertDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle arg0) {
        // One listener instance serves all three buttons and tells them apart by the which
        // argument.
        ButtonClickListener onClickBtn = new ButtonClickListener();
        RenderValues rv = new RenderValues();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if(!TextUtils.isEmpty(mTitle))
            dialog.setTitle(mTitle);
        if(!TextUtils.isEmpty(mMessage))
            dialog.setMessage(mMessage);

        // Any exception while reading entries or rendering titles is logged. The dialog is still
        // created, with whatever buttons were set before the failure.
        if(mButtons != null){
            try{
                int size = mButtons.size();

                if(size > 0){
                    // A missing title becomes an empty string and any other value goes through
                    // toString, so the String cast below cannot fail.
                    Object t = mButtons.get(0).get("title");
                    if(t == null){
                        t = "";
                    } else{
                        t = t.toString();
                    }
                    String title = MustacheHelper.render((String)t, rv);
                    dialog.setNegativeButton(title, onClickBtn);
                }

                if(mButtons.size() > 1){
                    Object t = mButtons.get(1).get("title");
                    if(t == null){
                        t = "";
                    } else{
                        t = t.toString();
                    }
                    String title = MustacheHelper.render((String)t, rv);
                    dialog.setNeutralButton(title, onClickBtn);
                }

                if(mButtons.size() > 2){
                    Object t = mButtons.get(2).get("title");
                    if(t == null){
                        t = "";
                    } else{
                        t = t.toString();
                    }
                    String title = MustacheHelper.render((String)t, rv);
                    dialog.setPositiveButton(title, onClickBtn);
                }
            } catch (Exception e){
                VitalLogger.error(TAG, "Unable to add buttons to dialog", e);
            }
        } else if (mSingleButtonText != null) {
            // These two fallbacks dismiss directly and never reach ButtonClickListener, so no
            // target runs.
            dialog.setNeutralButton(mSingleButtonText, (dialog1, which) -> dialog1.dismiss());
        } else {
            dialog.setNegativeButton(TrHelper.getInstance().translate("general.dismiss"),
                    (dialog1, which) -> dialog1.dismiss());
        }

        return dialog.create();
    }

    @Override
    public void onDestroyView() {
        // Only a retained dialog has its dismiss message cleared, so that message is not sent
        // while the view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setButtons(List<Map<String, Object>> buttons) {
        mButtons = buttons;
    }

    public void setBeforeStart(boolean beforeStart) {
        mBeforeStart = beforeStart;
        // Only true changes cancelability; calling with false later does not make the dialog
        // cancellable again.
        if(mBeforeStart)
            this.setCancelable(false);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setSingleButton(String buttonText) {
        mSingleButtonText = buttonText;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setParentNavFragment(Fragment parentNavFragment){
        this.parentNavFragment = parentNavFragment;
    }

    public Fragment getParentNavFragment(){
        return this.parentNavFragment;
    }

    // Decodes a string from the encoded character table into out[0]
    private static void decodeString(boolean reverse, int[] params, byte[] bits, Object[] out) {
        // params holds offset, length, shift and rotation in that order. Each table char is XORed
        // with the low 16 bits of the constant, and length chars are copied from offset. With
        // bits, each output char is twice the input plus its bit minus the previous output: inputs
        // 3,4 with bits 1,0 give 7 then 1. The result is then rotated left, reversed if asked, and
        // has shift subtracted from each char.
        DecodeState holder = new DecodeState();
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] source = encodedChars;
        if (source != null) {
            int sourceLength = source.length;
            char[] decoded = new char[sourceLength];
            for (int index = 0; index < sourceLength; index++) {
                decoded[index] = (char) (int) (source[index] ^ 0xc11581bd3f980b52L);
            }
            source = decoded;
        }
        char[] result = new char[length];
        System.arraycopy(source, offset, result, 0, length);
        if (bits != null) {
            char[] unpacked = new char[length];
            holder.index = 0;
            char previous = '\0';
            while (holder.index < length) {
                if (bits[holder.index] == 1) {
                    unpacked[holder.index] = (char) ((result[holder.index] << 1) + 1 - previous);
                } else {
                    unpacked[holder.index] = (char) ((result[holder.index] << 1) - previous);
                }
                previous = unpacked[holder.index];
                holder.index++;
            }
            result = unpacked;
        }
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            // Left rotation: "abcde" with rotation 2 gives tail 3, placing "ab" at the end and
            // "cde" at the front, so the result is "cdeab".
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }
        if (reverse) {
            char[] reversed = new char[length];
            holder.index = 0;
            while (holder.index < length) {
                reversed[holder.index] = result[length - holder.index - 1];
                holder.index++;
            }
            result = reversed;
        }
        if (shift > 0) {
            holder.index = 0;
            while (holder.index < length) {
                result[holder.index] = (char) (result[holder.index] - params[2]);
                holder.index++;
            }
        }
        out[0] = new String(result);
    }

    // Builds a member name from the encoded byte table
    private static String decodeName(short start, short size, int seed) {
        // Builds size + 5 bytes. The first is 119 - 2 * seed, and each following byte adds
        // data[position] + 2 to the previous one. position starts reading at 27 - start and
        // advances one per byte. Example: seed 10, size 0 gives five bytes starting at 99. The
        // bytes become chars with a zero high byte.
        int position = 26 - start;
        int value = 119 - seed * 2;
        int length = size + 5;
        byte[] data = NAME_DATA;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index;
        if (data == null) {
            value = position + last + 2;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            bytes[index] = (byte) value;
            if (index == last) {
                return new String(bytes, 0);
            }
            index++;
            value = value + data[position] + 2;
        }
    }

    static void initEncodedChars() {
        encodedChars = new char[]{};
    }

    final class ButtonClickListener implements DialogInterface.OnClickListener {

        /**
         * Captures the outer fragment so the handler reads its buttons, mappings and parent.
         */
        private AlertDialogFragment fragment = AlertDialogFragment.this;

        @Override
        public final void onClick(DialogInterface dialogAlert, int which) {

            Map<String,Object> button = null;

            // force all clicks on buttons to close the dialog
            switch (which) {
                // Each hook runs before its entry is looked up, using the same index mapping as
                // onCreateDialog. Any other which value leaves button null, so only dismissal
                // happens.
                case DialogInterface.BUTTON_NEUTRAL:
                    fragment.onNeutralButtonClick(dialogAlert);
                    button = fragment.mButtons.get(1);
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    fragment.onNegativeButtonClick(dialogAlert);
                    button = fragment.mButtons.get(0);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    fragment.onPositiveButtonClick(dialogAlert);
                    button = fragment.mButtons.get(2);
                    break;
            }

            try {

                if(button!=null) {

                    // A map target is built directly by EventRegistry.fromMap. Anything else is
                    // rendered as a template with mMappings and then parsed, with null treated as
                    // an empty string.
                    Object map = button.get("target");

                    PrireRoFunction function = null;
                    if (map instanceof Map) {
                        //noinspection rawtypes,unchecked
                        function = EventRegistry
                                .fromMap(((Map)map))
                                .toFunction();

                    } else {
                        String t = MustacheHelper.render(map == null ? "" : map.toString(), fragment.mMappings);
                        function = EventRegistry
                                .parse(t, fragment.mBeforeStart)
                                .toFunction();

                    }

                    //Transmitting the alert-dialog click event to the nav-fragment
                    function.execute(fragment.parentNavFragment != null ? fragment.parentNavFragment : fragment);
                    if (function.isBeforeStartFunctionWithoutUi()) {
                        // Notifies local receivers with a "before_start_executed" broadcast that a
                        // before-start function without UI has run.
                        Intent intent = new Intent("before_start_executed");
                        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                    }
                }

            } catch (Exception e) {
                // Failures while building or running the function are only logged, so the dismiss
                // below still runs.
                VitalLogger.error(TAG, "Unable to execute button template!", e);
            }

            dialogAlert.dismiss();
        }
    }

    // Runtime integrity check: reads and updates counters held in other classes via reflection
    protected void onNegativeButtonClick(DialogInterface dialogAlert) {
        try {
            Object[] counters;
            loaded: {
                refresh: {
                    // A stored timestamp of -1, or one more than 1993 units older than the current
                    // clock reading, leaves this block to rebuild the counters below. Otherwise
                    // the stored counter array is read and the rebuild is skipped.
                    try {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class stateClass = (Class) ClassResolver.resolve(69
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                (char) KeyEvent.getDeadChar(0, 0), 3 - KeyEvent.keyCodeFromString(""));
                        byte start = (byte) NAME_DATA[30];
                        byte size = (byte) NAME_DATA[17];
                        // Reads the stored timestamp from a static long field of a class chosen by
                        // ClassResolver, with the field name built by decodeName.
                        long lastCheck = stateClass.getField(decodeName(start, size, (byte) size)).getLong(null);
                        if (lastCheck == -1L) {
                            break refresh;
                        }
                        int[] classParams = {};
                        byte[] classBits = {};
                        Object[] className = new Object[1];
                        decodeString(true, classParams, classBits, className);
                        Class<?> clockClass = Class.forName((String) className[0]);
                        int[] methodParams = {};
                        byte[] methodBits = {};
                        Object[] methodName = new Object[1];
                        decodeString(true, methodParams, methodBits, methodName);
                        if (lastCheck + 1993L < ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                            break refresh;
                        }
                    } catch (Exception e) {
                        // Any reflection failure here becomes an unchecked exception with no
                        // message or cause.
                        throw new RuntimeException();
                    }
                    Class stateClass = (Class) ClassResolver.resolve(ImageFormat.getBitsPerPixel(0) + 69,
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                            3 - (ViewConfiguration.getScrollBarSize() >> 8));
                    byte[] data = NAME_DATA;
                    counters = (Object[]) stateClass.getField(decodeName((byte) -data[21], (byte) data[14], (byte) -data[21])).get(null);
                    break loaded;
                }
                Object instance;
                try {
                    // Creates an instance of a resolved class through its no-argument constructor.
                    // The instance is then passed to a reflected static method whose Integer
                    // result becomes the expected count.
                    instance = ((Class) ClassResolver.resolve(148 - View.MeasureSpec.getMode(0),
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), 19 - KeyEvent.keyCodeFromString("")))
                            .getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable e) {
                    // Rethrows the wrapped cause when there is one, so the underlying failure
                    // propagates instead of the reflection wrapper.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int expected;
                try {
                    Object[] arguments = {instance};
                    Class stateClass = (Class) ClassResolver.resolve((ViewConfiguration.getTapTimeout() >> 16) + 68,
                            (char) TextUtils.getOffsetBefore("", 0), (android.os.Process.myTid() >> 22) + 3);
                    byte start = (byte) NAME_DATA[17];
                    byte size = (byte) (start | 0x1a);
                    expected = (Integer) stateClass.getMethod(decodeName(start, size, (byte) (size + 1)),
                            (Class) ClassResolver.resolve(TextUtils.indexOf("", '0') + 72,
                            (char) (1383 - TextUtils.getOffsetAfter("", 0)), 35 - View.resolveSizeAndState(0, 0, 0)))
                            .invoke(null, arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // counters[0] holds the actual count, starting at zero, and counters[1] holds the
                // expected count. The pair is stored back into the same static field that the fast
                // path reads.
                counters = new Object[]{new int[1], new int[1]};
                ((int[]) counters[0])[0] = 0;
                ((int[]) counters[1])[0] = expected;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int classIndex = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 67;
                char classKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Class countersClass = (Class) ClassResolver.resolve(classIndex, classKey,
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 2);
                byte[] data = NAME_DATA;
                countersClass.getField(decodeName((byte) -data[21], (byte) data[14], (byte) -data[21])).set(null, counters);
                long now;
                try {
                    int[] classParams = {};
                    byte[] classBits = {};
                    Object[] className = new Object[1];
                    decodeString(true, classParams, classBits, className);
                    Class<?> clockClass = Class.forName((String) className[0]);
                    int[] methodParams = {};
                    byte[] methodBits = {};
                    Object[] methodName = new Object[1];
                    decodeString(true, methodParams, methodBits, methodName);
                    now = ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                } catch (Exception e) {
                    throw new RuntimeException();
                }
                // The current clock reading becomes the new timestamp, so a call within 1993 units
                // reuses the stored counters instead of rebuilding them.
                Long checkTime = now;
                int timeClassIndex = 68 - TextUtils.getCapsMode("", 0, 0);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                Class timeClass = (Class) ClassResolver.resolve(timeClassIndex,
                        (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                        3 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                byte[] timeData = NAME_DATA;
                byte start = (byte) timeData[30];
                byte size = (byte) timeData[17];
                timeClass.getField(decodeName(start, size, (byte) size)).set(null, checkTime);
            }
            int expectedCount = ((int[]) counters[1])[0];
            int actualCount = ((int[]) counters[0])[0];
            // Both counts come from the same array, whether it was read from the field or freshly
            // rebuilt.
            if (actualCount != expectedCount) {
                new NetworkType(actualCount, expectedCount, 4096);
                int[] values = new int[actualCount];
                int lastIndex = actualCount - 1;
                values[lastIndex] = 1;
                Toast.makeText(null, values[actualCount * lastIndex % 2 - 1], 1).show();
            }
        } catch (Throwable thrown) {
            // Checked throwables from the reflective calls leave through sneakyThrow without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Subclass hook, called before the neutral entry's target is executed.
     */
    protected void onNeutralButtonClick(DialogInterface dialogAlert) {
    }

    /**
     * Subclass hook, called before the positive entry's target is executed.
     */
    protected void onPositiveButtonClick(DialogInterface dialogAlert) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked generic cast lets the original throwable be thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
