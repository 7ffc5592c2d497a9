/*
 * Lets the user pick a from value and a to value on two NumberPickers, each filled with the
 * display strings of the creation object's valid values plus an extra "Beliebig" entry that stands
 * for no selection. The creation object arrives as a parcelable argument and is read in
 * onCreateView, which also restores the preselected strings. While the user scrolls, onValueChange
 * keeps the two picker positions in order and mirrors the chosen text into the two EditTexts. OK
 * maps each chosen string back to its first matching key and passes ids and strings to the host
 * activity if it is a DialogListener.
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
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogFromToAnswerObject;
import de.evvono.fragment.object.DialogFromToCreationObject;

import java.util.ArrayList;
import java.util.List;

public class FromToDialogFragment extends DialogFragment implements NumberPicker.OnValueChangeListener {
    private Unbinder unbinder;
    /**
     * Null when no arguments were given; onCreateView then leaves every view as inflated.
     */
    DialogFromToCreationObject args;
    /**
     * When true, both pickers put "Beliebig" at index 0; when false, only the from picker does and
     * the to picker puts it last, at its max value.
     */
    boolean startFomEndPickerTo = false;
    /**
     * With startFomEndPickerTo false, from index i and to index i-1 show the same list position
     * because of from's leading "Beliebig". When this flag is true, the clamping allows those
     * equal positions; otherwise to must stay at least one position later.
     */
    boolean approvedSameVal = false;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.swt_optional)
    Switch mSwtOptional;

    @BindView(R.id.edt_from)
    EditText mEdtFrom;

    @BindView(R.id.edt_to)
    EditText mEdtTo;

    @BindView(R.id.np_from)
    NumberPicker mNpFrom;

    @BindView(R.id.np_to)
    NumberPicker mNpTo;

    public static FromToDialogFragment newInstance(DialogFromToCreationObject obj) {
        FromToDialogFragment frag = new FromToDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS", obj);
        // The creation object travels in the arguments bundle so that it survives re-creation of
        // the fragment.
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Stretches the dialog window to full width and content height once it exists;
            // getDialog is null when the fragment is not shown as a dialog.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_from_to, container);
        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            args = (DialogFromToCreationObject) getArguments().getParcelable("ARGS");
        }

        if (args != null) {
            startFomEndPickerTo = args.getShouldStartFomEndPickerTo();
            approvedSameVal = args.isSameValApproved();
            mTxtTitle.setText(args.getTitle());
            // Only the map's values, in its iteration order, become picker entries; okayDialog
            // later recovers the keys by matching these strings.
            List<String> list_from = new ArrayList<>(args.getValuesFrom().getValid_values().values());
            List<String> list_to = new ArrayList<>(args.getValuesTo().getValid_values().values());
            setupPicker(mNpFrom, list_from, true);
            setupPicker(mNpTo, list_to, false);

            // Sets the default to selection, "Beliebig" at the end, when not in start-from-end
            // mode; the preselection below may replace it.
            initSetup();

            if (args.getFrom() != null) {
                // The +1 skips the leading "Beliebig", so the third value lands on index 3. A
                // string missing from the list gives indexOf -1, which puts the picker on 0,
                // "Beliebig".
                mNpFrom.setValue(list_from.indexOf(args.getFrom()) + 1);
            }

            if (args.getTo() != null) {
                if (startFomEndPickerTo) {
                    mNpTo.setValue(list_to.indexOf(args.getTo()) + 1);
                } else {
                    // Here the to list has no leading entry, so the index is used unchanged; a
                    // missing string keeps "Beliebig" at the max value.
                    mNpTo.setValue(list_to.contains(args.getTo()) ? list_to.indexOf(args.getTo()) : mNpTo.getMaxValue());
                }
            }

            // The switch only appears and gets labels when requested; empty labels keep the
            // layout's defaults.
            if (args.getSwitcher()) {
                mSwtOptional.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(args.getOffLabel())) {
                    mSwtOptional.setTextOff(args.getOffLabel());
                }

                if (!TextUtils.isEmpty(args.getOnLabel())) {
                    mSwtOptional.setTextOn(args.getOnLabel());
                }
            }

            // Shows the start positions in the text fields. Because min is 0, getValue is a direct
            // index into the displayed values.
            mEdtTo.setText(mNpTo.getDisplayedValues()[mNpTo.getValue()]);
            mEdtFrom.setText(mNpFrom.getDisplayedValues()[mNpFrom.getValue()]);
        }
        return view;
    }

    private void initSetup() {
        if (!startFomEndPickerTo) {
            mNpTo.setValue(mNpTo.getMaxValue());
        }
    }


    private void setupPicker(NumberPicker picker, List<String> list, boolean before) {
        // With min 0, a picker value is also an index into the displayed array, which every lookup
        // in this class relies on. For values A and B, from shows Beliebig, A, B (max 2), and to
        // shows A, B, Beliebig unless startFomEndPickerTo is set.
        picker.setMinValue(0);
        List<String> tmp = new ArrayList<>();
        tmp.addAll(list);
        if (before == true || startFomEndPickerTo == true) {
            tmp.add(0, "Beliebig");
        } else {
            tmp.add(tmp.size(), "Beliebig");
        }
        picker.setMaxValue(tmp.size() - 1);
        picker.setDisplayedValues((String[]) tmp.toArray(new String[tmp.size()]));
        // Turns off wrapping, so scrolling stops at the ends instead of jumping from one end to
        // the other.
        picker.setWrapSelectorWheel(false);
        picker.setOnValueChangedListener(this);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        // Closes the dialog without calling the host listener.
        getDialog().cancel();
    }


    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        Activity act = getActivity();
        // A host that is not a DialogListener gets nothing, and the dialog stays open.
        if (act instanceof DialogListener) {
            String from = null;

            // Index min is "Beliebig" and yields a null id. Otherwise the first key, in map
            // iteration order, whose value equals the displayed string wins, so duplicate strings
            // resolve to one key.
            if (mNpFrom.getValue() != mNpFrom.getMinValue()) {
                for (String valid_id: args.getValuesFrom().getValid_values().keySet()) {
                    if (TextUtils.equals(mNpFrom.getDisplayedValues()[mNpFrom.getValue()],
                            args.getValuesFrom().getValid_values().get(valid_id))) {
                        from = valid_id;
                        break;
                    }
                }
            }

            String to = null;
            // The to picker's "Beliebig" sits at max normally and at min in start-from-end mode,
            // so the skip test depends on the mode.
            if ((!startFomEndPickerTo && mNpTo.getValue() != mNpTo.getMaxValue())
                    || (startFomEndPickerTo && mNpTo.getValue() != mNpTo.getMinValue())) {
                for (String valid_id: args.getValuesTo().getValid_values().keySet()) {
                    if (TextUtils.equals(mNpTo.getDisplayedValues()[mNpTo.getValue()],
                            args.getValuesTo().getValid_values().get(valid_id))) {
                        to = valid_id;
                        break;
                    }
                }
            }

            ((DialogListener) act).onFinishDialog(new DialogFromToAnswerObject()
                    .setId(args.getId())
                    .setFrom(from)
                    .setFromValue((from == null) ? null : args.getValuesFrom().getValid_values().get(from))
                    .setTo(to)
                    .setToValue((to == null) ? null : args.getValuesTo().getValid_values().get(to)));

            // The dialog closes only after the host has received the answer.
            getDialog().dismiss();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Example with neither flag set and values A to E: moving from to index 4 (D) while to is
        // at 2 (C) meets 2 <= 3, so to jumps to index 4 (E), one position after D; with
        // approvedSameVal it would go to 3 (D). Moving the to picker adjusts from in the mirror
        // way, pulling it back to just before to's position.
        switch (picker.getId()) {
            case R.id.np_from:
                mEdtFrom.setText(mNpFrom.getDisplayedValues()[newVal]);
                // keep the "to" picker consistent with the new "from" value
                if ((approvedSameVal && mNpTo.getValue() <= newVal - 2)
                        || (!approvedSameVal && !startFomEndPickerTo && mNpTo.getValue() <= newVal - 1)
                        || (startFomEndPickerTo && mNpTo.getValue() >= newVal + 1)) {
                    // The target index depends only on approvedSameVal, in start-from-end mode as
                    // well; the ternary caps it at the to picker's max.
                    if (approvedSameVal) {
                        mNpTo.setValue((mNpTo.getMaxValue() <= newVal - 1) ? mNpTo.getMaxValue() : newVal - 1);
                    } else {
                        mNpTo.setValue((mNpTo.getMaxValue() <= newVal) ? mNpTo.getMaxValue() : newVal);
                    }

                    mEdtTo.setText(mNpTo.getDisplayedValues()[mNpTo.getValue()]);
                }
                break;
            case R.id.np_to:
                mEdtTo.setText(mNpTo.getDisplayedValues()[newVal]);
                if ((approvedSameVal && mNpFrom.getValue() >= newVal + 2)
                        || (!approvedSameVal && !startFomEndPickerTo && mNpFrom.getValue() >= newVal + 1)
                        || (startFomEndPickerTo && mNpFrom.getValue() <= newVal - 1)) {
                    if (approvedSameVal) {
                        // The ternary keeps the new from index at or above the from picker's min.
                        mNpFrom.setValue((mNpFrom.getMinValue() >= newVal + 1) ? mNpFrom.getMinValue() : newVal + 1);
                    } else {
                        mNpFrom.setValue((mNpFrom.getMinValue() >= newVal) ? mNpFrom.getMinValue() : newVal);
                    }

                    mEdtFrom.setText(mNpFrom.getDisplayedValues()[mNpFrom.getValue()]);
                }
                break;
            default:
                break;
        }
        // Re-applies the no-wrap setting after every change, as setupPicker did at the start.
        picker.setWrapSelectorWheel(false);
    }
}
