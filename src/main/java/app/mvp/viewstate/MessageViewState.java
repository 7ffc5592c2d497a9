package app.mvp.viewstate;

import de.evvono.models.ScrollPosition;

/**
 * Each method stores its arguments in a command, gives it to m.b, forwards the call to every view
 * in n in iteration order, then gives it to m.a if n had views. Most commands pass k1.a_2. Only
 * scrollToTop and showError pass k1.c_2.
 */
public class MessageViewState extends j1.a_2<ParkedCarListView> implements ParkedCarListView {
    public class ShowMessageCommand extends j1.b_2<ParkedCarListView> {

        /**
         * There is no range check; the int is stored and replayed as given.
         */
        public final int messageType;
        public final Object message;

        ShowMessageCommand(int messageType, Object message) {
            super("showMessage", k1.a_2.class);
            this.messageType = messageType;
            this.message = message;
        }

        /**
         * Replays the two-argument overload. The three-argument showMessage is replayed by
         * ShowMessageDetailsCommand instead.
         */
        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.showMessage(messageType, message);
        }
    }

    @Override
    public void showMessage(int messageType, Object message) {
        ShowMessageCommand viewCommand = new ShowMessageCommand(messageType, message);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.showMessage(messageType, message);
            }

            m.a(viewCommand);
        }
    }

    public class SetErrorEmailErrorCommand extends j1.b_2<ParkedCarListView> {

        public final String text;
        /**
         * The code is stored as a long and replayed unchanged. The text may be null, and nothing
         * here checks it.
         */
        public final long errorCode;

        SetErrorEmailErrorCommand(String text, long errorCode) {
            super("setErrorEmailError", k1.a_2.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.setErrorEmailError(text, errorCode);
        }
    }

    @Override
    public void setErrorEmailError(String text, long errorCode) {
        SetErrorEmailErrorCommand viewCommand = new SetErrorEmailErrorCommand(text, errorCode);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.setErrorEmailError(text, errorCode);
            }

            m.a(viewCommand);
        }
    }

    public class ShowProgressCommand extends j1.b_2<ParkedCarListView> {

        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand viewCommand = new ShowProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.showProgress();
            }

            m.a(viewCommand);
        }
    }

    /**
     * Both flags are stored separately. Nothing here rejects success and cancelled both being
     * true, so the view receives whatever pair was passed.
     */
    public class FinishActivityWithResultCommand extends j1.b_2<ParkedCarListView> {

        public final boolean success;
        public final boolean cancelled;
        public final String result;

        FinishActivityWithResultCommand(boolean success, boolean cancelled, String result) {
            super("finishActivityWithResult", k1.a_2.class);
            this.success = success;
            this.cancelled = cancelled;
            this.result = result;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.finishActivityWithResult(success, cancelled, result);
        }
    }

    @Override
    public void finishActivityWithResult(boolean success, boolean cancelled, String result) {
        FinishActivityWithResultCommand viewCommand = new FinishActivityWithResultCommand(success, cancelled, result);
        // Goes to m.b before the loop, whether or not any view is attached.
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.finishActivityWithResult(success, cancelled, result);
            }

            // Runs only after every view in n has been told to finish. It is skipped when n is
            // null or empty.
            m.a(viewCommand);
        }
    }

    public class ScrollToTopCommand extends j1.b_2<ParkedCarListView> {

        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.scrollToTop();
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand viewCommand = new ScrollToTopCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.scrollToTop();
            }

            m.a(viewCommand);
        }
    }

    /**
     * Has the same shape as the email and password-confirmed error commands. Each keeps its own
     * tag string, so the three do not share one.
     */
    public class SetErrorPasswordErrorCommand extends j1.b_2<ParkedCarListView> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordErrorCommand(String text, long errorCode) {
            super("setErrorPasswordError", k1.a_2.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.setErrorPasswordError(text, errorCode);
        }
    }

    @Override
    public void setErrorPasswordError(String text, long errorCode) {
        SetErrorPasswordErrorCommand viewCommand = new SetErrorPasswordErrorCommand(text, errorCode);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.setErrorPasswordError(text, errorCode);
            }

            m.a(viewCommand);
        }
    }

    public class HideProgressCommand extends j1.b_2<ParkedCarListView> {

        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand viewCommand = new HideProgressCommand();
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.hideProgress();
            }

            m.a(viewCommand);
        }
    }

    public class ScrollToCommand extends j1.b_2<ParkedCarListView> {

        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.scrollTo(position);
        }
    }

    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand viewCommand = new ScrollToCommand(position);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.scrollTo(position);
            }

            m.a(viewCommand);
        }
    }

    /**
     * The tag and the replayed method both name the confirmed-password field, not the plain
     * password field above.
     */
    public class SetErrorPasswordConfirmedErrorCommand extends j1.b_2<ParkedCarListView> {

        public final String text;
        public final long errorCode;

        SetErrorPasswordConfirmedErrorCommand(String text, long errorCode) {
            super("setErrorPasswordConfirmedError", k1.a_2.class);
            this.text = text;
            this.errorCode = errorCode;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.setErrorPasswordConfirmedError(text, errorCode);
        }
    }

    @Override
    public void setErrorPasswordConfirmedError(String text, long errorCode) {
        SetErrorPasswordConfirmedErrorCommand viewCommand = new SetErrorPasswordConfirmedErrorCommand(text, errorCode);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.setErrorPasswordConfirmedError(text, errorCode);
            }

            m.a(viewCommand);
        }
    }

    /**
     * Replays showMessage(int, int, boolean). The class name differs from the method it calls.
     */
    public class ShowMessageDetailsCommand extends j1.b_2<ParkedCarListView> {

        public final int width;
        public final int height;
        public final boolean visible;

        ShowMessageDetailsCommand(int width, int height, boolean visible) {
            // Uses the same tag string as ShowMessageCommand above, though the fields and the
            // overload differ.
            super("showMessage", k1.a_2.class);
            this.width = width;
            this.height = height;
            this.visible = visible;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.showMessage(width, height, visible);
        }
    }

    /**
     * Java picks this overload by the (int, int, boolean) argument list. A call with (int, Object)
     * goes to the two-argument form.
     */
    @Override
    public void showMessage(int width, int height, boolean visible) {
        ShowMessageDetailsCommand viewCommand = new ShowMessageDetailsCommand(width, height, visible);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.showMessage(width, height, visible);
            }

            m.a(viewCommand);
        }
    }

    public class ShowErrorCommand extends j1.b_2<ParkedCarListView> {

        public final Object error;

        ShowErrorCommand(Object error) {
            // showError and scrollToTop are the only commands in this class built with k1.c_2.
            super("showError", k1.c_2.class);
            this.error = error;
        }

        @Override
        public void a(ParkedCarListView mvpView) {
            mvpView.showError(error);
        }
    }

    @Override
    public void showError(Object error) {
        ShowErrorCommand viewCommand = new ShowErrorCommand(error);
        m.b(viewCommand);
        if(this.n != null && !this.n.isEmpty()) {
            for (ParkedCarListView view : this.n) {
                view.showError(error);
            }

            m.a(viewCommand);
        }
    }
}
