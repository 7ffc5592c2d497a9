package de.evvono.ui.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import de.evvono.ui.views.PriceBlockView

/**
 * Declares views shared by car list holders but never binds them. A subclass must call
 * ButterKnife.bind in its constructor, or reading any field throws
 * UninitializedPropertyAccessException.
 */
open class CarViewBaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    @BindView lateinit var llFuelUsageCo2: RelativeLayout

    @BindView lateinit var priceBlockView: PriceBlockView

    @BindView lateinit var txtBodytype: TextView

    @BindView lateinit var txtCo2: TextView

    @BindView lateinit var txtFCkomb1: TextView

    @BindView lateinit var txtFCkomb2: TextView

    @BindView lateinit var txtFuelType: TextView

    @BindView lateinit var txtGearType: TextView

    @BindView lateinit var txtKm: TextView

    @BindView lateinit var txtPower: TextView

    @BindView lateinit var txtOwnerName: TextView

    @BindView lateinit var txtOwnerZipCode: TextView

    @BindView lateinit var txtLease: TextView

    @BindView lateinit var customerPrice: TextView

    @BindView lateinit var initialPrice: TextView

    @BindView lateinit var nettoPrice: TextView
}
