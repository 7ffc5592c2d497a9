/*
 * Shows a titled list of values in a dialog, with single or multiple choice, and reports the
 * chosen values and their map keys to the hosting activity. The values come from the creation
 * object in the arguments bundle. onCreateView reads those arguments first, then setupListView
 * builds the adapter and checks any preselected rows. Clicks update selectedItems, single and
 * nothing_selected, and the OK handler turns them into an answer object. An optional fixed first
 * row stands for no selection: choosing it clears the others, and the answer then carries only the
 * id.
 */
package de.evvono.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.commonsware.cwac.merge.MergeAdapter;

import de.evvono.R;
import de.evvono.adapter.StableArrayAdapter;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogListAnswerObject;
import de.evvono.fragment.object.DialogListCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class ListDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.listView) ListView mListView;
    @BindView(R.id.txt_title) TextView mTxtTitle;

    DialogListCreationObject creationObject;
    /**
     * Display values chosen in multi-choice mode, in click order; onItemClick keeps this in step
     * with the list's checked rows.
     */
    public List<String> selectedItems = new LinkedList<>();
    /**
     * Value chosen in single-choice mode; null means no real value is chosen.
     */
    public String single;

    /**
     * Defaults to true and is overwritten from the arguments in onCreateView; when true, the
     * values are sorted before display.
     */
    private boolean need_to_sorted = true;
    /**
     * Stays true until a real value is chosen or a preselection is given; while true, okayDialog
     * sends an answer that holds only the id.
     */
    private boolean nothing_selected = true;

    /**
     * When true, list position 0 is the fixed row that means no selection, and onItemClick treats
     * clicks on position 0 specially.
     */
    private boolean need_first_item = true;

    public ListDialogFragment() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Puts no flags in the bundle, so onCreateView's fallbacks turn both sorting and the fixed
     * first row on.
     */
    public static ListDialogFragment newInstance(DialogListCreationObject obj) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS", obj);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores both flags under the keys that onCreateView reads back.
     */
    public static ListDialogFragment newInstance(DialogListCreationObject obj, boolean need_to_sorted, boolean need_first_item) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS", obj);
        bundle.putBoolean("should_be_sorted", need_to_sorted);
        bundle.putBoolean("need_first_item", need_first_item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container);
        unbinder = ButterKnife.bind(this, view);

        // Arguments must be read before setupListView, which depends on creationObject and both
        // flags.
        if (getArguments() != null) {
            creationObject = getArguments().getParcelable("ARGS");
            need_to_sorted = getArguments().getBoolean("should_be_sorted", true);
            need_first_item = getArguments().getBoolean("need_first_item", true);
        }

        setupListView(inflater);

        return view;
    }

    private void setupListView(LayoutInflater inflater) {
        if (creationObject != null) {
            mTxtTitle.setText(creationObject.getTitle());
            if (mListView != null) {

                // Copies only the map's values; the keys are dropped here and found again in
                // okayDialog by matching each value.
                List<String> list = new ArrayList<>(creationObject.getValidValues().getValid_values().values());
                // Sorting runs before the fixed row is inserted, so that row stays at index 0.
                // List indexes then match adapter positions, which onItemClick relies on.
                if (need_to_sorted) Collections.sort(list);
                if (need_first_item) list.add(0, "Beliebig");

                MergeAdapter mAdapter = new MergeAdapter();
                // The row layout follows the multi flag, matching the choice mode set below.
                StableArrayAdapter<String> adapter = new StableArrayAdapter<>(
                        getActivity(),
                        creationObject.getMulti() ? R.layout.list_item_multiple_choice : R.layout.list_item_single_choice,
                        list);
                mAdapter.addAdapter(adapter);

                mListView.setAdapter(mAdapter);
                mListView.setVerticalScrollBarEnabled(false);
                mListView.setHorizontalScrollBarEnabled(false);
                mListView.setChoiceMode(creationObject.getMulti() ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);

                // Each preselected value is checked at its index in the built list and recorded,
                // so single ends as the last preselected value. A non-null but empty collection
                // still clears nothing_selected, leaves single null and checks row 0.
                if (creationObject.getSelected() != null) {
                    nothing_selected = false;
                    for (String s : creationObject.getSelected()) {
                        mListView.setItemChecked(list.indexOf(s), true);
                        selectedItems.add(s);
                        single = s;
                    }
                    if (single == null) {
                        mListView.setItemChecked(0, true);
                    }
                } else {
                    // With no preselection, row 0 is checked; it is the fixed row when
                    // need_first_item is true.
                    mListView.setItemChecked(0, true);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields no longer point at this dialog's views.
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window feature must be requested before content is added, so it is set here on the
        // new dialog; the title is shown in mTxtTitle instead.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null)
            return;

        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        // Runs in onStart, when the dialog window exists; it makes the dialog full width with a
        // height that wraps its content.
        getDialog().getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        getDialog().cancel();
    }


    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent.getAdapter() instanceof MergeAdapter) {

            // first item in listview is "all" when need_first_item is set
            if (need_first_item && position == 0) {
                if (creationObject.getMulti()) {
                    selectedItems.clear();
                } else {
                    single = null;
                }
                // Clearing all choices and then rechecking this position leaves only the fixed row
                // checked.
                mListView.clearChoices();
                mListView.setItemChecked(position, true);
                nothing_selected = true;

            } else {

                MergeAdapter adapter = (MergeAdapter) parent.getAdapter();
                Object obj = adapter.getItem(position);

                // just to be sure
                if (obj instanceof String) {
                    nothing_selected = false;
                    if (creationObject.getMulti()) {
                        // Once a real value is clicked, the fixed row loses its check so it never
                        // shows together with real values.
                        if (need_first_item) mListView.setItemChecked(0, false); // set the first item unchecked

                        String s = (String) obj;
                        // The list view has already flipped this row's check, and this toggle
                        // mirrors it: clicking the value twice adds it and then removes it.
                        if (selectedItems.contains(s)) {
                            selectedItems.remove(s);
                        } else {
                            selectedItems.add(s);
                        }

                        // When the last real value is unchecked, row 0 is checked again and the
                        // state returns to nothing selected.
                        if (mListView.getCheckedItemCount() == 0) {
                            mListView.setItemChecked(0, true);
                            nothing_selected = true;
                        }
                    } else {
                        // Only records the value; the list's single choice mode moves the check
                        // mark itself.
                        single = (String) obj;
                    }
                }
            }
        }
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        DialogAnswerObject object;
        if (!nothing_selected) {
            // Maps display values back to keys. Example: with a map of "a" to "Red" and "b" to
            // "Blue" and "Blue" selected, keys becomes ["b"]. Keys follow the map's iteration
            // order, and several keys sharing one value are all added.
            List<String> keys = new ArrayList<>();
            for (String key : creationObject.getValidValues().getValid_values().keySet()) {
                if (creationObject.getMulti()) {
                    for (String value : (List<String>) selectedItems) {
                        if (TextUtils.equals(value, creationObject.getValidValues().getValid_values().get(key))) {
                            keys.add(key);
                        }
                    }
                } else {
                    if (TextUtils.equals(single, creationObject.getValidValues().getValid_values().get(key))) {
                        keys.add(key);
                    }
                }
            }

            // In single mode, the answer takes the first matching key, or null when no key
            // matched.
            object = creationObject.getMulti() ?
                    new DialogListAnswerObject()
                            .setId(creationObject.getId())
                            .setValues((List<String>) selectedItems)
                            .setKeys(keys)
                    :
                    new DialogSingleAnswerObject()
                            .setId(creationObject.getId())
                            .setKey(keys.isEmpty() ? null : keys.get(0))
                            .setValue(single);

        } else {
            // With nothing selected, the answer holds only the id.
            object = creationObject.getMulti() ?
                    new DialogListAnswerObject()
                            .setId(creationObject.getId())
                    :
                    new DialogSingleAnswerObject()
                            .setId(creationObject.getId());
        }

        finishDialogWithResults(object);
    }

    /**
     * The result is delivered and the dialog dismissed only when the host activity implements
     * DialogListener; otherwise the dialog stays open.
     */
    private void finishDialogWithResults(DialogAnswerObject obj) {
        Activity act = getActivity();
        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(obj);
            getDialog().dismiss();
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    public void onClickDone(View v) {
        v.getId();
        Timber.d("CLICKED");
    }
}
