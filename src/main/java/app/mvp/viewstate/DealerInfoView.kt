package app.mvp.viewstate

/**
 * The dealer screen's contract, under the name its view state uses.
 */
interface DealerInfoView : DealerView
