package app;

import java.util.ArrayList;
import java.util.List;

/**
 * The provider set is built once at class load and never changes afterwards.
 */
public final class ProviderRegistry {
  /**
   * The ProviderSet instance to store providers on.
   */
  private static final Providers.ProviderSet providers;
  
  /**
   * Static initializer, which initializes the provider set itself.
   */
  static {
    // Collect the providers
    final List<Provider> providerList = new ArrayList<>();
    // The conditional provider is listed before the default one, and only when it reports itself
    // available.
    if (ConditionalProvider.isAvailable()) {
      providerList.add(new ConditionalProvider());
    }
    // init runs once here, before the default provider instance is created.
    DefaultProvider.init();
    providerList.add(new DefaultProvider());
    
    // Create the provider set
    providers = new Providers.ProviderSet(providerList);
  }
  
  /**
   * Requests an instance of a provider class from the available list.
   * @param providerClass The class to request an instance for.
   * @param <T> The type of the provider to request.
   * @return The instance of the provider.
   */
  public static <T extends Provider> T get(Class<T> providerClass) {
    return providers.get(providerClass);
  }
}
