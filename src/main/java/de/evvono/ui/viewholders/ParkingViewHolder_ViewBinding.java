/*
 * Adds the parking item's title, preview image, share icon with its progress bar, main data block,
 * loading progress bar and disclaimer to the base car holder binding. Base views are bound first
 * through super. All eight extra lookups are optional, so any of them may be null when the item
 * layout lacks that id.
 */
package de.evvono.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.evvono.R;

import butterknife.internal.Utils;

public final class ParkingViewHolder_ViewBinding extends CarViewBaseHolder_ViewBinding {
  /**
   * Narrower-typed copy of the base class's target. Both copies get cleared because unbind ends
   * with super.unbind.
   */
  private ParkingViewHolder target;

  public ParkingViewHolder_ViewBinding(ParkingViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.txtTitle = Utils.findOptionalViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgPreview = Utils.findOptionalViewAsType(source, R.id.img_preview, "field 'imgPreview'", ImageView.class);
    target.imageLayout = Utils.findOptionalViewAsType(source, R.id.fl_preview, "field 'imageLayout'", LinearLayout.class);
    target.shareIcon = Utils.findOptionalViewAsType(source, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    target.shareProgress = Utils.findOptionalViewAsType(source, R.id.share_progress_bar, "field 'shareProgress'", ProgressBar.class);
    // Bound as RelativeLayout, while the saved-search binding treats the same main_data_block id
    // as LinearLayout; each class must match the layout this holder actually inflates.
    target.mMainDataBlock = Utils.findOptionalViewAsType(source, R.id.main_data_block, "field 'mMainDataBlock'", RelativeLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.txtDisclaimer = Utils.findOptionalViewAsType(source, R.id.txt_disclaimer, "field 'txtDisclaimer'", TextView.class);
  }

  @Override
  public void unbind() {
    ParkingViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtTitle = null;
    target.imgPreview = null;
    target.imageLayout = null;
    target.shareIcon = null;
    target.shareProgress = null;
    target.mMainDataBlock = null;
    target.progressBar = null;
    target.txtDisclaimer = null;
    // The base unbind runs after this level's check, so on a repeated unbind this level throws
    // first.
    super.unbind();
  }
}
