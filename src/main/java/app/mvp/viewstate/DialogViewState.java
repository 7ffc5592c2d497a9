package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingDetailView call into a command object. Every method hands the command to m.b,
 * then calls the same method directly on each view in n, then hands the same command to m.a.
 */
public class DialogViewState extends j1.a_2<ParkingDetailView> implements ParkingDetailView {

    /**
     * Holds the message as passed, null included. a() repeats showError with it on the view it is
     * given.
     */
    public class ShowErrorCommand extends j1.b_2<ParkingDetailView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass k1.c_2.class. All other commands in this
            // class pass k1.a_2.class.
            super("showError", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkingDetailView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        DialogViewState.ShowErrorCommand command = new DialogViewState.ShowErrorCommand(message);
        // m.b gets the command before n is checked, so it sees every call, including calls made
        // while no view is in n.
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        // With n null or empty, the loop and m.a are both skipped. m.a only ever sees a command
        // that every view in n has run.
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.showError(message);
            }
            this.m.a(command);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkingDetailView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingDetailView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        DialogViewState.HideProgressCommand command = new DialogViewState.HideProgressCommand();
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.hideProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkingDetailView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingDetailView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        DialogViewState.ShowProgressCommand command = new DialogViewState.ShowProgressCommand();
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.showProgress();
            }
            this.m.a(command);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkingDetailView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkingDetailView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        DialogViewState.ScrollToTopCommand command = new DialogViewState.ScrollToTopCommand();
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.scrollToTop();
            }
            this.m.a(command);
        }
    }

    public class ShowDialogCommand extends j1.b_2<ParkingDetailView> {
        public final boolean cancelable;
        public final int messageId;
        public final int titleId;

        /**
         * The order is title, message, cancelable, the same order showDialog uses. Both ids are
         * stored as plain ints without any range check.
         */
        ShowDialogCommand(int titleId, int messageId, boolean cancelable) {
            super("showDialog", k1.a_2.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.cancelable = cancelable;
        }

        @Override
        public void a(ParkingDetailView view) {
            view.showDialog(this.titleId, this.messageId, this.cancelable);
        }
    }

    @Override
    public void showDialog(int titleId, int messageId, boolean cancelable) {
        DialogViewState.ShowDialogCommand command = new DialogViewState.ShowDialogCommand(titleId, messageId, cancelable);
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.showDialog(titleId, messageId, cancelable);
            }
            // Reached only after showDialog has returned on every view in n. If one view throws,
            // m.a does not get this command.
            this.m.a(command);
        }
    }

    public class CloseFragmentCommand extends j1.b_2<ParkingDetailView> {
        CloseFragmentCommand() {
            super("closeFragment", k1.a_2.class);
        }

        @Override
        public void a(ParkingDetailView view) {
            view.closeFragment();
        }
    }

    @Override
    public void closeFragment() {
        DialogViewState.CloseFragmentCommand command = new DialogViewState.CloseFragmentCommand();
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.closeFragment();
            }
            this.m.a(command);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkingDetailView> {
        public final ScrollPosition position;

        /**
         * The position is stored as the same reference, not a copy. a() passes that object
         * unchanged.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingDetailView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        DialogViewState.ScrollToCommand command = new DialogViewState.ScrollToCommand(position);
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.scrollTo(position);
            }
            this.m.a(command);
        }
    }

    public class SetUserEmailCommand extends j1.b_2<ParkingDetailView> {
        public final String email;

        /**
         * The email is kept as the given String, null included. a() hands the same value to
         * setUserEmail.
         */
        SetUserEmailCommand(String email) {
            super("setUserEmail", k1.a_2.class);
            this.email = email;
        }

        @Override
        public void a(ParkingDetailView view) {
            view.setUserEmail(this.email);
        }
    }

    @Override
    public void setUserEmail(String email) {
        DialogViewState.SetUserEmailCommand command = new DialogViewState.SetUserEmailCommand(email);
        this.m.b(command);
        Set<ParkingDetailView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingDetailView parkingDetailView : this.n) {
                parkingDetailView.setUserEmail(email);
            }
            this.m.a(command);
        }
    }
}
