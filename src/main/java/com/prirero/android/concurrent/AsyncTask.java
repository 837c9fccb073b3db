package com.prirero.android.concurrent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import support.AsyncTaskPool;
import o.ClassResolver;
import o.DecodeState;
import o.NetworkType;
import o.VitalLogger;

/**
 * Runs some work in the background. When the work has finished the result
 * is delivered on the main thread; the cancelled state is checked before
 * forwarding the result.
 *
 * @param <Params>   The parameter to pass to the background work
 * @param <Progress> The data type reported by the background work to reflect progress
 * @param <Result>   The result to returned from the background work
 */
@SuppressWarnings({"rawtypes", "ConstantConditions", "unchecked"})
public abstract class AsyncTask<Params, Progress, Result> {
    private static final String LOG_TAG = AsyncTask.class.getSimpleName();

    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;
    private static final int MESSAGE_EXECUTION_FAILED = 0x3;

    private static InternalHandler sHandler;

    private final WorkerCallable<Params, Result> mWorker;
    private final FutureTask<Result> mFuture;

    private volatile Status mStatus = Status.PENDING;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private static Handler getHandler() {
        synchronized (AsyncTask.class) {
            if (sHandler == null) {
                sHandler = new InternalHandler();
            }
            return sHandler;
        }
    }

