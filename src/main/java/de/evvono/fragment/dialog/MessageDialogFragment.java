/*
 * Shows a modal message dialog with a title, a message, an OK button and an optional cancel
 * button, and reports the outcome to the hosting activity. newInstance packs four values into the
 * fragment arguments: the message object, two optional string resource ids for the button labels,
 * and the cancel flag. onCreateView reads them back into args and the button views, and
 * onViewCreated then fills the text views from args. OK and onCancel both go through doResponse,
 * which builds a DialogSingleAnswerObject and passes it to the activity if the activity implements
 * DialogListener. The cancel button only dismisses the dialog and reports nothing.
 */
package de.evvono.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogAnswerObject;
import de.evvono.fragment.object.DialogMessageCreationObject;
import de.evvono.fragment.object.DialogSingleAnswerObject;

public class MessageDialogFragment extends DialogFragment {

    @BindView(R.id.txt_error_msg)
    TextView mTxtMsg;

    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    @BindView(R.id.btn_ok)
    Button mOk;

    @BindView(R.id.btn_cancel)
    Button mCancel;

    DialogMessageCreationObject args;

    private Unbinder unbinder;

    /**
     * The two label arguments are string resource ids. Pass -1 to keep the layout's own label,
     * because onCreateView treats -1 as unset.
     */
    public static MessageDialogFragment newInstance(DialogMessageCreationObject obj, int positiveBtnName,
                                                    int negativeBtnName, boolean need_cancel_btn) {
        MessageDialogFragment frag = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARGS", obj);
        args.putInt("POSITIVE_BTN_NAME", positiveBtnName);
        args.putInt("NEGATIVE_BTN_NAME", negativeBtnName);
        args.putBoolean("NEED_CANCEL", need_cancel_btn);
        frag.setArguments(args);

        return frag;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_error, container);

        // Binding must come before the argument handling below, because that code writes to
        // mCancel and mOk.
        unbinder = ButterKnife.bind(this, result);

        if (getArguments() != null) {
            args = getArguments().getParcelable("ARGS");

            // This is the only place the cancel button is set to VISIBLE. doResponse later reads
            // this visibility to pick the answer id.
            if (getArguments().getBoolean("NEED_CANCEL", false)) mCancel.setVisibility(View.VISIBLE);

            int positive_name = getArguments().getInt("POSITIVE_BTN_NAME", -1);
            if (positive_name != -1) mOk.setText(getString(positive_name));

            int negative_name = getArguments().getInt("NEGATIVE_BTN_NAME", -1);
            if (negative_name != -1) mCancel.setText(getString(negative_name));

        }

        // Turns off dismissal by back press and by touching outside, so the dialog closes through
        // its buttons.
        setCancelable(false);

        return result;
    }

    @Override
    public void onViewCreated(View input, Bundle savedInstanceState) {
        super.onViewCreated(input, savedInstanceState);

        // Runs after onCreateView, so args and the bound text views are already set.
        setupMessage();

    }

    private void setupMessage() {
        // A null or empty title or message leaves the inflated text unchanged.
        if (args != null) {
            if (!TextUtils.isEmpty(args.getTitle())) {
                mTxtTitle.setText(args.getTitle());
            }

            if (!TextUtils.isEmpty(args.getMsg())) {
                mTxtMsg.setText(args.getMsg());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners, so the views must not be used after
        // this.
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog i = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, which is why the title bar is
        // removed while the dialog is created.
        i.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return i;
    }

    @OnClick(R.id.btn_ok)
    public void okayDialog() {
        // Reports the answer first, then dismisses.
        doResponse();
        getDialog().dismiss();
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        // Dismissing does not trigger onCancel, so the activity gets no answer for this button.
        getDialog().dismiss();
    }

    private void doResponse() {
        DialogAnswerObject obj;

        // Example: with the cancel button shown, the id is 333. Without it, a message whose
        // getQuit() is true yields 999 and any other yields -1.
        if (mCancel.getVisibility() == View.VISIBLE) {
            obj = new DialogSingleAnswerObject().setId(333);
        } else {
            obj = new DialogSingleAnswerObject().setId(args.getQuit() ? 999 : -1);
        }

        Activity act = getActivity();
        // If the activity does not implement DialogListener, the answer is dropped.
        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(obj);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        doResponse();
        super.onCancel(dialog);
    }

}
