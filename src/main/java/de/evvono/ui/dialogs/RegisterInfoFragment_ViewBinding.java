/*
 * Binds RegisterInfoFragment's web view and yes/no button container, and wires the OK and cancel
 * buttons to onOkClick and onCancelClick through debouncing listeners. The buttons themselves are
 * not stored on the fragment. unbind clears the two fields, removes both listeners and throws if
 * the bindings were already cleared.
 */
package de.evvono.ui.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class RegisterInfoFragment_ViewBinding implements Unbinder {
  private RegisterInfoFragment target;

  private View okButtonView;

  private View cancelButtonView;

  public RegisterInfoFragment_ViewBinding(final RegisterInfoFragment target, View source) {
    this.target = target;

    View view;
    target.contentWebView = Utils.findRequiredViewAsType(source, R.id.webViewContent, "field 'contentWebView'", WebView.class);
    // The container is stored as a LinearLayout, so the cast inside the lookup throws if the
    // layout uses another group type there.
    target.yesNoButtonsContainer = Utils.findRequiredViewAsType(source, R.id.yes_no_buttons_container, "field 'yesNoButtonsContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentWebView = null;
    target.yesNoButtonsContainer = null;

    // Removing the listeners drops the views' references to the fragment, which the anonymous
    // listener classes hold.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
