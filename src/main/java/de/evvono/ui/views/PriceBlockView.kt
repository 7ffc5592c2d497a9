/*
 * Shows a price-class label with an optional triangle, an overprice band and an arrow circle. The
 * constructor inflates the layout, binds the child views and hides the whole view. It then reads
 * the block type from XML, which picks one of three child-visibility layouts. setPriceClass styles
 * the label for one of three rated classes or the plain standard look, and only then makes the
 * view visible, so a block stays invisible until a class is set. setOverprice fills the overprice
 * text on its own.
 */
package de.evvono.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.prefs.KeyboardUtils
import butterknife.BindView
import butterknife.ButterKnife
import de.evvono.R

class PriceBlockView : RelativeLayout {

    @BindView(R.id.price_block_category_layer_text)
    lateinit var categoryTextView: AppCompatTextView

    @BindView(R.id.price_block_overprice_text)
    lateinit var overpriceTextView: AppCompatTextView

    @BindView(R.id.price_block_overprice_layer_triangle)
    lateinit var overpriceTriangleView: ImageView

    @BindView(R.id.price_block_overprice_layer_triangle_shadow)
    lateinit var overpriceTriangleShadowView: ImageView

    @BindView(R.id.price_block_overprice_layer_shadow)
    lateinit var overpriceShadowView: View

    @BindView(R.id.price_block_category_layer_shadow)
    lateinit var categoryShadowView: View

    @BindView(R.id.price_block_category_layer_triangle)
    lateinit var categoryTriangleView: ImageView

    @BindView(R.id.price_block_category_layer_triangle_shadow)
    lateinit var categoryTriangleShadowView: ImageView

    @BindView(R.id.price_block_circle_arrow)
    lateinit var circleArrowImageView: ImageView

    /**
     * Holds TYPE_CATEGORY, TYPE_TRIANGLE or TYPE_OVERPRICE, or any other int read from XML, which
     * is laid out like TYPE_CATEGORY.
     */
    private var blockType: Int = 0
    private var priceClassIndex: Int = 0


    /**
     * This is the only constructor, so code that creates the view must pass an AttributeSet, which
     * may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // initView must run first. readAttributes calls setBlockType, which changes the bound
        // child views, and those are set only after inflation and binding.
        initView()
        readAttributes(attrs)
    }

    /**
     * In the triangle type, the category triangle and the overprice band show, but the band has no
     * triangle of its own and the category shadows are hidden.
     */
    private fun applyTriangleLayout() {
        categoryShadowView.visibility = View.GONE
        categoryTriangleShadowView.visibility = View.GONE
        categoryTriangleView.visibility = View.VISIBLE
        overpriceTextView.visibility = View.VISIBLE
        overpriceShadowView.visibility = View.VISIBLE
        overpriceTriangleShadowView.visibility = View.VISIBLE
        overpriceTriangleView.visibility = View.GONE
    }

    /**
     * The overprice type is like the triangle type, except that the triangle sits on the overprice
     * band instead of the category label.
     */
    private fun applyOverpriceLayout() {
        categoryShadowView.visibility = View.GONE
        categoryTriangleShadowView.visibility = View.GONE
        categoryTriangleView.visibility = View.GONE
        overpriceTextView.visibility = View.VISIBLE
        overpriceShadowView.visibility = View.VISIBLE
        overpriceTriangleShadowView.visibility = View.VISIBLE
        overpriceTriangleView.visibility = View.VISIBLE
    }

    /**
     * The category type, also the default, shows only the category label, its shadow and its
     * triangle, and every overprice view is gone.
     */
    private fun applyCategoryLayout() {
        categoryShadowView.visibility = View.VISIBLE
        categoryTriangleShadowView.visibility = View.VISIBLE
        categoryTriangleView.visibility = View.VISIBLE
        overpriceTextView.visibility = View.GONE
        overpriceShadowView.visibility = View.GONE
        overpriceTriangleShadowView.visibility = View.GONE
        overpriceTriangleView.visibility = View.GONE
    }

    private fun dpToPx(dp: Int): Int {
        return KeyboardUtils.dpToPx(context, dp)
    }

    /**
     * Only attributes set in XML are visited. Without a block type, setBlockType is not called
     * here and blockType stays TYPE_CATEGORY (0). BLOCK_TYPE is the attribute's position in
     * R.styleable.PriceBlockView, not its value.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PriceBlockView)
        for (i in 0..<a.indexCount) {
            val attr = a.getIndex(i)
            when (attr) {
                Companion.BLOCK_TYPE -> setBlockType(a.getInt(attr, TYPE_CATEGORY))
            }
        }
        // The TypedArray must be recycled once reading is done.
        a.recycle()
    }

    private fun initView() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_price_block, this)
        ButterKnife.bind(this)

        // INVISIBLE keeps the view in layout, so its space is reserved until setPriceClass shows
        // it.
        this.visibility = View.INVISIBLE
    }

    /**
     * Uses the category layout whatever blockType is, so the overprice views are hidden for the
     * standard class. blockType itself is left unchanged.
     */
    private fun applyStandardStyle() {
        applyCategoryLayout()
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        circleArrowImageView.visibility = View.INVISIBLE

        categoryTextView.apply {
            background = ContextCompat.getDrawable(context, R.drawable.bg_pc_standard)
            setText(context.getString(R.string.price_class_title_standard))
            setTextColor(ContextCompat.getColor(context, R.color.color_category_standard_dark))
            typeface = Typeface.DEFAULT
            setPadding(dpToPx(20),
                dpToPx(10),
                dpToPx(25),
                dpToPx(12))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }

        categoryTriangleView.setImageResource(R.drawable.ic_triangle_standard)
        // Removes the tint that a previously set rated class put on the triangle, so the standard
        // drawable shows its own colours.
        categoryTriangleView.colorFilter = null

        // The triangle type shows no category triangle in the standard style either.
        if (blockType == TYPE_TRIANGLE) {
            categoryTriangleView.visibility = View.GONE
        }
    }

