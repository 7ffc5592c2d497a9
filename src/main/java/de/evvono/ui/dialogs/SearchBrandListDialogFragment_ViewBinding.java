/*
 * Binds the brand-and-model picker dialog. Two indexable lists and a title text are stored in the
 * fragment, and item clicks on each list are forwarded to separate fragment handlers. Unbind
 * clears the fields and removes both item listeners, then lets the base binding drop the cancel
 * listener.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import de.evvono.R;
import de.evvono.ui.views.IndexableListView;

import butterknife.internal.Utils;

public final class SearchBrandListDialogFragment_ViewBinding extends SearchBaseDialogFragment_ViewBinding {
  private SearchBrandListDialogFragment target;

  private View brandListView;

  private View modelListView;

  public SearchBrandListDialogFragment_ViewBinding(final SearchBrandListDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each list is looked up once and used twice: castView checks it is an IndexableListView for
    // the fragment field, while the raw view is kept in a holder field so unbind can still reach
    // it after the fragment field is nulled.
    view = Utils.findRequiredView(source, R.id.brandList, "field 'mBrandList' and method 'onBrandItemClick'");
    target.mBrandList = Utils.castView(view, R.id.brandList, "field 'mBrandList'", IndexableListView.class);
    brandListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the adapter view and position are passed on; the clicked row view and row id are
        // dropped, so the handler works from the parent and position alone.
        target.onBrandItemClick(parent, position);
      }
    });
    view = Utils.findRequiredView(source, R.id.modelList, "field 'mModelList' and method 'onModelItemClick'");
    target.mModelList = Utils.castView(view, R.id.modelList, "field 'mModelList'", IndexableListView.class);
    modelListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onModelItemClick(parent, position);
      }
    });
    target.mDialofText = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mDialofText'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchBrandListDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBrandList = null;
    target.mModelList = null;
    target.mDialofText = null;

    ((AdapterView<?>) brandListView).setOnItemClickListener(null);
    brandListView = null;
    ((AdapterView<?>) modelListView).setOnItemClickListener(null);
    modelListView = null;

    super.unbind();
  }
}
