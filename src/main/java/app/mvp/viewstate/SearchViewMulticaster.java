/*
 * Records each call made on the search form's view interface as a command object, then forwards
 * the same call to every attached view. Each forwarding method builds its command, hands it to
 * mViewCommands.beforeApply, calls the matching method on each view in mViews, and only then calls
 * mViewCommands.afterApply. The nested command classes hold the call's arguments so that their
 * apply method can repeat the call on a view later. Each command passes either
 * AddToEndSingleStrategy or OneExecutionStateStrategy to its base constructor, and that choice
 * decides how it is kept in the mViewCommands queue. The inherited fields mViews and mViewCommands
 * are shared by all methods here.
 */
package app.mvp.viewstate;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import androidx.appcompat.widget.AppCompatEditText;

import com.appyvet.materialrangebar.RangeBar;

import de.evvono.models.ScrollPosition;
import de.evvono.models.assets.LabelValidValues;
import de.evvono.models.assets.Params;

import java.util.Iterator;

/**
 * View state for the search form: each call is stored as a command before it is
 * forwarded to every attached view, and is only marked as applied when at least
 * one view is attached.
 */
public class SearchViewMulticaster extends MvpViewState<SearchFormView> implements SearchFormView {

    /**
     * The order here is shared by every method in this class. The command is built and passed to
     * mViewCommands.beforeApply before any view is called. mViewCommands.afterApply runs only after the loop has reached every view in mViews. If
     * mViews is null or empty, only mViewCommands.beforeApply runs. If a view throws, the views after it are not called and
     * mViewCommands.afterApply is skipped for that command. A change to this sequence should be made in all methods
     * together.
     */
    @Override
    public void showError(Object error) {
        // The command is built before any view is touched, so it reaches mViewCommands even when
        // no view is attached. Under OneExecutionStateStrategy it is queued here. Because
        // afterApply is skipped when there are no views, it then stays in the queue.
        ShowErrorCommand command = new ShowErrorCommand(error);
        // For ShowErrorCommand the strategy simply adds the command to the queue. Calling
        // showError twice while no view is attached therefore leaves two ShowErrorCommand entries,
        // one for each call, each holding its own error.
        this.mViewCommands.beforeApply(command);

        // mViews is checked for null before isEmpty, so a null mViews never has a method called on it.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            // A fresh iterator is taken on each call, so a view attached between two calls is
            // reached by the next call without any extra bookkeeping in this class.
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            // The loop has no early exit and no filter, so each attached view gets the call
            // exactly once per showError call.
            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // The live call passes the argument directly instead of calling command.apply(view).
                // ShowErrorCommand.apply makes the same call, so both places must change together.
                // Otherwise replayed calls would differ from live ones.
                view.showError(error);
            }

            // mViewCommands.afterApply gets the same command instance that was given to mViewCommands.beforeApply, not a new one.
            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Uses the same order as the other methods. The command passes OneExecutionStateStrategy, unlike ScrollToCommand.
     */
    @Override
    public void scrollToTop() {
        // ScrollToTopCommand has no fields; it is built only so the call can be queued. With
        // OneExecutionStateStrategy and no view attached, each call adds another entry, so three
        // calls made before a view attaches leave three entries in the queue.
        ScrollToTopCommand command = new ScrollToTopCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.scrollToTop();
            }

            // This is the step that, under OneExecutionStateStrategy, takes the command back out
            // of the queue after its live delivery. Skipping it would leave the command queued for
            // a later replay.
            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * params is forwarded as the same reference that goes into the command. The command passes
     * AddToEndSingleStrategy.
     */
    @Override
    public void setupSearchFilters(Params params) {
        // Under AddToEndSingleStrategy a new SetupSearchFiltersCommand replaces the older one
        // rather than stacking. After setupSearchFilters(a) and then setupSearchFilters(b), only
        // the command holding b stays queued.
        SetupSearchFiltersCommand command = new SetupSearchFiltersCommand(params);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setupSearchFilters(params);
            }

