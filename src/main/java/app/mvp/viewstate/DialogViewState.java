package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingDetailView call into a command object. Every method hands the command to mViewCommands.beforeApply,
 * then calls the same method directly on each view in mViews, then hands the same command to mViewCommands.afterApply.
 */
public class DialogViewState extends MvpViewState<ParkingDetailView> implements ParkingDetailView {

    /**
     * Holds the message as passed, null included. apply() repeats showError with it on the view it is
     * given.
     */
    public class ShowErrorCommand extends ViewCommand<ParkingDetailView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass OneExecutionStateStrategy.class. All other commands in this
            // class pass AddToEndSingleStrategy.class.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        DialogViewState.ShowErrorCommand command = new DialogViewState.ShowErrorCommand(message);
        // mViewCommands.beforeApply gets the command before mViews is checked, so it sees every call, including calls made
        // while no view is in mViews.
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        // With mViews null or empty, the loop and mViewCommands.afterApply are both skipped. mViewCommands.afterApply only ever sees a command
        // that every view in mViews has run.
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.showError(message);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkingDetailView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        DialogViewState.HideProgressCommand command = new DialogViewState.HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.hideProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkingDetailView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        DialogViewState.ShowProgressCommand command = new DialogViewState.ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.showProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkingDetailView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        DialogViewState.ScrollToTopCommand command = new DialogViewState.ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.scrollToTop();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowDialogCommand extends ViewCommand<ParkingDetailView> {
        public final boolean cancelable;
        public final int messageId;
        public final int titleId;

        /**
         * The order is title, message, cancelable, the same order showDialog uses. Both ids are
         * stored as plain ints without any range check.
         */
        ShowDialogCommand(int titleId, int messageId, boolean cancelable) {
            super("showDialog", AddToEndSingleStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.cancelable = cancelable;
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.showDialog(this.titleId, this.messageId, this.cancelable);
        }
    }

    @Override
    public void showDialog(int titleId, int messageId, boolean cancelable) {
        DialogViewState.ShowDialogCommand command = new DialogViewState.ShowDialogCommand(titleId, messageId, cancelable);
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.showDialog(titleId, messageId, cancelable);
            }
            // Reached only after showDialog has returned on every view in mViews. If one view throws,
            // mViewCommands.afterApply does not get this command.
            this.mViewCommands.afterApply(command);
        }
    }

    public class CloseFragmentCommand extends ViewCommand<ParkingDetailView> {
        CloseFragmentCommand() {
            super("closeFragment", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.closeFragment();
        }
    }

    @Override
    public void closeFragment() {
        DialogViewState.CloseFragmentCommand command = new DialogViewState.CloseFragmentCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.closeFragment();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkingDetailView> {
        public final ScrollPosition position;

        /**
         * The position is stored as the same reference, not a copy. apply() passes that object
         * unchanged.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        DialogViewState.ScrollToCommand command = new DialogViewState.ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.scrollTo(position);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class SetUserEmailCommand extends ViewCommand<ParkingDetailView> {
        public final String email;

        /**
         * The email is kept as the given String, null included. apply() hands the same value to
         * setUserEmail.
         */
        SetUserEmailCommand(String email) {
            super("setUserEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(ParkingDetailView view) {
            view.setUserEmail(this.email);
        }
    }

    @Override
    public void setUserEmail(String email) {
        DialogViewState.SetUserEmailCommand command = new DialogViewState.SetUserEmailCommand(email);
        this.mViewCommands.beforeApply(command);
        Set<ParkingDetailView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.mViews) {
                parkingDetailView.setUserEmail(email);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
