/*
 * Contract for turning an AccountInfo into a JSON object.
 */
package o;

import org.json.JSONObject;

public interface AccountJsonMapper {
  JSONObject toJson(AccountInfo paramAccountInfo);
}
