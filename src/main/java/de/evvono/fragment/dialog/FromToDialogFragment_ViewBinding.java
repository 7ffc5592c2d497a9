/*
 * Fills the six view fields of FromToDialogFragment from its layout and sends cancel and OK clicks
 * to cancelDialog and okayDialog. The buttons are not stored on the fragment. This binding keeps
 * them only to detach their listeners in unbind, which clears every field it set and may run once.
 */
package de.evvono.fragment.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class FromToDialogFragment_ViewBinding<T extends FromToDialogFragment> implements Unbinder {
  protected T target;

  private View view2131558567;

  private View view2131558618;

  public FromToDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the layout lacks the id or the
    // view's type differs, so the layout must contain all eight ids used here.
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mSwtOptional = finder.findRequiredViewAsType(source, R.id.swt_optional, "field 'mSwtOptional'", Switch.class);
    target.mEdtFrom = finder.findRequiredViewAsType(source, R.id.edt_from, "field 'mEdtFrom'", EditText.class);
    target.mEdtTo = finder.findRequiredViewAsType(source, R.id.edt_to, "field 'mEdtTo'", EditText.class);
    target.mNpFrom = finder.findRequiredViewAsType(source, R.id.np_from, "field 'mNpFrom'", NumberPicker.class);
    target.mNpTo = finder.findRequiredViewAsType(source, R.id.np_to, "field 'mNpTo'", NumberPicker.class);
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    view2131558567 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'okayDialog'");
    view2131558618 = view;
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
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTxtTitle = null;
    target.mSwtOptional = null;
    target.mEdtFrom = null;
    target.mEdtTo = null;
    target.mNpFrom = null;
    target.mNpTo = null;

    // Removing the listeners stops the buttons from referencing the fragment after its view is
    // destroyed.
    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;

    this.target = null;
  }
}
