package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingHintView call into a command object. Every method hands the command to m.b,
 * then calls the same method on each view in n, then hands the same command to m.a.
 */
public class LoginViewState extends j1.a_2<ParkingHintView> implements ParkingHintView {

    public class ShowErrorCommand extends j1.b_2<ParkingHintView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass k1.c_2.class. The other commands in this
            // class pass k1.a_2.class.
            super("showError", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkingHintView view) {
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        LoginViewState.ShowErrorCommand command = new LoginViewState.ShowErrorCommand(message);
        // m.b receives the command even when n is null or empty and no view is called.
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        // A null or empty n skips both the loop and m.a. So m.a sees a command only after all
        // views in n have handled it.
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.showError(message);
            }
            this.m.a(command);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkingHintView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingHintView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        LoginViewState.HideProgressCommand command = new LoginViewState.HideProgressCommand();
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.hideProgress();
            }
            this.m.a(command);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkingHintView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingHintView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        LoginViewState.ShowProgressCommand command = new LoginViewState.ShowProgressCommand();
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.showProgress();
            }
            this.m.a(command);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkingHintView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkingHintView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        LoginViewState.ScrollToTopCommand command = new LoginViewState.ScrollToTopCommand();
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.scrollToTop();
            }
            this.m.a(command);
        }
    }

    public class HandleLoginStateCommand extends j1.b_2<ParkingHintView> {
        public final String state;

        /**
         * The state String is stored without any check, null included. a() passes the same
         * reference to handleLoginState.
         */
        HandleLoginStateCommand(String state) {
            super("handleLoginState", k1.a_2.class);
            this.state = state;
        }

        @Override
        public void a(ParkingHintView view) {
            view.handleLoginState(this.state);
        }
    }

    @Override
    public void handleLoginState(String state) {
        LoginViewState.HandleLoginStateCommand command = new LoginViewState.HandleLoginStateCommand(state);
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.handleLoginState(state);
            }
            // Not reached if handleLoginState throws on any view in n.
            this.m.a(command);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkingHintView> {
        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingHintView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        LoginViewState.ScrollToCommand command = new LoginViewState.ScrollToCommand(position);
        this.m.b(command);
        Set<ParkingHintView> views = this.n;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.n) {
                parkingHintView.scrollTo(position);
            }
            this.m.a(command);
        }
    }
}
