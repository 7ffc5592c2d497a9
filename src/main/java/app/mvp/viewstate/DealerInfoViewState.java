/*
 * Turns calls made on DealerInfoView into commands and delivers each call to the views currently
 * in mViews, with mViewCommands seeing the command both before and after that delivery. Six
 * methods are covered: showing a Dealer, progress on and off, scrolling to the top or to a
 * ScrollPosition, and showing an error. Each inner command keeps the arguments of one call, and
 * its apply repeats that call on a single view.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;
import de.evvono.models.api.Dealer;

/**
 * Every view method here follows one order: build a command holding its arguments, pass it to mViewCommands.beforeApply,
 * call the same method on each view in mViews, then pass it to mViewCommands.afterApply. All commands in this class use
 * OneExecutionStateStrategy.
 */
public class DealerInfoViewState extends MvpViewState<DealerInfoView> implements DealerInfoView {
    /**
     * Holds the Dealer reference passed to showDealerInfo, not a copy; apply hands that same
     * object to the view.
     */
    public class ShowDealerInfoCommand extends ViewCommand<DealerInfoView> {

        public final Dealer dealer;

        ShowDealerInfoCommand(Dealer dealer) {
            super("showDealerInfo", OneExecutionStateStrategy.class);
            this.dealer = dealer;
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.showDealerInfo(dealer);
        }
    }
    @Override
    public void showDealerInfo(Dealer dealer) {
        ShowDealerInfoCommand viewCommand = new ShowDealerInfoCommand(dealer);
        // mViewCommands.beforeApply gets the command before any view is called, and also when mViews is null or empty.
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.showDealerInfo(dealer);
            }

            // Reached only when mViews holds at least one view and no view threw inside the loop,
            // because an exception skips this line.
            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; this class and HideProgressCommand differ only in tag and in the view method
     * apply calls.
     */
    public class ShowProgressCommand extends ViewCommand<DealerInfoView> {

        ShowProgressCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Example: with one view attached, showProgress reaches it at once and then afterApply runs.
     * With mViews null or empty, no view is called and only beforeApply has the command.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.showProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; apply calls scrollToTop on the view it is given.
     */
    public class ScrollToTopCommand extends ViewCommand<DealerInfoView> {

        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.scrollToTop();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class HideProgressCommand extends ViewCommand<DealerInfoView> {

        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Nothing here checks whether showProgress ran before, so hideProgress is forwarded either
     * way.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.hideProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Keeps the ScrollPosition reference as passed; position is not checked for null before it is
     * stored or replayed.
     */
    public class ScrollToCommand extends ViewCommand<DealerInfoView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    /**
     * Each view in mViews gets the same ScrollPosition object, in the iteration order of mViews.
     */
    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.scrollTo(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * error is typed Object, so any value can be stored; it is neither inspected nor converted
     * before apply hands it to a view.
     */
    public class ShowErrorCommand extends ViewCommand<DealerInfoView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(DealerInfoView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * A view that throws here stops the loop, so views later in mViews never see the error from
     * this call.
     */
    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (DealerInfoView view : this.mViews) {
                view.showError(error);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }
}
