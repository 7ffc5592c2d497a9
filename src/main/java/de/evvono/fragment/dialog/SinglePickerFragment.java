/*
 * Shows a dialog with a wheel picker over a list of strings and reports the chosen string to the
 * hosting activity. newInstance packs an answer id, a title, the items and a start index into the
 * arguments. onCreateView reads them back and fills the picker. The OK button sends the id and the
 * picked string to the activity if it is a SinglePickerDialogListener.
 */
package de.evvono.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.fragment.listener.SinglePickerDialogListener;

public class SinglePickerFragment extends DialogFragment {

    @BindView(R.id.np_from) NumberPicker mNpFrom;
    @BindView(R.id.txt_title) TextView mTxtTitle;

    private Unbinder unbinder;

    /**
     * Passed back unchanged in onFinishDialog so the activity can tell which picker answered.
     */
    private int answerId;
    private String title;
    private String [] listItems;
    private int selected_index;

    public static SinglePickerFragment newInstance(int answerId, String title, String [] listItems, int selected_index) {
        SinglePickerFragment myFragment = new SinglePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ID", answerId);
        bundle.putString("TITLE", title);
        bundle.putStringArray("ARGS", listItems);
        bundle.putInt("SELECTED", selected_index);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_single_picker, container);
        unbinder = ButterKnife.bind(this, view);

        Bundle b = getArguments();
        if (b != null) {
            answerId = b.getInt("ID");
            title = b.getString("TITLE");
            listItems = b.getStringArray("ARGS");
            selected_index = b.getInt("SELECTED");
        }

        mTxtTitle.setText(title);
        mNpFrom.setMinValue(0);
        // The picker's values are the indexes 0 to length-1, each shown as the matching string;
        // for items {"S","M","L"} the range is 0 to 2.
        mNpFrom.setMaxValue(listItems.length-1);
        mNpFrom.setDisplayedValues(listItems);

        // A value of -1 means no preselection, so the picker keeps its current value.
        if (selected_index != -1)
            mNpFrom.setValue(selected_index);

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        getDialog().cancel();
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        Activity act = getActivity();

        if (act instanceof SinglePickerDialogListener) {
            ((SinglePickerDialogListener) act).onFinishDialog(answerId, listItems[mNpFrom.getValue()]);
            getDialog().dismiss();
        }
    }
}
