/*
 * Shows a titled list of choices taken from the values of the creation object's valid-value map,
 * and reports what was picked to the hosting activity as one choice or several. newInstance stores
 * the DialogListCreationObject and an optional sort flag. onCreateView reads them and hides OK in
 * single mode, and setupListView fills the list and pre-checks the object's selected values. Item
 * clicks update the shared single, multi and nothing_selected state. In single mode a click
 * answers at once, while multi mode waits for OK. okayDialog maps the chosen values back to their
 * map keys and hands the answer to finishDialogWithResults.
 */
package de.evvono.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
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

public class ProcureDialogFragment extends DialogFragment {

    @BindView(R.id.listView)
    ListView mListView;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * single holds the last chosen value in single mode. multi holds the chosen values in multi
     * mode, in the order they were added.
     */
    public String single;
    public List<String> multi = new LinkedList<>();

    DialogListCreationObject args;

    private Unbinder unbinder;

    /**
     * Stays true for the one-argument newInstance, since onCreateView reads the flag with a true
     * default.
     */
    private boolean need_to_sorted = true;
    /**
     * Becomes false on a preselection or an item click. In multi mode it returns to true when
     * nothing is checked. While it is true, okayDialog sends only the id.
     */
    private boolean nothing_selected = true;

    public static ProcureDialogFragment newInstance(DialogListCreationObject obj) {
        ProcureDialogFragment frag = new ProcureDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS", obj);

        frag.setArguments(args);

        return frag;
    }

    /**
     * Passing false lists the values in the map's own order, with no extra leading entry.
     */
    public static ProcureDialogFragment newInstance(DialogListCreationObject obj, boolean need_to_sorted) {
        ProcureDialogFragment frag = new ProcureDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS", obj);
        args.putBoolean("should_be_sorted", need_to_sorted);

        frag.setArguments(args);

        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_list, container);

        unbinder = ButterKnife.bind(this, result);

        if (getArguments() != null) {
            args = getArguments().getParcelable("ARGS");
            need_to_sorted = getArguments().getBoolean("should_be_sorted", true);
        }

        // Single mode has no OK button, because the item click itself submits.
        if (!args.getMulti()) mBtnOk.setVisibility(View.GONE);

        setupListView(inflater);

        return result;
    }

    private void setupListView(LayoutInflater inflater) {
        if (args != null) {
            mTxtTitle.setText(args.getTitle());

            if (mListView != null) {
                // Only the map's values are shown. okayDialog recovers their keys later by
                // matching values.
                List<String> strings = new ArrayList<>(args.getValidValues().getValid_values().values());

                // Example: values {"b","a"} become ["Beliebig","a","b"]. The extra entry is
                // inserted after sorting, so it stays first.
                if (need_to_sorted) {
                    Collections.sort(strings);
                    strings.add(0, "Beliebig");
                }

                // The StableArrayAdapter is wrapped in a MergeAdapter because onItemClick ignores
                // clicks whose adapter is not a MergeAdapter.
                MergeAdapter mAdapter = new MergeAdapter();
                StableArrayAdapter adapter = new StableArrayAdapter<>(getActivity(),
                        args.getMulti() ? R.layout.list_item_multiple_choice : R.layout.list_item_single_choice_txt,
                        strings);
                mAdapter.addAdapter(adapter);
                mListView.setAdapter(mAdapter);
                mListView.setVerticalScrollBarEnabled(false);
                mListView.setHorizontalScrollBarEnabled(false);

                mListView.setChoiceMode(args.getMulti() ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);

                // Each preselected value is checked at its list position, added to multi and
                // assigned to single, so in single mode the last one wins.
                if (args.getSelected() != null) {
                    nothing_selected = false;
                    for (String select : args.getSelected()) {
                        mListView.setItemChecked(strings.indexOf(select), true);
                        multi.add(select);
                        single = select;
                    }
                }

            }
        }
    }

    @Override
    public void onViewCreated(View input, Bundle savedInstanceState) {
        super.onViewCreated(input, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog i = super.onCreateDialog(savedInstanceState);
        i.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return i;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        getDialog().cancel();
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getAdapter() instanceof MergeAdapter) {
            MergeAdapter adapter = (MergeAdapter) parent.getAdapter();
            Object item = adapter.getItem(position);

            if (item instanceof String ) {
                nothing_selected = false;

                if (args.getMulti()) {
                    String val = (String) item;
                    // Toggling membership keeps multi in step with the list's multiple-choice
                    // check marks.
                    if (multi.contains(val)) {
                        multi.remove(val);
                    } else {
                        multi.add(val);
                    }

                    // Unchecking the last item puts the dialog back to sending an id-only answer.
                    if (mListView.getCheckedItemCount() == 0) nothing_selected = true;

                } else {
                    single = (String) item;
                }
            }

            // In single mode every click on a MergeAdapter list submits immediately.
            if (!args.getMulti()) this.okayDialog();

        }
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {

        DialogAnswerObject answerObject;

        // A key is collected when its value equals a chosen value. Example: map {k1:"a", k2:"b"}
        // with multi ["b"] gives ["k2"], and single "a" gives ["k1"]. Duplicate values make every
        // matching key count.
        if (!nothing_selected) {
            List<String> key_selected = new ArrayList<>();
            for (String key : args.getValidValues().getValid_values().keySet()) {
                if (args.getMulti()) {
                    for (String sel : multi) {
                        if (TextUtils.equals(sel, args.getValidValues().getValid_values().get(key))) {
                            key_selected.add(key);
                        }
                    }
                } else {
                    if (TextUtils.equals(single, args.getValidValues().getValid_values().get(key))) {
                        key_selected.add(key);
                    }
                }
            }

            // Multi mode sends values and keys. Single mode sends the first matching key, or null
            // when no map value equals the choice, together with the chosen value.
            answerObject = args.getMulti()
                    ? new DialogListAnswerObject()
                    .setId(args.getId())
                    .setValues(multi)
                    .setKeys(key_selected)
                    : new DialogSingleAnswerObject()
                    .setId(args.getId())
                    .setKey(key_selected.isEmpty() ? null : key_selected.get(0))
                    .setValue(single);

        } else {
            // Nothing is chosen, so only the id is set, with no values or keys.
            answerObject = args.getMulti()
                    ? new DialogListAnswerObject().setId(args.getId())
                    : new DialogSingleAnswerObject().setId(args.getId());
        }

        finishDialogWithResults(answerObject);
    }

    private void finishDialogWithResults(DialogAnswerObject obj) {
        Activity act = getActivity();
        // The dialog is dismissed only when the activity is a DialogListener, after the answer is
        // delivered.
        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(obj);
            getDialog().dismiss();
        }
    }

}
