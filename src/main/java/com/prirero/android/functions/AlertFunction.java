/*
 * Shows a dialog built from the "buttons", "title" and "message" parameters, with the title and
 * message first rendered as Mustache templates. If an app lock screen is up and not yet dismissed,
 * showing is deferred until the lock's dismiss listener fires. In that case the dialog is also
 * marked beforeStart.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.AlertDialogFragment;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.AppLockManager;
import app.MustacheHelper;

class AlertFunction extends PrireRoFunction {

    /**
     * Held as a field so the deferred dismiss listener can still reach the dialog built in
     * execute.
     */
    private AlertDialogFragment alertDialogFragment;

    private AppLockManager appLockManager = AppLockManager.getInstance();

    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> params = getParameters();

        if (params != null) {
            List buttons = (List) params.get("buttons");

            String title = MustacheHelper.render((String) params.get("title"), new RenderValues());
            String message = MustacheHelper.render((String) params.get("message"), new RenderValues());

            // An empty parameter map shows nothing.
            if (params.isEmpty()) {
                return;
            }

            alertDialogFragment = new AlertDialogFragment();
            alertDialogFragment.setButtons(buttons);
            alertDialogFragment.setTitle(title);
            alertDialogFragment.setMessage(message);
            alertDialogFragment.setBeforeStart(getUri().beforeStart);
            alertDialogFragment.setParentNavFragment(fragment);

            showAlertAfterSetLockHasBeenDismissedIfNecessary(fragment.getChildFragmentManager());
        }
    }

    private void showAlertAfterSetLockHasBeenDismissedIfNecessary(FragmentManager fragmentManager) {
        // Both conditions must hold to defer; an inactive or already dismissed lock shows the
        // dialog at once.
        if (appLockManager.isLockActive() && !AppLockManager.isLockDismissed()) {
            alertDialogFragment.setBeforeStart(true);
            // The lambda captures this fragment manager, so the dialog attaches to the child
            // manager seen at execute time.
            appLockManager.setDismissListener(() -> showAlertDialogFragment(fragmentManager));
        } else {
            showAlertDialogFragment(fragmentManager);
        }
    }

    private void showAlertDialogFragment(FragmentManager fragmentManager) {
        alertDialogFragment.show(fragmentManager, "alert_dialog");
    }
}
