/*
 * Creates each Creator class's result at most once per process and caches it in a lazily built
 * singleton that keeps the application context. Both get and discoverAndInitialize take the same
 * lock and then call doInitialize. doInitialize builds the creator through its no-arg constructor,
 * first initializes any listed dependencies not yet cached, and then stores create's result. A set
 * of classes still in progress is passed down one recursion to detect cycles.
 * discoverAndInitialize collects classes from bundle entries into mDiscovered before initializing
 * them.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.startup.StartupException;
import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {

  /**
   * Guards singleton creation and every use of the caches inside get and discoverAndInitialize.
   */
  private static final Object LOCK = new Object();

  /**
   * Volatile, so the double-checked read in getInstance sees a fully constructed instance.
   */
  private static volatile AppInitializer sInstance;

  final Context mContext;

  public final Set<Class<? extends Creator<?>>> mDiscovered;

  /**
   * Keyed by creator class; a null result is still recorded, and containsKey tells it apart from
   * an absent one.
   */
  final Map<Class<?>, Object> mInitialized;

  private AppInitializer(Context context) {
    mContext = context.getApplicationContext();
    mDiscovered = new HashSet<>();
    mInitialized = new HashMap<>();
  }

  public static AppInitializer getInstance(Context context) {
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) {
          // Only the first caller's context is used; contexts passed later are ignored.
          sInstance = new AppInitializer(context);
        }
      }
    }
    return sInstance;
  }

  public final <T> T get(Class<? extends Creator<?>> component) {
    synchronized (LOCK) {
      T instance = (T) mInitialized.get(component);
      if (instance == null) {
        // Each get starts a fresh in-progress set, so cycles are tracked only within this call.
        instance = doInitialize(component, new HashSet<Class<?>>());
      }
      return instance;
    }
  }

  private <T> T doInitialize(Class<? extends Creator<?>> component,
      Set<Class<?>> initializing) {
    boolean traceEnabled = Trace.isEnabled();
    try {
      if (traceEnabled) {
        String traceSectionName = component.getSimpleName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
          Trace.beginSection(traceSectionName);
        }
      }
      // Example: if A lists B and B lists A, the set grows to {A, B}, A is reached again, and this
      // throws.
      if (initializing.contains(component)) {
        String message = String.format(
            "Cannot initialize %s. Cycle detected.", component.getName()
        );
        throw new IllegalStateException(message);
      }
      Object result;
      if (!mInitialized.containsKey(component)) {
        initializing.add(component);
        try {
          Creator<?> creator = (Creator<?>) component.getDeclaredConstructor().newInstance();
          List<Class<? extends Creator<?>>> dependencies = creator.getDependencies();
          if (!dependencies.isEmpty()) {
            for (Class<? extends Creator<?>> dependency : dependencies) {
              // Dependencies are initialized in list order, before create runs on this component.
              if (!mInitialized.containsKey(dependency)) {
                doInitialize(dependency, initializing);
              }
            }
          }
          result = creator.create(mContext);
          // The class leaves the in-progress set only on success; on failure the exception
          // propagates.
          initializing.remove(component);
          mInitialized.put(component, result);
        } catch (Throwable throwable) {
          // Nested failures, including cycle errors from dependencies, end up wrapped once per
          // level.
          throw new StartupException(throwable);
        }
      } else {
        result = mInitialized.get(component);
      }
      return (T) result;
    } finally {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        Trace.endSection();
      }
    }
  }

  // Initialize available `Component`s.
  final void discoverAndInitialize(Bundle metadata) {
    synchronized (LOCK) {
    try {

      if (metadata != null) {
        Set<Class<?>> initializing = new HashSet<>();
        String metadataString;
        for (String key : metadata.keySet()) {
          metadataString = metadata.getString(key, null);
          // Only entries whose string value equals "androidx.startup" count, and the key is used
          // as the class name.
          if ("androidx.startup".equals(metadataString)) {
            Class<?> clazz = Class.forName(key);
            // Classes that are not Creators are skipped silently.
            if (Creator.class.isAssignableFrom(clazz)) {
              mDiscovered.add((Class<? extends Creator<?>>) clazz);
            }
          }
        }
        // Walks all discovered classes, including those from earlier calls; cached ones return at
        // once.
        for (Class<? extends Creator<?>> component : mDiscovered) {
          doInitialize(component, initializing);
        }
      }
    } catch (ClassNotFoundException exception) {
      throw new StartupException(exception);
    }
    }
  }
}
