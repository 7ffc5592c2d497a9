package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingRefreshView call into a command object. Every method here runs the same steps
 * in the same order: hand the command to mViewCommands.beforeApply, call the same method directly on each view in mViews,
 * then hand the same command to mViewCommands.afterApply.
 */
public class ListViewState extends MvpViewState<ParkingRefreshView> implements ParkingRefreshView {

    /**
     * Holds the message exactly as passed, null included. apply() repeats showError with that value on
     * whatever view it is given.
     */
    public class ShowErrorCommand extends ViewCommand<ParkingRefreshView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass OneExecutionStateStrategy.class. Every other command in this
            // class passes AddToEndSingleStrategy.class.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        ListViewState.ShowErrorCommand command = new ListViewState.ShowErrorCommand(message);
        // mViewCommands.beforeApply always gets the command first, even when mViews is null or empty and no view is called.
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        // When mViews is null or empty, neither the loop nor mViewCommands.afterApply runs. So mViewCommands.afterApply only gets a command after
        // every view in mViews has already received the call.
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.showError(message);
            }
            // If any view throws inside the loop, this line is skipped and mViewCommands.afterApply never gets the
            // command.
            this.mViewCommands.afterApply(command);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkingRefreshView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ListViewState.HideProgressCommand command = new ListViewState.HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.hideProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkingRefreshView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ListViewState.ShowProgressCommand command = new ListViewState.ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.showProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkingRefreshView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ListViewState.ScrollToTopCommand command = new ListViewState.ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.scrollToTop();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class EnableRestoreButtonCommand extends ViewCommand<ParkingRefreshView> {
        public final boolean enabled;

        EnableRestoreButtonCommand(boolean enabled) {
            super("enableRestoreButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.enableRestoreButton(this.enabled);
        }
    }

    @Override
    public void enableRestoreButton(boolean enabled) {
        ListViewState.EnableRestoreButtonCommand command = new ListViewState.EnableRestoreButtonCommand(enabled);
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.enableRestoreButton(enabled);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkingRefreshView> {
        public final ScrollPosition position;

        /**
         * The position reference is stored with no copy and no null check. apply() passes the object
         * in whatever state it is in when apply() runs.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingRefreshView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ListViewState.ScrollToCommand command = new ListViewState.ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        Set<ParkingRefreshView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.mViews) {
                parkingRefreshView.scrollTo(position);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
