package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;
import de.evvono.models.api.Dealer;

/**
 * Every view method here follows one order: build a command holding its arguments, pass it to m.b,
 * call the same method on each view in n, then pass it to m.a. All commands in this class use
 * k1.c_2.
 */
public class DealerInfoViewState extends j1.a_2<DealerInfoView> implements DealerInfoView {
    /**
     * This is an inner class, not a static one, so each command keeps a reference to this view
     * state. The dealer is stored as passed; nothing checks it for null.
     */
    public class ShowDealerInfoCommand extends j1.b_2<DealerInfoView> {

        public final Dealer dealer;

        ShowDealerInfoCommand(Dealer dealer) {
            super("showDealerInfo", k1.c_2.class);
            this.dealer = dealer;
        }

        /**
         * Repeats showDealerInfo with the dealer captured when the command was built, not with any
         * later value.
         */
        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.showDealerInfo(dealer);
        }
    }
    @Override
    public void showDealerInfo(Dealer dealer) {
        ShowDealerInfoCommand viewCommand = new ShowDealerInfoCommand(dealer);
        // m.b gets the command before any view is called, and also when n is null or empty.
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.showDealerInfo(dealer);
            }

            // Reached only when n holds at least one view and no view threw inside the loop,
            // because an exception skips this line.
            m.a(viewCommand);
        }
    }

    public class ShowProgressCommand extends j1.b_2<DealerInfoView> {

        ShowProgressCommand() {
            super("showProgress", k1.c_2.class);
        }

        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.showProgress();
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<DealerInfoView> {

        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.scrollToTop();
            }

            m.a(viewCommand);
        }
    }

    public class HideProgressCommand extends j1.b_2<DealerInfoView> {

        HideProgressCommand() {
            super("hideProgress", k1.c_2.class);
        }

        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.hideProgress();
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToCommand extends j1.b_2<DealerInfoView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.c_2.class);
            this.position = position;
        }

        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.scrollTo(position);
            }

            m.a(viewCommand);
        }
    }

    public class ShowErrorCommand extends j1.b_2<DealerInfoView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", k1.c_2.class);
            this.error = error;
        }

        @Override
        public void a(DealerInfoView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (DealerInfoView view : this.n) {
                view.showError(error);
            }

            m.a(viewCommand);
        }
    }
}
