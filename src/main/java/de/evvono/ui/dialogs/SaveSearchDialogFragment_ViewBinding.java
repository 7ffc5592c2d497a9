/*
 * Wires a save-search dialog. The base binding handles the optional cancel button first. This
 * class then binds the name input field and routes OK clicks to the fragment's onOkClick. Its
 * unbind releases its own field and listener, then hands over to the base unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SaveSearchDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SaveSearchDialogFragment target;

  private View okButton;

  public SaveSearchDialogFragment_ViewBinding(final SaveSearchDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.searchNameEditText = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'searchNameEditText'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButton = view;
    // Debounced listener, so repeated taps in quick succession are collapsed instead of each
    // calling onOkClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    SaveSearchDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchNameEditText = null;

    okButton.setOnClickListener(null);
    okButton = null;

    // Runs last so the base can still remove the cancel listener; base and subclass each keep
    // their own private target field.
    super.unbind();
  }
}
