/*
 * Shows thirteen extra search-filter rows whose sub-labels mirror values kept in the application's
 * default SharedPreferences, and turns all stored values into a Search. Tapping a row opens a list
 * or from-to dialog, preselected from the answer object stored as that label's tag. The answer
 * comes back through onFinishDialog, which updates the label and tag and writes the preferences.
 * onResume reloads the labels from preferences; the reset button clears the labels and every
 * Preference entry. performSearch reads the preferences, not the labels, builds the Search and
 * passes it to the hosting activity's listener.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.data.SavedSearch;
import de.evvono.api.data.Search;
import de.evvono.enums.Preference;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogFromToAnswerObject;
import de.evvono.fragment.object.DialogListAnswerObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;
import de.evvono.util.StringUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * The hosting activity must implement OnFragmentInteractionListener, checked in onAttach. Row
 * clicks also cast the activity to WelcomeActivity.
 */
public class ExtrasFragment extends ParamBaseFragment implements DialogListener {
    /**
     * Argument keys written by newInstance and read back in onCreate, so the values survive when
     * the framework re-creates the fragment.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_IS_EMPTY = "is_empty";
    private static final int COLOR = 0;
    private static final int DOORS = 1;
    private static final int SEATS = 2;
    private static final int ACC = 3;
    private static final int INT_TYPE = 4;
    private static final int INT_COLOR = 5;
    private static final int ANCESTOR = 6;
    private static final int TYPE = 7;
    private static final int MOT = 8;
    private static final int EM_STICK = 9;
    private static final int CO2 = 10;
    private static final int VAT = 11;
    private static final int PRD_CLASS = 12;
    /**
     * Hidden whenever both the main search and every extra label are empty, and shown otherwise;
     * loadFromPref, onFinishDialog and clearSearch update it.
     */
    @BindView(R.id.btn_reset)
    Button mBtnReset;
    /**
     * Each bound view is cast to TextView throughout. onFinishDialog stores a row's last
     * DialogAnswerObject as its tag and clearSearch sets it back to null; onClick reads the tag to
     * preselect the dialog.
     */
    @BindViews({R.id.txt_color_sub_label,
            R.id.txt_doors_sub_label,
            R.id.txt_seats_sub_label,
            R.id.txt_acc_sub_label,
            R.id.txt_ic_sub_label,
            R.id.txt_ci_sub_label,
            R.id.txt_ancestor_sub_label,
            R.id.txt_car_type_sub_label,
            R.id.txt_mot_sub_label,
            R.id.txt_es_sub_label,
            R.id.txt_pollution_class_sub_label,
            R.id.txt_vat_sub_label,
            R.id.txt_prd_class_sub_label})
    List<View> subViews;
    /**
     * Page position from the arguments, reported to the application in onCreateView.
     */
    private int mPosition;
    private View rootView;
    private Unbinder unbinder;
    /**
     * Whether the main search holds no values, as told by the creator; stays true when no
     * arguments are set. Combined with checkEmpty it decides the reset button's visibility, and
     * clearSearch sets it to true because it removes the main-search entries too.
     */
    private boolean isMainSearchEmpty = true;
    /**
     * Set in onAttach and cleared in onDetach; performSearch only calls it while it is non-null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Public no-argument constructor, needed because the framework re-creates fragments with it;
     * values come from newInstance's arguments instead.
     */
    public ExtrasFragment() {
    }

