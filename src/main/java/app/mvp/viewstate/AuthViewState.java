/*
 * Turns each call made on ParkingSlotsLoader into a ViewCommand and delivers that call to the
 * views currently attached. Every public method wraps its arguments in one of the inner command
 * classes and hands the command to mViewCommands.beforeApply. It then calls the same method on
 * each view in mViews, and calls mViewCommands.afterApply only when at least one view was there.
 * Each command's apply replays the captured arguments on a single view, so the call can reach a
 * view again later with the same values. The methods share only mViews and mViewCommands, both
 * inherited from MvpViewState.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import android.content.Context;

/**
 * Uses the same command order as the other view states. Every command here passes AddToEndSingleStrategy,
 * including showMessage.
 */
public class AuthViewState extends MvpViewState<ParkingSlotsLoader> implements ParkingSlotsLoader {
    /**
     * Inner rather than static, so each instance keeps a reference to this AuthViewState. The
     * constructor is package-private, so only code in app.mvp.viewstate can create one. The first
     * super argument is the command's tag.
     */
    public class SetAuthorizedViewStateCommand extends ViewCommand<ParkingSlotsLoader> {

        /**
         * The state string as given, null included; apply passes it on unchanged.
         */
        public final String state;

        SetAuthorizedViewStateCommand(String state) {
            super("setAuthorizedViewState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.setAuthorizedViewState(state);
        }
    }

    /**
     * Example: with two views attached, the first and then the second receive
     * setAuthorizedViewState(state), and afterApply runs once. With mViews empty, no view is
     * called now and only beforeApply has seen the command.
     */
    @Override
    public void setAuthorizedViewState(String state) {
        SetAuthorizedViewStateCommand viewCommand = new SetAuthorizedViewStateCommand(state);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.setAuthorizedViewState(state);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Captures all four showMessage arguments. titleRes and messageRes stay plain ints and are not
     * resolved here, so apply gives the view exactly the values recorded.
     */
    public class ShowMessageCommand extends ViewCommand<ParkingSlotsLoader> {

        public final Context context;
        public final int titleRes;
        public final int messageRes;
        public final boolean isError;

        ShowMessageCommand(Context context, int titleRes, int messageRes, boolean isError) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.context = context;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.isError = isError;
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.showMessage(context, titleRes, messageRes, isError);
        }
    }

    /**
     * If a view throws inside the loop, the views after it are not called and afterApply is
     * skipped, although beforeApply has already run.
     */
    @Override
    public void showMessage(Context context, int titleRes, int messageRes, boolean isError) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(context, titleRes, messageRes, isError);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.showMessage(context, titleRes, messageRes, isError);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Holds one flag, so true and false produce instances of the same class that differ only in
     * enabled.
     */
    public class EnableControlsCommand extends ViewCommand<ParkingSlotsLoader> {

        public final boolean enabled;

        EnableControlsCommand(boolean enabled) {
            super("enableControls", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.enableControls(enabled);
        }
    }

    @Override
    public void enableControls(boolean enabled) {
        EnableControlsCommand viewCommand = new EnableControlsCommand(enabled);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.enableControls(enabled);
            }

            // Skipped when mViews is null or empty, so with no views attached nothing but mViewCommands.beforeApply receives
            // the command.
            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Same fields as SetErrorPasswordErrorCommand further down, but a separate class with its own
     * tag, so the confirmation error and the password error travel as distinct commands.
     */
    public class SetErrorPasswordConfirmedErrorCommand extends ViewCommand<ParkingSlotsLoader> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordConfirmedErrorCommand(String text, long errorCode) {
            super("setErrorPasswordConfirmedError", AddToEndSingleStrategy.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.setErrorPasswordConfirmedError(text, errorCode);
        }
    }

    /**
     * text and errorCode reach each view unchanged; nothing here checks text for null or errorCode
     * for range.
     */
    @Override
    public void setErrorPasswordConfirmedError(String text, long errorCode) {
        SetErrorPasswordConfirmedErrorCommand viewCommand = new SetErrorPasswordConfirmedErrorCommand(text, errorCode);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.setErrorPasswordConfirmedError(text, errorCode);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Takes no arguments, so apply only calls dismissDialog and any two instances replay the same
     * call.
     */
    public class DismissDialogCommand extends ViewCommand<ParkingSlotsLoader> {

        DismissDialogCommand() {
            super("dismissDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.dismissDialog();
        }
    }

    /**
     * With mViews empty, no view gets dismissDialog from this call; only beforeApply receives the
     * command.
     */
    @Override
    public void dismissDialog() {
        DismissDialogCommand viewCommand = new DismissDialogCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.dismissDialog();
            }

            // A view added to mViews after this call gets no direct dismissDialog from this method.
            mViewCommands.afterApply(viewCommand);
        }
    }

    public class SetErrorPasswordErrorCommand extends ViewCommand<ParkingSlotsLoader> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordErrorCommand(String text, long errorCode) {
            super("setErrorPasswordError", AddToEndSingleStrategy.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkingSlotsLoader mvpView) {
            mvpView.setErrorPasswordError(text, errorCode);
        }
    }

    /**
     * Returns nothing, so a caller cannot tell whether the error reached a view now or was only
     * passed to beforeApply.
     */
    @Override
    public void setErrorPasswordError(String text, long errorCode) {
        SetErrorPasswordErrorCommand viewCommand = new SetErrorPasswordErrorCommand(text, errorCode);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingSlotsLoader view : this.mViews) {
                view.setErrorPasswordError(text, errorCode);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }
}
