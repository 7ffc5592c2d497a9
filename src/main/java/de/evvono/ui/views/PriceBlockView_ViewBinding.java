/*
 * Binds the nine views of a price block onto a PriceBlockView. They are an arrow image plus a
 * category layer and an overprice layer, each made of text, a shadow view, a triangle shadow and a
 * triangle. No listeners are attached, so unbind only nulls these fields, and it must follow the
 * constructor exactly once.
 */
package de.evvono.ui.views;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.evvono.R;

public final class PriceBlockView_ViewBinding implements Unbinder {
	private PriceBlockView target;

	public PriceBlockView_ViewBinding(PriceBlockView target, View view) {
		this.target = target;

                target.circleArrowImageView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_circle_arrow, "field 'circleArrowImageView'", ImageView.class);

                target.categoryTextView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_category_layer_text, "field 'categoryTextView'", AppCompatTextView.class);

                // The shadow views are fetched as plain View and stored without a type check. The
                // other lookups also fail if the found view is not the requested class.
                target.categoryShadowView = Utils.findRequiredView(view,
                        R.id.price_block_category_layer_shadow, "field 'categoryShadowView'");

                target.categoryTriangleShadowView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_category_layer_triangle_shadow, "field 'categoryTriangleShadowView'", ImageView.class);

                target.categoryTriangleView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_category_layer_triangle, "field 'categoryTriangleView'", ImageView.class);

                // The overprice layer repeats the category layer's four parts under the overprice
                // ids.
                target.overpriceTextView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_overprice_text, "field 'overpriceTextView'", AppCompatTextView.class);

                target.overpriceShadowView = Utils.findRequiredView(view,
                        R.id.price_block_overprice_layer_shadow, "field 'overpriceShadowView'");

                target.overpriceTriangleShadowView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_overprice_layer_triangle_shadow, "field 'overpriceTriangleShadowView'", ImageView.class);

                target.overpriceTriangleView = Utils.findRequiredViewAsType(view,
                        R.id.price_block_overprice_layer_triangle, "field 'overpriceTriangleView'", ImageView.class);
	}

	@Override
	public void unbind() {
		PriceBlockView target = this.target;
		// Because target is checked before it is nulled, only the first unbind succeeds and the
		// next one throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		this.target = null;

                target.circleArrowImageView = null;
                target.categoryTextView = null;
                target.categoryShadowView = null;
                target.categoryTriangleShadowView = null;
                target.categoryTriangleView = null;
                target.overpriceTextView = null;
                target.overpriceShadowView = null;
                target.overpriceTriangleShadowView = null;
                target.overpriceTriangleView = null;
	}
}
