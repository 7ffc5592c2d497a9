package de.evvono.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import de.evvono.R;
import de.evvono.api.data.LabelValidValues;
import de.evvono.api.data.Params;
import de.evvono.enums.Preference;
import de.evvono.fragment.dialog.FromToDialogFragment;
import de.evvono.fragment.dialog.ListDialogFragment;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogBrandAnswerObject;
import de.evvono.fragment.object.DialogFromToAnswerObject;
import de.evvono.fragment.object.DialogFromToCreationObject;
import de.evvono.fragment.object.DialogListAnswerObject;
import de.evvono.fragment.object.DialogListCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Base class for fragment with search params.
 */
public class ParamBaseFragment extends BaseFragment {
    /**
     * Null until params.json has been read and parsed with non-empty content; check started before
     * using it.
     */
    public Params p;
    /**
     * Becomes true only when p has been parsed, and nothing in this class sets it back to false.
     */
    public boolean started = false;

    // ================== It's lifecycle ======================

    /**
     * Initialize search engine structures.
     *
     * @param savaInstance saved state, passed to the superclass.
     */
    @Override
    public void onCreate(Bundle savaInstance) {
        super.onCreate(savaInstance);
        // Runs on every onCreate, so params.json is read and parsed again for each new instance,
        // including after a state restore.
        firstTimeInit();
    }

    // ================ Utility ===============================

