package app.mvp.base

/**
 * Marker for every screen contract; Moxy attaches views of this type to presenters.
 */
interface BaseView : com.arellomobile.mvp.MvpView
