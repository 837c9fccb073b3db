/*
 * Passes every SqlDatabase call to the wrapped delegate. For transaction steps, execSQL and
 * queries, it first queues a logging task on the executor and then runs the delegate call on the
 * caller's thread, so the task is queued even if the delegate then throws. Compiled statements
 * come back wrapped in a LoggingStatement that holds the same callback and executor. close,
 * setVersion and the getters queue no task. The companion's FooterBlock builds a clickable row
 * with an optional icon and a label, and shares no state with the database wrapper.
 */
package app

import android.database.Cursor
import android.database.SQLException
import android.os.CancellationSignal
import android.util.Pair
import androidx.compose.ui.unit.LayoutDirection
import androidx.room.RoomDatabase
import com.prirero.android.models.AppScriptInfo
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.Executor
import kotlin.jvm.internal.Intrinsics

/**
 * Database wrapper that reports every statement and transaction step to the query callback
 * on the given executor before handing the call to the wrapped database.
 */
class QueryLoggingDatabase(private val delegate: SqlDatabase, private val callback: RoomDatabase.QueryCallback, private val executor: Executor) : SqlDatabase {

    companion object {

        /**
         * Builds a row from kpiSummary: a click on the row calls text with its action and script,
         * an icon appears only when iconUrl is non-empty, and the label follows at 12 sp. The
         * group start and end calls must stay balanced in this order, because the composer pairs
         * each end with the most recent start.
         */
        @JvmStatic
        fun FooterBlock(
            kpiSummary: FooterBlockElement,
            text: (text: String, key: AppScriptInfo) -> Unit,
            fakeScrollState: TextStyleSpec,
            textStyles: UiComposer,
            i: Int
        ) {
            val composer = textStyles.startRestartGroup(1089509454)
            val tracer = TraceConfig.tracer
            // This check runs only while a trace is in progress, and it never affects layout.
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.homefeed.composables.toComposable (FooterBlockElementComposable.kt:20)", "")
            }
            val verticalAlignment = Alignments.Factory.centerVertically()
            // The click lambda reads kpiSummary when the row is clicked, not when it is composed.
            val clickModifier = ClickableModifiers.clickableDefault(UiModifier.EMPTY, false, null, null, { text(kpiSummary.action, kpiSummary.script) }, 7)

            // Row layout: optional icon followed by the label
            composer.startReplaceableGroup(693286680)
            val measurePolicy = RowMeasurePolicies.rowMeasurePolicy(Arrangements.start(), verticalAlignment, composer, 48)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(UiLocals.density()) as DensityValue
            val layoutDirection = composer.consume(UiLocals.layoutDirection()) as LayoutDirection
            val viewConfiguration = composer.consume(UiLocals.viewConfiguration()) as ViewConfigurationValue
            val nodeFactory = UiNode.Setters.nodeConstructor()
            val materialized = ModifierMaterializer.materializerOf(clickModifier)
            // Nodes can only be created under a UiApplier, so any other applier fails here before
            // a node is started.
            if (composer.getApplier() !is UiApplier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // While inserting, a new node is created from nodeFactory; otherwise the existing node
            // is reused, and the setters below update only the values that changed.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Intrinsics.checkNotNullParameter(composer, "")
            NodeUpdater.set(composer, measurePolicy, UiNode.Setters.measurePolicySetter())
            NodeUpdater.set(composer, density, UiNode.Setters.densitySetter())
            NodeUpdater.set(composer, layoutDirection, UiNode.Setters.layoutDirectionSetter())
            NodeUpdater.set(composer, viewConfiguration, UiNode.Setters.viewConfigurationSetter())
            composer.enableReusing()
            Intrinsics.checkNotNullParameter(composer, "")
            materialized.invoke(SkippableUpdate(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            // An empty icon URL is treated like a missing one
            var imageUrl: String? = kpiSummary.iconUrl
            // For example, an iconUrl of "" becomes null, so no image is composed and the label
            // sits at the row's start.
            if (imageUrl == null || imageUrl.length == 0) {
                imageUrl = null
            }
            composer.startReplaceableGroup(-802495409)
            if (imageUrl != null) {
                val resolvedUrl = ImageUrls.resolve(imageUrl, null, true, 2, null)
                composer.startReplaceableGroup(1998134191)
                val painter = ImagePainters.remember(resolvedUrl, composer)
                composer.endReplaceableGroup()
                ImageComposables.image(
                    painter,
                    null,
                    SizeModifiers.size(PaddingModifiers.paddingDefault(UiModifier.EMPTY, 0.0f, 0.0f, Dps.of(4.0f), 0.0f, 11), Dps.of(16.0f)),
                    null, null, 0.0f, null, composer,
                    432, 120
                )
            }
            composer.endReplaceableGroup()
            // The size is packed with the float bits of 12.0 in the low 32 bits and bit 32 set
            // above them. Bits of i are shifted into the flag argument alongside fakeScrollState.
            TextComposables.text(
                kpiSummary.label,
                PaddingModifiers.paddingDefault(UiModifier.EMPTY, 0.0f, 0.0f, Dps.of(8.0f), 0.0f, 11), 0L,
                TextUnits.pack(0x100000000L or (java.lang.Float.floatToIntBits(12.0f).toLong() and 0xffffffffL)), null, null, null, 0L, null,
                null, 0L, 0, false, 0, null, fakeScrollState, composer, 3120, (i shl 9) and 0x70000, 32756
            )
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // A scope is returned only when this call can be recomposed; its lambda calls
            // FooterBlock again with the same arguments and i with its lowest bit set.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer, _ ->
                    FooterBlock(kpiSummary, text, fakeScrollState, nextComposer as UiComposer, i or 1)
                }
            }
        }
    }

