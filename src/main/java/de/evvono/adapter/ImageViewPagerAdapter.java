/*
 * Pages through a list of images in one of two modes, chosen by whether an Intent is given. With
 * an Intent, each page is a plain ImageView sized for a 4:3 frame at screen width, and a tap
 * starts that Intent with the tapped position. Without one, pages are zoomable views with a
 * spinner inside ImageGalleryActivity, and setPrimaryItem exposes the page on screen through
 * getCurrentImageTouch. destroyItem casts each page to the view type its mode created and cancels
 * that view's pending load.
 */
package de.evvono.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.evvono.ImageGalleryActivity;
import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.Image;
import de.evvono.enums.Extras;
import de.evvono.view.DeactivatableViewPager;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {

    private final List<Image> urls;
    private final Picasso picasso;
    private final Intent intent;
    /**
     * The zoomable view of the page currently shown. It is set only in gallery mode and stays null
     * until the pager reports a primary item.
     */
    private ImageViewTouch current_image_touch;


    public ImageViewPagerAdapter(List<Image> urls, Context ctx, Intent intent) {
        this.urls = urls;
        this.picasso = ((PkwApplication) ctx.getApplicationContext()).getPiccasso();
        this.intent = intent;
    }

    public ImageViewPagerAdapter(List<Image> urls, Context ctx) {
        this.urls = urls;
        this.picasso = ((PkwApplication) ctx.getApplicationContext()).getPiccasso();
        this.intent = null;
    }

    public ImageViewTouch getCurrentImageTouch() {
        return current_image_touch;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (intent == null)
            current_image_touch = (ImageViewTouch) ((View) object).findViewById(R.id.image);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, Object object) {
        if (intent != null) {
            picasso.with(container.getContext()).cancelRequest((ImageView) object);
        } else {
            ImageViewTouch img = (ImageViewTouch) ((View) object).findViewById(R.id.image);
            picasso.with(container.getContext()).cancelRequest(img);
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        int w = container.getResources().getDisplayMetrics().widthPixels;
        // Height for a 4:3 frame at full screen width. For example, a width of 1080 pixels gives
        // 1080 / 1.3333 = 810 pixels.
        int h = (int) (w / 1.333333333333333);
        View image_group;

        if (intent != null) {

            ImageView img = new ImageView(container.getContext());
            image_group = img;
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The click handler sends this tagged position as the selected extra, so the opened
            // activity knows which image was tapped.
            img.setTag(position);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps start the activity only while the container is a DeactivatableViewPager
                    // that is enabled, so a disabled pager ignores them.
                    if (container instanceof DeactivatableViewPager && container.isEnabled()) {
                        intent.putExtra(Extras.SELECTED.name(), (Integer) v.getTag());
                        v.getContext().startActivity(intent);
                    }
                }
            });
            final com.squareup.picasso.Callback imageLoadedCallback = new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // If the first image fails to load, the pager's parent and the nearby
                    // pi_det_img view are hidden, so the image area disappears instead of showing
                    // only the placeholder.
                    if (position == 0) {
                        ((ViewGroup) container.getParent()).setVisibility(View.GONE);
                        ((ViewGroup) container.getParent().getParent()).findViewById(R.id.pi_det_img).setVisibility(View.GONE);
                    }
                }
            };

            // NO_CACHE skips the memory cache for these full-size images, and onlyScaleDown keeps
            // small images from being enlarged to w by h.
            picasso.load(urls.get(position).getFull()).error(R.drawable.ic_placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).resize(w, h).onlyScaleDown().centerInside().into(img, imageLoadedCallback);

            container.addView(image_group);
        } else {
            // Gallery mode fits images into the whole screen, so the height is replaced with the
            // screen height.
            h = container.getResources().getDisplayMetrics().heightPixels;
            // The container's context is cast to ImageGalleryActivity, so this mode works only
            // inside that activity.
            image_group = ((ImageGalleryActivity) container.getContext()).getLayoutInflater().inflate(R.layout.gallery_zoom_img, null, false);
            final ImageViewTouch img = (ImageViewTouch) image_group.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) image_group.findViewById(R.id.spinner);
            img.setTag(position);

            final com.squareup.picasso.Callback imageLoadedCallback = new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The spinner is hidden only after a successful load. On an error it stays
                    // visible next to the placeholder.
                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    Log.e("Picasso", "Image load error");
                }
            };

            picasso.load(urls.get(position).getFull()).error(R.drawable.ic_placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).resize(w, h).centerInside().into(img, imageLoadedCallback);

            container.addView(image_group);
        }


        return image_group;
    }


}
