/*
 * Encodes UPC-A by building a 13-digit EAN-13 string and passing it to an EAN-13 encoder along
 * with the size and hints. Eleven digits get a computed check digit, and twelve are used as given.
 * In both cases a leading 0 is added, and any other length throws IllegalArgumentException.
 */
package o;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public final class UpcAWriter implements SymbolWriter {
  private final Ean13Encoder ean13Writer = new Ean13Encoder();
  
  @Override
  public final BitGrid encode(String paramString, BarcodeFormat paramBarcodeFormat, int paramInt1, int paramInt2, Map<EncodeHintType, ?> paramMap) throws WriterException {
    // Any format other than UPC_A is rejected with IllegalArgumentException, not WriterException.
    if (paramBarcodeFormat != BarcodeFormat.UPC_A) {
      StringBuilder stringBuilder = new StringBuilder("Can only encode UPC-A, but got ");
      stringBuilder.append(paramBarcodeFormat);
      throw new IllegalArgumentException(stringBuilder.toString());
    } 
    UpcEanEncoder ean13Writer1 = this.ean13Writer;
    int i = paramString.length();
    String str;
    if (i == 11) {
      int j = 0;
      for (i = 0; i < 11; i++) {
        int k;
        // Weights alternate 3, 1, 3 from the first digit, and subtracting 48 turns each ASCII
        // digit into its value.
        if (i % 2 == 0) {
          k = 3;
        } else {
          k = 1;
        } 
        j += (paramString.charAt(i) - 48) * k;
      } 
      // append the check digit
      StringBuilder stringBuilder2 = new StringBuilder();
      stringBuilder2.append(paramString);
      // This yields the digit that lifts the weighted sum to a multiple of 10. For 03600029145 the
      // sum is 58, so 942 % 10 gives 2. Sums stay at most 207, so the subtraction never goes
      // negative.
      stringBuilder2.append((1000 - j) % 10);
      str = stringBuilder2.toString();
    } else if (i == 12) {
      str = paramString;
    } else {
      StringBuilder stringBuilder = new StringBuilder("Requested contents should be 11 or 12 digits long, but got ");
      stringBuilder.append(paramString.length());
      throw new IllegalArgumentException(stringBuilder.toString());
    } 
    // A UPC-A code is an EAN-13 code whose first digit is 0, so the prefix lets the EAN-13 encoder
    // produce the UPC-A bars.
    StringBuilder stringBuilder1 = new StringBuilder("0");
    stringBuilder1.append(str);
    return ean13Writer1.encode(stringBuilder1.toString(), BarcodeFormat.EAN_13, paramInt1, paramInt2, paramMap);
  }
}
