/*
 * Finds the border frame, color view and text of a SelectableColorView in the given root and
 * stores them on the target. unbind clears them and may run only once, after construction.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

public final class SelectableColorView_ViewBinding implements Unbinder {
	private SelectableColorView target;

	public SelectableColorView_ViewBinding(SelectableColorView target, View view) {
		this.target = target;

		target.mBorder = Utils.findRequiredViewAsType(view, R.id.filter_border, "field 'mBorder'", FrameLayout.class);
		// The color view is taken as plain View, so any view type under that id is accepted.
		target.mColor = Utils.findRequiredView(view, R.id.filter_color, "field 'mColor'");
		target.mText = Utils.findRequiredViewAsType(view, R.id.filter_text, "field 'mText'", AppCompatTextView.class);
	}

	@Override
	public void unbind() {
		SelectableColorView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBorder = null;
		target.mColor = null;
		target.mText = null;
	}
}
