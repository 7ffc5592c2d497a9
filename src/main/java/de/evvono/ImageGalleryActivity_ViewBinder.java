/*
 * Entry point for ButterKnife.bind on ImageGalleryActivity; returns the binding that fills its
 * pager field as the Unbinder.
 */
package de.evvono;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageGalleryActivity_ViewBinder implements ViewBinder<ImageGalleryActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageGalleryActivity target, Object source) {
    return new ImageGalleryActivity_ViewBinding<>(target, finder, source);
  }
}
