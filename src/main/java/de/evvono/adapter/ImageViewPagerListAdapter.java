/*
 * Shows a list's images as pager pages of one fixed size, given at construction, for use inside
 * list rows. The creating context must implement InformativeViewPager.OnSwipeOutListener, because
 * it is cast to that type and notified each time the pager finishes an update. Each page is a
 * non-focusable ImageView that passes its taps on to the view two levels above the pager.
 */
package de.evvono.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.Image;
import de.evvono.view.InformativeViewPager;

import java.util.List;

public class ImageViewPagerListAdapter extends PagerAdapter {

    private final List<Image> urls;
    private final Picasso picasso;
    InformativeViewPager.OnSwipeOutListener mListener;

    private int w, h;

    public ImageViewPagerListAdapter(List<Image> urls, Context ctx, int img_w, int img_h) {
        this.urls = urls;
        this.mListener = (InformativeViewPager.OnSwipeOutListener) ctx;

        this.picasso = ((PkwApplication) ctx.getApplicationContext()).getPiccasso();
        w = img_w;
        h = img_h;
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
    public void destroyItem(ViewGroup container, int position, Object object) {
        picasso.with(container.getContext()).cancelRequest((ImageView) object);
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // The pager calls this every time it finishes adding, removing or arranging pages, so the
        // listener hears of each such pass and not only of page changes.
        mListener.onPageStoped();

    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {



        ImageView img = new ImageView(container.getContext());

        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setTag(position);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) container.getParent().getParent()).callOnClick();
            }
        });

        // The image is kept unfocusable so that focus stays with the surrounding row instead of
        // moving to the page.
        img.setFocusableInTouchMode(false);
        img.setFocusable(false);

        // centerInside together with onlyScaleDown fits the image within w by h without enlarging
        // small images, and noFade shows it at once.
        picasso.load(urls.get(position).getFull()).error(R.drawable.ic_placeholder).memoryPolicy(MemoryPolicy.NO_CACHE).resize(w, h).onlyScaleDown().centerInside().noFade().into(img);

        container.addView(img);

        return img;
    }


}
