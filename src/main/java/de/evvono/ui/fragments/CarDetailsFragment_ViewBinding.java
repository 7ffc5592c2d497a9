package de.evvono.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.ui.views.DeactivatableViewPager;
import de.evvono.ui.views.LinePageIndicator;
import de.evvono.ui.views.PriceBlockView;

import f1.b_2;
import f1.d_2;

/**
 * Binds car detail views and four dealer and search actions. The listeners capture target, which
 * is why the parameter is final.
 */
public final class CarDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CarDetailsFragment target;

  private View viewDealerLocation;

  private View viewDealerImprint;

  private View viewDealerAllCars;

  private View viewSearch;

  public CarDetailsFragment_ViewBinding(final CarDetailsFragment target, View source) {
    // The superclass binds mNestedScrollView first. This class keeps its own target field, typed
    // as CarDetailsFragment.
    super(target, source);

    this.target = target;

    target.carName = d_2.e(source, R.id.car_name, "field 'carName'", TextView.class);
    target.carPrice = d_2.e(source, R.id.customer_price, "field 'carPrice'", TextView.class);
    target.carInitialPrice = d_2.e(source, R.id.initial_price, "field 'carInitialPrice'", TextView.class);
    target.carNettoPrice = d_2.e(source, R.id.car_netto_price, "field 'carNettoPrice'", TextView.class);
    target.txtOwnerName = d_2.e(source, R.id.txt_owner_name, "field 'txtOwnerName'", TextView.class);
    target.txtOwnerZipCode = d_2.e(source, R.id.txt_owner_zip_code, "field 'txtOwnerZipCode'", TextView.class);
    target.vpImages = d_2.e(source, R.id.vp_det_img, "field 'vpImages'", DeactivatableViewPager.class);
    target.piImages = d_2.e(source, R.id.pi_det_img, "field 'piImages'", LinePageIndicator.class);
    target.llProps = d_2.e(source, R.id.ll_det_props, "field 'llProps'", LinearLayout.class);
    target.llEnv = d_2.e(source, R.id.ll_det_env, "field 'llEnv'", LinearLayout.class);
    target.txtDesc = d_2.e(source, R.id.txt_det_desc, "field 'txtDesc'", TextView.class);
    target.txtDealAddr = d_2.e(source, R.id.txt_det_dealer_addr, "field 'txtDealAddr'", TextView.class);
    target.llExtras = d_2.e(source, R.id.ll_det_acc, "field 'llExtras'", LinearLayout.class);
    target.priceBlockView = d_2.e(source, R.id.car_details_pc_view, "field 'priceBlockView'", PriceBlockView.class);
    target.carNotAllowed = d_2.e(source, R.id.fl_car_not_allowed, "field 'carNotAllowed'", FrameLayout.class);
    // Listener views are kept only in this binding, not on the fragment, so that unbind can detach
    // them.
    View view;
    view = d_2.d(source, R.id.btn_det_dealer_location, "method 'onDealerLocationClick'");
    viewDealerLocation = view;
    // Each callback forwards to a no-argument fragment method and ignores the view passed in.
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onDealerLocationClick();
      }
    });
    view = d_2.d(source, R.id.btn_det_dealer_imp, "method 'onDealerImprintClick'");
    viewDealerImprint = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onDealerImprintClick();
      }
    });
    view = d_2.d(source, R.id.btn_det_dealer_cars, "method 'onDealerAllCarsClick'");
    viewDealerAllCars = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onDealerAllCarsClick();
      }
    });
    view = d_2.d(source, R.id.search_button, "method 'onSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    CarDetailsFragment target = this.target;
    // A second unbind throws here, before any field or listener is touched.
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

    // The constructor assigned all four listener views, so none is null on the first unbind.
    viewDealerLocation.setOnClickListener(null);
    viewDealerLocation = null;
    viewDealerImprint.setOnClickListener(null);
    viewDealerImprint = null;
    viewDealerAllCars.setOnClickListener(null);
    viewDealerAllCars = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;

    // The base class checks its own target field, so this call passes once even though this.target
    // is already null.
    super.unbind();
  }
}
