/*
 * Shows a two-stage picker dialog, a brand list followed by the chosen brand's model list, and
 * reports the choice to the hosting activity as a DialogBrandAnswerObject. newInstance stores the
 * creation object, an integer list mode and a first-item label in the arguments. onCreateView
 * reads them back after ButterKnife binding and chooses the starting stage. Mode 0 shows brands
 * with a quick-pick header and a "Beliebig" row, and Back returns to brands. Mode 1 answers a
 * tapped brand directly. Mode 2 opens the first brand's models at once and answers with id 1.
 * Every answer goes through finishDialog, which delivers and dismisses only when the activity is a
 * DialogListener.
 */
package de.evvono.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import de.evvono.R;
import de.evvono.adapter.BrandsAdapter;
import de.evvono.adapter.IndexAdapter;
import de.evvono.adapter.ModelsAdapter;
import de.evvono.api.data.Brand;
import de.evvono.fragment.listener.DialogListener;
import de.evvono.fragment.object.DialogBrandAnswerObject;
import de.evvono.fragment.object.DialogBrandsCreationObject;
import de.evvono.view.IndexableListView;

/**
 * Acts as its own click listener for the header brand logos and the "any" row, which are added to
 * the list adapter outside ButterKnife.
 */
public class BrandDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARGS_NAME = "ARGS";
    private static final String ARGS_NAME_ONLY_BRANDS = "ONLY_BRANDS";
    private static final String ARGS_NAME_FIRST_ITEM_NAME = "FIRST_ITEM_NAME";
    DialogBrandsCreationObject args;
    /**
     * Inflated once and cached in the field, so a later setupListView reuses it and only
     * re-registers its click listeners.
     */
    LinearLayout header;
    /**
     * Handed to ModelsAdapter when the model list is built.
     */
    String firstItemName;

    /**
     * List mode read from the arguments: 0 is full brand-then-model picking, 1 is brand only, 2 is
     * model-only for the first brand; it stays 0 when no arguments were set.
     */
    int listType;

    private Unbinder unbinder;
    private BrandsAdapter brandsAdapter;

    @BindView(R.id.listView) IndexableListView mListView;
    @BindView(R.id.sublistView) ListView mSubListView;

    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.btn_cancel) View mBtnCancel;
    @BindView(R.id.btn_back) View mBtnBack;
    /**
     * The "Beliebig" row, created lazily like header and routed to onClick through its id.
     */
    private TextView txtAny;

    public static BrandDialogFragment newInstance(DialogBrandsCreationObject obj, int onlyBrands, String firstItemName) {
        BrandDialogFragment f = new BrandDialogFragment();

        /**
         * Create args and set them to your fragment
         */
        Bundle b = new Bundle();
        // The creation object travels as a Parcelable, so the fragment can be restored from its
        // arguments after recreation.
        b.putParcelable(ARGS_NAME, obj);
        b.putInt(ARGS_NAME_ONLY_BRANDS, onlyBrands);
        b.putString(ARGS_NAME_FIRST_ITEM_NAME, firstItemName);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_brand, container);

        // Binding has to come first, because both setupListView and changeToModel below touch the
        // bound views.
        unbinder = ButterKnife.bind(this, root);

        /**
         * Get args from Bundle and map their types to your DialogBrandsCreationObject
         */
        if (getArguments() != null) {
            args = getArguments().getParcelable(ARGS_NAME);
            listType = getArguments().getInt(ARGS_NAME_ONLY_BRANDS);
            firstItemName = getArguments().getString(ARGS_NAME_FIRST_ITEM_NAME);
        }

        // Mode 2 reads the first brand without checks, so args, its brand container and a
        // non-empty brand list are preconditions there; a missing or empty list throws.
        if (listType == 2) {
            changeToModel((Brand) args.getBrands().getBrands().get(0));
        } else {
            setupListView();
        }

        return root;
    }

    /**
     * This Method setup the brandslist
     */
    private void setupListView() {
        Context mContext = getActivity();

        // On any missing piece the list simply stays without an adapter instead of failing.
        if (mListView == null || args == null ||
                args.getBrands() == null ||
                args.getBrands().getBrands() == null || mContext == null)
            return;

        // IndexAdapter combines the optional header rows with the brand adapter, so list positions
        // count header rows first.
        IndexAdapter adapter = new IndexAdapter();

        if (listType == 0) {
            if (header == null) {
                header = (LinearLayout) getLayoutInflater(getArguments()).inflate(R.layout.list_header_brand, null);
            }

            // Each logo's tag is later split on ';' in onClick to find the matching brand.
            header.findViewById(R.id.img_bmw).setOnClickListener(this);
            header.findViewById(R.id.img_audi).setOnClickListener(this);
            header.findViewById(R.id.img_vw).setOnClickListener(this);
            header.findViewById(R.id.img_mercedes).setOnClickListener(this);
            header.findViewById(R.id.img_porsche).setOnClickListener(this);
            header.findViewById(R.id.img_ford).setOnClickListener(this);

            adapter.addView(header, true);

            if (txtAny == null) {
                txtAny = (TextView) getLayoutInflater(getArguments()).inflate(R.layout.list_item_model, null);
                txtAny.setText("Beliebig");
                // Reusing the txt_disclaimer id is what sends this row to the "any" branch of
                // onClick.
                txtAny.setId(R.id.txt_disclaimer);
                txtAny.setOnClickListener(this);
            }

            adapter.addView(txtAny, true);
        }

        // The brand adapter is added after the header views, so in mode 0 the brands start below
        // the logo header and the "Beliebig" row.
        adapter.addAdapter(brandsAdapter = new BrandsAdapter(mContext, R.layout.list_item_model, args.getBrands()));
        mListView.setAdapter(adapter);
        mListView.setFastScrollEnabled(true);
    }

    /**
     * Implementation of @butterknife.OnItemClick.
     * <p>
     * This Method is for Brand-Section to switched to the Model-Section.
     */
    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is fetched through the combined adapter; header rows do not yield a Brand and
        // are ignored here because their own click listeners handle them.
        if (parent.getAdapter() instanceof IndexAdapter) {
            IndexAdapter adapter = (IndexAdapter) parent.getAdapter();
            Object obj = adapter.getItem(position);

            if (obj instanceof Brand) {
                Brand b = (Brand) obj;

                // An "andere" brand with models skips the model stage and answers with its first
                // model; for example a first model with id 7 answers key "7", that model's name as
                // value and model true.
                if (b.getName().equals("andere") && b.getModels().size() > 0) {
                    DialogBrandAnswerObject d = new DialogBrandAnswerObject().setId(0);
                    d.setBrand(b.getName());
                    d.setKey(b.getModels().get(0).getId() + "")
                            .setValue(b.getModels().get(0).getName())
                            .setModel(true);

                    finishDialog(d);
                } else {
                    // Mode 1 answers with the brand id alone; mode 0 moves on to the model list
                    // instead.
                    if (listType == 1) {
                        DialogBrandAnswerObject d = new DialogBrandAnswerObject().setId(0);
                        d.setBrand(b.getName());
                        d.setKey(b.getId());
                        finishDialog(d);
                    } else changeToModel(b);
                }
            }
        }
    }

    /**
     * This Method called if user has selected a item of the dialog.
     * It check's if there is a listener for it and return's the selected Item.
     */
    private void finishDialog(DialogBrandAnswerObject d) {
        Activity act = getActivity();
        // If the activity does not implement DialogListener, nothing is delivered and the dialog
        // stays open.
        if (act instanceof DialogListener) {
            ((DialogListener) act).onFinishDialog(d);
            getDialog().dismiss();
        }
    }

    /**
     * Implementation of @butterknife.OnItemClick.
     * <p>
     * This Method is for Model-Section to filter if user want all models or selects a specific model
     */
    @OnItemClick(R.id.sublistView)
    public void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only changeToModel sets an adapter on this list, so it is always a ModelsAdapter
        // carrying the brand it was built for.
        ModelsAdapter adapter = (ModelsAdapter) parent.getAdapter();
        Brand b = adapter.getBrand();

        DialogBrandAnswerObject d = new DialogBrandAnswerObject();

        // In modes 0 and 1, position 0 stands for the whole brand and answers with the brand's own
        // id, name and model false; any later position answers with that model's id and name and
        // model true.
        if (listType != 2) {
            d.setId(0);
            d.setBrand(b.getName());
            if (position == 0) {
                d.setKey(b.getId() + "")
                        .setValue(b.getName())
                        .setModel(false);
            } else {
                d.setKey(adapter.getItem(position).getId() + "")
                        .setValue(adapter.getItem(position).getName())
                        .setModel(true);
            }
        } else {
            // Mode 2 answers with id 1, the item's id as key and the item's name in the brand
            // field.
            d.setId(1);
            d.setKey(adapter.getItem(position).getId());
            d.setBrand(adapter.getItem(position).getName());
        }

        finishDialog(d);
    }

    /**
     * This Method is to switched to Model-Section in this dialog and setup new Adapter
     *
     * @param obj brand
     * @see de.evvono.adapter.ModelsAdapter
     */
    private void changeToModel(Brand obj) {
        // A fresh ModelsAdapter is built on every switch, so the model list always matches the
        // brand just chosen.
        mSubListView.setAdapter(new ModelsAdapter(getActivity(),
                R.layout.list_item_model,
                obj,
                firstItemName
        ));

        mListView.setVisibility(View.GONE);
        // The title reads the brand name followed by the model label, for example "Audi " plus the
        // label text.
        mTxtTitle.setText(String.format("%s %s", obj.getName(), getString(R.string.txt_dialog_label_model)));
        mSubListView.setVisibility(View.VISIBLE);

        // Only mode 0 has a brand list to return to, so only there is Cancel swapped for Back.
        if (listType == 0) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This Method is to switched back to brand-section
     */
    private void changeBackToBrand() {
        // Reverses changeToModel's visibility changes; the brand list adapter is left as it was,
        // so the previous brand list shows again.
        mSubListView.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.GONE);
        mTxtTitle.setText(R.string.txt_dialog_label_brand);
        mListView.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view fields after the views are torn down; a second call would
        // throw.
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title bar is removed before the dialog's content is set, which requestFeature
        // requires; the layout's own title view is used instead.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return d;
    }

    @OnClick(R.id.btn_cancel)
    public void cancelDialog() {
        // cancel, unlike finishDialog, sends no answer to the activity.
        getDialog().cancel();
    }

    @OnClick(R.id.btn_back)
    public void okayDialog() {
        // In mode 0 Back returns to the brand list; other modes have no brand stage to show, so
        // Back closes the dialog.
        if (listType == 0) {
            changeBackToBrand();
        } else {
            getDialog().cancel();
        }
    }

    /**
     * Implementation for onClick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_disclaimer:
                // The "any" answer carries only id 0, with no brand, key or value.
                DialogBrandAnswerObject d = new DialogBrandAnswerObject().setId(0);
                finishDialog(d);
                break;
            default:
                // Find Brand by tag and change the layout to the model-section
                if (args.getBrands() != null) {
                    for (Brand brand : args.getBrands().getBrands()) {
                        if (TextUtils.equals(brand.getId(), ((String) v.getTag()).split(";")[1])) {
                            changeToModel(brand);
                            break;
                        }
                    }
                }
        }
    }
}
