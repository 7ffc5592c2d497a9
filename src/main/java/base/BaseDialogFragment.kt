package base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView

/**
 * Base of the app's dialogs: inflates the dialog layout and binds its views, attaches the dialog
 * to its presenter, and undoes both when the view is destroyed.
 */
abstract class BaseDialogFragment : DialogFragment() {

    private var unbinder: Unbinder? = null

    private var basePresenter: MvpPresenter<MvpView>? = null

    /**
     * Attaches this dialog, which must be the presenter's view, to presenter; its view state then
     * replays its commands into the dialog. Detached again in onDestroyView.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun setBasePresenter(presenter: MvpPresenter<*>) {
        basePresenter = (presenter as MvpPresenter<MvpView>).also { it.attachView(this as MvpView) }
    }

    /**
     * Inflates layoutId without attaching it and binds the annotated views of this dialog to it.
     */
    fun inflateView(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layoutId: Int): View {
        val view = inflater.inflate(layoutId, container, false)
        unbinder = ButterKnife.bind(this, view)
        return view
    }

    /**
     * Drops views cached by id; subclasses that cache views clear them here.
     */
    open fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        basePresenter?.detachView(this as MvpView)
        unbinder?.unbind()
        unbinder = null
    }
}
