/*
 * Wires ModelVariantDialogFragment. The constructor binds the text field to mEdtFrom and routes
 * the cancel and OK buttons' clicks to cancelDialog and okayDialog. It keeps those two button
 * views only so unbind can detach their listeners; they are not stored on the target. unbind
 * clears mEdtFrom and can run only once.
 */
package de.evvono.fragment.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

@SuppressWarnings("ALL")
public class ModelVariantDialogFragment_ViewBinding<T extends ModelVariantDialogFragment> implements Unbinder {
  protected T target;

  private View view2131558567;

  private View view2131558618;

  public ModelVariantDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mEdtFrom = finder.findRequiredViewAsType(source, R.id.edt_from, "field 'mEdtFrom'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    view2131558567 = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'okayDialog'");
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okayDialog();
      }
    });
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdtFrom = null;

    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;

    this.target = null;
  }
}
