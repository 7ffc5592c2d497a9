/*
 * Binds BrandDialogFragment's two lists, its title, and its cancel and back buttons. List rows
 * call the fragment's onItemClick and onSubItemClick with the adapter view, row view, position and
 * id unchanged. The buttons call cancelDialog and okayDialog through debouncing listeners. Each
 * view that gets a listener is kept in a private field, and unbind clears the fragment's fields
 * first and then detaches every listener.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.ui.views.IndexableListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BrandDialogFragment_ViewBinding implements Unbinder {
  private BrandDialogFragment target;

  private View listClickView;

  private View subListClickView;

  private View cancelClickView;

  private View backClickView;

  public BrandDialogFragment_ViewBinding(final BrandDialogFragment target, View source) {
    this.target = target;

    View view;
    // The main list must be an IndexableListView; castView throws if the view at R.id.listView has
    // another type.
    view = Utils.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.listView, "field 'mListView'", IndexableListView.class);
    listClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Item clicks use a plain AdapterView listener, so unlike the buttons they are not debounced
      // and every row tap reaches the handler.
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.sublistView, "field 'mSubListView' and method 'onSubItemClick'");
    target.mSubListView = Utils.castView(view, R.id.sublistView, "field 'mSubListView'", ListView.class);
    subListClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onSubItemClick(p0, p1, p2, p3);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'cancelDialog'");
    // The cancel button is stored as a plain View, so any view type at btn_cancel is accepted
    // without a cast.
    target.mBtnCancel = view;
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDialog();
      }
    });
    // The back button's handler is okayDialog, not a separate back method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'okayDialog'");
    target.mBtnBack = view;
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okayDialog();
      }
    });
  }

  @Override
  public void unbind() {
    BrandDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSubListView = null;
    target.mTxtTitle = null;
    target.mBtnCancel = null;
    target.mBtnBack = null;

    ((AdapterView<?>) listClickView).setOnItemClickListener(null);
    // The line above detaches the item listener by casting back to AdapterView, because these
    // fields are typed as plain View.
    listClickView = null;
    ((AdapterView<?>) subListClickView).setOnItemClickListener(null);
    subListClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
