package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

/**
 * Unlike DealerInfoViewState, most commands here use k1.a_2. Only scrollToTop and showError use
 * k1.c_2, and changing either class changes only what the superclass constructor receives.
 */
public class ScrollViewState extends j1.a_2<HomeView> implements HomeView {
    public class ShowProgressCommand extends j1.b_2<HomeView> {

        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(HomeView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        // Handed to m.b first whatever n holds, so m.b sees the command before any view reacts.
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (HomeView view : this.n) {
                view.showProgress();
            }

            // Skipped when n is null or empty. A view throwing during the loop also skips it.
            m.a(viewCommand);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<HomeView> {

        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(HomeView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (HomeView view : this.n) {
                view.scrollToTop();
            }

            m.a(viewCommand);
        }
    }

    public class HideProgressCommand extends j1.b_2<HomeView> {

        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(HomeView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (HomeView view : this.n) {
                view.hideProgress();
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToCommand extends j1.b_2<HomeView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            // scrollTo passes k1.a_2, while scrollToTop above passes k1.c_2.
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(HomeView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (HomeView view : this.n) {
                view.scrollTo(position);
            }

            m.a(viewCommand);
        }
    }

    public class ShowErrorCommand extends j1.b_2<HomeView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            // showError keeps k1.c_2, as it does in every view state in this package.
            super("showError", k1.c_2.class);
            this.error = error;
        }

        @Override
        public void a(HomeView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (HomeView view : this.n) {
                view.showError(error);
            }

            m.a(viewCommand);
        }
    }
}
