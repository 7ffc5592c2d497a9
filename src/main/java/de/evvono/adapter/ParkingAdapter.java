/*
 * Fills the rows of a list of parked cars, where a null item in the backing list stands for a
 * disclaimer row. getView inflates or reuses a row and keeps the current item in the checkbox tag,
 * so the row's listener writes check changes back to that item. It then fills the title, image,
 * price, registration date, location, mileage, power and emission views. setupPrice and
 * setupPriceBlock style the price block from the price's prediction class, and setupEmissionBlock
 * picks the consumption lines by fuel type. While the collection is in edit mode, the data block
 * is shifted left and the checkbox column is shown.
 */
package de.evvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.api.data.ParkedCar;
import de.evvono.api.data.ParkingCollection;
import de.evvono.api.data.Result;
import de.evvono.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for parking ListView
 */
public class ParkingAdapter extends ArrayAdapter<ParkedCar> {

    /**
     * Filled from the result_img_width dimension by the ButterKnife.bind call in the constructor;
     * used as both the width and the height of phone thumbnails.
     */
    @BindDimen(R.dimen.result_img_width)
    int imgWidthPx;
    /**
     * Sentinel telling setupPriceBlock to leave that badge background untouched; it shares the int
     * range with resource ids and colors, so a real argument equal to it would also be skipped.
     */
    private static int DONT_CHANGE_COLOR = -1111;
    private final Context mContext;
    private final int layoutResID;
    /**
     * Its edit-mode flag is read on every getView call, so toggling edit mode takes effect as rows
     * are redrawn.
     */
    private final ParkingCollection parkingCollection;
    /**
     * Color ints resolved once here: superColor is the fair-price badge text color, and whiteColor
     * is the other badges' text color and the fair badge background.
     */
    private final int superColor;
    private final int whiteColor;
    private final Picasso picasso;
    private final LayoutInflater mInflater;
    /**
     * Side margin in pixels for the data block outside edit mode: 2.3% of the screen width, so a
     * 1080 px wide screen gives 24.84, truncated to 24.
     */
    private final int margine;
    /**
     * Read once at construction; it picks the square center-cropped thumbnail on phones and the
     * 480 by 360 one otherwise.
     */
    private boolean is_phone;

    /**
     * The context must be an Activity, because it is cast for ButterKnife binding, and its
     * application context must be a PkwApplication to supply Picasso; otherwise construction
     * throws ClassCastException. The rows are the collection's saved cars together with the
     * disclaimer entries.
     */
    public ParkingAdapter(Context context, int layoutResourceID, ParkingCollection listItems) {
        super(context, layoutResourceID, listItems.getSavedCarsWithDisclaimer());
        mContext = context;
        ButterKnife.bind(this, (Activity) context);
        parkingCollection = listItems;
        layoutResID = layoutResourceID;
        superColor = context.getResources().getColor(R.color.result_cat_super);
        whiteColor = context.getResources().getColor(android.R.color.white);
        picasso = ((PkwApplication) context.getApplicationContext()).getPiccasso();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        margine = (int) (mDisplayMetrics.widthPixels * 0.023);
        is_phone = StringUtils.isPhone(mContext);
    }

