/*
 * Sets the fields of the app's activities, fragments, dialogs, views, presenters and messaging
 * service from one shared set of service objects. A caller gets a Builder, passes an
 * AppContextHolder through appModule() and calls build(). build() fills in default modules and
 * runs the constructor, whose initialize step creates every provider once, in dependency order.
 * Each provider is wrapped in Dagger's DoubleCheck, so its first get() creates the object and
 * later calls return that same object. Public inject methods pass the target to a private members
 * method, which calls per-type injector helpers with values from those providers.
 */
package app.di;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import activities.HostActivityInjector;
import activities.ImageGalleryActivityInjector;
import activities.LoginActivityInjector;
import activities.MainActivityInjector;
import activities.SplashScreenActivityInjector;

import analytics.GoogleAnalyticsHelper;
import analytics.MixpanelAnalyticsHelper;

import app.api.ApiEndpoints;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import de.evvono.fcm.PkwFirebaseMessagingService;
import de.evvono.ui.activities.ImageGalleryActivity;
import de.evvono.ui.activities.LoginActivity;
import de.evvono.ui.activities.MainActivity;
import de.evvono.ui.activities.NavigationActivity;
import de.evvono.ui.activities.SplashScreenActivity;
import de.evvono.ui.dialogs.AppFeedbackDialogFragment;
import de.evvono.ui.dialogs.AppRateDialogFragment;
import de.evvono.ui.dialogs.AppReviewDialogFragment;
import de.evvono.ui.dialogs.ProcureStateDialogFragment;
import de.evvono.ui.fragments.DealerInfoFragment;
import de.evvono.ui.views.PkwActionBar;
import de.evvono.ui.views.PkwSideMenu;

import dialogs.AppFeedbackDialogFragmentInjector;
import dialogs.AppRateDialogFragmentInjector;
import dialogs.AppReviewDialogFragmentInjector;
import dialogs.ProcureStateDialogFragmentInjector;

import fcm.PkwFirebaseMessagingServiceInjector;

import fragments.DealerInfoFragmentInjector;

import app.util.ConnectivityChecker;

import javax.inject.Provider;

import modules.MixpanelAnalyticsHelperFactory;
import app.di2.AnalyticsModule;
import modules.ApiEndpointsFactory;
import modules.AppContextFactory;
import app.di2.AppContextHolder;
import modules.ConnectivityCheckerFactory;
import modules.AppRaterFactory;
import app.di2.AppRaterModule;
import modules.ApplicationFactory;
import modules.HttpClientBuilderFactory;
import modules.FragmentManagerFactory;
import modules.BaseUrlFactory;
import modules.GsonFactory;
import modules.GoogleAnalyticsHelperFactory;
import app.di2.NetworkModule;
import modules.PkwRepositoryFactory;
import modules.PkwSharedPrefManagerFactory;
import app.di2.PrefsModule;
import modules.ResourcesFactory;
import modules.RetrofitFactory;
import modules.SecuredPrefManagerFactory;

import app.fragments.FragmentNavigator;

import app.prefs.AppRater;
import app.prefs.PkwSharedPrefManager;
import app.prefs.SecuredPrefManager;

import presenter.BasePresenterInjector;
import app.presenter.CarDetailsPresenter;
import presenter.CarDetailsPresenterInjector;
import app.presenter.ChangePasswordPresenter;
import presenter.ChangePasswordPresenterInjector;
import app.presenter.ContactPresenter;
import presenter.ContactPresenterInjector;
import app.presenter.DealerPresenter;
import presenter.DealerPresenterInjector;
import app.presenter.DeleteProfilePresenter;
import presenter.DeleteProfilePresenterInjector;
import app.presenter.HomePresenter;
import presenter.HomePresenterInjector;
import app.presenter.LoginPresenter;
import presenter.LoginRegisterPresenterInjector;
import app.presenter.ParkingPresenter;
import presenter.ParkingPresenterInjector;
import app.presenter.RestorePasswordPresenter;
import presenter.RestorePasswordPresenterInjector;
import app.presenter.SavedSearchesPresenter;
import presenter.SavedSearchesPresenterInjector;
import app.presenter.SearchPresenter;
import app.presenter.SearchFormPresenter;
import presenter.SearchFormPresenterInjector;
import presenter.SearchPresenterInjector;
import app.presenter.SearchResultsPresenter;
import presenter.SearchResultsPresenterInjector;
import app.presenter.SettingsPresenter;
import presenter.SettingsPresenterInjector;
import app.presenter.SignUpPresenter;

