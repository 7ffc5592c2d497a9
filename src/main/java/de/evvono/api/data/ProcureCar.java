/*
 * Holds one car's price estimate: an id, a predicted price, four price-cut thresholds and an
 * optional wrapper of extras. It implements Android's Parcelable so it can be passed between
 * components. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * CREATOR is the entry point Android uses to rebuild instances from a Parcel.
 */
package de.evvono.api.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProcureCar implements Parcelable {

  /**
   * Boxed Long fields stay null until set, and the parcel code carries that null across.
   */
  private Long id;

  private Long predicted_price;
  private Long price_cut_good;
  private Long price_cut_fair;
  private Long price_cut_high;
  private Long price_cut_expensive;

  private Extras extras;
  public ProcureCar() {
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Long getPredicted_price() {
    return predicted_price;
  }

  public void setPredicted_price(Long predicted_price) {

    this.predicted_price = predicted_price;
  }

  public Long getPrice_cut_good() {
    return price_cut_good;
  }

  public void setPrice_cut_good(Long price_cut_good) {

    this.price_cut_good = price_cut_good;
  }

  public Long getPrice_cut_fair() {
    return price_cut_fair;
  }

  public void setPrice_cut_fair(Long price_cut_fair) {

    this.price_cut_fair = price_cut_fair;
  }

  public Long getPrice_cut_high() {
    return price_cut_high;
  }

  public void setPrice_cut_high(Long price_cut_high) {

    this.price_cut_high = price_cut_high;
  }

  public Long getPrice_cut_expensive() {
    return price_cut_expensive;
  }

  public void setPrice_cut_expensive(Long price_cut_expensive) {

    this.price_cut_expensive = price_cut_expensive;
  }

  /**
   * Unwraps the Extras holder so callers get the list directly, or null when no extras were set.
   */
  public List<Extra> getExtras() {
    return extras != null ? extras.getExtras() : null;
  }

  public void setExtras(Extras extras) {
    this.extras = extras;
  }

  @Override
  public String toString() {

    StringBuffer sb = new StringBuffer();
    sb.append("ProcureCar{");
    sb.append("id=").append(id);
    sb.append(", predicted_price=").append(predicted_price);
    sb.append(", price_cut_good=").append(price_cut_good);
    sb.append(", price_cut_fair=").append(price_cut_fair);
    sb.append(", price_cut_high=").append(price_cut_high);
    sb.append(", price_cut_expensive=").append(price_cut_expensive);
    // Appends the Extras object itself, not the unwrapped list.
    sb.append(", extras=").append(extras);
    sb.append('}');

    return sb.toString();
  }

  /**
   * Reads the fields in exactly the order writeToParcel wrote them; changing either order without
   * the other shifts every later value. readValue gives back null for a field written as null.
   */
  protected ProcureCar(Parcel in) {
    id = (Long) in.readValue(Long.class.getClassLoader());
    predicted_price = (Long) in.readValue(Long.class.getClassLoader());
    price_cut_good = (Long) in.readValue(Long.class.getClassLoader());
    price_cut_fair = (Long) in.readValue(Long.class.getClassLoader());
    price_cut_high = (Long) in.readValue(Long.class.getClassLoader());
    price_cut_expensive = (Long) in.readValue(Long.class.getClassLoader());
    extras = in.readParcelable(Extras.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue records a type marker with each value, so a null Long round-trips as null rather
    // than 0.
    dest.writeValue(id);
    dest.writeValue(predicted_price);
    dest.writeValue(price_cut_good);
    dest.writeValue(price_cut_fair);
    dest.writeValue(price_cut_high);
    dest.writeValue(price_cut_expensive);
    // A null extras is written as a null entry, and readParcelable in the constructor returns null
    // for it.
    dest.writeParcelable(extras, 0);
  }

  public static final Parcelable.Creator<ProcureCar> CREATOR = new Parcelable.Creator<ProcureCar>() {
    @Override
    public ProcureCar createFromParcel(Parcel source) {
      return new ProcureCar(source);
    }

    @Override
    public ProcureCar[] newArray(int size) {
      return new ProcureCar[size];
    }
  };
}
