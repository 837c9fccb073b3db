package o;

import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.nio.charset.Charset;

public final class EncodingContext {

  public final StringBuilder output;
  public final String message;
  public int lastIndex;
  public SymbolSize state;
  public Dimension startPosition;
  public Dimension position;
  public int mode;
  public SymbolShapeHint shape;
  public int segment;


  /** Constructor. It reads the message and initializes the object. */
  public EncodingContext(String msg) {
    StringBuilder sb = new StringBuilder(msg.length());
    // Verify the input message.
    byte[] messageBytes = msg.getBytes(Charset.forName("ISO-8859-1"));
    for (int i = 0, c = messageBytes.length; i < c; i++) {
      int b = messageBytes[i] & 0xff;
      char ch = (char) b;
      if (ch == '?' && msg.charAt(i) != '?') {
        throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
      }

      sb.append(ch);
    }

    message = sb.toString();
    // No shape restriction applies until a caller sets one.
    shape = SymbolShapeHint.FORCE_NONE;
    output = new StringBuilder(msg.length());
    lastIndex = -1;
  }

  // Replaces the state when it is missing or its capacity is below i.
  public final void updateState(int i) {
    SymbolSize current = state;
    // The state is looked up again only when missing or when i exceeds its capacity; an equal
    // capacity keeps it.
    if (current == null || i > current.capacity) {
      state = SymbolSize.lookup(i, shape, position, startPosition);
    }
  }
}
