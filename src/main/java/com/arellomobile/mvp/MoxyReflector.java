/*
 * Maps each presenter class to a constructor reference for its view state, so every lookup builds
 * a fresh view-state object. The static block fills the map once, when the class loads, so
 * getViewState always finds it complete, and nothing in the class changes the map afterwards.
 * getStrategy returns null for every class, which leaves building the strategy to its caller.
 */
package com.arellomobile.mvp;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.mvp.viewstate.AuthViewState;
import app.mvp.viewstate.CarDetailViewProxy;
import app.mvp.viewstate.ContactFormViewProxy;
import app.mvp.viewstate.DealerInfoViewState;
import app.mvp.viewstate.DialogViewState;
import app.mvp.viewstate.ListViewState;
import app.mvp.viewstate.LoginViewState;
import app.mvp.viewstate.MessageViewState;
import app.mvp.viewstate.RegisterViewState;
import app.mvp.viewstate.ScrollViewState;
import app.mvp.viewstate.SearchViewMulticaster;
import app.mvp.viewstate.SearchTagsViewState;
import app.mvp.viewstate.SearchViewState;
import app.mvp.viewstate.SearchesViewState;
import app.presenter.CarDetailsPresenter;
import app.presenter.ChangePasswordPresenter;
import app.presenter.ContactPresenter;
import app.presenter.DealerPresenter;
import app.presenter.DeleteProfilePresenter;
import app.presenter.HomePresenter;
import app.presenter.LoginPresenter;
import app.presenter.ParkingPresenter;
import app.presenter.RestorePasswordPresenter;
import app.presenter.SavedSearchesPresenter;
import app.presenter.SearchFormPresenter;
import app.presenter.SearchResultsPresenter;
import app.presenter.SettingsPresenter;
import app.presenter.SignUpPresenter;

/**
 * Stands in for the class moxy-compiler generates (no annotation processor runs in this build).
 * MvpPresenter's constructor asks it for a new view state for its class, and ViewCommands for the
 * strategy of a command. Presenters missing here get no view state.
 */
public final class MoxyReflector {
    /**
     * HashMap.get matches the exact Class object, so a subclass of a listed presenter finds no
     * entry. The map stores constructors, not view-state objects.
     */
    private static final Map<Class<?>, Supplier<Object>> VIEW_STATES = new HashMap<>();

    static {
        // Each put pairs one presenter with its view state. A second put for the same presenter
        // would silently replace the first.
        VIEW_STATES.put(CarDetailsPresenter.class, CarDetailViewProxy::new);
        VIEW_STATES.put(ChangePasswordPresenter.class, AuthViewState::new);
        VIEW_STATES.put(ContactPresenter.class, ContactFormViewProxy::new);
        VIEW_STATES.put(DealerPresenter.class, DealerInfoViewState::new);
        VIEW_STATES.put(DeleteProfilePresenter.class, DialogViewState::new);
        VIEW_STATES.put(HomePresenter.class, ScrollViewState::new);
        VIEW_STATES.put(LoginPresenter.class, MessageViewState::new);
        VIEW_STATES.put(ParkingPresenter.class, SearchViewState::new);
        VIEW_STATES.put(RestorePasswordPresenter.class, ListViewState::new);
        VIEW_STATES.put(SavedSearchesPresenter.class, SearchesViewState::new);
        VIEW_STATES.put(SearchFormPresenter.class, SearchViewMulticaster::new);
        VIEW_STATES.put(SearchResultsPresenter.class, SearchTagsViewState::new);
        VIEW_STATES.put(SettingsPresenter.class, LoginViewState::new);
        VIEW_STATES.put(SignUpPresenter.class, RegisterViewState::new);
    }

    /**
     * Returns a new object on every call. For example, two HomePresenter instances get two
     * separate ScrollViewState objects. An unlisted class, or null, gives null.
     */
    public static Object getViewState(Class<?> presenterClass) {
        Supplier<Object> viewState = VIEW_STATES.get(presenterClass);
        return viewState == null ? null : viewState.get();
    }

    /**
     * Null lets ViewCommands create the strategy from its class.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        // The argument is ignored.
        return null;
    }
}
