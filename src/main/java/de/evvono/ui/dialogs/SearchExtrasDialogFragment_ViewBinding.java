/*
 * Binds the extras search dialog: the fragment receives its recycler view of extras and an OK
 * click handler, while the cancel button comes from the base binding. Unbind clears that field and
 * the OK listener before calling the base unbind.
 */
package de.evvono.ui.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SearchExtrasDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SearchExtrasDialogFragment target;

  private View okButton;

  public SearchExtrasDialogFragment_ViewBinding(final SearchExtrasDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // This lookup is required, so a layout without this id throws here, before the OK listener is
    // attached.
    target.extrasRecyclerView = Utils.findRequiredViewAsType(source, R.id.extra_list, "field 'extrasRecyclerView'", RecyclerView.class);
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
    SearchExtrasDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extrasRecyclerView = null;

    okButton.setOnClickListener(null);
    okButton = null;

    super.unbind();
  }
}
