/*
 * Turns a flow of UserInfoState values into a flow of their non-null strings.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadUserInfo(
    private val flow: Flow<*>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ReadUserInfoCollector(collector))
    }
}
