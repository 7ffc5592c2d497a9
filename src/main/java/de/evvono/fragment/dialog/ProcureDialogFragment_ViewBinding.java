/*
 * Wires ProcureDialogFragment. The constructor binds the list, title and OK button to the target's
 * fields. It forwards list item clicks, with all four arguments, to onItemClick, and routes the OK
 * and cancel buttons' clicks to okayDialog and cancelDialog. The list and both button views are
 * kept in fields so unbind can remove their listeners. unbind clears the three target fields and
 * can run only once.
 */
package de.evvono.fragment.dialog;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

@SuppressWarnings("ALL")
public class ProcureDialogFragment_ViewBinding<T extends ProcureDialogFragment> implements Unbinder {
  protected T target;

  private View view2131558565;

  private View view2131558618;

  private View view2131558567;

  public ProcureDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the mListView field and the onItemClick handler.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    view2131558565 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Unlike the buttons' listeners, this item listener is not debounced, so every tap reaches
      // onItemClick.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'okayDialog'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.okayDialog();
      }
    });
    // The cancel button is looked up only for its listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    view2131558567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelDialog();
      }
    });
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point the fragment's view fields are null, so the fragment must not touch them
    // once its view is destroyed.
    target.mListView = null;
    target.mTxtTitle = null;
    target.mBtnOk = null;

    ((AdapterView<?>) view2131558565).setOnItemClickListener(null);
    view2131558565 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;

    this.target = null;
  }
}
