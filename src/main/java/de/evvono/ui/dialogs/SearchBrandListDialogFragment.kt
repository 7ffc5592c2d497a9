/*
 * A two-step picker dialog that first lists the brands from its Brands argument, with an "any" row
 * on top. Tapping a brand replaces that list with the brand's models in the same dialog. Every
 * pick goes to the BrandModelDialogListener together with the operation code from newInstance, and
 * then the dialog closes. selectionStep records which list is visible, and cancel uses it to step
 * back from models to brands before it really closes. onCreateView must read the arguments before
 * it builds the "any" row and the brand adapter, because the adapter takes brands.
 */
package de.evvono.ui.dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnItemClick
import de.evvono.R
import app.listeners.BrandModelDialogListener
import de.evvono.models.BrandModelSelectionObject
import de.evvono.models.api.Brand
import de.evvono.models.api.Brands
import de.evvono.models.api.IdNameObject
import app.adapters.AlphabetSectionAdapter
import de.evvono.ui.adapters.BrandsAdapter
import app.adapters.ModelsAdapter
import de.evvono.ui.views.IndexableListView

class SearchBrandListDialogFragment : SearchBaseDialogFragment() {

    /**
     * The code is handed back unchanged with every pick: the "any" row, the "andere" brand and a
     * model tap. Only cancel reports the fixed value 2 instead.
     */
    private var operationCode = 0
    private lateinit var txtAny: TextView

    private var brands: Brands? =  null
    // 0: brand list is shown, 1: model list is shown
    private var selectionStep = 0

    @BindView(R.id.brandList)
    lateinit var mBrandList: IndexableListView

    @BindView(R.id.modelList)
    lateinit var mModelList: IndexableListView

    @BindView(R.id.dialog_title)
    lateinit var mDialofText: TextView

    override val listener: BrandModelDialogListener?
        get() = super.listener as? BrandModelDialogListener

