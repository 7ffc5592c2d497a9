/*
 * Binds a dealer information container to a fragment after the parent binds the scroll container,
 * and unbind clears it before calling the parent's unbind.
 */
package de.evvono.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import de.evvono.R;

import butterknife.internal.Utils;

public final class DealerInfoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DealerInfoFragment target;

  public DealerInfoFragment_ViewBinding(DealerInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    // The lookup is required: if ll_dialer_info is absent or is not a LinearLayout, binding throws
    // an exception named after the field.
    target.llDealerInfo = Utils.findRequiredViewAsType(source, R.id.ll_dialer_info, "field 'llDealerInfo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DealerInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDealerInfo = null;

    super.unbind();
  }
}
