/*
 * Binds the ImageViewTouchViewPager of ImageGalleryActivity into its vpImages field from an
 * inflated view, and clears that field again on unbind, which may run only once.
 */
package de.evvono.ui.activities;

import android.view.View;

import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.ui.views.ImageViewTouchViewPager;

import butterknife.internal.Utils;

public final class ImageGalleryActivity_ViewBinding implements Unbinder {
  private ImageGalleryActivity target;

  public ImageGalleryActivity_ViewBinding(ImageGalleryActivity target, View source) {
    this.target = target;

    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_det_img, "field 'vpImages'", ImageViewTouchViewPager.class);
  }

  @Override
  public void unbind() {
    ImageGalleryActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;
  }
}
