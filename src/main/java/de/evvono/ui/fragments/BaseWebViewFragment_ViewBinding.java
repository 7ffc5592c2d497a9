/*
 * Binds a web-view fragment's views. The parent constructor first fills the shared scroll
 * container, and then this class binds the web view, an unavailable-message label and a refresh
 * button whose clicks go to onRefreshClick. unbind clears the fields, detaches the click listener
 * and ends with the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BaseWebViewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseWebViewFragment target;

  private View viewRefresh;

  public BaseWebViewFragment_ViewBinding(final BaseWebViewFragment target, View source) {
    super(target, source);

    this.target = target;

    // The web view and unavailable text are optional, so either may be null in layouts that lack
    // them.
    target.webView = Utils.findOptionalViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.unavailableText = Utils.findOptionalViewAsType(source, R.id.unavalable_text, "field 'unavailableText'", TextView.class);
    View view;
    // The refresh button is required: if btn_refresh is missing, the lookup throws with the method
    // name in its message, before any listener is set.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClick'");
    target.buttonRefresh = Utils.castView(view, R.id.btn_refresh, "field 'buttonRefresh'", TextView.class);
    viewRefresh = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's re-enable has
    // run on the main thread, so a quick double tap calls onRefreshClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.unavailableText = null;
    target.buttonRefresh = null;

    // The saved view reference lets unbind remove the listener, whose anonymous class captures
    // target and so would otherwise keep the fragment reachable from the view.
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;

    // The parent runs last and checks its own target field, which this class never clears, so the
    // parent's check still passes on the first unbind.
    super.unbind();
  }
}
