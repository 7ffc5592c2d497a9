/*
 * Holds a dealer's profile as returned by the dealer details call: identity, location, a nested
 * Impressum block and links. getFormatedAddress joins name, street, zip and city into multi-line
 * text for display. Every setter returns the object it changed, so several values can be set in
 * one chained expression, and toString lists each field. Impressum is a plain holder of the same
 * kind, and its setters chain in the same way.
 */
package de.evvono.api.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Dealer {

    private String id;
    private Location location;
    private Impressum impressum;
    private String url_friendly_name;
    private String name;
    private String email;
    private String homepage;
    /**
     * Starts as an empty list, so an object made with the implicit no-arg constructor returns a
     * non-null list until setLinks replaces it.
     */
    private List<Link> links = new ArrayList<>();

    /**
     * Builds the text in one StringBuilder. In the chained appends below, each length() test sees
     * the earlier appends, because Java evaluates the receiver of a call before its argument.
     */
    public String getFormatedAddress() {
        StringBuilder address = new StringBuilder();
        // A null or empty name adds nothing, so the first line may be the street.
        address.append(TextUtils.isEmpty(name) ? "" : name);
        // Without a location only the name is returned, or an empty string if the name is also
        // missing.
        if (location != null) {
            // Trace with name "Auto", street "Main 1", zip "12345" and city "Berlin": the result
            // is "Auto\nMain 1\n12345 Berlin". The separator before the city is a newline only
            // when text exists and zip is empty; otherwise it is a space, so zip and city share a
            // line. With only zip "12345" and city "Berlin" the result is "12345 Berlin". A name
            // followed by an empty street gives two newlines after the name. If a location is
            // present but every part is empty, the result is a single space.
            address.append(address.length() > 0 ? "\n" : "")
                    .append(TextUtils.isEmpty(location.getStreet()) ? "" : location.getStreet())
                    .append(address.length() > 0 ? "\n" : "")
                    .append(TextUtils.isEmpty(location.getZip()) ? "" : location.getZip())
                    .append(address.length() > 0 && TextUtils.isEmpty(location.getZip()) ? "\n" : " ")
                    .append(TextUtils.isEmpty(location.getCity()) ? "" : location.getCity());
        }
        return address.toString();
    }


    public String getId() {
        return id;
    }

    /**
     * Each setter stores the reference it is given without copying or checking it, then returns
     * this for chaining.
     */
    public Dealer setId(String id) {
        this.id = id;
        return this;
    }

    public Location getLocation() {
        return location;
    }

    public Dealer setLocation(Location location) {
        this.location = location;
        return this;
    }

    public Impressum getImpressum() {
        return impressum;
    }

    public Dealer setImpressum(Impressum impressum) {
        this.impressum = impressum;
        return this;
    }

    public String getUrl_friendly_name() {
        return url_friendly_name;
    }

    public Dealer setUrl_friendly_name(String url_friendly_name) {
        this.url_friendly_name = url_friendly_name;
        return this;
    }

    public String getName() {
        return name;
    }

    public Dealer setName(String name) {
        this.name = name;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public Dealer setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getHomepage() {
        return homepage;
    }

    public Dealer setHomepage(String homepage) {
        this.homepage = homepage;
        return this;
    }

    public List<Link> getLinks() {
        return links;
    }

    /**
     * Passing null here replaces the initial empty list, after which getLinks returns null.
     */
    public Dealer setLinks(List<Link> links) {
        this.links = links;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Dealer{");
        sb.append("id='").append(id).append('\'');
        sb.append(", location=").append(location);
        sb.append(", impressum=").append(impressum);
        sb.append(", url_friendly_name='").append(url_friendly_name).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", email='").append(email).append('\'');
        sb.append(", homepage='").append(homepage).append('\'');
        sb.append(", links=").append(links);
        sb.append('}');
        return sb.toString();
    }

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing Dealer, as in
     * dealer.new Impressum().
     */
    public class  Impressum {
        /**
         * Every field is a String kept exactly as set, and nothing here validates or formats it.
         */
        private String company;
        private String ust_idnr;
        private String authorized_to_represent;
        private String hr_number;
        private String hr_domicile_and_court;
        private String tax_reference_number;
        /**
         * The numbered fields are separate values from company, hr_number and
         * hr_domicile_and_court and are stored independently of them.
         */
        private String company2;
        private String hr_number2;
        private String hr_domicile_and_court2;
        private String owner;
        private String phone;
        private String fax;
        private String email;
        private String further_imprint;

        public String getCompany() {
            return company;
        }

        public Impressum setCompany(String company) {
            this.company = company;
            return this;
        }

        public String getUst_idnr() {
            return ust_idnr;
        }

        public Impressum setUst_idnr(String ust_idnr) {
            this.ust_idnr = ust_idnr;
            return this;
        }

        public String getAuthorized_to_represent() {
            return authorized_to_represent;
        }

        public Impressum setAuthorized_to_represent(String authorized_to_represent) {
            this.authorized_to_represent = authorized_to_represent;
            return this;
        }

        public String getHr_number() {
            return hr_number;
        }

        public Impressum setHr_number(String hr_number) {
            this.hr_number = hr_number;
            return this;
        }

        public String getHr_domicile_and_court() {
            return hr_domicile_and_court;
        }

        public Impressum setHr_domicile_and_court(String hr_domicile_and_court) {
            this.hr_domicile_and_court = hr_domicile_and_court;
            return this;
        }

        public String getTax_reference_number() {
            return tax_reference_number;
        }

        public Impressum setTax_reference_number(String tax_reference_number) {
            this.tax_reference_number = tax_reference_number;
            return this;
        }

        public String getCompany2() {
            return company2;
        }

        public Impressum setCompany2(String company2) {
            this.company2 = company2;
            return this;
        }

        public String getHr_number2() {
            return hr_number2;
        }

        public Impressum setHr_number2(String hr_number2) {
            this.hr_number2 = hr_number2;
            return this;
        }

        public String getHr_domicile_and_court2() {
            return hr_domicile_and_court2;
        }

        public Impressum setHr_domicile_and_court2(String hr_domicile_and_court2) {
            this.hr_domicile_and_court2 = hr_domicile_and_court2;
            return this;
        }

        public String getOwner() {
            return owner;
        }

        public Impressum setOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public Impressum setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getFax() {
            return fax;
        }

        public Impressum setFax(String fax) {
            this.fax = fax;
            return this;
        }

        public String getEmail() {
            return email;
        }

        public Impressum setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getFurther_imprint() {
            return further_imprint;
        }

        public Impressum setFurther_imprint(String further_imprint) {
            this.further_imprint = further_imprint;
            return this;
        }

        /**
         * Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
         * one as ''.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Impressum{");
            sb.append("company='").append(company).append('\'');
            sb.append(", ust_idnr='").append(ust_idnr).append('\'');
            sb.append(", authorized_to_represent='").append(authorized_to_represent).append('\'');
            sb.append(", hr_number='").append(hr_number).append('\'');
            sb.append(", hr_domicile_and_court='").append(hr_domicile_and_court).append('\'');
            sb.append(", tax_reference_number='").append(tax_reference_number).append('\'');
            sb.append(", company2='").append(company2).append('\'');
            sb.append(", hr_number2='").append(hr_number2).append('\'');
            sb.append(", hr_domicile_and_court2='").append(hr_domicile_and_court2).append('\'');
            sb.append(", owner='").append(owner).append('\'');
            sb.append(", phone='").append(phone).append('\'');
            sb.append(", fax='").append(fax).append('\'');
            sb.append(", email='").append(email).append('\'');
            sb.append(", further_imprint='").append(further_imprint).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

}
