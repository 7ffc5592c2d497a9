package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingRefreshView call into a command object. Every method here runs the same steps
 * in the same order: hand the command to m.b, call the same method directly on each view in n,
 * then hand the same command to m.a.
 */
public class ListViewState extends j1.a_2<ParkingRefreshView> implements ParkingRefreshView {

    /**
     * Holds the message exactly as passed, null included. a() repeats showError with that value on
     * whatever view it is given.
     */
    public class ShowErrorCommand extends j1.b_2<ParkingRefreshView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass k1.c_2.class. Every other command in this
            // class passes k1.a_2.class.
            super("showError", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        ListViewState.ShowErrorCommand command = new ListViewState.ShowErrorCommand(message);
        // m.b always gets the command first, even when n is null or empty and no view is called.
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        // When n is null or empty, neither the loop nor m.a runs. So m.a only gets a command after
        // every view in n has already received the call.
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.showError(message);
            }
            // If any view throws inside the loop, this line is skipped and m.a never gets the
            // command.
            this.m.a(command);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkingRefreshView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ListViewState.HideProgressCommand command = new ListViewState.HideProgressCommand();
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.hideProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkingRefreshView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ListViewState.ShowProgressCommand command = new ListViewState.ShowProgressCommand();
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.showProgress();
            }
            this.m.a(command);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkingRefreshView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ListViewState.ScrollToTopCommand command = new ListViewState.ScrollToTopCommand();
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.scrollToTop();
            }
            this.m.a(command);
        }
    }

    public class EnableRestoreButtonCommand extends j1.b_2<ParkingRefreshView> {
        public final boolean enabled;

        EnableRestoreButtonCommand(boolean enabled) {
            super("enableRestoreButton", k1.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.enableRestoreButton(this.enabled);
        }
    }

    @Override
    public void enableRestoreButton(boolean enabled) {
        ListViewState.EnableRestoreButtonCommand command = new ListViewState.EnableRestoreButtonCommand(enabled);
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.enableRestoreButton(enabled);
            }
            this.m.a(command);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkingRefreshView> {
        public final ScrollPosition position;

        /**
         * The position reference is stored with no copy and no null check. a() passes the object
         * in whatever state it is in when a() runs.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingRefreshView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ListViewState.ScrollToCommand command = new ListViewState.ScrollToCommand(position);
        this.m.b(command);
        Set<ParkingRefreshView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingRefreshView parkingRefreshView : this.n) {
                parkingRefreshView.scrollTo(position);
            }
            this.m.a(command);
        }
    }
}
