/*
 * Connects PriceCheckFragment's view fields to its layout by id and routes refresh-button clicks
 * to onRefreshClick; unbind undoes both and clears the fields.
 */
package de.evvono.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class PriceCheckFragment_ViewBinding<T extends PriceCheckFragment> implements Unbinder {
  protected T target;

  private View refreshView;

  public PriceCheckFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is by layout id; the quoted description names the field in the error raised if
    // the view is missing or of the wrong type.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.wv_price, "field 'mWebView'", WebView.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mText = finder.findRequiredViewAsType(source, R.id.unavalable_text, "field 'mText'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mRefresh' and method 'onRefreshClick'");
    target.mRefresh = finder.castView(view, R.id.btn_refresh, "field 'mRefresh'", Button.class);
    refreshView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive together, so a quick double tap
    // triggers one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgressBar = null;
    target.mText = null;
    target.mRefresh = null;

    // refreshView is kept only so its listener can be removed here.
    refreshView.setOnClickListener(null);
    refreshView = null;

    this.target = null;
  }
}
