/*
 * Connects MessageDialogFragment to ButterKnife's binder lookup by creating a
 * MessageDialogFragment_ViewBinding for the given target and source.
 */
package de.evvono.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("ALL")
public final class MessageDialogFragment_ViewBinder implements ViewBinder<MessageDialogFragment> {
  @Override public Unbinder bind(Finder finder, MessageDialogFragment target, Object source) {
    return new MessageDialogFragment_ViewBinding<>(target, finder, source);
  }
}
