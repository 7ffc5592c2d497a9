/*
 * Declares the application's injection graph. Each method takes an instance the caller has already
 * made and sets its injected fields; nothing is created or returned. create is the only way shown
 * to obtain the graph: it builds AppComponentImpl around the Application and hands it back as this
 * interface. A type not listed here cannot be filled through this graph, so a new injected class
 * needs its own method.
 */
package app.di

import android.app.Application
import app.di2.AppContextHolder
import app.presenter.CarDetailsPresenter
import app.presenter.ChangePasswordPresenter
import app.presenter.ContactPresenter
import app.presenter.DealerPresenter
import app.presenter.DeleteProfilePresenter
import app.presenter.HomePresenter
import app.presenter.LoginPresenter
import app.presenter.ParkingPresenter
import app.presenter.RestorePasswordPresenter
import app.presenter.SavedSearchesPresenter
import app.presenter.SearchPresenter
import app.presenter.SearchFormPresenter
import app.presenter.SearchResultsPresenter
import app.presenter.SettingsPresenter
import app.presenter.SignUpPresenter
import de.evvono.fcm.PkwFirebaseMessagingService
import de.evvono.ui.activities.ImageGalleryActivity
import de.evvono.ui.activities.LoginActivity
import de.evvono.ui.activities.MainActivity
import de.evvono.ui.activities.NavigationActivity
import de.evvono.ui.activities.SplashScreenActivity
import de.evvono.ui.dialogs.AppFeedbackDialogFragment
import de.evvono.ui.dialogs.AppRateDialogFragment
import de.evvono.ui.dialogs.AppReviewDialogFragment
import de.evvono.ui.dialogs.ProcureStateDialogFragment
import de.evvono.ui.fragments.DealerInfoFragment
import de.evvono.ui.views.PkwActionBar
import de.evvono.ui.views.PkwSideMenu

/**
 * The application graph. Each method sets the injected members of the one type it takes.
 */
interface AppComponent {
    fun injectAppReviewDialogFragment(appReviewDialogFragment: AppReviewDialogFragment)
    fun injectSavedSearchesPresenter(savedSearchesPresenter: SavedSearchesPresenter)
    fun injectSearchPresenter(searchPresenter: SearchPresenter)
    /**
     * Through ImageGalleryActivityInjector this sets the activity's googleAnalyticsHelper. Every
     * label that helper sends is read from a string resource, so callers pass resource ids, not
     * text.
     */
    fun injectImageGalleryActivity(imageGalleryActivity: ImageGalleryActivity)
    fun injectCarDetailsPresenter(carDetailsPresenter: CarDetailsPresenter)
    fun injectHomePresenter(homePresenter: HomePresenter)
    fun injectProcureStateDialogFragment(procureStateDialogFragment: ProcureStateDialogFragment)
    fun injectDeleteProfilePresenter(deleteProfilePresenter: DeleteProfilePresenter)
    fun injectMessagingService(messagingService: PkwFirebaseMessagingService)
    fun injectActionBar(pkwActionBar: PkwActionBar)
    fun injectAppFeedbackDialogFragment(appFeedbackDialogFragment: AppFeedbackDialogFragment)
    /**
     * For LoginActivity the injector writes only pkwFragmentManager.
     */
    fun injectLoginActivity(loginActivity: LoginActivity)
    fun injectContactPresenter(contactPresenter: ContactPresenter)
    fun injectSearchResultsPresenter(searchResultsPresenter: SearchResultsPresenter)
    /**
     * MainActivity receives mixpanelAnalyticHelper. That helper sends nothing until initialise2
     * has been called with an activity, because its Mixpanel instance starts as null.
     */
    fun injectMainActivity(mainActivity: MainActivity)
    fun injectDealerPresenter(dealerPresenter: DealerPresenter)
    fun injectDealerInfoFragment(dealerInfoFragment: DealerInfoFragment)
    fun injectRestorePasswordPresenter(restorePasswordPresenter: RestorePasswordPresenter)
    fun injectParkingPresenter(parkingPresenter: ParkingPresenter)
    fun injectLoginPresenter(loginPresenter: LoginPresenter)
    fun injectSignUpPresenter(signUpPresenter: SignUpPresenter)
    /**
     * SplashScreenActivity receives pkwRepository through SplashScreenActivityInjector.
     */
    fun injectSplashScreenActivity(splashScreenActivity: SplashScreenActivity)
    fun injectSearchFormPresenter(searchFormPresenter: SearchFormPresenter)
    /**
     * For NavigationActivity this means pkwFragmentManager and pkwSecuredPrefManager, the two
     * fields HostActivityInjector writes.
     */
    fun injectNavigationActivity(navigationActivity: NavigationActivity)
    fun injectSideMenu(pkwSideMenu: PkwSideMenu)
    fun injectSettingsPresenter(settingsPresenter: SettingsPresenter)
    fun injectChangePasswordPresenter(changePasswordPresenter: ChangePasswordPresenter)
    fun injectAppRateDialogFragment(appRateDialogFragment: AppRateDialogFragment)

    /**
     * Gives callers one static entry point, so they never name the implementation class.
     */
    object Initializer {
        /**
         * Builds the graph on the application; PkwApplication calls it once, in onCreate.
         */
        @JvmStatic
        fun create(app: Application): AppComponent {
            // AppContextHolder wraps the Application as the app module, which the builder needs
            // before build. A fresh builder is made on every call.
            return AppComponentImpl.builder().appModule(AppContextHolder(app)).build()
        }
    }
}
