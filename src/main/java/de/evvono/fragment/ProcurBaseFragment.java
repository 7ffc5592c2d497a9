/*
 * Base for fragments whose activity implements ProcurementInterface: it holds that listener while
 * attached and, when the view is destroyed, sets cancelAllRequests and hides the soft keyboard.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import de.evvono.interfaces.ProcurementInterface;

public class ProcurBaseFragment extends BaseFragment {
    protected ProcurementInterface mProcurementListener;
    protected RelativeLayout rlParent;
    protected boolean cancelAllRequests;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement ProcurementInterface throws a
            // ClassCastException.
            mProcurementListener = (ProcurementInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement AnalyticsInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mProcurementListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set once the view is destroyed and never reset in this class.
        cancelAllRequests = true;

        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // rlParent must be assigned by a subclass before the view is destroyed; its window token
        // identifies the window whose keyboard is hidden, and HIDE_NOT_ALWAYS leaves a keyboard
        // the user forced open.
        inputManager.hideSoftInputFromWindow(rlParent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
