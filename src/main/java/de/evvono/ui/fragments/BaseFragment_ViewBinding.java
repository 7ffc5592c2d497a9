/*
 * Looks up the fragment's scroll container in the inflated layout and stores it, and unbind clears
 * it exactly once. It runs first in each subclass constructor and last in each subclass's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import de.evvono.R;

import butterknife.internal.Utils;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    // This lookup is optional: if the layout has no content_container, the field is left null
    // instead of throwing, so the fragment must check it for null.
    target.mNestedScrollView = Utils.findOptionalViewAsType(source, R.id.content_container, "field 'mNestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    BaseFragment target = this.target;
    // Calling unbind a second time throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNestedScrollView = null;
  }
}
