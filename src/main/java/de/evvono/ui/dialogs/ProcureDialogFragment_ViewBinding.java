/*
 * Binds ProcureDialogFragment's list, title, OK button and cancel button. Row taps go straight to
 * onItemClick with all four AdapterView arguments, while OK and cancel go through debouncing
 * listeners to okayDialog and cancelDialog. Only the OK button is also stored on the fragment; the
 * cancel view is held here alone, for listener removal in unbind, which may run once.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ProcureDialogFragment_ViewBinding implements Unbinder {
  private ProcureDialogFragment target;

  private View listClickView;

  private View okButtonView;

  private View cancelButtonView;

  public ProcureDialogFragment_ViewBinding(final ProcureDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    listClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Row taps are not debounced: each tap the list reports is forwarded.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'okayDialog'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okayDialog();
      }
    });
    // The lookup message names only the method, because the fragment has no field for the cancel
    // button.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
  }

  @Override
  public void unbind() {
    ProcureDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTxtTitle = null;
    target.mBtnOk = null;

    ((AdapterView<?>) listClickView).setOnItemClickListener(null);
    // The list listener was removed just above through an AdapterView cast, because listClickView
    // is declared as View.
    listClickView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
