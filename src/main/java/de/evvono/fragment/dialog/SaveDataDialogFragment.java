/*
 * Shows a brief message dialog with an optional icon and closes it one second after it starts.
 * newInstance puts the icon type and the message into the arguments, and onCreateView reads them
 * and picks the icon. onStart dims the screen behind the window and starts the closing timer.
 */
package de.evvono.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import de.evvono.R;

public class SaveDataDialogFragment extends DialogFragment {

    private Unbinder unbinder;

    @BindView(R.id.dialog_msg) TextView mMsg;
    @BindView(R.id.dialog_img) ImageView mIcon;

    /**
     * Icon codes accepted by newInstance; any other value hides the image.
     */
    public static final int ICON_PARKING = 0;
    public static final int ICON_SEARCH = 1;

    private int icon_type;
    private String msg;

    public static SaveDataDialogFragment newInstance(int icon_type, String msg) {
        SaveDataDialogFragment myFragment = new SaveDataDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon_type", icon_type);
        args.putString("msg", msg);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dialog_save_data, container);
        unbinder = ButterKnife.bind(this, v);

        // Without arguments msg stays null and icon_type stays 0, so the parking icon shows with
        // no text.
        if (getArguments() != null) {
            icon_type = getArguments().getInt("icon_type");
            msg = getArguments().getString("msg");
        }

        mMsg.setText(msg);

        if (icon_type == ICON_PARKING)
            mIcon.setImageResource(R.drawable.ic_parking);

        else if (icon_type == ICON_SEARCH)
            mIcon.setImageResource(R.drawable.ic_search);

        else
            mIcon.setVisibility(View.GONE);

        return v;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built directly with the Popup style instead of taking the dialog from the base class.
        Dialog m_dialog = new Dialog(getActivity(), R.style.Popup);
        m_dialog.setTitle(null);
        m_dialog.show();

        return m_dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Dims what lies behind the dialog by 0.3 on a 0-to-1 scale; the dim flag must be set for
        // this amount to take effect.
        windowParams.dimAmount = 0.3f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        // Closes the dialog automatically after one second
        new CountDownTimer(1000, 1000) {

            @Override public void onTick(long millisUntilFinished) {}

            @Override public void onFinish() {
                // getDialog is null once the dialog is torn down, so a timer that outlives it does
                // nothing.
                if (getDialog() != null) getDialog().dismiss();
            }
        }.start();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
