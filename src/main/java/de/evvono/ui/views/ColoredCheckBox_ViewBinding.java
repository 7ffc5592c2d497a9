/*
 * Finds the border frame, check-box image and text of a ColoredCheckBox inside the given root view
 * and stores them on the target's fields. unbind clears those fields again and may run only once,
 * after the constructor.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

public final class ColoredCheckBox_ViewBinding implements Unbinder {
	private ColoredCheckBox target;

	public ColoredCheckBox_ViewBinding(ColoredCheckBox target, View view) {
		this.target = target;

		target.mBorder = Utils.findRequiredViewAsType(view, R.id.filter_border, "field 'mBorder'", FrameLayout.class);
		target.mCheckBox = Utils.findRequiredViewAsType(view, R.id.filter_check_box, "field 'mCheckBox'", ImageView.class);
		target.mText = Utils.findRequiredViewAsType(view, R.id.filter_text, "field 'mText'", AppCompatTextView.class);
	}

	@Override
	public void unbind() {
		ColoredCheckBox target = this.target;
		// A second unbind finds target already null and fails here rather than doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBorder = null;
		target.mCheckBox = null;
		target.mText = null;
	}
}
