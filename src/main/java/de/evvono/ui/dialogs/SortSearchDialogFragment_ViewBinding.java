/*
 * Binds the sort options dialog. Nine text views, one per sort choice (default plus ascending and
 * descending for price, creation time, registration and mileage), go into the fragment's fields
 * and all share the click handler onSortItemClick, while OK calls onOkClick. The cancel button is
 * handled by the base binding. Each clickable view is also kept here so unbind can detach every
 * listener it attached before calling the base unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SortSearchDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SortSearchDialogFragment target;

  /**
   * Holds the same view as target.tvDefault, needed because unbind nulls the fragment fields
   * before it detaches listeners.
   */
  private View defaultView;

  private View priceAscView;

  private View priceDescView;

  private View createdAtAscView;

  private View createdAtDescView;

  private View registrationAscView;

  private View registrationDescView;

  private View mileageAscView;

  private View mileageDescView;

  private View okButton;

  public SortSearchDialogFragment_ViewBinding(final SortSearchDialogFragment target, View source) {
    // The base constructor runs first and attaches the cancel listener, if btn_cancel exists,
    // before these lookups.
    super(target, source);

    this.target = target;

    View view;
    // Lookup and cast are separate steps, so a missing id reports both the field and the method in
    // its message, while a wrong type reports only the field.
    view = Utils.findRequiredView(source, R.id.sort_search_tv_default, "field 'tvDefault' and method 'onSortItemClick'");
    target.tvDefault = Utils.castView(view, R.id.sort_search_tv_default, "field 'tvDefault'", TextView.class);
    defaultView = view;
    // Passing the clicked view lets onSortItemClick tell the nine entries apart; adding an entry
    // means repeating this block and adding matching lines for its field and holder in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    // Same pattern for ascending price; from here on, each block differs only in id, fragment
    // field name and holder field.
    view = Utils.findRequiredView(source, R.id.sort_search_tv_price_asc, "field 'tvPriceAsc' and method 'onSortItemClick'");
    target.tvPriceAsc = Utils.castView(view, R.id.sort_search_tv_price_asc, "field 'tvPriceAsc'", TextView.class);
    priceAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_price_desc, "field 'tvPriceDesc' and method 'onSortItemClick'");
    target.tvPriceDesc = Utils.castView(view, R.id.sort_search_tv_price_desc, "field 'tvPriceDesc'", TextView.class);
    priceDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_created_at_asc, "field 'tvCreatedAtAsc' and method 'onSortItemClick'");
    target.tvCreatedAtAsc = Utils.castView(view, R.id.sort_search_tv_created_at_asc, "field 'tvCreatedAtAsc'", TextView.class);
    createdAtAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_created_at_desc, "field 'tvCreatedAtDesc' and method 'onSortItemClick'");
    target.tvCreatedAtDesc = Utils.castView(view, R.id.sort_search_tv_created_at_desc, "field 'tvCreatedAtDesc'", TextView.class);
    createdAtDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_registration_asc, "field 'tvRegistrationAsc' and method 'onSortItemClick'");
    target.tvRegistrationAsc = Utils.castView(view, R.id.sort_search_tv_registration_asc, "field 'tvRegistrationAsc'", TextView.class);
    registrationAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_registration_desc, "field 'tvRegistrationDesc' and method 'onSortItemClick'");
    target.tvRegistrationDesc = Utils.castView(view, R.id.sort_search_tv_registration_desc, "field 'tvRegistrationDesc'", TextView.class);
    registrationDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_search_tv_mileage_asc, "field 'tvMileageAsc' and method 'onSortItemClick'");
    target.tvMileageAsc = Utils.castView(view, R.id.sort_search_tv_mileage_asc, "field 'tvMileageAsc'", TextView.class);
    mileageAscView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    // This is the last sort entry; the nine fields set in this constructor are exactly the nine
    // nulled in unbind, and both lists must stay in step.
    view = Utils.findRequiredView(source, R.id.sort_search_tv_mileage_desc, "field 'tvMileageDesc' and method 'onSortItemClick'");
    target.tvMileageDesc = Utils.castView(view, R.id.sort_search_tv_mileage_desc, "field 'tvMileageDesc'", TextView.class);
    mileageDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSortItemClick(clickedView);
      }
    });
    // OK is not a sort entry: its handler takes no view argument and no fragment field is set,
    // only the holder needed to detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    SortSearchDialogFragment target = this.target;
    // After this guard the local variable is this object's only remaining reference to the
    // fragment, used just to null the nine fragment fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefault = null;
    target.tvPriceAsc = null;
    target.tvPriceDesc = null;
    target.tvCreatedAtAsc = null;
    target.tvCreatedAtDesc = null;
    target.tvRegistrationAsc = null;
    target.tvRegistrationDesc = null;
    target.tvMileageAsc = null;
    target.tvMileageDesc = null;

    // Listeners are removed through the holder fields, since the matching fragment fields were
    // nulled just above.
    defaultView.setOnClickListener(null);
    defaultView = null;
    priceAscView.setOnClickListener(null);
    priceAscView = null;
    priceDescView.setOnClickListener(null);
    priceDescView = null;
    createdAtAscView.setOnClickListener(null);
    createdAtAscView = null;
    createdAtDescView.setOnClickListener(null);
    createdAtDescView = null;
    registrationAscView.setOnClickListener(null);
    registrationAscView = null;
    registrationDescView.setOnClickListener(null);
    registrationDescView = null;
    mileageAscView.setOnClickListener(null);
    mileageAscView = null;
    mileageDescView.setOnClickListener(null);
    mileageDescView = null;
    okButton.setOnClickListener(null);
    okButton = null;

    // Runs last so the base binding detaches the cancel listener; skipping it would leave that
    // listener attached to the view.
    super.unbind();
  }
}
