package o;

public final class ServletContextPreference extends ConfigKeyHandler {

    public ServletContextPreference() {
        registerKey("servlet.context");
    }

    @Override
    public final boolean apply(ServiceConfig configuration, String environmentKey, Object switchConfigValue) {
        String contextPath = String.valueOf(switchConfigValue).trim();
        // A root path gives no name, and a name other than the default placeholder or empty is
        // kept; the key still counts as handled.
        if (contextPath.equals("/")
            || (!configuration.serviceName.equals("unnamed-java-app")
                    && !configuration.serviceName.isEmpty())) {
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