    /**
     * Values go into the argument Bundle rather than fields, so they are still there after
     * re-creation through the empty constructor.
     */
    public static ExtrasFragment newInstance(int position, boolean isMainSearchEmpty) {
        ExtrasFragment fragment = new ExtrasFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_IS_EMPTY, isMainSearchEmpty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mPosition stays 0 and isMainSearchEmpty keeps its default of true.
        if (getArguments() != null) {
            mPosition = getArguments().getInt(ARG_POSITION);
            isMainSearchEmpty = getArguments().getBoolean(ARG_IS_EMPTY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((PkwApplication) getActivity().getApplication()).isNewPage(mPosition);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_extra_search_params, container, false);
        // Fills mBtnReset and subViews and wires the @OnClick handlers. The Unbinder is kept so
        // onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);

        // The activity title is set each time the view is created, so it is right again after
        // returning to this page.
        getActivity().setTitle(R.string.title_section_extra_search_param);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone. subViews and mBtnReset must not
        // be touched again until the next onCreateView binds them.
        unbinder.unbind();
        rootView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a message naming the activity, instead of failing later when a
        // search is started.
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
        // Cleared so the detached activity is not held and performSearch skips the callback.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only once, keeps the labels in line with the preferences
        // as they stand whenever the fragment becomes visible again.
        loadFromPref();

        mAnalyticListener.sendOpenScreenAnalytics(getString(R.string.analytics_screen_extras));
    }

    /**
     * For each row that has a stored entry, passes the key preference, the display preference and
     * the row's label to the restore helper for its kind: list, single or from-to. Rows without an
     * entry keep what the label already shows. The reset-button check at the end reads the label
     * texts, so it has to run after all the restores.
     */
    private void loadFromPref() {
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        if (sp.contains(Preference.COLOR_KEY.name()))
            restoreList(sp, Preference.COLOR_KEY, Preference.COLOR, (TextView) subViews.get(COLOR), false);

        if (sp.contains(Preference.DOORS_KEY.name()))
            restoreSingle(sp, Preference.DOORS_KEY, Preference.DOORS, (TextView) subViews.get(DOORS), false);

        if (sp.contains(Preference.SEATS_KEY.name()))
            restoreSingle(sp, Preference.SEATS_KEY, Preference.SEATS, (TextView) subViews.get(SEATS), false);

        if (sp.contains(Preference.ACCESSORY_KEY.name()))
            restoreList(sp, Preference.ACCESSORY_KEY, Preference.ACCESSORY, (TextView) subViews.get(ACC), false);

        // Ancestors are stored as two entries, from and to, and fill one label when either one
        // exists; ";" is passed as the separator.
        if (sp.contains(Preference.ANCESTORS_FROM.name()) || sp.contains(Preference.ANCESTORS_TO.name()))
            restoreFromTo(sp, Preference.ANCESTORS_FROM, Preference.ANCESTORS_TO, (TextView) subViews.get(ANCESTOR), ";", false);

        if (sp.contains(Preference.AGETYPE_KEY.name()))
            restoreList(sp, Preference.AGETYPE_KEY, Preference.AGETYPE, (TextView) subViews.get(TYPE), false);

        if (sp.contains(Preference.MOT.name()))
            restoreSingle(sp, Preference.MOT_KEY, Preference.MOT, (TextView) subViews.get(MOT), false);

        if (sp.contains(Preference.INT_COLOR.name()))
            restoreList(sp, Preference.INT_COLOR_KEY, Preference.INT_COLOR, (TextView) subViews.get(INT_COLOR), false);

        if (sp.contains(Preference.INT_TYPE.name()))
            restoreList(sp, Preference.INT_TYPE_KEY, Preference.INT_TYPE, (TextView) subViews.get(INT_TYPE), false);

        if (sp.contains(Preference.EM_STICK.name()))
            restoreSingle(sp, Preference.EM_STICK_KEY, Preference.EM_STICK, (TextView) subViews.get(EM_STICK), false);

        if (sp.contains(Preference.CO2_KEY.name()))
            restoreSingle(sp, Preference.CO2_KEY, Preference.CO2, (TextView) subViews.get(CO2), false);

        if (sp.contains(Preference.VAT_KEY.name()))
            restoreSingle(sp, Preference.VAT_KEY, Preference.VAT, (TextView) subViews.get(VAT), false);

        if (sp.contains(Preference.PRD_CLASS_KEY.name()))
            restoreSingle(sp, Preference.PRD_CLASS_KEY, Preference.PRD_CLASS, (TextView) subViews.get(PRD_CLASS), false);

        // Example: with an empty main search and all thirteen labels showing the "all" text, the
        // button is GONE; one label with a value, or a non-empty main search, makes it VISIBLE.
        mBtnReset.setVisibility(isMainSearchEmpty && checkEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the selection dialog for the tapped row. Color, accessory, interior type, interior
     * color and age type pass true, and their preselection is the list answer's values. The other
     * list rows pass false, and their single answer's value is wrapped in a one-element list. With
     * no tag, the preselection is null.
     */
    @OnClick({R.id.rl_params_color,
            R.id.rl_params_doors,
            R.id.rl_params_seats,
            R.id.rl_params_acc,
            R.id.rl_params_ic,
            R.id.rl_params_ci,
            R.id.rl_params_ancestor,
            R.id.rl_params_type,
            R.id.rl_params_mot,
            R.id.rl_params_es,
            R.id.rl_params_co2,
            R.id.rl_params_vat,
            R.id.rl_params_prd_class})
    public void onClick(View v) {
        // Throws ClassCastException here if the host is not a WelcomeActivity.
        FragmentManager fm = ((WelcomeActivity) getActivity()).getSupportFragmentManager();
        DialogFragment f = null;
        // Dialog tag prefix; each case appends its Preference's suffix, so every row shows its
        // dialog under its own tag.
        String fName = "fragment_";

        switch (v.getId()) {
            case R.id.rl_params_color:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_color));
                // Options come from p, and Preference.COLOR's id is passed along for the answer
                // that onFinishDialog later uses as a subViews index.
                f = createList(Preference.COLOR.getTitle(getActivity()),
                        p.getColor(),
                        Preference.COLOR.getId(),
                        true,
                        subViews.get(COLOR).getTag() == null ? null : ((DialogListAnswerObject) subViews.get(COLOR).getTag()).getValues(), false, true);
                fName += Preference.COLOR.getSuffix();
                break;
            case R.id.rl_params_doors:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_dors));
                f = createList(Preference.DOORS.getTitle(getActivity()),
                        p.getDoors(),
                        Preference.DOORS.getId(),
                        false,
                        subViews.get(DOORS).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(DOORS).getTag()).getValue()), false, true);
                fName += Preference.DOORS.getSuffix();
                break;
            case R.id.rl_params_seats:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_seats));
                f = createList(Preference.SEATS.getTitle(getActivity()),
                        p.getSeats(),
                        Preference.SEATS.getId(),
                        false,
                        subViews.get(SEATS).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(SEATS).getTag()).getValue()), false, true);
                fName += Preference.SEATS.getSuffix();
                break;
            case R.id.rl_params_acc:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_accessory));
                f = createList(Preference.ACCESSORY.getTitle(getActivity()),
                        p.getExtras(),
                        Preference.ACCESSORY.getId(),
                        true,
                        subViews.get(ACC).getTag() == null ? null : ((DialogListAnswerObject) subViews.get(ACC).getTag()).getValues(), false, true);
                fName += Preference.ACCESSORY.getSuffix();
                break;
            case R.id.rl_params_ic:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_ic));
                f = createList(Preference.INT_TYPE.getTitle(getActivity()),
                        p.getInterior_type(),
                        Preference.INT_TYPE.getId(),
                        true,
                        subViews.get(INT_TYPE).getTag() == null ? null : ((DialogListAnswerObject) subViews.get(INT_TYPE).getTag()).getValues(), false, true);
                fName += Preference.INT_TYPE.getSuffix();
                break;
            case R.id.rl_params_ci:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_ci));
                f = createList(Preference.INT_COLOR.getTitle(getActivity()),
                        p.getColor_interior(),
                        Preference.INT_COLOR.getId(),
                        true,
                        subViews.get(INT_COLOR).getTag() == null ? null : ((DialogListAnswerObject) subViews.get(INT_COLOR).getTag()).getValues(), false, true);
                fName += Preference.INT_COLOR.getSuffix();
                break;
            case R.id.rl_params_ancestor:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_ancestors));
                // Ancestors use a from-to dialog fed with separate from and to option lists. The
                // tag is cast directly, so a null tag passes through as no preselection.
                f = createFromTo(
                        Preference.ANCESTORS_FROM.getTitle(getActivity()),
                        p.getAncestors_from(),
                        p.getAncestors_to(),
                        Preference.ANCESTORS_FROM.getId(),
                        (DialogFromToAnswerObject) subViews.get(ANCESTOR).getTag(), false, true);
                fName += Preference.ANCESTORS_FROM.getSuffix();
                break;
            case R.id.rl_params_type:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_age));
                f = createList(Preference.AGETYPE.getTitle(getActivity()),
                        p.getAgetype(),
                        Preference.AGETYPE.getId(),
                        true,
                        subViews.get(TYPE).getTag() == null ? null : ((DialogListAnswerObject) subViews.get(TYPE).getTag()).getValues(), false, true);
                fName += Preference.AGETYPE.getSuffix();
                break;
            case R.id.rl_params_mot:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_mot));
                f = createList(Preference.MOT.getTitle(getActivity()),
                        p.getMot(),
                        Preference.MOT.getId(),
                        false,
                        subViews.get(MOT).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(MOT).getTag()).getValue()), false, true);
                fName += Preference.MOT.getSuffix();
                break;
            case R.id.rl_params_es:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_es));
                f = createList(Preference.EM_STICK.getTitle(getActivity()),
                        p.getEmission_sticker(),
                        Preference.EM_STICK.getId(),
                        false,
                        subViews.get(EM_STICK).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(EM_STICK).getTag()).getValue()), false, true);
                fName += Preference.EM_STICK.getSuffix();
                break;
            case R.id.rl_params_co2:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_co2));
                f = createList(Preference.CO2.getTitle(getActivity()),
                        p.getCo2_emission(),
                        Preference.CO2.getId(),
                        false,
                        subViews.get(CO2).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(CO2).getTag()).getValue()), false, true);
                fName += Preference.CO2.getSuffix();
                break;
            case R.id.rl_params_vat:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_vatable));
                f = createList(Preference.VAT.getTitle(getActivity()),
                        p.getVatable(),
                        Preference.VAT.getId(),
                        false,
                        subViews.get(VAT).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(VAT).getTag()).getValue()), false, true);
                fName += Preference.VAT.getSuffix();
                break;
            case R.id.rl_params_prd_class:
                mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_extras_prd_class));
                f = createList(Preference.PRD_CLASS.getTitle(getActivity()),
                        p.getPrediction_class(),
                        Preference.PRD_CLASS.getId(),
                        false,
                        subViews.get(PRD_CLASS).getTag() == null ? null : Arrays.asList(((DialogSingleAnswerObject) subViews.get(PRD_CLASS).getTag()).getValue()), false, true);
                fName += Preference.PRD_CLASS.getSuffix();
                break;
        }
        // f stays null for an id not covered by the switch, and then nothing is shown.
        if (f != null) f.show(fm, fName);
    }

    /**
     * Labels go back to the "all" text and the default color, and tags to null, so reopened
     * dialogs start without preselection. isMainSearchEmpty becomes true because the loop below
     * removes every Preference entry, main-search ones included.
     */
    @OnClick(R.id.btn_reset)
    public void clearSearch() {
        isMainSearchEmpty = true;
        int def_color = getResources().getColor(R.color.nd_text_default);
        for (View v : subViews) {
            ((TextView) v).setText(R.string.txt_label_all);
            ((TextView) v).setTextColor(def_color);
            v.setTag(null);
        }
        mBtnReset.setVisibility(View.GONE);

        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        SharedPreferences.Editor e = sp.edit();
        // Iterates over every Preference constant, so entries such as location, brand and price
        // are removed as well as the extras.
        for (Preference p : Preference.values()) e.remove(p.name());
        // commit writes synchronously, so the entries are gone before this method returns and the
        // next loadFromPref restores nothing.
        e.commit();
    }

    /**
     * True only when every sub-label's text equals the "all" string. Once one label differs,
     * allEmpty stays false for the rest of the loop, because the first condition then fails.
     */
    private boolean checkEmpty() {
        boolean allEmpty = true;
        for (View v : subViews)
            if (allEmpty && TextUtils.equals(((TextView) v).getText(), getString(R.string.txt_label_all))) allEmpty = true;
            else allEmpty = false;
        return allEmpty;
    }

    @Override
    public void onFinishDialog(DialogAnswerObject obj) {
        // A null answer is ignored, leaving label, tag and preferences unchanged.
        if (obj != null) {
            setSubText(subViews.get(obj.id), obj.getTextRepresentation(), false);
            // The stored answer is what onClick reads to preselect this row's dialog next time.
            subViews.get(obj.id).setTag(obj);
            SharedPreferences.Editor edit = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences().edit();

            // The cast to a list or single answer must match the dialog kind that onClick created
            // for the row. Otherwise a ClassCastException is thrown before any preference is
            // written.
            switch (obj.id) {
                case COLOR:
                    updateListPref((DialogListAnswerObject) obj, Preference.COLOR_KEY, Preference.COLOR, edit);
                    break;
                case DOORS:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.DOORS_KEY, Preference.DOORS, edit);
                    break;
                case SEATS:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.SEATS_KEY, Preference.SEATS, edit);
                    break;
                case ACC:
                    updateListPref((DialogListAnswerObject) obj, Preference.ACCESSORY_KEY, Preference.ACCESSORY, edit);
                    break;
                case INT_TYPE:
                    updateListPref((DialogListAnswerObject) obj, Preference.INT_TYPE_KEY, Preference.INT_TYPE, edit);
                    break;
                case INT_COLOR:
                    updateListPref((DialogListAnswerObject) obj, Preference.INT_COLOR_KEY, Preference.INT_COLOR, edit);
                    break;
                case ANCESTOR:
                    updatePref(obj, Preference.ANCESTORS_FROM, Preference.ANCESTORS_TO, edit);
                    break;
                case TYPE:
                    updateListPref((DialogListAnswerObject) obj, Preference.AGETYPE_KEY, Preference.AGETYPE, edit);
                    break;
                case MOT:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.MOT_KEY, Preference.MOT, edit);
                    break;
                case EM_STICK:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.EM_STICK_KEY, Preference.EM_STICK, edit);
                    break;
                case CO2:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.CO2_KEY, Preference.CO2, edit);
                    break;
                case VAT:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.VAT_KEY, Preference.VAT, edit);
                    break;
                case PRD_CLASS:
                    updateSinglePref((DialogSingleAnswerObject) obj, Preference.PRD_CLASS_KEY, Preference.PRD_CLASS, edit);
                    break;
            }
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // new values for a search started right after.
            edit.apply();

            // As in loadFromPref, both the main search and the labels decide.
            mBtnReset.setVisibility(isMainSearchEmpty && checkEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds the Search from stored preferences only, not from the labels. It loops over all
     * Preference values, skips those whose getKey() is empty, and maps each handled value to a
     * Search field, reporting it to analytics. Values with no case in the switch add nothing. The
     * result goes to the host together with a null SavedSearch.
     */
    @OnClick(R.id.btn_search)
    public void performSearch() {
        mAnalyticListener.sendUiClickedAnalytics(getString(R.string.analytics_event_search_btn));
        // The Adjust event token is read from string resources.
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_search)));

        Search s = new Search();
        SharedPreferences sp = ((PkwApplication) getActivity().getApplication()).getDefaultSharedPreferences();
        for (Preference p : Preference.values()) {
            if (TextUtils.isEmpty(p.getKey())) continue;

            switch (p) {
                case LOCATION:
                    String l = getStringFromPrefs(sp, p);
                    if (l != null) {
                        // Digits-only text counts as a zip code and anything else as a city.
                        // "10115" loses every character to replaceAll and goes to zip; "Berlin"
                        // keeps its letters and goes to city.
                        if (l.replaceAll("[0-9]", "").length() == 0) {
                            s.setLocation_zip(l);
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location), s.getLocation_zip());
                        } else {
                            s.setLocation_city(l);
                            mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location_city), s.getLocation_city());
                        }
                        // The radius is stored as an int, with -1 meaning unset: -1 becomes null
                        // and 25 becomes "25". It is only read when a location is stored.
                        s.setLocation_radius(sp.getInt(Preference.LOCATION_RADIUS.name(), -1) == -1 ? null: "" + sp.getInt(Preference.LOCATION_RADIUS.name(), -1));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_location_radius), s.getLocation_radius());
                    } break;
                case BRAND:
                    // When a BRAND entry exists, the BRAND_KEY value is sent as the model;
                    // otherwise the same BRAND_KEY value is sent as the brand.
                    if (sp.contains(Preference.BRAND.name())) {
                        s.setModel(getStringFromPrefs(sp, Preference.BRAND_KEY));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_model), s.getModel());
                    } else {
                        s.setBrand(getStringFromPrefs(sp, Preference.BRAND_KEY));
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_brand), s.getBrand());
                    } break;
                case MODEL_VARIANT_KEY:
                    s.setText_variant(getStringFromPrefs(sp, Preference.MODEL_VARIANT_KEY));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_model), s.getText_variant());
                    break;
                case BODY_KEY:
                    // Multi-choice values are stored as a string set and joined by
                    // StringUtils.getStringFromArray; a missing set gives a null array.
                    s.setBodytype(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_body), s.getBodytype());
                    break;
                case AGETYPE_KEY:
                    s.setAgetype(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_age), s.getAgetype());
                    break;
                case FUEL_TYPE_KEY:
                    s.setFueltype(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_fuel), s.getFueltype());
                    break;
                case GEAR_KEY:
                    s.setGeartype(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_gear), s.getGeartype());
                    break;
                case KM_FROM:
                    s.setMileage_from(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_km_from), s.getMileage_from());
                    break;
                case KM_TO:
                    s.setMileage_to(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_km_to), s.getMileage_to());
                    break;
                case SEATS_KEY:
                    String tmp = getStringFromPrefs(sp, p);
                    // Seats are stored as "from-to", with "*" for an open end. "2-5" gives from 2
                    // and to 5, and "*-5" gives from null and to 5. A value that does not split
                    // into exactly two parts, such as "5", sets neither bound.
                    if (tmp != null && tmp.split("-").length == 2) {
                        s.setSeats_from(TextUtils.equals(tmp.split("-")[0], "*") ? null : tmp.split("-")[0]);
                        s.setSeats_to(TextUtils.equals(tmp.split("-")[1], "*") ? null : tmp.split("-")[1]);
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_seats_from), s.getSeats_from());
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_seats_to), s.getSeats_to());
                    } break;
                case PRICE_FROM:
                    s.setPrice_from(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_price_from), s.getPrice_from());
                    break;
                case PRICE_TO:
                    s.setPrice_to(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_price_to), s.getPrice_to());
                    break;
                case ANCESTORS_FROM:
                    s.setAncestors_from(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ancestors_from), s.getAncestors_from());
                    break;
                case ANCESTORS_TO:
                    s.setAncestors_to(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ancestors_to), s.getAncestors_to());
                    break;
                case DOORS_KEY:
                    // Same from-to parsing as seats. tmp is reused from the SEATS_KEY case because
                    // all cases share one switch scope.
                    tmp = getStringFromPrefs(sp, p);
                    if (tmp != null && tmp.split("-").length == 2) {
                        s.setDoors_from(TextUtils.equals(tmp.split("-")[0], "*") ? null : tmp.split("-")[0]);
                        s.setDoors_to(TextUtils.equals(tmp.split("-")[1], "*") ? null : tmp.split("-")[1]);
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_doors_from), s.getDoors_from());
                        mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_doors_to), s.getDoors_to());
                    } break;
                case ACCESSORY_KEY:
                    s.setExtras(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    // Analytics is only sent when the joined value is non-null; the color case
                    // does the same.
                    if (s.getExtras() != null) mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_accessory), s.getExtras());
                    break;
                case REGISTRATION_FROM:
                    s.setInitial_registration_from(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_reg_from), s.getInitial_registration_from());
                    break;
                case REGISTRATION_TO:
                    s.setInitial_registration_to(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_reg_to), s.getInitial_registration_to());
                    break;
                case COLOR_KEY:
                    s.setColor(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    if (s.getColor() != null) mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_color), s.getColor());
                    break;
                case POWER_FROM:
                    s.setPower_from(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_power_from), s.getPower_from());
                    break;
                case POWER_TO:
                    s.setPower_to(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_power_to), s.getPower_to());
                    break;
                case MOT_KEY:
                    s.setMot(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_mot), s.getMot());
                    break;
                case INT_COLOR_KEY:
                    s.setColor_interior(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ci), s.getColor_interior());
                    break;
                case INT_TYPE_KEY:
                    s.setInterior_type(StringUtils.getStringFromArray(getStringArrayFromPrefs(sp, p)));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_ic), s.getInterior_type());
                    break;
                case EM_STICK_KEY:
                    s.setEmission_sticker(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_es), s.getEmission_sticker());
                    break;
                case CO2_KEY:
                    s.setCo2_emission(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_co2), s.getCo2_emission());
                    break;
                case VAT_KEY:
                    s.setVatable(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_vatable), s.getVatable());
                    break;
                case PRD_CLASS_KEY:
                    s.setPrediction_class(getStringFromPrefs(sp, p));
                    mAnalyticListener.sendSearchParamsAnalytics(getString(R.string.analytics_search_param_prd_class), s.getPrediction_class());
                    break;
            }
        }
        // When the fragment is detached, the built Search is dropped and no result screen opens.
        if (mListener != null) mListener.openResultFragment(s, null);
    }

    /**
     * Returns only the part before the first ";": "a;b" gives "a", and a value without ";" comes
     * back whole. A missing entry gives null.
     */
    private String getStringFromPrefs(SharedPreferences sp, Preference preferences) {
        String s = sp.getString(preferences.name(), null);
        return s != null ? s.split(";")[0] : null;
    }

    /**
     * Copies the stored set into an array in the set's iteration order, or returns null when the
     * entry is missing.
     */
    private String[] getStringArrayFromPrefs(SharedPreferences sp, Preference preference) {
        Set<String> s = sp.getStringSet(preference.name(), null);
        return s != null ? s.toArray(new String[s.size()]) : null;
    }

    /**
     * Implemented by the hosting activity. performSearch passes the built Search and a null
     * SavedSearch.
     */
    public interface OnFragmentInteractionListener {
        void openResultFragment(Search s, SavedSearch ss);
    }
}
