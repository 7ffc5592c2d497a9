/*
 * Relays each presenter call on ParkedCarDetailView to the views that are attached at the time,
 * and also keeps each call as a ViewCommand object that can be applied again later. Every
 * interface method builds its command and hands it to the inherited viewCommandRecorder. It then
 * forwards the same arguments to each view in the inherited views collection, and marks the
 * command applied only when at least one view was present. Each nested command class stores its
 * arguments in final fields, and its apply method repeats the matching call on one given view.
 * Every command uses AddToEndSingleStrategy except SetParkingButtonActiveCommand, which uses
 * OneExecutionStateStrategy.
 */
package app.mvp.viewstate;

import android.content.Intent;
import android.text.Spanned;

import de.evvono.models.ScrollPosition;
import de.evvono.models.api.Image;
import de.evvono.models.api.Result;

import java.util.List;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import viewstate.BaseViewProxy;
import com.arellomobile.mvp.viewstate.ViewCommand;

/**
 * Because the proxy implements ParkedCarDetailView itself, a presenter can hold it in place of a
 * real view. The views and viewCommandRecorder fields are inherited and shared by every method
 * below.
 */
public class CarDetailViewProxy extends BaseViewProxy<ParkedCarDetailView> implements ParkedCarDetailView {
    /**
     * Every interface method repeats the same three steps in the same order: record the command,
     * deliver the call to each attached view, then mark the command applied. The comments in this
     * method explain the steps once for all of them.
     */
    @Override
    public void hideEnvBlock() {
        HideEnvBlockCommand command = new HideEnvBlockCommand();
        // Recording comes before delivery, so the recorder receives the command even when no view
        // is attached at this moment.
        viewCommandRecorder.recordCommand(command);
        // A views collection that is null or empty skips both the delivery and markApplied, so the
        // command is recorded but never marked applied.
        if (views != null && !views.isEmpty()) {
            // Views receive the call in the iteration order of views. If one view throws, the loop
            // stops, later views miss the call and markApplied is not reached.
            for (ParkedCarDetailView view : views) {
                view.hideEnvBlock();
            }
            // markApplied runs once per call, after the whole loop has finished, not once for each
            // view.
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showEnvChart(int parkingSlotId, String wkn) {
        // The int slot id and the String reach each view unchanged. ShowEnvChartCommand takes them
        // in the same order, and its apply method repeats the call with them.
        ShowEnvChartCommand command = new ShowEnvChartCommand(parkingSlotId, wkn);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.showEnvChart(parkingSlotId, wkn);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void populateImg(List<Image> images, Intent intent) {
        // The command keeps the very List and Intent references the caller passed, and nothing
        // here copies them. A change made to that list afterwards is therefore seen when the
        // command is applied again.
        PopulateImgCommand command = new PopulateImgCommand(images, intent);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.populateImg(images, intent);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void addKeyValueToEnvLayout(String key, String value, boolean isParkingSlot) {
        // The key, the value and the flag are captured together, and each call builds a new
        // command. Adding three pairs therefore hands three commands of the same class to the
        // recorder, one after another.
        AddKeyValueToEnvLayoutCommand command = new AddKeyValueToEnvLayoutCommand(key, value, isParkingSlot);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.addKeyValueToEnvLayout(key, value, isParkingSlot);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void hideDescriptionBlock() {
        HideDescriptionBlockCommand command = new HideDescriptionBlockCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.hideDescriptionBlock();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void getCurrentImg() {
        // getCurrentImg returns nothing, so it is recorded and delivered like every other command,
        // and no value comes back to the caller through this proxy.
        GetCurrentImgCommand command = new GetCurrentImgCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.getCurrentImg();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setParkingButtonActive(boolean isParkedIn) {
        // Only this method's command uses OneExecutionStateStrategy; the command classes of every
        // other method here use AddToEndSingleStrategy.
        SetParkingButtonActiveCommand command = new SetParkingButtonActiveCommand(isParkedIn);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.setParkingButtonActive(isParkedIn);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void hideExtrasBlock() {
        HideExtrasBlockCommand command = new HideExtrasBlockCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.hideExtrasBlock();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showNotAllowedCar() {
        ShowNotAllowedCarCommand command = new ShowNotAllowedCarCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.showNotAllowedCar();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.showProgress();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void scrollToTop() {
        ScrollToTopCommand command = new ScrollToTopCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.scrollToTop();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void updateView(Result carDetail) {
        // The Result object is captured by reference, and UpdateViewCommand.apply later passes
        // that same object to the view it is given.
        UpdateViewCommand command = new UpdateViewCommand(carDetail);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.updateView(carDetail);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.hideProgress();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void scrollTo(ScrollPosition target) {
        // The ScrollPosition target is not checked or changed here; a null target reaches both the
        // views and ScrollToCommand as null.
        ScrollToCommand command = new ScrollToCommand(target);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.scrollTo(target);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showMessage(Object message) {
        // message is typed Object, so any value, null included, is stored and forwarded without
        // conversion. showError below handles its error argument the same way.
        ShowMessageCommand command = new ShowMessageCommand(message);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.showMessage(message);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setDealerInfo(String html) {
        // The html argument ends up in the SetDealerInfoCommand field named dealerHtml. Only the
        // name differs; the String is the same one.
        SetDealerInfoCommand command = new SetDealerInfoCommand(html);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.setDealerInfo(html);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void showError(Object error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.showError(error);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void clearKeyValueFields() {
        // ClearKeyValueFieldsCommand takes no arguments, because the call carries no data beyond
        // its tag and strategy.
        ClearKeyValueFieldsCommand command = new ClearKeyValueFieldsCommand();
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.clearKeyValueFields();
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void addKeyValueToExtraLayout(String key, String value, boolean isParkingSlot) {
        // The arguments have the same shape as those of addKeyValueToEnvLayout, but a separate
        // command class is used, so the recorder can tell extra-layout pairs from env-layout
        // pairs.
        AddKeyValueToExtraLayoutCommand command = new AddKeyValueToExtraLayoutCommand(key, value, isParkingSlot);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.addKeyValueToExtraLayout(key, value, isParkingSlot);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void setDescription(Spanned specialNotes) {
        // Spanned is Android's interface for styled text. The object is stored and forwarded as it
        // is given, without being turned into a String.
        SetDescriptionCommand command = new SetDescriptionCommand(specialNotes);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.setDescription(specialNotes);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    @Override
    public void addKeyValueToPropsLayout(String key, String value, boolean isParkingSlot, Integer cloudCount, Integer position) {
        // cloudCount and position stay boxed Integer values the whole way through the command and
        // the view call. Nothing here unboxes them, so a null passes through without a
        // NullPointerException in this class.
        AddKeyValueToPropsLayoutCommand command = new AddKeyValueToPropsLayoutCommand(key, value, isParkingSlot, cloudCount, position);
        viewCommandRecorder.recordCommand(command);
        if (views != null && !views.isEmpty()) {
            for (ParkedCarDetailView view : views) {
                view.addKeyValueToPropsLayout(key, value, isParkingSlot, cloudCount, position);
            }
            viewCommandRecorder.markApplied(command);
        }
    }

    /**
     * Each command is a non-static inner class, so every instance also holds a reference to the
     * proxy that made it. Its constructor is package-private, so only code in app.mvp.viewstate
     * can build one, while its public final fields can be read from anywhere.
     */
    public class ShowMessageCommand extends ViewCommand<ParkedCarDetailView> {
        public final Object message;

        ShowMessageCommand(Object message) {
            // The first constructor argument is the command's tag and equals the interface method
            // name. The second selects the strategy. In Moxy, AddToEndSingleStrategy removes any
            // earlier command of the same class from the view state before adding the new one, so
            // only the newest one is kept.
            super("showMessage", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            // apply repeats the original call on the one view it is given, using the value
            // captured when the command was built.
            mvpView.showMessage(message);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ParkedCarDetailView> {
        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.showError(error);
        }
    }

    public class HideProgressCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * A command without arguments holds nothing beyond its tag and strategy, so any two
         * instances make exactly the same call when applied.
         */
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<ParkedCarDetailView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ScrollToCommand extends ViewCommand<ParkedCarDetailView> {
        public final ScrollPosition target;

        ScrollToCommand(ScrollPosition target) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.target = target;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.scrollTo(target);
        }
    }

    public class ScrollToTopCommand extends ViewCommand<ParkedCarDetailView> {
        ScrollToTopCommand() {
            super("scrollToTop", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.scrollToTop();
        }
    }

    public class ShowNotAllowedCarCommand extends ViewCommand<ParkedCarDetailView> {
        ShowNotAllowedCarCommand() {
            super("showNotAllowedCar", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.showNotAllowedCar();
        }
    }

    public class GetCurrentImgCommand extends ViewCommand<ParkedCarDetailView> {
        GetCurrentImgCommand() {
            super("getCurrentImg", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.getCurrentImg();
        }
    }

    public class ShowEnvChartCommand extends ViewCommand<ParkedCarDetailView> {
        public final String wkn;
        public final int parkingSlotId;

        /**
         * The constructor takes the slot id first, as showEnvChart does. Only the parameter order
         * matters to callers, not the order in which the fields are declared.
         */
        ShowEnvChartCommand(int parkingSlotId, String wkn) {
            super("showEnvChart", AddToEndSingleStrategy.class);
            this.parkingSlotId = parkingSlotId;
            this.wkn = wkn;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.showEnvChart(parkingSlotId, wkn);
        }
    }

    public class SetDealerInfoCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * The field name differs from the interface parameter name html, but apply passes this
         * value back through setDealerInfo unchanged.
         */
        public final String dealerHtml;

        SetDealerInfoCommand(String dealerHtml) {
            super("setDealerInfo", AddToEndSingleStrategy.class);
            this.dealerHtml = dealerHtml;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.setDealerInfo(dealerHtml);
        }
    }

    public class HideExtrasBlockCommand extends ViewCommand<ParkedCarDetailView> {
        HideExtrasBlockCommand() {
            super("hideExtrasBlock", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.hideExtrasBlock();
        }
    }

    public class HideEnvBlockCommand extends ViewCommand<ParkedCarDetailView> {
        HideEnvBlockCommand() {
            super("hideEnvBlock", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.hideEnvBlock();
        }
    }

    public class ClearKeyValueFieldsCommand extends ViewCommand<ParkedCarDetailView> {
        ClearKeyValueFieldsCommand() {
            super("clearKeyValueFields", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.clearKeyValueFields();
        }
    }

    public class AddKeyValueToExtraLayoutCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * isParkingSlot is a primitive boolean, so it always holds true or false, while the two
         * String fields may be null.
         */
        public final String key;
        public final String value;
        public final boolean isParkingSlot;

        AddKeyValueToExtraLayoutCommand(String key, String value, boolean isParkingSlot) {
            super("addKeyValueToExtraLayout", AddToEndSingleStrategy.class);
            this.key = key;
            this.value = value;
            this.isParkingSlot = isParkingSlot;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.addKeyValueToExtraLayout(key, value, isParkingSlot);
        }
    }

    public class AddKeyValueToEnvLayoutCommand extends ViewCommand<ParkedCarDetailView> {
        public final String key;
        public final String value;
        public final boolean isParkingSlot;

        AddKeyValueToEnvLayoutCommand(String key, String value, boolean isParkingSlot) {
            super("addKeyValueToEnvLayout", AddToEndSingleStrategy.class);
            this.key = key;
            this.value = value;
            this.isParkingSlot = isParkingSlot;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.addKeyValueToEnvLayout(key, value, isParkingSlot);
        }
    }

    public class AddKeyValueToPropsLayoutCommand extends ViewCommand<ParkedCarDetailView> {
        public final String key;
        public final String value;
        public final boolean isParkingSlot;
        /**
         * Unlike the primitive isParkingSlot, cloudCount and position can hold null, and apply
         * passes them on as Integer objects.
         */
        public final Integer cloudCount;
        public final Integer position;

        AddKeyValueToPropsLayoutCommand(String key, String value, boolean isParkingSlot, Integer cloudCount, Integer position) {
            super("addKeyValueToPropsLayout", AddToEndSingleStrategy.class);
            this.key = key;
            this.value = value;
            this.isParkingSlot = isParkingSlot;
            this.cloudCount = cloudCount;
            this.position = position;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.addKeyValueToPropsLayout(key, value, isParkingSlot, cloudCount, position);
        }
    }

    public class HideDescriptionBlockCommand extends ViewCommand<ParkedCarDetailView> {
        HideDescriptionBlockCommand() {
            super("hideDescriptionBlock", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.hideDescriptionBlock();
        }
    }

    public class SetDescriptionCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * The field keeps the caller's Spanned object itself, so text that changes after the
         * command is built shows those changes when apply runs.
         */
        public final Spanned specialNotes;

        SetDescriptionCommand(Spanned specialNotes) {
            super("setDescription", AddToEndSingleStrategy.class);
            this.specialNotes = specialNotes;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.setDescription(specialNotes);
        }
    }

    public class PopulateImgCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * final fixes only the reference. The contents of the list are whatever the caller's list
         * holds when apply runs.
         */
        public final List<Image> images;
        public final Intent intent;

        PopulateImgCommand(List<Image> images, Intent intent) {
            super("populateImg", AddToEndSingleStrategy.class);
            this.images = images;
            this.intent = intent;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.populateImg(images, intent);
        }
    }

    public class UpdateViewCommand extends ViewCommand<ParkedCarDetailView> {
        /**
         * The field is final, so the command always replays the Result it was built with, even
         * after later updateView calls record newer commands.
         */
        public final Result carDetail;

        UpdateViewCommand(Result carDetail) {
            super("updateView", AddToEndSingleStrategy.class);
            this.carDetail = carDetail;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            mvpView.updateView(carDetail);
        }
    }

    public class SetParkingButtonActiveCommand extends ViewCommand<ParkedCarDetailView> {
        public final boolean isParkedIn;

        SetParkingButtonActiveCommand(boolean isParkedIn) {
            // In Moxy, OneExecutionStateStrategy lets a command run once and then removes it from
            // the view state, so the view state does not keep the parking button state the way it
            // keeps the AddToEndSingleStrategy commands in this class.
            super("setParkingButtonActive", OneExecutionStateStrategy.class);
            this.isParkedIn = isParkedIn;
        }

        @Override
        public void apply(ParkedCarDetailView mvpView) {
            // apply passes the captured boolean, so the view receives exactly the isParkedIn value
            // that was given when the command was built.
            mvpView.setParkingButtonActive(isParkedIn);
        }
    }
}
