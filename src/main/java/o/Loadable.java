/*
 * Something that can start loading and report whether loading finished. Its nested callback
 * receives Glide-typed events for a ready resource, a failure, or a clear.
 */
package o;

public interface Loadable {
  interface Callback {
    void onResourceReady(com.bumptech.glide.load.Key resource, Object data, com.bumptech.glide.load.data.DataFetcher<?> target,
                         com.bumptech.glide.load.DataSource dataSource,
                         com.bumptech.glide.load.Key key);

    void onLoadFailed(com.bumptech.glide.load.Key key, Exception exception, com.bumptech.glide.load.data.DataFetcher<?> target,
                    com.bumptech.glide.load.DataSource dataSource);

    void onLoadCleared();
  }

  void load();

  boolean isLoaded();
}
