package o;

import java.util.List;

public interface MultiValueMap<K, V> extends GroupedMap<K, V> {
  /**
   * Returns the list of values held under the given key.
   */
  List<V> get(K keyValue);
}
