/*
 * Shortens stack traces longer than 1024 frames. It tries each delegate trimmer in turn and stops
 * once the result fits. If the trace is still too long, a size-limit trimmer built with the same
 * limit cuts it.
 */
package o;

public final class StackTraceFilter implements StackTraceTrimmer {
  private final int maxLength;
  
  private final StackTraceTrimmer[] delegates;
  
  private final SizeLimitTrimmer fallback;
  
  public StackTraceFilter(StackTraceTrimmer... paramVarArgs) {
    this.maxLength = 1024;
    this.delegates = paramVarArgs;
    this.fallback = new SizeLimitTrimmer(this.maxLength);
  }
  
  @Override
  public final StackTraceElement[] trim(StackTraceElement[] paramArrayOfStackTraceElement) {
    // Traces at or under the limit come back as the same array.
    if (paramArrayOfStackTraceElement.length <= this.maxLength)
      return paramArrayOfStackTraceElement; 
    StackTraceElement[] arrayOfStackTraceElement = paramArrayOfStackTraceElement;
    StackTraceTrimmer[] arrayOfStackTraceTrimmer;
    byte b = 0;
    int j;
    for (j = (arrayOfStackTraceTrimmer = this.delegates).length; b < j; b++) {
      StackTraceTrimmer stackTraceTrimmer = arrayOfStackTraceTrimmer[b];
      // The check happens before each delegate, so delegates after the first fitting result are
      // never called.
      if (arrayOfStackTraceElement.length <= this.maxLength)
        break; 
      // Each delegate receives the original trace, not the previous delegate's output, so the
      // result is what the last delegate tried returned.
      arrayOfStackTraceElement = stackTraceTrimmer.trim(paramArrayOfStackTraceElement);
    } 
    // The fallback runs only when every delegate's result still exceeds the limit, or when there
    // are no delegates.
    if (arrayOfStackTraceElement.length > this.maxLength)
      arrayOfStackTraceElement = this.fallback.trim(arrayOfStackTraceElement); 
    return arrayOfStackTraceElement;
  }
}
