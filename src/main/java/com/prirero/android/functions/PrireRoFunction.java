/*
 * Base class for functions described by an EventRegistry and run against a Fragment. create() maps
 * the registry's scheme and host to a PrireRoFunctionType, builds that type's handler class
 * reflectively and stores the registry in mUri; any failure falls back to an EmptyFunction.
 * Subclasses read their arguments through getParameters, which uses the already-parsed params map
 * when present and otherwise URL-decodes and JSON-parses encodedParams. The static addParams
 * helper merges extra key/value pairs into an item's nested "params" map, going one level deeper
 * for runscript items.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.EventRegistry;
import o.Pair2;
import o.VitalLogger;

public abstract class PrireRoFunction {

    protected static final String TAG = PrireRoFunction.class.getSimpleName();

    /**
     * Set by create() through setUri; stays null for the EmptyFunction built on the failure path,
     * so subclasses reading it must tolerate null.
     */
    protected EventRegistry mUri;

    public abstract void execute(Fragment frg);

    public static PrireRoFunction create(EventRegistry uri) {
        PrireRoFunction fnctn;
        try {
            PrireRoFunctionType funcType = PrireRoFunctionType.fromUri(uri);
            // Needs an accessible no-argument constructor on the handler class; any reflection
            // exception lands in the catch below.
            fnctn = funcType.handlerClass.newInstance();
            fnctn.setUri(uri);
        } catch (Exception ex) {
            VitalLogger.warn(TAG, "Unable to instantiate class from the uri: " + uri);
            // The fallback gets no URI, so its mUri is null.
            fnctn = new EmptyFunction();
        }

        return fnctn;
    }

    public enum PrireRoFunctionType implements Serializable {
        Alert                   ("alert",                AlertFunction.class),
        CloseFullScreen         ("closefullscreennav",   CloseFullScreenNavFunction.class),
        CloseLastNav            ("closeLastNav",         CloseLastNavFunction.class),
        Eval                    ("eval",                 EvalFunction.class),
        FlushReplications       ("flushreplications",    FlushReplicationsFunction.class),
        FlushWebViewsPool       ("flushwebviewspool",    FlushWebViewsPoolFunction.class),
        HttpReq                 ("httpreq",              HttpReqFunction.class),
        NativeCall              ("nativecall",           NativeCallFunction.class),
        OpenNav                 ("opennav",              OpenNavFunction.class),
        PresentNav              ("presentnav",           PresentNavFunction.class),
        OpenEventsList          ("openeventslist",       OpenEventsListFunction.class),
        OpenAppSettingsFunction ("openappsettings",      OpenAppSettingsFunction.class),
        OpenExternalUri         ("openexternaluri",      OpenExternalUriFunction.class),
        PlaySound               ("playsound",            PlaySoundFunction.class),
        SaveAttach              ("saveattach",           SaveAttachFunction.class),
        ShowNav                 ("shownav",              ShowNavFunction.class),
        SystemFunction          ("",                     SystemFunction.class),
        Vibrate                 ("vibrate",              VibrateFunction.class),
        AddToCalendarFunction   ("nativecalendar",       AddToCalendarFunction.class),
        AddContactFunction      ("nativeaddressbook",    AddContactFunction.class),
        RunScriptFunction       ("runscript",            RunScriptFunction.class),
        OpenDocumentFunction    ("opendocument",         OpenDocumentFunction.class),
        SignalFunction          ("signalhandler",        SignalFunction.class),
        StepsFunction           ("steps",                StepsFunction.class),
        PostInAppNotificationFunction("postnotification", PostInAppNotificationFunction.class),
        ResetNavigation         ("resetnavigation",      ResetNavigationFunction.class),
        ShowLegalRequirements   ("showlegalrequirements", ShowLegalRequirementsFunction.class),
        ShareExternal           ("shareexternal",        ShareExternalFunction.class),
        Logout                  ("logout",               LogoutFunction.class),
        PictureInPicture        ("startPictureInPicturePreview", PictureInPictureFunction.class),
        ActivateEvent           ("activateevent",        ActivateEventFunction.class),
        ShowLoadingIndicator    ("showloadingindicator", ShowLoadingIndicatorFunction.class),
        BlockUser              ("blockuser",            BlockUserFunction.class),

        // Fallback when no other type matches
        UnknownFunction         ("",                     EmptyFunction.class);

        /**
         * Matched case-insensitively against the URI host; SystemFunction and UnknownFunction both
         * use an empty value.
         */
        final String stringValue;
        final Class<? extends PrireRoFunction> handlerClass;

        PrireRoFunctionType(String stringValue, Class<? extends PrireRoFunction> handlerClass) {
            this.stringValue  = stringValue;
            this.handlerClass = handlerClass;
        }

        public final String getStringValue() {
            return stringValue;
        }

        /**
         * Example: scheme "prirero" with host "Alert" returns Alert, while scheme "http" returns
         * SystemFunction without looking at the host. A null registry, null scheme, or prirero
         * host that matches nothing yields UnknownFunction. An empty prirero host matches
         * SystemFunction first, because values() is searched in declaration order.
         */
        protected static PrireRoFunctionType fromUri(EventRegistry uri) {
            if (uri != null && uri.scheme != null) {

                // if this url is not prirero:// url  - it's System
                if (!uri.scheme.equalsIgnoreCase("prirero")) {
                    return SystemFunction;
                }

                String typeRaw = uri.host;

                for (PrireRoFunctionType type : values()) {
                    if (type.getStringValue().equalsIgnoreCase(typeRaw)) {
                        return type;
                    }
                }
            }

            return UnknownFunction;
        }
    }

    public static Map<String, Object> addParam(Map<String, Object> itemParams,
                                               Pair2<String, Object> additionalParam) {
        return addParams(itemParams, Collections.singletonList(additionalParam));
    }

    public static Map<String, Object> addParams(Map<String, Object> itemParams,
                                                List<Pair2<String, Object>> additionalParams) {
        // A null map, or a null or empty list, returns the input unchanged; otherwise itemParams
        // is mutated in place and the same map is returned.
        if (itemParams == null || (additionalParams == null || additionalParams.isEmpty())) {
            return itemParams;
        }

        // Example: {method: "runscript"} plus (k, v) becomes {method: "runscript", params:
        // {params: {k: v}}}, while any other item becomes {params: {k: v}}. An existing params
        // value must be a HashMap, and method must be a String, for the casts to succeed.
        boolean isRunscript = false;
        Object method = itemParams.get("method");
        if (method != null
                && ((String) itemParams.get("method")).equalsIgnoreCase("runscript")) {
            isRunscript = true;
            if (itemParams.get("params") != null) {
                Object internalParams = ((HashMap) itemParams.get("params")).get("params");
                if (internalParams == null) {
                    ((HashMap) itemParams.get("params")).put("params", new HashMap<>());
                }
            } else {
                HashMap<String, Object> runscriptParams = new HashMap<>();
                runscriptParams.put("params", new HashMap<>());
                itemParams.put("params", runscriptParams);
            }
        } else if (itemParams.get("params") == null) {
            itemParams.put("params", new HashMap<>());
        }

        // Later pairs overwrite earlier ones, and existing entries, that have the same key.
        for (Pair2<String, Object> paramPair : additionalParams) {
            if (isRunscript) {
                ((HashMap) ((HashMap) itemParams.get("params")).get("params"))
                        .put(paramPair.first, paramPair.second);
            } else {
                ((HashMap) itemParams.get("params"))
                        .put(paramPair.first, paramPair.second);
            }
        }

        return itemParams;
    }

    public <T> T getParameters(Class<T> clazz) {
        // Returns null when there is no URI or neither parameter form is present.
        if (mUri == null || (mUri.params == null && mUri.encodedParams == null)) {
            return null;
        } else {
            try {
                ObjectMapper mapper = ObjectMapperFactory.getMapper();
                if (mUri.params != null) {
                    return mapper.convertValue(mUri.params, clazz);
                } else {
                    // A '%' not followed by two hex digits is escaped to "%25" first, so
                    // URLDecoder does not throw on it; for example "50%" becomes "50%25" and
                    // decodes back to "50%".
                    String json = URLDecoder.decode(
                            mUri.encodedParams.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");

                    return mapper.readValue(json, clazz);
                }
            } catch (Exception ex) {
                showWarningLog("Failed to parse: " + mUri.encodedParams + ex.getMessage());
                try {
                    // On a parse failure, callers get an empty instance from the no-arg
                    // constructor rather than null; null is returned only if that constructor
                    // fails too.
                    return clazz.newInstance();
                } catch (InstantiationException | IllegalAccessException ignored) {
                }
            }
        }
        return null;
    }

    public Map<String, Object> getParameters() {
        if (mUri != null && mUri.params != null) {
            return mUri.params;
        } else {
            // Map.class is an interface, so if parsing fails here newInstance throws and the
            // result is null.
            return getParameters(Map.class);
        }
    }


    public EventRegistry getUri() {
        return mUri;
    }

    protected void setUri(EventRegistry mUri) {
        this.mUri = mUri;
    }

    /**
     * Whether the uri asks for this function to run without UI; never true for alert and open-nav functions.
     */
    public boolean isBeforeStartFunctionWithoutUi() {
        if (this instanceof AlertFunction) {
            return false;
        } else if (this instanceof OpenNavFunction) {
            return false;
        }

        return mUri != null && mUri.withoutUi;
    }



    @Override
    public String toString() {
        return "PrireRoFunction{" +
                "mUri=" + mUri +
                '}';
    }

    public void showWarningLog(String message) {
        VitalLogger.warn(TAG, message);
    }
}
