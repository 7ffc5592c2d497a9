/*
 * Binds SinglePickerFragment's title text and number picker, and routes the cancel and OK buttons
 * to cancelDialog and okayDialog. The buttons use debouncing listeners, which ignore a click that
 * follows another too quickly. unbind nulls the fields, removes both click listeners and throws if
 * the bindings were already cleared.
 */
package de.evvono.fragment.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class SinglePickerFragment_ViewBinding<T extends SinglePickerFragment> implements Unbinder {
  protected T target;

  /**
   * Both buttons are kept so that unbind can remove their listeners after binding.
   */
  private View cancelButton;

  private View okButton;

  public SinglePickerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mNpFrom = finder.findRequiredViewAsType(source, R.id.np_from, "field 'mNpFrom'", NumberPicker.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'okayDialog'");
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okayDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTitle = null;
    target.mNpFrom = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;

    okButton.setOnClickListener(null);
    okButton = null;

    this.target = null;
  }
}