import app.repo.PkwRepository;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import views.PkwActionBarInjector;
import views.PkwSideMenuInjector;

@DaggerGenerated
public final class AppComponentImpl implements AppComponent {
  private final AppComponentImpl component = this;

  /**
   * Every provider field is assigned only in initialize() and each is wrapped in DoubleCheck. All
   * injections made through one component instance therefore share one cached object per provider.
   * A second component built separately has its own caches.
   */
  private Provider<Application> applicationProvider;

  /**
   * SecuredPrefManager and PkwSharedPrefManager both come from PrefsModule with the Application.
   * They use two separate providers, so each is created and cached on its own.
   */
  private Provider<SecuredPrefManager> securedPrefManagerProvider;

  /**
   * The base URL, Gson converter and OkHttp builder providers are read only by the Retrofit
   * factory. No inject method asks for them directly, so a change to them reaches targets only
   * through ApiEndpoints and the repository.
   */
  private Provider<HttpUrl> baseUrlProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * Retrofit itself is never injected. It reaches targets through apiEndpointsProvider, which the
   * repository and three presenters take: ChangePassword, RestorePassword and DeleteProfile.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiEndpoints> apiEndpointsProvider;

  private Provider<PkwSharedPrefManager> pkwSharedPrefManagerProvider;

  /**
   * Context and Resources come straight from AppContextHolder, not from applicationProvider.
   * Context feeds the repository, the connectivity checker and the action bar. Resources feeds the
   * Mixpanel helper and three targets.
   */
  private Provider<Context> contextProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<MixpanelAnalyticsHelper> mixpanelAnalyticsHelperProvider;

  /**
   * Targets receive the FragmentNavigator through injector methods named injectPkwFragmentManager.
   * Every one of them gets the same cached instance that AppRaterFactory was also given.
   */
  private Provider<FragmentNavigator> fragmentNavigatorProvider;

  private Provider<AppRater> appRaterProvider;

  /**
   * The repository takes the most inputs: endpoints, both preference managers, context, the
   * Mixpanel helper and AppRater. Its first get() therefore reaches through most of the provider
   * graph.
   */
  private Provider<PkwRepository> pkwRepositoryProvider;

  private Provider<GoogleAnalyticsHelper> googleAnalyticsHelperProvider;

  /**
   * BasePresenterInjector.injectAppHelper receives the ConnectivityChecker. Every presenter that
   * goes through the base injector gets this one cached checker.
   */
  private Provider<ConnectivityChecker> connectivityCheckerProvider;

  /**
   * The constructor is private, so the only way in is Builder.build(). By then the context holder
   * has passed the precondition check and all four other modules are non-null.
   */
  private AppComponentImpl(AppContextHolder appContextHolderParam,
      AppRaterModule appRaterModuleParam, AnalyticsModule analyticsModuleParam,
      PrefsModule prefsModuleParam, NetworkModule networkModuleParam) {

    // Provider wiring lives in initialize() rather than in field initializers because every
    // factory needs module arguments that exist only at construction time.
    initialize(appContextHolderParam, appRaterModuleParam, analyticsModuleParam, prefsModuleParam, networkModuleParam);

  }

