/*
 * Relays page events from a page source to each observer of the given Mapper. A change sets the
 * current page index on each observer's view, and an update hands out a PageUpdateTask.
 */
package o;

final class Mapper$1 extends PageChangeListener
{
    private Mapper mapper;
    
    Mapper$1(final Mapper mapper) {
        super();
        this.mapper = mapper;
    }
    
    /**
     * Refreshes one observer's view for the given page index.
     */
    static void access$5100(final int pageIndex, final Mapper.PageObserver observer) {
        observer.pageView.updatePage(pageIndex);
    }
    
    @Override
    public final void onPageChanged(final PageSource source, final int pageIndex) {
        this.mapper.observers.notifyObservers(observer -> {
            observer.pageView.setCurrentPageIndex(pageIndex);
        });
    }
    
    @Override
    public final void onPageUpdated(final PageSource source, final int pageIndex) {
        this.mapper.observers.notifyObservers(new PageUpdateTask(source, pageIndex));
    }
}
