/*
 * Default factory Pipeline falls back on; wraps each request in DefaultResult.
 */
package o;

final class DefaultFactory implements Factory {

  @Override
  public final Result create(Request request) {
    return new DefaultResult(request);
  }
}
