package app.mvp.viewstate;

import app.model.ParkingStore;
import de.evvono.models.ScrollPosition;

/**
 * Uses the same command order as the other view states. Several command names and tags differ from
 * the view method they replay: SetParkingCollectionCommand calls showCarList, SetRefreshingCommand
 * calls setLoading, UpdateSearchItemCommand calls scrollToPosition, ShowEmptyStateCommand calls
 * setEmptyVisible and ShowPromptCommand calls setSyncPromptVisible. When tracing a call, search by
 * the method name, not the tag.
 */
public class SearchViewState extends j1.a_2<ParkingView> implements ParkingView {
    public class ShowPromptCommand extends j1.b_2<ParkingView> {

        public final boolean show;

        ShowPromptCommand(boolean show) {
            super("showPromt", k1.a_2.class);
            this.show = show;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.setSyncPromptVisible(show);
        }
    }

    @Override
    public void setSyncPromptVisible(boolean show) {
        ShowPromptCommand viewCommand = new ShowPromptCommand(show);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
                for (ParkingView view:
                    this.n) {
                view.setSyncPromptVisible(show);
            }

            m.a(viewCommand);
        }
    }

    public class SetParkingCollectionCommand extends j1.b_2<ParkingView> {

        /**
         * Holds the ParkingStore reference passed in, with no copy made here. Later changes to
         * that store are visible through this field.
         */
        public final ParkingStore collection;

        SetParkingCollectionCommand(ParkingStore collection) {
            super("setParkingCollection", k1.a_2.class);
            this.collection = collection;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.showCarList(collection);
        }
    }

    @Override
    public void showCarList(ParkingStore collection) {
        // The store reference reaches m.b before any view receives it.
        SetParkingCollectionCommand viewCommand = new SetParkingCollectionCommand(collection);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.showCarList(collection);
            }

            // Reached only when n had views and none of them threw.
            m.a(viewCommand);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkingView> {

        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.showProgress();
            }

            m.a(viewCommand);
        }
    }

    public class SetRefreshingCommand extends j1.b_2<ParkingView> {

        /**
         * Holds a single value, so switching loading on and then off produces two separate
         * commands.
         */
        public final boolean refreshing;

        SetRefreshingCommand(boolean refreshing) {
            super("setRefreshing", k1.a_2.class);
            this.refreshing = refreshing;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.setLoading(refreshing);
        }
    }

    @Override
    public void setLoading(boolean refreshing) {
        SetRefreshingCommand viewCommand = new SetRefreshingCommand(refreshing);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.setLoading(refreshing);
            }

            m.a(viewCommand);
        }
    }

    public class UpdateSearchItemCommand extends j1.b_2<ParkingView> {

        /**
         * The index is passed straight to scrollToPosition with no bounds check here. Negative or
         * out-of-range values reach the view unchanged.
         */
        public final int position;

        UpdateSearchItemCommand(int position) {
            super("updateSearchItem", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.scrollToPosition(position);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        UpdateSearchItemCommand viewCommand = new UpdateSearchItemCommand(position);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.scrollToPosition(position);
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkingView> {

        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.scrollToTop();
            }

            m.a(viewCommand);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkingView> {

        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.hideProgress();
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkingView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.scrollTo(position);
            }

            m.a(viewCommand);
        }
    }

    public class ShowMessageCommand extends j1.b_2<ParkingView> {

        public final Object message;

        ShowMessageCommand(Object message) {
            // In this class, showMessage uses k1.c_2 like scrollToTop and showError; every other
            // command here uses k1.a_2.
            super("showMessage", k1.c_2.class);
            this.message = message;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.showMessage(message);
        }
    }

    /**
     * This is the single-argument form. Unlike MessageViewState, this view takes no message type.
     */
    @Override
    public void showMessage(Object message) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(message);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.showMessage(message);
            }

            m.a(viewCommand);
        }
    }

    public class ShowEmptyStateCommand extends j1.b_2<ParkingView> {

        /**
         * The flag is forwarded to setEmptyVisible exactly as stored.
         */
        public final boolean empty;

        ShowEmptyStateCommand(boolean empty) {
            super("showEmptyState", k1.a_2.class);
            this.empty = empty;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.setEmptyVisible(empty);
        }
    }

    @Override
    public void setEmptyVisible(boolean empty) {
        ShowEmptyStateCommand viewCommand = new ShowEmptyStateCommand(empty);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.setEmptyVisible(empty);
            }

            m.a(viewCommand);
        }
    }

    public class ShowErrorCommand extends j1.b_2<ParkingView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", k1.c_2.class);
            this.error = error;
        }

        @Override
        public void a(ParkingView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Object error) {
        // The error object is stored as given, and the same instance is replayed.
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkingView view:
                    this.n) {
                view.showError(error);
            }

            m.a(viewCommand);
        }
    }
}