    /**
     * When convertView is given it is reused, and the holder first stored in its tag is the one
     * filled below. The else branch binds a new holder to the same views only to retarget the
     * checkbox tag and to cancel a pending image load.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            //If our list item view doesn't exist yet we inflate it
            view = (View) mInflater.inflate(layoutResID, parent, false);
            ViewHolder vh = new ViewHolder(view);
            // One listener per inflated row. It reads the item from the checkbox tag when the
            // change happens, so it writes to the item the row shows at that time, not to the item
            // it was created for.
            vh.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ParkedCar parkedCar = (ParkedCar) vh.mCheckBox.getTag();
                    parkedCar.setChecked(isChecked);
                }
            });
            view.setTag(vh);
            vh.mCheckBox.setTag(getItem(position));
        } else {
            view = convertView;
            ViewHolder vh = new ViewHolder(view);
            // The reused checkbox is retargeted before any data is set; see the setChecked call at
            // the end of getView.
            vh.mCheckBox.setTag(getItem(position));
            // Stops a load still running for the old item, so its image and callback do not reach
            // the reused row.
            picasso.cancelRequest(vh.imgPreview);
        }

        // Set data
        ViewHolder h = (ViewHolder) view.getTag();

        ParkedCar parkedCar = getItem(position);
        // A null entry is the disclaimer row: only the disclaimer text stays visible, and the
        // hidden car views keep whatever a previous item left in them.
        if (parkedCar == null) {
            //Disclaimer
            h.txtDisclaimer.setVisibility(View.VISIBLE);
            h.llFuelUsageCo2.setVisibility(View.GONE);
            h.mPriceBlock.setVisibility(View.GONE);
            h.mMainDataBlock.setVisibility(View.GONE);
            h.mCheckBoxGroup.setVisibility(View.GONE);
        } else {
            Result dosier = parkedCar.getResult();
            // Each block is made visible again because a recycled view may last have shown the
            // disclaimer; the checkbox group is left to the edit-mode branch below.
            h.llFuelUsageCo2.setVisibility(View.VISIBLE);
            h.mPriceBlock.setVisibility(View.VISIBLE);
            h.mMainDataBlock.setVisibility(View.VISIBLE);
            h.txtDisclaimer.setVisibility(View.GONE);

            h.txtTitle.setText(dosier.getName());
            // The spinner is shown for every load and hidden by the holder's callback on success
            // or error, including the placeholder load.
            h.progressBar.setVisibility(View.VISIBLE);
            if (dosier.getMain_image() != null && !TextUtils.isEmpty(dosier.getMain_image().getFull())) {
                // Phones request a square imgWidthPx thumbnail, center-cropped; other devices
                // request up to 480 by 360 pixels. onlyScaleDown keeps smaller sources from being
                // enlarged, and a failed download shows the placeholder.
                if (is_phone)
                    picasso
                            .load(dosier.getMain_image().getFull())
                            .error(R.drawable.ic_placeholder)
                            .noFade()
                            .resize(imgWidthPx, imgWidthPx)
                            .onlyScaleDown()
                            .centerCrop()
                            .into(h.imgPreview, h.callback);
                else
                    picasso
                            .load(dosier.getMain_image().getFull())
                            .error(R.drawable.ic_placeholder)
                            .noFade()
                            .resize(480, 360)
                            .onlyScaleDown()
                            .into(h.imgPreview, h.callback);
            } else
                picasso.load(R.drawable.ic_placeholder).into(h.imgPreview, h.callback);
            setupPrice(h, dosier.getPrice());

            // The initial registration is expected as yyyy-MM-dd and shown as month.year, so
            // 2015-03-01 becomes 03.2015. A parse failure or an empty value clears the field, so
            // no stale date from a recycled row is shown.
            if (dosier.getInitial_registration() != null && !dosier.getInitial_registration().isEmpty()) {
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date dateObj = curFormater.parse(dosier.getInitial_registration());
                    SimpleDateFormat postFormater = new SimpleDateFormat("MM.yyyy");
                    h.txtLease.setText(postFormater.format(dateObj));
                } catch (Exception e) {
                    h.txtLease.setText("");
                }

            } else
                h.txtLease.setText("");

            // Uses the car's location, and falls back to the owner's zip and city only when both
            // location parts are empty.
            String location = dosier.getLocation().getZip() + " " + dosier.getLocation().getCity();
            if (TextUtils.isEmpty(dosier.getLocation().getZip()) && TextUtils.isEmpty(dosier.getLocation().getCity())) {
                location = dosier.getOwner().getZip() + " " + dosier.getOwner().getCity();
            }

            if (!TextUtils.isEmpty(location))
                h.txtZip.setText(location);
            else h.txtZip.setVisibility(View.GONE);
            h.txtFuelType.setText(dosier.getFueltype().getName());
            // Mileage is formatted by StringUtils.getFormatedString with a km suffix. Power needs
            // integer kW and PS values for %d; for example, 110 and 150 give 110 kW (150 PS).
            h.txtKm.setText(String.format("%s km", StringUtils.getFormatedString(dosier.getMileage())));
            h.txtPower.setText(String.format("%d kW (%d PS)", dosier.getPower().getKw(), dosier.getPower().getHp()));

            setupEmissionBlock(h, dosier);
            // If edit mode is start update view accordingly
            if (parkingCollection.isEditMode()) {
                // A freshly inflated row has height 0 before layout, so only a recycled row that
                // has been laid out gets the checkbox group stretched to its parent's height. That
                // parent must be a RelativeLayout.
                if (view.getHeight() != 0) {
                    //If height not 0 that adjust checkbox to same height
                    ViewGroup.MarginLayoutParams mrp =
                            (ViewGroup.MarginLayoutParams) h.mCheckBoxGroup.getLayoutParams();
                    mrp.height = ((RelativeLayout) h.mCheckBoxGroup.getParent()).getHeight();
                    h.mCheckBoxGroup.setLayoutParams(mrp);
                    h.mCheckBoxGroup.requestLayout();
                }
                // Negative margins (-50 left, -5 right, in pixels) shift the data block to leave
                // room for the checkbox column.
                moveDataBlockToLeft(h);
                h.mCheckBoxGroup.setVisibility(View.VISIBLE);
            } else {
                // Restores the symmetric margins, undoing an edit-mode shift left on a recycled
                // view.
                moveDataBlockToCenter(h);
                h.mCheckBoxGroup.setVisibility(View.GONE);
            }

            // This must come after the checkbox tag update near the top of getView. setChecked
            // fires the listener, which writes isChecked into the tagged item, so here it writes
            // back the item's own value; with a stale tag it would copy this state onto the
            // previous item.
            h.mCheckBox.setChecked(parkedCar.isChecked());
        }

        return view;
    }

    /**
     * Picks the consumption and CO2 lines by getFuelType. Missing emission or consumption data
     * leave the values null, and setTextOrHideView then hides those lines. Type 0 shows only the
     * kWh line and type 1 shows litres and kWh; both fall back to a CO2 of 0 when none is given.
     * Type 2 hides the whole block when both litres and CO2 are missing or 0; otherwise it shows
     * litres and CO2, hiding CO2 if it is null. Other types leave the views as they are.
     */
    private void setupEmissionBlock(ViewHolder h, Result dosier) {

        Result.Emission emission = dosier.getEmission();
        Result.Emission.Consumption consumption = emission != null ? emission.getConsumption() : null;
        String co2 = emission != null ? emission.getCo2_emission() : null;
        String kfoe = null;
        String electro = null;
        if (consumption != null) {
            kfoe = consumption.getAverage();
            electro = consumption.getElectro();
        }
        switch (dosier.getFuelType()) {
            case 0:
                setTextOrHideView(h.txtFCkomb1, electro, "kWh");
                setupCo2(h, co2 != null ? co2 : "0");
                setTextOrHideView(h.txtFCkomb2, null, null);
                showFuelUsageBlock(h);
                break;
            case 1:
                setTextOrHideView(h.txtFCkomb1, kfoe, "l");
                setupCo2(h, co2 != null ? co2 : "0");
                setTextOrHideView(h.txtFCkomb2, electro, "kWh");
                showFuelUsageBlock(h);
                break;
            case 2:
                if ((kfoe == null || TextUtils.equals(kfoe, "0")) &&
                        (co2 == null || co2.equals("0"))) {
                    hideFuelUsageBlock(h);
                } else {
                    setTextOrHideView(h.txtFCkomb1, kfoe, "l");
                    setupCo2(h, co2);
                    setTextOrHideView(h.txtFCkomb2, null, null);
                    showFuelUsageBlock(h);
                }
                break;
            default:
                //nothing to do
                break;
        }
    }

