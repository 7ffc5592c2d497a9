package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkedCarsEditView call into a command object. Every method hands the command to m.b,
 * then calls the same method directly on each view in n, then hands the same command to m.a.
 */
public class RegisterViewState extends j1.a_2<ParkedCarsEditView> implements ParkedCarsEditView {

    public class ShowErrorCommand extends j1.b_2<ParkedCarsEditView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass k1.c_2.class. Every other command in this
            // class passes k1.a_2.class.
            super("showError", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        RegisterViewState.ShowErrorCommand command = new RegisterViewState.ShowErrorCommand(message);
        // m.b gets the command first, whether or not any view is in n.
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        // With n null or empty, neither the loop nor m.a runs. m.a only sees a command that every
        // view in n has received.
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.showError(message);
            }
            this.m.a(command);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkedCarsEditView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        RegisterViewState.HideProgressCommand command = new RegisterViewState.HideProgressCommand();
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.hideProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkedCarsEditView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        RegisterViewState.ShowProgressCommand command = new RegisterViewState.ShowProgressCommand();
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.showProgress();
            }
            this.m.a(command);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkedCarsEditView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        RegisterViewState.ScrollToTopCommand command = new RegisterViewState.ScrollToTopCommand();
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.scrollToTop();
            }
            this.m.a(command);
        }
    }

    public class ShowMessageDetailsCommand extends j1.b_2<ParkedCarsEditView> {
        public final boolean cancelable;
        public final int messageId;
        public final int titleId;

        /**
         * The order is titleId, messageId, cancelable. The ints are stored unchecked and passed to
         * showMessageDetails in the same order.
         */
        ShowMessageDetailsCommand(int titleId, int messageId, boolean cancelable) {
            super("showMessage", k1.a_2.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.cancelable = cancelable;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.showMessageDetails(this.titleId, this.messageId, this.cancelable);
        }
    }

    @Override
    public void showMessageDetails(int titleId, int messageId, boolean cancelable) {
        RegisterViewState.ShowMessageDetailsCommand command = new RegisterViewState.ShowMessageDetailsCommand(titleId, messageId, cancelable);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.showMessageDetails(titleId, messageId, cancelable);
            }
            this.m.a(command);
        }
    }

    public class FinishActivityWithResultCommand extends j1.b_2<ParkedCarsEditView> {
        public final boolean finishing;
        public final String resultMessage;
        public final boolean success;

        /**
         * The order is success, finishing, resultMessage. The first two are both boolean, so
         * swapping them at a call site still compiles.
         */
        FinishActivityWithResultCommand(boolean success, boolean finishing, String resultMessage) {
            super("finishActivityWithResult", k1.a_2.class);
            this.success = success;
            this.finishing = finishing;
            this.resultMessage = resultMessage;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.finishActivityWithResult(this.success, this.finishing, this.resultMessage);
        }
    }

    @Override
    public void finishActivityWithResult(boolean success, boolean finishing, String resultMessage) {
        RegisterViewState.FinishActivityWithResultCommand command = new RegisterViewState.FinishActivityWithResultCommand(success, finishing, resultMessage);
        // This command still goes to m.b when no view is attached, the same as every other command
        // in this class.
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.finishActivityWithResult(success, finishing, resultMessage);
            }
            // If finishActivityWithResult throws on any view, this line is skipped and m.a does
            // not get the command.
            this.m.a(command);
        }
    }

    public class OpenInfoLinkFragmentCommand extends j1.b_2<ParkedCarsEditView> {
        OpenInfoLinkFragmentCommand() {
            super("openInfoLinkFragment", k1.a_2.class);
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.openInfoLinkFragment();
        }
    }

    @Override
    public void openInfoLinkFragment() {
        RegisterViewState.OpenInfoLinkFragmentCommand command = new RegisterViewState.OpenInfoLinkFragmentCommand();
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.openInfoLinkFragment();
            }
            this.m.a(command);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkedCarsEditView> {
        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            // The position is held as the same reference, with no copy or null check.
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        RegisterViewState.ScrollToCommand command = new RegisterViewState.ScrollToCommand(position);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.scrollTo(position);
            }
            this.m.a(command);
        }
    }

    public class EnableRegisterButtonCommand extends j1.b_2<ParkedCarsEditView> {
        public final boolean enabled;

        EnableRegisterButtonCommand(boolean enabled) {
            // Each call creates its own command carrying the value from that call. So calls with
            // true and then false produce two commands with different values.
            super("enableRegisterButton", k1.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.enableRegisterButton(this.enabled);
        }
    }

    @Override
    public void enableRegisterButton(boolean enabled) {
        RegisterViewState.EnableRegisterButtonCommand command = new RegisterViewState.EnableRegisterButtonCommand(enabled);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.enableRegisterButton(enabled);
            }
            this.m.a(command);
        }
    }

    public class ShowMessageCommand extends j1.b_2<ParkedCarsEditView> {
        public final int code;
        public final Object payload;

        /**
         * code is a plain int and payload can be any Object, including null. Both are stored as
         * given.
         */
        ShowMessageCommand(int code, Object payload) {
            super("showMessage", k1.a_2.class);
            this.code = code;
            this.payload = payload;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.showMessage(this.code, this.payload);
        }
    }

    @Override
    public void showMessage(int code, Object payload) {
        RegisterViewState.ShowMessageCommand command = new RegisterViewState.ShowMessageCommand(code, payload);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.showMessage(code, payload);
            }
            this.m.a(command);
        }
    }

    public class SetErrorPasswordConfirmedErrorCommand extends j1.b_2<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        /**
         * The parameters come in as errorField, then errorCode, the reverse of the field
         * declarations. errorCode is a long, so an int argument widens without a cast.
         */
        SetErrorPasswordConfirmedErrorCommand(String errorField, long errorCode) {
            super("setErrorPasswordConfirmedError", k1.a_2.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.setErrorPasswordConfirmedError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorPasswordConfirmedError(String errorField, long errorCode) {
        RegisterViewState.SetErrorPasswordConfirmedErrorCommand command = new RegisterViewState.SetErrorPasswordConfirmedErrorCommand(errorField, errorCode);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.setErrorPasswordConfirmedError(errorField, errorCode);
            }
            this.m.a(command);
        }
    }

    public class SetErrorPasswordErrorCommand extends j1.b_2<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        /**
         * Same parameter order and types as SetErrorPasswordConfirmedErrorCommand. The three
         * setError commands differ only in their tag string and the view method a() calls.
         */
        SetErrorPasswordErrorCommand(String errorField, long errorCode) {
            super("setErrorPasswordError", k1.a_2.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.setErrorPasswordError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorPasswordError(String errorField, long errorCode) {
        RegisterViewState.SetErrorPasswordErrorCommand command = new RegisterViewState.SetErrorPasswordErrorCommand(errorField, errorCode);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.setErrorPasswordError(errorField, errorCode);
            }
            this.m.a(command);
        }
    }

    public class SetErrorEmailErrorCommand extends j1.b_2<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        /**
         * Same layout as the two password error commands: errorField first, then a long errorCode.
         */
        SetErrorEmailErrorCommand(String errorField, long errorCode) {
            super("setErrorEmailError", k1.a_2.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarsEditView view) {
            view.setErrorEmailError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorEmailError(String errorField, long errorCode) {
        RegisterViewState.SetErrorEmailErrorCommand command = new RegisterViewState.SetErrorEmailErrorCommand(errorField, errorCode);
        this.m.b(command);
        Set<ParkedCarsEditView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.n) {
                parkedCarsEditView.setErrorEmailError(errorField, errorCode);
            }
            this.m.a(command);
        }
    }
}
