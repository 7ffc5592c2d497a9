/*
 * Binds a search result card on top of the base car holder views: its container, name, "new"
 * marker, park icon with progress bar, share icon, disclaimer, image pager with page indicator,
 * and preview image. These ten lookups are required, unlike the optional base lookups and the
 * optional ones in the parking binding, so the result layout must contain all of them.
 */
package de.evvono.ui.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.evvono.R;
import de.evvono.ui.views.LinePageIndicator;

import butterknife.internal.Utils;

public final class SearchResultViewHolder_ViewBinding extends CarViewBaseHolder_ViewBinding {
  /**
   * Narrower-typed copy of the base class's target, checked and cleared here before super.unbind
   * clears the base copy.
   */
  private SearchResultViewHolder target;

  public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.carInnerContainer = Utils.findRequiredViewAsType(source, R.id.car_item, "field 'carInnerContainer'", RelativeLayout.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.markNew = Utils.findRequiredViewAsType(source, R.id.mark_new, "field 'markNew'", ViewGroup.class);
    target.carParkIcon = Utils.findRequiredViewAsType(source, R.id.car_park, "field 'carParkIcon'", ImageView.class);
    target.parkingProgress = Utils.findRequiredViewAsType(source, R.id.parking_progress_bar, "field 'parkingProgress'", ProgressBar.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    target.txtDisclaimer = Utils.findRequiredViewAsType(source, R.id.txt_disclaimer, "field 'txtDisclaimer'", TextView.class);
    // The pager and its indicator are bound as separate fields; nothing in this binding connects
    // them.
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.vp_det_img, "field 'vpImages'", ViewPager.class);
    target.piImages = Utils.findRequiredViewAsType(source, R.id.pi_det_img, "field 'piImages'", LinePageIndicator.class);
    target.imgPreview = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.carInnerContainer = null;
    target.carName = null;
    target.markNew = null;
    target.carParkIcon = null;
    target.parkingProgress = null;
    target.shareIcon = null;
    target.txtDisclaimer = null;
    target.vpImages = null;
    target.piImages = null;
    target.imgPreview = null;
    // Base fields are cleared last, after this level's fields are nulled.
    super.unbind();
  }
}
