/*
 * Shows a dialog with a single text field, prefilled from the passed location object, and returns
 * the typed text to the hosting activity. newInstance stores the DialogLocationCreationObject in
 * the arguments. onCreateView reads it back, fills the field, focuses it and asks for the soft
 * keyboard. OK builds a DialogLocationAnswerObject with the object's id and the trimmed text, or
 * null when the field is empty, and sends it to the activity if the activity implements
 * DialogListener. Cancel closes the dialog without sending an answer.
 */
package de.evvono.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogLocationAnswerObject;
import de.evvono.fragment.object.DialogLocationCreationObject;

public class ModelVariantDialogFragment extends DialogFragment {

    @BindView(R.id.edt_from)
    EditText mEdtFrom;

    DialogLocationCreationObject args;

    private Unbinder unbinder;

    public static ModelVariantDialogFragment newInstance(DialogLocationCreationObject obj) {
        ModelVariantDialogFragment frag = new ModelVariantDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS", obj);

        frag.setArguments(args);

        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_model_variant, container);

        unbinder = ButterKnife.bind(this, result);

        if (getArguments() != null) {
            args = getArguments().getParcelable("ARGS");
        }

        if (args != null) {
            // A null or empty location leaves the field as inflated.
            if (!TextUtils.isEmpty(args.getLocation())) {
                mEdtFrom.setText(args.getLocation());
            }
        }

        // The field takes focus before the keyboard is toggled, so typing goes into it.
        mEdtFrom.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);


        return result;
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
            // Stretches the window to full width while its height follows the content. This is
            // done in onStart because the dialog window exists by then.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        // Uses cancel rather than dismiss, so the dialog's cancel callbacks run. No answer object
        // is sent.
        getDialog().cancel();
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        String from_str = mEdtFrom.getText().toString();

        Activity act = getActivity();

        // Example: "  abc " is sent as "abc" and an empty field as null. A field holding only
        // spaces is not empty to TextUtils.isEmpty, so it is sent as "". The dialog is dismissed
        // only inside this branch.
        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(
                    new DialogLocationAnswerObject()
                    .setId(args.getId())
                    .setLocation(!TextUtils.isEmpty(from_str) ? from_str.trim() : null)
            );
            getDialog().dismiss();
        }
    }

}