    /**
     * Create the new asynchronous task
     */
    public AsyncTask() {
        mWorker = new WorkerCallable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                mTaskInvoked.set(true);

                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return postResult(doInBackground(params));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    postThrowable(e);
                } catch (ExecutionException e) {
                    postThrowable(e);
                } catch (CancellationException e) {
                    postResultIfNotInvoked(null);
                } catch (Throwable t) {
                    postThrowable(t);
                }
            }
        };
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private Throwable postThrowable(Throwable t) {
        final Handler handler = getHandler();
        final AsyncTaskResult<Throwable> tAsyncTaskResult = new AsyncTaskResult<Throwable>(this, t);
        final Message message = handler.obtainMessage(MESSAGE_EXECUTION_FAILED, tAsyncTaskResult);
        message.sendToTarget();
        return t;
    }

    private Result postResult(Result result) {
        final Handler handler = getHandler();
        final AsyncTaskResult<Result> tAsyncTaskResult = new AsyncTaskResult<Result>(this, result);
        final Message message = handler.obtainMessage(MESSAGE_POST_RESULT, tAsyncTaskResult);
        message.sendToTarget();
        return result;
    }


    /**
     * @return The current status of the task
     */
    public final Status getStatus() {
        return mStatus;
    }

    /**
     * An exception has thrown. By default we
     * log the error to the VitalLogger. Override
     * to specify custom error handling.
     *
     * @param t The error thrown asynchronously.
     */
    public void onError(Throwable t) {
        VitalLogger.error(LOG_TAG, "An error has been thrown by the background operation", t);
    }

    /**
     * When finished this method is called
     *
     * @param result The resulting value of the operation
     */
    protected void onSuccess(Result result) {
        //Do nothing by default
    }

    /**
     * Task work has been cancelled
     */
    protected void onCancelled() {
        //Do nothing by default
    }

    /**
     * Task work has been cancelled with a result
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Queried the cancelled status of this task.
     *
     * @return The cancel status
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Cancels the the running operation. Subsequent calls to {@link #isCancelled()}
     * will return true.
     *
     * @param mayInterruptWhileRunning True to allow the background thread interrupted
     *                                 asynchronously while running, false to allow the
     *                                 task to complete.
     * @return True if we succeeded in requesting cancellation, false otherwise
     */
    public final boolean cancel(boolean mayInterruptWhileRunning) {
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptWhileRunning);
    }

    /**
     * Waits for the cancellation or success to complete, and then retrieves
     * the result of the computation.
     *
     * @return The result, if the computation completed
     * @throws ExecutionException   If the computation threw an exception
     * @throws InterruptedException If the current thread was interrupted
     *                              while waiting
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    /**
     * Waits for the cancellation or success to complete within a given
     * timeout, and then retrieves the result of the computation.
     *
     * @return The result, if the computation completed
     * @throws ExecutionException   If the computation threw an exception
     * @throws InterruptedException If the current thread was interrupted
     *                              while waiting
     * @throws TimeoutException     If wait timed out
     */
    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    /**
     * Executes the task using the given object as the parameter on
     * {@link AsyncTaskPool#getGeneralPool()}.
     *
     * @param args The parameter for the task
     * @return This instance of AsyncTask
     */
    public final AsyncTask<Params, Progress, Result> execute(Params... args) {
        return executeOnExecutor(AsyncTaskPool.getGeneralPool(), args);
    }

    /**
     * Executes the task using the given object as the parameter on
     * {@link AsyncTaskPool#getSinglePool()}.
     *
     * @param args The parameter for the task
     * @return This instance of AsyncTask
     */
    public final AsyncTask<Params, Progress, Result> executeSerial(Params... args) {
        return executeOnExecutor(AsyncTaskPool.getSinglePool(), args);
    }

    /**
     * Executes the task using the given object as the parameter, and the supplied executor.
     *
     * @param exec The exec to run the task on
     * @param args The parameter for the task
     * @return This instance of AsyncTask
     * @throws IllegalStateException If the task has already been executed or is executing
     */
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... args) {
        try {
            // Reads cached values through reflection, reloading them when the cached
            // timestamp is missing or expired, and compares both entries before running.
            checked:
            {
                Object[] values;
                loaded:
                {
                    refresh:
                    {
                        try {
                            long timestamp = ((Class) ClassResolver.resolve(106 - TextUtils.indexOf("", "", 0, 0),
                                    (char) Color.alpha(0), 24 - TextUtils.indexOf("", "")))
                                    .getField(decryptString((byte) (stringSeed >>> 2), stringTable[6], stringTable[4]))
                                    .getLong(null);
                            if (timestamp == -1L) {
                                break refresh;
                            }
                            long expiry = timestamp + 1973L;
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int clockShift = 4 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                            char[] clockCode = {};
                            int clockLength = TextUtils.getTrimmedLength("") + 22;
                            int clockSeed = View.combineMeasuredStates(0, 0) + 246;
                            Object[] clockName = new Object[1];
                            decodeChars(clockShift, clockCode, clockLength, clockSeed, true, clockName);
                            Class<?> clockClass = Class.forName((String) clockName[0]);
                            int methodShift = 8 - View.resolveSizeAndState(0, 0, 0);
                            char[] methodCode = {};
                            int methodLength = 15 - (Process.myTid() >> 22);
                            int methodSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 251;
                            Object[] methodName = new Object[1];
                            decodeChars(methodShift, methodCode, methodLength, methodSeed, true, methodName);
                            if (expiry < ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue()) {
                                break refresh;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                        int cacheClassId = 106 - View.combineMeasuredStates(0, 0);
                        long uptime = SystemClock.uptimeMillis();
                        Class cacheClass = (Class) ClassResolver.resolve(cacheClassId,
                                (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)),
                                (Process.myTid() >> 22) + 24);
                        byte[] table = stringTable;
                        values = (Object[]) cacheClass.getField(decryptString(table[30], (byte) 46, table[6])).get(null);
                        break loaded;
                    }
                    int providerShift = TextUtils.getCapsMode("", 0, 0) + 24;
                    char[] providerCode = {};
                    int providerLength = 25 - TextUtils.indexOf("", '0', 0, 0);
                    int providerSeed = 246 - Color.green(0);
                    Object[] providerName = new Object[1];
                    decodeChars(providerShift, providerCode, providerLength, providerSeed, true, providerName);
                    Class<?> providerClass = Class.forName((String) providerName[0]);
                    int getterShift = 5 - KeyEvent.normalizeMetaState(0);
                    char[] getterCode = {};
                    int getterLength = 17 - TextUtils.lastIndexOf("", '0', 0, 0);
                    int getterSeed = 253 - KeyEvent.keyCodeFromString("");
                    Object[] getterName = new Object[1];
                    decodeChars(getterShift, getterCode, getterLength, getterSeed, true, getterName);
                    Context context = (Context) providerClass.getMethod((String) getterName[0]).invoke(null, (Object[]) null);
                    if (context != null) {
                        context = context.getApplicationContext();
                    }
                    if (context == null) {
                        break checked;
                    }
                    int token;
                    try {
                        Object[] tokenArgs = {this};
                        byte lengthKey = (byte) (keyBytes[5] + 1);
                        byte indexKey = lengthKey;
                        Object[] helperName = new Object[1];
                        decodeBytes(lengthKey, indexKey, indexKey, helperName);
                        Class<?> helperClass = Class.forName((String) helperName[0]);
                        byte methodLengthKey = (byte) (keyBytes[5] + 1);
                        byte methodIndexKey = (byte) -keyBytes[5];
                        Object[] helperMethod = new Object[1];
                        decodeBytes(methodLengthKey, methodIndexKey, methodIndexKey, helperMethod);
                        token = ((Integer) helperClass.getMethod((String) helperMethod[0], Object.class)
                                .invoke(null, tokenArgs)).intValue();
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    try {
                        Object[] loadArgs = new Object[2];
                        loadArgs[1] = token;
                        loadArgs[0] = context;
                        Class loaderClass = (Class) ClassResolver.resolve(105 - TextUtils.indexOf("", '0', 0, 0),
                                (char) KeyEvent.getDeadChar(0, 0), 24 - (Process.myTid() >> 22));
                        byte lengthKey = stringTable[6];
                        byte indexKey = (byte) -stringTable[1];
                        values = (Object[]) loaderClass.getMethod(decryptString(lengthKey, indexKey, (byte) (indexKey & 0x2c)),
                                Context.class, int.class).invoke(null, loadArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class cacheClass = (Class) ClassResolver.resolve(106
                                    - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                            (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                            23 - TextUtils.indexOf("", '0', 0, 0));
                    byte[] table = stringTable;
                    cacheClass.getField(decryptString(table[30], (byte) 46, table[6])).set(null, values);
                    long now;
                    try {
                        int clockShift = 2 - ImageFormat.getBitsPerPixel(0);
                        char[] clockCode = {};
                        int clockLength = TextUtils.getOffsetAfter("", 0) + 22;
                        int clockSeed = Color.blue(0) + 246;
                        Object[] clockName = new Object[1];
                        decodeChars(clockShift, clockCode, clockLength, clockSeed, true, clockName);
                        Class<?> clockClass = Class.forName((String) clockName[0]);
                        int methodShift = 8 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        char[] methodCode = {};
                        int methodLength = 15 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        int methodSeed = TextUtils.getCapsMode("", 0, 0) + 250;
                        Object[] methodName = new Object[1];
                        decodeChars(methodShift, methodCode, methodLength, methodSeed, true, methodName);
                        now = ((Long) clockClass.getDeclaredMethod((String) methodName[0]).invoke(null)).longValue();
                    } catch (Exception e) {
                        throw new RuntimeException();
                    }
                    Long timestamp = now;
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    int timestampClassId = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 107;
                    char timestampClassKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
                    float timestampFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class timestampClass = (Class) ClassResolver.resolve(timestampClassId, timestampClassKey,
                            24 - (timestampFraction > 0.0F ? 1 : timestampFraction == 0.0F ? 0 : -1));
                    byte fieldLengthKey = (byte) (stringSeed >>> 2);
                    byte[] fieldTable = stringTable;
                    timestampClass.getField(decryptString(fieldLengthKey, fieldTable[6], fieldTable[4])).set(null, timestamp);
                }
                int expected = ((int[]) values[1])[0];
                int actual = ((int[]) values[0])[0];
                if (actual != expected) {
                    new NetworkType(actual, expected, 512);
                    Toast.makeText(null, actual + ((Integer) null).intValue(), 1).show();
                }
            }
            if (this.mStatus != Status.PENDING) {
                if (this.mStatus.equals(Status.RUNNING)) {
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                }
                if (this.mStatus.equals(Status.FINISHED)) {
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
                }
            }
            this.mStatus = Status.RUNNING;
            this.onPreExecute();
            this.mWorker.params = args;
            try {
                exec.execute(this.mFuture);
            } catch (RejectedExecutionException ex) {
                VitalLogger.warn(AsyncTask.LOG_TAG, "Unable to execute AsyncTask", ex);
                throw ex;
            }
            return this;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected final void publishProgress(Progress... values) {
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onSuccess(result);
        }
        mStatus = Status.FINISHED;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onSuccess
     * @see #publishProgress
     */
    protected abstract Result doInBackground(Params... params) throws Exception;

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onSuccess
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The status of the task.
     */
    public static enum Status {
        /**
         * The task has not yet been executed
         */
        PENDING,
        /**
         * The task is currently running
         */
        RUNNING,
        /**
         * The task has finished
         */
        FINISHED,
    }

    static final class AsyncTaskResult<Data> {
        final AsyncTask task;
        final Data[] data;

        AsyncTaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.finish((Object) result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
                case MESSAGE_EXECUTION_FAILED:
                    result.task.onError((Throwable) result.data[0]);
                    break;
            }
        }
    }

    // Callable that holds the parameters handed to executeOnExecutor()
    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private static int seedValue;

    static {
        initStatics();
    }

    static void initStatics() {
        seedValue = 1547775949;
    }

    // Builds a string from the byte table, starting at the given offsets
    private static String decryptString(short lengthKey, byte offsetKey, short startKey) {
        int value = startKey + 65;
        int length = lengthKey + 20;
        byte[] table = stringTable;
        int offset = offsetKey + 4;
        byte[] decoded = new byte[length];
        int last = length - 1;
        done:
        {
            int step;
            int index;
            if (table == null) {
                step = offset;
                index = 0;
            } else {
                int current = 0;
                decoded[current] = (byte) value;
                index = current + 1;
                if (current == last) {
                    break done;
                }
                step = table[offset];
            }
            while (true) {
                offset++;
                value = value + step + 2;
                int current = index;
                decoded[current] = (byte) value;
                index = current + 1;
                if (current == last) {
                    break;
                }
                step = table[offset];
            }
        }
        return new String(decoded, 0);
    }

    // Shifts the given chars by the seed, then optionally rotates and reverses them
    private static void decodeChars(int key, char[] code, int length, int seed, boolean reversed, Object[] result) {

        DecodeState state = new DecodeState();

        char[] decoded = new char[length];

        for (state.index = 0; state.index < length; state.index++) {
            state.current = code[state.index];
            decoded[state.index] = (char) ((state.current) + seed);
            decoded[state.index] -= (int) (seedValue ^ 0x4a169bd5c412f5eL);
        }
        if (key > 0) {
            state.shift = key;

            char[] result2 = new char[length];
            System.arraycopy(decoded, 0, result2, 0, length);

            System.arraycopy(result2, 0, decoded, length - state.shift, state.shift);

            System.arraycopy(result2, state.shift, decoded, 0, length - state.shift);
        }

        if (reversed) {
            char[] tempchar = new char[length];
            for (state.index = 0; state.index < length; state.index++) {
                tempchar[state.index] = decoded[length - state.index - 1];
            }
            decoded = tempchar;
        }

        result[0] = new String(decoded);
    }

    public static final byte[] stringTable = new byte[]{};

    public static final int stringSeed = 33;

    // Builds a string from the key bytes, starting at the given offsets
    private static void decodeBytes(byte key, short indices, int rand, Object[] result) {

        int counter = 19 - 15 * indices;
        byte[] other = keyBytes;
        int value = 106 - rand;
        byte[] resultBytes = new byte[16 - 3 * key];

        int last = resultBytes.length - 1;
        int hiByte = 0;

        int position = 0;
        if (other == null) {
            int previous = counter;
            counter += 1;
            value = (value + previous + 2);
        }

        while (true) {
            resultBytes[position] = (byte) value;
            if (position == last) {
                result[0] = new String(resultBytes, hiByte);
                return;
            }
            position++;
            value = value + other[counter] + 2;
            counter += 1;
        }
    }

    private static byte[] keyBytes = new byte[]{};

    public static final int stringSeed1 = 49;

}
