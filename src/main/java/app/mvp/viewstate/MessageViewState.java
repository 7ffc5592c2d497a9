/*
 * Turns calls made on ParkedCarListView into commands, forwards each call to the views in mViews,
 * and hands the command to mViewCommands around that delivery. The view has two showMessage
 * overloads, one taking a message type and an Object and one taking width, height and a visibility
 * flag. Each has its own command class, ShowMessageCommand and ShowMessageDetailsCommand, yet both
 * pass the tag showMessage to super. The other commands cover email, password and
 * password-confirmation field errors, progress on and off, scrolling to the top or to a position,
 * an error, and finishing with a result.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

/**
 * Each method stores its arguments in a command, gives it to mViewCommands.beforeApply, forwards the call to every view
 * in mViews in iteration order, then gives it to mViewCommands.afterApply if mViews had views. Most commands pass AddToEndSingleStrategy. Only
 * scrollToTop and showError pass OneExecutionStateStrategy.
 */
public class MessageViewState extends MvpViewState<ParkedCarListView> implements ParkedCarListView {
    /**
     * Keeps messageType and message exactly as passed, with no check on either. apply calls the
     * two-argument showMessage overload, never the three-argument one.
     */
    public class ShowMessageCommand extends ViewCommand<ParkedCarListView> {

        public final int messageType;
        public final Object message;

        ShowMessageCommand(int messageType, Object message) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.messageType = messageType;
            this.message = message;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.showMessage(messageType, message);
        }
    }

    /**
     * Example: showMessage(2, msg) with two views attached calls each with (2, msg) in mViews
     * order, then afterApply runs once. showMessage(320, 200, true) is a different overload
     * handled by ShowMessageDetailsCommand.
     */
    @Override
    public void showMessage(int messageType, Object message) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(messageType, message);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.showMessage(messageType, message);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Has the same shape as the two password error commands, a String and a long errorCode, but
     * its own class and the tag setErrorEmailError.
     */
    public class SetErrorEmailErrorCommand extends ViewCommand<ParkedCarListView> {

        public final String text;
        public final long errorCode;

        SetErrorEmailErrorCommand(String text, long errorCode) {
            super("setErrorEmailError", AddToEndSingleStrategy.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.setErrorEmailError(text, errorCode);
        }
    }

    /**
     * text and errorCode are forwarded unchanged; a null text is passed on as null.
     */
    @Override
    public void setErrorEmailError(String text, long errorCode) {
        SetErrorEmailErrorCommand viewCommand = new SetErrorEmailErrorCommand(text, errorCode);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.setErrorEmailError(text, errorCode);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; every instance replays the same showProgress call.
     */
    public class ShowProgressCommand extends ViewCommand<ParkedCarListView> {

        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Nothing here tracks whether progress is already shown, so two calls in a row create two
     * commands and call each view twice.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.showProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * The three values are stored independently with no check between them. result is kept as
     * given, null included, and apply passes all three back in the same order.
     */
    public class FinishActivityWithResultCommand extends ViewCommand<ParkedCarListView> {

        public final boolean success;
        public final boolean cancelled;
        public final String result;

        FinishActivityWithResultCommand(boolean success, boolean cancelled, String result) {
            super("finishActivityWithResult", AddToEndSingleStrategy.class);
            this.success = success;
            this.cancelled = cancelled;
            this.result = result;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.finishActivityWithResult(success, cancelled, result);
        }
    }

    @Override
    public void finishActivityWithResult(boolean success, boolean cancelled, String result) {
        FinishActivityWithResultCommand viewCommand = new FinishActivityWithResultCommand(success, cancelled, result);
        // Goes to mViewCommands.beforeApply before the loop, whether or not any view is attached.
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.finishActivityWithResult(success, cancelled, result);
            }

            // Runs only after every view in mViews has been told to finish. It is skipped when mViews is
            // null or empty.
            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; apply only calls scrollToTop on the view it receives.
     */
    public class ScrollToTopCommand extends ViewCommand<ParkedCarListView> {

        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.scrollToTop();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Field for field the same as SetErrorPasswordConfirmedErrorCommand, but a separate class with
     * the tag setErrorPasswordError, so the two password errors are distinct commands.
     */
    public class SetErrorPasswordErrorCommand extends ViewCommand<ParkedCarListView> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordErrorCommand(String text, long errorCode) {
            super("setErrorPasswordError", AddToEndSingleStrategy.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.setErrorPasswordError(text, errorCode);
        }
    }

    /**
     * A view that throws stops the loop, so views after it in mViews do not get the password error
     * and afterApply is skipped.
     */
    @Override
    public void setErrorPasswordError(String text, long errorCode) {
        SetErrorPasswordErrorCommand viewCommand = new SetErrorPasswordErrorCommand(text, errorCode);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.setErrorPasswordError(text, errorCode);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; only the tag and the view method called by apply set it apart from
     * ShowProgressCommand.
     */
    public class HideProgressCommand extends ViewCommand<ParkedCarListView> {

        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * hideProgress is forwarded whether or not showProgress ran before; this class does not pair
     * the two.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.hideProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Keeps the ScrollPosition reference passed to scrollTo, not a copy, and replays that same
     * object.
     */
    public class ScrollToCommand extends ViewCommand<ParkedCarListView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.scrollTo(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Carries text and errorCode for setErrorPasswordConfirmedError; apply never calls
     * setErrorPasswordError.
     */
    public class SetErrorPasswordConfirmedErrorCommand extends ViewCommand<ParkedCarListView> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordConfirmedErrorCommand(String text, long errorCode) {
            super("setErrorPasswordConfirmedError", AddToEndSingleStrategy.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.setErrorPasswordConfirmedError(text, errorCode);
        }
    }

    /**
     * Example: setErrorPasswordConfirmedError(text, 7L) passes text and 7L to each view, then
     * afterApply runs once if any view was attached.
     */
    @Override
    public void setErrorPasswordConfirmedError(String text, long errorCode) {
        SetErrorPasswordConfirmedErrorCommand viewCommand = new SetErrorPasswordConfirmedErrorCommand(text, errorCode);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.setErrorPasswordConfirmedError(text, errorCode);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Holds width, height and visible for the three-argument showMessage overload. The tag passed
     * to super is the same string, showMessage, that ShowMessageCommand uses, although the classes
     * differ.
     */
    public class ShowMessageDetailsCommand extends ViewCommand<ParkedCarListView> {

        public final int width;
        public final int height;
        public final boolean visible;

        ShowMessageDetailsCommand(int width, int height, boolean visible) {
            super("showMessage", AddToEndSingleStrategy.class);
            this.width = width;
            this.height = height;
            this.visible = visible;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.showMessage(width, height, visible);
        }
    }

    /**
     * Example: showMessage(320, 200, true) stores 320, 200 and true in a ShowMessageDetailsCommand
     * and passes the same three values to each attached view; no value is range-checked.
     */
    @Override
    public void showMessage(int width, int height, boolean visible) {
        ShowMessageDetailsCommand viewCommand = new ShowMessageDetailsCommand(width, height, visible);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.showMessage(width, height, visible);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * error is kept as an Object reference, not copied or inspected.
     */
    public class ShowErrorCommand extends ViewCommand<ParkedCarListView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            // showError and scrollToTop are the only commands in this class built with OneExecutionStateStrategy.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkedCarListView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * Reaches the views in mViews order; if one throws, those after it miss the error and
     * afterApply is not run.
     */
    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkedCarListView view : this.mViews) {
                view.showError(error);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }
}