    override fun beginTransaction() {
        executor.execute(BeginLogTasks.BeginTransactionTask(this))
        delegate.beginTransaction()
    }

    override fun beginTransactionNonExclusive() {
        executor.execute(BeginNonExclusiveTask(this))
        delegate.beginTransactionNonExclusive()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    /**
     * Nothing is logged at compile time; the returned wrapper receives the query text so it can
     * log when the statement is run.
     */
    override fun compileStatement(query: String): SqlStatement {
        return StatementWrappers.LoggingStatement(delegate.compileStatement(query), callback, query, executor)
    }

    override fun endTransaction() {
        executor.execute(EndTransactionTask(this))
        delegate.endTransaction()
    }

    @Throws(SQLException::class)
    override fun execSQL(query: String) {
        executor.execute(ExecSqlTask(this, query))
        delegate.execSQL(query)
    }

    @Throws(SQLException::class)
    override fun execSQL(query: String, bindArgs: Array<Any?>) {
        // The arguments are copied into a list once, so the logging task and the delegate receive
        // the same values even if the caller later changes bindArgs.
        val list = ArrayList<Any?>()
        list.addAll(Arrays.asList(*bindArgs))
        executor.execute(ExecSqlWithArgsTask(this, query, list))
        delegate.execSQL(query, list.toTypedArray())
    }

    override fun getAttachedDbs(): List<Pair<String, String>> {
        return delegate.getAttachedDbs()
    }

    override fun getPath(): String {
        return delegate.getPath()
    }

    override fun isOpen(): Boolean {
        return delegate.isOpen()
    }

    override fun inTransaction(): Boolean {
        return delegate.inTransaction()
    }

    override fun isWriteAheadLoggingEnabled(): Boolean {
        return delegate.isWriteAheadLoggingEnabled()
    }

    /**
     * Binding the query into a BoundArgsProgram captures its argument values for the logging task;
     * the query itself is still passed to the delegate unchanged.
     */
    override fun query(query: SqlQuery): Cursor {
        val program = BoundArgsProgram()
        query.bindTo(program)
        executor.execute(QueryLogTasks.QueryTask(this, query, program))
        return delegate.query(query)
    }

    /**
     * Follows the same steps as the query without a signal; the cancellation signal goes only to
     * the delegate, and the logging task does not receive it.
     */
    override fun query(query: SqlQuery, cancellationSignal: CancellationSignal?): Cursor {
        val program = BoundArgsProgram()
        query.bindTo(program)
        executor.execute(CancellableQueryLogTasks.CancellableQueryTask(this, query, program))
        return delegate.query(query, cancellationSignal)
    }

    /**
     * A raw string query has no bind arguments, so only the text is logged.
     */
    override fun query(query: String): Cursor {
        executor.execute(RawQueryTask(this, query))
        return delegate.query(query)
    }

    override fun setTransactionSuccessful() {
        executor.execute(SuccessLogTasks.TransactionSuccessfulTask(this))
        delegate.setTransactionSuccessful()
    }

    /**
     * Version changes queue no logging task.
     */
    override fun setVersion(version: Int) {
        delegate.setVersion(version)
    }
}
