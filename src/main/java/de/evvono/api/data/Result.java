/*
 * Models one car listing: identity, registration, pricing, emissions, power, classification
 * objects, owner, location and media. Most setters return this so values can be chained, e.g. new
 * Result().setId(7).setName("x"); setMot and setNew return void. getFuelType reduces the fuel-type
 * object to one of three int constants by exact name match. The inner classes Emission, Price,
 * Color, Power and Co2Emission group related values. They are non-static, so each instance is tied
 * to an enclosing Result. Emission and Consumption store figures as text and reformat them through
 * StringUtils when read.
 */
package de.evvono.api.data;

import android.text.TextUtils;

import de.evvono.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public class Result {

  /**
   * The three values getFuelType can return; any fuel name other than the two it checks maps to
   * FUEL_TYPE_OTHER.
   */
  public static final int FUEL_TYPE_ELECTRO = 0;
  public static final int FUEL_TYPE_HYBRID = 1;
  public static final int FUEL_TYPE_OTHER = 2;

  /**
   * Primitive fields such as id, mileage, seats, ancestors and ccm read as 0 when never set, so 0
   * cannot be told apart from a missing value.
   */
  private long id;

  private String initial_registration;

  private String name;

  private Image main_image;

  private Emission emission;

  private Price price;

  private Power power;

  private String url;

  private String text_variant;

  private int mileage;

  private IdNameObject brand;

  private IdNameObject model;

  private IdNameObject bodytype;

  private IdNameObject agetype;

  private IdNameObject fueltype;

  private IdNameObject geartype;

  private Owner owner;

  private Location location;

  /**
   * The array is stored and returned as the same object, so changes made by a caller show through
   * this Result.
   */
  private int[] doors;

  private int seats;

  private Color color;

  private Co2Emission co2_emission_class;

  private String co2_efficiency_class;

  private int ancestors;

  private List<IdNameObject> extras;

  private List<Image> images;

  private String description;

  private String mot;

  private IdNameObject interior_type;

  /**
   * Both flags read false when never set.
   */
  private boolean vatable;

  private boolean is_new;

  private int ccm;

  public long getId() {
    return id;
  }

  public Result setId(long id) {
    this.id = id;
    return this;
  }

  public String getInitial_registration() {
    return initial_registration;
  }

  public Result setInitial_registration(String initial_registration) {
    this.initial_registration = initial_registration;
    return this;
  }

  public String getName() {
    return name;
  }

  public Result setName(String name) {
    this.name = name;
    return this;
  }

  public Image getMain_image() {
    return main_image;
  }

  public Result setMain_image(Image main_image) {
    this.main_image = main_image;
    return this;
  }

  public Emission getEmission() {
    return emission;
  }

  public Result setEmission(Emission emission) {
    this.emission = emission;
    return this;
  }

  public Price getPrice() {
    return price;
  }

  public Result setPrice(Price price) {
    this.price = price;
    return this;
  }

  public Power getPower() {
    return power;
  }

  public Result setPower(Power power) {
    this.power = power;
    return this;
  }

  public String getUrl() {
    return url;
  }

  public Result setUrl(String url) {
    this.url = url;
    return this;
  }

  public String getText_variant() {
    return text_variant;
  }

  public Result setText_variant(String text_variant) {
    this.text_variant = text_variant;
    return this;
  }

  public int getMileage() {
    return mileage;
  }

  public Result setMileage(int mileage) {
    this.mileage = mileage;
    return this;
  }

  public IdNameObject getBrand() {
    return brand;
  }

  public Result setBrand(IdNameObject brand) {
    this.brand = brand;
    return this;
  }

  public IdNameObject getModel() {
    return model;
  }

  public Result setModel(IdNameObject model) {
    this.model = model;
    return this;
  }

  public IdNameObject getBodytype() {
    return bodytype;
  }

  public Result setBodytype(IdNameObject bodytype) {
    this.bodytype = bodytype;
    return this;
  }

  public IdNameObject getAgetype() {
    return agetype;
  }

  public Result setAgetype(IdNameObject agetype) {
    this.agetype = agetype;
    return this;
  }

  public IdNameObject getFueltype() {
    return fueltype;
  }

  /**
   *
   * @return 0: electric, 1: hybrid, 2: other
   */
  public int getFuelType() {
    // Starts from FUEL_TYPE_OTHER, so a null fueltype, a null name or an unmatched name all yield
    // 2.
    int fuelType = FUEL_TYPE_OTHER;
    if (fueltype != null) {
      // TextUtils.equals is null-safe and case-sensitive: "Elektro" gives 0, while "elektro" or
      // "Elektro " gives 2.
      if (TextUtils.equals(fueltype.getName(), "Elektro")) {
        fuelType = FUEL_TYPE_ELECTRO;
      } else if (TextUtils.equals(fueltype.getName(), "Benzin/Elektro")) {
        fuelType = FUEL_TYPE_HYBRID;
      }
    }
    return fuelType;
  }

  public Result setFueltype(IdNameObject fueltype) {
    this.fueltype = fueltype;
    return this;
  }

  public IdNameObject getGeartype() {
    return geartype;
  }

  public Result setGeartype(IdNameObject geartype) {
    this.geartype = geartype;
    return this;
  }

  public Owner getOwner() {
    return owner;
  }

  public Result setOwner(Owner owner) {
    this.owner = owner;
    return this;
  }

  public Location getLocation() {
    return location;
  }

  public Result setLocation(Location location) {
    this.location = location;
    return this;
  }

  public int[] getDoors() {
    return doors;
  }

  public Result setDoors(int[] doors) {
    this.doors = doors;
    return this;
  }

  public int getSeats() {
    return seats;
  }

  public Result setSeats(int seats) {
    this.seats = seats;
    return this;
  }

  public Color getColor() {
    return color;
  }

  public Result setColor(Color color) {
    this.color = color;
    return this;
  }

  /**
   * The accessor name is camelCase while the backing field is interior_type.
   */
  public IdNameObject getInteriorType() {
    return interior_type;
  }

  public Result setInteriorType(IdNameObject interior_type) {
    this.interior_type = interior_type;
    return this;
  }

  public Co2Emission getCo2_emission_class() {
    return co2_emission_class;
  }

  public Result setCo2_emission_class(Co2Emission co2_emission_class) {
    this.co2_emission_class = co2_emission_class;
    return this;
  }

  public String getCo2_efficiency_class() {
    return co2_efficiency_class;
  }

  public Result setCo2_efficiency_class(String co2_efficiency_class) {
    this.co2_efficiency_class = co2_efficiency_class;
    return this;
  }

  public List<IdNameObject> getExtras() {
    return extras;
  }

  public Result setExtras(List<IdNameObject> extras) {
    this.extras = extras;
    return this;
  }

  public List<Image> getImages() {
    return images;
  }

  public Result setImages(List<Image> images) {
    this.images = images;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public Result setDescription(String description) {
    this.description = description;
    return this;
  }

  public int getAncestors() {
    return ancestors;
  }

  public Result setAncestors(int ancestors) {
    this.ancestors = ancestors;
    return this;
  }

  public boolean getVatable() {
    return vatable;
  }

  public Result setVatable(boolean vatable) {
    this.vatable = vatable;
    return this;
  }

  public int getCcm() {
    return ccm;
  }

  public Result setCcm(int ccm) {
    this.ccm = ccm;
    return this;
  }

  public String getMot() {
    return mot;
  }

  /**
   * Returns void, so unlike most setters here it cannot sit inside a chain.
   */
  public void setMot(String mot) {
    this.mot = mot;
  }

  @Override
  public String toString() {
    // Null references print as "null"; String fields are wrapped in single quotes, while object
    // fields use their own toString.
    final StringBuilder sb = new StringBuilder("Result{");
    sb.append("id=").append(id);
    sb.append(", mot='").append(mot).append('\'');
    sb.append(", initial_registration='").append(initial_registration).append('\'');
    sb.append(", name='").append(name).append('\'');
    sb.append(", main_image=").append(main_image);
    sb.append(", emission=").append(emission);
    sb.append(", price=").append(price);
    sb.append(", power=").append(power);
    sb.append(", url='").append(url).append('\'');
    sb.append(", text_variant='").append(text_variant).append('\'');
    sb.append(", mileage=").append(mileage);
    sb.append(", brand=").append(brand);
    sb.append(", model=").append(model);
    sb.append(", bodytype=").append(bodytype);
    sb.append(", agetype=").append(agetype);
    sb.append(", fueltype=").append(fueltype);
    sb.append(", geartype=").append(geartype);
    sb.append(", owner=").append(owner);
    sb.append(", location=").append(location);
    // Arrays.toString prints the elements, e.g. [3, 5], and prints "null" for a null array.
    sb.append(", doors=").append(Arrays.toString(doors));
    sb.append(", seats=").append(seats);
    sb.append(", color=").append(color);
    sb.append(", co2_emission_class=").append(co2_emission_class);
    sb.append(", co2_efficiency_class='").append(co2_efficiency_class).append('\'');
    sb.append(", ancestors=").append(ancestors);
    sb.append(", extras=").append(extras);
    sb.append(", images=").append(images);
    sb.append(", description='").append(description).append('\'');
    sb.append(", vatable=").append(vatable);
    sb.append(", is_new=").append(is_new);
    sb.append(", ccm=").append(ccm);
    sb.append('}');
    return sb.toString();
  }

  public boolean isNew() {
    return is_new;
  }

  /**
   * Also returns void, so it cannot be chained.
   */
  public void setNew(boolean is_new) {
    this.is_new = is_new;
  }

  /**
   * Inner, non-static class: creating one needs an enclosing Result, as in result.new Emission().
   * Its own Consumption class nests one level deeper in the same way.
   */
  public class Emission {

    private String co2_emission;

    private String emission_sticker;

    private Consumption consumption;


    public String getCo2_emission() {
      // The stored text is parsed to a double by StringUtils and formatted again on every call, so
      // the getter does not return the raw stored string that toString shows.
      return StringUtils.getFormatedString(StringUtils.getDoubleFromString(co2_emission), 1, 0);
    }

    public Emission setCo2_emission(int co2_emission) {
      // Stores the int as decimal text, e.g. 142 becomes "142", so the getter can parse it like
      // the other text figures.
      this.co2_emission = String.format("%d", co2_emission);
      return this;
    }

    public String getEmission_sticker() {
      return emission_sticker;
    }

    public Emission setEmission_sticker(String emission_sticker) {
      this.emission_sticker = emission_sticker;
      return this;
    }


    public Consumption getConsumption() {
      return consumption;
    }

    public Emission setConsumption(Consumption consumption) {
      this.consumption = consumption;
      return this;
    }

    /**
     * The four consumption figures are kept as raw text and only formatted when read through the
     * getters.
     */
    public class Consumption {

      private String intown;

      private String outtown;

      private String average;

      private String electro;

      public boolean isEmpty() {
        // True in two cases: all four values are null or empty, or all four are exactly the text
        // "0.0". A mix is not empty. For example intown "0.0" with the other three null returns
        // false, and so does "0" in every field, because the comparison is textual.
        return (TextUtils.isEmpty(intown) && TextUtils.isEmpty(outtown) &&
            TextUtils.isEmpty(average) && TextUtils.isEmpty(electro))
            ||
            (TextUtils.equals(intown, "0.0") && TextUtils.equals(outtown, "0.0") &&
                TextUtils.equals(average, "0.0") && TextUtils.equals(electro, "0.0"));
      }

      public String getIntown() {
        // Each getter parses its stored text with StringUtils.getDoubleFromString and then formats
        // it with getFormatedString(…, 1, 0); the raw setter input is never returned.
        return StringUtils.getFormatedString(StringUtils.getDoubleFromString(intown), 1, 0);
      }

      public Consumption setIntown(String intown) {
        this.intown = intown;
        return this;
      }

      public String getOuttown() {
        return StringUtils.getFormatedString(StringUtils.getDoubleFromString(outtown), 1, 0);
      }

      public Consumption setOuttown(String outtown) {
        this.outtown = outtown;
        return this;
      }

      public String getAverage() {
        return StringUtils.getFormatedString(StringUtils.getDoubleFromString(average), 1, 0);
      }

      public Consumption setAverage(String average) {
        this.average = average;
        return this;
      }

      public String getElectro() {
        return StringUtils.getFormatedString(StringUtils.getDoubleFromString(electro), 1, 0);
      }

      @Override
      public String toString() {
        // Prints the raw stored strings, not the formatted getter output.
        final StringBuilder sb = new StringBuilder("Consumption{");
        sb.append("intown=").append(intown);
        sb.append(", outtown=").append(outtown);
        sb.append(", average=").append(average);
        sb.append(", electro=").append(electro);
        sb.append('}');
        return sb.toString();
      }
    }

    @Override
    public String toString() {
      // The nested consumption prints through Consumption.toString, or as "null" when unset.
      final StringBuilder sb = new StringBuilder("Emission{");
      sb.append("co2_emission=").append(co2_emission);
      sb.append(", emission_sticker=").append(emission_sticker);
      sb.append(", consumption=").append(consumption);
      sb.append('}');
      return sb.toString();
    }
  } // Emission class

  /**
   * All amounts are primitive doubles, so unset ones read as 0.0; prediction_class is free text
   * and may be null.
   */
  public class Price {

    private double initial_price;

    private double customer;

    private double predicted;

    private double overprice_amount;

    private String prediction_class;

    public double getInitial_price() {
      return initial_price;
    }

    public Price setInitial_price(double initial_price) {
      this.initial_price = initial_price;
      return this;
    }

    public double getCustomer() {
      return customer;
    }

    public Price setCustomer(double customer) {
      this.customer = customer;
      return this;
    }

    public double getPredicted() {
      return predicted;
    }

    public Price setPredicted(double predicted) {
      this.predicted = predicted;
      return this;
    }

    public double getOverprice_amount() {
      return overprice_amount;
    }

    public Price setOverprice_amount(double overprice_amount) {
      this.overprice_amount = overprice_amount;
      return this;
    }

    public String getPrediction_class() {
      return prediction_class;
    }

    public Price setPrediction_class(String prediction_class) {
      this.prediction_class = prediction_class;
      return this;
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Price{");
      sb.append("initial_price=").append(initial_price);
      sb.append(", customer=").append(customer);
      sb.append(", predicted=").append(predicted);
      sb.append(", overprice_amount=").append(overprice_amount);
      sb.append(", prediction_class=").append(prediction_class);
      sb.append('}');
      return sb.toString();
    }
  } // Price class

  /**
   * Pairs the exterior and interior colour objects; either may be null.
   */
  public class Color {

    private IdNameObject exterior;

    private IdNameObject interior;

    public IdNameObject getExterior() {
      return exterior;
    }

    public Color setExterior(IdNameObject exterior) {
      this.exterior = exterior;
      return this;
    }

    public IdNameObject getInterior() {
      return interior;
    }

    public Color setInterior(IdNameObject interior) {
      this.interior = interior;
      return this;
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Color{");
      sb.append("exterior=").append(exterior);
      sb.append(", interior=").append(interior);
      sb.append('}');
      return sb.toString();
    }
  } // Color class

  /**
   * kw and hp are stored independently: setting one does not change the other, so they can
   * disagree.
   */
  public class Power {

    private int kw;

    private int hp;

    public int getKw() {
      return kw;
    }

    public Power setKw(int kw) {
      this.kw = kw;
      return this;
    }

    public int getHp() {
      return hp;
    }

    public Power setHp(int hp) {
      this.hp = hp;
      return this;
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Power{");
      sb.append("kw=").append(kw);
      sb.append(", hp=").append(hp);
      sb.append('}');
      return sb.toString();
    }
  } // Power class

  /**
   * Both the class name and its number are kept as text; class_number is not parsed.
   */
  public class Co2Emission {

    private String name;

    private String class_number;

    public String getName() {
      return name;
    }

    public Co2Emission setName(String name) {
      this.name = name;
      return this;
    }

    public String getClass_number() {
      return class_number;
    }

    public Co2Emission setClass_number(String class_number) {
      this.class_number = class_number;
      return this;
    }

    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder("Co2Emission{");
      sb.append("name='").append(name).append('\'');
      sb.append(", class_number='").append(class_number).append('\'');
      sb.append('}');
      return sb.toString();
    }
  }
}