  /**
   * The required call order is builder().appModule(holder).build(). Calling build() without
   * appModule fails the builder requirement check.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppContextHolder appContextHolderParam,
      final AppRaterModule appRaterModuleParam, final AnalyticsModule analyticsModuleParam,
      final PrefsModule prefsModuleParam, final NetworkModule networkModuleParam) {
    // Example of the caching: two calls to applicationProvider.get() return the same Application,
    // because DoubleCheck keeps the result of the first call.
    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appContextHolderParam));
    // applicationProvider also feeds the shared-prefs and Google Analytics providers below, so it
    // must be the first assignment.
    this.securedPrefManagerProvider = DoubleCheck.provider(SecuredPrefManagerFactory.create(prefsModuleParam, applicationProvider));
    // These three providers take no other providers, so their order among themselves is free. They
    // only have to be set before the Retrofit provider that consumes them.
    this.baseUrlProvider = DoubleCheck.provider(BaseUrlFactory.create(networkModuleParam));
    this.gsonConverterFactoryProvider = DoubleCheck.provider(GsonFactory.create(networkModuleParam));
    this.httpClientBuilderProvider = DoubleCheck.provider(HttpClientBuilderFactory.create(networkModuleParam));
    // Takes baseUrlProvider, gsonConverterFactoryProvider and httpClientBuilderProvider, so it has to follow all three
    // assignments.
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(networkModuleParam, baseUrlProvider, gsonConverterFactoryProvider, httpClientBuilderProvider));
    // Each provider passed to a factory must already be assigned. Moving this line above the
    // Retrofit assignment would hand ApiEndpointsFactory a null field.
    this.apiEndpointsProvider = DoubleCheck.provider(ApiEndpointsFactory.create(networkModuleParam, retrofitProvider));
    // This provider depends only on applicationProvider. It can sit anywhere after the Application
    // assignment, as long as it comes before the repository provider that takes it.
    this.pkwSharedPrefManagerProvider = DoubleCheck.provider(PkwSharedPrefManagerFactory.create(prefsModuleParam, applicationProvider));
    // Context and Resources must be set before the providers that take them: Mixpanel needs
    // Resources, and the repository and connectivity checker need Context.
    this.contextProvider = DoubleCheck.provider(AppContextFactory.create(appContextHolderParam));
    this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(appContextHolderParam));
    this.mixpanelAnalyticsHelperProvider = DoubleCheck.provider(MixpanelAnalyticsHelperFactory.create(analyticsModuleParam, resourcesProvider));
    // The FragmentNavigator is built from AppRaterModule alone and takes no other provider. It can
    // come early but must precede AppRater.
    this.fragmentNavigatorProvider = DoubleCheck.provider(FragmentManagerFactory.create(appRaterModuleParam));
    // Takes fragmentNavigatorProvider, so it has to stay after the FragmentNavigator assignment.
    this.appRaterProvider = DoubleCheck.provider(AppRaterFactory.create(appRaterModuleParam, fragmentNavigatorProvider));
    // The repository's six provider inputs all have to be assigned above this line. It is the
    // deepest node in the graph, so new dependencies of the repository must be wired before it.
    this.pkwRepositoryProvider = DoubleCheck.provider(PkwRepositoryFactory.create(networkModuleParam, apiEndpointsProvider, pkwSharedPrefManagerProvider, securedPrefManagerProvider, contextProvider, mixpanelAnalyticsHelperProvider, appRaterProvider));
    // This provider and the connectivity checker after it need only the Application and Context
    // providers. Nothing in initialize() reads either of them, so their place at the end is not
    // load-bearing.
    this.googleAnalyticsHelperProvider = DoubleCheck.provider(GoogleAnalyticsHelperFactory.create(analyticsModuleParam, applicationProvider));
    this.connectivityCheckerProvider = DoubleCheck.provider(ConnectivityCheckerFactory.create(networkModuleParam, contextProvider));
  }

  /**
   * Each public inject method forwards to a private members method and drops the instance it
   * returns. The parameter type decides which members get set.
   */
  @Override
  public void injectAppReviewDialogFragment(AppReviewDialogFragment appReviewDialogFragment) {
    // Every target's fields come from the shared cached providers. Each AppReviewDialogFragment
    // therefore receives the same AppRater instance as the other dialogs and presenters that take
    // one.
    injectAppReviewDialogFragmentMembers(appReviewDialogFragment);
  }

