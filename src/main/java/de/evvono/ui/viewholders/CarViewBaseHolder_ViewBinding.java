/*
 * Base binding for car item view holders, storing price, spec, fuel-consumption and owner views
 * found under the item view into the holder. Every lookup is optional, so a layout without a given
 * id leaves that field null instead of failing, and code using these fields must allow for null.
 * The class is not final: the parking and search-result bindings extend it, calling this
 * constructor first and this unbind last.
 */
package de.evvono.ui.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.ui.views.PriceBlockView;

import butterknife.internal.Utils;

public class CarViewBaseHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, where null means already unbound. Subclasses
   * keep their own target of the narrower type, so each level checks and clears its own.
   */
  private CarViewBaseHolder target;

  public CarViewBaseHolder_ViewBinding(CarViewBaseHolder target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is absent, but still throws when a view with
    // that id has a different class.
    target.priceBlockView = Utils.findOptionalViewAsType(source, R.id.pc_view, "field 'priceBlockView'", PriceBlockView.class);
    target.initialPrice = Utils.findOptionalViewAsType(source, R.id.initial_price, "field 'initialPrice'", TextView.class);
    target.customerPrice = Utils.findOptionalViewAsType(source, R.id.customer_price, "field 'customerPrice'", TextView.class);
    target.nettoPrice = Utils.findOptionalViewAsType(source, R.id.car_netto_price, "field 'nettoPrice'", TextView.class);
    target.txtKm = Utils.findOptionalViewAsType(source, R.id.txt_km, "field 'txtKm'", TextView.class);
    target.txtPower = Utils.findOptionalViewAsType(source, R.id.txt_ps, "field 'txtPower'", TextView.class);
    target.txtLease = Utils.findOptionalViewAsType(source, R.id.txt_lease, "field 'txtLease'", TextView.class);
    target.txtFuelType = Utils.findOptionalViewAsType(source, R.id.txt_fuel, "field 'txtFuelType'", TextView.class);
    target.txtGearType = Utils.findOptionalViewAsType(source, R.id.txt_gear, "field 'txtGearType'", TextView.class);
    target.txtBodytype = Utils.findOptionalViewAsType(source, R.id.txt_bodytype, "field 'txtBodytype'", TextView.class);
    target.llFuelUsageCo2 = Utils.findOptionalViewAsType(source, R.id.ll_fuel_consumption, "field 'llFuelUsageCo2'", RelativeLayout.class);
    target.txtFCkomb1 = Utils.findOptionalViewAsType(source, R.id.txt_fuel_cons_komb1, "field 'txtFCkomb1'", TextView.class);
    target.txtFCkomb2 = Utils.findOptionalViewAsType(source, R.id.txt_fuel_cons_komb2, "field 'txtFCkomb2'", TextView.class);
    target.txtCo2 = Utils.findOptionalViewAsType(source, R.id.txt_co2_emiss, "field 'txtCo2'", TextView.class);
    target.txtOwnerName = Utils.findOptionalViewAsType(source, R.id.txt_owner_name, "field 'txtOwnerName'", TextView.class);
    target.txtOwnerZipCode = Utils.findOptionalViewAsType(source, R.id.txt_owner_zip_code, "field 'txtOwnerZipCode'", TextView.class);
  }

  @Override
  public void unbind() {
    CarViewBaseHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // No super.unbind follows, because this class implements Unbinder directly and is the root of
    // the holder binding chain.
    target.priceBlockView = null;
    target.initialPrice = null;
    target.customerPrice = null;
    target.nettoPrice = null;
    target.txtKm = null;
    target.txtPower = null;
    target.txtLease = null;
    target.txtFuelType = null;
    target.txtGearType = null;
    target.txtBodytype = null;
    target.llFuelUsageCo2 = null;
    target.txtFCkomb1 = null;
    target.txtFCkomb2 = null;
    target.txtCo2 = null;
    target.txtOwnerName = null;
    target.txtOwnerZipCode = null;
  }
}
