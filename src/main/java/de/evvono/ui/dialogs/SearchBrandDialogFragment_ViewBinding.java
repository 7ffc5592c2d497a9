/*
 * Binds the brand search dialog. On top of the base cancel handling, it stores the container for
 * included brand/model entries in the fragment. It also attaches debounced click handlers to the
 * include-brand-model view and the OK button. Each clickable view is kept in a field here so
 * unbind can detach exactly the listeners it set before calling the base unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchBrandDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SearchBrandDialogFragment target;

  private View includeBrandModelView;

  private View okButton;

  public SearchBrandDialogFragment_ViewBinding(final SearchBrandDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.includeContainer = Utils.findRequiredViewAsType(source, R.id.brand_model_include_container, "field 'includeContainer'", LinearLayout.class);
    // The description string names the handler, so if this id is missing the thrown error points
    // to onIncludeCarClick.
    view = Utils.findRequiredView(source, R.id.include_brand_model, "method 'onIncludeCarClick'");
    includeBrandModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncludeCarClick();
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
  }

  @Override
  public void unbind() {
    SearchBrandDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.includeContainer = null;

    includeBrandModelView.setOnClickListener(null);
    includeBrandModelView = null;
    okButton.setOnClickListener(null);
    okButton = null;

    super.unbind();
  }
}
