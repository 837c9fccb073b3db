/*
 * A property provider that also supplies the available icon names and a default one.
 */
package o;

import java.util.List;

public interface IconNameProvider extends PropertyProvider {
    List<String> getAvailableIconNames();

    String getDefaultIconName();
}
