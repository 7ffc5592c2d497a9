/*
 * Connects ModelVariantDialogFragment to ButterKnife's binder lookup by creating a
 * ModelVariantDialogFragment_ViewBinding for the given target and source view.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class ModelVariantDialogFragment_ViewBinder implements ViewBinder<ModelVariantDialogFragment> {
  @Override public Unbinder bind(Finder finder, ModelVariantDialogFragment target, Object source) {
    return new ModelVariantDialogFragment_ViewBinding<>(target, finder, source);
  }
}
