/*
 * Records each call made on the search results view and forwards it to every attached view, so
 * Moxy can replay the recorded calls to a view that attaches later. Each interface method wraps
 * its arguments in a small command object, queues it through mViewCommands, calls the same method
 * on each view in mViews, then reports the command as applied. The command classes hold their
 * arguments in final fields and pass them on only through apply, which is the path used when state
 * is restored.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.LinkedList;

import app.model.ParkingStore;
import de.evvono.models.ScrollPosition;
import de.evvono.models.SearchTagItem;

/**
 * View state of the search results (SearchResultsPresenter), in the shape of the other view states.
 * showMessage, showError and scrollToTop pass OneExecutionStateStrategy; every other command passes
 * AddToEndSingleStrategy, so a new or recreated result view gets the title, tags and list again.
 */
public class SearchTagsViewState extends MvpViewState<SearchTagsView> implements SearchTagsView {

    /**
     * Holds the tag list by reference, so a replay hands the view the same LinkedList object that
     * was passed in.
     */
    public class ShowSearchTagsCommand extends ViewCommand<SearchTagsView> {
        public final LinkedList<SearchTagItem> tagList;

        ShowSearchTagsCommand(LinkedList<SearchTagItem> tagList) {
            // The first argument is the command's tag. The strategy class decides how the queue
            // treats the command when it is added and after it has been applied.
            super("showSearchTags", AddToEndSingleStrategy.class);
            this.tagList = tagList;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showSearchTags(tagList);
        }
    }

    @Override
    public void showSearchTags(LinkedList<SearchTagItem> tagList) {
        ShowSearchTagsCommand viewCommand = new ShowSearchTagsCommand(tagList);
        // Queues before applying. Under AddToEndSingleStrategy this drops any earlier
        // ShowSearchTagsCommand and puts this one last, so only the latest tag list is replayed.
        mViewCommands.beforeApply(viewCommand);
        // With no view attached the direct calls are skipped but the command stays queued. The
        // next view to attach gets it when Moxy restores its state.
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showSearchTags(tagList);
            }

