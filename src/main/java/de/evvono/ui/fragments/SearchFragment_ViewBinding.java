/*
 * Wires the car search form by looking up 31 filter, range and power-unit views by resource id
 * into the fragment's fields. It also attaches debounced click listeners to the brand, location
 * and configuration containers, each calling the fragment's matching handler. Every lookup here is
 * required, so a layout lacking any of these ids fails while the binding is built, and the quoted
 * field or method name appears in the error. The base fragment binding runs first. unbind clears
 * this class's fields and listeners before calling the base unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import de.evvono.R;
import de.evvono.ui.views.ColoredCheckBox;
import de.evvono.ui.views.FromToEditText;
import de.evvono.ui.views.SearchFilterFixedRowView;
import de.evvono.ui.views.SearchFilterFlexRowView;
import de.evvono.ui.views.SearchFilterRangeBar;
import de.evvono.ui.views.SelectableTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Non-null from construction until the first unbind; unbind uses null as its already-cleared
   * marker.
   */
  private SearchFragment target;

  /**
   * The three container views are kept only so unbind can remove their listeners; the fragment has
   * no fields for them.
   */
  private View brandContainer;

  private View locationContainer;

  private View configurationContainer;

  public SearchFragment_ViewBinding(final SearchFragment fragment, View source) {
    super(fragment, source);

    this.target = fragment;

    // Flex-row filters (fuel, gear, doors, seats, owner) are bound first, then fixed-row filters
    // from body type to price class. The class passed to each lookup must match the view in the
    // layout, or the cast check in findRequiredViewAsType throws.
    fragment.fuelTypeFilter = Utils.findRequiredViewAsType(source, R.id.fuel_type_container, "field 'fuelTypeFilter'", SearchFilterFlexRowView.class);
    fragment.gearTypeFilter = Utils.findRequiredViewAsType(source, R.id.gear_type_container, "field 'gearTypeFilter'", SearchFilterFlexRowView.class);
    fragment.doorsAmountFilter = Utils.findRequiredViewAsType(source, R.id.doors_amount_container, "field 'doorsAmountFilter'", SearchFilterFlexRowView.class);
    fragment.seatsFilter = Utils.findRequiredViewAsType(source, R.id.seats_container, "field 'seatsFilter'", SearchFilterFlexRowView.class);
    fragment.carOwnerFilter = Utils.findRequiredViewAsType(source, R.id.car_owner_container, "field 'carOwnerFilter'", SearchFilterFlexRowView.class);
    fragment.bodyTypeFilter = Utils.findRequiredViewAsType(source, R.id.body_type_container, "field 'bodyTypeFilter'", SearchFilterFixedRowView.class);
    fragment.colorFilter = Utils.findRequiredViewAsType(source, R.id.color_container, "field 'colorFilter'", SearchFilterFixedRowView.class);
    fragment.innerColorFilter = Utils.findRequiredViewAsType(source, R.id.inner_color_container, "field 'innerColorFilter'", SearchFilterFixedRowView.class);
    fragment.innerTypeFilter = Utils.findRequiredViewAsType(source, R.id.inner_type_container, "field 'innerTypeFilter'", SearchFilterFixedRowView.class);
    fragment.ageTypeFilter = Utils.findRequiredViewAsType(source, R.id.age_type_container, "field 'ageTypeFilter'", SearchFilterFixedRowView.class);
    fragment.motFilter = Utils.findRequiredViewAsType(source, R.id.mot_container, "field 'motFilter'", SearchFilterFixedRowView.class);
    fragment.emStickerFilter = Utils.findRequiredViewAsType(source, R.id.em_sticker_container, "field 'emStickerFilter'", SearchFilterFixedRowView.class);
    fragment.emClassFilter = Utils.findRequiredViewAsType(source, R.id.em_class_container, "field 'emClassFilter'", SearchFilterFixedRowView.class);
    fragment.priceClassFilter = Utils.findRequiredViewAsType(source, R.id.price_class_container, "field 'priceClassFilter'", SearchFilterFixedRowView.class);
    // Each range filter binds a range bar plus a from/to input pair. Price, registration and
    // mileage use AppCompatEditText inputs, while power uses FromToEditText and adds two unit
    // labels and a kW/PS switch.
    fragment.priceRangeBar = Utils.findRequiredViewAsType(source, R.id.search_filter_rangebar_price, "field 'priceRangeBar'", SearchFilterRangeBar.class);
    fragment.priceRangeFrom = Utils.findRequiredViewAsType(source, R.id.search_filter_price_from, "field 'priceRangeFrom'", AppCompatEditText.class);
    fragment.priceRangeTo = Utils.findRequiredViewAsType(source, R.id.search_filter_price_to, "field 'priceRangeTo'", AppCompatEditText.class);
    fragment.vatableCheckBox = Utils.findRequiredViewAsType(source, R.id.vat_card_checkBox, "field 'vatableCheckBox'", ColoredCheckBox.class);
    fragment.registrationRangeBar = Utils.findRequiredViewAsType(source, R.id.search_filter_rangebar_initial_registration, "field 'registrationRangeBar'", SearchFilterRangeBar.class);
    fragment.registrationRangeFrom = Utils.findRequiredViewAsType(source, R.id.search_filter_initial_registration_from, "field 'registrationRangeFrom'", AppCompatEditText.class);
    fragment.registrationRangeTo = Utils.findRequiredViewAsType(source, R.id.search_filter_initial_registration_to, "field 'registrationRangeTo'", AppCompatEditText.class);
    fragment.mileageRangeBar = Utils.findRequiredViewAsType(source, R.id.search_filter_rangebar_milage, "field 'mileageRangeBar'", SearchFilterRangeBar.class);
    fragment.mileageRangeFrom = Utils.findRequiredViewAsType(source, R.id.search_filter_milage_from, "field 'mileageRangeFrom'", AppCompatEditText.class);
    fragment.mileageRangeTo = Utils.findRequiredViewAsType(source, R.id.search_filter_milage_to, "field 'mileageRangeTo'", AppCompatEditText.class);
    fragment.powerRangeBar = Utils.findRequiredViewAsType(source, R.id.search_filter_rangebar_power, "field 'powerRangeBar'", SearchFilterRangeBar.class);
    fragment.powerRangeFrom = Utils.findRequiredViewAsType(source, R.id.search_filter_power_from, "field 'powerRangeFrom'", FromToEditText.class);
    fragment.powerRangeTo = Utils.findRequiredViewAsType(source, R.id.search_filter_power_to, "field 'powerRangeTo'", FromToEditText.class);
    fragment.powerUnitFrom = Utils.findRequiredViewAsType(source, R.id.search_filter_power_unit_from, "field 'powerUnitFrom'", TextView.class);
    fragment.powerUnitTo = Utils.findRequiredViewAsType(source, R.id.search_filter_power_unit_to, "field 'powerUnitTo'", TextView.class);
    // The two switcher views are bound as SelectableTextView, separate from the unit labels above
    // them.
    fragment.powerSwitcherKw = Utils.findRequiredViewAsType(source, R.id.power_switcher_kw, "field 'powerSwitcherKw'", SelectableTextView.class);
    fragment.powerSwitcherPs = Utils.findRequiredViewAsType(source, R.id.power_switcher_ps, "field 'powerSwitcherPs'", SelectableTextView.class);
    // This string names the handler method rather than a field, and it is what the error reports
    // if brand_container is missing.
    brandContainer = Utils.findRequiredView(source, R.id.brand_container, "method 'onBrandModelClick'");
    // The anonymous listener captures the constructor's final fragment parameter instead of
    // reading target, which is why that parameter is declared final.
    this.brandContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onBrandModelClick();
      }
    });
    locationContainer = Utils.findRequiredView(source, R.id.location_container, "method 'onLocationClick'");
    this.locationContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onLocationClick();
      }
    });
    configurationContainer = Utils.findRequiredView(source, R.id.configuration_container, "method 'onConfigurationClick'");
    this.configurationContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onConfigurationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchFragment fragment = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment keeps no views once
    // unbound. A field added to the constructor needs a matching line in this method.
    fragment.fuelTypeFilter = null;
    fragment.gearTypeFilter = null;
    fragment.doorsAmountFilter = null;
    fragment.seatsFilter = null;
    fragment.carOwnerFilter = null;
    fragment.bodyTypeFilter = null;
    fragment.colorFilter = null;
    fragment.innerColorFilter = null;
    fragment.innerTypeFilter = null;
    fragment.ageTypeFilter = null;
    fragment.motFilter = null;
    fragment.emStickerFilter = null;
    fragment.emClassFilter = null;
    fragment.priceClassFilter = null;
    fragment.priceRangeBar = null;
    fragment.priceRangeFrom = null;
    fragment.priceRangeTo = null;
    fragment.vatableCheckBox = null;
    fragment.registrationRangeBar = null;
    fragment.registrationRangeFrom = null;
    fragment.registrationRangeTo = null;
    fragment.mileageRangeBar = null;
    fragment.mileageRangeFrom = null;
    fragment.mileageRangeTo = null;
    fragment.powerRangeBar = null;
    fragment.powerRangeFrom = null;
    fragment.powerRangeTo = null;
    fragment.powerUnitFrom = null;
    fragment.powerUnitTo = null;
    fragment.powerSwitcherKw = null;
    fragment.powerSwitcherPs = null;

    // Each listener is removed before its reference is dropped, because afterwards the view can no
    // longer be reached from this binding.
    this.brandContainer.setOnClickListener(null);
    this.brandContainer = null;
    this.locationContainer.setOnClickListener(null);
    this.locationContainer = null;
    this.configurationContainer.setOnClickListener(null);
    this.configurationContainer = null;
    // Base cleanup runs only after this class's fields and listeners are cleared.
    super.unbind();
  }
}
