package o;

/**
 * Combines the base and trace configurations and declares no members of its own.
 */
public interface InterceptorCompanion extends BaseConfiguration, TraceConfiguration {
}
