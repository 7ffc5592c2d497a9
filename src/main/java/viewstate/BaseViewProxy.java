package viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

import java.util.Set;

/**
 * Moxy's MvpViewState under the names the view proxies use: views are its attached views, and the
 * recorder hands each command to its ViewCommands before and after the views get it.
 */
public abstract class BaseViewProxy<V extends MvpView> extends MvpViewState<V> {
    protected final Set<V> views = mViews;

    protected final Recorder viewCommandRecorder = new Recorder();

    protected class Recorder {
        public void recordCommand(ViewCommand<V> command) {
            mViewCommands.beforeApply(command);
        }

        public void markApplied(ViewCommand<V> command) {
            mViewCommands.afterApply(command);
        }
    }
}
