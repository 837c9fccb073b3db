/*
 * Reads a user's step total from Google Fit history and wraps the Fit and Android permission calls
 * around that read. A time range goes into buildRequest, the history client returns per-minute
 * buckets, and countSteps adds them into one number, which reaches a StepCounter.Callback.
 * getSteps turns that callback into a suspend call. readSteps and subscribe need a signed-in
 * Google account, so the Fit permissions have to be granted first.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.request.DataReadRequest
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import o.AppContextHolder
import o.VitalLogger

internal object GoogleFitStepCounter : StepCounter {

  @JvmStatic
  fun hasRecognitionPermission(): Boolean = RecognitionPermission.isGranted()

  /**
   * Checks whether the activity recognition permission is granted.
   */
  @JvmStatic
  fun isActivityRecognitionGranted(activity: Activity): Boolean {
    // Checks only the runtime ACTIVITY_RECOGNITION permission, not any Google Fit access.
    val granted =
      ContextCompat.checkSelfPermission(
        activity,
        Manifest.permission.ACTIVITY_RECOGNITION
      ) == PackageManager.PERMISSION_GRANTED
    return granted
  }

  /** Requests the activity recognition permission. */
  @JvmStatic
  fun requestActivityPermission(activity: Activity) {
    ActivityCompat.requestPermissions(
      activity,
      arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
      1004,
    )
  }

  /**
   * Builds the options for accessing the user's step count and distance deltas.
   */
  @JvmStatic
  fun buildFitnessOptions(): FitnessOptions {
    return FitnessOptions.builder()
      .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
      .addDataType(DataType.TYPE_DISTANCE_DELTA, FitnessOptions.ACCESS_READ)
      .build()
  }

  @JvmStatic
  fun hasPermissions(
    activity: Activity,
    fitnessOptions: FitnessOptions,
  ): Boolean {
    // Can be null when no account is signed in.
    val account = GoogleSignIn.getLastSignedInAccount(activity)
    return GoogleSignIn.hasPermissions(account, fitnessOptions)
  }

  @JvmStatic
  fun requestPermissions(activity: Activity, fitnessOptions: FitnessOptions) {
    GoogleSignIn.requestPermissions(
      activity,
      1003,
      GoogleSignIn.getLastSignedInAccount(activity),
      fitnessOptions
    )
  }

  @JvmStatic
  fun subscribe(activity: Activity, type: DataType) {
    // The !! throws NullPointerException if no account is signed in, before any subscription is
    // tried.
    val account = GoogleSignIn.getLastSignedInAccount(activity)!!

    Fitness.getRecordingClient(activity, account)
      .subscribe(type)
      .addOnCompleteListener { task ->
        if (task.isSuccessful) {
          VitalLogger.debug("GoogleFitStepCounter",
            "StepManager - Successfully subscribed to data type: ${type.name}"
          )
        } else {
          VitalLogger.error("GoogleFitStepCounter",
            "StepManager - There was a problem subscribing to data type ${type.name}: ${task.exception}"
          )
        }
      }
  }

  /** Reads the user's total steps. */
  fun readSteps(
    context: Context,
    from: Long,
    to: Long,
    callback: StepCounter.Callback
  ) {
    // A missing account ends the read early through onValueError, so the callback still gets
    // exactly one call.
    val account = GoogleSignIn.getLastSignedInAccount(context)
    if (account == null) {
      callback.onValueError("GoogleSignInAccount is Null")
      VitalLogger.error("GoogleFitStepCounter",
        "StepManager - GoogleSignIn is Null, did u call StepManager.init()?"
      )
      return
    }
    val request = buildRequest(from, to)
    Fitness.getHistoryClient(context, account)
      .readData(request)
      .addOnSuccessListener { response ->
        var totalSteps = 0

        // If the request is bucketed, get total steps from buckets
        if (response.buckets.size > 0) {
          for (bucket in response.buckets) {
            for (dataSet in bucket.dataSets) {
              // totalSteps is carried through each call, so the sum builds across every bucket and
              // data set.
              totalSteps = countSteps(dataSet.dataPoints, totalSteps)
            }
          }
        }
        // Otherwise, get total steps from dataset
        else if (response.dataSets.size > 0) {
          for (dataSet in response.dataSets) {
            totalSteps = countSteps(dataSet.dataPoints, totalSteps)
          }
        }

        // Also runs when the response holds no data, and then reports 0.
        callback.onValueReady(totalSteps)
      }
      .addOnFailureListener { e ->
        callback.onValueError(e.message)
      }
  }

  // region SUSPEND
  @JvmStatic
  suspend fun getSteps(from: Long, to: Long): Map<String, Any> {
    // Suspends until readSteps calls back once. The continuation must not be resumed twice, and
    // each path in readSteps calls the callback only once.
    return suspendCoroutine { continuation ->
      readSteps(
        AppContextHolder.context, from, to,
        ContinuationCallback(continuation, from, to)
      )
    }
  }

  /** Resumes the continuation with the read steps or with the error. */
  class ContinuationCallback(
    private val continuation: Continuation<Map<String, Any>>,
    private val from: Long,
    private val to: Long
  ) : StepCounter.Callback {
    /**
     * Returns the requested range along with the total, for example from 0, to 3600 and steps 42.
     */
    override fun onValueReady(result: Int) = continuation.resume(
      mapOf(
        "from" to from,
        "to" to to,
        "steps" to result
      )
    )

    /**
     * A null message, which a failed Fit task can pass, becomes this fixed text.
     */
    override fun onValueError(errorMessage: String?) = continuation.resumeWithException(
      Exception(errorMessage ?: "StepManager - GoogleSignIn is Null, did u call StepManager.init() ?")
    )
  }
  // endregion SUSPEND

  /**
   * Reads from step count delta data source.
   */
  private fun buildRequest(from: Long, to: Long): DataReadRequest {
    val builder = DataReadRequest.Builder()
    val dataSource = DataSource.Builder()
      .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
      .setType(DataSource.TYPE_DERIVED)
      .setStreamName("estimated_steps")
      .setAppPackageName("com.google.android.gms")
      .build()
    // The time range is read as seconds, so callers pass epoch seconds. For example, 0 to 3600
    // gives up to 60 one-minute buckets.
    return builder.aggregate(dataSource, DataType.AGGREGATE_STEP_COUNT_DELTA)
      .bucketByTime(1, TimeUnit.MINUTES)
      .setTimeRange(
        from, to,
        TimeUnit.SECONDS
      )
      .build()
  }

  /**
   * Adds the steps of the data points that are not user input to [initialSteps] and returns the sum.
   */
  private fun countSteps(dataPoints: List<DataPoint>, initialSteps: Int): Int {
    var steps = initialSteps
    for (dataPoint in dataPoints) {
      // Manually entered steps are left out. With initialSteps 10, an estimated point of 5 and a
      // user_input point of 3, the result is 15.
      if (dataPoint.originalDataSource.streamName != "user_input") {
        for (field in dataPoint.dataType.fields) {
          // Every field of the point is added as an int.
          steps += dataPoint.getValue(field).asInt()
        }
      }
    }
    return steps
  }
}