  @Override
  public void injectSavedSearchesPresenter(SavedSearchesPresenter savedSearchesPresenter) {
    injectSavedSearchesPresenterMembers(savedSearchesPresenter);
  }

  @Override
  public void injectSearchPresenter(SearchPresenter searchPresenter) {
    injectSearchPresenterMembers(searchPresenter);
  }

  @Override
  public void injectImageGalleryActivity(ImageGalleryActivity imageGalleryActivity) {
    injectImageGalleryActivityMembers(imageGalleryActivity);
  }

  @Override
  public void injectCarDetailsPresenter(CarDetailsPresenter carDetailsPresenter) {
    // Calling this again on the same presenter sets the same fields again, using the cached
    // objects, so repeat injection gives no new instances.
    injectCarDetailsPresenterMembers(carDetailsPresenter);
  }

  @Override
  public void injectHomePresenter(HomePresenter homePresenter) {
    injectHomePresenterMembers(homePresenter);
  }

  @Override
  public void injectProcureStateDialogFragment(
      ProcureStateDialogFragment procureStateDialogFragment) {
    injectProcureStateDialogFragmentMembers(procureStateDialogFragment);
  }

  @Override
  public void injectDeleteProfilePresenter(DeleteProfilePresenter deleteProfilePresenter) {
    injectDeleteProfilePresenterMembers(deleteProfilePresenter);
  }

  @Override
  public void injectMessagingService(PkwFirebaseMessagingService messagingService) {
    // The messaging service is injected through the same component as the screens. It therefore
    // holds the same repository and secured-preferences objects the UI uses.
    injectMessagingServiceMembers(messagingService);
  }

  @Override
  public void injectActionBar(PkwActionBar pkwActionBar) {
    injectActionBarMembers(pkwActionBar);
  }

  @Override
  public void injectAppFeedbackDialogFragment(
      AppFeedbackDialogFragment appFeedbackDialogFragment) {
    injectAppFeedbackDialogFragmentMembers(appFeedbackDialogFragment);
  }

  @Override
  public void injectLoginActivity(LoginActivity loginActivity) {
    injectLoginActivityMembers(loginActivity);
  }

  @Override
  public void injectContactPresenter(ContactPresenter contactPresenter) {
    injectContactPresenterMembers(contactPresenter);
  }

  @Override
  public void injectSearchResultsPresenter(SearchResultsPresenter searchResultsPresenter) {
    injectSearchResultsPresenterMembers(searchResultsPresenter);
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    // The main and navigation activities share the HostActivityInjector steps; only the main
    // activity also gets the Mixpanel helper.
    injectMainActivityMembers(mainActivity);
  }

  @Override
  public void injectDealerPresenter(DealerPresenter dealerPresenter) {
    injectDealerPresenterMembers(dealerPresenter);
  }

  @Override
  public void injectDealerInfoFragment(DealerInfoFragment dealerInfoFragment) {
    injectDealerInfoFragmentMembers(dealerInfoFragment);
  }

  @Override
  public void injectRestorePasswordPresenter(RestorePasswordPresenter restorePasswordPresenter) {
    injectRestorePasswordPresenterMembers(restorePasswordPresenter);
  }

  @Override
  public void injectParkingPresenter(ParkingPresenter parkingPresenter) {
    injectParkingPresenterMembers(parkingPresenter);
  }

  @Override
  public void injectLoginPresenter(LoginPresenter loginPresenter) {
    injectLoginPresenterMembers(loginPresenter);
  }

