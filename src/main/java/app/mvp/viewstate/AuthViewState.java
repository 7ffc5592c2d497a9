package app.mvp.viewstate;

import android.content.Context;

/**
 * Uses the same command order as the other view states. Every command here passes k1.a_2,
 * including showMessage.
 */
public class AuthViewState extends j1.a_2<ParkingSlotsLoader> implements ParkingSlotsLoader {
    public class SetAuthorizedViewStateCommand extends j1.b_2<ParkingSlotsLoader> {

        public final String state;

        SetAuthorizedViewStateCommand(String state) {
            super("setAuthorizedViewState", k1.a_2.class);
            this.state = state;
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.setAuthorizedViewState(state);
        }
    }

    @Override
    public void setAuthorizedViewState(String state) {
        SetAuthorizedViewStateCommand viewCommand = new SetAuthorizedViewStateCommand(state);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.setAuthorizedViewState(state);
            }

            m.a(viewCommand);
        }
    }

    public class ShowMessageCommand extends j1.b_2<ParkingSlotsLoader> {

        /**
         * Keeps the Context reference for as long as this command object is kept. Because the
         * command class is inner, it also keeps the enclosing view state.
         */
        public final Context context;
        /**
         * Resource ids are stored as plain ints, and nothing here checks them before they reach
         * the view.
         */
        public final int titleRes;
        public final int messageRes;
        public final boolean isError;

        ShowMessageCommand(Context context, int titleRes, int messageRes, boolean isError) {
            super("showMessage", k1.a_2.class);
            this.context = context;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.isError = isError;
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.showMessage(context, titleRes, messageRes, isError);
        }
    }

    @Override
    public void showMessage(Context context, int titleRes, int messageRes, boolean isError) {
        // The Context is captured when showMessage is called, not when the command is replayed.
        ShowMessageCommand viewCommand = new ShowMessageCommand(context, titleRes, messageRes, isError);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.showMessage(context, titleRes, messageRes, isError);
            }

            m.a(viewCommand);
        }
    }

    public class EnableControlsCommand extends j1.b_2<ParkingSlotsLoader> {

        public final boolean enabled;

        EnableControlsCommand(boolean enabled) {
            super("enableControls", k1.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.enableControls(enabled);
        }
    }

    @Override
    public void enableControls(boolean enabled) {
        EnableControlsCommand viewCommand = new EnableControlsCommand(enabled);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.enableControls(enabled);
            }

            // Skipped when n is null or empty, so with no views attached nothing but m.b receives
            // the command.
            m.a(viewCommand);
        }
    }

    public class SetErrorPasswordConfirmedErrorCommand extends j1.b_2<ParkingSlotsLoader> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordConfirmedErrorCommand(String text, long errorCode) {
            super("setErrorPasswordConfirmedError", k1.a_2.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.setErrorPasswordConfirmedError(text, errorCode);
        }
    }

    @Override
    public void setErrorPasswordConfirmedError(String text, long errorCode) {
        SetErrorPasswordConfirmedErrorCommand viewCommand = new SetErrorPasswordConfirmedErrorCommand(text, errorCode);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.setErrorPasswordConfirmedError(text, errorCode);
            }

            m.a(viewCommand);
        }
    }

    /**
     * Takes no arguments, so every dismissDialog command carries the same data.
     */
    public class DismissDialogCommand extends j1.b_2<ParkingSlotsLoader> {

        DismissDialogCommand() {
            super("dismissDialog", k1.a_2.class);
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.dismissDialog();
        }
    }

    @Override
    public void dismissDialog() {
        DismissDialogCommand viewCommand = new DismissDialogCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.dismissDialog();
            }

            // A view added to n after this call gets no direct dismissDialog from this method.
            m.a(viewCommand);
        }
    }

    /**
     * Has the same shape as SetErrorPasswordConfirmedErrorCommand but its own tag and view method.
     * Keep the two separate when editing either.
     */
    public class SetErrorPasswordErrorCommand extends j1.b_2<ParkingSlotsLoader> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordErrorCommand(String text, long errorCode) {
            super("setErrorPasswordError", k1.a_2.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkingSlotsLoader mvpView) {
            mvpView.setErrorPasswordError(text, errorCode);
        }
    }

    @Override
    public void setErrorPasswordError(String text, long errorCode) {
        SetErrorPasswordErrorCommand viewCommand = new SetErrorPasswordErrorCommand(text, errorCode);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingSlotsLoader view : this.n) {
                view.setErrorPasswordError(text, errorCode);
            }

            m.a(viewCommand);
        }
    }
}
