/*
 * Creates a ContactFragment_ViewBinding, passing the resources from the source's context so the
 * string fields can be filled as well.
 */
package de.evvono.fragment;

import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactFragment_ViewBinder implements ViewBinder<ContactFragment> {
  @Override public Unbinder bind(Finder finder, ContactFragment target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ContactFragment_ViewBinding<>(target, finder, source, res);
  }
}
