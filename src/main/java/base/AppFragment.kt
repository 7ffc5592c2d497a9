package base

import androidx.fragment.app.Fragment

/**
 * Base of the app's screen fragments.
 */
abstract class AppFragment : Fragment() {

    /** Drops the views a screen cached by id; screens call it when their view is destroyed. */
    open fun clearViews() {}
}
