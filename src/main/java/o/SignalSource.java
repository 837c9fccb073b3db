/*
 * Creates SignalHandle objects and exposes its SignalOptions; two of the three creation methods
 * are deprecated.
 */
package o;

public interface SignalSource {
  SignalHandle createSignal(SignalOptions options);

  @Deprecated
  SignalHandle createDefaultSignal();

  @Deprecated
  SignalHandle createSignalWithFlag(SignalOptions options, boolean flag);

  SignalOptions getOptions();
}
