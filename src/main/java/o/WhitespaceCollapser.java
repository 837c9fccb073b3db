package o;

import java.io.IOException;

/** Utility class that normalizes the whitespaces in the provided text. */
abstract class WhitespaceCollapser {

  /**
   * Parses the given text and appends any non whitespace char to the appendable. If there have been
   * more than one whitespace char uninterrupted by a non whitespace char, then only one empty space
   * (' ') is inserted.
   */
  abstract <T extends Appendable & CharSequence> void collapse(T appendable, String text);

  static final class Normalizer extends WhitespaceCollapser {

    @Override
    final <T extends Appendable & CharSequence> void collapse(T appendable, String text) {
      int initialLength = appendable.length();
      boolean lastWhiteSpace = false;
      int textLength = text.length();
      for (int i = 0; i < textLength; i++) {
        char charAt = text.charAt(i);
        if (Character.isWhitespace(charAt)) {
          lastWhiteSpace = true;
        } else {
          // A separating space is added only after earlier output that ends in a non-whitespace
          // char, so nothing is added at the start of an empty appendable.
          if (lastWhiteSpace && appendable.length() > 0) {
            char lastChar = appendable.charAt(appendable.length() - 1);
            if (!Character.isWhitespace(lastChar)) {
              try {
                appendable.append(' ');
              } catch (IOException e) {
                throw new RuntimeException(e);
              }
            }
          }
          lastWhiteSpace = false;
          try {
            appendable.append(charAt);
          } catch (IOException e) {
            throw new RuntimeException(e);
          }
        }
      }
      // Trailing whitespace becomes one space only if this call appended something. For example,
      // "a  " yields "a " and "   " appends nothing.
      if (lastWhiteSpace && initialLength < appendable.length()) {
        try {
          appendable.append(' ');
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