            // afterApply runs only when at least one view took the call; for the AddToEndSingle
            // commands it leaves the queue unchanged.
            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowTagContainerCommand extends ViewCommand<SearchTagsView> {
        ShowTagContainerCommand() {
            super("showTagContainer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showTagContainer();
        }
    }

    @Override
    public void showTagContainer() {
        ShowTagContainerCommand viewCommand = new ShowTagContainerCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showTagContainer();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Show and hide are separate command classes, so the queue keeps one of each and replays them
     * in queue order. Example: showTagContainer, hideTagContainer, showTagContainer leaves the
     * queue as hide then show, so a restored view ends up with the container shown.
     */
    public class HideTagContainerCommand extends ViewCommand<SearchTagsView> {
        HideTagContainerCommand() {
            super("hideTagContainer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.hideTagContainer();
        }
    }

    @Override
    public void hideTagContainer() {
        HideTagContainerCommand viewCommand = new HideTagContainerCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.hideTagContainer();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class RefreshTagAdapterCommand extends ViewCommand<SearchTagsView> {
        public final int index;

        RefreshTagAdapterCommand(int index) {
            super("refreshTagAdapter", AddToEndSingleStrategy.class);
            this.index = index;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.refreshTagAdapter(index);
        }
    }

    /**
     * Only the last index survives in the queue. refreshTagAdapter(2) followed by
     * refreshTagAdapter(5) leaves one command, so a later view replays only index 5.
     */
    @Override
    public void refreshTagAdapter(int index) {
        RefreshTagAdapterCommand viewCommand = new RefreshTagAdapterCommand(index);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.refreshTagAdapter(index);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Keeps the ParkingStore passed in, and a replay gives the view that same object.
     */
    public class ShowResultsCommand extends ViewCommand<SearchTagsView> {
        public final ParkingStore parkingCollection;

        ShowResultsCommand(ParkingStore parkingCollection) {
            super("showResults", AddToEndSingleStrategy.class);
            this.parkingCollection = parkingCollection;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showResults(parkingCollection);
        }
    }

    @Override
    public void showResults(ParkingStore parkingCollection) {
        ShowResultsCommand viewCommand = new ShowResultsCommand(parkingCollection);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showResults(parkingCollection);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class SetLoadingCommand extends ViewCommand<SearchTagsView> {
        public final boolean loadingVisible;

        SetLoadingCommand(boolean loadingVisible) {
            super("setLoading", AddToEndSingleStrategy.class);
            this.loadingVisible = loadingVisible;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.setLoading(loadingVisible);
        }
    }

    /**
     * setLoading(true) followed by setLoading(false) leaves only the false command queued, so a
     * view that attaches afterwards starts with loading off.
     */
    @Override
    public void setLoading(boolean loadingVisible) {
        SetLoadingCommand viewCommand = new SetLoadingCommand(loadingVisible);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.setLoading(loadingVisible);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class SetProgressVisibleCommand extends ViewCommand<SearchTagsView> {
        public final boolean visible;

        SetProgressVisibleCommand(boolean visible) {
            super("setProgressVisible", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.setProgressVisible(visible);
        }
    }

    /**
     * Queued apart from setLoading, showProgress and hideProgress, so a restore sets each of these
     * flags on its own.
     */
    @Override
    public void setProgressVisible(boolean visible) {
        SetProgressVisibleCommand viewCommand = new SetProgressVisibleCommand(visible);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.setProgressVisible(visible);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class HideRefreshIndicatorCommand extends ViewCommand<SearchTagsView> {
        HideRefreshIndicatorCommand() {
            super("hideRefreshIndicator", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.hideRefreshIndicator();
        }
    }

    /**
     * Though it carries no arguments, it stays queued, so every view that attaches later is told
     * again to hide the refresh indicator.
     */
    @Override
    public void hideRefreshIndicator() {
        HideRefreshIndicatorCommand viewCommand = new HideRefreshIndicatorCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.hideRefreshIndicator();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowTitleCommand extends ViewCommand<SearchTagsView> {
        public final String title;

        ShowTitleCommand(String title) {
            super("showTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showTitle(title);
        }
    }

    /**
     * The last title set is the one a recreated view gets.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand viewCommand = new ShowTitleCommand(title);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showTitle(title);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * OneExecutionStateStrategy keeps the message queued only until some view has shown it;
     * afterApply then removes it, so a recreated view does not show it again. Sent while no view
     * is attached, it waits for the next one.
     */
    public class ShowMessageCommand extends ViewCommand<SearchTagsView> {
        public final Object message;

        ShowMessageCommand(Object message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showMessage(message);
        }
    }

    @Override
    public void showMessage(Object message) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(message);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showMessage(message);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class SetSavedCommand extends ViewCommand<SearchTagsView> {
        public final boolean isSaved;

        SetSavedCommand(boolean isSaved) {
            super("setSaved", AddToEndSingleStrategy.class);
            this.isSaved = isSaved;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.setSaved(isSaved);
        }
    }

    /**
     * True and false go through one command class, so only the latest saved flag is replayed.
     */
    @Override
    public void setSaved(boolean isSaved) {
        SetSavedCommand viewCommand = new SetSavedCommand(isSaved);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.setSaved(isSaved);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class NotifyHostUpdatedCommand extends ViewCommand<SearchTagsView> {
        NotifyHostUpdatedCommand() {
            super("notifyHostUpdated", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.notifyHostUpdated();
        }
    }

    /**
     * It stays queued after running, so each view that attaches later is notified again on
     * restore.
     */
    @Override
    public void notifyHostUpdated() {
        NotifyHostUpdatedCommand viewCommand = new NotifyHostUpdatedCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.notifyHostUpdated();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ScrollToPositionCommand extends ViewCommand<SearchTagsView> {
        public final int position;

        ScrollToPositionCommand(int position) {
            super("scrollToPosition", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.scrollToPosition(position);
        }
    }

    /**
     * Replayed on every restore, so a recreated view returns to the last position set here.
     */
    @Override
    public void scrollToPosition(int position) {
        ScrollToPositionCommand viewCommand = new ScrollToPositionCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.scrollToPosition(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    public class ShowProgressCommand extends ViewCommand<SearchTagsView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Works like the tag container pair: whichever of showProgress and hideProgress was called
     * last sits later in the queue and is replayed last.
     */
    public class HideProgressCommand extends ViewCommand<SearchTagsView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.hideProgress();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Runs once, like showMessage: it leaves the queue as soon as a view has shown it.
     */
    public class ShowErrorCommand extends ViewCommand<SearchTagsView> {
        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.showError(error);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * scrollTo and scrollToPosition are separate command classes, so a restore can replay both, in
     * the order of their last calls.
     */
    public class ScrollToCommand extends ViewCommand<SearchTagsView> {
        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        mViewCommands.beforeApply(viewCommand);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.scrollTo(position);
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Unlike the other two scroll commands, this one is dropped once a view has run it. A restored
     * view therefore replays only scrollToPosition and scrollTo, never a jump to the top.
     */
    public class ScrollToTopCommand extends ViewCommand<SearchTagsView> {
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SearchTagsView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        mViewCommands.beforeApply(viewCommand);
        // With no view attached, the jump to the top waits in the queue and runs once on the next
        // view.
        if(this.mViews != null && !this.mViews.isEmpty()) {
            for (SearchTagsView view:
                    this.mViews) {
                view.scrollToTop();
            }

            mViewCommands.afterApply(viewCommand);
        }
    }

}
