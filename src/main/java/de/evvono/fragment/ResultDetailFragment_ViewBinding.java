/*
 * Connects a ResultDetailFragment to its inflated layout and wires its click handlers. The
 * constructor looks up each view by resource id in the given source, stores it in a field on the
 * target, and attaches debounced click listeners that call the target's handler methods. It also
 * keeps its own references to the six clickable views. unbind() reverses all of this: it nulls the
 * target's view fields, detaches the listeners and drops the target. After that the binding
 * refuses a second unbind.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.viewpagerindicator.LinePageIndicator;

import de.evvono.R;
import de.evvono.view.DeactivatableViewPager;
import de.evvono.view.StickyScrollView;

/**
 * Implements ButterKnife's Unbinder so the owner can release the views, typically when the
 * fragment's view is torn down. The type parameter also allows subclasses of ResultDetailFragment
 * as targets.
 */
public class ResultDetailFragment_ViewBinding<T extends ResultDetailFragment> implements Unbinder {
    /**
     * Cleared by unbind(), and a null value here marks the binding as already released.
     */
    protected T target;
    /**
     * Kept only so unbind() can remove the click listener from the same view object it was
     * attached to.
     */
    private View phoneView;
    private View mailView;
    private View dealerImprintView;
    private View dealerLocationView;
    private View dealerCarsView;
    private View targoView;

