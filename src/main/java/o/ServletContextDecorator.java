/*
 * Renames a span's service after the servlet.context tag value, but only when the service still
 * has the default "unnamed-java-app" name or an empty name and the path is not "/". shouldSetTag
 * returns true on every path.
 */
package o;

import com.datadog.opentracing.DDSpanContext;
import com.datadog.opentracing.decorators.AbstractDecorator;

public final class ServletContextDecorator extends AbstractDecorator {

    public ServletContextDecorator() {
        setMatchingTag("servlet.context");
    }

    @Override
    public final boolean shouldSetTag(DDSpanContext context, String tag, Object value) {
        String contextPath = String.valueOf(value).trim();
        if (contextPath.equals("/")
            || (!context.getServiceName().equals("unnamed-java-app")
                    && !context.getServiceName().isEmpty())) {
            return true;
        }
        // Example: " /shop " trims to "/shop" and becomes service "shop"; an empty path sets
        // nothing.
        if (contextPath.startsWith("/") && contextPath.length() > 1) {
            contextPath = contextPath.substring(1);
        }
        if (!contextPath.isEmpty()) {
            context.setServiceName(contextPath);
        }
        return true;
    }
}
