/*
 * Records ParkingHintView calls as ViewCommand objects, one inner class per view method, so that
 * each call can be run again later through apply(). The public methods share only mViews and
 * mViewCommands, both inherited from MvpViewState. Each command keeps the arguments of the call
 * that made it in final fields, along with a tag string and a strategy class handed to
 * ViewCommand. apply() repeats that one call on whichever single view it is given, using those
 * stored arguments.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

import java.util.Set;

/**
 * Turns each ParkingHintView call into a command object. Every method hands the command to mViewCommands.beforeApply,
 * then calls the same method on each view in mViews, then hands the same command to mViewCommands.afterApply.
 */
public class LoginViewState extends MvpViewState<ParkingHintView> implements ParkingHintView {

    /**
     * A non-static inner class with a package-private constructor, so here it is built by
     * showError below, and each instance holds a reference to the LoginViewState that made it.
     */
    public class ShowErrorCommand extends ViewCommand<ParkingHintView> {
        public final Object message;

        ShowErrorCommand(Object message) {
            // This command and ScrollToTopCommand pass OneExecutionStateStrategy.class. The other commands in this
            // class pass AddToEndSingleStrategy.class.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingHintView view) {
            // Passes the stored message, not a fresh value, so a replay shows the message of the
            // call that created this command.
            view.showError(this.message);
        }
    }

    @Override
    public void showError(Object message) {
        LoginViewState.ShowErrorCommand command = new LoginViewState.ShowErrorCommand(message);
        // mViewCommands.beforeApply receives the command even when mViews is null or empty and no view is called.
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        // A null or empty mViews skips both the loop and mViewCommands.afterApply. So mViewCommands.afterApply sees a command only after all
        // views in mViews have handled it.
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                // Attached views get the method's own argument, which is the same value the
                // command stored, so the live call and a later apply() pass the same message.
                parkingHintView.showError(message);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkingHintView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingHintView view) {
            view.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        // A new command is built on every call, even though it carries no data; each call hands
        // its own object to mViewCommands.
        LoginViewState.HideProgressCommand command = new LoginViewState.HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                parkingHintView.hideProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkingHintView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingHintView view) {
            view.showProgress();
        }
    }

    @Override
    public void showProgress() {
        LoginViewState.ShowProgressCommand command = new LoginViewState.ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                parkingHintView.showProgress();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkingHintView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingHintView view) {
            view.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        // scrollToTop's command uses OneExecutionStateStrategy, unlike scrollTo below, which takes
        // a position and uses AddToEndSingleStrategy.
        LoginViewState.ScrollToTopCommand command = new LoginViewState.ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                parkingHintView.scrollToTop();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Wraps the single String argument of handleLoginState; it is the only command in this class
     * whose data is a String.
     */
    public class HandleLoginStateCommand extends ViewCommand<ParkingHintView> {
        public final String state;

        /**
         * The state String is stored without any check, null included. apply() passes the same
         * reference to handleLoginState.
         */
        HandleLoginStateCommand(String state) {
            super("handleLoginState", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(ParkingHintView view) {
            view.handleLoginState(this.state);
        }
    }

    @Override
    public void handleLoginState(String state) {
        LoginViewState.HandleLoginStateCommand command = new LoginViewState.HandleLoginStateCommand(state);
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                // Example: handleLoginState(s) with two views in mViews calls handleLoginState(s)
                // on each, in the Set's iteration order, then afterApply gets the command; with no
                // views, only beforeApply gets it.
                parkingHintView.handleLoginState(state);
            }
            // Not reached if handleLoginState throws on any view in mViews.
            this.mViewCommands.afterApply(command);
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkingHintView> {
        public final ScrollPosition position;

        /**
         * Stores the position reference as given, with no copy made here; apply() hands that same
         * reference to scrollTo.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingHintView view) {
            view.scrollTo(this.position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        LoginViewState.ScrollToCommand command = new LoginViewState.ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        Set<ParkingHintView> views = this.mViews;
        if (!(views == null || views.isEmpty())) {
            for (ParkingHintView parkingHintView : this.mViews) {
                // Each attached view receives the same position object; none receives its own
                // copy.
                parkingHintView.scrollTo(position);
            }
            this.mViewCommands.afterApply(command);
        }
    }
}
