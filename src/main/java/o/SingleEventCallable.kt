package o

import androidx.room.RoomSQLiteQuery
import com.prirero.android.domain.data.model.PrireRoEvent
import java.util.concurrent.Callable

/**
 * Runs a query for one event row and reads the first row, if any; it releases the statement it
 * was handed.
 */
internal class SingleEventCallable(
    private val dao: AppDaoImpl,
    private val statement: RoomSQLiteQuery
) : Callable<PrireRoEvent?> {
    override fun call(): PrireRoEvent? {
        val cursor = dao.database.query(statement, null)
        try {
            return if (cursor.moveToFirst()) dao.readEvent(cursor) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
