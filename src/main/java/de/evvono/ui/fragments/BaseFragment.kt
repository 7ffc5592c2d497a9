/*
 * Gives fragments a shared base that forwards progress, message and error display to the host
 * activity through a listener captured on attach, and keeps a nested scroll view's position in a
 * presenter across view recreation. A subclass must inflate through inflateAndBind, which binds
 * the annotated views. It must also pass its presenter to setBasePresenter before onResume, where
 * the presenter is asked to restore the scroll position. onDestroyView saves the position,
 * detaches the presenter and unbinds, in that order. The listener is cleared on detach, so
 * forwarding calls made after that do nothing.
 */
package de.evvono.ui.fragments

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import base.AppFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import de.evvono.R
import de.evvono.models.ScrollPosition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.FragmentInteractionListener
import app.mvp.viewstate.MvpView
import app.presenter.BasePresenter

abstract class BaseFragment : AppFragment(), MvpView {

    /** nullable reference to the hosting [FragmentInteractionListener] */
    protected var interactionListener: FragmentInteractionListener? = null

    /** butterknife unbinder */
    private var unbinder: Unbinder? = null

    /** base presenter will handle some basic view lifecycle events */
    private lateinit var basePresenter: BasePresenter<MvpView>

    /**
     * Bound by ButterKnife from R.id.content_container; stays null when the layout has no such
     * view, and then every scroll call here is skipped.
     */
    @BindView(R.id.content_container)
    @JvmField
    var mNestedScrollView: NestedScrollView? = null

    override fun showProgress() {
        interactionListener?.showProgress()
    }

    override fun hideProgress() {
        interactionListener?.hideProgress()
    }

    fun showMessage(msg: Any) {
        interactionListener?.showMessage(msg)
    }

    override fun showError(error: Any) {
        interactionListener?.showError(error)
    }

    override fun scrollToTop() {
        mNestedScrollView?.scrollTo(0, 0)
    }

    override fun scrollTo(scrollPosition: ScrollPosition) {
        mNestedScrollView?.let {
            // The coroutine waits 5 ms off the main thread and then switches to Dispatchers.Main,
            // since views may only be changed on the main thread.
            GlobalScope.launch {
                delay(5)
                withContext(Dispatchers.Main) {
                    it.scrollTo(scrollPosition.scrollX, scrollPosition.scrollY)
                }
            }
        }
    }

    /**
     * Stores the current offsets in the presenter, e.g. (0, 480) after scrolling down 480 px, so a
     * later restore can hand them back to scrollTo.
     */
    private fun saveScrollPosition() {
        mNestedScrollView?.let {
            basePresenter.setScrollPosition(ScrollPosition(it.scrollX, it.scrollY))
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Below API 23 this deprecated overload also casts the host; from API 23 on it leaves the
        // listener to the Context overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            try {
                interactionListener =
                        activity as FragmentInteractionListener
            } catch (e: Throwable) {
                throw ClassCastException(
                        "$activity must implement FragmentInteractionListener"
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface makes this cast throw
            // ClassCastException, which is rethrown with the host's name in the message.
            interactionListener = context as FragmentInteractionListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                    context.toString() + " must implement FragmentInteractionListener"
            )
        }
    }

    override fun onDestroyView() {
        // Saving comes first, while the presenter is still attached and before unbind clears the
        // bound scroll view.
        saveScrollPosition()
        basePresenter.detachView(this)
        // The view is gone: its next view gets every kept command again, as Moxy's delegate does.
        basePresenter.destroyView(this)
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no forwarding call reaches a detached host.
        interactionListener = null
    }

    override fun onResume() {
        super.onResume()
        // The presenter must already be set here, or the lateinit access throws.
        startPresenter()
        notifyListenerResume()
    }

    protected open fun startPresenter() {
        basePresenter.restoreScrollPosition()
    }

    protected fun inflateAndBind(inflater: LayoutInflater,
                                 container: ViewGroup,
                                 @LayoutRes layout: Int): View {

        // attachToRoot is false, so the caller returns the view and the fragment machinery adds it
        // to the container.
        val rootView = inflater.inflate(layout, container, false)
        // The unbinder is kept for onDestroyView, which releases the bindings.
        unbinder = ButterKnife.bind(this, rootView)
        return rootView
    }

    @Suppress("UNCHECKED_CAST")
    protected fun setBasePresenter(basePresenter: BasePresenter<*>) {
        // The cast is unchecked, so it succeeds for a presenter with any type argument.
        this.basePresenter = basePresenter as BasePresenter<MvpView>
        // The presenter's view state replays its commands into this fragment.
        this.basePresenter.attachView(this)
    }

    protected fun notifyListenerResume() {
        interactionListener?.notifyResume()
    }

}
