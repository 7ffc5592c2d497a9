/*
 * Binds ProcureStateDialogFragment's views and click handlers from the inflated layout, and undoes
 * that again. The constructor stores each required view in the fragment's fields and sends list
 * item clicks to onItemClick and cancel button clicks to cancelDialog. unbind nulls those fields,
 * removes both listeners and can run only once.
 */
package de.evvono.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ProcureStateDialogFragment_ViewBinding<T extends ProcureStateDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the item click listener after the fragment's own field is
   * cleared.
   */
  private View listView;

  private View cancelButton;

  public ProcureStateDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mSearchField = finder.findRequiredViewAsType(source, R.id.search_field, "field 'mSearchField'", EditText.class);
    target.mSearchPB = finder.findRequiredViewAsType(source, R.id.progress_search, "field 'mSearchPB'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancelDialog'");
    cancelButton = view;
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not cancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mTxtTitle = null;
    target.mSearchField = null;
    target.mSearchPB = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;

    this.target = null;
  }
}
