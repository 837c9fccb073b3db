/*
 * Sends an email activation request to the backend and turns the reply into a
 * DsEmailActivationResponse or a BackEndException. doInBackground passes its params to
 * requestActivation, which builds a JSON body from the email, device language, branding name,
 * deep-link scheme and page, and posts it to the activation endpoint. checkResponse maps failed
 * replies to an error code and message key, taking an error_code from the body first and the HTTP
 * status second. parseResponse deserializes successful replies.
 */
package o;

import com.prirero.android.activation.data.DsEmailActivationResponse;
import com.prirero.android.dto.ServiceErrorInfo;
import com.prirero.android.models.ActivationInfo;
import com.prirero.android.tasks.BackEndTask;
import com.prirero.android.utils.ObjectMapperFactory;
import common.RequestSpec;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;
import shared.AppConfig;

public class EmailActivationTask extends BackEndTask<Object, Void, DsEmailActivationResponse> {
    private static final String TAG = "EmailActivationTask";

    public EmailActivationTask() {
        super();
    }

    @Override  // com.prirero.android.tasks.BackEndTask
    public DsEmailActivationResponse doInBackground(Object... params) throws Exception {
        return this.requestActivation(params);
    }

    /**
     * params[0] is the email, with null sent as an empty string, and params[1] is the page, so at
     * least two params must be passed or indexing throws.
     */
    private DsEmailActivationResponse requestActivation(Object[] params) throws Exception {
        Object email = params[0];
        if(params[0] == null) {
            email = "";
        }

        Map body = new HashMap();
        body.put("email", email.toString());
        body.put("language", DeviceInfo.languageCode());
        body.put("branding", PrireRoApplication.getInstance().getBrandingName());
        body.put("scheme", AppConfig.INSTANCE.getDeepLinkScheme());
        body.put("page", params[1]);
        Response response;
        try {
            // Only an IOException from the network call becomes the connectivity-problem
            // exception; a response with any status goes on to checkResponse.
            response = new RequestSpec(ServerConfig.baseUrl() + "/activation", Headers.of("Content-Type", "application/json", "Accept", "application/json")).execute(ObjectMapperFactory.getMapper().writeValueAsBytes(body));
        }
        catch(IOException e) {
            throw new BackEndException("instantiation.activation_connectivity_problem", e);
        }
        return EmailActivationTask.checkResponse(response);
    }

    /**
     * A null response gives code 1132, and an error_code found in the body takes precedence over
     * the HTTP status.
     */
    private static DsEmailActivationResponse checkResponse(Response response) throws BackEndException {
        if(response == null || !response.isSuccessful()) {
            if(response == null) {
                throw new BackEndTask.BackEndException(1132, "instantiation.activation_assistance");
            }
            VitalLogger.debug(TAG, "Error from DS. Status code: " + response.code() + ", status : " + response.message());
            String responseText = null;
            try {
                // If the body cannot be read, the error is logged and responseText stays null for
                // the error parsing below.
                responseText = response.body().string();
            }
            catch(IOException e) {
                VitalLogger.debug(TAG, "Unable to get response string", e);
            }

            ServiceErrorInfo errorInfo = ServiceErrorInfo.fromErrorResponse(responseText);
            Number errorCode = errorInfo.getErrorCode();
            if(errorCode != null) {
                VitalLogger.debug(TAG, "Error from DS. 'error_code' = " + errorCode + ", text = " + errorInfo.getErrorText());
                // 1702 and 1707 keep their own codes, while 2002 is reported as 1134, the same
                // code a 404 gets; any other error_code is passed through with the generic
                // assistance message.
                switch(errorCode.intValue()) {
                    case 1702: {
                        throw new BackEndTask.BackEndException(1702, "account.email.token_failed");
                    }
                    case 1707: {
                        throw new BackEndTask.BackEndException(1707, "account.email.unknown_email");
                    }
                    case 2002: {
                        throw new BackEndTask.BackEndException(1134, "instantiation.email_not_found");
                    }
                }

                throw new BackEndTask.BackEndException(errorCode.intValue(), "instantiation.activation_assistance");
            }

            // With no error_code, the status picks the code: 400 gives 1135, 404 gives 1134, 500
            // gives 1131, 502 gives 1133 and 504 gives 1130, while an unlisted status such as 503
            // falls to 1132.
            int statusCode = response.code();
            if(statusCode == 400) {
                throw new BackEndTask.BackEndException(1135, "instantiation.email_not_found");
            }

            if(statusCode == 404) {
                throw new BackEndTask.BackEndException(1134, "instantiation.email_not_found");
            }

            if(statusCode == 500) {
                throw new BackEndTask.BackEndException(1131, "instantiation.activation_assistance");
            }

            if(statusCode == 502) {
                throw new BackEndTask.BackEndException(1133, "instantiation.activation_assistance");
            }

            if(statusCode != 504) {
                throw new BackEndTask.BackEndException(1132, "instantiation.activation_assistance");
            }

            throw new BackEndTask.BackEndException(1130, "instantiation.activation_assistance");
        }

        return EmailActivationTask.parseResponse(response);
    }

    /**
     * A body that cannot be read or parsed is logged and returned as a response with empty
     * strings, false and an empty field map rather than thrown.
     */
    private static DsEmailActivationResponse parseResponse(Response response) {
        try {
            return ObjectMapperFactory.getMapper().readValue(response.body().bytes(), DsEmailActivationResponse.class);
        }
        catch(IOException e) {
            VitalLogger.error(TAG, e.getMessage(), e);
            return new DsEmailActivationResponse("", "", false, new HashMap<String, ActivationInfo.Field>());
        }
    }
}
