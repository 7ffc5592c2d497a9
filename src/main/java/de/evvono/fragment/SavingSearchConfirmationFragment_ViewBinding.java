/*
 * Binds the views of a saved-search confirmation layout into a fragment's fields, wires its save
 * button, and clears all of it again on unbind. The constructor looks up each view by resource id
 * in source through Finder, casts it to the field's type and stores it on target. Finder fails
 * when a required view is missing or has the wrong type, and the quoted description names the
 * field in that error. The save button gets a debouncing click listener that forwards to
 * target.OnClick. unbind can run only once after construction: it nulls every bound field,
 * detaches the button listener and drops target, so a second call throws.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

/**
 * The type parameter lets the same binding serve any subclass of the fragment, and its fields are
 * written directly on target.
 */
public class SavingSearchConfirmationFragment_ViewBinding<T extends SavingSearchConfirmationFragment> implements Unbinder {
    /**
     * Held from construction until unbind; null afterwards marks the binding as cleared.
     */
    protected T target;
    /**
     * Keeps the save button so unbind can remove the listener that captures target.
     */
    private View view2131558883;

    @SuppressWarnings("all")
    public SavingSearchConfirmationFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The string argument is only used to describe the field in Finder's error when the view
        // is absent or not an EditText.
        target.mEditName = finder.findRequiredViewAsType(source, R.id.edit_save_search_name, "field 'mEditName'", EditText.class);
        target.mTxtSubLabelBrand = finder.findRequiredViewAsType(source, R.id.txt_sub_label_brand, "field 'mTxtSubLabelBrand'", TextView.class);
        target.mTxtSubLabelModelVariant = finder.findRequiredViewAsType(source, R.id.txt_sub_label_model_variant, "field 'mTxtSubLabelModelVariant'", TextView.class);
        target.mTxtSubLabelPrice = finder.findRequiredViewAsType(source, R.id.txt_sub_label_price, "field 'mTxtSubLabelPrice'", TextView.class);
        target.mTxtSubLabelKm = finder.findRequiredViewAsType(source, R.id.txt_sub_label_km, "field 'mTxtSubLabelKm'", TextView.class);
        target.mTxtSubLabelFirstLease = finder.findRequiredViewAsType(source, R.id.txt_sub_label_first_lease, "field 'mTxtSubLabelFirstLease'", TextView.class);
        target.mTxtSubLabelFuel = finder.findRequiredViewAsType(source, R.id.txt_sub_label_fuel, "field 'mTxtSubLabelFuel'", TextView.class);
        target.mTxtSubLabelLocation = finder.findRequiredViewAsType(source, R.id.txt_sub_label_location, "field 'mTxtSubLabelLocation'", TextView.class);
        target.mTxtSubLabelPower = finder.findRequiredViewAsType(source, R.id.txt_sub_label_power, "field 'mTxtSubLabelPower'", TextView.class);
        target.mTxtSubLabelBody = finder.findRequiredViewAsType(source, R.id.txt_sub_label_body, "field 'mTxtSubLabelBody'", TextView.class);
        target.mTxtSubLabelGear = finder.findRequiredViewAsType(source, R.id.txt_sub_label_gear, "field 'mTxtSubLabelGear'", TextView.class);
        target.mTxtSubLabelColor = finder.findRequiredViewAsType(source, R.id.txt_sub_label_color, "field 'mTxtSubLabelColor'", TextView.class);
        target.mTxtSubLabelAmountDoors = finder.findRequiredViewAsType(source, R.id.txt_sub_label_amount_doors, "field 'mTxtSubLabelAmountDoors'", TextView.class);
        target.mTxtSubLabelSeats = finder.findRequiredViewAsType(source, R.id.txt_sub_label_seats, "field 'mTxtSubLabelSeats'", TextView.class);
        target.mTxtSubLabelConfiguration = finder.findRequiredViewAsType(source, R.id.txt_sub_label_configuration, "field 'mTxtSubLabelConfiguration'", TextView.class);
        target.mTxtSubLabelEmisClass = finder.findRequiredViewAsType(source, R.id.txt_sub_label_emission_class, "field 'mTxtSubLabelEmisClass'", TextView.class);
        target.mTxtSubLabelMot = finder.findRequiredViewAsType(source, R.id.txt_sub_label_mot, "field 'mTxtSubLabelMot'", TextView.class);
        target.mTxtSubLabelIc = finder.findRequiredViewAsType(source, R.id.txt_sub_label_ic, "field 'mTxtSubLabelIc'", TextView.class);
        target.mTxtSubLabelCi = finder.findRequiredViewAsType(source, R.id.txt_sub_label_ci, "field 'mTxtSubLabelCi'", TextView.class);
        target.mTxtSubLabelEs = finder.findRequiredViewAsType(source, R.id.txt_sub_label_es, "field 'mTxtSubLabelEs'", TextView.class);
        target.mTxtSubLabelCarOwner = finder.findRequiredViewAsType(source, R.id.txt_sub_label_amount_car_owner, "field 'mTxtSubLabelCarOwner'", TextView.class);
        target.mTxtSubLabelCarType = finder.findRequiredViewAsType(source, R.id.txt_sub_label_car_type, "field 'mTxtSubLabelCarType'", TextView.class);
        target.mTxtSubLabelVatable = finder.findRequiredViewAsType(source, R.id.txt_sub_label_vatable, "field 'mTxtSubLabelVatable'", TextView.class);
        target.mTxtLabelPrdClass = finder.findRequiredViewAsType(source, R.id.txt_label_prd_class, "field 'mTxtLabelPrdClass'", TextView.class);
        target.mTxtSubLabelPrdClass = finder.findRequiredViewAsType(source, R.id.txt_sub_label_prd_class, "field 'mTxtSubLabelPrdClass'", TextView.class);

        // Only an untyped View is needed here because the button is used for click handling and is
        // not stored on the fragment.
        View view = finder.findRequiredView(source, R.id.btn_save_search, "method 'OnClick'");
        view2131558883 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls OnClick
        // once instead of twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; failing loudly keeps a double unbind from going
        // unnoticed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field lets the fragment's destroyed views be garbage-collected while the
        // fragment instance itself lives on.
        target.mEditName = null;
        target.mTxtSubLabelBrand = null;
        target.mTxtSubLabelModelVariant = null;
        target.mTxtSubLabelPrice = null;
        target.mTxtSubLabelKm = null;
        target.mTxtSubLabelFirstLease = null;
        target.mTxtSubLabelFuel = null;
        target.mTxtSubLabelLocation = null;
        target.mTxtSubLabelPower = null;
        target.mTxtSubLabelBody = null;
        target.mTxtSubLabelGear = null;
        target.mTxtSubLabelColor = null;
        target.mTxtSubLabelAmountDoors = null;
        target.mTxtSubLabelSeats = null;
        target.mTxtSubLabelConfiguration = null;
        target.mTxtSubLabelEmisClass = null;
        target.mTxtSubLabelMot = null;
        target.mTxtSubLabelIc = null;
        target.mTxtSubLabelCi = null;
        target.mTxtSubLabelEs = null;
        target.mTxtSubLabelCarOwner = null;
        target.mTxtSubLabelCarType = null;
        target.mTxtSubLabelVatable = null;
        target.mTxtLabelPrdClass = null;
        target.mTxtSubLabelPrdClass = null;

        // The anonymous listener holds target, so it is detached before the reference is dropped.
        view2131558883.setOnClickListener(null);
        view2131558883 = null;

        this.target = null;
    }
}
