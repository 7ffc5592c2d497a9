package app.mvp.viewstate;

import app.model.SearchStore;
import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingNavView call into a command object. Every method hands the command to m.b,
 * then calls the same method directly on each view in n, then hands the same command to m.a.
 */
public class SearchesViewState extends j1.a_2<ParkingNavView> implements ParkingNavView {

    public class ShowErrorCommand extends j1.b_2<ParkingNavView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass k1.c_2.class. Every other command in this
            // class passes k1.a_2.class.
            super("showError", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkingNavView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        SearchesViewState.ShowErrorCommand command = new SearchesViewState.ShowErrorCommand(message);
        // m.b gets the command before n is checked, so it also sees calls made while n is null or
        // empty.
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        // A null or empty n skips both the loop and m.a. m.a only gets a command once every view
        // in n has run it.
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.showError(message);
            }
            this.m.a(command);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkingNavView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingNavView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        SearchesViewState.HideProgressCommand command = new SearchesViewState.HideProgressCommand();
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.hideProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkingNavView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingNavView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        SearchesViewState.ShowProgressCommand command = new SearchesViewState.ShowProgressCommand();
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.showProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowEmptyStateCommand extends j1.b_2<ParkingNavView> {
        public final boolean empty;

        ShowEmptyStateCommand(boolean empty) {
            // Each call builds a new command holding that call's flag. So showEmptyState(true)
            // followed by showEmptyState(false) gives two commands with different values.
            super("showEmptyState", k1.a_2.class);
            this.empty = empty;
        }

        @Override
        public void a(ParkingNavView view) {
            view.showEmptyState(this.empty);
        }
    }

    @Override
    public void showEmptyState(boolean empty) {
        SearchesViewState.ShowEmptyStateCommand command = new SearchesViewState.ShowEmptyStateCommand(empty);
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.showEmptyState(empty);
            }
            this.m.a(command);
        }
    }

    public class SetRefreshingCommand extends j1.b_2<ParkingNavView> {
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            // The flag is captured per call, the same way as in ShowEmptyStateCommand.
            super("setRefreshing", k1.a_2.class);
            this.refreshing = refreshing;
        }

        @Override
        public void a(ParkingNavView view) {
            view.setRefreshing(this.refreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SearchesViewState.SetRefreshingCommand command = new SearchesViewState.SetRefreshingCommand(refreshing);
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.setRefreshing(refreshing);
            }
            this.m.a(command);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkingNavView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkingNavView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        SearchesViewState.ScrollToTopCommand command = new SearchesViewState.ScrollToTopCommand();
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.scrollToTop();
            }
            this.m.a(command);
        }
    }

    public class SetSearchesCollectionCommand extends j1.b_2<ParkingNavView> {
        public final SearchStore searches;

        /**
         * Only the SearchStore reference is stored; no copy is made here. Changes made to that
         * object after this call show up when a() runs.
         */
        SetSearchesCollectionCommand(SearchStore searches) {
            super("setSearchesCollection", k1.a_2.class);
            this.searches = searches;
        }

        @Override
        public void a(ParkingNavView view) {
            view.setSearchesCollection(this.searches);
        }
    }

    @Override
    public void setSearchesCollection(SearchStore searches) {
        SearchesViewState.SetSearchesCollectionCommand command = new SearchesViewState.SetSearchesCollectionCommand(searches);
        // m.b receives the same SearchStore reference that is passed to the views below.
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.setSearchesCollection(searches);
            }
            // If setSearchesCollection throws on any view, this line is skipped and m.a does not
            // get the command.
            this.m.a(command);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkingNavView> {
        public final ScrollPosition position;

        /**
         * The position is stored as the same reference, with no copy or null check.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingNavView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        SearchesViewState.ScrollToCommand command = new SearchesViewState.ScrollToCommand(position);
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.scrollTo(position);
            }
            this.m.a(command);
        }
    }

    public class ShowListCommand extends j1.b_2<ParkingNavView> {
        public final boolean visible;

        ShowListCommand(boolean visible) {
            // The visible flag is stored per call. a() passes it unchanged to showList.
            super("showList", k1.a_2.class);
            this.visible = visible;
        }

        @Override
        public void a(ParkingNavView view) {
            view.showList(this.visible);
        }
    }

    @Override
    public void showList(boolean visible) {
        SearchesViewState.ShowListCommand command = new SearchesViewState.ShowListCommand(visible);
        this.m.b(command);
        Set<ParkingNavView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingNavView parkingNavView : this.n) {
                parkingNavView.showList(visible);
            }
            this.m.a(command);
        }
    }
}
