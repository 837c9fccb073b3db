/*
 * RumPerformanceMetric completion callback that ignores the completion notice.
 */
package o;

final class NoOpCallback implements RumPerformanceMetric.Callback
{
    @Override
    public final void onComplete() {
    }
}
