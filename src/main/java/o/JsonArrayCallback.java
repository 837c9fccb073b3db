/*
 * Callback receiving a JSON array, an updated array, or a failure.
 */
package o;

import org.json.JSONArray;

public interface JsonArrayCallback
{
    void onReceived(final JSONArray array);
    
    void onFailed();
    
    void onUpdated(final JSONArray array);
}