    /**
     * Formats a CO2 value such as 120 as 120g CO₂ / km (komb.)*. Null hides the line, while 0 is
     * shown.
     */
    private void setupCo2(ViewHolder h, String co2) {
        if (co2 != null) {
            h.txtCo2.setText(String.format("%sg CO₂ / km (komb.)*", co2));
            h.txtCo2.setVisibility(View.VISIBLE);
        } else {
            h.txtCo2.setVisibility(View.GONE);
        }
    }

    /**
     * The binding fills llFuelUsageCo2 as a required view, so on a bound holder the whole
     * container is toggled and the per-line branch is not reached.
     */
    private void hideFuelUsageBlock(ViewHolder h) {
        if (h.llFuelUsageCo2 != null) {
            h.llFuelUsageCo2.setVisibility(View.GONE);
        } else {
            h.txtCo2.setVisibility(View.GONE);
            h.txtFCkomb1.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the container leaves each line's own visibility as setTextOrHideView and setupCo2
     * set it.
     */
    private void showFuelUsageBlock(ViewHolder h) {
        if (h.llFuelUsageCo2 != null) {
            h.llFuelUsageCo2.setVisibility(View.VISIBLE);
        } else {
            h.txtCo2.setVisibility(View.VISIBLE);
            h.txtFCkomb1.setVisibility(View.VISIBLE);
            h.txtFCkomb2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the amount, the unit, then / 100 km (komb.)*, so 5.6 with l gives 5.6 l / 100 km
     * (komb.)*. Null or exactly the string 0 hides the view; 0.0 would still be shown.
     */
    private void setTextOrHideView(TextView tv, String value, String units) {
        if (value != null && !TextUtils.equals(value, "0")) {
            tv.setText(String.format("%s / 100 km (komb.)*", value + " " + units));
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Margins are written in raw pixels, and layout is requested so the change also applies to a
     * view that is already laid out.
     */
    private void moveDataBlockToLeft(ViewHolder h) {
        ViewGroup.MarginLayoutParams mainDataLparams =
                (ViewGroup.MarginLayoutParams) h.mMainDataBlock.getLayoutParams();
        mainDataLparams.leftMargin = -50;
        mainDataLparams.rightMargin = -5;
        h.mMainDataBlock.setLayoutParams(mainDataLparams);
        h.mMainDataBlock.requestLayout();
    }

    /**
     * Uses the screen-based margine on both sides.
     */
    private void moveDataBlockToCenter(ViewHolder h) {
        ViewGroup.MarginLayoutParams mainDataLparams =
                (ViewGroup.MarginLayoutParams) h.mMainDataBlock.getLayoutParams();
        mainDataLparams.leftMargin = margine;
        mainDataLparams.rightMargin = margine;
        h.mMainDataBlock.setLayoutParams(mainDataLparams);
        h.mMainDataBlock.requestLayout();
    }

    /**
     * A null price leaves the price block as the previous item set it. A null prediction class is
     * handled as an unknown category.
     */
    private void setupPrice(ViewHolder h, Result.Price resultPrice) {
        // The three known prediction classes each style the category badge. Any other class, or a
        // missing one, shows the gray block with the plain description instead of a badge.
        if (resultPrice != null) {
            switch (resultPrice.getPrediction_class() == null ? "" : resultPrice.getPrediction_class()) {
                case "superpreis":
                    setupPriceBlock(h, R.drawable.bg_super,
                            android.R.color.transparent, DONT_CHANGE_COLOR, whiteColor,
                            Html.fromHtml(mContext.getString(R.string.price_cat_super)), R.drawable.ic_arrow_s);
                    break;
                case "fairerpreis":
                    // fairerpreis keeps the badge resource but paints the badge white, with the
                    // text in the super color.
                    setupPriceBlock(h, R.drawable.bg_super,
                            DONT_CHANGE_COLOR, whiteColor, superColor,
                            Html.fromHtml(mContext.getString(R.string.price_cat_fair)), R.drawable.ic_arrow_f);
                    break;
                case "verhandeln":
                    setupPriceBlock(h, R.drawable.bg_gray,
                            android.R.color.transparent, DONT_CHANGE_COLOR, whiteColor,
                            Html.fromHtml(mContext.getString(R.string.price_cat_verhaldein)), R.drawable.ic_arrow_v);
                    break;
                default:
                    h.mPriceBlock.setBackgroundResource(R.drawable.bg_gray);
                    h.llPriceCatBlock.setVisibility(View.GONE);
                    h.priceDescription.setVisibility(View.VISIBLE);
                    break;
            }
            // The customer price is shown whatever the class, formatted by
            // StringUtils.getCurrencyString with ,- appended.
            h.txtPriceLess.setText(StringUtils.getCurrencyString(resultPrice.getCustomer()) + ",-");
        }
    }

    /**
     * hallBlockColor and categoryResources are resource ids, while categoryColor and textColor are
     * resolved color ints; either badge argument may be DONT_CHANGE_COLOR to skip it. The resource
     * is applied before the color, so when both are given the color wins. The description is
     * hidden whenever a badge is shown, the opposite of setupPrice's default branch.
     */
    private void setupPriceBlock(ViewHolder h, int hallBlockColor,
                                 int categoryResources, int categoryColor, int textColor,
                                 Spanned text, int image) {
        h.mPriceBlock.setBackgroundResource(hallBlockColor);
        h.priceDescription.setVisibility(View.GONE);
        if (categoryResources != DONT_CHANGE_COLOR) {
            h.llPriceCatBlock.setBackgroundResource(categoryResources);
        }
        if (categoryColor != DONT_CHANGE_COLOR) {
            h.llPriceCatBlock.setBackgroundColor(categoryColor);
        }
        h.priceArrow.setImageResource(image);
        h.llPriceCatBlock.setVisibility(View.VISIBLE);
        h.txtPriceCat.setTextColor(textColor);
        h.txtPriceCat.setText(text);
        h.txtPriceCat.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of a list row, bound with ButterKnife.
     */
    static class ViewHolder {
        @BindView(R.id.checkbox)
        public CheckBox mCheckBox;
        @BindView(R.id.checkbox_group)
        public LinearLayout mCheckBoxGroup;
        @BindView(R.id.main_data_block)
        public LinearLayout mMainDataBlock;
        @BindView(R.id.price_block)
        public LinearLayout mPriceBlock;

        @BindView(R.id.txt_title)
        public TextView txtTitle;
        @BindView(R.id.img_preview)
        public ImageView imgPreview;
        @BindView(R.id.txt_price_cat_block)
        public LinearLayout llPriceCatBlock;
        @BindView(R.id.txt_price_less)
        public TextView txtPriceLess;
        @BindView(R.id.txt_price_cat)
        public TextView txtPriceCat;
        @BindView(R.id.arrow)
        public ImageView priceArrow;
        @BindView(R.id.txt_price_description)
        public TextView priceDescription;
        @BindView(R.id.txt_zip)
        public TextView txtZip;
        @BindView(R.id.txt_km)
        public TextView txtKm;
        @BindView(R.id.txt_ps)
        public TextView txtPower;
        @BindView(R.id.txt_lease)
        public TextView txtLease;
        @BindView(R.id.txt_fuel)
        public TextView txtFuelType;
        @BindView(R.id.ll_fuel_consumption)
        public LinearLayout llFuelUsageCo2;
        @BindView(R.id.txt_fuel_cons_komb1)
        public TextView txtFCkomb1;
        @BindView(R.id.txt_fuel_cons_komb2)
        public TextView txtFCkomb2;
        @BindView(R.id.txt_co2_emiss)
        public TextView txtCo2;
        @BindView(R.id.progress_bar)
        public ProgressBar progressBar;
        @BindView(R.id.txt_disclaimer)
        public TextView txtDisclaimer;
        /**
         * Shared by every load into this holder; both outcomes hide the spinner that getView
         * shows, so it stops after a failed download as well. progressBar is read when the
         * callback fires, after the constructor has bound it.
         */
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        };

        /**
         * Binding fills every annotated field or throws if the view lacks one of these ids, so a
         * holder can only be built for rows from a layout that contains them all.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
