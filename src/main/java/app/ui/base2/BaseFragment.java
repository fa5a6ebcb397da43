/*
 * Adds a presenter layer on top of BaseDialogFragment. Content is inflated from getLayoutId(). In
 * onViewCreated, a service component is built from the host's assets component, passed to
 * setupComponent to provide the presenter, and then views are bound and the fragment is attached
 * as the presenter's view. onDestroyView detaches the presenter again.
 */
package app.ui.base2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.di.core.AppComponent;
import app.di.factories.AppModule;
import app.di.factories.ComponentContract;

/**
 * Basisklass för fragment
 */
public abstract class BaseFragment<T extends Presenter<V>, V extends MvpView> extends BaseDialogFragment<HostContract> {

    /**
     * Must be assigned by setupComponent, because onViewCreated attaches it straight afterwards.
     */
    public T presenter;


    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        AppModule appModule = new AppModule();
        // getAssetsComponent must return an AssetsComponentImpl, or this cast throws.
        AppComponent.AssetsComponentImpl.ServiceComponentImpl serviceComponent = ((AppComponent.AssetsComponentImpl) listener.getAssetsComponent()).new ServiceComponentImpl(appModule);
        setupComponent(serviceComponent);

        bindViews(view, savedInstanceState);
        // Unchecked cast; the subclass itself must implement V.
        presenter.attachView((V) this);
    }

    public abstract void bindViews(View view, Bundle savedInstanceState);

    public abstract void setupComponent(ComponentContract contract);

    public abstract int getLayoutId();
}
