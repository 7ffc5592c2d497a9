/*
 * Turns a list of car results into rows, inflating whichever layout resource is current and
 * filling one ViewHolder per row. Both addAll overloads append one extra Result whenever the
 * adapter holds any items afterwards. getView treats an item with a null name as the disclaimer
 * row and hides everything else in it. For real results, getView fills the texts and images and
 * delegates price styling to setupPrice and setupPriceBlock, consumption and CO₂ to
 * setupEmissionBlock, and the swipeable gallery of non-list layouts to populateImg. Screen-based
 * sizes are computed once in init, and changeViewType swaps the layout, with getView re-inflating
 * recycled rows built for the other one.
 */
package de.evvono.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.LinePageIndicator;

import de.evvono.PkwApplication;
import de.evvono.R;
import de.evvono.WelcomeActivity;
import de.evvono.api.data.Image;
import de.evvono.api.data.ParkingCollection;
import de.evvono.api.data.Result;
import de.evvono.util.StringUtils;
import de.evvono.view.InformativeViewPager;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ResultAdapter extends ArrayAdapter<Result> {
    private Context mContext;
    /**
     * Layout id used for new rows; changeViewType replaces it, and getView and setupPriceBlock
     * compare against it.
     */
    private int mResource;
    private int whiteColor;
    /**
     * Text colour for the fair-price category, read in init.
     */
    private int superColor;
    /**
     * Side margin for the data block and gallery, 2.3% of the screen width.
     */
    private int margine;
    private boolean is_phone;

    /**
     * Image size handed to ImageViewPagerListAdapter for gallery pages.
     */
    private int full_img_w;
    private int full_img_h;
    private Picasso picasso;
    /**
     * Sentinel telling setupPriceBlock to skip setting a category background resource or colour.
     */
    private static int DONT_CHANGE_COLOR = -1111;

   /**
    * Filled from the dimension resource by ButterKnife.bind in the constructor; phones crop list
    * previews to a square of this size.
    */
   @BindDimen(R.dimen.result_img_width) int imgWidthPx;


    /**
     * May stay null, in which case getView never shows the parking sign.
     */
    private ParkingCollection parkingCollection;

    private LayoutInflater mInflater;


    public ResultAdapter(Context context, int resource, List<Result> objects) {
        super(context, resource, objects);
        // Binding against the context cast to Activity fills imgWidthPx, so the context must be an
        // Activity. Elsewhere it is also cast to WelcomeActivity for row clicks and to
        // InformativeViewPager.OnSwipeOutListener for galleries.
        ButterKnife.bind(this,(Activity)context);
        init(context, resource);
    }


    private void init(Context context, int resource){
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mResource = resource;
        superColor = mContext.getResources().getColor(R.color.result_cat_super);
        whiteColor = mContext.getResources().getColor(android.R.color.white);

        // The shared Picasso instance comes from the application object, which must therefore be a
        // PkwApplication.
        picasso = ((PkwApplication)context.getApplicationContext()).getPiccasso();
        // The int cast cuts off the fraction, e.g. 1080 px × 0.023 = 24.84 gives a 24 px margin.
        margine = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.023);
        full_img_w = context.getResources().getDisplayMetrics().widthPixels;
        // Capping at 640 px keeps gallery images small on wide screens; 1080 px becomes 640.
        full_img_w = full_img_w>640 ? 640: full_img_w;
        // Dividing by 4/3 gives a 4:3 frame, e.g. 640 wide gives 480 high.
        full_img_h = (int) (full_img_w / 1.333333333333333);
        // Chooses, for the list layout, between a center-cropped square preview and a 480x360 one.
        is_phone = StringUtils.isPhone(mContext);
    }


    /**
     * Only rows drawn afterwards see the new collection; nothing here refreshes the list.
     */
    public void setParkingCollection(ParkingCollection c){
        parkingCollection = c;
    }

    @Override
    public void addAll(Collection<? extends Result> collection) {
        super.addAll(collection);
        // getCount includes earlier items, so any non-empty adapter gets one more bare Result,
        // which getView draws as the disclaimer row if its name is null. Empty input into an empty
        // adapter adds nothing.
        if (getCount()>0) add(new Result()); //empty object to show disclaimer data
    }

    @Override
    public void addAll(Result ... items) {
        super.addAll(items);
        // Adds the same trailing entry as the collection overload.
        if (getCount()>0) add(new Result()); //empty object to show disclaimer data
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row records the layout it was inflated from, so reuse can be checked later.
        if(convertView == null){
            convertView = mInflater.inflate(mResource, parent, false);
            holder = new ViewHolder(convertView);
            holder.layout = mResource;
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
            // A recycled row built for the other layout is discarded and inflated anew, because
            // the bound views differ between layouts, e.g. after changeViewType.
            if (holder.layout != mResource) {
                convertView = mInflater.inflate(mResource, parent, false);
                holder = new ViewHolder(convertView);
                holder.layout = mResource;
                convertView.setTag(holder);
            }
        }
        final Result car_entity = getItem(position);
        final boolean parked;

        // Disclaimer row: only the disclaimer stays visible, and none of the car fields are
        // touched.
        if (car_entity.getName() == null){
            holder.txtDisclaimer.setVisibility(View.VISIBLE);
            hideFuelUsageBlock(holder);


            holder.mPriceBlock.setVisibility(View.GONE);
            holder.mMainDataBlock.setVisibility(View.GONE);
        } else {
            // Each block's visibility is reset here because a recycled view may last have shown
            // the disclaimer.
            showFuelUsageBlock(holder);

            holder.mPriceBlock.setVisibility(View.VISIBLE);
            holder.mMainDataBlock.setVisibility(View.VISIBLE);
            holder.txtDisclaimer.setVisibility(View.GONE);

            //**** details ***
            holder.txtTitle.setText(car_entity.getName());

            // The spinner is hidden by holder.callback once Picasso succeeds or fails, or directly
            // after populateImg in the gallery case.
            holder.progressBar.setVisibility(View.VISIBLE);
            // Without a main image URL the placeholder is shown. Non-list layouts also hide the
            // pager and indicator, so the preview alone fills the area.
            if (holder.imgPreview != null && (car_entity.getMain_image()==null || TextUtils.isEmpty(car_entity.getMain_image().getFull()))) {
                if (mResource != R.layout.list_item_result){
                    holder.vpImages.setVisibility(View.GONE);
                    holder.piImages.setVisibility(View.GONE);
                    // The parent is asked to lay out again because its children just changed
                    // visibility.
                    holder.imgPreview.getParent().requestLayout();
                }
                holder.imgPreview.setVisibility(View.VISIBLE);
                // WRAP_CONTENT with CENTER_INSIDE keeps the placeholder at its own size instead of
                // filling the preview area.
                holder.imgPreview.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.imgPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                picasso.load(R.drawable.ic_placeholder).noFade().into(holder.imgPreview, holder.callback);
            } else {

                // With an image, the list layout loads a single preview and the other layouts show
                // the gallery.
                if (mResource == R.layout.list_item_result){
                    if(is_phone){
                        // On phones the preview is cropped to an imgWidthPx square; onlyScaleDown
                        // leaves smaller images unenlarged.
                        picasso.load(car_entity.getMain_image().getFull())
                                .error(R.drawable.ic_placeholder)
                                .noFade()
                                .resize(imgWidthPx, imgWidthPx).onlyScaleDown().centerCrop()
                                .into(holder.imgPreview, holder.callback);
                    }else {
                        // Other devices get a 480x360 resize with no crop mode, again only scaling
                        // down.
                        picasso.load(car_entity.getMain_image().getFull())
                                .error(R.drawable.ic_placeholder)
                                .noFade()
                                .resize(480, 360).onlyScaleDown()
                                .into(holder.imgPreview, holder.callback);
                    }
                }else {
                    holder.vpImages.setVisibility(View.VISIBLE);
                    holder.piImages.setVisibility(View.VISIBLE);
                    // populateImg picks between gallery and preview itself, so the spinner is
                    // hidden at once rather than by a Picasso callback.
                    populateImg(car_entity.getImages(), mContext, holder);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            setupPrice(holder, car_entity.getPrice());

            if (car_entity.getInitial_registration()!=null && !car_entity.getInitial_registration().isEmpty()){
                // The registration date is read as yyyy-MM-dd and shown as MM/yyyy, e.g.
                // 2015-03-01 becomes 03/2015. A missing or unparsable value sets empty text, which
                // also clears a recycled row.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date reg = format.parse(car_entity.getInitial_registration());
                    SimpleDateFormat format2 = new SimpleDateFormat("MM/yyyy");
                    holder.txtLease.setText(format2.format(reg));
                } catch (Exception e) {
                    holder.txtLease.setText("");
                }
            } else holder.txtLease.setText("");
            // Uses the car's location and falls back to the owner's when that yields empty text.
            String location = zipCity(car_entity.getLocation().getZip(), car_entity.getLocation().getCity());
            if (TextUtils.isEmpty(location)) {
                location = zipCity(car_entity.getOwner().getZip(), car_entity.getOwner().getCity());
            }
            if (!TextUtils.isEmpty(location))
                holder.txtZip.setText(location);
            else
                holder.txtZip.setVisibility(View.GONE);
            holder.txtFuelType.setText(car_entity.getFueltype().getName());
            // Mileage is formatted by StringUtils and suffixed with km.
            holder.txtKm.setText(String.format("%s km", StringUtils.getFormatedString(car_entity.getMileage())));
            // %d needs integral kW and PS values, or String.format throws.
            holder.txtPower.setText(String.format("%d kW (%d PS)", car_entity.getPower().getKw(), car_entity.getPower().getHp()));


            setupEmissionBlock(holder, car_entity);

            // The sign shows only when a collection is set and reports this car as already saved.
            if (parkingCollection != null && parkingCollection.isAlreadySaved(car_entity)) {
                holder.imgParking.setVisibility(View.VISIBLE);
            } else {
                holder.imgParking.setVisibility(View.GONE);
            }
            holder.imgNewLabel.setVisibility(car_entity.isNew() ? View.VISIBLE : View.GONE);

            moveDataBlockToCenter(holder);
            // The saved state is captured now, so a click passes the state shown when the row was
            // drawn.
            parked = (holder.imgParking.getVisibility()==View.VISIBLE) ? true : false;

            // Each bind sets a new listener, replacing the one left on the recycled view for a
            // previous car.
            holder.mMainDataBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WelcomeActivity)mContext).openCarDetails(car_entity.getId(), parked);
                }
            });

        }
        return convertView;
    }

    /**
     * Picks the consumption and CO₂ lines from getFuelType. 0 shows electric use in kWh, 1 shows
     * litres and kWh, and 2 shows litres but hides the whole block when neither average nor CO₂
     * holds a value other than "0". For 0 and 1 a missing CO₂ becomes "0" and is still shown. Any
     * other fuel type changes nothing here.
     */
    private void setupEmissionBlock(ViewHolder holder, Result car_entity) {

        Result.Emission emission = car_entity.getEmission();
        // A missing emission or consumption leaves the values null, which setTextOrHideView turns
        // into hidden lines.
        Result.Emission.Consumption consumption = (emission!=null) ? emission.getConsumption() : null;
        String co2 = (emission!=null) ? emission.getCo2_emission() : null;
        String aver =null;
        String elektro = null;
        if (consumption!=null){
            aver = consumption.getAverage();
            elektro = consumption.getElectro();
        }
        switch (car_entity.getFuelType()) {
            case 0: {
                showFuelUsageBlock(holder);
                setTextOrHideView(holder.txtFCkomb1, elektro, "kWh");
                if (co2 == null) co2 = "0";
                setupCo2(holder, co2);
                // Passing null hides the second consumption line.
                setTextOrHideView(holder.txtFCkomb2, null, null);

                break;
            }
            case 1: {
                showFuelUsageBlock(holder);
                setTextOrHideView(holder.txtFCkomb1, aver, "l");
                if (co2 == null) co2 = "0";
                setupCo2(holder, co2);
                setTextOrHideView(holder.txtFCkomb2, elektro, "kWh");
                break;
            }
            case 2: {

                // E.g. aver "0" with co2 null hides the block, while aver null with co2 "120"
                // shows only the CO₂ line.
                if ((aver!=null && !TextUtils.equals(aver,"0")) || (co2!=null && !co2.equals("0"))){
                    showFuelUsageBlock(holder);
                    setTextOrHideView(holder.txtFCkomb1,aver,"l");
                    setupCo2(holder, co2);
                    setTextOrHideView(holder.txtFCkomb2, null, null);
                } else hideFuelUsageBlock(holder);
                break;
            }
        }
    }

    /**
     * Null hides the CO₂ line; otherwise it shows e.g. "120g CO₂ / km (komb.)*".
     */
    private void setupCo2(ViewHolder holder, String co2) {
        if (co2 != null) {
            holder.txtCo2.setText(String.format("%sg CO₂ / km (komb.)*", co2));
            holder.txtCo2.setVisibility(View.VISIBLE);
        } else holder.txtCo2.setVisibility(View.GONE);
    }

    /**
     * Without photos, the pager's parent is hidden and the preview shown instead. Otherwise the
     * gallery gets a new ImageViewPagerListAdapter at the capped full image size, and its
     * container is resized to fit the screen.
     */
    private void populateImg(List<Image> photos_imgs, Context ctx, ViewHolder imgViewHolder) {
        if (photos_imgs == null || photos_imgs.isEmpty()) {
            ((View)imgViewHolder.vpImages.getParent()).setVisibility(View.GONE);
            imgViewHolder.imgPreview.setVisibility(View.VISIBLE);
            return;
        }
        imgViewHolder.imgPreview.setVisibility(View.GONE);
        ((View)imgViewHolder.vpImages.getParent()).setVisibility(View.VISIBLE);
        ImageViewPagerListAdapter adapter = new ImageViewPagerListAdapter(photos_imgs, ctx, full_img_w, full_img_h);

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // The width is the screen minus both margins and 10 dp, and the height is 4:3. E.g. at
        // 1080 px, a 24 px margin and density 3: 1080 − 48 − 30 = 1002 px wide, 751 px high.
        int new_img_witdth = dm.widthPixels - (margine * 2) - dpToPx(dm, 10);
        int new_img_height = (int) (new_img_witdth / (4. / 3.));
        // One photo needs no indicator. With several photos, each line gets an equal share of the
        // width inside the margins, rounded up, e.g. 1032 px over 5 photos gives 207 px.
        if (photos_imgs.size() == 1){
            imgViewHolder.piImages.setVisibility(View.GONE);
        }
        else {
            imgViewHolder.piImages.setLineWidth((int) Math.ceil( ((float) (dm.widthPixels - (margine * 2))) / (float) photos_imgs.size()));
            imgViewHolder.piImages.setGapWidth(0.f);
        }

        ((View) imgViewHolder.vpImages.getParent()).getLayoutParams().height = new_img_height;

        // The context must implement InformativeViewPager.OnSwipeOutListener, or this cast throws
        // ClassCastException.
        imgViewHolder.vpImages.setOnSwipeOutListener((InformativeViewPager.OnSwipeOutListener) ctx);
        imgViewHolder.vpImages.setAdapter(adapter);
        // The pager gets its adapter before the indicator is attached. Both then go to the first
        // photo, so a recycled row does not keep an old page.
        imgViewHolder.piImages.setViewPager(imgViewHolder.vpImages);
        imgViewHolder.vpImages.setCurrentItem(0);
        imgViewHolder.piImages.setCurrentItem(0);
    }

    /**
     * dp to px based on density
     */
    private int dpToPx(DisplayMetrics dm, int dp) {
        // E.g. 10 dp at density 2.0 gives 20 px; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    /**
     * Layouts with the fuel container hide it in one call; layouts without it hide the three lines
     * one by one.
     */
    private void hideFuelUsageBlock(ViewHolder holder){
        if (holder.llFuelUsageCo2!=null) holder.llFuelUsageCo2.setVisibility(View.GONE);
        else {
            holder.txtCo2.setVisibility(View.GONE);
            holder.txtFCkomb1.setVisibility(View.GONE);
            holder.txtFCkomb2.setVisibility(View.GONE);
        }
    }

    /**
     * Null parts become empty, and trim removes the spare space, e.g. zip 10115 with a null city
     * gives "10115", and both null give "".
     */
    private String zipCity(Object zip, Object city) {
        return ((zip != null ? zip : "") + " " + (city != null ? city : "")).trim();
    }

    /**
     * Mirrors hideFuelUsageBlock; later setTextOrHideView calls can still hide single lines.
     */
    private void showFuelUsageBlock(ViewHolder holder){
        if (holder.llFuelUsageCo2!=null) holder.llFuelUsageCo2.setVisibility(View.VISIBLE);
        else {
            holder.txtCo2.setVisibility(View.VISIBLE);
            holder.txtFCkomb1.setVisibility(View.VISIBLE);
            holder.txtFCkomb2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast assumes the data block's parent gives it margin-capable layout params.
     */
    private void moveDataBlockToCenter(ViewHolder holder){
        ViewGroup.MarginLayoutParams mainDataLparams = (ViewGroup.MarginLayoutParams) holder.mMainDataBlock.getLayoutParams();
        mainDataLparams.leftMargin = margine;
        mainDataLparams.rightMargin = margine;
        holder.mMainDataBlock.setLayoutParams(mainDataLparams);
        holder.mMainDataBlock.requestLayout();
    }

    /**
     * Existing rows pick up the new layout through the holder check in getView.
     */
    public void changeViewType(int resource){
        mResource = resource;
        notifyDataSetChanged();
    }

    /**
     * Null or "0" hides the view; otherwise "5.4" with "l" shows "5.4 l / 100 km (komb.)*".
     */
    private void setTextOrHideView(TextView tv, String string, String units) {
        if (string!=null && !TextUtils.equals(string,"0")){
            tv.setText(String.format("%s / 100 km (komb.)*", string +" "+units));
            tv.setVisibility(View.VISIBLE);
        }
        else tv.setVisibility(View.GONE);
    }


    /**
     * A null price hides the whole price block. Known prediction classes get their own background,
     * arrow and category text, and any other class shows a gray block with the description and no
     * category row. The customer price text is set whenever a price exists.
     */
    private void setupPrice(ViewHolder holder, Result.Price resultPrice) {
        if (resultPrice != null) {
            // A null prediction class is handled as an unknown category.
            switch (resultPrice.getPrediction_class() == null ? "" : resultPrice.getPrediction_class()) {
                case "superpreis": {
                    // superpreis and verhandeln both set a transparent category background and
                    // white text; they differ in block background, label and arrow.
                    setupPriceBlock(holder, resultPrice, R.drawable.bg_super, android.R.color.transparent, DONT_CHANGE_COLOR, whiteColor, Html.fromHtml(mContext.getString(R.string.price_cat_super)), R.drawable.ic_arrow_s);
                    break;
                }
                case "fairerpreis": {
                    // fairerpreis leaves the category background resource alone and instead sets a
                    // white background colour, with text in superColor.
                    setupPriceBlock(holder, resultPrice, R.drawable.bg_super, DONT_CHANGE_COLOR, whiteColor, superColor, Html.fromHtml(mContext.getString(R.string.price_cat_fair)), R.drawable.ic_arrow_f);
                    break;
                }
                case "verhandeln": {
                    setupPriceBlock(holder, resultPrice, R.drawable.bg_gray, android.R.color.transparent, DONT_CHANGE_COLOR, whiteColor, Html.fromHtml(mContext.getString(R.string.price_cat_verhaldein)), R.drawable.ic_arrow_v);
                    break;
                }
                default: {
                    // Unknown or null class: gray block, category row hidden, description shown.
                    holder.mPriceBlock.setBackgroundResource(R.drawable.bg_gray);
                    holder.llPriceCatBlock.setVisibility(View.GONE);
                    holder.priceDescription.setVisibility(View.VISIBLE);
                }
            }
            // ",-" is appended to whatever StringUtils.getCurrencyString returns for the customer
            // price.
            holder.txtPriceLess.setText(StringUtils.getCurrencyString(Double.valueOf(resultPrice.getCustomer()))+",-");
        } else {
            holder.mPriceBlock.setVisibility(View.GONE);
        }
    }

    /**
     * DONT_CHANGE_COLOR in mPriceCatResource or mPriceCatColor skips that setter; if both were
     * set, the colour call runs last and wins.
     */
    private void setupPriceBlock(ViewHolder holder, Result.Price resultPrice, int mPriceBlockResource, int mPriceCatResource, int mPriceCatColor, int textColor, Spanned text, int imgRes) {
        holder.mPriceBlock.setBackgroundResource(mPriceBlockResource);
        holder.priceDescription.setVisibility(View.GONE);
        if (mPriceCatResource != DONT_CHANGE_COLOR)
            holder.llPriceCatBlock.setBackgroundResource(mPriceCatResource);
        if (mPriceCatColor != DONT_CHANGE_COLOR)
            holder.llPriceCatBlock.setBackgroundColor(mPriceCatColor);
        holder.priceArrow.setImageResource(imgRes);
        holder.llPriceCatBlock.setVisibility(View.VISIBLE);

        holder.txtPriceCat.setTextColor(textColor);
        holder.txtPriceCat.setText(text);
        holder.txtPriceCat.setVisibility(View.VISIBLE);
        // The detail price lines exist only outside the list layout. With the gray block they are
        // hidden. Otherwise they show the rounded absolute overprice in the category text colour,
        // e.g. -1234.6 becomes 1235.
        if (mResource != R.layout.list_item_result){
            if (mPriceBlockResource !=  R.drawable.bg_gray){
                holder.txtPrice.setTextColor(textColor);
                holder.txtSubstring.setTextColor(textColor);
                holder.txtSubstring.setText(StringUtils.getPriceSubstring(resultPrice, mContext));
                holder.txtPrice.setText(StringUtils.getCurrencyString(Math.round(Math.abs(resultPrice.getOverprice_amount()))));
                holder.mSeparator.setBackgroundColor(textColor);

                holder.txtSubstring.setVisibility(View.VISIBLE);
                holder.txtPrice.setVisibility(View.VISIBLE);
                holder.mSeparator.setVisibility(View.VISIBLE);
            }else {
                holder.txtSubstring.setVisibility(View.GONE);
                holder.txtPrice.setVisibility(View.GONE);
                holder.mSeparator.setVisibility(View.GONE);
            }
        }
    }


    /**
     * holder for details block
     */
    static class ViewHolder {
        @BindView(R.id.txt_title)
        public TextView txtTitle;
        @BindView(R.id.img_preview) @Nullable
        public ImageView imgPreview;
        @BindView(R.id.parking_sign)
        public ImageView imgParking;
        @BindView(R.id.iv_new)
        public ImageView imgNewLabel;;
        @BindView(R.id.price_block)
        public LinearLayout mPriceBlock;
        @BindView(R.id.txt_price) @Nullable
        public TextView txtPrice;
        @BindView(R.id.txt_substring) @Nullable
        public TextView txtSubstring;
        @BindView(R.id.separator) @Nullable
        public View mSeparator;
        @BindView(R.id.txt_price_less)
        public TextView txtPriceLess;
        @BindView(R.id.txt_price_cat)
        public TextView txtPriceCat;
        @BindView(R.id.txt_price_cat_block)
        public LinearLayout llPriceCatBlock;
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


        /**
         * When present it wraps the fuel and CO₂ lines, so they can be hidden or shown in one
         * call.
         */
        @BindView(R.id.ll_fuel_consumption) @Nullable
        public LinearLayout llFuelUsageCo2;

        @BindView(R.id.txt_fuel_cons_komb1)
        TextView txtFCkomb1;
        @BindView(R.id.txt_fuel_cons_komb2)
        TextView txtFCkomb2;
        @BindView(R.id.txt_co2_emiss)
        public TextView txtCo2;

        @BindView(R.id.txt_disclaimer)
        public TextView txtDisclaimer;


        @BindView(R.id.main_data_block)
        public LinearLayout mMainDataBlock;

        @BindView(R.id.progress_bar)
        public ProgressBar progressBar;

        @BindView(R.id.vp_det_img) @Nullable
        InformativeViewPager vpImages;
        @BindView(R.id.pi_det_img) @Nullable
        LinePageIndicator piImages;

        /**
         * Resource id this row was inflated from; getView compares it with mResource to decide on
         * reuse.
         */
        public int layout;


        /**
         * Every Picasso load into this holder uses this callback; success and failure both hide
         * the spinner.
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
         * Binds every annotated field from the row view, failing if a required id is absent.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
