/*
 * Turns calls made on ParkingView into commands and forwards each call to the views in mViews.
 * Each command goes to mViewCommands.beforeApply first, and to mViewCommands.afterApply after the
 * views were called, the latter only when at least one view was attached. Several command classes
 * pass a tag that differs from the view method their apply calls: showPromt for
 * setSyncPromptVisible, setParkingCollection for showCarList, setRefreshing for setLoading,
 * updateSearchItem for scrollToPosition, and showEmptyState for setEmptyVisible. Each apply
 * replays the stored argument on one view.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import app.model.ParkingStore;
import de.evvono.models.ScrollPosition;

public class SearchViewState extends MvpViewState<ParkingView> implements ParkingView {
    /**
     * Holds only the flag given to setSyncPromptVisible; true and false produce instances of the
     * same class that differ in show alone.
     */
    public class ShowPromptCommand extends ViewCommand<ParkingView> {

        public final boolean show;

        ShowPromptCommand(boolean show) {
            super("showPromt", AddToEndSingleStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.setSyncPromptVisible(show);
        }
    }

    /**
     * Example: setSyncPromptVisible(false) with two views attached passes false to both in mViews
     * order, then afterApply runs. With none attached, only beforeApply has the command.
     */
    @Override
    public void setSyncPromptVisible(boolean show) {
        ShowPromptCommand viewCommand = new ShowPromptCommand(show);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
                for (ParkingView view:
                    this.mViews) {
                view.setSyncPromptVisible(show);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Holds the ParkingStore reference passed to showCarList, not a copy, so apply hands the views
     * that same store object.
     */
    public class SetParkingCollectionCommand extends ViewCommand<ParkingView> {

        public final ParkingStore collection;

        SetParkingCollectionCommand(ParkingStore collection) {
            super("setParkingCollection", AddToEndSingleStrategy.class);
            this.collection = collection;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.showCarList(collection);
        }
    }

    @Override
    public void showCarList(ParkingStore collection) {
        // The store reference reaches mViewCommands.beforeApply before any view receives it.
        SetParkingCollectionCommand viewCommand = new SetParkingCollectionCommand(collection);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.showCarList(collection);
            }

            // Reached only when mViews had views and none of them threw.
            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; apply calls showProgress on the view it is given.
     */
    public class ShowProgressCommand extends ViewCommand<ParkingView> {

        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * No state is kept here, so two calls in a row build two commands and call each view twice.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.showProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * refreshing is the one value apply passes to setLoading.
     */
    public class SetRefreshingCommand extends ViewCommand<ParkingView> {

        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", AddToEndSingleStrategy.class);
            this.refreshing = refreshing;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.setLoading(refreshing);
        }
    }

    /**
     * Example: setLoading(true) followed by setLoading(false) builds two commands, and each
     * attached view receives true and then false.
     */
    @Override
    public void setLoading(boolean refreshing) {
        SetRefreshingCommand viewCommand = new SetRefreshingCommand(refreshing);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.setLoading(refreshing);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * position is an int stored as given; no range check is made, so a negative value reaches the
     * views unchanged.
     */
    public class UpdateSearchItemCommand extends ViewCommand<ParkingView> {

        public final int position;

        UpdateSearchItemCommand(int position) {
            super("updateSearchItem", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.scrollToPosition(position);
        }
    }

    /**
     * Example: scrollToPosition(5) stores 5 in an UpdateSearchItemCommand and calls
     * scrollToPosition(5) on each attached view.
     */
    @Override
    public void scrollToPosition(int position) {
        UpdateSearchItemCommand viewCommand = new UpdateSearchItemCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.scrollToPosition(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; apply only calls scrollToTop.
     */
    public class ScrollToTopCommand extends ViewCommand<ParkingView> {

        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.scrollToTop();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * No arguments; differs from ShowProgressCommand only in tag and in the method apply calls.
     */
    public class HideProgressCommand extends ViewCommand<ParkingView> {

        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Forwarded whether or not showProgress ran before.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.hideProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Takes a ScrollPosition object, while scrollToPosition above takes an int; the two are
     * separate classes with separate tags.
     */
    public class ScrollToCommand extends ViewCommand<ParkingView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.scrollTo(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowMessageCommand extends ViewCommand<ParkingView> {

        public final Object message;

        ShowMessageCommand(Object message) {
            // In this class, showMessage uses OneExecutionStateStrategy like scrollToTop and showError; every other
            // command here uses AddToEndSingleStrategy.
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.showMessage(message);
        }
    }

    /**
     * message is an Object handed to each view without being inspected or converted.
     */
    @Override
    public void showMessage(Object message) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(message);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.showMessage(message);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * empty is the only value; apply passes it to setEmptyVisible.
     */
    public class ShowEmptyStateCommand extends ViewCommand<ParkingView> {

        public final boolean empty;

        ShowEmptyStateCommand(boolean empty) {
            super("showEmptyState", AddToEndSingleStrategy.class);
            this.empty = empty;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.setEmptyVisible(empty);
        }
    }

    /**
     * Example: setEmptyVisible(true) with mViews empty calls no view now, and afterApply is
     * skipped; beforeApply has already received the command.
     */
    @Override
    public void setEmptyVisible(boolean empty) {
        ShowEmptyStateCommand viewCommand = new ShowEmptyStateCommand(empty);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.setEmptyVisible(empty);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ParkingView> {

        /**
         * Kept as an Object reference, not copied or inspected.
         */
        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkingView mvpView) {
            mvpView.showError(error);
        }
    }

    /**
     * Views are called in mViews order, and one that throws leaves those after it without the
     * error.
     */
    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (ParkingView view:
                    this.mViews) {
                view.showError(error);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }
}
