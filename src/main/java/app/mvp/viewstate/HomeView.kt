package app.mvp.viewstate

/**
 * Home screen: nothing beyond the MvpView contract.
 */
interface HomeView : MvpView