    /**
     * On the model step, back leads to the brand list and the dialog stays open. On the brand
     * step, it reports a null selection with code 2 and dismisses.
     */
    override fun cancel() {
        if (selectionStep == 1) {
            showBrandList()
        } else {
            listener?.onBrandModelSelected(null, 2)
            dialog?.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    private fun initAnyView() {
        val inflater = LayoutInflater.from(requireContext())
        txtAny = inflater.inflate(R.layout.list_item_model, null) as TextView
        txtAny.text = getString(R.string.any)
        txtAny.setOnClickListener {
            listener?.onBrandModelSelected(null, operationCode)
            dismiss()
        }
    }

    /**
     * brands!! requires readArguments to have found the brands argument. If context is null, a
     * null adapter is passed to addAdapter.
     */
    private fun setupBrandAdapter() {
        val brandsAdapter = context?.let {
            BrandsAdapter(it, R.layout.list_item_model, brands!!)
        }

        val sectionAdapter: AlphabetSectionAdapter = AlphabetSectionAdapter()
        sectionAdapter.addView(txtAny, true)
        sectionAdapter.addAdapter(brandsAdapter)

        mBrandList.setAdapter(sectionAdapter)
        mBrandList.setFastScrollEnabled(true)
    }

    /**
     * A new section adapter is built for each brand shown. onModelItemClick reads the models
     * adapter back with getAdapter(1) and casts it, so the way it is added here must stay in step
     * with that.
     */
    private fun setupModelAdapter(brand: Brand) {
        val modelsAdapter = context?.let {
            ModelsAdapter(it, R.layout.list_item_model, brand, null)
        }

        val sectionAdapter: AlphabetSectionAdapter = AlphabetSectionAdapter()
        sectionAdapter.addAdapter(modelsAdapter)

        mModelList.setAdapter(sectionAdapter)
        mModelList.setFastScrollEnabled(true)
    }

    private fun showBrandList() {
        selectionStep = 0
        mModelList.visibility = View.GONE
        mDialofText.text = getString(R.string.search_filter_dialog_brand)
        mBrandList.visibility = View.VISIBLE
    }

    private fun showModelList(brand: Brand) {
        selectionStep = 1

        setupModelAdapter(brand)

        // The index bar appears only with at least five models: a brand with 4 models hides it,
        // and one with 5 shows it.
        if (brand.models != null && brand.models!!.isNotEmpty() && brand.models!!.size >= 5) {
            mModelList.showIndexBar()
        } else {
            mModelList.hideIndexBar()
        }

        mBrandList.visibility = View.GONE
        mDialofText.text = getString(R.string.search_filter_dialog_model)
        mModelList.visibility = View.VISIBLE

        // The model step widens the dialog window to full width. showBrandList does not undo this,
        // and window!! throws if the fragment has no dialog.
        val layoutParams = dialog?.window!!.attributes
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window!!.attributes = layoutParams
    }

    /**
     * Used for the "andere" brand: the selection takes the brand plus its first model. model[0]
     * relies on the caller having checked that the list is not empty.
     */
    private fun buildBrandSelection(brand: Brand): BrandModelSelectionObject {
        val selection = BrandModelSelectionObject(brand.id, brand.name)
        val model = brand.models
        if (model != null) {
            model[0]?.let {
                selection.modelId = it.id
                selection.modelName = it.name
            }
        }
        return selection
    }

    /**
     * A null model gives a selection with only the brand, which is what a tap on a model row named
     * like the "any" string produces.
     */
    private fun buildBrandModelSelection(brand: Brand, model: IdNameObject?): BrandModelSelectionObject {
        val selection = BrandModelSelectionObject(brand.id, brand.name)
        if (model != null) {
            selection.modelId = model.id
            selection.modelName = model.name
        }
        return selection
    }

    /**
     * dismiss only schedules closing, so onCreateView still goes on to build the views after this.
     */
    private fun readArguments() {
        arguments?.let {
            brands = it.getParcelable("ARG_BRANDS")
            operationCode = it.getInt("ARG_OPERATION_CODE")
        }
        if (brands == null || peekListener == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        readArguments()

        val view = inflateView(inflater, container, R.layout.dialog_fragment_brand_model_list)
        initAnyView()
        setupBrandAdapter()
        return view
    }

    override fun onResume() {
        super.onResume()
        if (selectionStep == 0) {
            mBrandList.showIndexBar()
        } else if (selectionStep == 1) {
            mModelList.showIndexBar()
        }
    }

    /**
     * Items that are not a Brand are ignored. A brand named exactly "andere" that has models is
     * picked at once with its first model, skipping the model step; any other brand opens its
     * model list.
     */
    @OnItemClick
    fun onBrandItemClick(parent: AdapterView<*>, position: Int) {
        val adapter = parent.adapter
        if (adapter is AlphabetSectionAdapter) {

            val brand = adapter.getItem(position) as? Brand ?: return
            if (TextUtils.equals(brand.name, "andere") &&
                    brand.models != null &&
                    brand.models!!.isNotEmpty()) {

                val selection = buildBrandSelection(brand)
                listener?.onBrandModelSelected(selection, operationCode)
                dismissDialog()
                return
            }

            showModelList(brand)
        }
    }

    /**
     * The tapped position is looked up in the models adapter taken from the section adapter, and
     * the brand comes from that same adapter. A model whose name equals the localized "any" text
     * yields a selection with only the brand.
     */
    @OnItemClick
    fun onModelItemClick(parent: AdapterView<*>, position: Int) {
        val adapter = parent.adapter
        if (adapter is AlphabetSectionAdapter) {
            val modelsAdapter = adapter.getAdapter(1) as ModelsAdapter
            val model = modelsAdapter.getItem(position)
            if (model != null) {
                val brand = modelsAdapter.getBrand()

                val selection = buildBrandModelSelection(
                        brand,
                        if (TextUtils.equals(model.name, getString(R.string.any))) null else model)

                listener?.onBrandModelSelected(selection, operationCode)
                dismissDialog()
            }
        }
    }

    companion object {

        /**
         * The listener is set directly on the instance rather than stored in the arguments. The
         * operation code and brands are stored under the keys that readArguments reads back.
         */
        fun newInstance(brands: Brands, listener: BrandModelDialogListener, operationCode: Int): SearchBrandListDialogFragment {
            val fragment = SearchBrandListDialogFragment()
            fragment.setListener(listener)

            val args = Bundle()
            args.putInt("ARG_OPERATION_CODE", operationCode)
            args.putParcelable("ARG_BRANDS", brands)
            fragment.arguments = args
            return fragment
        }
    }
}
