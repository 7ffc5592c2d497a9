/*
 * Relays presenter calls on ParkingSlotsView to every attached view, while keeping each call as a
 * ViewCommand. The calls cover form field values for first name, last name, mail, phone and
 * message, per-field error texts, enabling controls, progress, scrolling, and success and error
 * messages. Each method first records its command with the inherited viewCommandRecorder, then
 * forwards the call to each view in views, and calls markApplied only when at least one view was
 * there. Thirteen of the fifteen command classes use OneExecutionStateStrategy; only
 * ShowErrorCommand and ScrollToTopCommand use AddToEndSingleStrategy.
 */
package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import viewstate.BaseViewProxy;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * ParkingSlotsView is both the generic argument of BaseViewProxy and the interface implemented
 * here, so a presenter can use this proxy wherever that view is expected.
 */
public class ContactFormViewProxy extends BaseViewProxy<ParkingSlotsView> implements ParkingSlotsView {
    /**
     * Every method follows the same order: record the command, deliver the call to each attached
     * view, then call markApplied once after the loop.
     */
    @Override
    public void showSuccessMessage() {
        ShowSuccessMessageCommand command = new ShowSuccessMessageCommand();
        // Recording comes first, so the recorder receives the command even while no view is
        // attached.
        viewCommandRecorder.recordCommand(command);
        // With views null or empty, nothing is delivered and markApplied is skipped, so the call
        // stays recorded but is not marked applied.
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.showSuccessMessage();
            }
            // markApplied is reached only after every view in the loop has returned normally. An
            // exception from any view skips it.
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setLastNameError(String error) {
        // The error text for the last-name field is stored and forwarded unchanged, and a null
        // value passes through as null.
        SetLastNameErrorCommand command = new SetLastNameErrorCommand(error);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setLastNameError(error);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setLastName(String lastName) {
        // Each field setter uses its own command class and tag. Setting the first and the last
        // name therefore produces two separate commands, not one shared field command.
        SetLastNameCommand command = new SetLastNameCommand(lastName);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setLastName(lastName);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setFirstName(String firstName) {
        SetFirstNameCommand command = new SetFirstNameCommand(firstName);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setFirstName(firstName);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.showProgress();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setMail(String mail) {
        SetMailCommand command = new SetMailCommand(mail);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setMail(mail);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setPhone(String phone) {
        SetPhoneCommand command = new SetPhoneCommand(phone);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setPhone(phone);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand command = new ScrollToTopCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.scrollToTop();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.hideProgress();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void scrollTo(ScrollPosition target) {
        ScrollToCommand command = new ScrollToCommand(target);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.scrollTo(target);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setFirstNameError(String error) {
        SetFirstNameErrorCommand command = new SetFirstNameErrorCommand(error);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setFirstNameError(error);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void enableControls(boolean enabled) {
        // enabled is a primitive boolean, so the command always carries a definite true or false
        // value.
        EnableControlsCommand command = new EnableControlsCommand(enabled);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.enableControls(enabled);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showError(Object error) {
        // showError records a command on AddToEndSingleStrategy, unlike most methods of this
        // class.
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.showError(error);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setMailError(String error) {
        SetMailErrorCommand command = new SetMailErrorCommand(error);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setMailError(error);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setMessage(String message) {
        SetMessageCommand command = new SetMessageCommand(message);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkingSlotsView view : views) {
                view.setMessage(message);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    /**
     * In Moxy, AddToEndSingleStrategy removes an older ShowErrorCommand from the view state when a
     * new one is added, so only the newest error is kept there.
     */
    public class ShowErrorCommand extends ViewCommand<ParkingSlotsView> {
        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.showError(error);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkingSlotsView> {
        HideProgressCommand() {
            // This class uses OneExecutionStateStrategy for its HideProgressCommand, whereas the
            // HideProgressCommand in CarDetailViewProxy uses AddToEndSingleStrategy. In Moxy, that
            // strategy removes a command from the view state once it has run.
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkingSlotsView> {
        ShowProgressCommand() {
            // showProgress uses the same one-shot strategy as hideProgress, so neither progress
            // command is held in the view state after it has run.
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkingSlotsView> {
        public final ScrollPosition target;

        ScrollToCommand(ScrollPosition target) {
            // scrollTo uses the one-shot strategy, while ScrollToTopCommand below keeps
            // AddToEndSingleStrategy.
            super("scrollTo", OneExecutionStateStrategy.class);
            this.target = target;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.scrollTo(target);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkingSlotsView> {
        ScrollToTopCommand() {
            // scrollToTop and showError are the only two commands in this class on
            // AddToEndSingleStrategy.
            super("scrollToTop", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.scrollToTop();
        }
    }

    public class ShowSuccessMessageCommand extends ViewCommand<ParkingSlotsView> {
        ShowSuccessMessageCommand() {
            // The success message has no arguments and uses OneExecutionStateStrategy, so under
            // that strategy it is removed from the view state after it has run once.
            super("showSuccessMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.showSuccessMessage();
        }
    }

    public class SetMailErrorCommand extends ViewCommand<ParkingSlotsView> {
        public final String error;

        SetMailErrorCommand(String error) {
            // All three field-error commands and all five field-value commands use
            // OneExecutionStateStrategy, the same as the progress and control commands.
            super("setMailError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setMailError(error);
        }
    }

    public class SetLastNameErrorCommand extends ViewCommand<ParkingSlotsView> {
        public final String error;

        SetLastNameErrorCommand(String error) {
            super("setLastNameError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setLastNameError(error);
        }
    }

    public class SetFirstNameErrorCommand extends ViewCommand<ParkingSlotsView> {
        public final String error;

        SetFirstNameErrorCommand(String error) {
            super("setFirstNameError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setFirstNameError(error);
        }
    }

    public class EnableControlsCommand extends ViewCommand<ParkingSlotsView> {
        public final boolean enabled;

        EnableControlsCommand(boolean enabled) {
            // Enabling and disabling controls also runs once under OneExecutionStateStrategy, and
            // the boolean is stored when the command is built.
            super("enableControls", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.enableControls(enabled);
        }
    }

    public class SetMessageCommand extends ViewCommand<ParkingSlotsView> {
        public final String message;

        SetMessageCommand(String message) {
            // The message text is stored as given. apply sends that same String back through
            // setMessage.
            super("setMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setMessage(message);
        }
    }

    public class SetPhoneCommand extends ViewCommand<ParkingSlotsView> {
        public final String phone;

        SetPhoneCommand(String phone) {
            super("setPhone", OneExecutionStateStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setPhone(phone);
        }
    }

    public class SetMailCommand extends ViewCommand<ParkingSlotsView> {
        public final String mail;

        SetMailCommand(String mail) {
            super("setMail", OneExecutionStateStrategy.class);
            this.mail = mail;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setMail(mail);
        }
    }

    public class SetLastNameCommand extends ViewCommand<ParkingSlotsView> {
        public final String lastName;

        SetLastNameCommand(String lastName) {
            super("setLastName", OneExecutionStateStrategy.class);
            this.lastName = lastName;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            mvpView.setLastName(lastName);
        }
    }

    public class SetFirstNameCommand extends ViewCommand<ParkingSlotsView> {
        public final String firstName;

        SetFirstNameCommand(String firstName) {
            super("setFirstName", OneExecutionStateStrategy.class);
            this.firstName = firstName;
        }

        @Override
        public void apply(ParkingSlotsView mvpView) {
            // apply passes the captured first name to the view it is given, with no check for null
            // or empty text.
            mvpView.setFirstName(firstName);
        }
    }
}
