package de.evvono.ui.dialogs

import android.view.View
import base.BaseDialogFragment
import butterknife.OnClick
import butterknife.Optional
import de.evvono.R

/**
 * Base dialog fragment for search dialogs that report to a listener
 */
abstract class SearchBaseDialogFragment : BaseDialogFragment() {
    private var listenerInstance: Any? = null

    /**
     * Reads the listener without the dismiss side effect of listener.
     */
    protected val peekListener: Any?
        get() = listenerInstance

    /**
     * cache of views by id
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * dismisses the dialog when no listener has been set
     */
    open val listener: Any?
        get() {
            // Every read with no listener set dismisses the dialog, yet still returns null to the
            // caller.
            if (listenerInstance == null) {
                dismiss()
            }
            return listenerInstance
        }

    @Suppress("unused")
    @Optional
    @OnClick(R.id.circle_cancel)
    fun onCancelClick() {
        cancel()
    }

    @SuppressWarnings("Unused")
    protected fun dismissDialog() {
        dialog?.dismiss()
    }

    protected fun setListener(listener: Any?) {
        // Kept only in this field, not in the arguments bundle.
        this.listenerInstance = listener
    }

    open fun cancel() {
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
