/*
 * Function object that parses a response body as DsPublicLoginExtraResponse through
 * ActivationRepository's shared companion parser.
 */
package o

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import okhttp3.ResponseBody

class DsPublicLoginExtraResponseReference(val receiver: Any?): (ResponseBody) -> DsPublicLoginExtraResponse {
  override fun invoke(body: ResponseBody) = ActivationRepository.parseDsPublicLoginExtraResponse(body)
}
