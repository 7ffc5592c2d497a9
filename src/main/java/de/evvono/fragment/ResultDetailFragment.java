/*
 * Shows one car listing's details. It reads a listing id from its arguments, requests the details
 * through the Retrofit JsonApi with itself as the Callback, and on success fills the image pager,
 * property rows, environment block, accessory list, price header and dealer address, in that
 * order. The host activity must implement OnFragmentInteractionListener, which onAttach checks,
 * and must be a WelcomeActivity, because several helpers cast the context to it. The result
 * arrives after onCreateView, so success and failure check that the views or the listener still
 * exist. The scroll position lives in static fields that onPause saves and success restores, and
 * park or unpark requests disable the bound controls until the host re-enables them.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.viewpagerindicator.LinePageIndicator;

import de.evvono.ImageGalleryActivity;
import de.evvono.PkwApplication;
import de.evvono.PkwSettings;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.adapter.ImageViewPagerAdapter;
import de.evvono.api.JsonApi;
import de.evvono.api.data.IdNameObject;
import de.evvono.api.data.Image;
import de.evvono.api.data.Location;
import de.evvono.api.data.Owner;
import de.evvono.api.data.ParkedCar;
import de.evvono.api.data.Result;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.enums.CarGeneralProperties;
import de.evvono.enums.Extras;
import de.evvono.enums.Screens;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.util.NavigationState;
import de.evvono.util.StringUtils;
import de.evvono.view.DeactivatableViewPager;
import de.evvono.view.StickyScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Serves as its own Retrofit callback for the single detail request and as a DialogListener, so
 * dialog answers come back through onFinishDialog.
 */
