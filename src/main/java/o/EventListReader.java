/*
 * Turns each remaining cursor row into an EventContext. Column 1 gives the backend name, column 2
 * an int converted to a priority, and column 3 optional Base64 extras.
 */
package o;

import android.database.Cursor;
import android.util.Base64;

import androidx.camera.core.impl.CameraCaptureMetaData;

import java.util.ArrayList;
import java.util.List;

public final class EventListReader implements EventStore.Function
{
    @Override
    public final Object apply(final Object o) {
        final Cursor cursor = (Cursor)o;
        final List<EventContext> list = new ArrayList<EventContext>();
        // Reads from the cursor's current position onward, so an empty or already-consumed cursor
        // yields an empty list.
        while (cursor.moveToNext()) {
            final EventContext.Builder builder = EventContext.builder().setBackendName(cursor.getString(1)).setPriority(CameraCaptureMetaData.write(cursor.getInt(2)));
            final String string = cursor.getString(3);
            byte[] decode;
            // A null column 3 leaves extras null instead of decoding; flag 0 is Base64.DEFAULT.
            if (string == null) {
                decode = null;
            }
            else {
                decode = Base64.decode(string, 0);
            }
            list.add(builder.setExtras(decode).build());
        }
        return list;
    }
}