    /**
     * `source` is whatever object the Finder searches in, such as the inflated root view. `target`
     * is final because the anonymous click listeners capture it.
     */
    public ResultDetailFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Each findRequired* call fails at bind time, with the quoted description in the error, if
        // the id is absent or the view is not of the given class, so a layout change surfaces
        // immediately rather than as a later NullPointerException.
        target.mPriceBlock = finder.findRequiredViewAsType(source, R.id.price_block, "field 'mPriceBlock'", LinearLayout.class);
        target.txtPrice = finder.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        target.txtSubstring = finder.findRequiredViewAsType(source, R.id.txt_substring, "field 'txtSubstring'", TextView.class);
        // Plain findRequiredView with no cast, so mSeparator is typed only as View.
        target.mSeparator = finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
        target.txtPriceLess = finder.findRequiredViewAsType(source, R.id.txt_price_less, "field 'txtPriceLess'", TextView.class);
        target.txtPriceCat = finder.findRequiredViewAsType(source, R.id.txt_price_cat, "field 'txtPriceCat'", TextView.class);
        target.llPriceCatBlock = finder.findRequiredViewAsType(source, R.id.txt_price_cat_block, "field 'llPriceCatBlock'", LinearLayout.class);
        target.priceArrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'priceArrow'", ImageView.class);
        target.priceDescription = finder.findRequiredViewAsType(source, R.id.txt_price_description, "field 'priceDescription'", TextView.class);
        target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", StickyScrollView.class);
        target.llProps = finder.findRequiredViewAsType(source, R.id.ll_det_props, "field 'llProps'", LinearLayout.class);
        target.llEnv = finder.findRequiredViewAsType(source, R.id.ll_det_env, "field 'llEnv'", LinearLayout.class);
        target.llCO2 = finder.findRequiredViewAsType(source, R.id.ll_det_co2, "field 'llCO2'", LinearLayout.class);
        target.llAcc = finder.findRequiredViewAsType(source, R.id.ll_det_acc, "field 'llAcc'", LinearLayout.class);
        target.txtDesc = finder.findRequiredViewAsType(source, R.id.txt_det_desc, "field 'txtDesc'", TextView.class);
        target.descBlock = finder.findRequiredViewAsType(source, R.id.desc_block, "field 'descBlock'", LinearLayout.class);
        target.txtTitle = finder.findRequiredViewAsType(source, R.id.txt_det_title, "field 'txtTitle'", TextView.class);
        target.vpImages = finder.findRequiredViewAsType(source, R.id.vp_det_img, "field 'vpImages'", DeactivatableViewPager.class);
        target.piImages = finder.findRequiredViewAsType(source, R.id.pi_det_img, "field 'piImages'", LinePageIndicator.class);
        target.envBlock = finder.findRequiredViewAsType(source, R.id.env_block, "field 'envBlock'", LinearLayout.class);
        target.txtDealAddr = finder.findRequiredViewAsType(source, R.id.txt_det_dealer_addr, "field 'txtDealAddr'", TextView.class);
        // The phone button serves both as a field and as a click target, so it is found once, and
        // the description names both uses for the error message.
        View view = finder.findRequiredView(source, R.id.btn_det_phone, "field 'btnCall' and method 'dialPhoneNumber'");
        // castView reuses the view already found instead of searching a second time, and it checks
        // that the view is a LinearLayout.
        target.btnCall = finder.castView(view, R.id.btn_det_phone, "field 'btnCall'", LinearLayout.class);
        // This same instance is later cleared in unbind(), so the listener removed is the one
        // attached here.
        phoneView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start
        // dialing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dialPhoneNumber();
            }
        });
        target.llPhone = finder.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
        target.txtPhoneNumber = finder.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", TextView.class);
        target.targoCar = finder.findRequiredViewAsType(source, R.id.targo_car, "field 'targoCar'", TextView.class);
        target.flLoading = finder.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
        // The local `view` variable is reused for each clickable view, and its previous value is
        // already saved in phoneView, so overwriting it loses nothing.
        view = finder.findRequiredView(source, R.id.btn_det_mail, "method 'onEmailClick'");
        mailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmailClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_det_dealer_imp, "method 'onDealerImprintClick'");
        dealerImprintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDealerImprintClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_det_dealer_location, "method 'onDealerLocationClick'");
        dealerLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDealerLocationClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_det_dealer_cars, "method 'onDealerAllCarsClick'");
        dealerCarsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDealerAllCarsClick();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_targo, "method 'onTargoClick'");
        targoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTargoClick();
            }
        });
        // The seven ids are looked up again, but in the same source they resolve to the same view
        // objects that got listeners above, and the image pager is included as well. Utils.listOf
        // builds the list in the order given here, for the fragment to handle as a group.
        target.activeViews = Utils.listOf(
                finder.findRequiredView(source, R.id.btn_det_phone, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.btn_det_mail, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.vp_det_img, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.btn_targo, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.btn_det_dealer_location, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.btn_det_dealer_cars, "field 'activeViews'"), 
                finder.findRequiredView(source, R.id.btn_det_dealer_imp, "field 'activeViews'"));
    }

    @Override
    public void unbind() {
        // A local copy is used so that this.target can be nulled last while the fields are still
        // being cleared through the local.
        T target = this.target;
        // A second unbind(), or one after a release, ends here because this.target was set to null
        // at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields lets the old view tree be garbage-collected while the fragment
        // object lives on. Code in the fragment that touches these fields after unbind() will see
        // null.
        target.mPriceBlock = null;
        target.txtPrice = null;
        target.txtSubstring = null;
        target.mSeparator = null;
        target.txtPriceLess = null;
        target.txtPriceCat = null;
        target.llPriceCatBlock = null;
        target.priceArrow = null;
        target.priceDescription = null;
        target.scrollView = null;
        target.llProps = null;
        target.llEnv = null;
        target.llCO2 = null;
        target.llAcc = null;
        target.txtDesc = null;
        target.descBlock = null;
        target.txtTitle = null;
        target.vpImages = null;
        target.piImages = null;
        target.envBlock = null;
        target.txtDealAddr = null;
        target.btnCall = null;
        target.llPhone = null;
        target.txtPhoneNumber = null;
        target.targoCar = null;
        target.flLoading = null;
        // Only the list reference is dropped, and the views in it are released along with the
        // other fields.
        target.activeViews = null;

        // The listeners captured the constructor's target directly, so detaching them is what
        // stops clicks from reaching a fragment whose views are cleared.
        phoneView.setOnClickListener(null);
        phoneView = null;
        mailView.setOnClickListener(null);
        mailView = null;
        dealerImprintView.setOnClickListener(null);
        dealerImprintView = null;
        dealerLocationView.setOnClickListener(null);
        dealerLocationView = null;
        dealerCarsView.setOnClickListener(null);
        dealerCarsView = null;
        targoView.setOnClickListener(null);
        targoView = null;

        // Set last so that a failure partway through would still leave the binding looking bound,
        // and so that a repeat call is rejected by the check above.
        this.target = null;
    }
}
