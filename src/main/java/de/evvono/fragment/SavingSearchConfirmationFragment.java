/*
 * Shows the criteria of a vehicle search as a read-only summary and lets the user store it under a
 * name. newInstance packs the page position, the Search, an optional SavedSearch and the hit count
 * into arguments, and onCreate unpacks them. onCreateView inflates and binds the views, then fills
 * each criterion row from the passed SavedSearch or, when none was passed, from the default shared
 * preferences; a row with no value is hidden. On confirm, the displayed texts are read back into a
 * new SavedSearch and handed to the host activity, which must implement
 * OnFragmentInteractionListener.
 */
package de.evvono.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.enums.Preference;
import de.evvono.enums.Screens;
import de.evvono.fragment.object.DialogLocationAnswerObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SavingSearchConfirmationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SavingSearchConfirmationFragment extends ParamBaseFragment {
    // the fragment initialization parameters
    private static final String ARG_POSITION = "position";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants or the values come back as defaults.
     */
    private static final String ARG_SEARCH = "search";
    private static final String ARG_SS = "saved_search";
    private static final String ARG_HITS = "hits";

    /**
     * Hit count as received, copied unchanged into the stored entry on confirm.
     */
    private String hits;

    private int mPosition;
    /**
     * The search object attached to the new entry on save; it is never displayed here.
     */
    private Search s;
    /**
     * When non-null, the rows are filled from this entry instead of from shared preferences.
     */
    private SavedSearch ss;
    private View rootView;
    /**
     * Valid between onCreateView and onDestroyView; a new one is created each time the view is
     * rebuilt.
     */
    private Unbinder unbinder;
    /**
     * Set in onAttach and cleared in onDetach, so it holds the host activity only while attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Each value view sits inside a parent row, and visibility is toggled on that parent rather
     * than on the TextView. The texts in these views are also the source of the values saved on
     * confirm.
     */
    @BindView(R.id.txt_sub_label_brand)         TextView mTxtSubLabelBrand;
    @BindView(R.id.txt_sub_label_model_variant) TextView mTxtSubLabelModelVariant;
    @BindView(R.id.txt_sub_label_price)     TextView mTxtSubLabelPrice;
    @BindView(R.id.txt_sub_label_km)        TextView mTxtSubLabelKm;
    @BindView(R.id.txt_sub_label_first_lease)   TextView mTxtSubLabelFirstLease;
    @BindView(R.id.txt_sub_label_fuel)          TextView mTxtSubLabelFuel;
    @BindView(R.id.txt_sub_label_location)      TextView mTxtSubLabelLocation;
    @BindView(R.id.txt_sub_label_power)         TextView mTxtSubLabelPower;
    @BindView(R.id.txt_sub_label_body)          TextView mTxtSubLabelBody;
    @BindView(R.id.txt_sub_label_gear)          TextView mTxtSubLabelGear;
    @BindView(R.id.txt_sub_label_color)         TextView mTxtSubLabelColor;
    @BindView(R.id.txt_sub_label_amount_doors)  TextView mTxtSubLabelAmountDoors;
    @BindView(R.id.txt_sub_label_seats)         TextView mTxtSubLabelSeats;
    @BindView(R.id.txt_sub_label_configuration) TextView mTxtSubLabelConfiguration;
    @BindView(R.id.txt_sub_label_car_type)      TextView mTxtSubLabelCarType;
    @BindView(R.id.txt_sub_label_amount_car_owner)  TextView mTxtSubLabelCarOwner;
    @BindView(R.id.txt_sub_label_emission_class)    TextView mTxtSubLabelEmisClass;
    @BindView(R.id.txt_sub_label_mot)               TextView mTxtSubLabelMot;
    @BindView(R.id.txt_sub_label_ic)                TextView mTxtSubLabelIc;
    @BindView(R.id.txt_sub_label_ci)                TextView mTxtSubLabelCi;
    @BindView(R.id.txt_sub_label_es)                TextView mTxtSubLabelEs;
    @BindView(R.id.txt_sub_label_vatable)           TextView mTxtSubLabelVatable;
    @BindView(R.id.txt_sub_label_prd_class)         TextView mTxtSubLabelPrdClass;
    /**
     * Heading of the vehicle class row; unlike the other headings its text is set in code, from
     * the entry's label or from a fixed string resource.
     */
    @BindView(R.id.txt_label_prd_class)             TextView mTxtLabelPrdClass;

    /**
     * Name for the stored entry; an empty name blocks saving.
     */
    @BindView(R.id.edit_save_search_name)  EditText mEditName;


    /**
     * The framework recreates fragments through this constructor, so all input travels in the
     * arguments bundle instead.
     */
    public SavingSearchConfirmationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SavingSearchConfirmationFragment.
     */
    public static SavingSearchConfirmationFragment newInstance(int page_number, Search s, SavedSearch ss, String hits) {
        // mPosition, taken from page_number, is later passed to the application's isNewPage on
        // create and on each view creation.
        SavingSearchConfirmationFragment fragment = new SavingSearchConfirmationFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, page_number);
        args.putParcelable(ARG_SEARCH, s);
        args.putParcelable(ARG_SS, ss);
        args.putString(ARG_HITS, hits);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPosition keeps its default of 0.
        if (getArguments() != null) { mPosition = getArguments().getInt(ARG_POSITION); }

        ((PkwApplication)getActivity().getApplication()).isNewPage(mPosition);
        // Read on every onCreate, so a fragment recreated by the framework gets the same search,
        // saved search and hit count back from its arguments.
        s = getArguments().getParcelable(ARG_SEARCH);
        ss = getArguments().getParcelable(ARG_SS);
        hits = getArguments().getString(ARG_HITS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        ((PkwApplication)getActivity().getApplication()).isNewPage(mPosition);
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_saved_searches_confirmation, container, false);
        // Must run before loadPrefs, which writes into the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle(Screens.SAVED_SEARCH_CONF.getScreenTitle());

        // Picks the data source: no saved entry means the current filter in shared preferences is
        // shown.
        if (ss == null) {
            loadPrefs();
        } else {
            loadPrefs(ss);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references along with the view; the next onCreateView binds
        // again.
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, so returning to this screen reports it again.
        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_saved_search_confirm));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Host activities that don't implement the interface fail here, at attach time, with a
            // message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Confirm button handler.
     */
    @OnClick(R.id.btn_save_search_confirm)
    public void OnClick(View v) {
        // An empty name makes the click do nothing, with no message shown.
        if(!mEditName.getText().toString().isEmpty()) {
            mListener.hideKeyboard(v);
            // This local shadows the field ss, which stays unchanged. Values come from the
            // displayed texts, so whichever loadPrefs filled the rows, what the user saw is what
            // gets stored.
            SavedSearch ss = new SavedSearch();
            // A new entry starts unchecked.
            ss.setChecked(false);
            ss.setSearchName(mEditName.getText().toString());
            ss.setHits(hits);
            ss.setBrand(getTextFromView(mTxtSubLabelBrand));
            ss.setModelVariant(getTextFromView(mTxtSubLabelModelVariant));
            ss.setPrice(getTextFromView(mTxtSubLabelPrice));
            ss.setKm(getTextFromView(mTxtSubLabelKm));
            ss.setFuel(getTextFromView(mTxtSubLabelFuel));
            ss.setFirstLease(getTextFromView(mTxtSubLabelFirstLease));
            ss.setLocation(getTextFromView(mTxtSubLabelLocation));
            ss.setPower(getTextFromView(mTxtSubLabelPower));
            ss.setBody(getTextFromView(mTxtSubLabelBody));
            ss.setGear(getTextFromView(mTxtSubLabelGear));
            ss.setColor(getTextFromView(mTxtSubLabelColor));
            ss.setAmountDoors(getTextFromView(mTxtSubLabelAmountDoors));
            ss.setSeats(getTextFromView(mTxtSubLabelSeats));
            ss.setConfiguration(getTextFromView(mTxtSubLabelConfiguration));
            ss.setCarOwner(getTextFromView(mTxtSubLabelCarOwner));
            ss.setCarType(getTextFromView(mTxtSubLabelCarType));
            ss.setEmisClass(getTextFromView(mTxtSubLabelEmisClass));
            ss.setMot(getTextFromView(mTxtSubLabelMot));
            ss.setIntType(getTextFromView(mTxtSubLabelIc));
            ss.setIntColor(getTextFromView(mTxtSubLabelCi));
            ss.setEmStick(getTextFromView(mTxtSubLabelEs));
            ss.setVatable(getTextFromView(mTxtSubLabelVatable));
            ss.setPrdClass(getTextFromView(mTxtSubLabelPrdClass));
            // The Search from the arguments is attached as is, alongside the text summary.
            ss.setSearch(s);
            // The listener receives the entry with mode 0 and then closes the fragment; the
            // keyboard was already hidden before the entry was built.
            mListener.manageSavedSearch(ss, (byte)0);
            mListener.closeFragment();
        }
    }

    /**
     * Maps a displayed value back to the stored form: an empty text or the "all" label becomes
     * null, so a row showing "all" is stored the same as an unset criterion. This undoes
     * setSearchDetails, which never shows the "all" label in a row.
     */
    private String getTextFromView(TextView tv) {
        String tv_string = tv.getText().toString();
        if(tv_string.isEmpty() || tv_string.equals(getResources().getString(R.string.txt_label_all))) {
            tv_string = null;
        }
        return tv_string;
    }

    /**
     * A null value or the "all" label hides the whole row; any other value is shown and the row
     * made visible. Hiding leaves the previous text in place.
     */
    private void setSearchDetails(TextView tv, String s) {
        if (s != null && (!s.equals(getActivity().getResources().getString(R.string.txt_label_all)))) {
            tv.setText(s);
            ((View) tv.getParent()).setVisibility(View.VISIBLE);
        } else {
            ((View) tv.getParent()).setVisibility(View.GONE);
        }
    }

    // TODO: auslagern in Klasse oder Wrap um hier Aufzurufen um mehrfahren Code zu sparen
    private void loadPrefs(SavedSearch ss){
        //Hersteller
        setSearchDetails(mTxtSubLabelBrand, ss.getBrand());
        //Modell
        setSearchDetails(mTxtSubLabelModelVariant, ss.getModelVariant());
        //Preis
        setSearchDetails(mTxtSubLabelPrice, ss.getPrice());
        //KM
        setSearchDetails(mTxtSubLabelKm, ss.getKm());
        //Erstzulassung
        setSearchDetails(mTxtSubLabelFirstLease, ss.getFirstLease());
        //Kraftstoff
        setSearchDetails(mTxtSubLabelFuel, ss.getFuel());
        //Standort
        setSearchDetails(mTxtSubLabelLocation, ss.getLocation());
        //Leistung
        setSearchDetails(mTxtSubLabelPower, ss.getPower());
        //Karosserie
        setSearchDetails(mTxtSubLabelBody, ss.getBody());
        // Getriebe
        setSearchDetails(mTxtSubLabelGear, ss.getGear());
        //Farbe
        setSearchDetails(mTxtSubLabelColor, ss.getColor());
        //Türenzahl
        setSearchDetails(mTxtSubLabelAmountDoors, ss.getAmountDoors());
        //Anzahl der Sitze
        setSearchDetails(mTxtSubLabelSeats, ss.getSeats());
        //Ausstattung + Zubehör
        setSearchDetails(mTxtSubLabelConfiguration, ss.getConfiguration());
        //Schlüsselnummer Schadstoffklasse
        setSearchDetails(mTxtSubLabelEmisClass, ss.getEmisClass());
        //Schlüsselnummer Motor
        setSearchDetails(mTxtSubLabelMot, ss.getMot());
        //Hersteller Innenausstattung
        setSearchDetails(mTxtSubLabelIc, ss.getIntType());
        //Hersteller Innenfarbe
        setSearchDetails(mTxtSubLabelCi, ss.getIntColor());
        //Schlüsselnummer Schadstoffklasse Text
        setSearchDetails(mTxtSubLabelEs, ss.getEmStick());
        //Anzahl der Vorbesitzer
        setSearchDetails(mTxtSubLabelCarOwner, ss.getCarOwner());
        //Fahrzeugart
        setSearchDetails(mTxtSubLabelCarType, ss.getCarType());
        // Mehrwertsteuer ausweisbar
        setSearchDetails(mTxtSubLabelVatable, ss.getVatable());
        // Fahrzeugklasse
        mTxtLabelPrdClass.setText(ss.getPrdClassLabel());
        // The heading is set before the row's visibility is decided, so it is filled even when the
        // row ends up hidden.
        setSearchDetails(mTxtSubLabelPrdClass, ss.getPrdClass());
    }

    /**
     * Each criterion is tested with contains on an enum name; when present, a restore helper
     * inherited from the base class fills the view, otherwise the row is hidden. The key tested
     * differs per row: brand, colour, doors, seats, accessory, vehicle age type, CO2 and VAT test
     * their _KEY entry, while most others test the value entry.
     */
    private void loadPrefs(){
        // The preferences come from the application object.
        SharedPreferences sp = ((PkwApplication)getActivity().getApplication()).getDefaultSharedPreferences();

        //Hersteller
        if(sp.contains(Preference.BRAND_KEY.name())){
            restoreBrand(sp, mTxtSubLabelBrand, true);
        } else {
            ((View) mTxtSubLabelBrand.getParent()).setVisibility(View.GONE);
        }

        //Modell
        if(sp.contains(Preference.MODEL_VARIANT.name())){
            // Presence is tested on MODEL_VARIANT, while the helper also receives
            // MODEL_VARIANT_KEY.
            restoreSingle(sp, Preference.MODEL_VARIANT_KEY, Preference.MODEL_VARIANT, mTxtSubLabelModelVariant, true);
        } else {
            ((View) mTxtSubLabelModelVariant.getParent()).setVisibility(View.GONE);
        }

        //Preis
        if(sp.contains(Preference.PRICE_FROM.name()) || sp.contains(Preference.PRICE_TO.name())) {
            // Range rows appear when either bound is stored, so for example only PRICE_FROM set
            // still shows the price row. The ";" is passed to restoreFromTo as an argument.
            restoreFromTo(sp, Preference.PRICE_FROM, Preference.PRICE_TO, mTxtSubLabelPrice, ";", true);
        } else {
            ((View) mTxtSubLabelPrice.getParent()).setVisibility(View.GONE);
        }

        //KM
        if(sp.contains(Preference.KM_FROM.name()) || sp.contains(Preference.KM_TO.name())) {
            restoreFromTo(sp, Preference.KM_FROM, Preference.KM_TO, mTxtSubLabelKm, ";", true);
        } else {
            ((View) mTxtSubLabelKm.getParent()).setVisibility(View.GONE);
        }

        //Erstzulassung
        if(sp.contains(Preference.REGISTRATION_FROM.name()) || sp.contains(Preference.REGISTRATION_TO.name())) {
            restoreFromTo(sp, Preference.REGISTRATION_FROM, Preference.REGISTRATION_TO, mTxtSubLabelFirstLease, ";", true);
        } else {
            ((View) mTxtSubLabelFirstLease.getParent()).setVisibility(View.GONE);
        }

        //Kraftstoff
        if(sp.contains(Preference.FUEL_TYPE.name())){
            restoreSingle(sp, Preference.FUEL_TYPE_KEY, Preference.FUEL_TYPE, mTxtSubLabelFuel, true);
        } else {
            ((View) mTxtSubLabelFuel.getParent()).setVisibility(View.GONE);
        }

        //Standort
        if (sp.contains(Preference.LOCATION.name())) {
            // Location and radius are stored as separate entries; a missing LOCATION_RADIUS gives
            // a radius of -1 in the object.
            DialogLocationAnswerObject obj = new DialogLocationAnswerObject()
                    .setLocation(sp.getString(Preference.LOCATION.name(), null))
                    .setRadius(sp.getInt(Preference.LOCATION_RADIUS.name(), -1));
            // The row text is the object's own text representation, and the object is kept as the
            // view's tag.
            setSubText(mTxtSubLabelLocation, obj.getTextRepresentation(), true);
            mTxtSubLabelLocation.setTag(obj);
        } else {
            ((View) mTxtSubLabelLocation.getParent()).setVisibility(View.GONE);
        }

        //Leistung
        if(sp.contains(Preference.POWER_FROM.name()) || sp.contains(Preference.POWER_TO.name())) {
            restoreFromTo(sp, Preference.POWER_FROM, Preference.POWER_TO, mTxtSubLabelPower, ";", true);
        } else {
            ((View) mTxtSubLabelPower.getParent()).setVisibility(View.GONE);
        }

        //Karosserie
        if(sp.contains(Preference.BODY.name())){
            restoreList(sp, Preference.BODY_KEY, Preference.BODY, mTxtSubLabelBody, true);
        } else {
            ((View) mTxtSubLabelBody.getParent()).setVisibility(View.GONE);
        }

        // Getriebe
        if(sp.contains(Preference.GEAR.name())){
            restoreSingle(sp, Preference.GEAR_KEY, Preference.GEAR, mTxtSubLabelGear, true);
        } else {
            ((View) mTxtSubLabelGear.getParent()).setVisibility(View.GONE);
        }

        //Farbe
        if(sp.contains(Preference.COLOR_KEY.name())){
            restoreList(sp, Preference.COLOR_KEY, Preference.COLOR, mTxtSubLabelColor, true);
        } else {
            ((View) mTxtSubLabelColor.getParent()).setVisibility(View.GONE);
        }

        //Türenzahl
        if(sp.contains(Preference.DOORS_KEY.name())){
            restoreSingle(sp, Preference.DOORS_KEY, Preference.DOORS, mTxtSubLabelAmountDoors, true);
        } else {
            ((View) mTxtSubLabelAmountDoors.getParent()).setVisibility(View.GONE);
        }

        //Sitze
        if(sp.contains(Preference.SEATS_KEY.name())){
            restoreSingle(sp, Preference.SEATS_KEY, Preference.SEATS, mTxtSubLabelSeats, true);
        } else {
            ((View) mTxtSubLabelSeats.getParent()).setVisibility(View.GONE);
        }

        //Ausstattung
        if(sp.contains(Preference.ACCESSORY_KEY.name())){
            restoreList(sp, Preference.ACCESSORY_KEY, Preference.ACCESSORY, mTxtSubLabelConfiguration, true);
        } else {
            ((View) mTxtSubLabelConfiguration.getParent()).setVisibility(View.GONE);
        }

        //Anzahl der Vorbesitzer
        if(sp.contains(Preference.ANCESTORS_FROM.name()) || sp.contains(Preference.ANCESTORS_TO.name())) {
            restoreFromTo(sp, Preference.ANCESTORS_FROM, Preference.ANCESTORS_TO, mTxtSubLabelCarOwner, ";", true);
        } else {
            ((View) mTxtSubLabelCarOwner.getParent()).setVisibility(View.GONE);
        }

        //Fahrezeugart
        if(sp.contains(Preference.AGETYPE_KEY.name())){
            restoreList(sp, Preference.AGETYPE_KEY, Preference.AGETYPE, mTxtSubLabelCarType, true);
        } else {
            ((View) mTxtSubLabelCarType.getParent()).setVisibility(View.GONE);
        }

        //Schlüsselnummer Schadstoffklasse
        if(sp.contains(Preference.CO2_KEY.name())){
            restoreSingle(sp, Preference.CO2_KEY, Preference.CO2, mTxtSubLabelEmisClass, true);
        } else {
            ((View) mTxtSubLabelEmisClass.getParent()).setVisibility(View.GONE);
        }

        // Schlüsselnummer Motor
        if(sp.contains(Preference.MOT.name())){
            // MOT passes the same enum as both key arguments, as do INT_TYPE, INT_COLOR and
            // EM_STICK below.
            restoreSingle(sp, Preference.MOT, Preference.MOT, mTxtSubLabelMot, true);
        } else {
            ((View) mTxtSubLabelMot.getParent()).setVisibility(View.GONE);
        }

        // Hersteller Innenausstattung
        if(sp.contains(Preference.INT_TYPE.name())){
            restoreList(sp, Preference.INT_TYPE, Preference.INT_TYPE, mTxtSubLabelIc, true);
        } else {
            ((View) mTxtSubLabelIc.getParent()).setVisibility(View.GONE);
        }

        // Hersteller Innenfarbe
        if(sp.contains(Preference.INT_COLOR.name())){
            restoreList(sp, Preference.INT_COLOR, Preference.INT_COLOR, mTxtSubLabelCi, true);
        } else {
            ((View) mTxtSubLabelCi.getParent()).setVisibility(View.GONE);
        }

        // Schlüsselnummer Schadstoffklasse Text
        if(sp.contains(Preference.EM_STICK.name())){
            restoreSingle(sp, Preference.EM_STICK, Preference.EM_STICK, mTxtSubLabelEs, true);
        } else {
            ((View) mTxtSubLabelEs.getParent()).setVisibility(View.GONE);
        }

        // Mehrwertsteuer ausweisbar
        if(sp.contains(Preference.VAT_KEY.name())){
            restoreSingle(sp, Preference.VAT_KEY, Preference.VAT, mTxtSubLabelVatable, true);
        } else {
            ((View) mTxtSubLabelVatable.getParent()).setVisibility(View.GONE);
        }

        // Fahrzeugklasse
        if(sp.contains(Preference.PRD_CLASS.name())){
            restoreSingle(sp, Preference.PRD_CLASS_KEY, Preference.PRD_CLASS, mTxtSubLabelPrdClass, true);
            // In this path the heading is a fixed string resource, whereas the saved-entry path
            // takes it from getPrdClassLabel.
            mTxtLabelPrdClass.setText(getString(R.string.txt_label_prd_class));
        } else {
            ((View) mTxtSubLabelPrdClass.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity. A confirm click calls hideKeyboard, then manageSavedSearch
     * with the built entry and mode 0, then closeFragment.
     */
    public interface OnFragmentInteractionListener {
        void manageSavedSearch(SavedSearch ss, byte mode);
        void closeFragment();
        void hideKeyboard(View v);
    }
}