  @Override
  public void injectSignUpPresenter(SignUpPresenter signUpPresenter) {
    injectSignUpPresenterMembers(signUpPresenter);
  }

  @Override
  public void injectSplashScreenActivity(SplashScreenActivity splashScreenActivity) {
    injectSplashScreenActivityMembers(splashScreenActivity);
  }

  @Override
  public void injectSearchFormPresenter(SearchFormPresenter searchFormPresenter) {
    injectSearchFormPresenterMembers(searchFormPresenter);
  }

  @Override
  public void injectNavigationActivity(NavigationActivity navigationActivity) {
    injectNavigationActivityMembers(navigationActivity);
  }

  @Override
  public void injectSideMenu(PkwSideMenu pkwSideMenu) {
    injectSideMenuMembers(pkwSideMenu);
  }

  @Override
  public void injectSettingsPresenter(SettingsPresenter settingsPresenter) {
    injectSettingsPresenterMembers(settingsPresenter);
  }

  @Override
  public void injectChangePasswordPresenter(ChangePasswordPresenter changePasswordPresenter) {
    injectChangePasswordPresenterMembers(changePasswordPresenter);
  }

  @Override
  public void injectAppRateDialogFragment(AppRateDialogFragment appRateDialogFragment) {
    injectAppRateDialogFragmentMembers(appRateDialogFragment);
  }

