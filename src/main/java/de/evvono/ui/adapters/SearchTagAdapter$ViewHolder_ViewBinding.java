/*
 * Fills SearchTagAdapter.ViewHolder's title and delete from a chip's search_tag_title TextView and
 * search_tag_delete ImageView, and unbind nulls both.
 */
package de.evvono.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

/**
 * ButterKnife binding of SearchTagAdapter.ViewHolder (what its annotation processor generates for the @BindView fields).
 */
public final class SearchTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchTagAdapter.ViewHolder target;

  public SearchTagAdapter$ViewHolder_ViewBinding(SearchTagAdapter.ViewHolder target, View source) {
    this.target = target;

    // title is bound before delete. A missing or wrongly typed title view throws before delete is
    // looked up.
    target.title = Utils.findRequiredViewAsType(source, R.id.search_tag_title, "field 'title'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.search_tag_delete, "field 'delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchTagAdapter.ViewHolder target = this.target;
    // target is nulled just below, so any later unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.delete = null;
  }
}
