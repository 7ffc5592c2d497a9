/*
 * Shows the main car-search form: each row's sub-label mirrors one search criterion kept in the
 * default SharedPreferences under a Preference enum name. Tapping a row opens a dialog fragment
 * pre-seeded from the row's view tag, and the answer comes back through onFinishDialog, which
 * updates the label, writes the preference keys and stores the answer object as the new tag.
 * onResume rebuilds every label from preferences through loadPrefs, and performSearch walks the
 * Preference values that have a key, copies the stored values into a Search and hands it to the
 * host activity. Brand data comes from a cached JSON preference when it is less than a day old,
 * otherwise from a Retrofit request answered by success or failure here. The host activity must
 * implement OnFragmentInteractionListener, which onAttach enforces.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.JsonApi;
import de.evvono.api.data.Brand;
import de.evvono.api.data.Brands;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.enums.Preference;
import de.evvono.enums.Screens;
import de.evvono.fragment.dialog.BrandDialogFragment;
import de.evvono.fragment.dialog.LocationDialogFragment;
import de.evvono.fragment.dialog.ModelVariantDialogFragment;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogBrandAnswerObject;
import de.evvono.fragment.object.DialogBrandsCreationObject;
import de.evvono.fragment.object.DialogFromToAnswerObject;
import de.evvono.fragment.object.DialogListAnswerObject;
import de.evvono.fragment.object.DialogLocationAnswerObject;
import de.evvono.fragment.object.DialogLocationCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.interfaces.OnNavigationDrawableClosed;
import de.evvono.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * Main fragment
 * <p/>
 * use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class MainFragment extends ParamBaseFragment implements DialogListener, Callback<List<Brand>>, OnNavigationDrawableClosed {

    /**
     * Bundle key under which newInstance stores the drawer position and onCreate reads it back.
     */
    private static final String ARG_POSITION = "position";

    /**
     * Sub-labels of the search rows; ButterKnife fills them in onCreateView and unbinds them in
     * onDestroyView. Each label's tag holds the last answer object for its row, which onClick
     * casts back to seed the dialog, so the tag type set in loadPrefs and onFinishDialog must
     * match the cast there.
     */
    @BindView(R.id.txt_sub_label_brand) TextView mTxtSubLabelBrand;
    @BindView(R.id.txt_sub_label_model_variant) TextView mTxtSubLabelModelVariant;
    @BindView(R.id.txt_sub_label_first_lease) TextView mTxtSubLabelFirstLease;
    @BindView(R.id.txt_sub_label_km) TextView mTxtSubLabelKm;
    @BindView(R.id.txt_sub_label_fuel) TextView mTxtSubLabelFuel;
    @BindView(R.id.txt_sub_label_price) TextView mTxtSubLabelPrice;
    @BindView(R.id.txt_sub_label_location) TextView mTxtSubLabelLocation;
    @BindView(R.id.txt_sub_label_power) TextView mTxtSubLabelPower;
    @BindView(R.id.txt_sub_label_body) TextView mTxtSubLabelBody;
    @BindView(R.id.txt_sub_label_gear) TextView mTxtSubLabelGear;
    /**
     * Multi-line summary of the extra criteria. It is made INVISIBLE, not GONE, when empty, and
     * checkEmpty tests for exactly INVISIBLE.
     */
    @BindView(R.id.txt_sub_label_extra) TextView mTxtSubLabelExtra;
    /**
     * Shown only while checkEmpty reports at least one criterion set; loadPrefs, onFinishDialog
     * and clearSearch each update it.
     */
    @BindView(R.id.btn_reset) Button mBtnReset;
    /**
     * The progress bar and the parent layout are swapped by loadFragmentContent.
     */
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.rl_parent) RelativeLayout mRelativeParent;
    private View rootView;
    /**
     * Stays 0 when the fragment was built without arguments.
     */
    private int mPosition;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView; the bound views are only used
     * between those two points.
     */
    private Unbinder unbinder;

    /**
     * Brand list passed to the brand dialog. loadBrands fills it from the cache, or success fills
     * it after a request; until then it is null, and that null is what the brand dialog would
     * receive.
     */
    Brands mBrands;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so callbacks such as the Retrofit
     * answers that arrive after detach skip it through the null checks.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Created only on the network path of loadBrands.
     */
    JsonApi api;

    /**
     * Use this factory method to create a new instance of this fragment
     * using the provided parameters.
     *
     * @param position Position of navigation drawer.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(int position) {
        // The position travels in the arguments bundle, because Android recreates fragments
        // through the empty constructor and keeps only the arguments.
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs this no-argument constructor to recreate the fragment, so all input has to
     * come from the arguments set in newInstance.
     */
    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created directly instead of through newInstance;
        // mPosition then keeps its default 0.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
        }
    }

    /**
     * The order matters here: binding must come before loadFragmentContent, which touches
     * mRelativeParent, and before checkOldVersion, whose clearSearch writes to the bound labels.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // On a cold start the content is revealed at once and the flag is cleared. On any later
        // creation the layout stays behind the progress bar until loadFragmentContent is called
        // from elsewhere.
        if (((PkwApplication) getActivity().getApplication()).isColdStart()) {
            loadFragmentContent();
            ((PkwApplication) getActivity().getApplication()).setColdStart(false);
        }
        getActivity().setTitle(Screens.MAIN.getScreenTitle());
        // Runs before loadPrefs in onResume, so a first run without the marker starts from an
        // empty form.
        checkOldVersion();
        // May start an asynchronous request whose answer arrives later in success or failure.
        loadBrands();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After unbind the bound fields must not be touched. Dropping rootView keeps the fragment
        // from holding the old view hierarchy while it sits on the back stack.
        super.onDestroyView();
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onResume() {
        // Labels are rebuilt on every resume, so they pick up preferences changed while the
        // fragment was away, including the extra criteria, which this fragment never writes
        // itself.
        super.onResume();
        loadPrefs();
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_main));
    }

    /**
     * Checks if old param for this version exists. If not, clear the search.
     */
    private void checkOldVersion() {
        // Only the presence of the "is_old" key matters; it is stored as an empty string. Without
        // it, all criteria are wiped once and the marker is written so this never repeats.
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        if (!sp.contains("is_old")) {
            clearSearch();
            sp.edit().putString("is_old", "").apply();
        }
    }

    /**
     * If the cache is fresh, brands come from the "brands" JSON preference; a missing value falls
     * back to "{}", which Gson turns into a Brands object with no data. Otherwise started is set
     * to false and a request is sent, and success sets it back to true.
     */
    private void loadBrands() {
        if (checkBrandsAge()) {
            SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
            mBrands = new Gson().fromJson(sp.getString("brands", "{}"), Brands.class);
        } else {
            started = false;
            // The request runs asynchronously with this fragment as the Retrofit callback.
            api = ((PkwApplication) getActivity().getApplication()).getRestAdapter().create(JsonApi.class);
            api.getBrandsModels(this);
        }
    }

    /**
     * Returns true only when "brand_age" holds a non-empty date-time string less than one day old.
     * Example: a stamp of 10:00 checked at 09:59 the next day gives 10:00 next day, which is still
     * after now, so true; at 10:01 it is false and brands are fetched again. A value that
     * DateTime.parse cannot read makes it throw instead of returning false.
     */
    private boolean checkBrandsAge() {
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        if (sp.contains("brand_age")) {
            String s = sp.getString("brand_age", null);
            if (!TextUtils.isEmpty(s)) {
                DateTime d = DateTime.parse(s);
                if (d.plusDays(1).isAfterNow()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads all values from prefs to screen. Create object to store in textview to get values after screen rotation.
     */
    private void loadPrefs() {
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();

        if (sp.contains(Preference.BRAND_KEY.name())) {
            restoreBrand(sp, mTxtSubLabelBrand, false);
        }

        if (sp.contains(Preference.MODEL_VARIANT_KEY.name())) {
            // Model variant reuses DialogLocationAnswerObject, only with its location field,
            // because onClick casts the tag of this label to that type.
            DialogLocationAnswerObject obj = new DialogLocationAnswerObject().setLocation(sp.getString(Preference.MODEL_VARIANT_KEY.name(), null));
            setSubText(mTxtSubLabelModelVariant, obj.getLocation(), false);
            mTxtSubLabelModelVariant.setTag(obj);
        }

        // A range is restored when either bound is stored, so a price with only an upper limit
        // still shows.
        if (sp.contains(Preference.PRICE_FROM.name()) || sp.contains(Preference.PRICE_TO.name())) {
            restoreFromTo(sp, Preference.PRICE_FROM, Preference.PRICE_TO, mTxtSubLabelPrice, ";", false);
        }

        if (sp.contains(Preference.KM_FROM.name()) || sp.contains(Preference.KM_TO.name())) {
            restoreFromTo(sp, Preference.KM_FROM, Preference.KM_TO, mTxtSubLabelKm, ";", false);
        }

        if (sp.contains(Preference.REGISTRATION_FROM.name()) || sp.contains(Preference.REGISTRATION_TO.name())) {
            restoreFromTo(sp, Preference.REGISTRATION_FROM, Preference.REGISTRATION_TO, mTxtSubLabelFirstLease, ";", false);
        }

        if (sp.contains(Preference.FUEL_TYPE.name())) {
            restoreSingle(sp, Preference.FUEL_TYPE_KEY, Preference.FUEL_TYPE, mTxtSubLabelFuel, false);
        }

        if (sp.contains(Preference.LOCATION.name())) {
            // A radius of -1 stands for "no radius stored", the same default that performSearch
            // turns into a null radius.
            DialogLocationAnswerObject obj = new DialogLocationAnswerObject()
                    .setLocation(sp.getString(Preference.LOCATION.name(), null))
                    .setRadius(sp.getInt(Preference.LOCATION_RADIUS.name(), -1));
            setSubText(mTxtSubLabelLocation, obj.getTextRepresentation(), false);
            mTxtSubLabelLocation.setTag(obj);
        }

        if (sp.contains(Preference.POWER_FROM.name()) || sp.contains(Preference.POWER_TO.name())) {
            restoreFromTo(sp, Preference.POWER_FROM, Preference.POWER_TO, mTxtSubLabelPower, ";", false);
        }

        if (sp.contains(Preference.BODY.name())) {
            restoreList(sp, Preference.BODY_KEY, Preference.BODY, mTxtSubLabelBody, false);
        }

        if (sp.contains(Preference.GEAR.name())) {
            restoreSingle(sp, Preference.GEAR_KEY, Preference.GEAR, mTxtSubLabelGear, false);
        }

        // The summary reads the display preference names (COLOR, DOORS and so on), not the *_KEY
        // variants that performSearch sends. A newline is added only before entries after the
        // first one.
        StringBuilder sb = new StringBuilder();
        if (sp.contains(Preference.COLOR.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Außenfarbe: ").append(new DialogListAnswerObject()
                    .setValues(new ArrayList<>(sp.getStringSet(Preference.COLOR.name(), null)))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.DOORS.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Anzahl Türen: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.DOORS.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.SEATS.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Sitzplätze: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.SEATS.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.ACCESSORY.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Ausstattung: ").append(new DialogListAnswerObject()
                    .setValues(new ArrayList<>(sp.getStringSet(Preference.ACCESSORY.name(), null)))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.INT_TYPE.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(getString(R.string.txt_list_inter_type) + " ").append(new DialogListAnswerObject()
                    .setValues(new ArrayList<>(sp.getStringSet(Preference.INT_TYPE.name(), null)))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.INT_COLOR.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Farbe der Innenausstattung: ").append(new DialogListAnswerObject()
                    .setValues(new ArrayList<>(sp.getStringSet(Preference.INT_COLOR.name(), null)))
                    .getTextRepresentation());
        }

        // Ancestor bounds are stored as "text;value". Example: a stored "A;B" gives setFrom("A")
        // and setFromValue("B"), while a value without ";" leaves that bound unset.
        if (sp.contains(Preference.ANCESTORS_FROM.name()) || sp.contains(Preference.ANCESTORS_TO.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            DialogFromToAnswerObject obj = new DialogFromToAnswerObject();
            String split = ";";
            String from = sp.getString(Preference.ANCESTORS_FROM.name(), null);
            if (from != null && from.contains(split)) {
                obj.setFrom(from.split(split)[0]).setFromValue(from.split(split)[1]);
            }
            String to = sp.getString(Preference.ANCESTORS_TO.name(), null);
            if (to != null && to.contains(split)) {
                obj.setTo(to.split(split)[0]).setToValue(to.split(split)[1]);
            }
            sb.append("Anzahl Fahrzeughalter: ").append(obj.getTextRepresentation());
        }

        if (sp.contains(Preference.AGETYPE.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Fahrzeugart: ").append(new DialogListAnswerObject()
                    .setValues(new ArrayList<>(sp.getStringSet(Preference.AGETYPE.name(), null)))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.MOT.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("TÜV/HU mind. gültig: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.MOT.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.EM_STICK.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Umweltplakette: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.EM_STICK.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.CO2.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Schadstoffklasse: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.CO2.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.VAT.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("MwSt. ausweisbar: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.VAT.name(), null))
                    .getTextRepresentation());
        }

        if (sp.contains(Preference.PRD_CLASS.name())) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("Preisklasse: ").append(new DialogSingleAnswerObject()
                    .setValue(sp.getString(Preference.PRD_CLASS.name(), null))
                    .getTextRepresentation());
        }

        // INVISIBLE keeps the label's space in the layout, and checkEmpty depends on this exact
        // state.
        mTxtSubLabelExtra.setVisibility(sb.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        mTxtSubLabelExtra.setText(sb.toString());
        mTxtSubLabelExtra.setTextColor(getResources().getColor(R.color.brand_red));

        // Runs after every label has been restored, because checkEmpty compares label texts.
        mBtnReset.setVisibility(checkEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * True only when all ten row labels show the txt_label_all string and the extras label is
     * invisible. The check compares displayed text, not preferences, so it is only correct after
     * the labels are in sync with storage.
     */
    private boolean checkEmpty() {
        return TextUtils.equals(mTxtSubLabelBrand.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelModelVariant.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelFirstLease.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelFuel.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelPrice.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelLocation.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelKm.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelPower.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelBody.getText(), getString(R.string.txt_label_all))
                && TextUtils.equals(mTxtSubLabelGear.getText(), getString(R.string.txt_label_all))
                && mTxtSubLabelExtra.getVisibility() == View.INVISIBLE;
    }

    /**
     * Builds the search from the stored preferences and opens the result list.
     */
    @OnClick(R.id.btn_search)
    public void performSearch() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_search_btn));
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_search)));
        Search s = new Search();
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();

        for (Preference preference : Preference.values()) {
            if (!TextUtils.isEmpty(preference.getKey())) {
                switch (preference) {
                    // Both branches read BRAND_KEY. When a BRAND preference exists the value goes
                    // into the model field, otherwise into the brand field.
                    case BRAND:
                        if (sp.contains(Preference.BRAND.name())) {
                            s.setModel(getStringFromPrefs(sp, Preference.BRAND_KEY));
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_model), s.getModel());
                        } else {
                            s.setBrand(getStringFromPrefs(sp, Preference.BRAND_KEY));
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_brand), s.getBrand());
                        }
                        break;
                    case MODEL_VARIANT_KEY:
                        s.setText_variant(getStringFromPrefs(sp, Preference.MODEL_VARIANT_KEY));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_model), s.getText_variant());
                        break;
                    case BODY_KEY:
                        s.setBodytype(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_body), s.getBodytype());
                        break;
                    case AGETYPE_KEY:
                        s.setAgetype(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_age), s.getAgetype());
                        break;
                    case FUEL_TYPE_KEY:
                        s.setFueltype(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_fuel), s.getFueltype());
                        break;
                    case GEAR_KEY:
                        s.setGeartype(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_gear), s.getGeartype());
                        break;
                    case LOCATION:
                        String l = getStringFromPrefs(sp, preference);
                        if (l != null) {
                            // A value made only of digits counts as a zip code, otherwise as a
                            // city. Example: "10115" becomes location_zip, "Bad Homburg" becomes
                            // location_city. An empty string also counts as digits only and
                            // becomes a zip.
                            if (l.replaceAll("[0-9]", "").length() == 0) {  //Has only numbers --> location is Zip.
                                s.setLocation_zip(l);
                                mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location), s.getLocation_zip());
                            } else {
                                s.setLocation_city(l);
                                mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location_city), s.getLocation_city());
                            }
                            // A stored radius of -1 becomes null, any other value its decimal
                            // string, for example 50 becomes "50". The ternary's else branch is
                            // getInt(...) + "", because + binds tighter.
                            s.setLocation_radius(sp.getInt(Preference.LOCATION_RADIUS.name(), -1) == -1 ? null : sp.getInt(Preference.LOCATION_RADIUS.name(), -1)
                                    + "");
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location_radius), s.getLocation_radius());
                        }
                        break;
                    case KM_FROM:
                        s.setMileage_from(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_km_from), s.getMileage_from());
                        break;
                    case KM_TO:
                        s.setMileage_to(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_km_to), s.getMileage_to());
                        break;
                    case SEATS_KEY:
                        String tmp = getStringFromPrefs(sp, preference);
                        // Seats are stored as "from-to" with "*" for an open bound. Example: "2-*"
                        // gives seats_from "2" and seats_to null. A value that does not split into
                        // exactly two parts leaves both fields unset.
                        if (tmp != null && tmp.split("-").length == 2) {
                            s.setSeats_from(TextUtils.equals(tmp.split("-")[0], "*") ? null : tmp.split("-")[0]);
                            s.setSeats_to(TextUtils.equals(tmp.split("-")[1], "*") ? null : tmp.split("-")[1]);
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_seats_from), s.getSeats_from());
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_seats_to), s.getSeats_to());
                        }
                        break;
                    case PRICE_FROM:
                        s.setPrice_from(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_price_from), s.getPrice_from());
                        break;
                    case PRICE_TO:
                        s.setPrice_to(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_price_to), s.getPrice_to());
                        break;
                    case ANCESTORS_FROM:
                        s.setAncestors_from(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ancestors_from), s.getAncestors_from());
                        break;
                    case ANCESTORS_TO:
                        s.setAncestors_to(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ancestors_to), s.getAncestors_to());
                        break;
                    case DOORS_KEY:
                        tmp = getStringFromPrefs(sp, preference);
                        // Same "from-to" format with "*" as an open bound as the seats case, for
                        // example "*-4" gives only doors_to "4".
                        if (tmp != null && tmp.split("-").length == 2) {
                            s.setDoors_from(TextUtils.equals(tmp.split("-")[0], "*") ? null : tmp.split("-")[0]);
                            s.setDoors_to(TextUtils.equals(tmp.split("-")[1], "*") ? null : tmp.split("-")[1]);
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_doors_from), s.getDoors_from());
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_doors_to), s.getDoors_to());
                        }
                        break;
                    case ACCESSORY_KEY:
                        s.setExtras(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        if (s.getExtras() != null) {
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_accessory), s.getExtras());
                        }
                        break;
                    case REGISTRATION_FROM:
                        s.setInitial_registration_from(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_reg_from), s.getInitial_registration_from());
                        break;
                    case REGISTRATION_TO:
                        s.setInitial_registration_to(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_reg_to), s.getInitial_registration_to());
                        break;
                    case COLOR_KEY:
                        s.setColor(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        if (s.getColor() != null) {
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_color), s.getColor());
                        }
                        break;
                    case POWER_FROM:
                        s.setPower_from(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_power_from), s.getPower_from());
                        break;
                    case POWER_TO:
                        s.setPower_to(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_power_to), s.getPower_to());
                        break;
                    case MOT_KEY:
                        s.setMot(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_mot), s.getMot());
                        break;
                    case INT_TYPE_KEY:
                        s.setInterior_type(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ic), s.getInterior_type());
                        break;
                    case INT_COLOR_KEY:
                        s.setColor_interior(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, preference)));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ci), s.getColor_interior());
                        break;
                    case EM_STICK_KEY:
                        s.setEmission_sticker(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_es), s.getEmission_sticker());
                        break;
                    case CO2_KEY:
                        s.setCo2_emission(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_co2), s.getCo2_emission());
                        break;
                    case VAT_KEY:
                        s.setVatable(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_vatable), s.getVatable());
                        break;
                    case PRD_CLASS_KEY:
                        s.setPrediction_class(getStringFromPrefs(sp, preference));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_prd_class), s.getPrediction_class());
                        break;
                    default:
                        break;
                }
            }
        }
        if (mListener != null) {
            // An empty search is marked as not saveable before it is handed over. Nothing opens
            // when no listener is attached.
            if (s.isEmpty()) {
                s.setSavePossibility(false);
            }
            // No saved search exists for a search built from the form, so the second argument is
            // always null here.
            mListener.openResultFragment(s, null);
        }
    }

    /**
     * Returns the part before the first ";", or null when the key is absent. Example: "A;B" gives
     * "A", "A" gives "A", and ";B" gives an empty string.
     */
    private String getStringFromPrefs(SharedPreferences sp, Preference preferences) {
        String s = sp.getString(preferences.name(), null);
        return s != null ? s.split(";")[0] : null;
    }

    /**
     * Element order follows the set's iteration order, so the joined search string may list values
     * in any order.
     */
    private String[] getStringArrayFromPrefs(SharedPreferences sp, Preference preference) {
        Set<String> s = sp.getStringSet(preference.name(), null);
        return s != null ? s.toArray(new String[s.size()]) : null;
    }

    /**
     * Resets all labels and deletes all search preferences.
     */
    @OnClick(R.id.btn_reset)
    public void clearSearch() {
        int def_color = getResources().getColor(R.color.nd_text_default);
        mTxtSubLabelBrand.setText(R.string.txt_label_all);
        mTxtSubLabelBrand.setTextColor(def_color);
        mTxtSubLabelBrand.setTag(null);

        mTxtSubLabelModelVariant.setText(R.string.txt_label_all);
        mTxtSubLabelModelVariant.setTextColor(def_color);
        mTxtSubLabelModelVariant.setTag(null);

        mTxtSubLabelLocation.setText(R.string.txt_label_all);
        mTxtSubLabelLocation.setTextColor(def_color);
        mTxtSubLabelLocation.setTag(null);

        mTxtSubLabelPrice.setText(R.string.txt_label_all);
        mTxtSubLabelPrice.setTextColor(def_color);
        mTxtSubLabelPrice.setTag(null);

        mTxtSubLabelKm.setText(R.string.txt_label_all);
        mTxtSubLabelKm.setTextColor(def_color);
        mTxtSubLabelKm.setTag(null);

        mTxtSubLabelFirstLease.setText(R.string.txt_label_all);
        mTxtSubLabelFirstLease.setTextColor(def_color);
        mTxtSubLabelFirstLease.setTag(null);

        mTxtSubLabelFuel.setText(R.string.txt_label_all);
        mTxtSubLabelFuel.setTextColor(def_color);
        mTxtSubLabelFuel.setTag(null);

        mTxtSubLabelPower.setText(R.string.txt_label_all);
        mTxtSubLabelPower.setTextColor(def_color);
        mTxtSubLabelPower.setTag(null);

        mTxtSubLabelBody.setText(R.string.txt_label_all);
        mTxtSubLabelBody.setTextColor(def_color);
        mTxtSubLabelBody.setTag(null);

        mTxtSubLabelGear.setText(R.string.txt_label_all);
        mTxtSubLabelGear.setTextColor(def_color);
        mTxtSubLabelGear.setTag(null);

        mTxtSubLabelExtra.setText("");
        mTxtSubLabelExtra.setTextColor(def_color);
        mTxtSubLabelExtra.setVisibility(View.INVISIBLE);

        // The button is hidden directly here rather than through checkEmpty, since every label was
        // just reset.
        mBtnReset.setVisibility(View.GONE);

        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        SharedPreferences.Editor e = sp.edit();
        for (Preference p : de.evvono.enums.Preference.values()) {
            e.remove(p.name());
        }
        e.commit();
    }

    @OnClick({R.id.tr_brand, R.id.tr_first_lease, R.id.tr_model_variant, R.id.tr_price, R.id.tr_km, R.id.tr_fuel, R.id.tr_location,
            R.id.tr_power, R.id.tr_body, R.id.tr_gear})
    public void onClick(View v) {
        FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
        DialogFragment f = null;
        String fName = "fragment_";
        switch (v.getId()) {
            case R.id.tr_brand:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_brand));
                // The brands handed over are whatever mBrands holds at the moment, possibly still
                // null while the request is running.
                DialogBrandsCreationObject object = new DialogBrandsCreationObject().setBrands(mBrands).setId(Preference.BRAND.getId());
                if (object != null) {
                    f = BrandDialogFragment.newInstance(object, 0, null);
                    fName = fName + Preference.BRAND.getSuffix();
                }
                break;
            case R.id.tr_model_variant:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_model_variant));
                f = ModelVariantDialogFragment.newInstance(new DialogLocationCreationObject()
                        .setId(Preference.MODEL_VARIANT.getId())
                        .setLocation(mTxtSubLabelModelVariant.getTag() != null ?
                                ((DialogLocationAnswerObject) mTxtSubLabelModelVariant.getTag()).getLocation() : null));
                fName = fName + Preference.MODEL_VARIANT.getSuffix();
                break;
            case R.id.tr_location:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_location));
                f = LocationDialogFragment.newInstance(new DialogLocationCreationObject()
                        .setId(Preference.LOCATION.getId())
                        .setLocation(mTxtSubLabelLocation.getTag() != null ?
                                ((DialogLocationAnswerObject) mTxtSubLabelLocation.getTag()).getLocation() : null)
                        .setRadius(mTxtSubLabelLocation.getTag() != null ?
                                ((DialogLocationAnswerObject) mTxtSubLabelLocation.getTag()).getRadius() : -1));
                fName = fName + Preference.LOCATION.getSuffix();
                break;
            case R.id.tr_first_lease:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_registration));
                f = createFromTo(Preference.REGISTRATION_FROM.getTitle(getActivity()),
                        p.getInitial_registration_from(),
                        p.getInitial_registration_to(),
                        Preference.REGISTRATION_FROM.getId(),
                        (DialogFromToAnswerObject) mTxtSubLabelFirstLease.getTag(), true, false);
                fName = fName + Preference.REGISTRATION_FROM.getSuffix();
                break;
            case R.id.tr_fuel:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_fuel));
                f = createList(Preference.FUEL_TYPE.getTitle(getActivity()),
                        p.getFueltype(),
                        Preference.FUEL_TYPE.getId(),
                        false, mTxtSubLabelFuel.getTag() == null ? null : Arrays.asList(new String[]{((DialogSingleAnswerObject) mTxtSubLabelFuel.getTag()).getValue()}),
                        false, true);
                fName = fName + Preference.FUEL_TYPE.getSuffix();
                break;
            case R.id.tr_km:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_km));
                f = createFromTo(Preference.KM_FROM.getTitle(getActivity()),
                        p.getMileage_from(),
                        p.getMileage_to(),
                        Preference.KM_FROM.getId(),
                        (DialogFromToAnswerObject) mTxtSubLabelKm.getTag(), false, false);
                fName = fName + Preference.KM_FROM.getSuffix();
                break;
            case R.id.tr_price:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_price));
                f = createFromTo(Preference.PRICE_FROM.getTitle(getActivity()),
                        p.getPrice_from(),
                        p.getPrice_to(),
                        Preference.PRICE_FROM.getId(),
                        (DialogFromToAnswerObject) mTxtSubLabelPrice.getTag(), false, false);
                fName = fName + Preference.PRICE_FROM.getSuffix();
                break;
            case R.id.tr_gear:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_gear));
                f = createList(Preference.GEAR.getTitle(getActivity()),
                        p.getGeartype(),
                        Preference.GEAR.getId(),
                        false, mTxtSubLabelGear.getTag() == null ? null : Arrays.asList(new String[]{((DialogSingleAnswerObject) mTxtSubLabelGear.getTag()).getValue()}),
                        false, true);
                fName = fName + Preference.GEAR.getSuffix();
                break;
            case R.id.tr_power:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_power));
                f = createFromTo(Preference.POWER_FROM.getTitle(getActivity()),
                        p.getPower_from(),
                        p.getPower_to(),
                        Preference.POWER_FROM.getId(),
                        (DialogFromToAnswerObject) mTxtSubLabelPower.getTag(), false, false);
                fName = fName + Preference.POWER_FROM.getSuffix();
                break;
            case R.id.tr_body:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_body));
                // Body is the only list row that passes true as the fourth argument and a full
                // value list from its tag as the preselection.
                f = createList(Preference.BODY.getTitle(getActivity()),
                        p.getBodytype(),
                        Preference.BODY.getId(),
                        true, mTxtSubLabelBody.getTag() == null ? null : ((DialogListAnswerObject) mTxtSubLabelBody.getTag()).getValues(),
                        false, true);
                fName = fName + Preference.BODY.getSuffix();
                break;
            default:
                break;
        }
        // An unknown view id leaves f null, and nothing is shown.
        if (f != null) {
            f.show(fm, fName);
        }
    }

    /**
     * Opens sub-fragment with all extra values.
     */
    @OnClick(R.id.btn_extra_options)
    public void openExtra() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras));
        mListener.openExtraSearchFragment(checkEmpty());
    }

    /**
     * Get all brands.
     *
     * @param brands   List of all brands.
     * @param response Retrofit response.
     */
    @Override
    public void success(List<Brand> brands, Response response) {
        if (response.getStatus() != 200 && response.getStatus() != 201) {
            Timber.d(response + "");
        } else {
            if (brands != null) {
                mBrands = new Brands().setBrands(brands);
                if (mListener != null) {
                    mListener.saveBrandsToPrefs(mBrands);
                }
                started = true;
            } else {
                Timber.d(response + "");
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (mListener != null) {
            mListener.showRetrofitException(error);
        }
    }

    /**
     * Received when one of the dialogs close.
     *
     * @param obj Object to process.
     */
    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        SharedPreferences.Editor edit = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences().edit();
        switch (obj.id) {
            case 0:
                setSubText(mTxtSubLabelBrand, obj.getTextRepresentation(), false);
                updateBrand((DialogBrandAnswerObject) obj, edit);
                mTxtSubLabelBrand.setTag(obj);
                break;
            case 1:
                // The model text is written under both MODEL_VARIANT_KEY and MODEL_VARIANT, and an
                // empty answer removes both.
                setSubText(mTxtSubLabelModelVariant, ((DialogLocationAnswerObject) obj).getLocation(), false);
                if (obj.isEmpty()) {
                    edit.remove(Preference.MODEL_VARIANT_KEY.name());
                    edit.remove(Preference.MODEL_VARIANT.name());
                } else {
                    edit.putString(Preference.MODEL_VARIANT_KEY.name(), ((DialogLocationAnswerObject) obj).getLocation());
                    edit.putString(Preference.MODEL_VARIANT.name(), ((DialogLocationAnswerObject) obj).getLocation());
                }
                mTxtSubLabelModelVariant.setTag(obj);
                break;
            case 2:
                setSubText(mTxtSubLabelPrice, obj.getTextRepresentation(), false);
                updatePref(obj, Preference.PRICE_FROM, Preference.PRICE_TO, edit);
                mTxtSubLabelPrice.setTag(obj);
                break;
            case 3:
                setSubText(mTxtSubLabelKm, obj.getTextRepresentation(), false);
                updatePref(obj, Preference.KM_FROM, Preference.KM_TO, edit);
                mTxtSubLabelKm.setTag(obj);
                break;
            case 4:
                setSubText(mTxtSubLabelFirstLease, obj.getTextRepresentation(), false);
                updatePref(obj, Preference.REGISTRATION_FROM, Preference.REGISTRATION_TO, edit);
                mTxtSubLabelFirstLease.setTag(obj);
                break;
            case 5:
                setSubText(mTxtSubLabelFuel, obj.getTextRepresentation(), false);
                updateSinglePref((DialogSingleAnswerObject) obj, Preference.FUEL_TYPE_KEY, Preference.FUEL_TYPE, edit);
                mTxtSubLabelFuel.setTag(obj);
                break;
            case 6:
                setSubText(mTxtSubLabelLocation, obj.getTextRepresentation(), false);
                // An empty answer removes the location and the radius together, so loadPrefs and
                // performSearch never see a radius without a location.
                if (obj.isEmpty()) {
                    edit.remove(Preference.LOCATION.name());
                    edit.remove(Preference.LOCATION_RADIUS.name());
                } else {
                    edit.putString(Preference.LOCATION.name(), ((DialogLocationAnswerObject) obj).getLocation());
                    edit.putInt(Preference.LOCATION_RADIUS.name(), ((DialogLocationAnswerObject) obj).getRadius());
                }
                mTxtSubLabelLocation.setTag(obj);
                break;
            case 7:
                setSubText(mTxtSubLabelPower, obj.getTextRepresentation(), false);
                updatePref(obj, Preference.POWER_FROM, Preference.POWER_TO, edit);
                mTxtSubLabelPower.setTag(obj);
                break;
            case 8:
                setSubText(mTxtSubLabelBody, obj.getTextRepresentation(), false);
                updateListPref((DialogListAnswerObject) obj, Preference.BODY_KEY, Preference.BODY, edit);
                mTxtSubLabelBody.setTag(obj);
                break;
            case 9:
                setSubText(mTxtSubLabelGear, obj.getTextRepresentation(), false);
                updateSinglePref((DialogSingleAnswerObject) obj, Preference.GEAR_KEY, Preference.GEAR, edit);
                mTxtSubLabelGear.setTag(obj);
                break;
            // Id 999 closes the activity. The editor is still applied afterwards, but nothing was
            // put into it.
            case 999:
                getActivity().finish();
                break;
            default:
                break;
        }
        edit.apply();
        mBtnReset.setVisibility(checkEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void loadFragmentContent() {
        mRelativeParent.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * This fragment always calls this with the built Search and a null SavedSearch.
         */
        void openResultFragment(Search s, SavedSearch savedSearch);

        /**
         * Receives the checkEmpty result at the time the extras button is pressed.
         */
        void openExtraSearchFragment(boolean isEmpty);

        /**
         * Called from success with the freshly fetched brands.
         */
        void saveBrandsToPrefs(Brands brands);

        /**
         * Called from failure with the Retrofit error.
         */
        void showRetrofitException(RetrofitError error);
    }
}
