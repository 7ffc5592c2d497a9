package app.mvp.viewstate;

import androidx.appcompat.widget.AppCompatEditText;

import de.evvono.models.ScrollPosition;
import de.evvono.models.assets.LabelValidValues;
import de.evvono.models.assets.Params;

import java.util.Iterator;

/**
 * View state for the search form: each call is stored as a command before it is
 * forwarded to every attached view, and is only marked as applied when at least
 * one view is attached.
 */
public class SearchViewMulticaster extends j1.a_2<SearchFormView> implements SearchFormView {

    /**
     * The order here is shared by every method in this class. The command is built and passed to
     * m.b before any view is called. m.a runs only after the loop has reached every view in n. If
     * n is null or empty, only m.b runs. If a view throws, the views after it are not called and
     * m.a is skipped for that command. A change to this sequence should be made in all methods
     * together.
     */
    @Override
    public void showError(Object error) {
        ShowErrorCommand command = new ShowErrorCommand(error);
        this.m.b(command);

        // n is checked for null before isEmpty, so a null n never has a method called on it.
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                // The live call passes the argument directly instead of calling command.a(view).
                // ShowErrorCommand.a makes the same call, so both places must change together.
                // Otherwise replayed calls would differ from live ones.
                view.showError(error);
            }

            // m.a gets the same command instance that was given to m.b, not a new one.
            this.m.a(command);
        }

    }

    /**
     * Uses the same order as the other methods. The command passes k1.c_2, unlike ScrollToCommand.
     */
    @Override
    public void scrollToTop() {
        ScrollToTopCommand command = new ScrollToTopCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.scrollToTop();
            }

            this.m.a(command);
        }

    }

    /**
     * params is forwarded as the same reference that goes into the command. The command passes
     * k1.a_2.
     */
    @Override
    public void setupSearchFilters(Params params) {
        SetupSearchFiltersCommand command = new SetupSearchFiltersCommand(params);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setupSearchFilters(params);
            }

            this.m.a(command);
        }

    }

    /**
     * Builds a new HideProgressCommand on every call. The command passes k1.a_2, the same as
     * ShowProgressCommand.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideProgress();
            }

            this.m.a(command);
        }

    }

    /**
     * Uses the same m.b, loop and m.a order as every other method. The command carries no
     * arguments.
     */
    @Override
    public void clearCurrentFocus() {
        ClearCurrentFocusCommand command = new ClearCurrentFocusCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.clearCurrentFocus();
            }

            this.m.a(command);
        }

    }

    /**
     * The value string is forwarded unchanged and also stored in the command. The same holds for
     * every single-string restore method in this class.
     */
    @Override
    public void restoreEmissionSticker(String value) {
        RestoreEmissionStickerCommand command = new RestoreEmissionStickerCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreEmissionSticker(value);
            }

            this.m.a(command);
        }

    }

    /**
     * count is forwarded as a string. No parsing happens here, so any text, including an empty or
     * null string, reaches the view as given.
     */
    @Override
    public void updateCarsCount(String count) {
        UpdateCarsCountCommand command = new UpdateCarsCountCommand(count);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.updateCarsCount(count);
            }

            this.m.a(command);
        }

    }

    /**
     * The editText widget reference is stored in the command. Replaying therefore targets the same
     * widget object that was passed here.
     */
    @Override
    public void setRangeTextViewToAny(AppCompatEditText editText) {
        SetRangeTextViewToAnyCommand command = new SetRangeTextViewToAnyCommand(editText);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setRangeTextViewToAny(editText);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreSeats(String value) {
        RestoreSeatsCommand command = new RestoreSeatsCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreSeats(value);
            }

            this.m.a(command);
        }

    }

    /**
     * The boolean is captured by value when the command is built, so a later replay uses the state
     * from this call.
     */
    @Override
    public void setClearButtonState(boolean enabled) {
        SetClearButtonStateCommand command = new SetClearButtonStateCommand(enabled);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setClearButtonState(enabled);
            }

            this.m.a(command);
        }

    }

    /**
     * Uses the same m.b, loop and m.a order. No arguments are stored.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideKeyboard();
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreColorInterior(String value) {
        RestoreColorInteriorCommand command = new RestoreColorInteriorCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreColorInterior(value);
            }

            this.m.a(command);
        }

    }

    /**
     * The two strings and validValues reach the view and the command in the same order.
     * RestorePowerCommand.a relies on that order.
     */
    @Override
    public void restorePower(String firstValue, String secondValue, LabelValidValues validValues) {
        RestorePowerCommand command = new RestorePowerCommand(firstValue, secondValue, validValues);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restorePower(firstValue, secondValue, validValues);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreInteriorType(String value) {
        RestoreInteriorTypeCommand command = new RestoreInteriorTypeCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreInteriorType(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreColor(String value) {
        RestoreColorCommand command = new RestoreColorCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreColor(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreExtras(String value) {
        RestoreExtrasCommand command = new RestoreExtrasCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreExtras(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreDoors(String value) {
        RestoreDoorsCommand command = new RestoreDoorsCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreDoors(value);
            }

            this.m.a(command);
        }

    }

    /**
     * The three floats go to each view and into the command in the same order. Swapping two of
     * them at only one of those places would make replayed calls differ from live ones.
     */
    @Override
    public void setupRangeBar(g1.g_2 rangeBar, float firstValue, float secondValue, float thirdValue) {
        // The command holds the rangeBar reference itself. A later run of a acts on that same
        // object, not on a copy made now.
        SetupRangeBarCommand command = new SetupRangeBarCommand(rangeBar, firstValue, secondValue, thirdValue);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setupRangeBar(rangeBar, firstValue, secondValue, thirdValue);
            }

            this.m.a(command);
        }

    }

    /**
     * No argument is captured. Each run of RequestLastKnownLocationCommand.a makes the same call
     * to the view.
     */
    @Override
    public void requestLastKnownLocation() {
        RequestLastKnownLocationCommand command = new RequestLastKnownLocationCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.requestLastKnownLocation();
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreAncestors(String value) {
        RestoreAncestorsCommand command = new RestoreAncestorsCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreAncestors(value);
            }

            this.m.a(command);
        }

    }

    /**
     * editText comes first and value second, both here and in the command. Keep that order at both
     * places.
     */
    @Override
    public void setRangeTextViewToValue(AppCompatEditText editText, String value) {
        SetRangeTextViewToValueCommand command = new SetRangeTextViewToValueCommand(editText, value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.setRangeTextViewToValue(editText, value);
            }

            this.m.a(command);
        }

    }

    /**
     * brand goes before model in both the live call and the command. Swapping them at only one
     * place would make the restored pair differ between live and replayed calls.
     */
    @Override
    public void restoreBrandModel(String brand, String model) {
        RestoreBrandModelCommand command = new RestoreBrandModelCommand(brand, model);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreBrandModel(brand, model);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreLocation(String value) {
        RestoreLocationCommand command = new RestoreLocationCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreLocation(value);
            }

            this.m.a(command);
        }

    }

    /**
     * Builds a new ShowProgressCommand on every call, so each call passes its own instance to m.b
     * and m.a.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.showProgress();
            }

            this.m.a(command);
        }

    }

    /**
     * Builds a new HideSearchButtonProgressCommand on every call.
     */
    @Override
    public void hideSearchButtonProgress() {
        HideSearchButtonProgressCommand command = new HideSearchButtonProgressCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.hideSearchButtonProgress();
            }

            this.m.a(command);
        }

    }

    /**
     * Same three-argument forwarding as restorePower. The order must match
     * RestoreInitialRegistrationCommand's constructor.
     */
    @Override
    public void restoreInitialRegistration(String firstValue, String secondValue, LabelValidValues validValues) {
        RestoreInitialRegistrationCommand command = new RestoreInitialRegistrationCommand(firstValue, secondValue, validValues);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreInitialRegistration(firstValue, secondValue, validValues);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreMot(String value) {
        RestoreMotCommand command = new RestoreMotCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreMot(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreCo2Emission(String value) {
        RestoreCo2EmissionCommand command = new RestoreCo2EmissionCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreCo2Emission(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restorePredictionClass(String value) {
        RestorePredictionClassCommand command = new RestorePredictionClassCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restorePredictionClass(value);
            }

            this.m.a(command);
        }

    }

    /**
     * Four arguments are forwarded unchanged and in this order. RestorePriceCommand stores them
     * under the same order, so a new argument must be added to the interface call, the constructor
     * call and the command's fields together.
     */
    @Override
    public void restorePrice(String firstValue, String secondValue, String thirdValue, LabelValidValues validValues) {
        RestorePriceCommand command = new RestorePriceCommand(firstValue, secondValue, thirdValue, validValues);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restorePrice(firstValue, secondValue, thirdValue, validValues);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreBodyType(String value) {
        RestoreBodyTypeCommand command = new RestoreBodyTypeCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreBodyType(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreGearType(String value) {
        RestoreGearTypeCommand command = new RestoreGearTypeCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreGearType(value);
            }

            this.m.a(command);
        }

    }

    /**
     * position is forwarded as the same reference stored in ScrollToCommand.
     */
    @Override
    public void scrollTo(ScrollPosition position) {
        ScrollToCommand command = new ScrollToCommand(position);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.scrollTo(position);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreFuelType(String value) {
        RestoreFuelTypeCommand command = new RestoreFuelTypeCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreFuelType(value);
            }

            this.m.a(command);
        }

    }

    @Override
    public void restoreCarType(String value) {
        RestoreCarTypeCommand command = new RestoreCarTypeCommand(value);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreCarType(value);
            }

            this.m.a(command);
        }

    }

    /**
     * Same three-argument forwarding as restorePower. The order must match RestoreMileageCommand's
     * constructor.
     */
    @Override
    public void restoreMileage(String firstValue, String secondValue, LabelValidValues validValues) {
        RestoreMileageCommand command = new RestoreMileageCommand(firstValue, secondValue, validValues);
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.restoreMileage(firstValue, secondValue, validValues);
            }

            this.m.a(command);
        }

    }

    /**
     * Builds a new ShowSearchButtonProgressCommand on every call, separate from the main progress
     * commands.
     */
    @Override
    public void showSearchButtonProgress() {
        ShowSearchButtonProgressCommand command = new ShowSearchButtonProgressCommand();
        this.m.b(command);
        if (this.n != null && !this.n.isEmpty()) {
            Iterator<SearchFormView> iterator = this.n.iterator();

            while (iterator.hasNext()) {
                SearchFormView view = iterator.next();
                view.showSearchButtonProgress();
            }

            this.m.a(command);
        }

    }

    /**
     * Each command below is a non-static inner class, so every instance keeps a reference to this
     * multicaster for as long as it is held. The string passed to super is the name of the
     * forwarded method. Each command uses its own name.
     */
    public class ShowErrorCommand extends j1.b_2<SearchFormView> {
        /**
         * The error is stored as given. No null check is made, so a null error is kept and passed
         * to showError on every run of a.
         */
        public final Object error;

        ShowErrorCommand(Object error) {
            super("showError", k1.c_2.class);
            this.error = error;
        }

        @Override
        public void a(SearchFormView view) {
            view.showError(error);
        }
    }

    /**
     * Passes k1.a_2 to the base constructor. ShowProgressCommand, ScrollToCommand,
     * SetClearButtonStateCommand, the two search button progress commands,
     * SetupSearchFiltersCommand and UpdateCarsCountCommand do the same. Every other command here
     * passes k1.c_2. That class is the only difference in how these two groups are constructed.
     */
    public class HideProgressCommand extends j1.b_2<SearchFormView> {
        HideProgressCommand() {
            super("hideProgress", k1.a_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.hideProgress();
        }
    }

    /**
     * Passes k1.a_2, the same as HideProgressCommand.
     */
    public class ShowProgressCommand extends j1.b_2<SearchFormView> {
        ShowProgressCommand() {
            super("showProgress", k1.a_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.showProgress();
        }
    }

    /**
     * Passes k1.a_2, while ScrollToTopCommand passes k1.c_2, so the two scroll commands are not in
     * the same group.
     */
    public class ScrollToCommand extends j1.b_2<SearchFormView> {
        /**
         * Holds the ScrollPosition reference, not a copy. If the caller later changes that object,
         * a later run of a passes the changed state.
         */
        public final ScrollPosition position;

        ScrollToCommand(ScrollPosition position) {
            super("scrollTo", k1.a_2.class);
            this.position = position;
        }

        @Override
        public void a(SearchFormView view) {
            view.scrollTo(position);
        }
    }

    /**
     * Carries no arguments, so every run of a makes the identical call.
     */
    public class ScrollToTopCommand extends j1.b_2<SearchFormView> {
        ScrollToTopCommand() {
            super("scrollToTop", k1.c_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.scrollToTop();
        }
    }

    /**
     * Passes k1.c_2. With no fields, every instance behaves the same when a runs.
     */
    public class RequestLastKnownLocationCommand extends j1.b_2<SearchFormView> {
        RequestLastKnownLocationCommand() {
            super("requestLastKnownLocation", k1.c_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.requestLastKnownLocation();
        }
    }

    /**
     * Passes k1.c_2 and stores nothing.
     */
    public class ClearCurrentFocusCommand extends j1.b_2<SearchFormView> {
        ClearCurrentFocusCommand() {
            super("clearCurrentFocus", k1.c_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.clearCurrentFocus();
        }
    }

    /**
     * Passes k1.c_2 and stores nothing.
     */
    public class HideKeyboardCommand extends j1.b_2<SearchFormView> {
        HideKeyboardCommand() {
            super("hideKeyboard", k1.c_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.hideKeyboard();
        }
    }

    public class RestorePredictionClassCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestorePredictionClassCommand(String value) {
            super("restorePredictionClass", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restorePredictionClass(value);
        }
    }

    /**
     * Like the other single-string restore commands, it stores the value as given and passes
     * k1.c_2.
     */
    public class RestoreEmissionStickerCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreEmissionStickerCommand(String value) {
            super("restoreEmissionSticker", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreEmissionSticker(value);
        }
    }

    public class RestoreInteriorTypeCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreInteriorTypeCommand(String value) {
            super("restoreInteriorType", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreInteriorType(value);
        }
    }

    public class RestoreColorInteriorCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreColorInteriorCommand(String value) {
            super("restoreColorInterior", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreColorInterior(value);
        }
    }

    public class RestoreMotCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreMotCommand(String value) {
            super("restoreMot", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreMot(value);
        }
    }

    public class RestoreCo2EmissionCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreCo2EmissionCommand(String value) {
            super("restoreCo2Emission", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreCo2Emission(value);
        }
    }

    /**
     * Same shape as RestoreMileageCommand and RestoreInitialRegistrationCommand: two strings plus
     * a LabelValidValues reference, all stored as given.
     */
    public class RestorePowerCommand extends j1.b_2<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestorePowerCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restorePower", k1.c_2.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void a(SearchFormView view) {
            view.restorePower(firstValue, secondValue, validValues);
        }
    }

    public class RestoreExtrasCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreExtrasCommand(String value) {
            super("restoreExtras", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreExtras(value);
        }
    }

    public class RestoreColorCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreColorCommand(String value) {
            super("restoreColor", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreColor(value);
        }
    }

    public class RestoreInitialRegistrationCommand extends j1.b_2<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestoreInitialRegistrationCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restoreInitialRegistration", k1.c_2.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreInitialRegistration(firstValue, secondValue, validValues);
        }
    }

    public class RestoreDoorsCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreDoorsCommand(String value) {
            super("restoreDoors", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreDoors(value);
        }
    }

    public class RestoreAncestorsCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreAncestorsCommand(String value) {
            super("restoreAncestors", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreAncestors(value);
        }
    }

    /**
     * firstValue, secondValue and thirdValue are kept as strings, exactly as passed. No parsing or
     * range check happens here, so empty or null strings reach the view unchanged.
     */
    public class RestorePriceCommand extends j1.b_2<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final String thirdValue;
        /**
         * Holds the LabelValidValues reference, not a copy. Changes made to that object after
         * construction show up when a runs.
         */
        public final LabelValidValues validValues;

        RestorePriceCommand(String firstValue, String secondValue, String thirdValue, LabelValidValues validValues) {
            super("restorePrice", k1.c_2.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
            this.validValues = validValues;
        }

        @Override
        public void a(SearchFormView view) {
            view.restorePrice(firstValue, secondValue, thirdValue, validValues);
        }
    }

    public class RestoreSeatsCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreSeatsCommand(String value) {
            super("restoreSeats", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreSeats(value);
        }
    }

    public class RestoreMileageCommand extends j1.b_2<SearchFormView> {
        public final String firstValue;
        public final String secondValue;
        public final LabelValidValues validValues;

        RestoreMileageCommand(String firstValue, String secondValue, LabelValidValues validValues) {
            super("restoreMileage", k1.c_2.class);
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.validValues = validValues;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreMileage(firstValue, secondValue, validValues);
        }
    }

    public class RestoreLocationCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreLocationCommand(String value) {
            super("restoreLocation", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreLocation(value);
        }
    }

    public class RestoreGearTypeCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreGearTypeCommand(String value) {
            super("restoreGearType", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreGearType(value);
        }
    }

    public class RestoreFuelTypeCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreFuelTypeCommand(String value) {
            super("restoreFuelType", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreFuelType(value);
        }
    }

    /**
     * Single-string restore commands all follow this shape. A new one needs a matching interface
     * method, forwarding method and the k1.c_2 argument if it is to join this group.
     */
    public class RestoreCarTypeCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreCarTypeCommand(String value) {
            super("restoreCarType", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreCarType(value);
        }
    }

    public class RestoreBodyTypeCommand extends j1.b_2<SearchFormView> {
        public final String value;

        RestoreBodyTypeCommand(String value) {
            super("restoreBodyType", k1.c_2.class);
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreBodyType(value);
        }
    }

    /**
     * brand and model are stored separately. A null in either is kept and forwarded without a
     * check.
     */
    public class RestoreBrandModelCommand extends j1.b_2<SearchFormView> {
        public final String brand;
        public final String model;

        RestoreBrandModelCommand(String brand, String model) {
            super("restoreBrandModel", k1.c_2.class);
            this.brand = brand;
            this.model = model;
        }

        @Override
        public void a(SearchFormView view) {
            view.restoreBrandModel(brand, model);
        }
    }

    /**
     * Floats are primitives, so their values are fixed when the command is built. rangeBar is a
     * reference, so any later change to that object is seen when a runs.
     */
    public class SetupRangeBarCommand extends j1.b_2<SearchFormView> {
        public final g1.g_2 rangeBar;
        public final float firstValue;
        public final float secondValue;
        public final float thirdValue;

        SetupRangeBarCommand(g1.g_2 rangeBar, float firstValue, float secondValue, float thirdValue) {
            super("setupRangeBar", k1.c_2.class);
            this.rangeBar = rangeBar;
            this.firstValue = firstValue;
            this.secondValue = secondValue;
            this.thirdValue = thirdValue;
        }

        @Override
        public void a(SearchFormView view) {
            view.setupRangeBar(rangeBar, firstValue, secondValue, thirdValue);
        }
    }

    /**
     * Holds both the widget reference and the value string. a passes them back in the same order
     * they were given.
     */
    public class SetRangeTextViewToValueCommand extends j1.b_2<SearchFormView> {
        public final AppCompatEditText editText;
        public final String value;

        SetRangeTextViewToValueCommand(AppCompatEditText editText, String value) {
            super("setRangeTextViewToValue", k1.c_2.class);
            this.editText = editText;
            this.value = value;
        }

        @Override
        public void a(SearchFormView view) {
            view.setRangeTextViewToValue(editText, value);
        }
    }

    /**
     * Only the widget reference is kept, so a later run of a acts on that widget's state at that
     * time.
     */
    public class SetRangeTextViewToAnyCommand extends j1.b_2<SearchFormView> {
        public final AppCompatEditText editText;

        SetRangeTextViewToAnyCommand(AppCompatEditText editText) {
            super("setRangeTextViewToAny", k1.c_2.class);
            this.editText = editText;
        }

        @Override
        public void a(SearchFormView view) {
            view.setRangeTextViewToAny(editText);
        }
    }

    /**
     * Passes k1.a_2, like the progress commands. The restore commands pass k1.c_2.
     */
    public class SetClearButtonStateCommand extends j1.b_2<SearchFormView> {
        public final boolean enabled;

        SetClearButtonStateCommand(boolean enabled) {
            super("setClearButtonState", k1.a_2.class);
            this.enabled = enabled;
        }

        @Override
        public void a(SearchFormView view) {
            view.setClearButtonState(enabled);
        }
    }

    /**
     * Passes k1.a_2, the same as HideSearchButtonProgressCommand.
     */
    public class ShowSearchButtonProgressCommand extends j1.b_2<SearchFormView> {
        ShowSearchButtonProgressCommand() {
            super("showSearchButtonProgress", k1.a_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.showSearchButtonProgress();
        }
    }

    /**
     * Passes k1.a_2, the same as ShowSearchButtonProgressCommand.
     */
    public class HideSearchButtonProgressCommand extends j1.b_2<SearchFormView> {
        HideSearchButtonProgressCommand() {
            super("hideSearchButtonProgress", k1.a_2.class);
        }

        @Override
        public void a(SearchFormView view) {
            view.hideSearchButtonProgress();
        }
    }

    /**
     * Keeps the Params reference. If the caller changes that object later, a later run of a passes
     * the changed state.
     */
    public class SetupSearchFiltersCommand extends j1.b_2<SearchFormView> {
        public final Params params;

        SetupSearchFiltersCommand(Params params) {
            super("setupSearchFilters", k1.a_2.class);
            this.params = params;
        }

        @Override
        public void a(SearchFormView view) {
            view.setupSearchFilters(params);
        }
    }

    /**
     * Passes k1.a_2. The count string is stored unchanged.
     */
    public class UpdateCarsCountCommand extends j1.b_2<SearchFormView> {
        public final String count;

        UpdateCarsCountCommand(String count) {
            super("updateCarsCount", k1.a_2.class);
            this.count = count;
        }

        @Override
        public void a(SearchFormView view) {
            view.updateCarsCount(count);
        }
    }
}
