package o;

import java.util.List;

/**
 * Supplies a {@link Token} and filters lists of {@link Item}s.
 */
public interface TouchSource {

    /**
     * Interface fields are static, so this one token is shared by every implementation.
     */
    Token TOKEN = Token.of(new Object());

    Token getToken ();

    List<Item> filterItems(List<Item> items);
}