    /**
     * Initialize search engine settings, stored in {@code assets/params.json}.
     */
    private void firstTimeInit() {
        InputStream is = null;
        String json = null;
        try {
            is = getActivity().getAssets().open("params.json");
            // The buffer is sized from available() and filled by a single read before being turned
            // into a string.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (IOException e) {
            Timber.e(e, "Exception during init");
              if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    Timber.e(e1, "Exception during init");
                }
            }
        }

        // An empty or unreadable file leaves p null and started false.
        if (!TextUtils.isEmpty(json)) {
            p = new Gson().fromJson(json, Params.class);
            started = true;
        }
    }

    /**
     * Initialize UI with searching params, caught from settings.
     *
     * @param sp       repository of settings
     * @param prefKey  key of param.
     * @param prefVal  value of param.
     * @param tv       {@code TextView} that would be render param's value.
     * @param hide_unused flag whether to hide the UI element if the param is not filled.
     */
    protected void restoreList(SharedPreferences sp, Preference prefKey, Preference prefVal, TextView tv,
            boolean hide_unused) {

        DialogListAnswerObject obj = new DialogListAnswerObject();
        // getStringSet is called twice, once to test and once to copy. Copying into a new list
        // means the stored set is never modified through obj. A missing key leaves that side of
        // obj at its default.
        if (null != sp.getStringSet(prefKey.name(), null)) {
            obj.setKeys(new ArrayList<>(sp.getStringSet(prefKey.name(), null)));
        }
        if (null != sp.getStringSet(prefVal.name(), null)) {
            obj.setValues(new ArrayList<>(sp.getStringSet(prefVal.name(), null)));
        }
        // Render first, then keep obj as the tag so the current choice travels with the view and
        // can be handed to the next dialog.
        setSubText(tv, obj.getTextRepresentation(), hide_unused);
        tv.setTag(obj);
    }

    /**
     * Initialize UI with searching params, caught from settings.
     *
     * @param sp       repository of settings
     * @param prefKey  key of param.
     * @param prefVal  value of param.
     * @param tv       {@code TextView} that would be render param's value.
     * @param hide_unused flag whether to hide the UI element if the param is not filled.
     */
    protected void restoreSingle(SharedPreferences sp, Preference prefKey, Preference prefVal, TextView tv,
            boolean hide_unused) {

        DialogSingleAnswerObject obj = new DialogSingleAnswerObject();
        // A missing key or value leaves that field of obj untouched; an empty object renders as
        // "All" or hides the row.
        if (null != sp.getString(prefKey.name(), null)) {
            obj.setKey(sp.getString(prefKey.name(), null));
        }
        if (null != sp.getString(prefVal.name(), null)) {
            obj.setValue(sp.getString(prefVal.name(), null));
        }
        setSubText(tv, obj.getTextRepresentation(), hide_unused);
        tv.setTag(obj);
    }

    /**
     *Render value of settings param to {@code fieldView}.
     * @param fieldView   some {@code TextView} in UI.
     * @param text        value to render.
     * @param hide_unused flag whether to hide the parent of {@code fieldView} if param is not filled,
     *                    or display "All", if param is not identified.
     */
    protected void setSubText(View fieldView, String text, boolean hide_unused) {
        // Views other than TextView are ignored. Four cases: shown and empty gives "All" in the
        // default colour; shown and filled gives the text in brand red; hidden and empty hides the
        // parent; hidden and filled gives the text in the default colour.
        if (fieldView instanceof TextView) {
            TextView tv = (TextView) fieldView;
            if (!hide_unused) {
                if (TextUtils.isEmpty(text)) {
                    tv.setText(getResources().getString(R.string.txt_label_all));
                    tv.setTextColor(getResources().getColor(R.color.nd_text_default));
                } else {
                    tv.setText(text);
                    tv.setTextColor(getResources().getColor(R.color.brand_red));
                }
            } else {
                // Only the parent is hidden here, and nothing in this method makes it visible
                // again.
                if (TextUtils.isEmpty(text)) {
                    ((View) fieldView.getParent()).setVisibility(View.GONE);
                } else {
                    tv.setText(text);
                    tv.setTextColor(getResources().getColor(R.color.nd_text_default));
                }
            }
        }
    }

    /**
     * Initialize UI with searching params, caught from settings.
     *  @param sp       repository of settings
     * @param prefFrom key of param, that represents left bound of settings boundaries.
     * @param prefTo   key of param, that represents right bound of settings boundaries.
     * @param tv       {@code TextView} that would be render param's value.
     * @param split    delimiter for pair key:value.
     * @param hide_unused flag whether to hide the UI element if the param is not filled.
     */
    protected void restoreFromTo(SharedPreferences sp, Preference prefFrom, Preference prefTo, TextView tv,
            String split, boolean hide_unused) {

        DialogFromToAnswerObject obj = new DialogFromToAnswerObject();
        String from, to;
        from = sp.getString(prefFrom.name(), null);
        // Stored values have the form "key<split>value", as written by updatePref with ";". For
        // example "3;3000" gives from "3" and fromValue "3000". split is a regular expression for
        // String.split but a plain substring for contains, so both only agree for separators
        // without regex meaning. Values without the separator are ignored.
        if (null != from && from.contains(split)) {
            obj.setFrom(from.split(split)[0]).setFromValue(from.split(split)[1]);
        }

        to = sp.getString(prefTo.name(), null);
        if (null != to && to.contains(split)) {
            obj.setTo(to.split(split)[0]).setToValue(to.split(split)[1]);
        }

        setSubText(tv, obj.getTextRepresentation(), hide_unused);
        tv.setTag(obj);
    }

    /**
     * Initialize UI with searching params, caught from settings.
     *
     * @param sp       repository of settings
     * @param tv       {@code TextView} that would be render param's value.
     * @param hide_unused flag whether to hide the UI element if the param is not filled.
     */
    protected void restoreBrand(SharedPreferences sp, TextView tv, boolean hide_unused) {
        DialogBrandAnswerObject obj = new DialogBrandAnswerObject();
        // The model flag is raised only when a BRAND entry exists, which mirrors updateBrand
        // removing BRAND for non-model answers.
        if (null != sp.getString(Preference.BRAND.name(), null)) {
            obj.setModel(true);
            obj.setBrand(sp.getString(Preference.BRAND.name(), null));
        }
        if (null != sp.getString(Preference.BRAND_KEY.name(), null)) {
            obj.setKey(sp.getString(Preference.BRAND_KEY.name(), null));
        }
        if (null != sp.getString(Preference.BRAND_VALUE.name(), null)) {
            obj.setValue(sp.getString(Preference.BRAND_VALUE.name(), null));
        }
        setSubText(tv, obj.getTextRepresentation(), hide_unused);
        tv.setTag(obj);
    }

    /**
     * Factory method that creates fragment, responsible to render pair of values (from-to).
     *
     * @param title             text that would be rendered like dialog title.
     * @param values_from       entries of first ("from") picker.
     * @param values_to         entries of second ("to") picker.
     * @param id                id of dialog.
     * @param obj               answer, caught from dialog.
     * @param startFomEndPickerTo flag whether the "to" picker should start from its end.
     *@param approvedSameVal  flag whether "from" and "to" value could be same.
     * @return created {@code FromToDialogFragment}. @see FromToDialogFragment.
     * @see FromToDialogFragment
     */
    protected FromToDialogFragment createFromTo(String title, LabelValidValues values_from,
            LabelValidValues values_to, int id, DialogFromToAnswerObject obj,
            boolean startFomEndPickerTo, boolean approvedSameVal) {

        // A null obj opens the dialog with no preset "from" or "to" value.
        return FromToDialogFragment.newInstance(new DialogFromToCreationObject()
                .setTitle(title)
                .setValuesFrom(values_from)
                .setValuesTo(values_to)
                .setId(id)
                .setFrom((null != obj && obj instanceof DialogFromToAnswerObject)
                        ? ((DialogFromToAnswerObject) obj).getFromValue() : null)
                .setTo((null != obj && obj instanceof DialogFromToAnswerObject)
                        ? ((DialogFromToAnswerObject) obj).getToValue() : null)
                .setShouldStartFomEndPickerTo(startFomEndPickerTo)
                .setSameValUsing(approvedSameVal));
    }

    /**
     * Factory method that creates fragment, responsible to render values except pairs (not from-to).
     *
     * @param title        text that would be rendered like dialog title.
     * @param values       entries of picker.
     * @param id           id of dialog.
     * @param is_multi     flag wheter dialog has checkboxes, what is it's type.
     * @return created {@code ListDialogFragment}. @see ListDialogFragment.
     * @see ListDialogFragment
     */
    protected ListDialogFragment createList(String title, LabelValidValues values, int id,
            boolean is_multi) {
        // This overload passes no preselection and no sorting or first-item flags.
        return ListDialogFragment
                .newInstance(new DialogListCreationObject().setTitle(title)
                        .setValidValues(values).setMulti(is_multi).setId(id));
    }

    /**
     * Factory method that creates fragment, responsible to render values except pairs (not from-to).
     *
     * @param title        text that would be rendered like dialog title.
     * @param values       entries of picker.
     * @param id           id of dialog.
     * @param is_multi     flag wheter dialog has checkboxes, what is it's type.
     * @param selected     already chosen entries.
     * @param need_to_sorted flag whether entries need to be sorted.
     * @param need_first_item  flag whether first item need to be included into dialog.
     * @return created {@code ListDialogFragment}. @see ListDialogFragment.
     * @see ListDialogFragment
     */
    protected ListDialogFragment createList(String title, LabelValidValues values, int id,
            boolean is_multi, List<String> selected, boolean need_to_sorted,
            boolean need_first_item) {

        return ListDialogFragment.newInstance(new DialogListCreationObject().setTitle(title)
                .setValidValues(values).setSelected(selected)
                .setMulti(is_multi).setId(id), need_to_sorted, need_first_item);
    }

    /**
     * Updates settings via obtained collection of pairs.
     *  @param obj    object with params, obtained from the list dialog.
     * @param prefKey key of param in settings.
     * @param prefVal value of param in settings.
     * @param edit curretn editor of settings, reconstructed via chosen params.
     */
    protected void updateListPref(DialogListAnswerObject obj, Preference prefKey,
            Preference prefVal, SharedPreferences.Editor edit) {

        // An empty answer removes both entries, so restoreList later finds nothing and shows "All"
        // or hides the row.
        if (obj.isEmpty()) {
            edit.remove(prefKey.name());
            edit.remove(prefVal.name());
        } else {
            // Keys and values are stored as separate sets, so duplicates collapse.
            Set<String> k = new HashSet<>();
            k.addAll(obj.getKeys());
            edit.putStringSet(prefKey.name(), k);

            Set<String> v = new HashSet<>();
            v.addAll(obj.getValues());
            edit.putStringSet(prefVal.name(), v);
        }
    }

    /**
     * Updates settings via values obtained from dialog.
     *  @param obj    object with params, obtained from the from-to dialog.
     * @param prefKey key of the "from" param in settings.
     * @param prefVal key of the "to" param in settings.
     * @param edit current editor of settings, reconstructed via chosen params.
     */
    protected void updatePref(DialogAnswerObject obj, Preference prefKey,
            Preference prefVal, SharedPreferences.Editor edit) {

        // obj must be a DialogFromToAnswerObject, or the cast throws ClassCastException. Each
        // bound is written as "key;value", the format restoreFromTo splits. An empty value removes
        // the entry instead.
        if (!TextUtils.isEmpty(((DialogFromToAnswerObject) obj).getFromValue())) {
            edit.putString(prefKey.name(),
                    ((DialogFromToAnswerObject) obj).getFrom() + ";" + ((DialogFromToAnswerObject) obj)
                            .getFromValue());
        } else {
            edit.remove(prefKey.name());
        }

        if (!TextUtils.isEmpty(((DialogFromToAnswerObject) obj).getToValue())) {
            edit.putString(prefVal.name(),
                    ((DialogFromToAnswerObject) obj).getTo() + ";" + ((DialogFromToAnswerObject) obj)
                            .getToValue());
        } else {
            edit.remove(prefVal.name());
        }
    }

    /**
     * Updates settings via values obtained from dialog.
     *
     * @param obj    object with params, obtained from the brand dialog.
     * @param edit current editor of settings, reconstructed via chosen params.
     */
    protected void updateBrand(DialogBrandAnswerObject obj, SharedPreferences.Editor edit) {
        // An empty answer removes all three brand entries.
        if (obj.isEmpty()) {
            edit.remove(Preference.BRAND.name());
            edit.remove(Preference.BRAND_KEY.name());
            edit.remove(Preference.BRAND_VALUE.name());
        } else {
            // BRAND is kept only for model answers, so restoreBrand sets the model flag only then.
            if (obj.getModel()) {
                edit.putString(Preference.BRAND.name(), obj.getBrand());
            } else {
                edit.remove(Preference.BRAND.name());
            }
            edit.putString(Preference.BRAND_KEY.name(), obj.getKey());
            edit.putString(Preference.BRAND_VALUE.name(), obj.getValue());
        }
    }

    /**
     * Updates settings via values obtained from dialog.
     *
     * @param obj    object with params, obtained from the single-choice dialog.
     * @param prefKey key of param in settings.
     * @param prefVal value of param in settings.
     * @param edit current editor of settings, reconstructed via chosen params.
     */
    protected void updateSinglePref(DialogSingleAnswerObject obj, Preference prefKey,
            Preference prefVal, SharedPreferences.Editor edit) {

        if (obj.isEmpty()) {
            edit.remove(prefKey.name());
            edit.remove(prefVal.name());
        } else {
            // The value slot receives the text representation, not a separate value; restoreSingle
            // reads it back through setValue.
            edit.putString(prefKey.name(), obj.getKey());
            edit.putString(prefVal.name(), obj.getTextRepresentation());
        }
    }
}
