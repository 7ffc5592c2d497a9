/*
 * Lets the user pick a car brand, and optionally one of its models, from a two-level list, and
 * returns the choice as a DialogBrandAnswerObject to a DialogListener. The arguments give the
 * brand data and a mode from "ONLY_BRANDS". Mode 0 shows header shortcuts plus an extra row and
 * drills into models with a back button. Mode 1 returns a brand as soon as it is clicked. Mode 2
 * skips the brand list and opens the first brand's models. Brand rows and header shortcuts both
 * lead to showModels. Model rows build the answer in onSubItemClick, and deliverAnswer hands it
 * over and dismisses.
 */
package de.evvono.ui.dialogs

import app.adapters.AlphabetSectionAdapter
import app.adapters.ModelsAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnItemClick
import butterknife.Unbinder
import de.evvono.R
import de.evvono.models.DialogBrandAnswerObject
import de.evvono.models.DialogBrandsCreationObject
import de.evvono.models.api.Brand
import de.evvono.ui.adapters.BrandsAdapter
import de.evvono.ui.views.IndexableListView
import de.evvono.interfaces.ui.DialogListener

class BrandDialogFragment : DialogFragment(),
        View.OnClickListener {
    @BindView(R.id.listView)
    lateinit var mListView: IndexableListView

    @BindView(R.id.sublistView)
    lateinit var mSubListView: ListView

    @BindView(R.id.btn_cancel)
    lateinit var mBtnCancel: View

    @BindView(R.id.txt_title)
    lateinit var mTxtTitle: TextView

    @BindView(R.id.btn_back)
    lateinit var mBtnBack: View

    /**
     * Read from the "ARGS" argument in onCreateView; it stays null when no arguments are passed.
     */
    private var brandsCreationObject: DialogBrandsCreationObject? = null
    /**
     * Passed on to ModelsAdapter; it is an empty string when "FIRST_ITEM_NAME" is missing.
     */
    lateinit var firstItemName: String

    /**
     * Inflated once and reused, so calling setupBrandList again does not create new header views.
     */
    private var headerLayout: LinearLayout? = null
    private var disclaimerView: TextView? = null
    private var listener: DialogListener? = null

    private var unbinder: Unbinder? = null
    private var brandsAdapter: BrandsAdapter? = null
    /**
     * Holds 0, 1 or 2 as read from "ONLY_BRANDS"; it stays 0 when there are no arguments.
     */
    private var onlyBrandsMode: Int = 0

    /**
     * Reverses showModels: hides the sublist and the back button, restores the brand title and
     * shows the cancel button again.
     */
    private fun resetBrandList() {
        mSubListView.visibility = View.GONE
        mBtnBack.visibility = View.GONE
        mTxtTitle.setText(R.string.txt_label_marke)

        mListView.visibility = View.VISIBLE
        mBtnCancel.visibility = View.VISIBLE
    }

    /**
     * Replaces the brand list with this brand's models. The title is the brand name followed by
     * the model label. Only mode 0 swaps cancel for back; the other modes keep cancel visible.
     */
    private fun showModels(brand: Brand) {
        val ctx = activity as Context
        val adapter = ModelsAdapter(ctx, R.layout.list_item_model, brand, firstItemName)

        mSubListView.adapter = adapter
        mListView.visibility = View.GONE
        mTxtTitle.text = String.format("%s %s", brand.name, getString(R.string.txt_dialog_label_model))

        mSubListView.visibility = View.VISIBLE

        if (onlyBrandsMode == 0) {
            mBtnCancel.visibility = View.GONE
            mBtnBack.visibility = View.VISIBLE
        }
    }

    /**
     * Without a listener the answer is dropped and the dialog stays open. With one, the result is
     * delivered before the dialog is dismissed.
     */
    private fun deliverAnswer(answer: DialogBrandAnswerObject) {
        if (null != listener) {
            listener!!.onDialogResult(answer)

            dialog?.dismiss()
        }
    }

    /**
     * Setup brand list and header layout.
     */
    private fun setupBrandList() {
        // If the brand data or the activity is missing, no adapter is set and the list stays
        // empty.
        val mContext = activity

        if (null != brandsCreationObject && null != brandsCreationObject!!.brands && null != brandsCreationObject!!.brands!!.brands && null != mContext) {
            val adapter = AlphabetSectionAdapter()

            // Only mode 0 gets the shortcut header and the extra row. Each header image and the
            // extra row send their clicks to onClick.
            if (onlyBrandsMode == 0) {
                if (null == headerLayout) {
                    headerLayout = LayoutInflater.from(mContext).inflate(R.layout.list_header_brand, null) as LinearLayout
                }

                val bmwButton = headerLayout!!.findViewById<View>(R.id.img_bmw) as ImageView
                val audiButton = headerLayout!!.findViewById<View>(R.id.img_audi) as ImageView
                val vwButton = headerLayout!!.findViewById<View>(R.id.img_vw) as ImageView
                val mercedesButton = headerLayout!!.findViewById<View>(R.id.img_mercedes) as ImageView
                val porscheButton = headerLayout!!.findViewById<View>(R.id.img_porsche) as ImageView
                val fordButton = headerLayout!!.findViewById<View>(R.id.img_ford) as ImageView
                bmwButton.setOnClickListener(this)
                audiButton.setOnClickListener(this)
                vwButton.setOnClickListener(this)
                mercedesButton.setOnClickListener(this)
                porscheButton.setOnClickListener(this)
                fordButton.setOnClickListener(this)
                adapter.addView(headerLayout, true)

                if (null == disclaimerView) {
                    disclaimerView = LayoutInflater.from(mContext).inflate(R.layout.list_item_model, null) as TextView
                    disclaimerView!!.text = getString(R.string.any)
                    disclaimerView!!.id = R.id.txt_disclaimer
                    disclaimerView!!.setOnClickListener(this)
                }

                adapter.addView(disclaimerView, true)
            }

            // Brand rows are added to the combined adapter after any header views.
            brandsAdapter = BrandsAdapter(mContext, R.layout.list_item_model, brandsCreationObject!!.brands)
            adapter.addAdapter(brandsAdapter)
            mListView.adapter = adapter
            mListView.isFastScrollEnabled = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_brand, container)
        // The unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view)

        if (arguments != null) {
            brandsCreationObject = arguments!!.getParcelable("ARGS")
            onlyBrandsMode = arguments!!.getInt("ONLY_BRANDS")
            firstItemName = arguments!!.getString("FIRST_ITEM_NAME") ?: ""
        }

        // Mode 2 opens the models of the first brand at once and never builds the brand list.
        if (onlyBrandsMode == 2) {
            this.showModels(brandsCreationObject!!.brands.brands[0])
        } else {
            setupBrandList()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The unbinder was set in onCreateView, so it is non-null once a view exists.
        unbinder!!.unbind()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment that implements DialogListener is preferred over the host context; if
        // neither implements it, listener is null.
        listener = parentFragment as? DialogListener ?: context as? DialogListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // The title feature is requested on the new dialog before its content is set, which
        // removes the title bar; the layout supplies its own title view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    @OnClick(R.id.btn_cancel)
    fun cancelDialog() {
        dialog?.cancel()
    }

    @OnClick(R.id.btn_back)
    fun okayDialog() {
        // In mode 0, back returns to the brand list. The other modes have no brand list to return
        // to, so back cancels the dialog.
        if (onlyBrandsMode == 0) {
            resetBrandList()
        } else {
            dialog?.cancel()
        }
    }

    override fun onClick(v: View) {
        //check all brands
        for (brand in brandsCreationObject!!.brands!!.brands!!) {
            // A tag is split on ";" with trailing empty parts dropped, and its second part is
            // compared to each brand id. For example, "a;42" gives ["a","42"] and matches the
            // brand with id "42". A view without a String tag ends the handler at once, and the
            // loop stops at the first match.
            val uid = (v.tag as? String ?: return)
                .split(";".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()

            if (TextUtils.equals(brand.id, uid[1])) {
                showModels(brand)

                break
            }
        }
    }

    @OnItemClick(R.id.listView)
    fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Only items that are a Brand are handled; header rows and the extra row are ignored here.
        if (parent.adapter is AlphabetSectionAdapter) {
            val adapter = parent.adapter as AlphabetSectionAdapter
            val item = adapter.getItem(position)
            val answer: DialogBrandAnswerObject

            if (item is Brand) {
                // A brand named "andere" with models is answered at once with its first model,
                // flagged as a model, in every mode.
                if (item.name.equals("andere") && !item.models!!.isEmpty()) {
                    answer = DialogBrandAnswerObject(0, "" + item.models!![0].id, true, item.name)

                    answer.value = item.models!![0].name

                    deliverAnswer(answer)
                    return
                }

                // Mode 1 returns the brand's id with the model flag false. The other modes drill
                // into the brand's models.
                if (onlyBrandsMode == 1) {
                    answer = DialogBrandAnswerObject(0, item.id, false, item.name)

                    deliverAnswer(answer)
                } else {
                    showModels(item)
                }
            }
        }
    }

    @OnItemClick(R.id.sublistView)
    fun onSubItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val adapter = (parent.adapter as ModelsAdapter)
        val brand = adapter.getBrand()
        var answer: DialogBrandAnswerObject

        answer = DialogBrandAnswerObject()

        // In modes 0 and 1, position 0 answers with the brand's own id and name, flagged as not a
        // model. Later positions answer with that model's id and name.
        if (onlyBrandsMode != 2) {
            answer.id = 0
            answer.brand = brand.name

            if (position == 0) {
                // Brand holen
                answer.key = "" + brand.id
                answer.value = brand.name
                answer.model = false
            } else {
                // Modell holen
                answer.key = adapter.getItem(position)?.id + ""
                answer.value = adapter.getItem(position)?.name ?: ""
                answer.model = true
            }
        } else {
            // Mode 2 answers with id 1, puts the model's id in key and its name in brand, and does
            // not set value or the model flag.
            answer.id = 1
            answer.key = adapter.getItem(position)?.id
            answer.brand = adapter.getItem(position)?.name
        }

        deliverAnswer(answer)
    }

    companion object
}
