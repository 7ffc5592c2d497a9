/*
 * Factory for the view binding: bind creates a CarValuationStep3_ViewBinding for the given
 * fragment and view source.
 */
package de.evvono.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CarValuationStep3_ViewBinder implements ViewBinder<CarValuationStep3> {
    @Override
    public Unbinder bind(Finder finder, CarValuationStep3 target, Object source) {
        return new CarValuationStep3_ViewBinding<>(target, finder, source);
    }
}
