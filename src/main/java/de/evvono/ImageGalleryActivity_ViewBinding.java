/*
 * The constructor looks up vp_det_img and assigns it to ImageGalleryActivity.vpImages, failing if
 * it is missing or of another type. unbind nulls that field and the target, so a second call
 * throws.
 */
package de.evvono;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.evvono.view.ImageViewTouchViewPager;

public class ImageGalleryActivity_ViewBinding<T extends ImageGalleryActivity> implements Unbinder {
  protected T target;

  public ImageGalleryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vpImages = finder.findRequiredViewAsType(source, R.id.vp_det_img, "field 'vpImages'", ImageViewTouchViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpImages = null;

    this.target = null;
  }
}
