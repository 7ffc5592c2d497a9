/*
 * Adds image preview, title, sharing and disclaimer views to the shared car row holder, and binds
 * them together with the inherited ones. A Glide listener swaps the loading spinner for the image
 * area when a load ends, whether it succeeded or failed.
 */
package de.evvono.ui.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import de.evvono.R

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ParkingViewHolder(view: View) : CarViewBaseHolder(view) {

    @BindView(R.id.progress_bar) lateinit var progressBar: ProgressBar

    @BindView(R.id.fl_preview) lateinit var imageLayout: LinearLayout

    @BindView(R.id.img_preview) lateinit var imgPreview: ImageView

    @BindView(R.id.txt_title) lateinit var txtTitle: TextView

    @BindView(R.id.main_data_block) lateinit var mMainDataBlock: RelativeLayout

    @BindView(R.id.share_progress_bar) lateinit var shareProgress: ProgressBar

    @BindView(R.id.share_icon) lateinit var shareIcon: ImageView

    @BindView(R.id.txt_disclaimer) lateinit var txtDisclaimer: TextView

    /**
     * Binding runs before the constructor returns, so the fields are ready before first use. If an
     * id is missing from the layout, bind throws.
     */
    init {
        ButterKnife.bind(this, view)
    }

    private fun showImageAndHideProgress() {
        progressBar.visibility = View.GONE
        imageLayout.visibility = View.VISIBLE
    }

    /**
     * Both callbacks return false, so Glide still applies the image or error drawable itself.
     * Nothing here shows the spinner again, so rebinding the holder must reset it.
     */
    val imageLoadListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            showImageAndHideProgress()
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            showImageAndHideProgress()
            return false
        }
    }
}
