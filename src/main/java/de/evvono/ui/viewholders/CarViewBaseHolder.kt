/*
 * Holds the views shared by car list rows, bound from layout ids through ButterKnife field
 * injection. This class never calls ButterKnife.bind itself, so a subclass must bind in its
 * constructor, as ParkingViewHolder does. Binding the subclass also fills these inherited fields.
 * Until that runs, reading any of them throws UninitializedPropertyAccessException.
 */
package de.evvono.ui.viewholders

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import de.evvono.R

import de.evvono.ui.views.PriceBlockView

open class CarViewBaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The view with this id must be a RelativeLayout, or binding fails with a cast error when the
     * holder is created.
     */
    @BindView(R.id.ll_fuel_consumption) lateinit var llFuelUsageCo2: RelativeLayout

    @BindView(R.id.pc_view) lateinit var priceBlockView: PriceBlockView

    @BindView(R.id.txt_bodytype) lateinit var txtBodytype: TextView

    @BindView(R.id.txt_co2_emiss) lateinit var txtCo2: TextView

    @BindView(R.id.txt_fuel_cons_komb1) lateinit var txtFCkomb1: TextView

    @BindView(R.id.txt_fuel_cons_komb2) lateinit var txtFCkomb2: TextView

    @BindView(R.id.txt_fuel) lateinit var txtFuelType: TextView

    @BindView(R.id.txt_gear) lateinit var txtGearType: TextView

    @BindView(R.id.txt_km) lateinit var txtKm: TextView

    @BindView(R.id.txt_ps) lateinit var txtPower: TextView

    @BindView(R.id.txt_owner_name) lateinit var txtOwnerName: TextView

    @BindView(R.id.txt_owner_zip_code) lateinit var txtOwnerZipCode: TextView

    @BindView(R.id.txt_lease) lateinit var txtLease: TextView

    @BindView(R.id.customer_price) lateinit var customerPrice: TextView

    @BindView(R.id.initial_price) lateinit var initialPrice: TextView

    @BindView(R.id.car_netto_price) lateinit var nettoPrice: TextView
}
