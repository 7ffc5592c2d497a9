/*
 * Turns calls made on HomeView into commands and forwards them to the views currently in mViews.
 * Five methods are covered: progress on and off, scrolling to the top or to a ScrollPosition, and
 * showing an error. Each builds its command, passes it to mViewCommands.beforeApply and calls each
 * attached view. It calls mViewCommands.afterApply only when at least one view was attached. Each
 * command's apply replays its stored arguments on one view.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import de.evvono.models.ScrollPosition;

/**
 * Unlike DealerInfoViewState, most commands here use AddToEndSingleStrategy. Only scrollToTop and showError use
 * OneExecutionStateStrategy, and changing either class changes only what the superclass constructor receives.
 */
public class ScrollViewState extends MvpViewState<HomeView> implements HomeView {
    /**
     * No arguments, so every instance replays the same showProgress call.
     */
    public class ShowProgressCommand extends ViewCommand<HomeView> {

        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        // Handed to mViewCommands.beforeApply first whatever mViews holds, so mViewCommands.beforeApply sees the command before any view reacts.
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (HomeView view : this.mViews) {
                view.showProgress();
            }

            // Skipped when mViews is null or empty. A view throwing during the loop also skips it.
            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<HomeView> {

        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.scrollToTop();
        }
    }

    /**
     * Example: with two views attached, both are scrolled in mViews order and afterApply runs
     * once; with none, only beforeApply receives the command.
     */
    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (HomeView view : this.mViews) {
                view.scrollToTop();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; this class differs from ShowProgressCommand only in tag and in the method
     * apply calls.
     */
    public class HideProgressCommand extends ViewCommand<HomeView> {

        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Forwarded whether or not showProgress ran before; nothing here pairs the two calls.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (HomeView view : this.mViews) {
                view.hideProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ScrollToCommand extends ViewCommand<HomeView> {

        /**
         * The ScrollPosition reference as passed, not a copy; it is not checked for null.
         */
        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            // scrollTo passes AddToEndSingleStrategy, while scrollToTop above passes OneExecutionStateStrategy.
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    /**
     * Each attached view receives the same ScrollPosition object.
     */
    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (HomeView view : this.mViews) {
                view.scrollTo(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowErrorCommand extends ViewCommand<HomeView> {

        /**
         * Kept as an Object reference; nothing here inspects or converts it.
         */
        public final Object error;

        ShowErrorCommand(Object error) {
            // showError keeps OneExecutionStateStrategy, as it does in every view state in this package.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(HomeView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * If a view throws, the ones after it in mViews miss the error and afterApply is not reached.
     */
    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (HomeView view : this.mViews) {
                view.showError(error);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }
}
