/*
 * Presenter lifecycle: BaseFragment attaches its view after binding and detaches it in
 * onDestroyView.
 */
package app.ui.base2;

public interface Presenter<V extends MvpView> {
    void attachView(V mvpView);
    void detachView();
}
