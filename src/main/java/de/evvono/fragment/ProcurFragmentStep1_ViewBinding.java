/*
 * Looks up every bound view of the step-one fragment in the source and stores it in the matching
 * fragment field. It then attaches click listeners that forward to the fragment's click methods.
 * The five clickable views are also kept here so unbind can detach their listeners. unbind clears
 * all sixteen view fields and the listeners and drops the target, so it may run only once; a
 * second call throws IllegalStateException.
 */
package de.evvono.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;

public class ProcurFragmentStep1_ViewBinding<T extends ProcurFragmentStep1> implements Unbinder {
  /**
   * The fragment that receives the views. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * The five clickable views, kept only so unbind can remove their listeners.
   */
  private View view2131558576;

  private View view2131558584;

  private View view2131558591;

  private View view2131558594;

  private View view2131558598;

  public ProcurFragmentStep1_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each description string names the field, for the error raised when a required view is
    // missing from the layout.
    target.rlParent = finder.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressMark = finder.findRequiredViewAsType(source, R.id.progress_mark, "field 'mProgressMark'", ProgressBar.class);
    target.mProgressModel = finder.findRequiredViewAsType(source, R.id.progress_model, "field 'mProgressModel'", ProgressBar.class);
    target.mProgressYear = finder.findRequiredViewAsType(source, R.id.progress_year, "field 'mProgressYear'", ProgressBar.class);
    target.mllModel = finder.findRequiredViewAsType(source, R.id.tr_model, "field 'mllModel'", LinearLayout.class);
    target.mllFirstLease = finder.findRequiredViewAsType(source, R.id.tr_first_lease, "field 'mllFirstLease'", LinearLayout.class);
    // Clickable views are found once and then cast, because the same view both fills the field and
    // receives the listener.
    view = finder.findRequiredView(source, R.id.mark_btn, "field 'mrlMarkBtn' and method 'MarkClick'");
    target.mrlMarkBtn = finder.castView(view, R.id.mark_btn, "field 'mrlMarkBtn'", RelativeLayout.class);
    view2131558576 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick, which
    // forwards to the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MarkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.model_btn, "field 'mrlModelBtn' and method 'ModelClick'");
    target.mrlModelBtn = finder.castView(view, R.id.model_btn, "field 'mrlModelBtn'", RelativeLayout.class);
    view2131558584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ModelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.month_btn, "field 'mrlMonthkBtn' and method 'MonthClick'");
    target.mrlMonthkBtn = finder.castView(view, R.id.month_btn, "field 'mrlMonthkBtn'", RelativeLayout.class);
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // MonthClick and YearClick take the clicked view, so it is passed on; the other handlers
        // take no argument.
        target.MonthClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.year_btn, "field 'mrlYearBtn' and method 'YearClick'");
    target.mrlYearBtn = finder.castView(view, R.id.year_btn, "field 'mrlYearBtn'", RelativeLayout.class);
    view2131558594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.YearClick(p0);
      }
    });
    target.mtvSub_Brand = finder.findRequiredViewAsType(source, R.id.txt_sub_label_brand, "field 'mtvSub_Brand'", TextView.class);
    target.mtvSub_Model = finder.findRequiredViewAsType(source, R.id.txt_sub_label_model, "field 'mtvSub_Model'", TextView.class);
    target.mtvSub_Month = finder.findRequiredViewAsType(source, R.id.txt_sub_label_month, "field 'mtvSub_Month'", TextView.class);
    target.mtvSub_Year = finder.findRequiredViewAsType(source, R.id.txt_sub_label_year, "field 'mtvSub_Year'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mbtnNext' and method 'goToStep2Click'");
    target.mbtnNext = finder.castView(view, R.id.btn_search, "field 'mbtnNext'", Button.class);
    view2131558598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToStep2Click();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlParent = null;
    target.mProgressBar = null;
    target.mProgressMark = null;
    target.mProgressModel = null;
    target.mProgressYear = null;
    target.mllModel = null;
    target.mllFirstLease = null;
    target.mrlMarkBtn = null;
    target.mrlModelBtn = null;
    target.mrlMonthkBtn = null;
    target.mrlYearBtn = null;
    target.mtvSub_Brand = null;
    target.mtvSub_Model = null;
    target.mtvSub_Month = null;
    target.mtvSub_Year = null;
    target.mbtnNext = null;

    // Detaching the listeners stops them from calling into the fragment after it has let go of its
    // views.
    view2131558576.setOnClickListener(null);
    view2131558576 = null;
    view2131558584.setOnClickListener(null);
    view2131558584 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;
    view2131558594.setOnClickListener(null);
    view2131558594 = null;
    view2131558598.setOnClickListener(null);
    view2131558598 = null;

    // Clearing the target last lets a repeated call fail at the check above.
    this.target = null;
  }
}
