/*
 * Shows a swipeable pager of images passed in the launching intent, opened at a chosen index, and
 * reports the screen to analytics. When the intent marks the opening as not manual, an orientation
 * listener closes the gallery once the device turns back toward portrait. onResume enables that
 * listener and onPause disables it, next to the Adjust session calls.
 */
package de.evvono;

import android.app.Activity;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.OrientationEventListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.adjust.sdk.Adjust;

import de.evvono.adapter.ImageViewPagerAdapter;
import de.evvono.api.data.Image;
import de.evvono.enums.Extras;
import de.evvono.util.StringUtils;
import de.evvono.view.ImageViewTouchViewPager;

import java.util.List;

public class ImageGalleryActivity extends Activity {


    @BindView(R.id.vp_det_img)
    ImageViewTouchViewPager vpImages;

    /**
     * Stays null when the gallery was opened manually, which is why lock and unlock check for null
     * first.
     */
    OrientationEventListener orientationListener = null;

    public void lockOrientationListener(){
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public void unlockOrientationListener(){
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {

            // Acts only while system auto-rotate is on and StringUtils.is10InchTablet is false.
            // The angle test passes for 0–23, 159–199 and 341–359 degrees: 10 or 180 closes the
            // gallery, 90 or 270 does not.
            @Override
            public void onOrientationChanged(int orientation) {
                // Close the gallery once the device is turned back to a portrait orientation
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    if(!StringUtils.is10InchTablet(getApplicationContext())) {
                        if((orientation < 200 || orientation > 340) && (orientation > 158 || orientation < 24))
                        {
                            // -1 is reported when no angle can be measured; it also passes the
                            // test above, so it is excluded here.
                            if(orientation != -1) {
                                finish();
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_gallery);

        ButterKnife.bind(this);

        int selected = getSelected();
        List<Image> list = getList();
        // A missing or empty list leaves the pager without an adapter.
        if(list != null && !list.isEmpty()){
            populateImg(list, selected);
        }
        ((PkwApplication) getApplication()).sendAnalytics(getString(R.string.analytics_screen_gallery), null, null, null);

        // Defaults to true, so the listener exists only when the caller explicitly passes false.
        boolean is_manual_openning = getIntent().getBooleanExtra("is_manual_opening",true);
        if(!is_manual_openning){
                initOrientationListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        Adjust.setEnabled(true);
        unlockOrientationListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
        lockOrientationListener();
    }

    private List<Image> getList() {
        // Null when there is no intent or no such extra; onCreate treats that like an empty list.
        return getIntent() == null ? null : getIntent().<Image>getParcelableArrayListExtra(Extras.LIST.name());
    }

    private int getSelected() {
        return getIntent() != null ? getIntent().getIntExtra(Extras.SELECTED.name(), 0) : 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the gallery but still hands the item on to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void populateImg(List<Image> list, int currentItem) {
        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(list, ImageGalleryActivity.this);
        vpImages.setAdapter(adapter);
        vpImages.setCurrentItem(currentItem);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a request; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }
}
