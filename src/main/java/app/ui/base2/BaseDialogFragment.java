/*
 * Base for the app's dialog fragments, shown as a full-screen dialog built around a DialogBuilder.
 * onAttach casts the host activity to the contract T, and onCreate fetches a toast presenter from
 * the app component. onCreateDialog places the subclass's createContentView result inside the
 * builder and returns the builder's inner dialog. onCreateView builds the content itself only
 * while no builder exists. Cancel and dismiss events are passed on to the builder, and onDetach
 * calls release on the host before clearing it.
 */
package app.ui.base2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.di.core.AppComponent;
import app.ui.dialog.DialogBuilder;
import app.ui.dialog.ToastPresenter;

import se.dravavia.android.evtero.EvteRo;
import se.dravavia.android.evtero.R;

/**
 * Basisklass för dialoger
 */
public abstract class BaseDialogFragment<T extends HostContract> extends DialogFragment {

    /**
     * Set by onCreateDialog and null before that; onCreateView, onCancel and onDismiss all check
     * it.
     */
    public DialogBuilder dialog;

    public ToastPresenter toastPresenter;
    /**
     * Host cast in onAttach; null again after onDetach.
     */
    public T listener;

    /**
     * Subclasses override this to inflate their layout. The result is either put into the builder
     * by onCreateDialog or returned directly by onCreateView.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showErrorMessage(int message) {
        toastPresenter.showMessage(message, R.drawable.rounded_corner_red_bg, R.color.white);
    }

    public void showSuccessMessage(int message) {
        toastPresenter.showMessage(message, R.drawable.rounded_corner_green_bg, R.color.white);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // T is erased to HostContract, so this cast only checks HostContract at runtime. A
            // host lacking a subclass's own interface passes here and fails later, when one of
            // that interface's methods is called.
            listener = (T) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Fragments Contract");
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Does nothing before onCreateDialog has created the builder.
        if(this.dialog != null) {
            this.dialog.cancel();
        }

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showErrorMessage or showSuccessMessage is used, since both call this
        // presenter.
        toastPresenter = ((AppComponent) EvteRo.appComponent).toastPresenterProvider.get();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new DialogBuilder(getActivity());
        View view = createContentView(LayoutInflater.from(getActivity()), null, savedInstanceState);
        dialog.contentView.addView(view);
        // The view is built here rather than returned from onCreateView, so onViewCreated is
        // called by hand; BaseFragment relies on this to bind views and attach its presenter.
        onViewCreated(view, savedInstanceState);
        // The fragment and the inner dialog both take their cancelable flag from the builder.
        setCancelable(dialog.cancelable);
        dialog.dialog.setCancelable(dialog.cancelable);
        dialog.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog.dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null builder means onCreateDialog has not run, so the content is created here.
        // Otherwise the content already sits in the builder, and the default onCreateView result
        // is returned.
        if(dialog == null) {
            return createContentView(inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener.release();
        listener = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(this.dialog != null && this.dialog.dismissListener != null) {
            this.dialog.dismissListener.onDismiss(dialog);
        }
    }
}
