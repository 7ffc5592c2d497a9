/*
 * Lets ButterKnife create a BrandDialogFragment_ViewBinding for a fragment; the returned Unbinder
 * is what the fragment later calls to clear its bindings.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandDialogFragment_ViewBinder implements ViewBinder<BrandDialogFragment> {
    @Override
    public Unbinder bind(Finder finder, BrandDialogFragment target, Object source) {
        return new BrandDialogFragment_ViewBinding<>(target, finder, source);
    }
}
