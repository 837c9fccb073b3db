/*
 * Function object that parses a response body as TplInvitationResponse through
 * ActivationRepository's companion parser.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import okhttp3.ResponseBody

class TplInvitationResponseReference(val receiver: Any?): (ResponseBody) -> TplInvitationResponse {
  override fun invoke(body: ResponseBody) = ActivationRepository.parseTplInvitationResponse(body)
}
