/*
 * Records ParkedCarsEditView calls as ViewCommand objects, one inner class per view method, so
 * that each call can be repeated later through apply(). The public methods share only mViews and
 * mViewCommands, both inherited from MvpViewState, and the commands hold nothing beyond their
 * final fields. Each command captures its arguments at construction, and apply() passes those
 * stored values back to the single view it is given, in the order the view method takes them.
 * Besides the progress, error and scroll calls, the class wraps dialog details, finishing with a
 * result, opening a fragment, a button flag, a coded message and three field-error setters.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkedCarsEditView call into a command object. Every method hands the command to mViewCommands.beforeApply,
 * then calls the same method directly on each view in mViews, then hands the same command to mViewCommands.afterApply.
 */
public class RegisterViewState extends MvpViewState<ParkedCarsEditView> implements ParkedCarsEditView {

    /**
     * A non-static inner class with a package-private constructor, so instances are made here by
     * showError, and each one holds a reference to its RegisterViewState.
     */
    public class ShowErrorCommand extends ViewCommand<ParkedCarsEditView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass OneExecutionStateStrategy.class. Every other command in this
            // class passes AddToEndSingleStrategy.class.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            // Replays the message stored at construction. message is typed Object and is not
            // checked, so any value, null included, passes through unchanged.
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        RegisterViewState.ShowErrorCommand command = new RegisterViewState.ShowErrorCommand(message);
        // mViewCommands.beforeApply gets the command first, whether or not any view is in mViews.
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        // With mViews null or empty, neither the loop nor mViewCommands.afterApply runs. mViewCommands.afterApply only sees a command that every
        // view in mViews has received.
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Views get the method's own parameter, which is the same reference the command
                // stored.
                parkedCarsEditView.showError(message);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkedCarsEditView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        // There are no arguments to store, but a new command object is still made on each call and
        // handed to mViewCommands.
        RegisterViewState.HideProgressCommand command = new RegisterViewState.HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.hideProgress();
            }
            // This runs once per call whenever at least one view is attached, however many views
            // there are. For example, three views still lead to a single afterApply.
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkedCarsEditView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Same steps as hideProgress; only the command class, its tag and the view method differ.
        RegisterViewState.ShowProgressCommand command = new RegisterViewState.ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.showProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkedCarsEditView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        // Like showError, this call's command uses OneExecutionStateStrategy. The loop itself is
        // the same as for the AddToEndSingleStrategy commands.
        RegisterViewState.ScrollToTopCommand command = new RegisterViewState.ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Views are called in the iteration order of the mViews Set, which this method
                // does not choose.
                parkedCarsEditView.scrollToTop();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Holds three values for showMessageDetails. The fields are declared in a different order from
     * the constructor parameters, but each one is assigned by name.
     */
    public class ShowMessageDetailsCommand extends ViewCommand<ParkedCarsEditView> {
        public final boolean cancelable;
        public final int messageId;
        public final int titleId;

        /**
         * The parameter order is titleId, messageId, cancelable, matching showMessageDetails, so
         * apply() passes the fields straight across. For example, (3, 7, false) is replayed as
         * showMessageDetails(3, 7, false).
         */
        ShowMessageDetailsCommand(int titleId, int messageId, boolean cancelable) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.cancelable = cancelable;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.showMessageDetails(this.titleId, this.messageId, this.cancelable);
        }
    }

    @Override
    public void showMessageDetails(int titleId, int messageId, boolean cancelable) {
        RegisterViewState.ShowMessageDetailsCommand command = new RegisterViewState.ShowMessageDetailsCommand(titleId, messageId, cancelable);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Each view receives the three arguments in the order titleId, messageId,
                // cancelable.
                parkedCarsEditView.showMessageDetails(titleId, messageId, cancelable);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Carries two booleans and a String. The constructor takes success before finishing, and
     * apply() passes them in that order, so the compiler would not catch the two booleans being
     * swapped.
     */
    public class FinishActivityWithResultCommand extends ViewCommand<ParkedCarsEditView> {
        public final boolean finishing;
        public final String resultMessage;
        public final boolean success;

        FinishActivityWithResultCommand(boolean success, boolean finishing, String resultMessage) {
            super("finishActivityWithResult", AddToEndSingleStrategy.class);
            this.success = success;
            this.finishing = finishing;
            this.resultMessage = resultMessage;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            // resultMessage is passed exactly as stored, with no null check here.
            view.finishActivityWithResult(this.success, this.finishing, this.resultMessage);
        }
    }

    @Override
    public void finishActivityWithResult(boolean success, boolean finishing, String resultMessage) {
        RegisterViewState.FinishActivityWithResultCommand command = new RegisterViewState.FinishActivityWithResultCommand(success, finishing, resultMessage);
        // This command still goes to mViewCommands.beforeApply when no view is attached, the same as every other command
        // in this class.
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Example: with one attached view, finishActivityWithResult(true, false, m)
                // reaches that view as (true, false, m) before afterApply sees the command.
                parkedCarsEditView.finishActivityWithResult(success, finishing, resultMessage);
            }
            // If finishActivityWithResult throws on any view, this line is skipped and mViewCommands.afterApply does
            // not get the command.
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Carries no data; the command only stands for one call of openInfoLinkFragment.
     */
    public class OpenInfoLinkFragmentCommand extends ViewCommand<ParkedCarsEditView> {
        OpenInfoLinkFragmentCommand() {
            super("openInfoLinkFragment", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            // With no arguments, replaying this command simply calls openInfoLinkFragment again on
            // the view given to apply().
            view.openInfoLinkFragment();
        }
    }

    @Override
    public void openInfoLinkFragment() {
        RegisterViewState.OpenInfoLinkFragmentCommand command = new RegisterViewState.OpenInfoLinkFragmentCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.openInfoLinkFragment();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkedCarsEditView> {
        public final ScrollPosition position;

        /**
         * Stores the given ScrollPosition reference with no copy and no null check.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        // scrollTo uses AddToEndSingleStrategy, unlike scrollToTop above, which uses
        // OneExecutionStateStrategy.
        RegisterViewState.ScrollToCommand command = new RegisterViewState.ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.scrollTo(position);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * The enabled flag is a primitive, so the value fixed at construction is the one apply()
     * replays. For example, false stays false no matter what happens after the call.
     */
    public class EnableRegisterButtonCommand extends ViewCommand<ParkedCarsEditView> {
        public final boolean enabled;

        EnableRegisterButtonCommand(boolean enabled) {
            super("enableRegisterButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            // Replays the stored flag rather than reading any current state.
            view.enableRegisterButton(this.enabled);
        }
    }

    @Override
    public void enableRegisterButton(boolean enabled) {
        RegisterViewState.EnableRegisterButtonCommand command = new RegisterViewState.EnableRegisterButtonCommand(enabled);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.enableRegisterButton(enabled);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Pairs an int code with an Object payload. Both are stored as given and replayed in the order
     * code, payload.
     */
    public class ShowMessageCommand extends ViewCommand<ParkedCarsEditView> {
        public final int code;
        public final Object payload;

        ShowMessageCommand(int code, Object payload) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.code = code;
            this.payload = payload;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.showMessage(this.code, this.payload);
        }
    }

    @Override
    public void showMessage(int code, Object payload) {
        RegisterViewState.ShowMessageCommand command = new RegisterViewState.ShowMessageCommand(code, payload);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Each view gets code and payload in the same order the command stores them.
                parkedCarsEditView.showMessage(code, payload);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * errorCode is a long, so an int argument widens on the call. For example, 5 becomes 5L and is
     * stored and replayed as that long.
     */
    public class SetErrorPasswordConfirmedErrorCommand extends ViewCommand<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        /**
         * Takes errorField before errorCode, the same order the view method uses.
         */
        SetErrorPasswordConfirmedErrorCommand(String errorField, long errorCode) {
            super("setErrorPasswordConfirmedError", AddToEndSingleStrategy.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            // errorField is whatever String the caller passed, null included; it is not checked
            // here.
            view.setErrorPasswordConfirmedError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorPasswordConfirmedError(String errorField, long errorCode) {
        RegisterViewState.SetErrorPasswordConfirmedErrorCommand command = new RegisterViewState.SetErrorPasswordConfirmedErrorCommand(errorField, errorCode);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Each attached view gets errorField and errorCode directly, and the command
                // fields hold the same pair for apply().
                parkedCarsEditView.setErrorPasswordConfirmedError(errorField, errorCode);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class SetErrorPasswordErrorCommand extends ViewCommand<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        /**
         * Same parameter order and types as SetErrorPasswordConfirmedErrorCommand. The three
         * setError commands differ only in their tag string and the view method apply() calls.
         */
        SetErrorPasswordErrorCommand(String errorField, long errorCode) {
            super("setErrorPasswordError", AddToEndSingleStrategy.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.setErrorPasswordError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorPasswordError(String errorField, long errorCode) {
        RegisterViewState.SetErrorPasswordErrorCommand command = new RegisterViewState.SetErrorPasswordErrorCommand(errorField, errorCode);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                parkedCarsEditView.setErrorPasswordError(errorField, errorCode);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class SetErrorEmailErrorCommand extends ViewCommand<ParkedCarsEditView> {
        public final long errorCode;
        public final String errorField;

        SetErrorEmailErrorCommand(String errorField, long errorCode) {
            super("setErrorEmailError", AddToEndSingleStrategy.class);
            this.errorField = errorField;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarsEditView view) {
            view.setErrorEmailError(this.errorField, this.errorCode);
        }
    }

    @Override
    public void setErrorEmailError(String errorField, long errorCode) {
        RegisterViewState.SetErrorEmailErrorCommand command = new RegisterViewState.SetErrorEmailErrorCommand(errorField, errorCode);
        this.mViewCommands.beforeApply(command);
        Set<ParkedCarsEditView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkedCarsEditView parkedCarsEditView : this.mViews) {
                // Example: setErrorEmailError(f, 2) with views A and B calls both with (f, 2L) in
                // mViews iteration order, then afterApply gets the command once.
                parkedCarsEditView.setErrorEmailError(errorField, errorCode);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