  private AppFeedbackDialogFragment injectAppFeedbackDialogFragmentMembers(
      AppFeedbackDialogFragment instance) {
    // Reading appRaterProvider first may also create the FragmentNavigator, since AppRaterFactory
    // takes it. The repository read that follows then reuses the AppRater already cached.
    AppFeedbackDialogFragmentInjector.injectAppRater(instance, appRaterProvider.get());
    AppFeedbackDialogFragmentInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private AppRateDialogFragment injectAppRateDialogFragmentMembers(
      AppRateDialogFragment instance) {
    // The navigator handed to the dialog is the same cached object AppRaterFactory received. The
    // dialog and the rater therefore work against one navigator.
    AppRateDialogFragmentInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    AppRateDialogFragmentInjector.injectAppRater(instance, appRaterProvider.get());
    return instance;
  }

  private AppReviewDialogFragment injectAppReviewDialogFragmentMembers(
      AppReviewDialogFragment instance) {
    AppReviewDialogFragmentInjector.injectAppRater(instance, appRaterProvider.get());
    return instance;
  }

  private SearchPresenter injectSearchPresenterMembers(SearchPresenter instance) {
    // Most presenters follow this pattern: two BasePresenterInjector calls set the connectivity
    // checker and the Google Analytics helper. The presenter's own injector then sets the rest.
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    SearchPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  /**
   * Together with SearchResultsPresenter, this presenter takes the most values: eight, two through
   * the base injector and six through CarDetailsPresenterInjector. Adding a field here means
   * adding a matching injector call.
   */
  private CarDetailsPresenter injectCarDetailsPresenterMembers(CarDetailsPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    CarDetailsPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    CarDetailsPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    CarDetailsPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    CarDetailsPresenterInjector.injectResources(instance, resourcesProvider.get());
    CarDetailsPresenterInjector.injectMixpanelAnalyticsHelper(instance, mixpanelAnalyticsHelperProvider.get());
    CarDetailsPresenterInjector.injectAppRater(instance, appRaterProvider.get());
    return instance;
  }

  private ContactPresenter injectContactPresenterMembers(ContactPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    ContactPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    ContactPresenterInjector.injectMixpanelAnalyticsHelper(instance, mixpanelAnalyticsHelperProvider.get());
    return instance;
  }

  private DealerInfoFragment injectDealerInfoFragmentMembers(DealerInfoFragment instance) {
    // Fragments and activities do not use BasePresenterInjector. This fragment gets only the
    // Google Analytics helper and the navigator, through its own injector.
    DealerInfoFragmentInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    DealerInfoFragmentInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private DealerPresenter injectDealerPresenterMembers(DealerPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    DealerPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private HomePresenter injectHomePresenterMembers(HomePresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    HomePresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private ImageGalleryActivity injectImageGalleryActivityMembers(ImageGalleryActivity instance) {
    ImageGalleryActivityInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    return instance;
  }

  private LoginActivity injectLoginActivityMembers(LoginActivity instance) {
    LoginActivityInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private LoginPresenter injectLoginPresenterMembers(LoginPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    // LoginPresenter and SignUpPresenter are filled by identical steps through
    // LoginRegisterPresenterInjector. A change to that injector's fields affects both targets.
    LoginRegisterPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    LoginRegisterPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    LoginRegisterPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private MainActivity injectMainActivityMembers(MainActivity instance) {
    // HostActivityInjector sets the navigator and secured preferences shared by both host
    // activities. MainActivityInjector then adds the Mixpanel helper for the main activity only.
    HostActivityInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    HostActivityInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    MainActivityInjector.injectMixpanelAnalyticsHelper(instance, mixpanelAnalyticsHelperProvider.get());
    return instance;
  }

  private NavigationActivity injectNavigationActivityMembers(NavigationActivity instance) {
    HostActivityInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    HostActivityInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    return instance;
  }

  private ParkingPresenter injectParkingPresenterMembers(ParkingPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    ParkingPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    ParkingPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    ParkingPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    return instance;
  }

  private ChangePasswordPresenter injectChangePasswordPresenterMembers(ChangePasswordPresenter instance) {
    // This presenter sets the connectivity checker through its own injector instead of
    // BasePresenterInjector, and it receives no Google Analytics helper. Both the raw endpoints
    // and the repository come from cached providers.
    ChangePasswordPresenterInjector.injectApiEndpoints(instance, apiEndpointsProvider.get());
    ChangePasswordPresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    ChangePasswordPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    ChangePasswordPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    ChangePasswordPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private RestorePasswordPresenter injectRestorePasswordPresenterMembers(
      RestorePasswordPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    RestorePasswordPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    RestorePasswordPresenterInjector.injectApiEndpoints(instance, apiEndpointsProvider.get());
    RestorePasswordPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private PkwActionBar injectActionBarMembers(PkwActionBar instance) {
    PkwActionBarInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    PkwActionBarInjector.injectResources(instance, resourcesProvider.get());
    // The action bar is the only target handed Context directly. It also receives Resources, the
    // navigator and the Google Analytics helper.
    PkwActionBarInjector.injectContext(instance, contextProvider.get());
    PkwActionBarInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    return instance;
  }

  private PkwFirebaseMessagingService injectMessagingServiceMembers(
      PkwFirebaseMessagingService instance) {
    // Both values come from the shared caches. Injecting the service before any screen is injected
    // is what creates the secured preferences and repository objects.
    PkwFirebaseMessagingServiceInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    PkwFirebaseMessagingServiceInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private PkwSideMenu injectSideMenuMembers(PkwSideMenu instance) {
    // The side menu needs only the navigator, so injecting it leaves the network and repository
    // providers untouched if nothing else has read them yet.
    PkwSideMenuInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private ProcureStateDialogFragment injectProcureStateDialogFragmentMembers(
      ProcureStateDialogFragment instance) {
    // The repository is this dialog's only injected value. Its first read builds the repository
    // along with the providers it takes.
    ProcureStateDialogFragmentInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private DeleteProfilePresenter injectDeleteProfilePresenterMembers(DeleteProfilePresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    DeleteProfilePresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    // The endpoints handed here are the same cached instance that was passed to
    // PkwRepositoryFactory. This presenter works with one endpoints object both directly and
    // through the repository.
    DeleteProfilePresenterInjector.injectApiEndpoints(instance, apiEndpointsProvider.get());
    DeleteProfilePresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    DeleteProfilePresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private SettingsPresenter injectSettingsPresenterMembers(SettingsPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    SettingsPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    SettingsPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    return instance;
  }

  private SignUpPresenter injectSignUpPresenterMembers(SignUpPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    LoginRegisterPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    LoginRegisterPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    LoginRegisterPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    return instance;
  }

  private SavedSearchesPresenter injectSavedSearchesPresenterMembers(SavedSearchesPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    SavedSearchesPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    SavedSearchesPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    SavedSearchesPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  private SearchFormPresenter injectSearchFormPresenterMembers(SearchFormPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    SearchFormPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    // This is the only target given PkwSharedPrefManager; every other target that needs
    // preferences gets SecuredPrefManager. Resources also arrives here for this presenter's own
    // use.
    SearchFormPresenterInjector.injectPkwSharedPrefManager(instance, pkwSharedPrefManagerProvider.get());
    SearchFormPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    SearchFormPresenterInjector.injectResources(instance, resourcesProvider.get());
    return instance;
  }

  private SearchResultsPresenter injectSearchResultsPresenterMembers(
      SearchResultsPresenter instance) {
    BasePresenterInjector.injectAppHelper(instance, connectivityCheckerProvider.get());
    BasePresenterInjector.injectGoogleAnalyticsHelper(instance, googleAnalyticsHelperProvider.get());
    SearchResultsPresenterInjector.injectPkwFragmentManager(instance, fragmentNavigatorProvider.get());
    SearchResultsPresenterInjector.injectSecuredPrefManager(instance, securedPrefManagerProvider.get());
    SearchResultsPresenterInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    SearchResultsPresenterInjector.injectResources(instance, resourcesProvider.get());
    // SearchResultsPresenter, like CarDetailsPresenter, receives both the Mixpanel helper and
    // AppRater. Both come from the same caches the repository was built with.
    SearchResultsPresenterInjector.injectMixpanelAnalyticsHelper(instance, mixpanelAnalyticsHelperProvider.get());
    SearchResultsPresenterInjector.injectAppRater(instance, appRaterProvider.get());
    return instance;
  }

  private SplashScreenActivity injectSplashScreenActivityMembers(
      SplashScreenActivity instance) {
    // The splash screen reads only the repository provider. If it is the first target injected,
    // this get() is what creates the repository and the providers it takes.
    SplashScreenActivityInjector.injectPkwRepository(instance, pkwRepositoryProvider.get());
    return instance;
  }

  /**
   * The Builder collects the modules for one component. Only the context holder can be set from
   * outside, through appModule(); the other four fields stay null until build() fills them.
   */
  public static final class Builder {
    private AppRaterModule appRaterModule;

    private AnalyticsModule analyticsModule;

    private AppContextHolder appContextHolder;

    private PrefsModule prefsModule;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Example: calling build() twice on one Builder creates the four default modules the first
     * time and reuses those same module objects the second. The two components share modules but
     * each has its own providers and caches.
     */
    public AppComponent build() {
      // The context holder has no default and must be supplied through appModule()
      Preconditions.checkBuilderRequirement(appContextHolder, AppContextHolder.class);
      // The null checks mean a default module is created only when the field is still empty. A
      // second build() on the same Builder keeps the modules from the first.
      if (appRaterModule == null) {
        this.appRaterModule = new AppRaterModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (prefsModule == null) {
        this.prefsModule = new PrefsModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // The argument order here must match the constructor's parameter order. Both pass the
      // context holder first and the network module last.
      return new AppComponentImpl(appContextHolder, appRaterModule, analyticsModule, prefsModule, networkModule);
    }

    /**
     * The method is named appModule but takes an AppContextHolder. checkNotNull throws on null
     * right here, so a null holder never reaches build().
     */
    public Builder appModule(AppContextHolder appContextHolder) {
      this.appContextHolder = Preconditions.checkNotNull(appContextHolder);
      return this;
    }
  }
}
