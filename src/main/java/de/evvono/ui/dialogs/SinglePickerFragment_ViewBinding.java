/*
 * Binds a single-value picker dialog: the title text and number picker go into the fragment's
 * fields, and the cancel and OK buttons call cancelDialog and okayDialog. It implements Unbinder
 * directly rather than extending the search base binding, so its cancel button is required here
 * instead of optional.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SinglePickerFragment_ViewBinding implements Unbinder {
  private SinglePickerFragment target;

  private View cancelButton;

  private View okButton;

  public SinglePickerFragment_ViewBinding(final SinglePickerFragment target, View source) {
    this.target = target;

    View view;
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.number_picker, "field 'numberPicker'", NumberPicker.class);
    // findRequiredView throws for a layout without btn_cancel, unlike the null-tolerant lookup in
    // the search base binding.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'okayDialog'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okayDialog();
      }
    });
  }

  @Override
  public void unbind() {
    SinglePickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtTitle = null;
    target.numberPicker = null;

    // There is no super call here, since this class has no base binding, so it must clear both
    // listeners itself.
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }
}