            // AddToEndSingleStrategy leaves the command in the queue after this call. A view
            // attached later can therefore still receive the newest Params, even though it missed
            // the live call.
            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Builds a new HideProgressCommand on every call. The command passes AddToEndSingleStrategy, the same as
     * ShowProgressCommand.
     */
    @Override
    public void hideProgress() {
        // HideProgressCommand and ShowProgressCommand are different classes, so the strategy keeps
        // the newest of each separately. After showProgress and then hideProgress, both stay
        // queued with hideProgress last, so a replay in queue order ends with hideProgress.
        HideProgressCommand command = new HideProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideProgress();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Uses the same mViewCommands.beforeApply, loop and mViewCommands.afterApply order as every other method. The command carries no
     * arguments.
     */
    @Override
    public void clearCurrentFocus() {
        // ClearCurrentFocusCommand is queued under OneExecutionStateStrategy. Each call made while
        // no view is attached adds its own entry, because the afterApply step that would remove it
        // does not run.
        ClearCurrentFocusCommand command = new ClearCurrentFocusCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.clearCurrentFocus();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreEmissionSticker(String value) {
        // value goes into the command as given. Neither this method nor the command constructor
        // checks it, so null or an empty string is stored and forwarded the same way as any other
        // text.
        RestoreEmissionStickerCommand command = new RestoreEmissionStickerCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // The live call and RestoreEmissionStickerCommand.apply both pass the single
                // stored string. A delivered call and a replayed call therefore reach the view
                // with the same argument.
                view.restoreEmissionSticker(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void updateCarsCount(String count) {
        // count is carried as text, not as a number, and is never parsed. For example,
        // updateCarsCount("12") reaches every view and the queue as exactly "12".
        UpdateCarsCountCommand command = new UpdateCarsCountCommand(count);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // Under AddToEndSingleStrategy only the newest count stays queued. Calls with "10"
                // and then "12" leave one UpdateCarsCountCommand, and it holds "12".
                view.updateCarsCount(count);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void setRangeTextViewToAny(AppCompatEditText editText) {
        // The command keeps the widget object that was passed in, not a description of it. A
        // replay later hands that same AppCompatEditText instance to the view's
        // setRangeTextViewToAny.
        SetRangeTextViewToAnyCommand command = new SetRangeTextViewToAnyCommand(editText);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setRangeTextViewToAny(editText);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreSeats(String value) {
        // The seats value is stored unchecked and forwarded unchanged. While no view is attached,
        // each call adds its own RestoreSeatsCommand under OneExecutionStateStrategy.
        RestoreSeatsCommand command = new RestoreSeatsCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreSeats(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void setClearButtonState(boolean enabled) {
        // enabled is a primitive, so the command holds a fixed copy of it. Under
        // AddToEndSingleStrategy, setClearButtonState(true) followed by setClearButtonState(false)
        // leaves only the false command queued.
        SetClearButtonStateCommand command = new SetClearButtonStateCommand(enabled);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setClearButtonState(enabled);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Uses the same mViewCommands.beforeApply, loop and mViewCommands.afterApply order. No arguments are stored.
     */
    @Override
    public void hideKeyboard() {
        // HideKeyboardCommand carries nothing, so any two queued instances have the same effect
        // when apply runs. The only difference between calls is how many entries are queued.
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideKeyboard();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreColorInterior(String value) {
        // The interior colour string is stored and forwarded as given.
        // RestoreColorInteriorCommand.apply makes the same single-argument call on the view.
        RestoreColorInteriorCommand command = new RestoreColorInteriorCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreColorInterior(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * The two strings and validValues reach the view and the command in the same order.
     * RestorePowerCommand.apply relies on that order.
     */
    @Override
    public void restorePower(String firstValue, String secondValue, LabelValidValues validValues) {
        // The two strings are stored as separate fields with no check between them. validValues is
        // kept as a reference, so the view receives whatever state that object has when apply
        // runs.
        RestorePowerCommand command = new RestorePowerCommand(firstValue, secondValue, validValues);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // The live call passes the arguments in the same order as
                // RestorePowerCommand.apply, so changing the order in one place and not the other
                // would make live and replayed calls differ.
                view.restorePower(firstValue, secondValue, validValues);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreInteriorType(String value) {
        // The interior type string goes into the command unchanged and is queued under
        // OneExecutionStateStrategy.
        RestoreInteriorTypeCommand command = new RestoreInteriorTypeCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreInteriorType(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreColor(String value) {
        // As with the other single-string restores, the value is passed straight through. The
        // queued command holds the same String reference that is given to the views.
        RestoreColorCommand command = new RestoreColorCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreColor(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreExtras(String value) {
        // The extras string is stored and forwarded as a single opaque value; nothing here splits
        // or parses it.
        RestoreExtrasCommand command = new RestoreExtrasCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreExtras(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreDoors(String value) {
        // The doors value stays a String here and is never converted to a number, so any text the
        // caller passes reaches the view.
        RestoreDoorsCommand command = new RestoreDoorsCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreDoors(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void setupRangeBar(RangeBar rangeBar, float firstValue, float secondValue, float thirdValue) {
        // The command holds the rangeBar reference itself. A later run of apply acts on that same
        // object, not on a copy made now.
        SetupRangeBarCommand command = new SetupRangeBarCommand(rangeBar, firstValue, secondValue, thirdValue);
        // Under OneExecutionStateStrategy, a setupRangeBar call made while no view is attached
        // stays queued and keeps its rangeBar reference for as long as it is queued.
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // Each view receives the same RangeBar instance. The three floats are the same
                // values that were stored in the command a few lines above.
                view.setupRangeBar(rangeBar, firstValue, secondValue, thirdValue);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * No argument is captured. Each run of RequestLastKnownLocationCommand.apply makes the same call
     * to the view.
     */
    @Override
    public void requestLastKnownLocation() {
        // The command is created and queued even though it carries no data. The queue, not any
        // argument, is what lets a view attached later still receive the request.
        RequestLastKnownLocationCommand command = new RequestLastKnownLocationCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.requestLastKnownLocation();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreAncestors(String value) {
        // The ancestors string is stored unchecked. Its RestoreAncestorsCommand makes the same
        // single-argument call when apply runs.
        RestoreAncestorsCommand command = new RestoreAncestorsCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreAncestors(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void setRangeTextViewToValue(AppCompatEditText editText, String value) {
        // The widget and the string are stored together. The string is fixed when the command is
        // built, while the widget is a live reference whose state may differ when apply runs.
        SetRangeTextViewToValueCommand command = new SetRangeTextViewToValueCommand(editText, value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setRangeTextViewToValue(editText, value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreBrandModel(String brand, String model) {
        // brand and model are stored as two separate fields in this order. Swapping them here or
        // in RestoreBrandModelCommand.apply would make live and replayed calls disagree.
        RestoreBrandModelCommand command = new RestoreBrandModelCommand(brand, model);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreBrandModel(brand, model);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreLocation(String value) {
        // The location string is forwarded unchanged. Every call made while no view is attached
        // adds its own command to the queue.
        RestoreLocationCommand command = new RestoreLocationCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreLocation(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Builds a new ShowProgressCommand on every call, so each call passes its own instance to mViewCommands.beforeApply
     * and mViewCommands.afterApply.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.mViewCommands.beforeApply(command);
        // Under AddToEndSingleStrategy the command stays queued after afterApply. A view that
        // attaches after showProgress can therefore still receive it.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.showProgress();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void hideSearchButtonProgress() {
        // HideSearchButtonProgressCommand and ShowSearchButtonProgressCommand are separate
        // classes. The strategy keeps the newest of each, so after a show and then a hide, both
        // are queued with the hide last.
        HideSearchButtonProgressCommand command = new HideSearchButtonProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideSearchButtonProgress();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreInitialRegistration(String firstValue, String secondValue, LabelValidValues validValues) {
        // The three arguments go into the command and to each view in the same order.
        // RestoreInitialRegistrationCommand.apply repeats that order.
        RestoreInitialRegistrationCommand command = new RestoreInitialRegistrationCommand(firstValue, secondValue, validValues);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreInitialRegistration(firstValue, secondValue, validValues);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreMot(String value) {
        // The MOT value is stored as given and forwarded unchanged under
        // OneExecutionStateStrategy.
        RestoreMotCommand command = new RestoreMotCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreMot(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreCo2Emission(String value) {
        // The CO2 emission value stays a String throughout. Nothing here checks its format or
        // range before it is stored and forwarded.
        RestoreCo2EmissionCommand command = new RestoreCo2EmissionCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreCo2Emission(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restorePredictionClass(String value) {
        // The prediction class string is queued and forwarded unchanged, like the other
        // single-string restore calls.
        RestorePredictionClassCommand command = new RestorePredictionClassCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restorePredictionClass(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restorePrice(String firstValue, String secondValue, String thirdValue, LabelValidValues validValues) {
        // Three strings and validValues are stored in the order they are received. The live call
        // and RestorePriceCommand.apply both use that same order.
        RestorePriceCommand command = new RestorePriceCommand(firstValue, secondValue, thirdValue, validValues);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restorePrice(firstValue, secondValue, thirdValue, validValues);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreBodyType(String value) {
        // The body type string is stored unchecked. The command is queued under
        // OneExecutionStateStrategy.
        RestoreBodyTypeCommand command = new RestoreBodyTypeCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreBodyType(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreGearType(String value) {
        // The gear type value reaches both the queue and the views unchanged.
        RestoreGearTypeCommand command = new RestoreGearTypeCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreGearType(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void scrollTo(ScrollPosition position) {
        // Unlike scrollToTop, this command stays queued after delivery under
        // AddToEndSingleStrategy, and a newer scrollTo replaces the older one. Only the last
        // ScrollPosition is kept.
        ScrollToCommand command = new ScrollToCommand(position);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.scrollTo(position);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreFuelType(String value) {
        // The fuel type string is forwarded as given. A null value is stored and passed on without
        // any check.
        RestoreFuelTypeCommand command = new RestoreFuelTypeCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreFuelType(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreCarType(String value) {
        // The car type value follows the same single-string path: it is stored in the command,
        // sent to each view, and then handed to afterApply.
        RestoreCarTypeCommand command = new RestoreCarTypeCommand(value);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreCarType(value);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void restoreMileage(String firstValue, String secondValue, LabelValidValues validValues) {
        // Both strings and validValues are passed in the same order that
        // RestoreMileageCommand.apply uses, so live and replayed calls match.
        RestoreMileageCommand command = new RestoreMileageCommand(firstValue, secondValue, validValues);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreMileage(firstValue, secondValue, validValues);
            }

            this.mViewCommands.afterApply(command);
        }

    }

    @Override
    public void showSearchButtonProgress() {
        // The command carries no data and is kept under AddToEndSingleStrategy, so only the newest
        // ShowSearchButtonProgressCommand stays queued.
        ShowSearchButtonProgressCommand command = new ShowSearchButtonProgressCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator<SearchFormView> iterator = this.mViews.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.showSearchButtonProgress();
            }

            this.mViewCommands.afterApply(command);
        }

    }

    /**
     * Holds the argument of showError so the call can be repeated. As a non-static inner class,
     * each command also holds a reference to the SearchViewMulticaster that created it. The first
     * constructor argument here and in every command below is the same string as the interface
     * method name.
     */
    public class ShowErrorCommand extends ViewCommand<SearchFormView> {
        /**
         * The error is stored as given. No null check is made, so a null error is kept and passed
         * to showError on every run of apply.
         */
        public final Object error;

        ShowErrorCommand(Object error) {
            // Under OneExecutionStateStrategy the command is removed from the queue once
            // afterApply runs, so an error that was delivered live is not kept for later replay.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SearchFormView view) {
            view.showError(error);
        }
    }

    /**
     * Passes AddToEndSingleStrategy to the base constructor. ShowProgressCommand, ScrollToCommand,
     * SetClearButtonStateCommand, the two search button progress commands,
     * SetupSearchFiltersCommand and UpdateCarsCountCommand do the same. Every other command here
     * passes OneExecutionStateStrategy. That class is the only difference in how these two groups are constructed.
     */
    public class HideProgressCommand extends ViewCommand<SearchFormView> {
        /**
         * HideProgressCommand has no state, so every instance is interchangeable. Replacing an
         * older one with a newer one under AddToEndSingleStrategy loses nothing.
         */
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.hideProgress();
        }
    }

    /**
     * Passes AddToEndSingleStrategy, the same as HideProgressCommand.
     */
    public class ShowProgressCommand extends ViewCommand<SearchFormView> {
        /**
         * ShowProgressCommand is stateless like HideProgressCommand. The strategy's replacement
         * only affects how many entries are queued, not what the view receives.
         */
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.showProgress();
        }
    }

    /**
     * Passes AddToEndSingleStrategy, while ScrollToTopCommand passes OneExecutionStateStrategy, so the two scroll commands are not in
     * the same group.
     */
    public class ScrollToCommand extends ViewCommand<SearchFormView> {
        /**
         * Holds the ScrollPosition reference, not a copy. If the caller later changes that object,
         * a later run of apply passes the changed state.
         */
        public final ScrollPosition position;

        /**
         * The position is stored as given, and a null is kept. Only the newest ScrollToCommand
         * stays queued under this strategy.
         */
        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(SearchFormView view) {
            view.scrollTo(position);
        }
    }

    /**
     * Carries no arguments, so every run of apply makes the identical call.
     */
    public class ScrollToTopCommand extends ViewCommand<SearchFormView> {
        /**
         * OneExecutionStateStrategy here means a delivered scrollToTop is taken out of the queue
         * again by afterApply.
         */
        ScrollToTopCommand() {
            super("scrollToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.scrollToTop();
        }
    }

    /**
     * Passes OneExecutionStateStrategy. With no fields, every instance behaves the same when apply runs.
     */
    public class RequestLastKnownLocationCommand extends ViewCommand<SearchFormView> {
        /**
         * The tag string matches the interface method name, requestLastKnownLocation.
         */
        RequestLastKnownLocationCommand() {
            super("requestLastKnownLocation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.requestLastKnownLocation();
        }
    }

    /**
     * Passes OneExecutionStateStrategy and stores nothing.
     */
    public class ClearCurrentFocusCommand extends ViewCommand<SearchFormView> {
        /**
         * With no fields, the only state of this command is its tag and its strategy class.
         */
        ClearCurrentFocusCommand() {
            super("clearCurrentFocus", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.clearCurrentFocus();
        }
    }

    /**
     * Passes OneExecutionStateStrategy and stores nothing.
     */
    public class HideKeyboardCommand extends ViewCommand<SearchFormView> {
        /**
         * Every HideKeyboardCommand instance is built the same way, so replaying any queued entry
         * has the same effect.
         */
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.hideKeyboard();
        }
    }

    /**
     * Holds the single string from restorePredictionClass. The field is public and final, so other
     * code can read it but cannot reassign it after construction.
     */
    public class RestorePredictionClassCommand extends ViewCommand<SearchFormView> {
        public final String value;

        /**
         * The constructor is package-private, so only code in app.mvp.viewstate can build one. In
         * this class that happens only in restorePredictionClass.
         */
        RestorePredictionClassCommand(String value) {
            super("restorePredictionClass", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restorePredictionClass(value);
        }
    }

    /**
     * Like the other single-string restore commands, it stores the value as given and passes
     * OneExecutionStateStrategy.
     */
    public class RestoreEmissionStickerCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreEmissionStickerCommand(String value) {
            super("restoreEmissionSticker", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreEmissionSticker(value);
        }
    }

    /**
     * Holds the value of restoreInteriorType for apply. The field is final, so a queued command
     * always replays the reference it was built with.
     */
    public class RestoreInteriorTypeCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreInteriorTypeCommand(String value) {
            super("restoreInteriorType", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreInteriorType(value);
        }
    }

    /**
     * Holds the interior colour string unchanged and passes OneExecutionStateStrategy, like the
     * other restore commands.
     */
    public class RestoreColorInteriorCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreColorInteriorCommand(String value) {
            super("restoreColorInterior", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreColorInterior(value);
        }
    }

    /**
     * Holds the MOT value for a later apply. The tag is "restoreMot".
     */
    public class RestoreMotCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreMotCommand(String value) {
            super("restoreMot", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreMot(value);
        }
    }

    /**
     * Holds the CO2 emission string as given. apply forwards it without any conversion.
     */
    public class RestoreCo2EmissionCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreCo2EmissionCommand(String value) {
            super("restoreCo2Emission", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreCo2Emission(value);
        }
    }

    /**
     * Holds both strings and the LabelValidValues reference of restorePower. The field order
     * matches the order of the interface method's parameters.
     */
    public class RestorePowerCommand extends ViewCommand<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestorePowerCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restorePower", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restorePower(firstValue, secondValue, validValues);
        }
    }

    /**
     * Holds the extras string and replays it through restoreExtras.
     */
    public class RestoreExtrasCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreExtrasCommand(String value) {
            super("restoreExtras", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreExtras(value);
        }
    }

    /**
     * Holds the colour value. Its tag "restoreColor" differs from the "restoreColorInterior" tag
     * used above.
     */
    public class RestoreColorCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreColorCommand(String value) {
            super("restoreColor", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreColor(value);
        }
    }

    /**
     * Holds the two strings and validValues of restoreInitialRegistration. The shape is the same
     * as RestoreMileageCommand and RestorePowerCommand.
     */
    public class RestoreInitialRegistrationCommand extends ViewCommand<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestoreInitialRegistrationCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restoreInitialRegistration", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreInitialRegistration(firstValue, secondValue, validValues);
        }
    }

    /**
     * Holds the doors string for replay through restoreDoors.
     */
    public class RestoreDoorsCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreDoorsCommand(String value) {
            super("restoreDoors", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreDoors(value);
        }
    }

    /**
     * Holds the ancestors string and passes OneExecutionStateStrategy.
     */
    public class RestoreAncestorsCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreAncestorsCommand(String value) {
            super("restoreAncestors", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreAncestors(value);
        }
    }

    /**
     * Holds all four arguments of restorePrice, the only restore call here that takes three
     * strings.
     */
    public class RestorePriceCommand extends ViewCommand<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final String thirdValue;
        /**
         * Holds the LabelValidValues reference, not a copy. Changes made to that object after
         * construction show up when apply runs.
         */
        public final LabelValidValues validValues;

        RestorePriceCommand(String firstValue, String secondValue, String thirdValue, LabelValidValues validValues) {
            super("restorePrice", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
            this.validValues = validValues;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restorePrice(firstValue, secondValue, thirdValue, validValues);
        }
    }

    /**
     * Holds the seats value for replay through restoreSeats.
     */
    public class RestoreSeatsCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreSeatsCommand(String value) {
            super("restoreSeats", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreSeats(value);
        }
    }

    /**
     * Holds the mileage arguments in the same order the view method takes them.
     */
    public class RestoreMileageCommand extends ViewCommand<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestoreMileageCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restoreMileage", OneExecutionStateStrategy.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreMileage(firstValue, secondValue, validValues);
        }
    }

    /**
     * Holds the location string. apply makes the same single-argument call as the live path.
     */
    public class RestoreLocationCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreLocationCommand(String value) {
            super("restoreLocation", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreLocation(value);
        }
    }

    /**
     * Holds the gear type value for replay.
     */
    public class RestoreGearTypeCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreGearTypeCommand(String value) {
            super("restoreGearType", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreGearType(value);
        }
    }

    /**
     * Holds the fuel type value, and its tag matches restoreFuelType.
     */
    public class RestoreFuelTypeCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreFuelTypeCommand(String value) {
            super("restoreFuelType", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreFuelType(value);
        }
    }

    /**
     * Single-string restore commands all follow this shape. A new one needs a matching interface
     * method, forwarding method and the OneExecutionStateStrategy argument if it is to join this group.
     */
    public class RestoreCarTypeCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreCarTypeCommand(String value) {
            super("restoreCarType", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreCarType(value);
        }
    }

    /**
     * Holds the body type string and passes OneExecutionStateStrategy.
     */
    public class RestoreBodyTypeCommand extends ViewCommand<SearchFormView> {
        public final String value;

        RestoreBodyTypeCommand(String value) {
            super("restoreBodyType", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreBodyType(value);
        }
    }

    /**
     * Holds the brand and model as two fields. apply passes brand first and model second, matching
     * restoreBrandModel.
     */
    public class RestoreBrandModelCommand extends ViewCommand<SearchFormView> {
        public final String brand;
        public final String model;

        RestoreBrandModelCommand(String brand, String model) {
            super("restoreBrandModel", OneExecutionStateStrategy.class);
            this.brand = brand;
            this.model = model;
        }

        @Override
        public void apply(SearchFormView view) {
            view.restoreBrandModel(brand, model);
        }
    }

    /**
     * Floats are primitives, so their values are fixed when the command is built. rangeBar is a
     * reference, so any later change to that object is seen when apply runs.
     */
    public class SetupRangeBarCommand extends ViewCommand<SearchFormView> {
        public final RangeBar rangeBar;
        public final float firstValue;
        public final float secondValue;
        public final float thirdValue;

        SetupRangeBarCommand(RangeBar rangeBar, float firstValue, float secondValue, float thirdValue) {
            super("setupRangeBar", OneExecutionStateStrategy.class);
            this.rangeBar = rangeBar;
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
        }

        @Override
        public void apply(SearchFormView view) {
            view.setupRangeBar(rangeBar, firstValue, secondValue, thirdValue);
        }
    }

    /**
     * Keeps both the widget and its text. The string is fixed at construction, while the widget is
     * a live reference.
     */
    public class SetRangeTextViewToValueCommand extends ViewCommand<SearchFormView> {
        public final AppCompatEditText editText;
        public final String value;

        SetRangeTextViewToValueCommand(AppCompatEditText editText, String value) {
            super("setRangeTextViewToValue", OneExecutionStateStrategy.class);
            this.editText = editText;
            this.value = value;
        }

        @Override
        public void apply(SearchFormView view) {
            view.setRangeTextViewToValue(editText, value);
        }
    }

    /**
     * Only the widget reference is kept, so a later run of apply acts on that widget's state at that
     * time.
     */
    public class SetRangeTextViewToAnyCommand extends ViewCommand<SearchFormView> {
        public final AppCompatEditText editText;

        SetRangeTextViewToAnyCommand(AppCompatEditText editText) {
            super("setRangeTextViewToAny", OneExecutionStateStrategy.class);
            this.editText = editText;
        }

        @Override
        public void apply(SearchFormView view) {
            view.setRangeTextViewToAny(editText);
        }
    }

    /**
     * Passes AddToEndSingleStrategy, like the progress commands. The restore commands pass OneExecutionStateStrategy.
     */
    public class SetClearButtonStateCommand extends ViewCommand<SearchFormView> {
        /**
         * A primitive copy of the flag, so later changes to the caller's variable cannot change a
         * queued command.
         */
        public final boolean enabled;

        SetClearButtonStateCommand(boolean enabled) {
            super("setClearButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(SearchFormView view) {
            view.setClearButtonState(enabled);
        }
    }

    /**
     * Passes AddToEndSingleStrategy, the same as HideSearchButtonProgressCommand.
     */
    public class ShowSearchButtonProgressCommand extends ViewCommand<SearchFormView> {
        ShowSearchButtonProgressCommand() {
            super("showSearchButtonProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.showSearchButtonProgress();
        }
    }

    /**
     * Passes AddToEndSingleStrategy, the same as ShowSearchButtonProgressCommand.
     */
    public class HideSearchButtonProgressCommand extends ViewCommand<SearchFormView> {
        HideSearchButtonProgressCommand() {
            super("hideSearchButtonProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchFormView view) {
            view.hideSearchButtonProgress();
        }
    }

    /**
     * Keeps the Params reference. If the caller changes that object later, a later run of apply passes
     * the changed state.
     */
    public class SetupSearchFiltersCommand extends ViewCommand<SearchFormView> {
        public final Params params;

        SetupSearchFiltersCommand(Params params) {
            super("setupSearchFilters", AddToEndSingleStrategy.class);
            this.params = params;
        }

        @Override
        public void apply(SearchFormView view) {
            view.setupSearchFilters(params);
        }
    }

    /**
     * Passes AddToEndSingleStrategy. The count string is stored unchanged.
     */
    public class UpdateCarsCountCommand extends ViewCommand<SearchFormView> {
        /**
         * Holds the count exactly as it was passed to updateCarsCount, for a later replay through
         * apply.
         */
        public final String count;

        UpdateCarsCountCommand(String count) {
            super("updateCarsCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(SearchFormView view) {
            view.updateCarsCount(count);
        }
    }
}
