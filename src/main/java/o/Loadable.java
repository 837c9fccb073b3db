package o;

public interface Loadable {
  /**
   * Receives a load's outcome: ready with data, failed with an exception, or cleared.
   */
  interface Callback {
    void onResourceReady(ResourceKey resource, Object data, ResourceFetcher<?> target,
                         com.bumptech.glide.load.DataSource dataSource,
                         ResourceKey key);

    void onLoadFailed(ResourceKey key, Exception exception, ResourceFetcher<?> target,
                    com.bumptech.glide.load.DataSource dataSource);

    void onLoadCleared();
  }

  void load();

  boolean isLoaded();
}
