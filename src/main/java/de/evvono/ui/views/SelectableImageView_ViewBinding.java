/*
 * Finds the icon image and text of a SelectableImageView in the given root and stores them on the
 * target. unbind clears both, and a second unbind throws an IllegalStateException.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

public final class SelectableImageView_ViewBinding implements Unbinder {
	private SelectableImageView target;

	public SelectableImageView_ViewBinding(SelectableImageView target, View view) {
		this.target = target;

		// Either lookup throws if its id is missing or the view is of the wrong class.
		target.mIcon = Utils.findRequiredViewAsType(view, R.id.body_img, "field 'mIcon'", ImageView.class);
		target.mText = Utils.findRequiredViewAsType(view, R.id.body_text, "field 'mText'", AppCompatTextView.class);
	}

	@Override
	public void unbind() {
		SelectableImageView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIcon = null;
		target.mText = null;
	}
}
