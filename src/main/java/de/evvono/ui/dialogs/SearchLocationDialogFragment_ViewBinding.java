/*
 * Binds the location search dialog. It stores the location input, radius range bar, radius value
 * label, detection progress bar and detect button in the fragment. It routes clicks on the detect,
 * OK and delete views to their fragment handlers, and the base binding handles the optional cancel
 * button. Views with click listeners are kept in this object's fields so unbind can remove each
 * listener, then defer to the base unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import de.evvono.R;
import de.evvono.ui.views.SearchFilterRangeBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchLocationDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SearchLocationDialogFragment target;

  private View detectLocationView;

  private View okButton;

  private View deleteLocationView;

  public SearchLocationDialogFragment_ViewBinding(final SearchLocationDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.locationEditText = Utils.findRequiredViewAsType(source, R.id.location_edit_text, "field 'locationEditText'", AppCompatEditText.class);
    target.radiusBar = Utils.findRequiredViewAsType(source, R.id.location_radius_bar, "field 'radiusBar'", SearchFilterRangeBar.class);
    target.radiusValue = Utils.findRequiredViewAsType(source, R.id.location_radius_value, "field 'radiusValue'", TextView.class);
    target.detectLocationProgress = Utils.findRequiredViewAsType(source, R.id.detect_location_progress, "field 'detectLocationProgress'", ProgressBar.class);
    // The detect view is both a field and a click target, so it is fetched once and cast to
    // ImageView for the fragment field, while the uncast view is kept here for removing the
    // listener.
    view = Utils.findRequiredView(source, R.id.detect_location, "field 'detectLocationBtn' and method 'onDetectLocationClick'");
    target.detectLocationBtn = Utils.castView(view, R.id.detect_location, "field 'detectLocationBtn'", ImageView.class);
    detectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetectLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    // The delete view is only a click target; the fragment gets no field for it, so
    // deleteLocationView is the only reference unbind has to it.
    view = Utils.findRequiredView(source, R.id.location_delete, "method 'onDeleteLocationClick'");
    deleteLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLocationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchLocationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind throw this clear exception instead of
    // reaching the already-nulled listener holders.
    this.target = null;

    target.locationEditText = null;
    target.radiusBar = null;
    target.radiusValue = null;
    target.detectLocationProgress = null;
    target.detectLocationBtn = null;

    detectLocationView.setOnClickListener(null);
    detectLocationView = null;
    okButton.setOnClickListener(null);
    okButton = null;
    deleteLocationView.setOnClickListener(null);
    deleteLocationView = null;

    super.unbind();
  }
}
