package o;

import android.view.View;

/** The loading screen's cancel button: asks the running download to stop and closes the screen. */
public final class CancelClickListener implements View.OnClickListener {
    private final LoadingPresenter presenter;

    public CancelClickListener(LoadingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.fragment.requestDownloadingCancellation();
        presenter.fragment.removeSelf();
    }
}