public class ResultDetailFragment extends BaseFragment
        implements Callback<Result>, DialogListener {
    /**
     * Argument keys for the page position, listing id, parked flag and close-on-failure flag;
     * newInstance writes them and onCreate and onCreateView read them.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_EXTRA = "Long";
    private static final String ARG_PARKED = "Boolean";
    private static final String ARG_SHOULD_CLOSE = "shouldCloseOnBadCar";
    /**
     * Intent extra for the gallery: openGallery sets it to false when a device tilt starts the
     * gallery, and populateImg sets it to true on the intent it hands to the pager adapter.
     */
    private static final String MANUAL_OPENING = "is_manual_opening";

    /**
     * Sentinel that setupPriceBlock compares its resource and color arguments against; passing it
     * skips that setter, so the category block keeps its current background.
     */
    private static int DONT_CHANGE_COLOR = -1111;
    /**
     * Static, so every instance shares one saved scroll offset: onCreate resets it to 0 and -1,
     * onPause records the view's offset, and success scrolls back to it once the new content is
     * laid out.
     */
    private static int scrollX = 0;
    private static int scrollY = -1;

    /**
     * Controls disabled together while a park or unpark request runs; the image pager is one of
     * them, and isScreenLocked reads its state.
     */
    @BindViews({R.id.btn_det_phone, R.id.btn_det_mail, R.id.vp_det_img, R.id.btn_targo,
            R.id.btn_det_dealer_location, R.id.btn_det_dealer_cars, R.id.btn_det_dealer_imp})
    List<View> activeViews;

    @BindView(R.id.fl_loading) FrameLayout flLoading;
    @BindView(R.id.vp_det_img) DeactivatableViewPager vpImages;
    @BindView(R.id.txt_price) TextView txtPrice;
    @BindView(R.id.price_block) LinearLayout mPriceBlock;
    @BindView(R.id.txt_price_cat_block) LinearLayout llPriceCatBlock;
    @BindView(R.id.txt_det_title) TextView txtTitle;
    @BindView(R.id.ll_det_props) LinearLayout llProps;
    @BindView(R.id.ll_det_env) LinearLayout llEnv;
    @BindView(R.id.ll_det_acc) LinearLayout llAcc;
    @BindView(R.id.ll_phone) LinearLayout llPhone;
    @BindView(R.id.txt_price_description) TextView priceDescription;
    @BindView(R.id.arrow) ImageView priceArrow;
    @BindView(R.id.txt_det_desc) TextView txtDesc;
    @BindView(R.id.txt_substring) TextView txtSubstring;
    @BindView(R.id.separator) View mSeparator;
    @BindView(R.id.pi_det_img) LinePageIndicator piImages;
    @BindView(R.id.scrollView) StickyScrollView scrollView;
    @BindView(R.id.desc_block) LinearLayout descBlock;
    @BindView(R.id.env_block) LinearLayout envBlock;

    @BindView(R.id.ll_det_co2) LinearLayout llCO2;
    @BindView(R.id.txt_det_dealer_addr) TextView txtDealAddr;
    @BindView(R.id.txt_phone_number) TextView txtPhoneNumber;
    @BindView(R.id.txt_price_less) TextView txtPriceLess;
    @BindView(R.id.txt_price_cat) TextView txtPriceCat;
    @BindView(R.id.targo_car) TextView targoCar;
    @BindView(R.id.btn_det_phone) LinearLayout btnCall;

    private OnFragmentInteractionListener mListener;
    private int mPosition;

    boolean clickEnabled = false;
    /**
     * Image list of the loaded car; it is null until success runs and again after onDestroyView,
     * and onConfigurationChanged and setVPsize depend on that.
     */
    List<Image> img_list;
    /**
     * The loaded car; it is assigned at the end of success after every view is filled, so click
     * handlers, saveThisCar and deleteThisCar see null until then.
     */
    Result r;
    private View rootView;
    private Unbinder unbinder;
    JsonApi api;
    /**
     * Listing id from the arguments; it is -1 when the key is absent, and then no request is made.
     */
    private Long id;
    /**
     * Created only in success, and only when the car has at least one image; onResume enables it
     * and onPause disables it.
     */
    OrientationEventListener orientationListener = null;
    /**
     * Arms the tilt-to-gallery trigger: it is set while the device is near upright and cleared
     * when the gallery opens, so one tilt opens the gallery only once.
     */
    boolean can_rotate = false;
    private boolean isParked = false;
    /**
     * When true, a failed load leaves the screen through onBackPressedHighPriority and sets
     * refreshResultsOnFail.
     */
    private boolean shouldCloseOnBadCar = true;
    private boolean refreshResultsOnFail = false;

    /**
     * When true, failure suppresses the error message for HTTP 404 responses, as traced at
     * failure.
     */
    private boolean dont_show_bad_car_msg = false;

    /**
     * Defaults shouldCloseOnBadCar to true.
     */
    public static ResultDetailFragment newInstance(int page_number, Long id, boolean isParked) {
        return newInstance(page_number, id, isParked, true);
    }

    /**
     * Puts every parameter into the argument bundle so it survives re-creation of the fragment;
     * putLong unboxes id, so id must not be null.
     */
    public static ResultDetailFragment newInstance(int page_number, Long id, boolean isParked, boolean shouldCloseOnBadCar) {
        ResultDetailFragment fragment = new ResultDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, page_number);
        args.putLong(ARG_EXTRA, id);
        args.putBoolean(ARG_PARKED, isParked);
        args.putBoolean(ARG_SHOULD_CLOSE, shouldCloseOnBadCar);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onPause so the sensor stops delivering events while the fragment is not visible;
     * it does nothing before the listener exists.
     */
    public void lockOrientationListener(){
        if(orientationListener!=null)
            orientationListener.disable();
    }

    /**
     * Called from onResume, and from success when success creates the listener while the fragment
     * is already resumed.
     */
    public void unlockOrientationListener(){
        if(orientationListener!=null)
            orientationListener.enable();

    }

    /**
     * Resets the shared scroll offset to 0 and -1 for each new instance, then reads the arguments;
     * a missing id argument becomes -1.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollX = 0;
        scrollY = -1;
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
            id = getArguments().getLong(ARG_EXTRA, -1);
            shouldCloseOnBadCar = getArguments().getBoolean(ARG_SHOULD_CLOSE, true);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        rootView = inflater.inflate(R.layout.fragment_result_detail, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle(Screens.RESULT_DETAIL.getScreenTitle());

        // isParked picks the first save icon: off for a car that is already parked, disabled
        // otherwise; success later sets the icon from the parking collection.
        isParked = getArguments().getBoolean(ARG_PARKED, false);
        if (isParked) {
            mListener.setSaveCarIconOff();
        } else {
            mListener.setSaveCarIconDisabled();
        }
        mListener.refreshMenu();
        // Starts the asynchronous detail request with this fragment as the callback, so success or
        // failure runs later, possibly after the view has been destroyed.
        if (id != -1) {
            api = ((PkwApplication) getActivity().getApplication()).getRestAdapter()
                    .create(JsonApi.class);
            // A synchronous exception while starting the call sets refreshResultsOnFail and leaves
            // the screen, whatever shouldCloseOnBadCar says.
            try {
                api.getCarDetails(this.id, this);
            } catch (Exception e) {
                e.printStackTrace();
                refreshResultsOnFail = true;
                mListener.onBackPressedHighPriority();
            }
        }
        return rootView;
    }

    /**
     * Releases the view bindings and the loaded data. ButterKnife's unbind nulls the bound fields,
     * so flLoading becomes null and a late success does nothing. The orientation listener is
     * dropped without calling disable because onPause has already disabled it.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        orientationListener = null;
        unbinder.unbind();
        r = null;
        api = null;
        img_list = null;
        rootView = null;
    }

    /**
     * Throws a ClassCastException naming the activity when the host does not implement the
     * listener; onCreateView calls mListener without a null check.
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Clearing the listener lets failure and initLogin detect that the fragment is detached.
     */
    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Checks the call button again each time the screen returns, and re-enables the tilt listener
     * if images have already loaded.
     */
    @Override public void onResume() {
        super.onResume();
        checkCallPosibility();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_detail));
        unlockOrientationListener();
    }

    /**
     * Copies the scroll offset into the shared static fields before the view can be destroyed.
     */
    @Override public void onPause() {
        super.onPause();
        scrollX = scrollView.getScrollX();
        scrollY = scrollView.getScrollY();
        lockOrientationListener();
    }

    /**
     * Builds the tilt listener but does not enable it. It reacts only when system auto-rotate is
     * on and the screen_size resource equals "phone". Example: a reading of 10 arms it and a
     * following reading of 90 calls openGallery; later readings from 80 to 280 do nothing until a
     * reading below 80 or above 280 arms it again.
     */
    private void initOrientationListener(final Context mContext){
        orientationListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                try {
                    if(mContext!=null && Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) ==1 && TextUtils.equals(getString(R.string.screen_size), "phone")) {
                        if (orientation >= 80 && orientation <= 280 && can_rotate) {
                            can_rotate = false;
                            openGallery(mContext);
                        } else if (orientation < 80 || orientation > 280) {
                            can_rotate = true;
                        }
                    }
                }catch (IllegalStateException e){
                    // getString throws IllegalStateException once the fragment is detached; that
                    // sensor event is then skipped.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Opens the gallery at the pager's current page, or at page 0 when the pager view is gone; the
     * cast requires img_list to be an ArrayList.
     */
    private void openGallery(Context mContext){
        Intent i = new Intent(mContext, ImageGalleryActivity.class);
        i.putParcelableArrayListExtra(Extras.LIST.name(), (ArrayList<Image>)img_list);
        i.putExtra(Extras.SELECTED.name(), (vpImages!=null) ? vpImages.getCurrentItem(): 0);
        i.putExtra(MANUAL_OPENING, false);
        mContext.startActivity(i);
    }

    /**
     * Sets up the image pager. With one image the page indicator is hidden; with several, each
     * indicator line gets an equal share of the screen width, so 1080 px and 4 images give 270 px,
     * and 7 images give ceil(154.3) = 155. A null or empty list hides the pager's parent
     * container.
     */
    private void populateImg(List<Image> list, final Context mContext) {
        if (list != null && !list.isEmpty()) {
            if(list.size()==1){
                piImages.setVisibility(View.GONE);
            }else {
                DisplayMetrics dm = new DisplayMetrics();
                ((WelcomeActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int pg_nb = (int) Math.ceil((float) dm.widthPixels / (float) list.size());
                piImages.setLineWidth(pg_nb);
                piImages.setGapWidth(0f);
            }
            // Intent handed to the adapter so a tap on an image opens the gallery, marked as a
            // manual opening.
            Intent i = new Intent(mContext, ImageGalleryActivity.class);
            i.putParcelableArrayListExtra(Extras.LIST.name(), (ArrayList<Image>) list);
            i.putExtra(MANUAL_OPENING, true);
            ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(list, mContext, i);
            // setVPsize reads img_list rather than list, so img_list must be assigned before this
            // call; success assigns it first.
            setVPsize(mContext);
            vpImages.setAdapter(adapter);
            piImages.setViewPager(vpImages);

            vpImages.setCurrentItem(0);
            piImages.setCurrentItem(0);
        } else {
            ((ViewGroup) vpImages.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the pager's parent for the current orientation. In portrait it is full width with a
     * 4:3 height, so 1080 px wide gives 810 px; in landscape only the height changes, to half the
     * screen height, so 1080 px gives 540. It then stretches the indicator to the screen width and
     * recomputes the line width from img_list, which must be non-null.
     */
    private void setVPsize(Context mContext){
        DisplayMetrics dm = new DisplayMetrics();
        ((WelcomeActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        if(NavigationState.getScreenOrientation(getActivity())== Configuration.ORIENTATION_PORTRAIT){
            ((ViewGroup) vpImages.getParent()).getLayoutParams().width = dm.widthPixels;
            ((ViewGroup) vpImages.getParent()).getLayoutParams().height = (int) (dm.widthPixels * 0.75);
            vpImages.getParent().requestLayout();
        }else if(NavigationState.getScreenOrientation(getActivity())== Configuration.ORIENTATION_LANDSCAPE){
            ((ViewGroup) vpImages.getParent()).getLayoutParams().height = (int) (dm.heightPixels * 0.5);
            vpImages.getParent().requestLayout();
        }

        ((WelcomeActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        piImages.getLayoutParams().width = dm.widthPixels;
        piImages.setLineWidth((int) Math.ceil((float) dm.widthPixels / (float) img_list.size()));
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the image area because the screen dimensions have changed, once images have
        // loaded; before the load and after onDestroyView img_list is null.
        if (img_list != null) setVPsize(getActivity());
    }

    /**
     * Appends one key/value row to llProps for each property that is present, in a fixed order;
     * nulls, empty strings and non-positive numbers are skipped, except for the VAT row, which
     * always appears.
     */
    private void populateProps(Result result, Context mContext) {
        // The valuation row appears only for a positive predicted price whose prediction class is
        // superpreis or fairerpreis.
        if(result.getPrice() != null && result.getPrice().getPredicted()>0 && (TextUtils.equals(result.getPrice().getPrediction_class(), "superpreis") || TextUtils.equals(result.getPrice().getPrediction_class(), "fairerpreis")) )
            addKeyValueToLayout("PKW.de-Fahrzeugbewertung", "€ " + StringUtils.getFormatedString(result.getPrice().getPredicted(), 0, 0), llProps, mContext);

        if (result.getMileage() > 0) {
            addKeyValueToLayout(CarGeneralProperties.KM.prop, String.format("%s km",
                    StringUtils.getFormatedString(result.getMileage())), llProps, mContext);
        }
        if (result.getPower() != null) {
            addKeyValueToLayout(CarGeneralProperties.POWER.prop,
                    String.format("%d kW (%d PS)", result.getPower().getKw(),
                            result.getPower().getHp()), llProps, mContext);
        }
        if (result.getFueltype() != null) {
            addKeyValueToLayout(CarGeneralProperties.FUEL_TYPE.prop, result.getFueltype().getName(),
                    llProps, mContext);
        }
        // Joda-Time parses the value as an ISO date, and it is shown as month and year, so
        // 2015-03-01 gives 03/2015; a value Joda cannot parse throws.
        if (!TextUtils.isEmpty(result.getInitial_registration())) {
            DateTime date = DateTime.parse(result.getInitial_registration());
            addKeyValueToLayout(CarGeneralProperties.REGISTRATION.prop, date.toString("MM/yyyy"),
                    llProps, mContext);
        }
        if (!TextUtils.isEmpty(result.getMot())) {
            addKeyValueToLayout(CarGeneralProperties.MOT.prop, result.getMot(), llProps, mContext);
        }
        if (result.getCcm() > 0) {
            addKeyValueToLayout(CarGeneralProperties.CAPACITY.prop,
                    String.format("%s ccm", StringUtils.getFormatedString(result.getCcm())),
                    llProps, mContext);
        }
        if (result.getGeartype() != null) {
            addKeyValueToLayout(CarGeneralProperties.GEAR_TYPE.prop,
                    result.getGeartype().getName(), llProps, mContext);
        }
        if (result.getSeats() > 0) {
            addKeyValueToLayout(CarGeneralProperties.SEATS.prop,
                    String.format("%d", result.getSeats()), llProps, mContext);
        }
        if (result.getColor() != null) {
            addKeyValueToLayout(CarGeneralProperties.COLOR.prop,
                    result.getColor().getExterior().getName(), llProps, mContext);
            if (result.getColor().getInterior()!=null && !TextUtils.isEmpty(result.getColor().getInterior().getName())) {
                addKeyValueToLayout(CarGeneralProperties.COLOR_IN.prop,
                        result.getColor().getInterior().getName(), llProps, mContext);
            }
        }
        if (result.getInteriorType() != null) {
            addKeyValueToLayout(CarGeneralProperties.INTERIOR_TYPE.prop,
                    result.getInteriorType().getName(), llProps, mContext);
        }
        // Door counts are joined with slashes, so {3, 5} gives "3/5"; an array with six or more
        // entries is not shown.
        if(result.getDoors() != null && result.getDoors().length > 0 && result.getDoors().length < 6){
            String doors_string = "";
            for(int i = 0; i<result.getDoors().length; i++){
                doors_string+= result.getDoors()[i];
                if((i+1)<result.getDoors().length)
                    doors_string+="/";
            }
            addKeyValueToLayout(CarGeneralProperties.DOORS.prop, doors_string, llProps, mContext);
        }
        if (result.getAncestors() > 0) {
            addKeyValueToLayout(CarGeneralProperties.OWNERS.prop,String.format("%d", result.getAncestors()), llProps, mContext);
        }

        // Always added, as Ja or Nein from the VAT flag.
        addKeyValueToLayout(CarGeneralProperties.VATABLE.prop, (result.getVatable() ? "Ja" : "Nein"), llProps, mContext);
    }

    /**
     * Inflates one key_value_item row and appends it to the given layout. Because the inflate call
     * has no parent, the row's root layout_ attributes are dropped and addView gives it the
     * layout's default params. The context must be a WelcomeActivity.
     */
    private void addKeyValueToLayout(String key, String value, ViewGroup layout, Context mContext) {
        LinearLayout ll = (LinearLayout) (((WelcomeActivity) mContext).getLayoutInflater()
                .inflate(R.layout.key_value_item, null));
        TextView txtKey = (TextView) ll.findViewById(R.id.txt_key);
        TextView txtValue = (TextView) ll.findViewById(R.id.txt_value);
        txtKey.setText(key);
        txtValue.setText(value);
        layout.addView(ll);
    }

    /**
     * Resolves the key from a string resource, which needs the fragment to be attached.
     */
    private void addKeyValueToLayout(int key, String value, ViewGroup layout, Context mContext) {
        addKeyValueToLayout(getString(key), value, layout, mContext);
    }

    private void hideEnvBlock() {
        envBlock.setVisibility(View.GONE);
    }

    /**
     * Returns true only when every environment field is absent: no consumption, no emission class,
     * a CO2 value that is null or "0", no sticker and no efficiency class; populateEnv hides the
     * block in that case.
     */
    private boolean isEnvBlockNotEmpty(Result.Emission emission, Result.Co2Emission co2_emission_class, String co2_efficiency_class){
        return (emission.getConsumption() == null || emission.getConsumption().isEmpty()) &&
                co2_emission_class == null &&
                (emission.getCo2_emission() == null || emission.getCo2_emission().equals("0")) &&
                (TextUtils.isEmpty(emission.getEmission_sticker())) &&
                TextUtils.isEmpty(co2_efficiency_class);
    }

    /**
     * Hides the environment block when there is no emission data or nothing in it to show;
     * otherwise it adds the sticker row, then the consumption and CO2 rows, then the efficiency
     * chart.
     */
    private void populateEnv(Result result, Context mContext) {
        Result.Emission emission = result.getEmission();
        Result.Co2Emission co2_emission_class = result.getCo2_emission_class();
        String co2_efficiency_class = result.getCo2_efficiency_class();
        if (emission == null) {
            hideEnvBlock();
        } else if (isEnvBlockNotEmpty(emission, co2_emission_class, co2_efficiency_class)) {
            hideEnvBlock();
        } else {
            if(emission.getEmission_sticker()!=null) {
                addKeyValueToLayout(R.string.txt_label_em_sticker, emission.getEmission_sticker(), llEnv, mContext);
            }

            setupConsumptionBlock(result, emission, co2_emission_class, mContext);

            setupEnvChart(co2_efficiency_class);
        }
    }

    /**
     * Picks rows by result.getFuelType(). 0 adds only electro consumption, 1 adds the average
     * value under the combined label plus electro consumption, and 2 adds the intown, outtown and
     * average values; any other value adds nothing, CO2 rows included. For 0 and 1 a missing CO2
     * value is passed as "0", so a CO2 row always appears; for 2 a null value leaves it out.
     */
    private void setupConsumptionBlock(Result result, Result.Emission emission, Result.Co2Emission co2_emission_class, Context mContext){
        Result.Emission.Consumption consumption = emission.getConsumption();
        switch (result.getFuelType()) {
            case 0:
                if (consumption != null && !consumption.isEmpty()) {
                    addElectroConsumption(R.string.prop_car_usage_electro, consumption.getElectro(), mContext);
                }
                addCO2information(co2_emission_class, (emission.getCo2_emission()==null) ? "0" : emission.getCo2_emission(), mContext);
                break;
            case 1:
                if (consumption != null && !consumption.isEmpty()) {
                    addFuelConsumption(R.string.prop_car_usage_comb, consumption.getAverage(), mContext);
                    addElectroConsumption(R.string.prop_car_usage_electro, consumption.getElectro(), mContext);
                }
                addCO2information(co2_emission_class, (emission.getCo2_emission()==null) ? "0" : emission.getCo2_emission(), mContext);
                break;
            case 2:
                if (consumption != null && !consumption.isEmpty()) {
                    addOtherFuelTypeConsumption(consumption, mContext);
                }
                addCO2information(co2_emission_class, emission.getCo2_emission(), mContext);
                break;
            default:
                break;
        }
    }

    /**
     * The norm row shows the class number as "Euro n"; the CO2 row turns "120" into "120g CO₂ /
     * km*".
     */
    private void addCO2information(Result.Co2Emission co2_emission_class, String co2_emmission_value, Context mContext){
        if (co2_emission_class != null) {
            addKeyValueToLayout(R.string.prop_car_eu_norm, String.format("Euro %s",
                    co2_emission_class.getClass_number()), llEnv, mContext);
        }
        if (co2_emmission_value != null) {
            addKeyValueToLayout(R.string.prop_car_co_emission, String.format("%sg CO\u2082 / km*",
                    co2_emmission_value), llEnv, mContext);
        }
    }

    /**
     * Each of the three values is added only when it is non-empty, and addFuelConsumption also
     * drops "0".
     */
    private void addOtherFuelTypeConsumption(Result.Emission.Consumption consumption, Context mContext){
        if (!TextUtils.isEmpty(consumption.getIntown())) {
            addFuelConsumption(R.string.prop_car_usage_io, consumption.getIntown(), mContext);
        }
        if (!TextUtils.isEmpty(consumption.getOuttown())) {
            addFuelConsumption(R.string.prop_car_usage_ao, consumption.getOuttown(), mContext);
        }
        if (!TextUtils.isEmpty(consumption.getAverage())) {
            addFuelConsumption(R.string.prop_car_usage_comb, consumption.getAverage(), mContext);
        }
    }

    /**
     * Skips null and the literal "0"; "5.4" becomes "5.4 l / 100 km".
     */
    private void addFuelConsumption(int title_string_id,  String value, Context mContext){
        if (value != null && !TextUtils.equals(value,"0")) {
            addKeyValueToLayout(title_string_id, String.format("%s l / 100 km", value), llEnv, mContext);
        }
    }

    /**
     * Skips null and the literal "0"; "15" becomes "15 kWh / 100 km".
     */
    private void addElectroConsumption(int title_string_id, String value, Context mContext){
        if (value != null && !TextUtils.equals(value,"0")) {
            addKeyValueToLayout(title_string_id, String.format("%s kWh / 100 km",
                    value), llEnv, mContext);
        }
    }

    /**
     * Without an efficiency class, llEnv's bottom margin is set equal to its top margin and the
     * chart row's visibility is left unchanged. With a class, the chart row is shown with the
     * matching image: "A+" and "APlus" share one image, and any class not listed falls back to the
     * G image.
     */
    private void setupEnvChart(String co2_efficiency_class){
        if (TextUtils.isEmpty(co2_efficiency_class)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llEnv.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
                    params.topMargin);
            llEnv.setLayoutParams(params);
        } else {
            llCO2.setVisibility(View.VISIBLE);
            ImageView img = (ImageView) llCO2.findViewById(R.id.img_co2_chart);
            switch (co2_efficiency_class) {
                case "A+":
                case "APlus":
                    img.setImageResource(R.drawable.img_co_class_a_plus);
                    break;
                case "A":
                    img.setImageResource(R.drawable.img_co_class_a);
                    break;
                case "B":
                    img.setImageResource(R.drawable.img_co_class_b);
                    break;
                case "C":
                    img.setImageResource(R.drawable.img_co_class_c);
                    break;
                case "D":
                    img.setImageResource(R.drawable.img_co_class_d);
                    break;
                case "E":
                    img.setImageResource(R.drawable.img_co_class_e);
                    break;
                case "F":
                    img.setImageResource(R.drawable.img_co_class_f);
                    break;
                case "G":
                    img.setImageResource(R.drawable.img_co_class_g);
                    break;
                default:
                    img.setImageResource(R.drawable.img_co_class_g);
                    break;
            }
        }
    }

    /**
     * Lists accessories sorted by name, ignoring case, two per row. Each inflated
     * key_value_item_bold row adds its key and value TextViews to the LinkedHashSet, which hands
     * them out in insertion order. Example: five accessories give three rows, and the last row's
     * value view keeps its layout text. The sort reorders the caller's list in place.
     */
    private void populateAcc(List<IdNameObject> acc) {
        if (acc != null) {
            // 7.5 dp converted and rounded to pixels: density 2.0 gives 15 px and density 3.0
            // gives 23 px.
            int padding_bottom = (int) (7.5 * getResources().getDisplayMetrics().density + 0.5f);

            Set<TextView> txt = new LinkedHashSet<>();
            Collections.sort(acc, new Comparator<IdNameObject>() {
                @Override
                public int compare(IdNameObject lhs, IdNameObject rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }

            });

            for (IdNameObject val : acc) {
                if (txt.isEmpty()) {
                    LinearLayout ll = (LinearLayout) (getActivity().getLayoutInflater()
                            .inflate(R.layout.key_value_item_bold, null));
                    txt.add((TextView) ll.findViewById(R.id.txt_key));
                    txt.add((TextView) ll.findViewById(R.id.txt_value));
                    ll.setPadding(0, 0, 0, padding_bottom);
                    llAcc.addView(ll);
                }
                TextView v = txt.iterator().next();
                txt.remove(v);
                // A row without one of the two views yields null here; the method then returns and
                // the remaining accessories are not shown.
                if (v != null) {
                    v.setText(getBulletSpannable(val.getName()));
                    v.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Wraps the whole text in a BulletSpan with a 10 px gap between the bullet and the text.
     */
    private Spannable getBulletSpannable(String text) {
        final SpannableStringBuilder sb = new SpannableStringBuilder(text);
        final BulletSpan span = new BulletSpan(10);
        sb.setSpan(span, 0, sb.length(), 0);
        return sb;
    }

    private void populateHead(Result result) {
        // Title
        txtTitle.setText(TextUtils.isEmpty(result.getName()) ? "" : result.getName());
        // String.format puts the car name into the string resource shown in the btn_targo block.
        targoCar.setText(String.format(getString(R.string.targo_block_car), result.getName()));
        // Desc
        if (!TextUtils.isEmpty(result.getDescription()) && result.getDescription().trim().length() > 0) {
            txtDesc.setText(Html.fromHtml(formatDescription(result.getDescription())));
        } else {
            descBlock.setVisibility(View.GONE);
        }

        setupPrice(result.getPrice());
    }

    /**
     * Styles the price header from the prediction class. A null class is matched as the empty
     * string and so takes the default branch, which sets the gray background, hides the category
     * block and shows the plain description. For every non-null price, txtPriceLess shows the
     * customer price followed by ",-".
     */
    private void setupPrice(Result.Price resultPrice) {
        if(resultPrice!=null) {
            int white_color = getResources().getColor(android.R.color.white);
            int super_color = getResources().getColor(R.color.result_cat_super);

            switch (resultPrice.getPrediction_class() == null ? "" : resultPrice.getPrediction_class()) {
                case "superpreis":
                    // In superpreis the category background is set to the transparent color
                    // resource and its color is left alone; in fairerpreis the background resource
                    // is left alone, the background color is set to white and the text uses
                    // result_cat_super.
                    setupPriceBlock(resultPrice,
                            R.drawable.bg_super,
                            android.R.color.transparent,
                            DONT_CHANGE_COLOR,
                            white_color,
                            Html.fromHtml(getString(R.string.price_cat_super)),
                            R.drawable.ic_arrow_s);
                    break;
                case "fairerpreis":
                    setupPriceBlock(resultPrice,
                            R.drawable.bg_super,
                            DONT_CHANGE_COLOR,
                            white_color,
                            super_color,
                            Html.fromHtml(getString(R.string.price_cat_fair)),
                            R.drawable.ic_arrow_f);
                    break;
                case "verhandeln":
                    setupPriceBlock(resultPrice,
                            R.drawable.bg_gray,
                            android.R.color.transparent,
                            DONT_CHANGE_COLOR,
                            white_color,
                            Html.fromHtml(getString(R.string.price_cat_verhaldein)),
                            R.drawable.ic_arrow_v);
                    break;
                default:
                    mPriceBlock.setBackgroundResource(R.drawable.bg_gray);
                    llPriceCatBlock.setVisibility(View.GONE);
                    priceDescription.setVisibility(View
                            .VISIBLE);
                    break;
            }
            txtPriceLess.setText(StringUtils.getCurrencyString(resultPrice.getCustomer()) + ",-");
        }
    }

    /**
     * Applies one category style; DONT_CHANGE_COLOR in categoryResources or categoryColor skips
     * that setter. Only a block that is not bg_gray shows the overprice amount, its substring and
     * the separator in textColor; with bg_gray, as for verhandeln, they are hidden. The amount is
     * shown as a rounded absolute value, so -1234.6 becomes 1235.
     */
    private void setupPriceBlock(Result.Price resultPrice,
                                 int priceBlockDrawable,
                                 int categoryResources,
                                 int categoryColor,
                                 int textColor,
                                 Spanned text,
                                 int image){
        mPriceBlock.setBackgroundResource(priceBlockDrawable);
        priceDescription.setVisibility(View.GONE);
        if(categoryResources!=DONT_CHANGE_COLOR)
            llPriceCatBlock.setBackgroundResource(categoryResources);
        if(categoryColor!=DONT_CHANGE_COLOR)
            llPriceCatBlock.setBackgroundColor(categoryColor);
        priceArrow.setImageResource(image);
        llPriceCatBlock.setVisibility(View.VISIBLE);
        txtPriceCat.setTextColor(textColor);
        txtPriceCat.setText(text);
        txtPriceCat.setVisibility(View.VISIBLE);
        if(priceBlockDrawable!=R.drawable.bg_gray) {
            txtPrice.setTextColor(textColor);
            txtSubstring.setTextColor(textColor);
            txtSubstring.setText(StringUtils.getPriceSubstring(resultPrice, getActivity()));
            txtPrice.setText(StringUtils.getCurrencyString(Math.round(Math.abs(resultPrice.getOverprice_amount()))));
            mSeparator.setBackgroundColor(textColor);
            txtSubstring.setVisibility(View.VISIBLE);
            txtPrice.setVisibility(View.VISIBLE);
            mSeparator.setVisibility(View.VISIBLE);
        }else {
            txtSubstring.setVisibility(View.GONE);
            txtPrice.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dealer address line by line: name, then street, then zip and city joined by a
     * space. The city starts a new line only when there is no zip and something comes before it.
     * Example: a name, a street, 10115 and Berlin give three lines, the last one "10115 Berlin".
     * An empty phone hides the phone row, and a null owner changes nothing.
     */
    private void populateOwner(Owner owner) {
        if (owner != null) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(owner.getName())) {
                sb.append(owner.getName());
            }
            if (!TextUtils.isEmpty(owner.getStreet())) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(owner.getStreet());
            }
            if (!TextUtils.isEmpty(owner.getZip())) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(owner.getZip());
            }
            if (!TextUtils.isEmpty(owner.getCity())) {
                if (sb.length() > 0 && TextUtils.isEmpty(owner.getZip())) {
                    sb.append("\n");
                } else {
                    sb.append(" ");
                }
                sb.append(owner.getCity());
            }

            txtDealAddr.setText(sb.toString());
            if (!TextUtils.isEmpty(owner.getPhone())) {
                txtPhoneNumber.setText(owner.getPhone());
            } else {
                llPhone.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Null until the details have loaded, and again after onDestroyView.
     */
    public Result getCurrentCar() {
        return r;
    }

    /**
     * Finds the pager child tagged with the current page index and returns its bitmap, or null
     * when that view or its drawable is missing; the drawable must be a BitmapDrawable.
     */
    public Bitmap getCurrentImg() {
        ImageView img = (ImageView) vpImages.findViewWithTag(getCurrentImgNo());
        return (img == null || img.getDrawable() == null) ? null
                : ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    public int getCurrentImgNo() {
        return vpImages.getCurrentItem();
    }

    /**
     * Before the car loads, the call button shows only if some activity handles ACTION_DIAL. After
     * the car loads it is hidden when the owner has no phone; when the owner is null or has a
     * phone, the button's visibility is left unchanged.
     */
    private void checkCallPosibility(){
        if(r==null){
            // probe number, only used to find out whether any dialer app is installed
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:00491234567890"));

            List<ResolveInfo> callAppsList = getActivity().getPackageManager().queryIntentActivities(dialIntent, 0);
            Log.i("checkCallPosibility",callAppsList.toString());
            if (callAppsList.size() > 0) {
                btnCall.setVisibility(View.VISIBLE);
            }else{
                btnCall.setVisibility(View.GONE);
            }
        }else if(r.getOwner()!=null && TextUtils.isEmpty(r.getOwner().getPhone())){
            btnCall.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the contact form only once the car and its owner are known.
     */
    @OnClick(R.id.btn_det_mail)
    public void onEmailClick() {
        if (null != mListener && r != null && r.getOwner() != null)
            mListener.openContactFragment(r.getId(), r.getOwner().getId(), r.getPrice());
    }

    @OnClick(R.id.btn_det_phone)
    public void dialPhoneNumber() {
        // The button shows before the car has loaded; until then r is null and a tap does nothing.
        if (r == null) return;
        // Records the call as an Adjust event with a revenue of 20.0 EUR, plus an analytics event,
        // before dialing. The dial intent is started only when some activity resolves it, which
        // avoids ActivityNotFoundException on a device without a dialer.
        AdjustEvent call_dealer_event = new AdjustEvent(getString(R.string.adjust_phone));
        call_dealer_event.setRevenue(20.0, "EUR");
        Adjust.trackEvent(call_dealer_event);
        mAnalyticListener.sendAnalytics(null, "Dealer", "Call", getString(R.string.analytics_event_dealer_on_call));
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + r.getOwner().getPhone()));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_det_dealer_imp)
    public void onDealerImprintClick() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_dealer_info_btn));
        // Needs the loaded car, since r and its owner are read directly.
        mListener.openDealerInfoFragment(r.getOwner().getId());
    }

    /**
     * Opens the map only when the location has at least two coordinates and the listener reports
     * that Google services are available; otherwise the tap only sends analytics. The label joins
     * street, city and zip, such as "Main St 1, Berlin, 10115", and leaves out the street part
     * when it is null.
     */
    @OnClick(R.id.btn_det_dealer_location)
    public void onDealerLocationClick() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_dealer_location_btn));
        Location location = r.getLocation();
        Owner owner = r.getOwner();
        if (location.getCoordinates() != null && location.getCoordinates().length > 1) {
            String street = (owner.getStreet() == null ? "" : owner.getStreet() + ", ")
                    + owner.getCity() + ", " + owner.getZip();
            if(mListener.isGoogleServiceAvailable()) {
                mListener.openMapFragment(location.getLatitude(), location.getLongitude(), street);
            }
        }
    }

    /**
     * Starts a new result search limited to this dealer by putting the owner id, as a string, into
     * the Search's dealer filter; no saved search is passed.
     */
    @OnClick(R.id.btn_det_dealer_cars)
    public void onDealerAllCarsClick() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_dealer_all_cars_btn));
        Search s = new Search();
        s.setDealer(Long.toString(r.getOwner().getId()));
        mListener.openResultFragment(s, null);
    }

    /**
     * Tracks the tap, then passes the customer price to the host's openBankExternalLink.
     */
    @OnClick(R.id.btn_targo)
    public void onTargoClick() {
        mAnalyticListener.sendTargoAnalytics(getString(R.string.analytics_event_targo_btn));
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_targo_details)));
        mListener.openBankExternalLink(r.getPrice().getCustomer());
    }

    @Override public void success(Result result, Response response) {
                // Runs only while the views are bound, that is while flLoading is non-null, and
                // only for status 200 or 201; a null body or any other status is logged with
                // Timber and leaves the screen as it is.
                if (flLoading != null) {
                    if (response.getStatus() == 200 || response.getStatus() == 201) {
                        if (result == null) {
                            Timber.d("" + response);
                            return;
                        }
                        // A detached fragment has no activity, and the result is then dropped.
                        final Context mContext = getActivity();
                        if (mContext != null) {
                            img_list = result.getImages();
                            // The orientation listener exists only when there is at least one
                            // image to open. It is enabled here only while resumed; otherwise
                            // onResume enables it.
                            if(img_list != null && img_list.size()>0) {
                                initOrientationListener(mContext);
                                if (isResumed()) unlockOrientationListener();
                            }
                            populateImg(img_list, mContext);
                            populateProps(result, mContext);
                            populateEnv(result, mContext);
                            populateAcc(result.getExtras());
                            populateHead(result);
                            populateOwner(result.getOwner());
                            // Posted so the saved offset is applied after the new rows are laid
                            // out; the null check covers the view being unbound before the
                            // runnable runs.
                            scrollView.post(new Runnable() {
                                public void run() {
                                    if (scrollView != null) {
                                        scrollView.scrollTo(scrollX, scrollY);
                                    }
                                }
                            });
                            flLoading.setVisibility(View.GONE);
                            clickEnabled = true;
                            // r is set only after every populate call, so handlers never see a
                            // half-filled screen.
                            r = result;

                            // The save icon now follows the parking collection: off when this car
                            // is already saved, on otherwise.
                            if (((PkwApplication) ((WelcomeActivity) mContext).getApplication())
                                    .getParkingCollection().isAlreadySaved(r)) {
                                mListener.setSaveCarIconOff();
                            } else {
                                mListener.setSaveCarIconOn();
                            }
                            // A car whose dealer has a phone sends the viewed event, with -1.0 and
                            // no class when it has no price; without a phone, the call button is
                            // hidden and no viewed event is sent.
                            if(r.getOwner() != null && !TextUtils.isEmpty(r.getOwner().getPhone())){
                                if (r != null) {
                                    if (r.getPrice() != null) {
                                        mAnalyticListener.sendMixpanelInfo(getString(R.string.mixpanel_car_viewed), r.getId(), r.getOwner().getId(), r.getPrice().getCustomer(), r.getPrice().getPrediction_class(), null);
                                    } else {
                                        mAnalyticListener.sendMixpanelInfo(getString(R.string.mixpanel_car_viewed), r.getId(), r.getOwner().getId(), -1.0, null, null);
                                    }
                                }
                            } else {
                                btnCall.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Timber.d("" + response);
                    }
                }
    }

    /**
     * Sets dont_show_bad_car_msg directly, so passing true suppresses the 404 message in failure.
     */
    public void setShouldShowMsgOnBadCar(boolean should){
        dont_show_bad_car_msg = should;

    }

    /**
     * Shows the error unless dont_show_bad_car_msg is set and the error is null, an HTTP error
     * without a response, or an HTTP 404. Example: with the flag set, a 404 shows nothing and a
     * network error shows the message. Separately, shouldCloseOnBadCar closes the screen and sets
     * refreshResultsOnFail. Once the fragment is detached, nothing happens.
     */
    @Override public void failure(RetrofitError error) {
        if (mListener != null) {
            if(!dont_show_bad_car_msg || (error != null && (
                      error.getKind() != RetrofitError.Kind.HTTP || (
                      error.getResponse() != null && error.getResponse().getStatus() != 404)))) {
                mListener.showRetrofitException(error, this.id);
            }

            if (shouldCloseOnBadCar) {
                refreshResultsOnFail = true;
                mListener.onBackPressedHighPriority();
            }
        }
    }

    /**
     * Lets the host learn, after the screen closes, that it closed because loading failed.
     */
    public boolean refreshResultsOnFail() {
        return refreshResultsOnFail;
    }

    public String formatDescription(String txt) {
        txt = txt.replaceAll("//", "<br>\n");
        // The regex \\\\ matches a single literal backslash.
        txt = txt.replaceAll("\\\\", "<br>\n");
        txt = txt.replaceAll("\\*\\*(.*?)\\*\\*", "<b>$1</b>\n");
        txt = txt.replaceAll("\\*", "&#8226; \n");

        txt = txt.replaceAll("[-]{4,}", "<hr>");

        txt = txt.replaceAll("<ul>", "<br>\n");
        txt = txt.replaceAll("<li>", "&#8226; \n");
        txt = txt.replaceAll("</li>", "");
        txt = txt.replaceAll("</ul>", "<br>");

        return txt;
    }

    /**
     * Only an answer whose id is 333 is handled, by opening login; a null answer or any other id
     * is ignored.
     */
    @Override public void onFinishDialog(DialogAnswerObject obj) {
        if (obj != null) {
            switch (obj.id) {
                case 333:
                    initLogin();
                    break;
            }
        }
    }

    private void initLogin() {
        if (mListener != null) {
            mListener.openLoginFragment(true);
        }
    }

    /**
     * Disables the controls and asks the host to manage the car with action byte 0, where
     * deleteThisCar uses 1. It then sends the parked event, using owner id -1 when there is no
     * owner and price -1.0 when there is no price. Before the car has loaded it does nothing.
     */
    public void saveThisCar() {
        if (r != null) {
            lockControlsOnParkProgress();
            mListener.manageCar(resultToParkedCar(r), (byte) 0);
            if (r.getPrice() != null) {
                mAnalyticListener.sendMixpanelInfo(getString(R.string.mixpanel_car_parked), r.getId(), (r.getOwner() != null ? r.getOwner().getId() : -1), r.getPrice().getCustomer(), r.getPrice().getPrediction_class(), null);
            } else {
                mAnalyticListener.sendMixpanelInfo(getString(R.string.mixpanel_car_parked), r.getId(), (r.getOwner() != null ? r.getOwner().getId() : -1), -1.0, null, null);
            }
        }
    }

    /**
     * Disables the controls and sends the same request as saveThisCar but with action byte 1, and
     * sends no analytics event.
     */
    public void deleteThisCar() {
        if (r != null) {
            lockControlsOnParkProgress();
            mListener.manageCar(resultToParkedCar(r), (byte) 1);
        }
    }

    /**
     * Applies PkwSettings.DISABLE to every view in activeViews; they stay disabled until
     * unlockControlsOnParkProgress runs, and nothing in this class calls it.
     */
    private void lockControlsOnParkProgress() {
        ButterKnife.apply(activeViews, PkwSettings.DISABLE);
    }

    public void unlockControlsOnParkProgress() {
        ButterKnife.apply(activeViews, PkwSettings.ENABLE);
    }

    /**
     * Read from the pager's enabled state, so it is true while lockControlsOnParkProgress is in
     * effect, because vpImages is one of activeViews.
     */
    public boolean isScreenLocked() {
        return !vpImages.isEnabled();
    }

    /**
     * Wraps the result, unchecked, for the host's manageCar.
     */
    private ParkedCar resultToParkedCar(Result r) {
        ParkedCar parkedCar = new ParkedCar();
        parkedCar.setChecked(false);
        parkedCar.setResult(r);
        return parkedCar;
    }

    /**
     * Contract the host activity implements, enforced by onAttach; the fragment sends navigation,
     * error display, menu icon changes and park or unpark requests through it.
     */
    public interface OnFragmentInteractionListener {
        void openDealerInfoFragment(long dealerId);

        void showRetrofitException(RetrofitError error, Long id);

        void openResultFragment(Search query, SavedSearch non_res_sync);

        void openMapFragment(double lat, double lng, String name);

        void onBackPressedHighPriority();

        void openBankExternalLink(double customer);

        void openLoginFragment(boolean isLaunchedFromDetails);

        void openContactFragment(long id, long oid, Result.Price price);

        boolean isGoogleServiceAvailable();

        void refreshMenu();

        void setSaveCarIconOn();

        void setSaveCarIconOff();

        void setSaveCarIconDisabled();

        void manageCar(ParkedCar parkedCar, byte whatToDo);
    }
}
