package o;

import com.datadog.opentracing.DDSpanContext;
import com.datadog.opentracing.decorators.AbstractDecorator;

public final class ServletContextDecorator extends AbstractDecorator {

    public ServletContextDecorator() {
        setMatchingTag("servlet.context");
    }

    @Override
    public final boolean shouldSetTag(DDSpanContext configuration, String environmentKey, Object switchConfigValue) {
        String contextPath = String.valueOf(switchConfigValue).trim();
        // A root path gives no name, and a name other than the default placeholder or empty is
        // kept; the key still counts as handled.
        if (contextPath.equals("/")
            || (!configuration.getServiceName().equals("unnamed-java-app")
                    && !configuration.getServiceName().isEmpty())) {
            return true;
        }
        // Drops one leading slash, e.g. "/shop" becomes "shop".
        if (contextPath.startsWith("/") && contextPath.length() > 1) {
            contextPath = contextPath.substring(1);
        }
        // A blank value leaves the name unchanged.
        if (!contextPath.isEmpty()) {
            configuration.setServiceName(contextPath);
        }
        return true;
    }
}
