/*
 * Base binding for search dialogs: it hooks the cancel button, if the layout has one, to the
 * fragment's onCancelClick and detaches it on unbind. Subclasses call this constructor first and
 * this unbind last.
 */
package de.evvono.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;

public class SearchBaseDialogFragment_ViewBinding implements Unbinder {
  private SearchBaseDialogFragment target;

  private View cancelButton;

  public SearchBaseDialogFragment_ViewBinding(final SearchBaseDialogFragment target, View source) {
    this.target = target;

    // The cancel button is optional in the layouts of the subclasses
    View view = source.findViewById(R.id.btn_cancel);
    if (view != null) {
      cancelButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancelClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // This checks the base's own target field, which subclasses never clear, so the base part of a
    // single unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (cancelButton != null) {
      cancelButton.setOnClickListener(null);
      cancelButton = null;
    }
  }
}
