/*
 * Assembles interceptors, handlers, a factory and plugins from a mutable Builder into a Pipeline.
 * Extensions customise the Builder through BuilderExtension.apply before construction. The
 * Pipeline constructor merges the interceptors with the builder's step classes, supplies
 * DefaultFactory when none was set, and calls the factory once with the plugins and an empty map.
 */
package o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class Pipeline {

  public final List<Interceptor> interceptors;

  public final List<PipelineHandlers.Handler> handlers;
  public final Factory factory;
  public final List<Plugin> plugins;

  /**
   * The byte parameter is ignored; it only gives a public entry to the private constructor.
   */
  public Pipeline(Builder builder, byte b) {
    this(builder);
  }

  private Pipeline(Builder builder) {
    interceptors = PipelineUtils.merge(builder.interceptors, builder.steps);
    factory = builder.factory == null ? new DefaultFactory() : builder.factory;
    handlers = builder.handlers;
    plugins = builder.plugins;

    factory.create(new PipelineContext(plugins, Collections.emptyMap()));
  }

  public static final class Builder {
    public final List<Interceptor> interceptors;
    public final List<Plugin> plugins;

    final List<PipelineHandlers.Handler> handlers;
    Factory factory;

    Set<Class<? extends Step>> steps;

    public Builder() {
      interceptors = new ArrayList<>();
      plugins = new ArrayList<>();
      handlers = new ArrayList<>();
      steps = PipelineUtils.defaultSteps();
    }

    public final Builder extend(Iterable<? extends Extension> extensions) {
      if (extensions == null) throw new NullPointerException("extensions must not be null");
      for (Extension extension : extensions) {
        // Extensions that are not a BuilderExtension are skipped without error.
        if (extension instanceof BuilderExtension) {
          ((BuilderExtension) extension).apply(this);
        }
      }
      return this;
    }
  }

  public interface BuilderExtension extends Extension {
    void apply(Builder builder);
  }
}
