/* Stand-in for the XhsEmoticonsKeyboard library (com.github.w446108264:XhsEmoticonsKeyboard), which no registry serves. */
package sj.keyboard.data;

import android.view.View;
import android.view.ViewGroup;

import sj.keyboard.interfaces.PageViewInstantiateListener;

/** One page of the keyboard; its view comes from the instantiate listener, else the root view. */
public class PageEntity<T extends PageEntity> {
    private View rootView;
    private PageViewInstantiateListener<T> pageViewInstantiateListener;

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener<T> listener) {
        pageViewInstantiateListener = listener;
    }

    @SuppressWarnings("unchecked")
    public View instantiateItem(ViewGroup container, int position) {
        return pageViewInstantiateListener != null
                ? pageViewInstantiateListener.instantiateItem(container, position, (T) this)
                : rootView;
    }
}
