/*
 * Holds the stored description of one unit of background work and computes when it should next
 * run. Besides ids and state it keeps input and output data, repeat timing, constraints, run
 * attempts and backoff settings. The copy constructor builds new WorkData and WorkConstraints
 * objects from the source's values and copies the other fields directly. equals and hashCode both
 * cover every field. Two nested value classes carry partial rows: an id with its state, and the
 * values used to build a WorkInfo. A static block sets the log tag and creates a mapper from
 * WorkInfoPojo lists to WorkInfo lists.
 */
package app;

import androidx.work.BackoffPolicy;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class WorkSpec {

    static {
        WorkLogger.tag("WorkSpec");
        // Converts a list of WorkInfoPojo into a list of WorkInfo; the instance is not kept.
        new Mapper() {
            @Override
            public final Object map(Object value) {
                List list = (List) value;
                // A null list maps to null, not to an empty list.
                if (list == null) {
                    return null;
                }
                // Sized to the input so that each pojo yields exactly one WorkInfo, in the same
                // order.
                List<WorkInfo> workInfos = new ArrayList<>(list.size());
                for (WorkInfoPojo pojo : (List<WorkInfoPojo>) list) {
                    List<WorkData> progressList = pojo.progress;
                    // Only the first progress entry is used; a null or empty progress list gives
                    // WorkData.EMPTY.
                    WorkData progress = progressList != null && !progressList.isEmpty()
                            ? pojo.progress.get(0) : WorkData.EMPTY;
                    // pojo.id must parse as a UUID, otherwise UUID.fromString throws
                    // IllegalArgumentException and the whole mapping fails.
                    workInfos.add(new WorkInfo(UUID.fromString(pojo.id), pojo.state, pojo.outputData,
                            pojo.tags, progress, 0));
                }
                return workInfos;
            }
        };
    }

    public String id;
    public String workerClassName;
    public String inputMergerClassName;
    /**
     * New specs start ENQUEUED, so calculateNextRunTime takes the backoff branch as soon as
     * runAttemptCount becomes positive.
     */
    public WorkInfo.State state = WorkInfo.State.ENQUEUED;
    /**
     * input, output and constraints start as non-null defaults, which equals and hashCode rely on
     * because they dereference these fields.
     */
    public WorkData input = WorkData.EMPTY;
    public WorkData output = WorkData.EMPTY;
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints = WorkConstraints.NONE;
    /**
     * Any positive count combined with ENQUEUED state selects backoff timing in
     * calculateNextRunTime.
     */
    public int runAttemptCount;
    public BackoffPolicy backoffPolicy = BackoffPolicy.EXPONENTIAL;
    /**
     * Base delay in milliseconds for backoff: linear multiplies it by the attempt count,
     * exponential doubles it per extra attempt.
     */
    public long backoffDelayDuration = 30000L;
    public long periodStartTime = -1;
    public long lastEnqueueTime;

    public long flexEnd;
    public long periodCount;
    public boolean isPeriodic;

    public OutOfQuotaPolicy outOfQuotaPolicy = OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST;

    /**
     * Only id and workerClassName are set here and the rest keep their defaults; both must be
     * non-null, because equals and hashCode call methods on them.
     */
    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    /**
     * input, output and constraints get new wrapper objects, so reassigning them on one spec does
     * not affect the other.
     */
    public WorkSpec(WorkSpec other) {
        id = other.id;
        workerClassName = other.workerClassName;
        state = other.state;
        inputMergerClassName = other.inputMergerClassName;
        input = new WorkData(other.input);
        output = new WorkData(other.output);
        intervalDuration = other.intervalDuration;
        flexDuration = other.flexDuration;
        flexEnd = other.flexEnd;
        constraints = new WorkConstraints(other.constraints);
        runAttemptCount = other.runAttemptCount;
        backoffPolicy = other.backoffPolicy;
        backoffDelayDuration = other.backoffDelayDuration;
        lastEnqueueTime = other.lastEnqueueTime;
        periodCount = other.periodCount;
        periodStartTime = other.periodStartTime;
        isPeriodic = other.isPeriodic;
        outOfQuotaPolicy = other.outOfQuotaPolicy;
    }

    /**
     * Calculates the time at which the {@link WorkSpec} is expected to run next.
     *
     * @return The time in millis at which the {@link WorkSpec} is expected to run
     */
    public long calculateNextRunTime() {
        // This check comes first, so a retried enqueued spec uses backoff even when flexDuration
        // is set. Example: base 30000 and runAttemptCount 3 give scalb(30000, 2) = 120000 ms with
        // EXPONENTIAL and 90000 ms with LINEAR.
        if (state == WorkInfo.State.ENQUEUED && runAttemptCount > 0) {
            // Retried work: apply the linear or exponential backoff, capped at five hours.
            long backoffDuration = (backoffPolicy == BackoffPolicy.LINEAR)
                    ? (backoffDelayDuration * runAttemptCount)
                    : (long) Math.scalb(backoffDelayDuration, runAttemptCount - 1);
            return lastEnqueueTime + Math.min(18000000L, backoffDuration);
        } else if (flexDuration != 0L) {
            // Repeating work.
            long currentPeriodStartTime = lastEnqueueTime;
            if (lastEnqueueTime == 0) {
                // Never enqueued before: start intervalDuration from now.
                currentPeriodStartTime = System.currentTimeMillis() + intervalDuration;
            }
            // Example: lastEnqueueTime 1000, flexDuration 300 and flexEnd 100 return 1300. When
            // never enqueued, the result is now + intervalDuration + 300 - 100.
            if (flexEnd != flexDuration) {
                return currentPeriodStartTime + flexDuration + (lastEnqueueTime == 0
                        ? -flexEnd
                        : 0);
            }
            // Reached when flexEnd equals flexDuration. Example: lastEnqueueTime 1000 and
            // flexDuration 300 return 1300; a spec never enqueued returns now + intervalDuration.
            return currentPeriodStartTime + (lastEnqueueTime == 0
                    ? 0
                    : flexDuration);
        } else {
            // One-time work: intervalDuration after the last enqueue time, or from now.
            return (lastEnqueueTime == 0 ? System.currentTimeMillis() : lastEnqueueTime)
                    + intervalDuration;
        }
    }

    /**
     * Requires exactly the same runtime class. Primitives and enums are compared first and object
     * fields after them. inputMergerClassName is the only field allowed to be null on both sides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WorkSpec workSpec = (WorkSpec) o;

        if (intervalDuration != workSpec.intervalDuration) {
            return false;
        }
        if (flexDuration != workSpec.flexDuration) {
            return false;
        }
        if (flexEnd != workSpec.flexEnd) {
            return false;
        }
        if (runAttemptCount != workSpec.runAttemptCount) {
            return false;
        }
        if (backoffDelayDuration != workSpec.backoffDelayDuration) {
            return false;
        }
        if (lastEnqueueTime != workSpec.lastEnqueueTime) {
            return false;
        }
        if (periodCount != workSpec.periodCount) {
            return false;
        }
        if (periodStartTime != workSpec.periodStartTime) {
            return false;
        }
        if (isPeriodic != workSpec.isPeriodic) {
            return false;
        }
        if (!id.equals(workSpec.id)) {
            return false;
        }
        if (state != workSpec.state) {
            return false;
        }
        if (!workerClassName.equals(workSpec.workerClassName)) {
            return false;
        }

        // Two null merger names count as equal, and null never equals a non-null name.
        if (inputMergerClassName != null
                ? !inputMergerClassName.equals(workSpec.inputMergerClassName)
                : workSpec.inputMergerClassName != null) {
            return false;
        }

        if (!input.equals(workSpec.input)) {
            return false;
        }

        if (!output.equals(workSpec.output)) {
            return false;
        }

        if (!constraints.equals(workSpec.constraints)) {
            return false;
        }

        if (backoffPolicy != workSpec.backoffPolicy) {
            return false;
        }

        return outOfQuotaPolicy == workSpec.outOfQuotaPolicy;
    }

    /**
     * Mixes the same fields that equals compares, multiplying by 31 at each step. Each long is
     * folded by XOR-ing its high 32 bits into its low 32 bits, so equal specs always hash alike.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + state.hashCode();
        result = 31 * result + workerClassName.hashCode();
        result = 31 * result + (inputMergerClassName != null ? inputMergerClassName.hashCode() : 0);
        result = 31 * result + input.hashCode();
        result = 31 * result + output.hashCode();
        result = 31 * result + (int) (intervalDuration ^ (intervalDuration >>> 32));
        result = 31 * result + (int) (flexDuration ^ (flexDuration >>> 32));
        result = 31 * result + (int) (flexEnd ^ (flexEnd >>> 32));
        result = 31 * result + constraints.hashCode();
        result = 31 * result + runAttemptCount;
        result = 31 * result + backoffPolicy.hashCode();
        result = 31 * result + (int) (backoffDelayDuration ^ (backoffDelayDuration >>> 32));
        result = 31 * result + (int) (lastEnqueueTime ^ (lastEnqueueTime >>> 32));
        result = 31 * result + (int) (periodCount ^ (periodCount >>> 32));
        result = 31 * result + (int) (periodStartTime ^ (periodStartTime >>> 32));
        result = 31 * result + (isPeriodic ? 1 : 0);
        result = 31 * result + outOfQuotaPolicy.hashCode();
        return result;
    }

    /**
     * Prints only the id, so specs that differ in any other field print the same.
     */
    @Override
    public String toString() {
        return "{WorkSpec: " + id + "}";
    }

    /**
     * Value pair of id and state; equals and hashCode both dereference id, and hashCode also
     * dereferences state, so neither may be null.
     */
    static public final class IdAndState {
        public String id;
        public WorkInfo.State state;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IdAndState)) {
                return false;
            }

            IdAndState that = (IdAndState) o;

            if (state != that.state) {
                return false;
            }
            // Enum states are compared by reference, and only then are the id strings compared.
            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + state.hashCode();
            return result;
        }
    }

    /**
     * Row shape that the static mapper turns into WorkInfo; equals and hashCode tolerate null in
     * every field.
     */
    static public final class WorkInfoPojo {
        public String id;
        public WorkInfo.State state;
        public WorkData outputData;
        public List<String> tags;
        public List<WorkData> progress;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WorkInfoPojo)) {
                return false;
            }

            WorkInfoPojo that = (WorkInfoPojo) o;

            if (id != null ? !id.equals(that.id) : that.id != null) {
                return false;
            }
            if (state != that.state) {
                return false;
            }
            if (outputData != null
                    ? !outputData.equals(that.outputData)
                    : that.outputData != null) {
                return false;
            }
            if (tags != null ? !tags.equals(that.tags) : that.tags != null) {
                return false;
            }
            // progress is compared as a whole list, while the mapper only reads its first entry.
            return progress != null ? progress.equals(that.progress) : that.progress == null;
        }

        @Override
        public int hashCode() {
            int result = id != null ? id.hashCode() : 0;
            result = 31 * result + (state != null ? state.hashCode() : 0);
            result = 31 * result + (outputData != null ? outputData.hashCode() : 0);
            result = 31 * result;
            result = 31 * result + (tags != null ? tags.hashCode() : 0);
            result = 31 * result + (progress != null ? progress.hashCode() : 0);
            return result;
        }
    }

}
