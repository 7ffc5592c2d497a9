/*
 * Binds a car detail screen's views and connects four dealer and search buttons to fragment
 * handlers. The parent constructor binds the scroll container first. Then all fifteen display
 * views are looked up as required views, and each button is wrapped in a debouncing click listener
 * that forwards to one fragment method. unbind reverses this in three steps: it clears the display
 * fields, removes each listener and releases its view, and then hands off to the parent's unbind.
 * Each button needs its own saved view because the same local variable is reused for every lookup.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.ui.views.DeactivatableViewPager;
import de.evvono.ui.views.LinePageIndicator;
import de.evvono.ui.views.PriceBlockView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class CarDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CarDetailsFragment target;

  /**
   * Holds the location button only so that unbind can later remove its listener. The three fields
   * below do the same for their buttons.
   */
  private View viewDealerLocation;

  private View viewDealerImprint;

  private View viewDealerAllCars;

  private View viewSearch;

  public CarDetailsFragment_ViewBinding(final CarDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup here is required. The first missing id or mismatched view type throws an
    // exception named after the field, so the layout must contain all fifteen views with matching
    // classes.
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carPrice = Utils.findRequiredViewAsType(source, R.id.customer_price, "field 'carPrice'", TextView.class);
    target.carInitialPrice = Utils.findRequiredViewAsType(source, R.id.initial_price, "field 'carInitialPrice'", TextView.class);
    target.carNettoPrice = Utils.findRequiredViewAsType(source, R.id.car_netto_price, "field 'carNettoPrice'", TextView.class);
    target.txtOwnerName = Utils.findRequiredViewAsType(source, R.id.txt_owner_name, "field 'txtOwnerName'", TextView.class);
    target.txtOwnerZipCode = Utils.findRequiredViewAsType(source, R.id.txt_owner_zip_code, "field 'txtOwnerZipCode'", TextView.class);
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_det_img, "field 'vpImages'", DeactivatableViewPager.class);
    target.piImages = Utils.findRequiredViewAsType(source, R.id.pi_det_img, "field 'piImages'", LinePageIndicator.class);
    target.llProps = Utils.findRequiredViewAsType(source, R.id.ll_det_props, "field 'llProps'", LinearLayout.class);
    target.llEnv = Utils.findRequiredViewAsType(source, R.id.ll_det_env, "field 'llEnv'", LinearLayout.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_det_desc, "field 'txtDesc'", TextView.class);
    target.txtDealAddr = Utils.findRequiredViewAsType(source, R.id.txt_det_dealer_addr, "field 'txtDealAddr'", TextView.class);
    target.llExtras = Utils.findRequiredViewAsType(source, R.id.ll_det_acc, "field 'llExtras'", LinearLayout.class);
    target.priceBlockView = Utils.findRequiredViewAsType(source, R.id.car_details_pc_view, "field 'priceBlockView'", PriceBlockView.class);
    target.carNotAllowed = Utils.findRequiredViewAsType(source, R.id.fl_car_not_allowed, "field 'carNotAllowed'", FrameLayout.class);
    // The single local view is reassigned for each button. The saved fields keep each button
    // reachable after the next lookup overwrites it.
    View view;
    // The message names the method rather than a field, because this button is bound only for its
    // click and is never stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_det_dealer_location, "method 'onDealerLocationClick'");
    viewDealerLocation = view;
    // The debouncing wrapper drops a tap that arrives before the earlier tap's re-enable has been
    // posted back on the main thread, so a double tap opens the dealer location once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealerLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_det_dealer_imp, "method 'onDealerImprintClick'");
    viewDealerImprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealerImprintClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_det_dealer_cars, "method 'onDealerAllCarsClick'");
    viewDealerAllCars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDealerAllCarsClick();
      }
    });
    // The search button is bound the same way. If the layout lacks search_button, construction
    // fails even though every other view was found.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarDetailsFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carName = null;
    target.carPrice = null;
    target.carInitialPrice = null;
    target.carNettoPrice = null;
    target.txtOwnerName = null;
    target.txtOwnerZipCode = null;
    target.vpImages = null;
    target.piImages = null;
    target.llProps = null;
    target.llEnv = null;
    target.txtDesc = null;
    target.txtDealAddr = null;
    target.llExtras = null;
    target.priceBlockView = null;
    target.carNotAllowed = null;

    // Each listener is removed before its view reference is dropped. After that, no button can
    // call back into a fragment that has been unbound.
    viewDealerLocation.setOnClickListener(null);
    viewDealerLocation = null;
    viewDealerImprint.setOnClickListener(null);
    viewDealerImprint = null;
    viewDealerAllCars.setOnClickListener(null);
    viewDealerAllCars = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    // The parent clears mNestedScrollView through its own target field, which is still set at this
    // point.
    super.unbind();
  }
}
