/*
 * Wires BrandDialogFragment's views to its fields and handlers. Both lists pass item clicks to the
 * fragment's list handlers, the cancel and back buttons pass debounced clicks to cancelDialog and
 * okayDialog, and the title is only looked up. Each clickable view is kept in its own field so
 * unbind can detach its listener after nulling the fragment's fields. Calling unbind a second time
 * throws, because target is null by then.
 */
package de.evvono.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import de.evvono.R;
import de.evvono.view.IndexableListView;

public class BrandDialogFragment_ViewBinding<T extends BrandDialogFragment> implements Unbinder {
    protected T target;

    private View listViewItemClickView;
    private View subListViewItemClickView;
    private View btnCancelClickView;
    private View btnBackClickView;

    @SuppressWarnings("all")
    public BrandDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
        // castView checks that the found view really is an IndexableListView before it is stored.
        target.mListView = finder.castView(view, R.id.listView, "field 'mListView'", IndexableListView.class);
        listViewItemClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });

        view = finder.findRequiredView(source, R.id.sublistView, "field 'mSubListView' and method 'onSubItemClick'");
        target.mSubListView = finder.castView(view, R.id.sublistView, "field 'mSubListView'", ListView.class);
        subListViewItemClickView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onSubItemClick(p0, p1, p2, p3);
            }
        });

        target.mTxtTitle = finder.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);

        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'cancelDialog'");
        // The buttons are stored as plain Views, since the fragment only changes their visibility.
        target.mBtnCancel = view;
        btnCancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelDialog();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'okayDialog'");
        target.mBtnBack = view;
        btnBackClickView = view;
        // Debouncing keeps a double tap on Back from running okayDialog twice in mode 0.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.okayDialog();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared, which makes a repeated unbind
        // fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mListView = null;
        target.mSubListView = null;
        target.mTxtTitle = null;
        target.mBtnCancel = null;
        target.mBtnBack = null;

        ((AdapterView<?>) listViewItemClickView).setOnItemClickListener(null);
        listViewItemClickView = null;
        ((AdapterView<?>) subListViewItemClickView).setOnItemClickListener(null);
        subListViewItemClickView = null;
        btnCancelClickView.setOnClickListener(null);
        btnCancelClickView = null;
        btnBackClickView.setOnClickListener(null);
        btnBackClickView = null;

        this.target = null;
    }
}
