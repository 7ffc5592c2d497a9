/*
 * Binds ProcureStateDialogFragment's list, title and search field, and wires the cancel button.
 * Row taps reach onItemClick with the adapter view, row, position and id; cancel reaches
 * cancelDialog through a debouncing listener. The list and cancel views are kept here so unbind
 * can detach both listeners after clearing the three fragment fields.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ProcureStateDialogFragment_ViewBinding implements Unbinder {
  private ProcureStateDialogFragment target;

  private View listClickView;

  private View cancelButtonView;

  public ProcureStateDialogFragment_ViewBinding(final ProcureStateDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    listClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // The search field is only stored; this binding attaches no text listener, so reacting to
    // typed text is left to the fragment.
    target.mSearchField = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'mSearchField'", EditText.class);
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
    ProcureStateDialogFragment target = this.target;
    // Throws on a second unbind, because the first call set target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTxtTitle = null;
    target.mSearchField = null;

    ((AdapterView<?>) listClickView).setOnItemClickListener(null);
    listClickView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
