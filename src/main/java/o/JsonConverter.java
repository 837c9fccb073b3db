/*
 * Builds a JsonModel from a JSONObject and a parse context, and may throw JSONException.
 */
package o;

import org.json.JSONException;
import org.json.JSONObject;

interface JsonConverter {
  JsonModel convert(JsonParseContext context, JSONObject json) throws JSONException;
}