    /**
     * All arguments are resource ids. The label gets a solid background and bold white text.
     * Padding and text size are not set here, so they keep the values from the layout or from an
     * earlier standard style.
     */
    private fun applyPriceClassStyle(stringId: Int,
                                     categoryColor: Int,
                                     overpriceColor: Int,
                                     circleBackground: Int,
                                     arrowImage: Int,
                                     triangleImage: Int) {
        // Re-applies the layout for the stored block type, which undoes the category layout forced
        // by applyStandardStyle when the class changes from standard.
        setBlockType(blockType)

        val categoryColorValue = ContextCompat.getColor(context, categoryColor)

        categoryTextView.apply {
            setBackgroundColor(categoryColorValue)
            setText(stringId)
            setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            typeface = Typeface.DEFAULT_BOLD
        }

        categoryTriangleView.apply {
            setImageResource(triangleImage)
            // SRC_IN keeps the drawable's shape but fills it with the class colour, so one
            // triangle image can serve every class.
            setColorFilter(categoryColorValue, PorterDuff.Mode.SRC_IN)
        }

        circleArrowImageView.apply {
            visibility = View.VISIBLE
            background = ContextCompat.getDrawable(context, circleBackground)
            setImageResource(arrowImage)
        }

        // Category blocks hide the overprice views, so their colours are set only when those views
        // can show.
        if (blockType != TYPE_CATEGORY) {
            val overpriceColorValue = ContextCompat.getColor(context, overpriceColor)

            overpriceTextView.apply {
                setBackgroundColor(overpriceColorValue)
            }

            overpriceTriangleView.apply {
                setImageResource(triangleImage)
                setColorFilter(overpriceColorValue, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private fun setBlockType(type: Int) {
        blockType = type
        when (type) {
            TYPE_OVERPRICE -> applyOverpriceLayout()
            TYPE_TRIANGLE -> applyTriangleLayout()
            else -> applyCategoryLayout()
        }
    }

    /**
     * The formatted R.string.price_economy must contain the euro sign. If it does not, indexOf
     * returns -1 and setSpan throws. For example, a 12-character text with the sign at index 9
     * gets characters 9 to 11 in bold.
     */
    fun setOverprice(overpriceAmount: String) {
        val string = context.getString(R.string.price_economy)
        val str = String.format(string, overpriceAmount)
        val builder = SpannableStringBuilder(str)
        var index = builder.indexOf("\u20AC")

        // bold from the currency sign to the end
        builder.setSpan(StyleSpan(Typeface.BOLD), index, builder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        overpriceTextView.text = builder
    }

    /**
     * Maps an id string to a class. For example, "verhandeln" gives VERHANDELN (2), while null or
     * any unknown id gives PRICE_CLASS_STANDARD (3), which the Int overload sends to
     * applyStandardStyle.
     */
    fun setPriceClass(id: String?) {
        when (id) {
            "superpreis" -> setPriceClass(IdList.SUPERPREIS)
            "fairerpreis" -> setPriceClass(IdList.FAIERER_PREIS)
            "verhandeln" -> setPriceClass(IdList.VERHANDELN)
            else -> {
                setPriceClass(PRICE_CLASS_STANDARD)
            }
        }
    }

    /**
     * Stores the index and applies the matching style. Any value outside 0 to 2 takes the standard
     * style, and every call ends by making the view visible.
     */
    private fun setPriceClass(index: Int) {
        priceClassIndex = index
        when (index) {
            IdList.SUPERPREIS -> applyPriceClassStyle(R.string.price_class_title_super,
                R.color.color_category_super,
                R.color.color_category_super_dark,
                R.drawable.bg_pc_super_circle,
                R.drawable.ic_pc_arrow_super,
                R.drawable.ic_triangle_super)
            // All three rated classes pass ic_triangle_super, and the tint in applyPriceClassStyle
            // gives it each class's colour.
            IdList.FAIERER_PREIS -> applyPriceClassStyle(R.string.price_class_title_real,
                R.color.color_category_real,
                R.color.color_category_real_dark,
                R.drawable.bg_pc_real_circle,
                R.drawable.ic_pc_arrow_real,
                R.drawable.ic_triangle_super)
            IdList.VERHANDELN -> applyPriceClassStyle(R.string.price_class_title_negotiate,
                R.color.color_category_negotiate,
                R.color.color_category_negotiate_dark,
                R.drawable.bg_pc_negotiate_circle,
                R.drawable.ic_pc_arrow_negotiate,
                R.drawable.ic_triangle_super)
            else -> applyStandardStyle()
        }

        this.visibility = View.VISIBLE
    }

    /**
     * Ids for the three rated classes. PRICE_CLASS_STANDARD (3) lies outside them, so it reaches
     * the else branch of setPriceClass.
     */
    private class IdList {
        companion object {
            const val SUPERPREIS = 0
            const val FAIERER_PREIS = 1
            const val VERHANDELN = 2
        }
    }

    companion object {

        /**
         * Values of the block-type XML attribute. setBlockType treats any other value like
         * TYPE_CATEGORY.
         */
        private const val TYPE_CATEGORY = 0
        private const val TYPE_TRIANGLE = 1
        private const val TYPE_OVERPRICE = 2
        private const val BLOCK_TYPE = 0

        private const val PRICE_CLASS_STANDARD = 3
    }
}
