/*
 * Connects six home-screen search tiles to fragment click handlers. None of the tiles is stored on
 * the fragment. Each is kept only in a private field of this binding so that unbind can detach its
 * listener. The parent constructor binds the scroll container first, and the parent unbind runs
 * last.
 */
package de.evvono.ui.fragments;

import android.view.View;

import de.evvono.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HomeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HomeFragment target;

  /**
   * Each of the six view fields holds one tile for listener removal. None of them is visible to
   * the fragment.
   */
  private View viewSearch3000;

  private View viewSearchCity;

  private View viewSearchKombi;

  private View viewSearchOld;

  private View viewSearchElectro;

  private View viewSearchSuv;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each tile is required. A missing id throws an exception naming the handler, so all six
    // search ids must exist in the layout for the fragment to bind.
    view = Utils.findRequiredView(source, R.id.search_3000, "method 'onNewSearch3000Click'");
    viewSearch3000 = view;
    // The debouncing wrapper drops a second tap that arrives before the first tap's re-enable has
    // run on the main thread. A fast double tap on one tile, or on two tiles, therefore starts
    // only one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearch3000Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_city, "method 'onNewSearchCityClick'");
    viewSearchCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearchCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_kombi, "method 'onNewSearchKombiClick'");
    viewSearchKombi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearchKombiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_old, "method 'onNewSearchOldClick'");
    viewSearchOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearchOldClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_electro, "method 'onNewSearchElectroClick'");
    viewSearchElectro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearchElectroClick();
      }
    });
    // The last lookup overwrites the shared local again. Only the saved fields keep the earlier
    // tiles reachable for unbind.
    view = Utils.findRequiredView(source, R.id.search_suv, "method 'onNewSearchSuvClick'");
    viewSearchSuv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewSearchSuvClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The local copy exists only for this guard. There are no fragment fields to clear, so a
    // repeated unbind still throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    // Removing each listener drops the anonymous class that captured target, so the tiles stop
    // referring to the fragment.
    viewSearch3000.setOnClickListener(null);
    viewSearch3000 = null;
    viewSearchCity.setOnClickListener(null);
    viewSearchCity = null;
    viewSearchKombi.setOnClickListener(null);
    viewSearchKombi = null;
    viewSearchOld.setOnClickListener(null);
    viewSearchOld = null;
    viewSearchElectro.setOnClickListener(null);
    viewSearchElectro = null;
    viewSearchSuv.setOnClickListener(null);
    viewSearchSuv = null;

    // The parent unbind runs after the listeners are gone and clears the scroll container field.
    super.unbind();
  }
}
