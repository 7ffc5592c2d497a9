/*
 * Records ParkingNavView calls as ViewCommand objects, one inner class per view method, and passes
 * each call at once to every view in mViews. The shared state is mViews and mViewCommands,
 * inherited from MvpViewState, while each command stores only its own arguments in final fields.
 * Besides the progress, error and scroll calls, the commands here carry a SearchStore collection
 * and three boolean flags, named empty, refreshing and visible. apply() replays a stored call on
 * one view, passing the captured arguments unchanged.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import app.model.SearchStore;
import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingNavView call into a command object. Every method hands the command to mViewCommands.beforeApply,
 * then calls the same method directly on each view in mViews, then hands the same command to mViewCommands.afterApply.
 */
public class SearchesViewState extends MvpViewState<ParkingNavView> implements ParkingNavView {

    /**
     * A non-static inner class with a package-private constructor; each instance holds a reference
     * to the SearchesViewState that created it.
     */
    public class ShowErrorCommand extends ViewCommand<ParkingNavView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass OneExecutionStateStrategy.class. Every other command in this
            // class passes AddToEndSingleStrategy.class.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingNavView view) {
            // Replays the message captured at construction. message is an Object and is not
            // checked for null.
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        SearchesViewState.ShowErrorCommand command = new SearchesViewState.ShowErrorCommand(message);
        // mViewCommands.beforeApply gets the command before mViews is checked, so it also sees calls made while mViews is null or
        // empty.
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        // A null or empty mViews skips both the loop and mViewCommands.afterApply. mViewCommands.afterApply only gets a command once every view
        // in mViews has run it.
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                // Each view gets the method's own argument, which is the same reference the
                // command holds.
                parkingNavView.showError(message);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkingNavView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingNavView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        // A new command is created on every call, even though it holds no data.
        SearchesViewState.HideProgressCommand command = new SearchesViewState.HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.hideProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkingNavView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingNavView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Same steps as hideProgress; only the command class, tag and view method differ.
        SearchesViewState.ShowProgressCommand command = new SearchesViewState.ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.showProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Holds one primitive flag. Both true and false are stored and replayed as given, with no
     * default.
     */
    public class ShowEmptyStateCommand extends ViewCommand<ParkingNavView> {
        public final boolean empty;

        ShowEmptyStateCommand(boolean empty) {
            super("showEmptyState", AddToEndSingleStrategy.class);
            this.empty = empty;
        }

        @Override
        public void apply(ParkingNavView view) {
            view.showEmptyState(this.empty);
        }
    }

    @Override
    public void showEmptyState(boolean empty) {
        // Example: showEmptyState(true) with two attached views records a command with empty set
        // to true, calls showEmptyState(true) on both views, then passes that command to
        // afterApply.
        SearchesViewState.ShowEmptyStateCommand command = new SearchesViewState.ShowEmptyStateCommand(empty);
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.showEmptyState(empty);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * setRefreshing(false) yields a command with refreshing set to false, and apply() replays
     * exactly that value.
     */
    public class SetRefreshingCommand extends ViewCommand<ParkingNavView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ParkingNavView view) {
            view.setRefreshing(this.refreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SearchesViewState.SetRefreshingCommand command = new SearchesViewState.SetRefreshingCommand(refreshing);
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                // Each attached view is called in mViews iteration order with the same refreshing
                // value.
                parkingNavView.setRefreshing(refreshing);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkingNavView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingNavView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        // This command uses OneExecutionStateStrategy, as ShowErrorCommand does. The loop does not
        // differ from the other methods.
        SearchesViewState.ScrollToTopCommand command = new SearchesViewState.ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.scrollToTop();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class SetSearchesCollectionCommand extends ViewCommand<ParkingNavView> {
        /**
         * Being final, this field fixes which SearchStore the command refers to once it is
         * constructed.
         */
        public final SearchStore searches;

        /**
         * Only the SearchStore reference is stored; no copy is made here. Changes made to that
         * object after this call show up when apply() runs.
         */
        SetSearchesCollectionCommand(SearchStore searches) {
            super("setSearchesCollection", AddToEndSingleStrategy.class);
            this.searches = searches;
        }

        @Override
        public void apply(ParkingNavView view) {
            // Hands the stored SearchStore reference to the view, so the view receives the very
            // object that was given to setSearchesCollection.
            view.setSearchesCollection(this.searches);
        }
    }

    @Override
    public void setSearchesCollection(SearchStore searches) {
        SearchesViewState.SetSearchesCollectionCommand command = new SearchesViewState.SetSearchesCollectionCommand(searches);
        // mViewCommands.beforeApply receives the same SearchStore reference that is passed to the views below.
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                // Every attached view receives the same SearchStore instance; none gets its own
                // copy.
                parkingNavView.setSearchesCollection(searches);
            }
            // If setSearchesCollection throws on any view, this line is skipped and mViewCommands.afterApply does not
            // get the command.
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkingNavView> {
        public final ScrollPosition position;

        /**
         * Stores the ScrollPosition reference with no copy and no null check, and apply() passes
         * that object to scrollTo.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingNavView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        // scrollTo uses AddToEndSingleStrategy, unlike scrollToTop above, which takes no position.
        SearchesViewState.ScrollToCommand command = new SearchesViewState.ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.scrollTo(position);
            }
            // afterApply gets the same command object that went to beforeApply.
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * One of three commands here that carry a single boolean, each with its own tag string and
     * view method.
     */
    public class ShowListCommand extends ViewCommand<ParkingNavView> {
        public final boolean visible;

        ShowListCommand(boolean visible) {
            // The visible flag is stored per call. apply() passes it unchanged to showList.
            super("showList", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ParkingNavView view) {
            view.showList(this.visible);
        }
    }

    @Override
    public void showList(boolean visible) {
        // Example: showList(false) with no attached view builds the command and hands it only to
        // beforeApply. No view is called, and afterApply is not reached.
        SearchesViewState.ShowListCommand command = new SearchesViewState.ShowListCommand(visible);
        this.mViewCommands.beforeApply(command);
        Set<ParkingNavView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.mViews) {
                parkingNavView.showList(visible);
            }
            // Called once per showList call, after every attached view has returned from showList.
            this.mViewCommands.afterApply(command);
        }
    }
}
